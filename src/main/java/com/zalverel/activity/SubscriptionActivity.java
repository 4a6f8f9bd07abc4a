/*
 * Shows a configurable subscription offer and closes with RESULT_OK once a purchase matching the
 * stored purchase id is found. onCreate reads texts and colors from SubscriptionSettings, builds a
 * BillingManager that reports back to this activity through both listener interfaces, and then
 * styles the views. On each resume the billing service is reconnected and purchases are queried,
 * and the results arrive in onPurchasesUpdated. The subscribe button starts a subscription
 * purchase flow, while the restore button builds a separate BillingManager whose own listener
 * repeats the same check and also reports failure.
 */
package com.zalverel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.Phoblographer.android.R;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.bumptech.glide.Glide;
import com.zalverel.config.SubscriptionSettings;
import com.zalverel.subscription.BillingManager;
import com.zalverel.tools.AuthorizeFunctions;
import com.zalverel.tools.CommonFunctions;
import com.zalverel.tools.EventsTracker;
import com.zalverel.tools.MySharedPreferences;
import com.zalverel.utils.ToolbarUtils;
import com.zalverel.utils.Utils;

import java.util.List;

public class SubscriptionActivity  extends BaseFragmentActivity implements BillingManager.BillingUpdatesListener,
        BillingManager.ServiceConnectedListener {

	private SubscriptionSettings subscriptionSettings;
	/**
	 * Title and description views inside the subscribe button; setupScreenAppearance assigns them,
	 * so updateSubscribeButton must not run before that.
	 */
	private TextView mButtonTitle,mButtonDescription;
	private BillingManager mBillingManager;
	/**
	 * Corner radius in dp shared by both rounded backgrounds; Utils.dpToPx converts it to pixels
	 * for the current screen density.
	 */
	private final int BORDER_RADIUS_IN_DP = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscription);
		setSupportActionBar(findViewById(R.id.toolbar));
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setTitle("");
		getSupportActionBar().setSubtitle("");

		subscriptionSettings = SubscriptionSettings.instance();

		// The activity is passed as both the updates listener and the service-connected listener,
		// so query results come back to onPurchasesUpdated and onServiceConnected.
		mBillingManager = new BillingManager(this,this,this);
		setupScreenAppearance();


		ToolbarUtils.changeStatusBarColor(this);

	}


	@Override
	protected void onDestroy() {
		if (mBillingManager != null) {
			mBillingManager.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mBillingManager != null) {
			// Reconnecting and querying on every resume picks up purchases made while the screen
			// was paused; onServiceConnected also queries, so one connection can produce more than
			// one query.
			mBillingManager.startServiceConnection( new Runnable() {
				@Override
				public void run() {
					mBillingManager.queryPurchases();
				}
			}, null);
			mBillingManager.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mBillingManager != null) {
			mBillingManager.onPause();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.left_to_right, android.R.anim.fade_out);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	/**
	 * The result starts from the stored subscription status, so a user already marked subscribed
	 * finishes here even when the list is empty.
	 */
	@Override
	public void onPurchasesUpdated(List<? extends Purchase> purchases) {
		MySharedPreferences mysp = new MySharedPreferences(this);
		mysp.setPreferencesSubscriptionOrderIdsFromPurchases(purchases);
		
		// When no purchase id is stored, the first purchase's SKU is adopted, so the loop below is
		// sure to match it. For example, stored id "" and purchases [A, B] give id A, A matches,
		// and isSubscribed becomes true.
		if(AuthorizeFunctions.getPurchaseId().isEmpty() && purchases.size()>0){
			AuthorizeFunctions.setPurchaseId(purchases.get(0).getSku());
		}

        boolean isSubscribed = AuthorizeFunctions.isSubscribed();
		for (Purchase purchase : purchases) {
            String sku = purchase.getSku();
            if (sku.equals(AuthorizeFunctions.getPurchaseId())) {

                isSubscribed = true;

            }
		}

		// The button text is refreshed after the order ids are saved, so a matching order switches
		// it from the trial texts to the regular texts.
		updateSubscribeButton();

		if (isSubscribed){
			CommonFunctions.updatingLoadedPages();

			AuthorizeFunctions.setSubscriptionStatus(true);
			// This guard is needed because isSubscribed can be true from the stored status alone,
			// with no purchases to read a SKU from.
			if (!purchases.isEmpty()) {
				AuthorizeFunctions.setPurchaseId(purchases.get(0).getSku());
			}

			Intent returnIntent = new Intent();
			returnIntent.putExtra("status","OK");
			setResult(RESULT_OK, returnIntent);
			Toast.makeText(this.getApplicationContext(),R.string.successfully_subscribed_msg, Toast.LENGTH_LONG).show();

			finish();
		}

	}



	/**
	 * Builds a rounded rectangle with the shared corner radius and a 1 dp stroke; the restore
	 * button uses it.
	 */
	private GradientDrawable customDrawable(int fillColor, int strokeColor) {
		// Initialize a new GradientDrawable to draw solid color button
		GradientDrawable drawable = new GradientDrawable();

		// Specify the shape of drawable
		drawable.setShape(GradientDrawable.RECTANGLE);

		drawable.setCornerRadius(Utils.dpToPx(this.getBaseContext(), this.BORDER_RADIUS_IN_DP));
		drawable.setColor(fillColor);

		// Set a stroke width and stroke color for button
		drawable.setStroke(Utils.dpToPx(this.getBaseContext(), 1), strokeColor);
		return drawable;
	}

	@Override
	public void onServiceConnected() {
		mBillingManager.queryPurchases();
	}

	/**
	 * Each configured color goes through Utils.safeParseColor with black as the fallback, so a
	 * color string that fails to parse shows as black instead of failing.
	 */
	private void setupScreenAppearance() {

		// Configuration values
		String logoSrc = this.subscriptionSettings.logoUrl;
		String title = this.subscriptionSettings.title;
		String description = this.subscriptionSettings.description;
		String smallDescription = this.subscriptionSettings.smallDescription;

		String backgroundColor = this.subscriptionSettings.backgroundColor;
		String firstButtonTextColor = this.subscriptionSettings.buttonTextColor;
		String topIconColor = this.subscriptionSettings.closeButtonColor;
		String headingTextColor = this.subscriptionSettings.callToActionColor;
		String firstButtonBackgroundColor = this.subscriptionSettings.buttonBackgroundColor;
		String smallDescriptionColor = this.subscriptionSettings.smallDescriptionColor;
		View content = findViewById(android.R.id.content);
		content.setBackgroundColor(Utils.safeParseColor(backgroundColor, Color.BLACK));

		final TextView titleTextView = findViewById(R.id.title);
		TextView descriptionTextView = findViewById(R.id.description);
		titleTextView.setText(title);
		descriptionTextView.setText(description);

		titleTextView.setTextColor(Utils.safeParseColor(headingTextColor, Color.BLACK));
		descriptionTextView.setTextColor(Utils.safeParseColor(headingTextColor, Color.BLACK));

		final ImageView logoImageView = findViewById(R.id.logo);
		// Setting Logo
		Glide.with(this.getBaseContext()).load(logoSrc).into(logoImageView);

		// Calculate logo's height
		content.getViewTreeObserver().addOnGlobalLayoutListener(
			new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// The listener removes itself, so the logo is sized only on the first layout
					// pass; later layout changes do not resize it.
					content.getViewTreeObserver().removeOnGlobalLayoutListener(this);

					int[] firstPosition = new int[2];
					int[] secondPosition = new int[2];

					findViewById(R.id.some_view).getLocationOnScreen(firstPosition);
					int someViewTop = firstPosition[1];
					titleTextView.getLocationOnScreen(secondPosition);

					int titleTop = secondPosition[1];
					// The logo takes the vertical gap between the top of some_view and the top of
					// the title on screen. For example, some_view at 200 px and the title at 560
					// px give a 360 px logo.
					int logoHeight = titleTop - someViewTop;

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						logoHeight
					);

					logoImageView.setLayoutParams(params);
				}
			}
		);

		// set color to x on top left
		Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_close_white_24dp);
		// mutate() keeps the color filter off other users of the same drawable. MULTIPLY on a
		// white icon yields the configured close-button color.
		upArrow.mutate().setColorFilter(Utils.safeParseColor(topIconColor, Color.BLACK), PorterDuff.Mode.MULTIPLY);
		getSupportActionBar().setHomeAsUpIndicator(upArrow);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// First Button
		LinearLayout firstButton = findViewById(R.id.button);
		mButtonTitle = firstButton.findViewById(R.id.button_title);
		mButtonDescription = firstButton.findViewById(R.id.button_description);

		// This call needs the two button text views assigned just above.
		updateSubscribeButton();



		GradientDrawable firstButtonDrawable = new GradientDrawable();
		firstButtonDrawable.setShape(GradientDrawable.RECTANGLE);
		firstButtonDrawable.setCornerRadius(Utils.dpToPx(this.getBaseContext(), this.BORDER_RADIUS_IN_DP));

		firstButtonDrawable.setColor(Utils.safeParseColor(firstButtonBackgroundColor, Color.BLACK));
		firstButton.setBackground(firstButtonDrawable);
		mButtonTitle.setTextColor(Utils.safeParseColor(firstButtonTextColor, Color.BLACK));
		mButtonDescription.setTextColor(Utils.safeParseColor(firstButtonTextColor, Color.BLACK));

		firstButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Buys whatever purchase id AuthorizeFunctions holds at click time, as a
				// subscription SKU type.
				mBillingManager.initiatePurchaseFlow(AuthorizeFunctions.getPurchaseId(),BillingClient.SkuType.SUBS);
			}
		});


		// Small description
		TextView smallDescriptionTextView = findViewById(R.id.small_description);
		smallDescriptionTextView.setTextColor(Utils.safeParseColor(smallDescriptionColor, Color.BLACK));
		smallDescriptionTextView.setText(smallDescription);

		// Restore button
		Button restoreButton = findViewById(R.id.restore);
		restoreButton.setBackground(this.customDrawable(Utils.safeParseColor(backgroundColor, Color.BLACK), Color.WHITE));
		restoreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EventsTracker.getTracker().trackSubscribeClickAction("restore_purchase");
				// The manager gets its own listener, so the result is handled here and not in the
				// activity's onPurchasesUpdated. Unlike that method, it does not adopt the first
				// SKU before matching.
				BillingManager restorePurchasesBillingManager = new BillingManager(
						SubscriptionActivity.this,
						new BillingManager.BillingUpdatesListener() {
							@Override
							public void onPurchasesUpdated(List<? extends Purchase> purchases) {
								MySharedPreferences mysp = new MySharedPreferences(SubscriptionActivity.this);
								mysp.setPreferencesSubscriptionOrderIdsFromPurchases(purchases);

								boolean isSubscribed = AuthorizeFunctions.isSubscribed();
								for (Purchase purchase : purchases) {
                                    String sku = purchase.getSku();
                                    if (sku.equals(AuthorizeFunctions.getPurchaseId())) {
                                        isSubscribed = true;

                                    }
								}

								updateSubscribeButton();

								if (isSubscribed) {
									CommonFunctions.updatingLoadedPages();
									AuthorizeFunctions.setSubscriptionStatus(true);
									if (!purchases.isEmpty()) {
										AuthorizeFunctions.setPurchaseId(purchases.get(0).getSku());
									}

									Toast.makeText(SubscriptionActivity.this.getApplicationContext(), R.string.successfully_subscribed_msg, Toast.LENGTH_LONG).show();
									Intent returnIntent = new Intent();
									returnIntent.putExtra("status", "OK");
									setResult(RESULT_OK, returnIntent);
									finish();
								} else {
									// When no match is found, this clears the stored subscription
									// status and leaves the screen open with a failure message.
									AuthorizeFunctions.setSubscriptionStatus(false);
									Toast.makeText(SubscriptionActivity.this.getApplicationContext(), R.string.subscription_restore_failed_msg, Toast.LENGTH_LONG).show();
								}
							}
						},
						null
				);
			}
		});
	}

	/**
	 * Updates the title and description of the button to reflect the subscription state
	 */
	private void updateSubscribeButton() {
		MySharedPreferences mysp = new MySharedPreferences(this);
		// Configuration values
		String trialButtonTitle = this.subscriptionSettings.trialButtonTitle;
		String trialButtonDescription = this.subscriptionSettings.trialButtonDescription;
		String buttonTitle = this.subscriptionSettings.buttonTitle;
		String buttonDescription = this.subscriptionSettings.buttonDescription;

		boolean isTrial;

		// Trial texts show only when a trial title is configured and the current purchase id is
		// not among the saved order ids. For example, a title "Start trial" with an id absent from
		// the saved ids shows the trial title and description.
		if (trialButtonTitle.isEmpty() || mysp.getPreferencesSubscriptionOrderIds().contains(AuthorizeFunctions.getPurchaseId())) {
			isTrial = false;
		} else {
			isTrial = true;
		}

		String finalButtonTitle =  isTrial? trialButtonTitle : buttonTitle;
		String finalButtonDescription =  isTrial? trialButtonDescription : buttonDescription;

		mButtonTitle.setText(finalButtonTitle);
		mButtonDescription.setText(finalButtonDescription);
	}
}
