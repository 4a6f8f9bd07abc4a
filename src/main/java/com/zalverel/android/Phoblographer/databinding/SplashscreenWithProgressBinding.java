/*
 * Binds the splashscreen_with_progress layout to typed fields. The layout is a RelativeLayout
 * holding a progress bar and an error group with an icon, a message and a retry button. The
 * inflate overloads build the tree and pass it to bind, which finds all five views by id in the
 * alphabetical order of their field names. bind returns a binding only when each view is present.
 * The class sets no visibility, text or listeners; it only holds references for callers.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;

public final class SplashscreenWithProgressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnRetryConnection;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final ImageView icOutlineError;

  /**
   * A RelativeLayout found by id like the others. bind does not check that the icon, message and
   * button sit inside it, only that each id exists somewhere under the root.
   */
  @NonNull
  public final RelativeLayout layoutError;

  @NonNull
  public final ProgressBar splashProgress;

  private SplashscreenWithProgressBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnRetryConnection, @NonNull TextView errorMessage,
      @NonNull ImageView icOutlineError, @NonNull RelativeLayout layoutError,
      @NonNull ProgressBar splashProgress) {
    this.rootView = rootView;
    this.btnRetryConnection = btnRetryConnection;
    this.errorMessage = errorMessage;
    this.icOutlineError = icOutlineError;
    this.layoutError = layoutError;
    this.splashProgress = splashProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashscreenWithProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashscreenWithProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root. With true it would return
    // parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.splashscreen_with_progress, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashscreenWithProgressBinding bind(@NonNull View rootView) {
    String missingId;
    // If btn_retry_connection is missing, the block is left at once and the message ends in
    // btnRetryConnection; the later ids are not checked.
    missing: {
      missingId = "btnRetryConnection";
      Button btnRetryConnection = (Button) rootView.findViewById(R.id.btn_retry_connection);
      if (btnRetryConnection == null) {
        break missing;
      }

      missingId = "errorMessage";
      TextView errorMessage = (TextView) rootView.findViewById(R.id.error_message);
      if (errorMessage == null) {
        break missing;
      }

      missingId = "icOutlineError";
      ImageView icOutlineError = (ImageView) rootView.findViewById(R.id.ic_outline_error);
      if (icOutlineError == null) {
        break missing;
      }

      missingId = "layoutError";
      RelativeLayout layoutError = (RelativeLayout) rootView.findViewById(R.id.layout_error);
      if (layoutError == null) {
        break missing;
      }

      missingId = "splashProgress";
      // The last required lookup. A view with this id that is not a ProgressBar fails at the cast
      // with ClassCastException instead of reaching the throw below.
      ProgressBar splashProgress = (ProgressBar) rootView.findViewById(R.id.splash_progress);
      if (splashProgress == null) {
        break missing;
      }

      // All five lookups succeeded; the root must still be a RelativeLayout for the cast.
      return new SplashscreenWithProgressBinding((RelativeLayout) rootView, btnRetryConnection,
          errorMessage, icOutlineError, layoutError, splashProgress);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
