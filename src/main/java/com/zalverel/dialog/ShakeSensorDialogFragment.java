package com.zalverel.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.Phoblographer.android.R;
import com.zalverel.application.AppPreferences;
import com.zalverel.application.AppResources;
import com.zalverel.application.BaseApplication;
import com.zalverel.network.ZalverelAPI;
import com.zalverel.utils.SettingsUtils;
import com.zalverel.utils.Utils;

public class ShakeSensorDialogFragment extends DialogFragment {
    /**
     * Argument key for the address to prefill; ShakeSensorListener.showDialog puts it, and the
     * value may be null.
     */
    public static final String ADDRESS = "address";

    private EditText input;
    /**
     * Address to prefill, set from saved state, from the arguments, or by showDemoModeAlert just
     * before the fragment is shown again.
     */
    private String lastUrl;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only a non-empty saved value is used, so an empty field saved on rotation falls through
        // to the arguments and then the preference.
        if (savedInstanceState != null) {
            String savedUrl = savedInstanceState.getString("savedUrl", "");
            if (savedUrl.length() > 0) {
                lastUrl = savedUrl;
            }
        }

        // Requires an arguments bundle, as showDialog always sets; the key itself may map to null,
        // which leads to the preference fallback.
        if (lastUrl == null) {
            lastUrl = getArguments().getString(ADDRESS);
        }

        input = new EditText(getActivity());
        // URI input with suggestions off, so the keyboard does not autocorrect the address.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        if (lastUrl == null) {
            // try to get current (may be default) value
            String url = AppPreferences.getValue("root_url", "http://");
            input.setText(url);
        } else {
            input.setText(lastUrl);
        }
        input.setSelection(input.getText().length());

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.demo_mode)
                .setMessage(R.string.demo_mode_inst)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Editable value = input.getText();

                        // An empty entry opens the error alert without any network call.
                        if (value.toString().length() == 0) {
                            showDemoModeAlert(getActivity(), AppResources.getString(R.string.demo_mode_wrong_url), value.toString());
                            return;
                        }
                        boolean bValidate = false;
                        String address = value.toString();
                        if (!address.startsWith("http://") && !address.startsWith("https://")) {
                            address = "http://" + address;
                        }
                        String pluginAddress = address + SettingsUtils.getPluginUrl();
                        ZalverelAPI api = new ZalverelAPI();
                        // A null version is treated as no plugin at that address, and nothing is
                        // stored.
                        String version = api.getPluginVersion(pluginAddress);
                        if(version == null){
                            showDemoModeAlert(getActivity(), AppResources.getString(R.string.demo_mode_no_plugin), value.toString());
                        } else {
                            bValidate = true;
                        }

                        if (bValidate) {
                            // The stored root_url is the scheme-prefixed form, not the raw text.
                            AppPreferences.putValue("root_url", address);
                            AppPreferences.putValue("plugin_url", pluginAddress);
                            Toast.makeText(BaseApplication.getContext(),
                                    R.string.demo_mode_enabled,
                                    Toast.LENGTH_LONG).show();
                            Utils.cleanCacheAndRestartApp(getActivity());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (input != null) {
            // Read back as "savedUrl" in onCreateDialog when the dialog is recreated.
            outState.putString("savedUrl", input.getText().toString());
        }
    }

    /**
     * Reshows under the same tag string that ShakeSensorListener uses, so its tag lookup still
     * finds this dialog.
     */
    private void showDemoModeAlert(Activity activity, String message, final String value) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.demo_mode)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        lastUrl = value;
                        show(activity.getFragmentManager(), "ShakeSensorDialog");
                    }
                })
                .show();
    }
}
