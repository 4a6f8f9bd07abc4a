/*
 * Binds the splashcreen layout, whose root is a single ImageView, and exposes that view both as
 * getRoot() and as splashImage.
 */
package com.zalverel.android.Phoblographer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalverel.android.Phoblographer.R;

public final class SplashcreenBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView splashImage;

  private SplashcreenBinding(@NonNull ImageView rootView, @NonNull ImageView splashImage) {
    this.rootView = rootView;
    this.splashImage = splashImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashcreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashcreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams. Attaching is done separately, so root stays the ImageView
    // rather than becoming parent.
    View root = inflater.inflate(R.layout.splashcreen, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashcreenBinding bind(@NonNull View rootView) {
    String missingId;
    missing: {
      missingId = "splashImage";
      // An ImageView has no children, so findViewById can only match the root itself. Binding
      // succeeds only when the root carries id splash_image, and then splashImage and rootView are
      // the same object.
      ImageView splashImage = (ImageView) rootView.findViewById(R.id.splash_image);
      if (splashImage == null) {
        break missing;
      }

      // The cast throws ClassCastException if the given root is not an ImageView.
      return new SplashcreenBinding((ImageView) rootView, splashImage);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
