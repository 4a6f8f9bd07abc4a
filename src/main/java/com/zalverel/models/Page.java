/*
 * Models a navigation page with nested child pages, built either from a PagesTable cursor row or
 * from a JSON object. Children travel as a JSON array string: the JSON constructor keeps the array
 * text in children_json, and the cursor constructor parses that text back into list_children. Both
 * paths build each child with the JSON constructor, so the nesting recurses to any depth. Both
 * also drop children whose title is null, empty or "null", and mark the rest with list type
 * "child".
 */
package com.zalverel.models;

import android.database.Cursor;

import com.zalverel.network.ZalverelAPI;
import com.zalverel.sqlite.PagesTable;
import com.zalverel.tools.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Page {

    public int id = 0;
    public String link = "";
    private String ml_link = "";
    public String title = "";
    private String ml_image_url = "";
    private String list_type;

    /**
     * Raw JSON array text of the children. It is "" when the JSON had none; when read from a
     * cursor it is whatever the column holds.
     */
    private String children_json;
    /**
     * Parsed children. Null for pages built by the three-argument constructor; otherwise a list
     * that starts empty.
     */
    public List<Page> list_children;

    /**
     * Leaves link, ml_link and ml_image_url at "", and children_json and list_children at null.
     */
    public Page(int id, String title, String list_type) {
        super();
        this.id = id;
        this.title = title;
        this.list_type = list_type;
    }

    public Page(Cursor cursor) {
        super();
        this.list_children = new ArrayList<Page>();
        this.id = cursor.getInt(PagesTable.NUM_COL_ID_PAGE);
        this.title = cursor.getString(PagesTable.NUM_COL_TITLE);
        this.link = cursor.getString(PagesTable.NUM_COL_LINK);
        this.ml_link = cursor.getString(PagesTable.NUM_COL_ML_LINK);
        this.ml_image_url = cursor.getString(PagesTable.NUM_COL_ML_IMAGE_URL);
        this.list_type = cursor.getString(PagesTable.NUM_COL_LIST_TYPE);
        this.children_json = cursor.getString(PagesTable.NUM_COL_CHILDREN);

        // A null or empty column means no children, so list_children stays empty.
        if ((children_json != null) && (!children_json.equals(""))) {

            JSONArray children_json_array;
            try {
                children_json_array = new JSONArray(children_json);

                // Each child is parsed on its own, so one malformed entry is logged and skipped
                // while its siblings are still added.
                for (int j=0 ; j<children_json_array.length() ; j++){
                    Page page = null;
                    try {
                        page = new Page(children_json_array.getJSONObject(j));
                    } catch (JSONException e) {
                        Crashlytics.logException(e);
                        e.printStackTrace();
                    }
                    if ((page!=null) && (page.getTitle() != null) && (!page.getTitle().equals("")) && (!page.getTitle().equals("null"))){
                        page.setList_type(POST_FIELDS.LIST_TYPE_CHILD);
                        list_children.add(page);
                    }
                }

            } catch (JSONException e) {
                // Malformed array text is logged, and the page is kept with no children.
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Throws JSONException when id, title, link or ml_link is absent; the parent's child loop
     * catches it and skips that child.
     */
    public Page(JSONObject json) throws JSONException{
        super();
        this.list_children = new ArrayList<Page>();
        // org.json returns the text "null" for a JSON null, so null values leave id at 0 and title
        // at "" instead of letting getInt throw.
        if (!json.getString(POST_FIELDS.PAGE_ID).equals("null"))
            this.id = json.getInt(POST_FIELDS.PAGE_ID);
        if (!json.getString(POST_FIELDS.TITLE).equals("null"))
            this.title = json.getString(POST_FIELDS.TITLE);
        this.link = json.getString(POST_FIELDS.LINK);
        if ( (json.has(POST_FIELDS.ML_IMAGE_URL)) && (!json.getString(POST_FIELDS.ML_IMAGE_URL).equals("null")))
            this.ml_image_url = json.getString(POST_FIELDS.ML_IMAGE_URL);
        else
            this.ml_image_url = "";
        // Top-level pages from JSON carry an empty list type; only children get "child".
        this.list_type = "";
        this.ml_link = json.getString(POST_FIELDS.ML_LINK);
        // Removes every backslash left in the decoded string, so a value a\b becomes ab.
        this.ml_link = this.ml_link.replace("\\", "");

        if (json.has(POST_FIELDS.CHILDREN)){
            JSONArray children_json_array = json.getJSONArray(ZalverelAPI.JSON_FIELDS.CHILDREN);
            // Kept as array text, the same form the cursor constructor parses from the children
            // column.
            children_json = children_json_array.toString();
            for (int j=0 ; j<children_json_array.length() ; j++){
                Page page = null;
                try {
                    page = new Page(children_json_array.getJSONObject(j));
                } catch (JSONException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
                if ((page!=null)&&(page.getTitle() != null)&&(!page.getTitle().equals(""))&&(!page.getTitle().equals("null"))){
                    page.setList_type(POST_FIELDS.LIST_TYPE_CHILD);
                    list_children.add(page);
                }
            }
        } else {
            // Empty rather than null, which the cursor constructor treats as no children.
            children_json = "";
        }
    }

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getLink() {
        return link;
    }
    public void setLink(String link) {
        this.link = link;
    }
    public String getMl_link() {
        return ml_link;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getMl_image_url() {
        return ml_image_url;
    }
    public String getList_type() {
        return list_type;
    }
    /**
     * Private, so only the constructors in Page tag children.
     */
    private void setList_type(String list_type) {
        this.list_type = list_type;
    }

    public String getChildren_json() {
        return children_json;
    }

    @Override
    public String toString() {
        return "Page [id=" + id + ", link=" + link + ", ml_link=" + ml_link
                + ", title=" + title + ", ml_image_url=" + ml_image_url + ", list_type="
                + list_type + "]";
    }

    /**
     * JSON keys read by the JSON constructor; LIST_TYPE_CHILD is the list type given to every kept
     * child.
     */
    public static class POST_FIELDS {

        static String PAGE_ID = "id";
        static String LINK 		= "link";
        static String TITLE  		= "title";
        static String ML_LINK 	= "ml_link";
        static String ML_IMAGE_URL = "ml_image_url";
        static String LIST_TYPE_CHILD = "child";
        static String CHILDREN = "children";
    }
}
