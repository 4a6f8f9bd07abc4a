/*
 * Gives typed access to the views of the dialog_login layout: two buttons, the username and
 * password fields, a show-password checkbox and its label. inflate builds the layout and passes
 * its root to bind. bind finds all six views by id in a fixed order and throws a
 * NullPointerException naming the first missing one. The root must be a LinearLayout for the final
 * cast.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;

public final class DialogLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnForgetpassword;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final EditText loginPassword;

  @NonNull
  public final CheckBox loginShowPassword;

  @NonNull
  public final TextView loginShowPasswordLabel;

  @NonNull
  public final EditText loginUsername;

  /**
   * Private; bind is the only caller, and it passes each view only after a non-null check.
   */
  private DialogLoginBinding(@NonNull LinearLayout rootView, @NonNull Button btnForgetpassword,
      @NonNull Button btnRegister, @NonNull EditText loginPassword,
      @NonNull CheckBox loginShowPassword, @NonNull TextView loginShowPasswordLabel,
      @NonNull EditText loginUsername) {
    this.rootView = rootView;
    this.btnForgetpassword = btnForgetpassword;
    this.btnRegister = btnRegister;
    this.loginPassword = loginPassword;
    this.loginShowPassword = loginShowPassword;
    this.loginShowPasswordLabel = loginShowPasswordLabel;
    this.loginUsername = loginUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent serves only to generate layout params; the addView below
    // does the attaching and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginBinding bind(@NonNull View rootView) {
    // Name of the binding field being looked up, reported if its view is missing.
    String missingId;
    // Any lookup that returns null breaks out here, so the return is skipped and the throw reports
    // missingId, the field name of the view that was not found. For example, a layout without
    // login_password yields a message ending in loginPassword, and the later lookups do not run.
    missingId: {
      missingId = "btnForgetpassword";
      Button btnForgetpassword = rootView.findViewById(R.id.btn_forgetpassword);
      if (btnForgetpassword == null) {
        break missingId;
      }

      missingId = "btnRegister";
      Button btnRegister = rootView.findViewById(R.id.btn_register);
      if (btnRegister == null) {
        break missingId;
      }

      missingId = "loginPassword";
      EditText loginPassword = rootView.findViewById(R.id.login_password);
      if (loginPassword == null) {
        break missingId;
      }

      missingId = "loginShowPassword";
      CheckBox loginShowPassword = rootView.findViewById(R.id.login_show_password);
      if (loginShowPassword == null) {
        break missingId;
      }

      missingId = "loginShowPasswordLabel";
      TextView loginShowPasswordLabel = rootView.findViewById(R.id.login_show_password_label);
      if (loginShowPasswordLabel == null) {
        break missingId;
      }

      missingId = "loginUsername";
      EditText loginUsername = rootView.findViewById(R.id.login_username);
      if (loginUsername == null) {
        break missingId;
      }

      return new DialogLoginBinding((LinearLayout) rootView, btnForgetpassword, btnRegister,
          loginPassword, loginShowPassword, loginShowPasswordLabel, loginUsername);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
