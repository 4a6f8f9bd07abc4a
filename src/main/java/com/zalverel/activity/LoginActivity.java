/*
 * Runs the username and password login screen, styled from LoginSettings, on top of
 * BaseLoginActivity, which supplies loginButton. A click with both fields filled starts an
 * AuthAsyncTask against the auth URL and swaps the button for a spinner. On success each returned
 * cookie is stored in the WebView CookieManager for the root URL. Once all the setCookie callbacks
 * have come back, authorize sets the authorization header, refreshes the loaded pages and closes
 * with a positive result. On failure the message is shown and the button comes back.
 */
package com.zalverel.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Phoblographer.android.R;
import com.zalverel.application.AppResources;
import com.zalverel.application.BaseApplication;
import com.zalverel.config.LoginSettings;
import com.zalverel.tasks.AuthAsyncTask;
import com.zalverel.tasks.AuthTaskResultCallback;
import com.zalverel.tools.AuthorizeFunctions;
import com.zalverel.tools.CommonFunctions;
import com.zalverel.utils.LinkUtil;
import com.zalverel.utils.SettingsUtils;
import com.zalverel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseLoginActivity {

    private EditText loginField;
    private EditText passwordField;
    private ProgressBar progressBar;
	/**
	 * Gets one entry per setCookie callback; its size, not the Boolean values, decides when
	 * authorize runs.
	 */
	private final List<Boolean> cookiesSuccess = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		findViewById(R.id.login_classic).setVisibility(View.VISIBLE);

		loginField = findViewById(R.id.login);
		passwordField = findViewById(R.id.password);
		progressBar = findViewById(R.id.loginProgressBar);

		// An error message handed over by the launching intent is shown instead of the normal
		// button setup.
		if (getIntent().hasExtra("message")) {
			showErrorMessage(getIntent().getStringExtra("message"));
		} else {
			disableLoginButton(false);
		}

		// The drawable is mutated so that tinting it does not change other progress bars sharing
		// the same drawable state; white is passed as the fallback color.
		Drawable loginPBDrawable = progressBar.getIndeterminateDrawable().mutate();
		loginPBDrawable.setColorFilter(
				Utils.safeParseColor(LoginSettings.instance().spinnerColor, android.graphics.Color.WHITE),
				PorterDuff.Mode.SRC_IN);

		progressBar.setProgressDrawable(loginPBDrawable);
		// 8dp in pixels, used for all eight radii: an x and a y radius for each of the four
		// corners.
		float cornerRadius = Utils.pxFromDp(getApplicationContext(), 8);

		GradientDrawable inputBg = new GradientDrawable();
		inputBg.setShape(GradientDrawable.RECTANGLE);
		inputBg.setCornerRadii(new float[]{
				cornerRadius, cornerRadius,
				cornerRadius, cornerRadius,
				cornerRadius, cornerRadius,
				cornerRadius, cornerRadius
		});
		inputBg.setColor(getResources().getColor(R.color.white));

		// The optional border is a 3px stroke on the same shared background.
		if (LoginSettings.instance().inputBorderEnabled) {
			inputBg.setStroke(3,
					Utils.safeParseColor(LoginSettings.instance().inputBorderColor, android.graphics.Color.WHITE)
			);
		}

		// Enter or Done only clears focus; returning false leaves the default key handling in
		// place.
		loginField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE) {
					loginField.clearFocus();
				}
				return false;
			}
		});
		// Both fields share this one drawable instance, so changing it changes both.
		loginField.setBackground(inputBg);
		loginField.clearFocus();

		passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE) {
					passwordField.clearFocus();
					loginField.clearFocus();
					Utils.hideSoftKeyboard(getCurrentFocus());
				}
				return false;
			}
		});
		passwordField.setBackground(inputBg);
		passwordField.clearFocus();


		// The keyboard is hidden before the check so that the error message is not covered by it.
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.hideSoftKeyboard(getCurrentFocus());
				// Proceeds when both fields have at least two characters.
				if (loginField.getText().length() > 1 && passwordField.getText().length() > 1) {
					login();
				} else {
					showErrorMessage("Please fill out Username and Password fields");
				}
			}

		});

		TextView forgottenPassTextView = findViewById(R.id.forgotten_password_text);
		forgottenPassTextView.setText(LoginSettings.instance().forgottenPasswordText);
		forgottenPassTextView.setTextColor(Utils.safeParseColor(LoginSettings.instance().linksColor, android.graphics.Color.BLACK));

		TextView termsTextView = findViewById(R.id.terms_text);
		termsTextView.setText(LoginSettings.instance().termsText);
		termsTextView.setTextColor(Utils.safeParseColor(LoginSettings.instance().linksColor, android.graphics.Color.BLACK));

		TextView registrationTextView = findViewById(R.id.registration_text);
		// "%1$2s" pads each argument to at least two characters; Html.fromHtml shows the intro
		// plain and the registration text in bold.
		registrationTextView.setText(Html.fromHtml(String.format("%1$2s <b>%2$2s</b>",
				LoginSettings.instance().registrationIntro,
				LoginSettings.instance().registrationText)));
		registrationTextView.setTextColor(Utils.safeParseColor(LoginSettings.instance().linksColor, android.graphics.Color.BLACK));
	}

	/**
	 * The button is disabled right after the task starts, and is re-enabled only from
	 * onAuthFailed.
	 */
	private void login(){
		String login = loginField.getText().toString();
		String password = passwordField.getText().toString();

		AuthAsyncTask authTask = new AuthAsyncTask(login, password, new AuthTaskResultCallback() {
			@Override
			public void onAuthSuccessful(final AuthAsyncTask.ServerResponse response) {
				String baseUrl = AppResources.getString(R.string.root_url);
				// authorize runs only after every setCookie callback has reported back, whatever
				// Boolean each one returns. With no cookies there is nothing to wait for.
				if (response.cookies == null || response.cookies.isEmpty()) {
					authorize(response.token);
					return;
				}
				// setCookie reports back asynchronously, so with 3 cookies authorize runs on the
				// third callback, whichever cookie it belongs to.
				for (String cookie : response.cookies) {
					CookieManager.getInstance().setCookie(baseUrl, cookie, new ValueCallback<Boolean>() {
						@Override
						public void onReceiveValue(Boolean value) {
							cookiesSuccess.add(value);
							if (cookiesSuccess.size() == response.cookies.size()) {
								authorize(response.token);
							}
						}
					});
				}
			}

			@Override
			public void onAuthFailed(String message) {
				showErrorMessage(message);
				disableLoginButton(false);
			}
		});
		authTask.execute(SettingsUtils.getAuthUrl());

		disableLoginButton(true);
	}

	/**
	 * The header is set before the loaded pages refresh, so the refresh already carries the token.
	 */
	private void authorize(String token) {
		AuthorizeFunctions.setAuthorizationHeader(token);
		CommonFunctions.updatingLoadedPages();
		closeWithPositiveResult(true);
	}

	/**
	 * true empties the button text, brings the spinner to front over it and disables the button;
	 * false restores the configured text and hides the spinner.
	 */
	private void disableLoginButton(boolean loggingIn) {
		if (loggingIn) {
			loginButton.setText("");
			progressBar.setVisibility(View.VISIBLE);
			progressBar.bringToFront();
			progressBar.invalidate();
			loginButton.setEnabled(false);
		}
		else
		{
			loginButton.setText(LoginSettings.instance().buttonText);
			progressBar.setVisibility(View.GONE);
			loginButton.setEnabled(true);
		}

		loginField.clearFocus();
		passwordField.clearFocus();
		Utils.hideSoftKeyboard(getCurrentFocus());
	}

	/**
	 * Internal URIs open in the native browser with a title; anything else opens in a custom tab.
	 */
	public void showForgotPassword(View view) {
		String title = LoginSettings.instance().forgottenPasswordText;
		String url = LoginSettings.instance().forgottenPasswordUrl;

		if (LinkUtil.isInternalUri(url)) {
			LinkUtil.openInNativeBrowser(BaseApplication.getContext(), url, title);
		} else {
			LinkUtil.openInCustomTab(getApplicationContext(), url);
		}
	}
}
