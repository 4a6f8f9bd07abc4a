/*
 * Flattened list row for a post carrying a single image size, built either from a cursor with
 * columns in a fixed order or from a full Post. From a Post it takes the first image and prefers
 * its big thumb, then, in the EXTENDED list format, medium_large, then medium. When none applies,
 * the image fields stay null and 0.
 */
package com.zalverel.models;

import android.database.Cursor;

import com.zalverel.config.PostSettings;
import com.zalverel.config.type.ListFormat;
import com.zalverel.models.Image.ImageStructure;

import java.util.Date;
import java.util.List;

public class PostListItem {

    public int id;
    public String title;
    public int comments_count;
    public String custom1;
    public String excerpt;
    public Date date;
    public String image_url;
    public int image_width;
    public int image_height;

    /**
     * Columns are read by position 0 to 8. The query must select id, title, comments count,
     * custom1, excerpt, date, image url, width and height in that order.
     */
    public PostListItem(Cursor cursor) {
        this.id = cursor.getInt(0);
        this.title = cursor.getString(1);
        this.comments_count = cursor.getInt(2);
        this.custom1 = cursor.getString(3);
        this.excerpt = cursor.getString(4);
        // Uses the same zone-less parser as Post, so unparseable text gives null.
        this.date = Post.getDateFromRawValue(cursor.getString(5));
        this.image_url = cursor.getString(6);
        this.image_width = cursor.getInt(7);
        this.image_height = cursor.getInt(8);
    }

    public PostListItem(Post post) {
        this.id = post.getId();
        this.title = post.getTitle();
        this.comments_count = post.getComments_count();
        this.custom1 = post.getCustom1();
        this.excerpt = post.getExcerpt();
        this.date = post.getDate();
        if (post.getList_images() != null) {
            List<Image> images = post.getList_images();
            if (!images.isEmpty()) {
                Image image = images.get(0);
                ImageStructure imageSize = null;
                // getLargestThumb never returns null; an empty url marks a missing big thumb.
                if (!image.getLargestThumb().url.isEmpty()) {
                    imageSize = image.getLargestThumb();
                } else {
                    boolean extendedList = PostSettings.instance().format == ListFormat.EXTENDED;
                    // Outside the EXTENDED format, or with no medium_large, medium is used; a null
                    // medium leaves imageSize null and the image fields unset.
                    if (extendedList && image.getMediumLarge() != null) {
                        imageSize = image.getMediumLarge();
                    } else if (image.getMedium() != null) {
                        imageSize = image.getMedium();
                    }
                }

                if (imageSize != null) {
                    this.image_url = imageSize.url;
                    this.image_width = imageSize.width;
                    this.image_height = imageSize.height;
                }
            }
        }

    }

}
