/*
 * Builds a frame layout that shows a labelled privacy toggle. The label and description text come
 * from XML attributes, read once in the constructor. When a child is added, the label view,
 * description view and switch inside that child are looked up and filled in. The switch is then
 * tinted with colours from the app settings. The setters work on the views found in onViewAdded,
 * so they need a child to have been added first.
 */
package com.zalverel.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.zalverel.android.Phoblographer.R;
import com.zalverel.config.AppSettings;
import com.zalverel.utils.Utils;

public class PrivacySettingsWrapper extends FrameLayout {
    /**
     * Read from XML at construction; may be null when the attribute is absent from the layout.
     */
    private final String label;
    private final String description;
    /**
     * Null until a child is added; each added child replaces the reference.
     */
    private TextView labelView;
    private TextView descriptionView;
    private Switch switchView;

    public PrivacySettingsWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources.Theme theme = context.getTheme();
        // Both default style arguments are 0, so values come only from the XML attributes and the
        // theme.
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.PrivacySettingsWrapper, 0, 0);

        try {
            // Attribute indices within the PrivacySettingsWrapper styleable
            label = typedArray.getString(R.styleable.PrivacySettingsWrapper_label);
            description = typedArray.getString(R.styleable.PrivacySettingsWrapper_description);
        } finally {
            // Recycled in finally so the TypedArray goes back to the pool even if reading an
            // attribute throws.
            typedArray.recycle();
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        labelView = child.findViewById(com.Phoblographer.android.R.id.privacy_label);
        labelView.setText(label);
        descriptionView = child.findViewById(com.Phoblographer.android.R.id.privacy_description);
        descriptionView.setText(description);

        switchView = child.findViewById(com.Phoblographer.android.R.id.privacy_switch);
        setupSwitcherColors(switchView);
    }

    /**
     * Only changes the displayed text; the field read from XML keeps its value.
     */
    public void setLabel(String label) {
        labelView.setText(label);
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(listener);
    }

    /**
     * Wraps the thumb and track drawables so that a tint list can be applied to them. Each part
     * gets a state list that Utils.selectorForColor builds from its active and inactive colour
     * strings in AppSettings.
     */
    private static void setupSwitcherColors(Switch s){
        AppSettings appSettings = AppSettings.instance();
        String activeSwitcherColor = appSettings.activeSwitchColor;
        String inactiveSwitcherColor = appSettings.inactiveSwitchColor;
        String activeSwitchBackgroundColor = appSettings.activeSwitchBackgroundColor;
        String inactiveSwitchBackgroundColor = appSettings.inactiveSwitchBackgroundColor;

        final Drawable thumb = DrawableCompat.wrap(s.getThumbDrawable());
        DrawableCompat.setTintList(thumb, Utils.selectorForColor(activeSwitcherColor, inactiveSwitcherColor));

        final Drawable track = DrawableCompat.wrap(s.getTrackDrawable());
        DrawableCompat.setTintList(track, Utils.selectorForColor(activeSwitchBackgroundColor, inactiveSwitchBackgroundColor));
    }
}
