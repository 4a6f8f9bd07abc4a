/*
 * Binds the layout_error layout, a RelativeLayout root holding a retry button, an icon, a message
 * text, two LinearLayout groups, a second message text and a RelativeLayout. All seven are
 * resolved once in bind and kept as final fields. Both inflate overloads lead to bind, which
 * checks the views strictly in declaration order and throws on the first one absent. The
 * constructor is private, so every binding has passed that check.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;

public final class LayoutErrorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnRetryConnection;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final LinearLayout favoritesError;

  @NonNull
  public final TextView favoritesErrorMessage;

  @NonNull
  public final LinearLayout internetError;

  @NonNull
  public final RelativeLayout layoutError;

  private LayoutErrorBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnRetryConnection, @NonNull ImageView errorIcon,
      @NonNull TextView errorMessage, @NonNull LinearLayout favoritesError,
      @NonNull TextView favoritesErrorMessage, @NonNull LinearLayout internetError,
      @NonNull RelativeLayout layoutError) {
    this.rootView = rootView;
    this.btnRetryConnection = btnRetryConnection;
    this.errorIcon = errorIcon;
    this.errorMessage = errorMessage;
    this.favoritesError = favoritesError;
    this.favoritesErrorMessage = favoritesErrorMessage;
    this.internetError = internetError;
    this.layoutError = layoutError;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent informs layout parameters only. addView attaches the root afterwards, and only
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutErrorBinding bind(@NonNull View rootView) {
    String missingId;
    // The seven lookups share one labeled block. Each one sets missingId first, so the break
    // leaves the name of the failing view behind. For example, if btn_retry_connection, error_icon
    // and error_message are found but favorites_error is not, the message ends in favoritesError
    // and the last three ids are never searched.
    missingId: {
      missingId = "btnRetryConnection";
      Button btnRetryConnection = rootView.findViewById(R.id.btn_retry_connection);
      if (btnRetryConnection == null) {
        break missingId;
      }

      missingId = "errorIcon";
      ImageView errorIcon = rootView.findViewById(R.id.error_icon);
      if (errorIcon == null) {
        break missingId;
      }

      missingId = "errorMessage";
      TextView errorMessage = rootView.findViewById(R.id.error_message);
      if (errorMessage == null) {
        break missingId;
      }

      missingId = "favoritesError";
      // Both LinearLayout lookups search the whole subtree below the root, so favorites_error and
      // internet_error may sit at any depth in the layout.
      LinearLayout favoritesError = rootView.findViewById(R.id.favorites_error);
      if (favoritesError == null) {
        break missingId;
      }

      missingId = "favoritesErrorMessage";
      TextView favoritesErrorMessage = rootView.findViewById(R.id.favorites_error_message);
      if (favoritesErrorMessage == null) {
        break missingId;
      }

      missingId = "internetError";
      LinearLayout internetError = rootView.findViewById(R.id.internet_error);
      if (internetError == null) {
        break missingId;
      }

      missingId = "layoutError";
      // findViewById matches the view it is called on as well as its descendants. If the root
      // carries the layout_error id, this field and rootView refer to the same view.
      RelativeLayout layoutError = rootView.findViewById(R.id.layout_error);
      if (layoutError == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws before the constructor runs. The
      // argument order must match the constructor's parameter list, since several arguments share
      // a type.
      return new LayoutErrorBinding((RelativeLayout) rootView, btnRetryConnection, errorIcon,
          errorMessage, favoritesError, favoritesErrorMessage, internetError, layoutError);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
