/*
 * Binds the views of the grid-of-posts layout to typed fields, so a screen can reach its list, its
 * loading indicators, its refresh container and its empty-result text without repeated lookups.
 * Either inflate overload builds the view tree and hands its root to bind. bind looks up six
 * required children in a fixed order and builds the holder only when all of them are present;
 * otherwise it throws and names the first one that is absent. The holder keeps no state beyond
 * these final references, and getRoot returns the RelativeLayout that bind received.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Every field is assigned once in the private constructor, so instances come only from bind,
 * either directly or through inflate.
 */
public final class FragmentGridPostsBinding implements ViewBinding {
  /**
   * The top view of the layout: the same object passed to bind, cast to RelativeLayout, so a root
   * of any other type makes bind throw ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView gridViewArticles;

  @NonNull
  public final LinearLayout layoutLoading;

  @NonNull
  public final MaterialProgressBar loadingInBackground;

  @NonNull
  public final ProgressBar loadingMore;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView txtNoResult;

  /**
   * Private so that only bind can create an instance, after it has checked that every view is
   * non-null; the arguments are stored exactly as given.
   */
  private FragmentGridPostsBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView gridViewArticles, @NonNull LinearLayout layoutLoading,
      @NonNull MaterialProgressBar loadingInBackground, @NonNull ProgressBar loadingMore,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView txtNoResult) {
    this.rootView = rootView;
    this.gridViewArticles = gridViewArticles;
    this.layoutLoading = layoutLoading;
    this.loadingInBackground = loadingInBackground;
    this.loadingMore = loadingMore;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.txtNoResult = txtNoResult;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the layout_ attributes on
   * the inflated root get no parent to resolve against.
   */
  @NonNull
  public static FragmentGridPostsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGridPostsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always using false for attaching lets the inflater build LayoutParams
    // from parent without adding the view yet; the addView below attaches it only when asked, and
    // it needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.fragment_grid_posts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGridPostsBinding bind(@NonNull View rootView) {
    int id;
    // Name of the first required view that could not be found
    String missingId;
    // Each step sets id and missingId before its lookup, so a break leaves missingId naming the
    // view that failed; if layoutLoading and txtNoResult are both absent, the second step breaks
    // and the message ends with layoutLoading.
    missingId: {
      id = R.id.gridViewArticles;
      missingId = "gridViewArticles";
      // findViewById checks rootView and all of its descendants, so the view is found wherever it
      // sits in the inflated tree.
      RecyclerView gridViewArticles = rootView.findViewById(id);
      if (gridViewArticles == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      missingId = "layoutLoading";
      LinearLayout layoutLoading = rootView.findViewById(id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.loading_in_background;
      missingId = "loadingInBackground";
      MaterialProgressBar loadingInBackground = rootView.findViewById(id);
      if (loadingInBackground == null) {
        break missingId;
      }

      id = R.id.loading_more;
      missingId = "loadingMore";
      ProgressBar loadingMore = rootView.findViewById(id);
      if (loadingMore == null) {
        break missingId;
      }

      id = com.Phoblographer.android.R.id.swipeRefreshLayout;
      missingId = "swipeRefreshLayout";
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.txt_no_result;
      missingId = "txtNoResult";
      TextView txtNoResult = rootView.findViewById(id);
      if (txtNoResult == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast still requires the given root itself
      // to be a RelativeLayout.
      return new FragmentGridPostsBinding((RelativeLayout) rootView, gridViewArticles,
          layoutLoading, loadingInBackground, loadingMore, swipeRefreshLayout, txtNoResult);
    }
    // Reached only through a break, for example giving the message Missing required view with ID:
    // loadingMore.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
