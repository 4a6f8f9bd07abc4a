/*
 * Binds the login_classic layout, a LinearLayout root holding a sign-in button, two EditText
 * fields, a LinearLayout and a progress bar. These are resolved once so callers can read them as
 * final fields. Inflation always routes through bind, which checks the five children in a fixed
 * order and throws on the first one missing. The private constructor ensures no binding exists
 * with an unresolved view.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;

public final class LoginClassicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSignIn;

  @NonNull
  public final EditText login;

  @NonNull
  public final LinearLayout loginClassic;

  @NonNull
  public final ProgressBar loginProgressBar;

  @NonNull
  public final EditText password;

  private LoginClassicBinding(@NonNull LinearLayout rootView, @NonNull Button btnSignIn,
      @NonNull EditText login, @NonNull LinearLayout loginClassic,
      @NonNull ProgressBar loginProgressBar, @NonNull EditText password) {
    this.rootView = rootView;
    this.btnSignIn = btnSignIn;
    this.login = login;
    this.loginClassic = loginClassic;
    this.loginProgressBar = loginProgressBar;
    this.password = password;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginClassicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginClassicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for layout parameters. Attaching is done
    // afterwards by addView when requested, which fails on a null parent.
    View root = inflater.inflate(R.layout.login_classic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginClassicBinding bind(@NonNull View rootView) {
    String missingId;
    // The block exits early on the first null lookup, leaving missingId as that view's field name.
    // For example, if btn_sign_in and login exist but login_classic does not, the message ends in
    // loginClassic, and loginProgressBar and password are never searched.
    missingId: {
      missingId = "btnSignIn";
      Button btnSignIn = rootView.findViewById(R.id.btn_sign_in);
      if (btnSignIn == null) {
        break missingId;
      }

      missingId = "login";
      EditText login = rootView.findViewById(R.id.login);
      if (login == null) {
        break missingId;
      }

      missingId = "loginClassic";
      // findViewById also checks the root itself. If the root carries the login_classic id, this
      // field and rootView are the same view.
      LinearLayout loginClassic = rootView.findViewById(R.id.login_classic);
      if (loginClassic == null) {
        break missingId;
      }

      missingId = "loginProgressBar";
      ProgressBar loginProgressBar = rootView.findViewById(R.id.loginProgressBar);
      if (loginProgressBar == null) {
        break missingId;
      }

      missingId = "password";
      EditText password = rootView.findViewById(R.id.password);
      if (password == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed. The two EditText arguments,
      // login and password, share a type, so their positions must match the constructor.
      return new LoginClassicBinding((LinearLayout) rootView, btnSignIn, login, loginClassic,
          loginProgressBar, password);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
