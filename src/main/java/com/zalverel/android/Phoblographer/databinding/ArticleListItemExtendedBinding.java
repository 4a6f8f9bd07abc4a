/*
 * Gives typed access to the root and eight child views of the article_list_item_extended layout.
 * inflate creates the layout and forwards its root to bind, and bind can also be called on a root
 * inflated elsewhere. bind finds each child by id in the order written and returns a binding only
 * if none is missing. Otherwise it throws a NullPointerException that names the first absent view.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;

public final class ArticleListItemExtendedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a LinearLayout here, whereas the compact item binding types its commentsLine as a
   * FrameLayout, so code shared between the two layouts can only rely on their common View type.
   */
  @NonNull
  public final LinearLayout commentsLine;

  @NonNull
  public final ImageView imageComments;

  @NonNull
  public final ImageView imgArt;

  @NonNull
  public final TextView textComments;

  @NonNull
  public final TextView txtCustom1;

  @NonNull
  public final TextView txtDateArt;

  @NonNull
  public final TextView txtExcerpt;

  @NonNull
  public final TextView txtTitleArt;

  private ArticleListItemExtendedBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout commentsLine, @NonNull ImageView imageComments,
      @NonNull ImageView imgArt, @NonNull TextView textComments, @NonNull TextView txtCustom1,
      @NonNull TextView txtDateArt, @NonNull TextView txtExcerpt, @NonNull TextView txtTitleArt) {
    this.rootView = rootView;
    this.commentsLine = commentsLine;
    this.imageComments = imageComments;
    this.imgArt = imgArt;
    this.textComments = textComments;
    this.txtCustom1 = txtCustom1;
    this.txtDateArt = txtDateArt;
    this.txtExcerpt = txtExcerpt;
    this.txtTitleArt = txtTitleArt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleListItemExtendedBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleListItemExtendedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for the root's layout params; the attach step is the separate
    // addView below, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.article_list_item_extended, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleListItemExtendedBinding bind(@NonNull View rootView) {
    // Name of the binding field being looked up, reported if its view is missing.
    String missingId;
    // A null from any lookup breaks out of this block with missingId set to that field's name, so
    // the return is skipped and the throw below runs.
    missingId: {
      missingId = "commentsLine";
      LinearLayout commentsLine = rootView.findViewById(R.id.commentsLine);
      if (commentsLine == null) {
        break missingId;
      }

      missingId = "imageComments";
      ImageView imageComments = rootView.findViewById(R.id.image_comments);
      if (imageComments == null) {
        break missingId;
      }

      missingId = "imgArt";
      ImageView imgArt = rootView.findViewById(R.id.img_art);
      if (imgArt == null) {
        break missingId;
      }

      missingId = "textComments";
      TextView textComments = rootView.findViewById(R.id.text_comments);
      if (textComments == null) {
        break missingId;
      }

      missingId = "txtCustom1";
      TextView txtCustom1 = rootView.findViewById(R.id.txt_custom1);
      if (txtCustom1 == null) {
        break missingId;
      }

      missingId = "txtDateArt";
      TextView txtDateArt = rootView.findViewById(R.id.txt_date_art);
      if (txtDateArt == null) {
        break missingId;
      }

      missingId = "txtExcerpt";
      TextView txtExcerpt = rootView.findViewById(R.id.txt_excerpt);
      if (txtExcerpt == null) {
        break missingId;
      }

      missingId = "txtTitleArt";
      TextView txtTitleArt = rootView.findViewById(R.id.txt_title_art);
      if (txtTitleArt == null) {
        break missingId;
      }

      // Only reached when all eight views were found; the cast fails with ClassCastException if
      // the root is not a LinearLayout.
      return new ArticleListItemExtendedBinding((LinearLayout) rootView, commentsLine,
          imageComments, imgArt, textComments, txtCustom1, txtDateArt, txtExcerpt, txtTitleArt);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
