/*
 * Shows a list of post summaries as RecyclerView rows, in either a compact or an extended card
 * layout. The layout, date, excerpt, custom-field and image-size flags are read once from
 * PostSettings in the constructor. configDual then decides whether the list runs in two-column
 * (dual) mode. onCreateViewHolder inflates the chosen layout, and onBindViewHolder fills each row
 * from the shared items list, loading images through the Glide RequestManager and hiding any view
 * whose data or setting is absent. Binding also writes resolved image URLs and default image sizes
 * back into the PostListItem objects.
 */
package com.zalverel.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Phoblographer.android.R;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalverel.application.AppResources;
import com.zalverel.config.CommentsSettings;
import com.zalverel.config.Config;
import com.zalverel.config.PostSettings;
import com.zalverel.config.type.ListFormat;
import com.zalverel.models.Post;
import com.zalverel.models.PostListItem;
import com.zalverel.models.WordpressDate;
import com.zalverel.tools.CropTransformation;
import com.zalverel.utils.SettingsUtils;
import com.zalverel.utils.Utils;

import java.util.List;

public class ListPostsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Value of Config dateType that selects WordpressDate.parse for the date line; any other value
     * falls through to Post.setDateString.
     */
    private static final String DATETIME = "datetime";
    private final List<PostListItem> items;
    private final Context mContext;
    private final RequestManager mGlide;
    private final boolean showDates;
    private final boolean showCustom;
    private final boolean showExcerpt;
    private final boolean showExtended;
    private final boolean originalSize;
    private final boolean cropFromTheTop;
    private final DiskCacheStrategy strategy;
    /**
     * True when the is_dual resource is set, or in landscape with the extended format; it halves
     * imageWidth and picks the taller compact minimum height.
     */
    private boolean isDual;
    /**
     * Written by the extended layout's global-layout listener and again on every bind, so the
     * value in use is whichever ran last.
     */
    private int imageWidth;

    /**
     * is_dual takes priority, and landscape only matters when it is false. For example, is_dual
     * false, landscape true and extended format gives true, while the compact format gives false.
     * Reads showExtended, so it must run after that field is set.
     */
    private void configDual() {
        isDual = AppResources.getBoolean(R.bool.is_dual);
        boolean is_landscape = AppResources.getBoolean(R.bool.is_landscape);
        if (!isDual) isDual = is_landscape && showExtended;
    }

    /**
     * Settings are snapshotted here, so later PostSettings changes do not affect an existing
     * adapter. The context must be an Activity, because onBindViewHolder casts it to reach the
     * WindowManager.
     */
    public ListPostsAdapter(Context context, List<PostListItem> items, RequestManager requestManager) {
        this.items = items;
        this.mContext = context;
        this.mGlide = requestManager;
        this.showDates = PostSettings.instance().datesShow;
        this.showCustom = PostSettings.instance().showCustomField;
        this.showExcerpt = PostSettings.instance().showExcerpt;
        this.showExtended = PostSettings.instance().format == ListFormat.EXTENDED;
        this.originalSize = PostSettings.instance().originalImageSize;
        this.cropFromTheTop = AppResources.getBoolean(R.bool.AlignCompactImageTop);
        // SOURCE keeps only the full source image on disk, matching the uncropped original-size
        // loads; ALL also caches transformed results.
        this.strategy = originalSize ? DiskCacheStrategy.SOURCE : DiskCacheStrategy.ALL;

        configDual();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        if (!showExtended) {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.article_list_item_compact, parent, false);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.article_list_item_extended, parent, false);
            ViewTreeObserver vto = itemView.getViewTreeObserver();
            // Runs after each layout pass until the item has a positive width, then stores that
            // width minus 20dp and unregisters. For example, a 1080px item at density 3 gives 1080
            // - 60 = 1020.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (itemView.getWidth() > 0 && parent.getWidth() != imageWidth) {
                        imageWidth = itemView.getWidth() - Utils.dpToPx(mContext, 20);
                        itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
            view = itemView;
        }
        // The RTL flag is read from Config per holder creation rather than per bind.
        boolean isRtl = Config.instance().rtlEnabled;
        return new ViewHolder(view, isRtl);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Moves the ripple hotspot to the touch point (API 21+) and mirrors press state. Returning
        // false lets click handling still receive the event.
        viewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                float x = motionEvent.getX() + view.getLeft();
                float y = motionEvent.getY() + view.getTop();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    viewHolder.itemView.drawableHotspotChanged(x, y);
                }
                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        viewHolder.itemView.setPressed(true);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        viewHolder.itemView.setPressed(false);
                        break;

                    default:
                        break;
                }
                return false;
            }
        });

        // Recomputed on every bind from the screen width minus 20dp, halved in dual mode. For
        // example, a 1080px screen at density 3 gives 1020, or 510 in dual mode. This overrides
        // the value the layout listener stored.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels - Utils.dpToPx(mContext, 20);
        if (isDual) imageWidth = width / 2;
        else imageWidth = width;

        // A position at or past the end binds the first item instead of indexing out of range.
        int itemPosition = position >= items.size() ? 0 : position;
        PostListItem item = items.get(itemPosition);

        viewHolder.mTitle.setText(item.title);

        // Only the compact layout sets a minimum height: the full compact height plus 15dp in dual
        // mode, otherwise the half-height resource.
        if (!showExtended) {
            if (isDual)
                viewHolder.mContainer.setMinimumHeight((int) AppResources.getDimension(R.dimen.compact_card_height) + Utils.dpToPx(mContext, 15));
            else
                viewHolder.mContainer.setMinimumHeight((int) AppResources.getDimension(R.dimen.compact_card_height_half));
        }

        if (!TextUtils.isEmpty(item.image_url)) {
            viewHolder.mImageArt.setVisibility(View.VISIBLE);

            Utils.isTablet(mContext);
            // The root URL is prefixed to a relative path and stored back on the item, so later
            // binds of the same item no longer start with "/" and skip this step.
            if (item.image_url.startsWith("/")) {
                item.image_url = SettingsUtils.getRootUrl() + item.image_url;
            }

            // Zero sizes on the item are filled with the current imageWidth and the header height
            // resource, and they persist on the model.
            if (showExtended && imageWidth > 0) {
                if (item.image_width == 0) item.image_width = imageWidth;
                if (item.image_height == 0) item.image_height =
                        AppResources.getInteger(R.integer.header_img_height);
                String url = item.image_url;

                // Original size loads the image uncropped into the existing view bounds. Otherwise
                // the image is center-cropped and the view is resized to imageWidth by the
                // standard height resource, used as pixels.
                if (originalSize) {
                    mGlide.load(url)
                            .dontAnimate()
                            .diskCacheStrategy(strategy)
                            .into(viewHolder.mImageArt);
                } else {
                    mGlide.load(url)
                            .dontAnimate()
                            .diskCacheStrategy(strategy)
                            .centerCrop()
                            .into(viewHolder.mImageArt);
                    viewHolder.mImageArt.setLayoutParams(new LinearLayout.LayoutParams(
                            imageWidth, AppResources.getInteger(R.integer.imageStandardHeightPhone)));
                }
            } else {
                // Used for the compact layout, and for extended rows while imageWidth is still 0.
                // The image is cropped to the compact card image size, anchored at the top or the
                // center according to the AlignCompactImageTop resource.
                int imageSize = mContext.getResources().getDimensionPixelSize(R.dimen.compact_card_image_width);
                int imageHeight = mContext.getResources().getDimensionPixelSize(R.dimen.compact_card_height);
                CropTransformation.CropType cropType = cropFromTheTop ?
                        CropTransformation.CropType.TOP : CropTransformation.CropType.CENTER;
                String url = item.image_url;
                mGlide.load(url)
                        .dontAnimate()
                        .diskCacheStrategy(strategy)
                        .bitmapTransform(new CropTransformation(
                                mContext, imageSize, imageHeight, cropType))
                        .into(viewHolder.mImageArt);
            }
        } else {
            // Clearing the drawable stops a recycled holder from showing the previous post's
            // image.
            viewHolder.mImageArt.setVisibility(View.GONE);
            viewHolder.mImageArt.setImageDrawable(null);
        }

        // The date needs both the setting and a non-null date. The dateType comparison calls
        // equals on the Config value, so that value must be non-null.
        if (showDates && item.date != null) {
            viewHolder.mDate.setVisibility(View.VISIBLE);
            String dateType = Config.instance().dateType;
            if (dateType.equals(DATETIME)) {
                viewHolder.mDate.setText(WordpressDate.parse(item.date));
            } else {
                viewHolder.mDate.setText(Post.setDateString(item.date));
            }
        } else {
            viewHolder.mDate.setVisibility(View.GONE);
        }

        int commentsCount = item.comments_count;
        // The count is shown only when positive and enabled in CommentsSettings; zero hides both
        // the icon and the text.
        if (commentsCount > 0 && CommentsSettings.instance().countShow) {
            viewHolder.mCommentsText.setText(Integer.toString(commentsCount));
            viewHolder.mCommentsImage.setVisibility(View.VISIBLE);
            viewHolder.mCommentsText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mCommentsImage.setVisibility(View.GONE);
            viewHolder.mCommentsText.setVisibility(View.GONE);
        }

        // The shared line is hidden only when dates are off and no count is shown. It keeps using
        // showDates rather than item.date, so with dates on but a null date the line stays
        // visible.
        if (!showDates && !(commentsCount > 0 && CommentsSettings.instance().countShow)) {
            viewHolder.mCommentsAndDateLine.setVisibility(View.GONE);
        } else {
            viewHolder.mCommentsAndDateLine.setVisibility(View.VISIBLE);
        }

        // The custom field is shown only when the setting is on and the text is non-empty. The
        // else branch null-checks mCustom1 because a layout without txt_custom1 leaves it null.
        if (item.custom1 != null && showCustom && !TextUtils.isEmpty(item.custom1)) {
            viewHolder.mCustom1.setVisibility(View.VISIBLE);
            viewHolder.mCustom1.setText(item.custom1);
        } else if (viewHolder.mCustom1 != null) {
            viewHolder.mCustom1.setVisibility(View.GONE);
        }

        // excerpt is null when the inflated layout has no txt_excerpt, so both branches check it
        // before use.
        if (showExcerpt && !TextUtils.isEmpty(item.excerpt) && viewHolder.excerpt != null) {
            viewHolder.excerpt.setText(item.excerpt);
            viewHolder.excerpt.setVisibility(View.VISIBLE);
        } else if (viewHolder.excerpt != null) {
            viewHolder.excerpt.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the live list, so the count tracks any change the owner makes to it.
        return items.size();
    }

    /**
     * Holds the row's view lookups; any field is null when the inflated layout lacks that ID.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final View mContainer;
        ImageView mImageArt;
        TextView mTitle;
        TextView excerpt;
        TextView mCustom1;
        TextView mDate;
        TextView mCommentsText;
        ImageView mCommentsImage;
        ViewGroup mCommentsAndDateLine;

        ViewHolder(View itemView, boolean rtlEnabled) {
            super(itemView);
            mContainer = itemView.findViewById(R.id.article_list_item_compact_container);
            mImageArt = itemView.findViewById(R.id.img_art);
            mTitle = itemView.findViewById(R.id.txt_title_art);
            excerpt = itemView.findViewById(R.id.txt_excerpt);
            mCustom1 = itemView.findViewById(R.id.txt_custom1);
            mDate = itemView.findViewById(R.id.txt_date_art);
            mCommentsText = itemView.findViewById(R.id.text_comments);
            mCommentsImage = itemView.findViewById(R.id.image_comments);
            mCommentsAndDateLine = itemView.findViewById(R.id.comments);

            // The two layouts use different IDs for the comments-and-date line, so comments is
            // tried first and commentsLine second.
            if (mCommentsAndDateLine == null) {
                mCommentsAndDateLine = itemView.findViewById(R.id.commentsLine);
            }
            // Only ever set to RTL; holders created while RTL is off keep the default direction.
            if (rtlEnabled) {
                itemView.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
        }
    }

}
