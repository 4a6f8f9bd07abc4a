/*
 * Gives typed access to the image pager screen's views: toolbar, pager, grid, buttons, count label
 * and progress bar. inflate builds the view tree and hands it to bind. bind finds each required
 * child by ID, wraps the toolbar in its own ToolbarBinding and returns an immutable holder. A
 * missing view makes bind throw a NullPointerException that names the field instead of returning a
 * partial binding.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.zalverel.android.Phoblographer.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * A constructed instance has every field non-null, because bind calls the constructor only after
 * every lookup succeeds.
 */
public final class AcImagePagerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final RelativeLayout buttonBar;

  @NonNull
  public final RelativeLayout drawerLayout;

  @NonNull
  public final ImageButton forwardButton;

  @NonNull
  public final AppBarLayout galleryAppBar;

  @NonNull
  public final ImageButton galleryButton;

  @NonNull
  public final RelativeLayout galleryLayout;

  @NonNull
  public final GridView gridview;

  @NonNull
  public final TextView imageCount;

  @NonNull
  public final RelativeLayout imageLayout;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final MaterialProgressBar progressImagePager;

  @NonNull
  public final ImageButton shareButton;

  /**
   * A nested binding rather than a View; its root is the view found under R.id.toolbar, and its
   * own children are resolved by ToolbarBinding.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private, so bind is the only way to build an instance.
   */
  private AcImagePagerBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageButton backButton,
      @NonNull RelativeLayout buttonBar, @NonNull RelativeLayout drawerLayout,
      @NonNull ImageButton forwardButton, @NonNull AppBarLayout galleryAppBar,
      @NonNull ImageButton galleryButton, @NonNull RelativeLayout galleryLayout,
      @NonNull GridView gridview, @NonNull TextView imageCount, @NonNull RelativeLayout imageLayout,
      @NonNull ViewPager pager, @NonNull MaterialProgressBar progressImagePager,
      @NonNull ImageButton shareButton, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.buttonBar = buttonBar;
    this.drawerLayout = drawerLayout;
    this.forwardButton = forwardButton;
    this.galleryAppBar = galleryAppBar;
    this.galleryButton = galleryButton;
    this.galleryLayout = galleryLayout;
    this.gridview = gridview;
    this.imageCount = imageCount;
    this.imageLayout = imageLayout;
    this.pager = pager;
    this.progressImagePager = progressImagePager;
    this.shareButton = shareButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcImagePagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so root layout parameters are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcImagePagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root by hand, so root is returned rather than the
    // parent. A true attachToParent therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.ac_image_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcImagePagerBinding bind(@NonNull View rootView) {
    // Views are looked up in turn; the name of the first missing one is reported.
    String missingName;
    // Each failed lookup breaks out of this labelled block to the throw below; the success path
    // returns from inside the block, so the throw runs only on failure.
    missingId: {
      missingName = "backButton";
      ImageButton backButton = rootView.findViewById(R.id.back_button);
      if (backButton == null) {
        break missingId;
      }

      missingName = "buttonBar";
      RelativeLayout buttonBar = rootView.findViewById(R.id.buttonBar);
      if (buttonBar == null) {
        break missingId;
      }

      missingName = "drawerLayout";
      RelativeLayout drawerLayout = rootView.findViewById(R.id.drawer_layout);
      if (drawerLayout == null) {
        break missingId;
      }

      missingName = "forwardButton";
      ImageButton forwardButton = rootView.findViewById(R.id.forward_button);
      if (forwardButton == null) {
        break missingId;
      }

      missingName = "galleryAppBar";
      AppBarLayout galleryAppBar = rootView.findViewById(R.id.gallery_app_bar);
      if (galleryAppBar == null) {
        break missingId;
      }

      missingName = "galleryButton";
      ImageButton galleryButton = rootView.findViewById(R.id.gallery_button);
      if (galleryButton == null) {
        break missingId;
      }

      missingName = "galleryLayout";
      RelativeLayout galleryLayout = rootView.findViewById(R.id.gallery_layout);
      if (galleryLayout == null) {
        break missingId;
      }

      missingName = "gridview";
      GridView gridview = rootView.findViewById(R.id.gridview);
      if (gridview == null) {
        break missingId;
      }

      missingName = "imageCount";
      TextView imageCount = rootView.findViewById(R.id.image_count);
      if (imageCount == null) {
        break missingId;
      }

      missingName = "imageLayout";
      RelativeLayout imageLayout = rootView.findViewById(R.id.image_layout);
      if (imageLayout == null) {
        break missingId;
      }

      missingName = "pager";
      ViewPager pager = rootView.findViewById(R.id.pager);
      if (pager == null) {
        break missingId;
      }

      missingName = "progressImagePager";
      MaterialProgressBar progressImagePager = rootView.findViewById(R.id.progress_image_pager);
      if (progressImagePager == null) {
        break missingId;
      }

      missingName = "shareButton";
      ImageButton shareButton = rootView.findViewById(R.id.share_button);
      if (shareButton == null) {
        break missingId;
      }

      missingName = "toolbar";
      View toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar view's child lookups are delegated to ToolbarBinding, whose result is stored
      // in place of the raw view.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root must be a CoordinatorLayout; any other root type fails this cast with a
      // ClassCastException.
      return new AcImagePagerBinding((CoordinatorLayout) rootView, backButton, buttonBar,
          drawerLayout, forwardButton, galleryAppBar, galleryButton, galleryLayout, gridview,
          imageCount, imageLayout, pager, progressImagePager, shareButton, binding_toolbar);
    }
    // missingName holds the last field attempted, for example "Missing required view with ID:
    // pager".
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
