/*
 * Gives typed access to the views of the article_list_item_compact layout. Callers either call
 * inflate, which builds the layout and hands its root to bind, or pass an already inflated root
 * directly to bind. bind searches the root for eleven child views by resource id, in a fixed
 * order. It constructs the binding only when every search succeeds; otherwise it throws a
 * NullPointerException naming the first view it could not find. The root itself must be a
 * LinearLayout because bind casts it.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;

public final class ArticleListItemCompactBinding implements ViewBinding {
  /**
   * The view the binding was built from; private, and reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout articleCompactTextContainer;

  @NonNull
  public final RelativeLayout articleListItemCompactContainer;

  @NonNull
  public final LinearLayout comments;

  @NonNull
  public final FrameLayout commentsLine;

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

  /**
   * Private, so instances come only from bind, which passes each argument after checking it is
   * non-null.
   */
  private ArticleListItemCompactBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout articleCompactTextContainer,
      @NonNull RelativeLayout articleListItemCompactContainer, @NonNull LinearLayout comments,
      @NonNull FrameLayout commentsLine, @NonNull ImageView imageComments, @NonNull ImageView imgArt,
      @NonNull TextView textComments, @NonNull TextView txtCustom1, @NonNull TextView txtDateArt,
      @NonNull TextView txtExcerpt, @NonNull TextView txtTitleArt) {
    this.rootView = rootView;
    this.articleCompactTextContainer = articleCompactTextContainer;
    this.articleListItemCompactContainer = articleListItemCompactContainer;
    this.comments = comments;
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
  public static ArticleListItemCompactBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to take layout params from, and the result
    // is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleListItemCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent only supplies layout params, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.article_list_item_compact, parent, false);
    // A true attachToParent needs a non-null parent, otherwise addView is called on null and
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleListItemCompactBinding bind(@NonNull View rootView) {
    // Name of the binding field being looked up, reported if its view is missing.
    String missingId;
    // Each failed lookup breaks out of this block, skipping the return and falling through to the
    // throw with missingId still naming that view. Because the lookups run in the written order,
    // only the first absent view is reported: if img_art is missing the message ends with imgArt,
    // and the text views after it are never searched.
    missingId: {
      missingId = "articleCompactTextContainer";
      LinearLayout articleCompactTextContainer =
          rootView.findViewById(R.id.article_compact_text_container);
      if (articleCompactTextContainer == null) {
        break missingId;
      }

      missingId = "articleListItemCompactContainer";
      RelativeLayout articleListItemCompactContainer =
          rootView.findViewById(R.id.article_list_item_compact_container);
      if (articleListItemCompactContainer == null) {
        break missingId;
      }

      missingId = "comments";
      LinearLayout comments = rootView.findViewById(R.id.comments);
      if (comments == null) {
        break missingId;
      }

      missingId = "commentsLine";
      FrameLayout commentsLine = rootView.findViewById(R.id.commentsLine);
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

      // Every lookup has succeeded at this point; the cast still throws ClassCastException if the
      // root handed to bind is not a LinearLayout.
      return new ArticleListItemCompactBinding((LinearLayout) rootView,
          articleCompactTextContainer, articleListItemCompactContainer, comments, commentsLine,
          imageComments, imgArt, textComments, txtCustom1, txtDateArt, txtExcerpt, txtTitleArt);
    }
    // Reached only by a break; the message carries the binding field name, for example imgArt, not
    // the layout id img_art.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
