/*
 * Binds the login_oauth layout, a LinearLayout root holding two buttons, a LinearLayout and a
 * progress bar. inflate creates the tree and passes it to bind. bind resolves the four children in
 * order, throwing with the name of the first absent one. On success it wraps them in a binding
 * with final fields.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;

public final class LoginOauthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOauth;

  @NonNull
  public final Button btnSubscribe;

  @NonNull
  public final LinearLayout loginOauth;

  @NonNull
  public final ProgressBar loginProgressBar;

  private LoginOauthBinding(@NonNull LinearLayout rootView, @NonNull Button btnOauth,
      @NonNull Button btnSubscribe, @NonNull LinearLayout loginOauth,
      @NonNull ProgressBar loginProgressBar) {
    this.rootView = rootView;
    this.btnOauth = btnOauth;
    this.btnSubscribe = btnSubscribe;
    this.loginOauth = loginOauth;
    this.loginProgressBar = loginProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginOauthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginOauthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. The explicit addView does, and only when attachToParent is true
    // and the parent is non-null.
    View root = inflater.inflate(R.layout.login_oauth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginOauthBinding bind(@NonNull View rootView) {
    String missingId;
    // Each lookup records its field name in missingId before searching. If btn_subscribe is
    // missing, for example, login_oauth and loginProgressBar are not searched and the message ends
    // in btnSubscribe.
    missingId: {
      missingId = "btnOauth";
      Button btnOauth = rootView.findViewById(R.id.btn_oauth);
      if (btnOauth == null) {
        break missingId;
      }

      missingId = "btnSubscribe";
      Button btnSubscribe = rootView.findViewById(R.id.btn_subscribe);
      if (btnSubscribe == null) {
        break missingId;
      }

      missingId = "loginOauth";
      LinearLayout loginOauth = rootView.findViewById(R.id.login_oauth);
      if (loginOauth == null) {
        break missingId;
      }

      missingId = "loginProgressBar";
      // This id is also used by the login_classic binding. Each bind searches only below its own
      // root, so the two progress bars are found independently.
      ProgressBar loginProgressBar = rootView.findViewById(R.id.loginProgressBar);
      if (loginProgressBar == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. btnOauth and btnSubscribe share a type, so swapping
      // their positions here would compile but swap the fields.
      return new LoginOauthBinding((LinearLayout) rootView, btnOauth, btnSubscribe, loginOauth,
          loginProgressBar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
