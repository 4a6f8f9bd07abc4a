/*
 * Represents a post, filled in one of three ways: by Gson straight from the @SerializedName keys
 * (as inside PostsResponseObject), from an org.json object, or from a PostsTable cursor row plus
 * its categories from PostsEndpointTable. The JSON constructor reads the scalar fields with
 * org.json. It hands images, categories and swipe to a Gson parser carrying DateDeserializer and
 * ImageDeserializer, while its own date goes through getDateFromRawValue. setDateString turns a
 * Date into a localized relative label such as minutes, days or years ago.
 */
package com.zalverel.models;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;

import com.Phoblographer.android.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.zalverel.application.AppResources;
import com.zalverel.data.database.model.Swipe;
import com.zalverel.models.Image.ImageStructure;
import com.zalverel.sqlite.PostsEndpointTable;
import com.zalverel.sqlite.PostsTable;
import com.zalverel.tools.Crashlytics;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Post class is intended for parsing JSON results from server.
 *
 */
public class Post implements Serializable {

    @SerializedName("post_id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("date")
    public Date date;
    @SerializedName("permalink")
    public String url;
    @SerializedName("comments-count")
    public int comments_count;
    @SerializedName("images")
    public List<Image> list_images;
    @SerializedName("categories")
    public List<PostCategory> list_categories;

    /**
     * Transient, so neither Gson nor Java serialization carries it; both constructors set it to
     * false.
     */
    private transient boolean is_favorite;

    @SerializedName("custom1")
    private String custom1;
    @SerializedName("excerpt")
    private String excerpt;
    @SerializedName("swipe")
    public Swipe swipe;
    @SerializedName("sticky")
    public boolean sticky;
    @SerializedName("post_type")
    public String type;

    /**
     * Fields are read in order and the first JSONException ends the block. A post missing images,
     * for example, keeps list_images, list_categories, swipe, custom1, excerpt and sticky at their
     * defaults.
     */
    public Post(JSONObject json) {
        // A new parser is built for each post. Its Date adapter covers any Date inside the nested
        // values, and its ImageStructure adapter covers each size inside every Image.
        Gson parser = new GsonBuilder()
                .registerTypeHierarchyAdapter(Date.class, new DateDeserializer())
                .registerTypeHierarchyAdapter(ImageStructure.class, new ImageDeserializer())
                .create();

        try {
            this.title = json.getString(POST_FIELDS.TITLE);
            this.content = json.getString(POST_FIELDS.CONTENT);

            this.url = json.getString(POST_FIELDS.PERMALINK);

            this.is_favorite = false;
            try {
                // getInt also accepts a numeric string such as "12"; a JSONException from it ends
                // the whole block before id, type and date are set.
                this.comments_count = json.getInt(POST_FIELDS.COMMENTS_COUNT);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                this.comments_count = 0;
            }

            try {
                // optInt yields 0 when the key is missing or not a number.
                this.id = json.optInt(POST_FIELDS.POST_ID);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                this.id = 0;
            }
            // optString yields "" when post_type is absent, which isPostType counts as a post.
            this.type = json.optString(POST_FIELDS.POST_TYPE);

            // Parsed without a zone, in the device's default timezone, unlike dates read through
            // DateDeserializer; an unparseable value leaves date null.
            this.date = getDateFromRawValue(json.getString(POST_FIELDS.DATE));

            Type imageListType = new TypeToken<ArrayList<Image>>(){}.getType();
            // getString returns the array's JSON text, which Gson parses again into Image objects.
            this.list_images = parser.fromJson(json.getString(POST_FIELDS.IMAGES),imageListType);

            Type categoriesListType = new TypeToken<ArrayList<PostCategory>>(){}.getType();
            this.list_categories = parser.fromJson(json.getString(POST_FIELDS.CATEGORIES),categoriesListType);

            Type swipeType = new TypeToken<Swipe>(){}.getType();
            this.swipe = parser.fromJson(json.getString(POST_FIELDS.SWIPE),swipeType);

            this.custom1 = json.optString(POST_FIELDS.CUSTOM1, "");

            this.excerpt = json.optString(POST_FIELDS.EXCERPT, "");

            // A missing or non-boolean value gives false.
            this.sticky = json.optBoolean(POST_FIELDS.STICKY);

        } catch (JSONException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Reads one PostsTable row. Images come from three flat columns, so at most one Image is
     * rebuilt, holding only its big-thumb size.
     */
    public Post(Cursor cursor, Context context) {
        super();
        this.id = cursor.getInt(PostsTable.NUM_COL_ID_POST);
        this.title = cursor.getString(PostsTable.NUM_COL_TITLE);
        this.content = cursor.getString(PostsTable.NUM_COL_CONTENT);
        this.url = cursor.getString(PostsTable.NUM_COL_PERMALINK);
        this.is_favorite = false;
        try {
            // A missing column falls back to 0 comments.
            this.comments_count = cursor.getInt(PostsTable.NUM_COL_COMMENTS_COUNT);
        } catch (CursorIndexOutOfBoundsException e) {
            this.comments_count = 0;
            e.printStackTrace();
        }
        this.custom1 = cursor.getString(PostsTable.NUM_COL_CUSTOM1);
        this.excerpt = cursor.getString(PostsTable.NUM_COL_EXCERPT);
        // Only the text "true", in any letter case, gives true; null and any other text give
        // false.
        this.sticky =  Boolean.parseBoolean(cursor.getString(PostsTable.NUM_COL_STICKY));
        this.date = getDateFromRawValue(cursor.getString(PostsTable.NUM_COL_DATE));
        this.type = cursor.getString(PostsTable.NUM_COL_TYPE);

        final String imageUrl=cursor.getString(PostsTable.NUM_COL_IMAGES);
        final int imageWidth=cursor.getInt(PostsTable.NUM_COL_IMAGES_WIDTH);
        final int imageHeight=cursor.getInt(PostsTable.NUM_COL_IMAGES_HEIGHT);

        // An empty url leaves list_images null, which PostListItem treats as no image.
        if (!imageUrl.equals("")) {
            this.list_images = new ArrayList<Image>();
            this.list_images.add(new Image(imageUrl, imageWidth, imageHeight));
        }

        // This empty list is replaced by the lookup result below.
        this.list_categories = new ArrayList<PostCategory>();
        // The table is opened and closed around the single lookup, once for every post built this
        // way.
        PostsEndpointTable table = new PostsEndpointTable(context);
        table.open();
        this.list_categories = table.getForPostId(this.id);
        table.close();
    }

    public boolean isPostType() {
        // A null type is not a post; any other value except "page", including "", is.
        return type != null && !type.equals("page");
    }

    /**
     * Parses in the default timezone. An unparseable string is logged and gives null, and a null
     * string throws as declared.
     */
    static Date getDateFromRawValue(String rawDate) throws NullPointerException {
        // kk is the 1–24 hour field.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.US);
        Date date = null;
        try {
            date = simpleDateFormat.parse(rawDate);
        } catch (ParseException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Returns "" for a null date. A date in the future prints as dd/MM/yy instead of a relative
     * label.
     */
    public static String setDateString(Date date) {
        String valueLabel = "";
        if (date != null) {
            Date now = new Date();
            long millisecondsSinceCreated = now.getTime() - date.getTime();

            //Calendar for the createdAt date
            //Use Calendar instead of Date as we need difference according to calendar date only
            Calendar createdAtCalendar = new GregorianCalendar();
            createdAtCalendar.setTime(date);

            //Calendar for Current Instance
            Calendar currentInstanceCalendar = new GregorianCalendar();
            currentInstanceCalendar.setTime(now);

            // Year and month counts compare calendar fields only. So Dec 31 to Jan 1, a day later,
            // gives yearsSinceCreated 1 and monthsSinceCreated 1. The checks below pair these with
            // elapsed counts, and in that case only the days==1 with hours>=24 check matches,
            // giving one_day_ago.
            long yearsSinceCreated = currentInstanceCalendar.get(Calendar.YEAR) - createdAtCalendar.get(Calendar.YEAR);
            long monthsSinceCreated = yearsSinceCreated * 12 + (currentInstanceCalendar.get(Calendar.MONTH)) - createdAtCalendar.get(Calendar.MONTH);
            // Elapsed counts truncate toward zero. A date 30 seconds in the future gives 0
            // minutes, misses the minutesSinceCreated < 0 check and reads one_minute_ago.
            long minutesSinceCreated = millisecondsSinceCreated / (60 * 1000);
            long hoursSinceCreated = millisecondsSinceCreated / (60 * 60 * 1000);
            long daysSinceCreated = millisecondsSinceCreated / (24 * 60 * 60 * 1000);
            // For example, 10 elapsed days give weeksSinceCreated 1; within one calendar month
            // that reaches the one_week_ago branch.
            long weeksSinceCreated = daysSinceCreated / 7;

            if(minutesSinceCreated < 0) {
                SimpleDateFormat fDate = new SimpleDateFormat("dd/MM/yy", Locale.ENGLISH);
                valueLabel =  fDate.format(date);
            } else if(yearsSinceCreated > 1) {
                // The string resources use _X_ as the placeholder for the count.
                valueLabel = AppResources.getString(R.string.years_ago).replace("_X_",""+yearsSinceCreated);
            } else if(yearsSinceCreated == 1 && monthsSinceCreated >= 12) {
                valueLabel =  AppResources.getString(R.string.one_year_ago);
            } else if(monthsSinceCreated > 1) {
                valueLabel =  AppResources.getString(R.string.months_ago).replace("_X_",""+monthsSinceCreated);
            } else if(monthsSinceCreated == 1 && weeksSinceCreated != 1 && daysSinceCreated > 30) {
                valueLabel =  AppResources.getString(R.string.one_month_ago);
            } else if(weeksSinceCreated > 1) {
                valueLabel =  AppResources.getString(R.string.weeks_ago).replace("_X_",""+weeksSinceCreated);
            } else if(weeksSinceCreated == 1 && daysSinceCreated >= 7) {
                valueLabel =  AppResources.getString(R.string.one_week_ago);
            } else if(daysSinceCreated > 1) {
                valueLabel =  AppResources.getString(R.string.days_ago).replace("_X_",""+daysSinceCreated);
            } else if(daysSinceCreated == 1 && hoursSinceCreated >= 24) {
                valueLabel =  AppResources.getString(R.string.one_day_ago);
            } else if(hoursSinceCreated > 1) {
                valueLabel = AppResources.getString(R.string.hours_ago).replace("_X_",""+hoursSinceCreated);
            } else if(hoursSinceCreated == 1 && minutesSinceCreated >= 60) {
                valueLabel = AppResources.getString(R.string.one_hour_ago);
            } else if(minutesSinceCreated > 1) {
                valueLabel = AppResources.getString(R.string.minutes_ago).replace("_X_",""+minutesSinceCreated);
            } else {
                valueLabel = AppResources.getString(R.string.one_minute_ago);
            }
        }
        return valueLabel;
    }

    public int getId() {
        return id;
    }

    public void setId(int _id) {
        this.id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String _title) {
        this.title = _title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String description) {
        this.content = description;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date _date) {
        this.date = _date;
    }

    public String getURL() {
        return url;
    }

    public void setURL(String _url) {
        this.url = _url;
    }

    public int getComments_count() {
        return comments_count;
    }

    public List<PostCategory> getList_categories() {
        return list_categories;
    }

    public String getCustom1() {
        return custom1;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public List<Image> getList_images() {
        return list_images;
    }

    @Override
    public String toString() {
        return "Post [id=" + id + ", title=" + title + ", content=" + content
                + ", date=" + date + ", list_comments=" + list_categories
                + ", is_favorite=" + is_favorite + ", url=" + url
                + ", comments_count=" + comments_count + "]";
    }

    public static class POST_FIELDS {

        static String POST_ID = "post_id";
        static String TITLE  		= "title";
        static String CONTENT 	 	= "content";
        static String DATE  		= "date";
        static String PERMALINK		= "permalink";
        static String COMMENTS_COUNT= "comments-count";
        static String IMAGES = "images";
        static String CATEGORIES = "categories";
        static String CUSTOM1 = "custom1";
        static String SWIPE = "swipe";
        static String EXCERPT = "excerpt";
        static String STICKY = "sticky";
        static String POST_TYPE = "post_type";
    }

}
