/*
 * Gives typed access to the two text fields of the dialog_comment layout, found under a
 * LinearLayout root; inflate builds the layout and passes the root to bind, which throws a
 * NullPointerException naming the first field it cannot find.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;

public final class DialogCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText txtEmail;

  @NonNull
  public final EditText txtName;

  private DialogCommentBinding(@NonNull LinearLayout rootView, @NonNull EditText txtEmail,
      @NonNull EditText txtName) {
    this.rootView = rootView;
    this.txtEmail = txtEmail;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here; with attachToParent true, parent must be
    // non-null for the addView call.
    View root = inflater.inflate(R.layout.dialog_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommentBinding bind(@NonNull View rootView) {
    // Name of the binding field being looked up, reported if its view is missing.
    String missingId;
    // txtEmail is checked before txtName, so when both ids are absent the message names txtEmail.
    missingId: {
      missingId = "txtEmail";
      EditText txtEmail = rootView.findViewById(R.id.txt_email);
      if (txtEmail == null) {
        break missingId;
      }

      missingId = "txtName";
      EditText txtName = rootView.findViewById(R.id.txt_name);
      if (txtName == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, else it throws ClassCastException.
      return new DialogCommentBinding((LinearLayout) rootView, txtEmail, txtName);
    }
    // The message holds the field name, not the layout id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
