/*
 * Places ads from the platform configured in AdSettings into a caller-supplied container, and
 * fills AdMob native ad views. insertAd is the main entry: it reads the unit ids once, swaps in
 * the tablet banner id on tablets, then either builds an article ad inline or hands off to
 * loadBanner, insertAdManagerAdaptiveBanner or the Facebook native loader. The GDFP, AdMob and
 * Facebook banner loaders attach a listener that shows the container on load and hides it on
 * failure. The AdMob native path resolves an AdMobNativeAd size, inflates its layout, wires the
 * asset views, and only then calls setNativeAd.
 */
package com.zalverel.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Phoblographer.android.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.zalverel.application.AppPreferences;
import com.zalverel.application.AppResources;
import com.zalverel.application.BaseApplication;
import com.zalverel.config.AdSettings;
import com.zalverel.config.type.AdPlatform;
import com.zalverel.interfaces.IsAddedInterface;
import com.zalverel.tools.ads.AdPlace;
import com.zalverel.tools.ads.native_ads_list.facebook.NativeFacebookAdViewHolder;
import com.zalverel.ui.article.ArticleActivity;
import com.zalverel.utils.Utils;

public class AdFunctions {
    /**
     * Number of extra load attempts after the first Facebook native failure; with the check
     * newRetries <= 3, a failing ad is tried at most four times in total.
     */
    private static final int MAX_RETRIES_FOR_FACEBOOK = 3;
    /**
     * Wait in milliseconds before each Facebook native retry, i.e. 30 seconds.
     */
    private static final long DELAY_BETWEEN_RETRIES_FOR_FACEBOOK = 30000;

    /**
     * articleAd selects the native article unit when one is configured; adListener is used only on
     * the GAM path and isAddedInterface only on the Facebook native path. Inside ArticleActivity
     * only the article ad can be placed, except on GAM, which ignores both the activity and
     * articleAd.
     */
    public static void insertAd(Activity activity, final Context context, final ViewGroup adContainer, EventsTracker.AdPosition phoneBanner,
            boolean articleAd, final IsAddedInterface isAddedInterface, AdListener adListener) {
        // Both global switches are checked before any setting is read, so nothing is created when
        // ads are off.
        if(context == null || BaseApplication.shouldDisableAllKindOfAds()) return;

        final AdPlatform platform = AdSettings.instance().platform;
        if(platform == AdPlatform.DISABLED)
            return;

        String phoneBannerId = AdSettings.instance().phoneBannerUnitId;
        final String tabletBannerUnitId = AdSettings.instance().tabletBannerUnitId;
        final String nativeAdArticleId = AdSettings.instance().nativeAdArticleUnitId;
        final String nativeAdArticleType = AdSettings.instance().nativeAdArticleType;
        final int customAdArticleHeight = AdSettings.instance().nativeAdArticleHeight;
        // On tablets the tablet unit replaces the phone banner id for every later branch,
        // including the GDFP non-empty check and the GAM unit.
        if(Utils.isTablet(context)) {
            phoneBannerId = tabletBannerUnitId;
        }

        // GDFP requires a non-empty banner id even when it ends up showing the article unit
        // instead.
        if ((platform == AdPlatform.GDFP) && !phoneBannerId.isEmpty()) {

            // The article unit gets a multi-size request, so the server may fill a large banner, a
            // medium rectangle or a standard banner.
            if(nativeAdArticleId.length() > 0 && articleAd) {
                final PublisherAdView gdfpAdView = new PublisherAdView(activity);
                gdfpAdView.setAdSizes(AdSize.LARGE_BANNER, AdSize.MEDIUM_RECTANGLE, AdSize.BANNER);
                gdfpAdView.setAdUnitId(nativeAdArticleId);
                // Container visibility follows the result, so a failed request leaves no empty
                // space.
                gdfpAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        adContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        adContainer.setVisibility(View.VISIBLE);
                    }
                });
                PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
                gdfpAdView.loadAd(adRequest);
                // The view is attached right after loadAd; the container keeps whatever visibility
                // it had until a callback fires.
                adContainer.addView(gdfpAdView);
            } else if(!(activity instanceof ArticleActivity)) {
                loadBanner(platform, phoneBannerId, adContainer, phoneBanner);
            }
        } else if(platform == AdPlatform.ADMOB) {
            // For AdMob the article unit is loaded as an ordinary banner through loadBanner, not
            // as a native ad.
            if(nativeAdArticleId.length() > 0 && articleAd) {
                loadBanner(platform, nativeAdArticleId, adContainer, phoneBanner);
            } else if(phoneBannerId.length() > 0 && !(activity instanceof ArticleActivity)) {
                loadBanner(platform, phoneBannerId, adContainer, phoneBanner);
            }
        } else if (platform == AdPlatform.GAM) {
            // GAM always requests the adaptive banner and reports to the caller's listener.
            insertAdManagerAdaptiveBanner(context, adContainer, phoneBannerId, adListener);
        } else if(platform == AdPlatform.FACEBOOK) {
            if(nativeAdArticleId.length() > 0 && articleAd) {
                // Example: type "medium" with height 0 gives HEIGHT_120, which getFacebookAdView
                // maps to the small layout.
                NativeAdView.Type nativeAdViewType = getFacebookNativeHeight(nativeAdArticleType, customAdArticleHeight);

                LayoutInflater inflater = LayoutInflater.from(context);
                ViewGroup placementContent = getFacebookAdView(inflater, nativeAdViewType);
                // The layout was inflated without a parent, so MATCH_PARENT width and WRAP_CONTENT
                // height are given here.
                adContainer.addView(placementContent, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                // The retry count starts at 0 for this first attempt.
                loadFacebookNativeAd(activity, adContainer, phoneBanner, nativeAdArticleId, nativeAdViewType, 0, isAddedInterface);
            } else if(phoneBannerId.length() > 0 && !(activity instanceof ArticleActivity)) {
                loadBanner(platform, phoneBannerId, adContainer, phoneBanner);
            }
        }
    }

    /**
     * The container's own width decides the ad size. The unit id, sizes and listener are all set
     * before loadAd, so the listener receives the load result.
     */
    public static void insertAdManagerAdaptiveBanner(Context context, ViewGroup adContainer, String adUnitId, AdListener adListener) {
        AdManagerAdView adView = new AdManagerAdView(context);
        adContainer.addView(adView);
        adView.setAdUnitId(adUnitId);
        adView.setAdSizes(getAdaptiveAdSize(context, adContainer));

        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        adView.setAdListener(adListener);
        adView.loadAd(adRequest);
    }

    private static AdSize getAdaptiveAdSize(Context context, ViewGroup adContainer) {
        // The window manager's default display is there on every supported API level.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp and truncates; e.g. 1080 px at density 2.75 gives 392.7, cast to
        // 392 dp.
        int adWidth = (int) (adWidthPixels / density);
        // The SDK picks the banner height for this width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    /**
     * Each call creates a new NativeAd and a new view holder bound to the same container, so a
     * retry never reuses the failed request.
     */
    private static void loadFacebookNativeAd(final Context context, final ViewGroup adContainer, final EventsTracker.AdPosition adPosition, final String nativeAdId, final NativeAdView.Type nativeAdViewType, final int currentRetries, final IsAddedInterface isAddedInterface) {
        final NativeAd nativeAd = new NativeAd(context, nativeAdId);
        final NativeFacebookAdViewHolder nativeFacebookAdViewHolder = new NativeFacebookAdViewHolder(nativeAd, nativeAdViewType, adContainer);

        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Once the host fragment is no longer added, errors stop the retry chain and leave
                // the container as it is.
                if(!isAddedInterface.isFragmentAdded())
                    return;

                // Example: the first load fails with currentRetries 0, so retry 1 is scheduled;
                // after failures at retries 1, 2 and 3, newRetries becomes 4 and nothing further
                // happens.
                final int newRetries = currentRetries + 1;
                if(newRetries <= MAX_RETRIES_FOR_FACEBOOK) {
                    // The no-argument Handler posts to the looper of the thread running this
                    // callback, 30 seconds later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadFacebookNativeAd(context, adContainer, adPosition, nativeAdId, nativeAdViewType, newRetries, isAddedInterface);
                        }
                    }, DELAY_BETWEEN_RETRIES_FOR_FACEBOOK);

                    // The container is hidden only when a retry is scheduled; the final failure
                    // leaves its visibility unchanged.
                    adContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Any earlier view registration of this NativeAd is cleared before the holder sets
                // up its view.
                nativeAd.unregisterView();
                nativeFacebookAdViewHolder.initAdView();
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Clicks are reported as NATIVE with the caller's position and the unit id;
                // impressions are not tracked.
                EventsTracker.getTracker().trackAdClicked(EventsTracker.AdFormat.NATIVE, adPosition, nativeAdId);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        nativeAd.loadAd();
    }

    /**
     * Heights 300 and 400 use the large layout; every other type, including the 50, 100 and 120
     * heights, falls to the small one. Inflating with a null root leaves the layout params to the
     * caller.
     */
    public static ViewGroup getFacebookAdView(LayoutInflater inflater, NativeAdView.Type nativeAdViewType) {
        int layoutIdLarge = R.layout.item_fb_large_ad;
        int layoutIdSmall = R.layout.item_fb_small_ad;
        int layoutId;

        switch (nativeAdViewType) {
            case HEIGHT_400:
            case HEIGHT_300:
                layoutId = layoutIdLarge;
                break;
            case HEIGHT_120:
            case HEIGHT_100:
            case HEIGHT_50:
            default:
                layoutId = layoutIdSmall;
                break;
        }

        return (ViewGroup) inflater.inflate(layoutId, null, false);
    }

    /**
     * A non-zero customAdHeight always wins, and the type is then not read, so a null type is
     * tolerated in that case. With 0, "small", "medium" and "large" map to integer resources and
     * any other type returns 0. Example: ("large", 0) gives the large default resource, while
     * ("large", 250) gives 250.
     */
    public static int getAdmobNativeHeight(String nativeAdType, int customAdHeight) {
        int height = customAdHeight;
        if(height == 0 && nativeAdType.equals("small")) {
            height = AppResources.getInteger(R.integer.small_native_ad_default_height);
        } else if(height == 0 && nativeAdType.equals("medium")) {
            height = AppResources.getInteger(R.integer.medium_native_ad_default_height);
        } else if(height == 0 && nativeAdType.equals("large")) {
            height = AppResources.getInteger(R.integer.large_native_ad_default_height);
        }
        return height;
    }

    /**
     * Pairs each native size with its content-ad layout, its app-install layout and the type
     * string used in settings.
     */
    public enum AdMobNativeAd {

        SMALL(R.layout.item_admob_native_ad_small_content, R.layout.item_admob_native_ad_small_app_install, "small"),
        LARGE(R.layout.item_admob_native_ad_large_content, R.layout.item_admob_native_ad_large_app_install, "large");

        private final int contentLayoutId;
        private final int installLayoutId;
        private final String type;

        AdMobNativeAd(int contentLayoutId, int installLayoutId, String type){
            this.contentLayoutId = contentLayoutId;
            this.installLayoutId = installLayoutId;
            this.type = type;
        }

        public int getContentLayoutId() {
            return contentLayoutId;
        }

        public int getInstallLayoutId() {
            return installLayoutId;
        }

        /**
         * Scans all values for an exact, case-sensitive match; an unknown or null type gives
         * SMALL, so "medium" resolves to SMALL because no constant has that type.
         */
        public static AdMobNativeAd getByType(String type) {
            AdMobNativeAd result = null;
            for (AdMobNativeAd value : AdMobNativeAd.values()) {
                if(value.type.equals(type)) {
                    result = value;
                }
            }
            if(result == null)
                result = SMALL;
            return result;
        }
    }

    /**
     * Only the attribution container for the chosen size is made visible. setNativeAd runs after
     * every asset view is assigned and filled, so the ad is bound to views that are already
     * registered.
     */
    public static void populateAdmobContentAdView(NativeContentAd nativeContentAd, NativeContentAdView adView, AdMobNativeAd nativeAdType) {
        switch (nativeAdType){
            case SMALL:
                adView.findViewById(R.id.small_ad_attribution_container).setVisibility(View.VISIBLE);
                populateSmallAdmobContentAdView(nativeContentAd, adView);
                break;
            case LARGE:
                adView.findViewById(R.id.large_ad_attribution_container).setVisibility(View.VISIBLE);
                populateLargeAdmobContentAdView(nativeContentAd, adView);
                break;
        }
        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Reuses the small setup, then adds the headline and media views on top.
     */
    private static void populateLargeAdmobContentAdView(NativeContentAd nativeContentAd, NativeContentAdView adView) {
        populateSmallAdmobContentAdView(nativeContentAd, adView);

        adView.setHeadlineView(adView.findViewById(R.id.tvHeader));
        // The ViewStub is found only until its first inflate replaces it; a view that is populated
        // again falls back to mvAdmobImage.
        adView.setMediaView((com.google.android.gms.ads.formats.MediaView) ((adView.findViewById(R.id.mvAdmobImageStub) != null) ?
                        ((ViewStub) adView.findViewById(R.id.mvAdmobImageStub)).inflate() :
                        adView.findViewById(R.id.mvAdmobImage))
        );
        adView.setLogoView(adView.findViewById(R.id.ivLogo));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
    }

    /**
     * The advertiser slot tvBottomMain is filled with the ad's headline, not an advertiser name.
     */
    private static void populateSmallAdmobContentAdView(NativeContentAd nativeContentAd, NativeContentAdView adView) {
        adView.setAdvertiserView(adView.findViewById(R.id.tvBottomMain));
        adView.setCallToActionView(adView.findViewById(R.id.btnAction));
        adView.setBodyView(adView.findViewById(R.id.tvDescription));
        adView.setLogoView(adView.findViewById(R.id.ivLogo));

        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

        // isLogo records whether the ad has a logo; it drives both the image visibility and the
        // text placement below.
        boolean isLogo;
        ImageView imageView = (ImageView) adView.getLogoView();
        com.google.android.gms.ads.formats.NativeAd.Image logo = nativeContentAd.getLogo();

        if (logo == null) {
            isLogo = false;
        } else {
            isLogo = true;
        }

        if(isLogo) {
            imageView.setImageDrawable(logo.getDrawable());
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // Runs last so the layout rules match the logo's final visibility.
        placeAdmobBodyAndAdvertiser(adView, isLogo);
    }

    /**
     * Follows the same order as populateAdmobContentAdView: reveal the size's attribution
     * container, fill the assets, then call setNativeAd.
     */
    public static void populateAdmobInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView, AdMobNativeAd nativeAdType) {
        switch (nativeAdType) {
            case SMALL:
                adView.findViewById(R.id.small_ad_attribution_container).setVisibility(View.VISIBLE);
                populateSmallAdmobInstallAdView(nativeAppInstallAd, adView);
                break;
            case LARGE:
                adView.findViewById(R.id.large_ad_attribution_container).setVisibility(View.VISIBLE);
                populateLargeAdmobInstallAdView(nativeAppInstallAd, adView);
                break;
        }
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Builds on the small install layout, adding the media view, the store name in tvHeader and
     * the price in tvPrice.
     */
    private static void populateLargeAdmobInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        populateSmallAdmobInstallAdView(nativeAppInstallAd, adView);
        adView.setMediaView((com.google.android.gms.ads.formats.MediaView) ((adView.findViewById(R.id.mvAdmobImageStub) != null) ?
                        ((ViewStub) adView.findViewById(R.id.mvAdmobImageStub)).inflate() :
                        adView.findViewById(R.id.mvAdmobImage))
        );

        adView.setStoreView(adView.findViewById(R.id.tvHeader));
        adView.setPriceView(adView.findViewById(R.id.tvPrice));
        adView.findViewById(R.id.tvPrice).setVisibility(View.VISIBLE);

        CharSequence store = nativeAppInstallAd.getStore();
        // Store and price are shown only when they are non-null and non-empty, so a missing value
        // leaves no blank text.
        if(store != null && !store.toString().isEmpty()) {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(store);
        } else {
            adView.getStoreView().setVisibility(View.GONE);
        }

        CharSequence price = nativeAppInstallAd.getPrice();
        if(price != null && !price.toString().isEmpty()) {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(price);
        } else {
            adView.getPriceView().setVisibility(View.GONE);
        }
    }

    /**
     * The headline goes in tvBottomMain and the icon in ivLogo, the same slots the content layout
     * uses for the advertiser and the logo.
     */
    private static void populateSmallAdmobInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        adView.setCallToActionView(adView.findViewById(R.id.btnAction));
        adView.setBodyView(adView.findViewById(R.id.tvDescription));
        adView.setIconView(adView.findViewById(R.id.ivLogo));
        adView.setHeadlineView(adView.findViewById(R.id.tvBottomMain));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
    }

    /**
     * With a logo, body and advertiser are moved to the end of ivLogo; without one, they are
     * pinned to the parent's start edge.
     */
    private static void placeAdmobBodyAndAdvertiser(NativeContentAdView adView, boolean isLogo) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adView.getBodyView().getLayoutParams();
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) adView.getAdvertiserView().getLayoutParams();

        if(isLogo) {
            // From API 17 the start and end rules are used, which follow right-to-left layouts;
            // older versions only have left and right rules.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // A rule value of 0 removes the parent-start alignment so it cannot conflict with
                // END_OF.
                params2.addRule(RelativeLayout.ALIGN_PARENT_START, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_START, 0);
                params2.addRule(RelativeLayout.END_OF, R.id.ivLogo);
                params.addRule(RelativeLayout.END_OF, R.id.ivLogo);
            } else {
                params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                params2.addRule(RelativeLayout.RIGHT_OF, R.id.ivLogo);
                params.addRule(RelativeLayout.RIGHT_OF, R.id.ivLogo);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                params2.addRule(RelativeLayout.ALIGN_PARENT_START);
                params.addRule(RelativeLayout.ALIGN_PARENT_START);
            } else {
                params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
        }
        // Setting the params back makes the views request a new layout with the changed rules.
        adView.getBodyView().setLayoutParams(params);
        adView.getAdvertiserView().setLayoutParams(params2);
    }

    /**
     * Clearing the container first keeps a single native ad in it when a new one arrives.
     */
    private static void insertView(ViewGroup adContainer, View nativeAdView) {
        adContainer.setVisibility(View.VISIBLE);
        adContainer.removeAllViews();
        adContainer.addView(nativeAdView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Uses FULL_WIDTH with the height from getAdmobNativeHeight; an unknown type with no custom
     * height yields height 0.
     */
    private static AdSize getAdMobNativeAdArticleSize(String nativeAdType, int customAdArticleHeight) {
        return new AdSize(AdSize.FULL_WIDTH,  getAdmobNativeHeight(nativeAdType, customAdArticleHeight));
    }

    /**
     * A non-zero customAdHeight always gives HEIGHT_300, whatever the type. With 0, "small" gives
     * HEIGHT_100, "medium" gives HEIGHT_120, and "large" or any other type gives HEIGHT_300.
     */
    public static NativeAdView.Type getFacebookNativeHeight(String nativeAdType, int customAdHeight) {
        NativeAdView.Type nativeAdViewType = NativeAdView.Type.HEIGHT_300;
        if(customAdHeight == 0 && nativeAdType.equals("small")) {
            return NativeAdView.Type.HEIGHT_100;
        } else if(customAdHeight == 0 && nativeAdType.equals("medium")) {
            return NativeAdView.Type.HEIGHT_120;
        } else if(customAdHeight == 0 && nativeAdType.equals("large")) {
            return NativeAdView.Type.HEIGHT_300;
        }
        return nativeAdViewType;
    }

    /**
     * Only ADMOB, FACEBOOK and GDFP have banner loaders; any other platform, such as GAM, is
     * logged as an exception and no view is added.
     */
    public static void loadBanner(AdPlatform platform, final String bannerId, final ViewGroup adContainer, final EventsTracker.AdPosition adPosition) {
        if(platform == AdPlatform.ADMOB) {
            loadAdMobBanner(bannerId, adContainer, adPosition);
        } else if(platform == AdPlatform.FACEBOOK) {
            loadFbBanner(bannerId, adContainer, adPosition);
        } else if(platform == AdPlatform.GDFP) {
            loadGdfpBanner(bannerId, adContainer);
        } else {
            Crashlytics.logException(new Exception("No banner with this platform. Platform = " + platform));
        }
    }

    /**
     * Requests both the content and the app-install format from one loader; whichever format is
     * served is inflated with that size's matching layout and placed with insertView. Load results
     * go to adPlace as SUCCESS or FAIL rather than changing the container's visibility.
     */
    private static void loadAdmobAdvancedNativeAd(final Context context, final AdPlace adPlace, final String nativeAdId, final EventsTracker.AdPosition adPosition, final String type) {
        final ViewGroup adContainer = adPlace.getAdContainer();

        final AdMobNativeAd adMobNativeAd = AdMobNativeAd.getByType(type);

        AdLoader adloader = new AdLoader.Builder(context, nativeAdId)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        adPlace.loadFinished(AdPlace.LoadStatus.FAIL);
                    }

                    @Override
                    public void onAdOpened() {
                        // onAdOpened serves as the click signal for native ads.
                        EventsTracker.getTracker().trackAdClicked(EventsTracker.AdFormat.NATIVE, adPosition, nativeAdId);
                    }

                    @Override
                    public void onAdLoaded() {
                        adPlace.loadFinished(AdPlace.LoadStatus.SUCCESS);
                    }
                })
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                        NativeContentAdView adView =
                                (NativeContentAdView) LayoutInflater.from(context).inflate(AdMobNativeAd.getByType(type).getContentLayoutId(), null);
                        populateAdmobContentAdView(nativeContentAd, adView, adMobNativeAd);
                        insertView(adContainer, adView);
                    }
                })
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                        NativeAppInstallAdView adView =
                                (NativeAppInstallAdView) LayoutInflater.from(context).inflate(AdMobNativeAd.getByType(type).getInstallLayoutId(), null);
                        populateAdmobInstallAdView(nativeAppInstallAd, adView, adMobNativeAd);
                        insertView(adContainer, adView);
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        adloader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Uses the application context rather than an activity. The container must already have layout
     * params, since they are fetched here and changed to full width and wrap-content height.
     */
    private static void loadGdfpBanner(String adUnitId, final ViewGroup adContainer) {
        PublisherAdView gdfpAdView = new PublisherAdView(BaseApplication.getContext());
        gdfpAdView.setAdSizes(AdSize.SMART_BANNER);
        gdfpAdView.setAdUnitId(adUnitId);
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        adContainer.setLayoutParams(layoutParams);
        gdfpAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }
        });
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        gdfpAdView.loadAd(adRequest);
        adContainer.addView(gdfpAdView);

    }

    /**
     * Repeats the global ads check because loadBanner is public and can reach this without going
     * through insertAd.
     */
    private static void loadAdMobBanner(String bannerId, final ViewGroup adContainer, final EventsTracker.AdPosition adPosition) {
        if(BaseApplication.shouldDisableAllKindOfAds()) return;

        final PublisherAdView adView = new PublisherAdView(BaseApplication.getContext());
        adView.setAdUnitId(bannerId);
        adView.setAdSizes(AdSize.SMART_BANNER);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                EventsTracker.getTracker().trackAdClicked(EventsTracker.AdFormat.BANNER, adPosition, bannerId);
            }
        });
        // The extras bundle passes the user's personalisation choice to the AdMob adapter.
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, getAdMobBundle()).build();
        adView.loadAd(adRequest);
        adContainer.addView(adView);
    }

    private static void loadFbBanner(String bannerId, final ViewGroup adContainer, final EventsTracker.AdPosition adPosition) {

        // Tablets get the height-90 Facebook banner and phones the height-50 one.
        com.facebook.ads.AdSize adSize = (Utils.isTablet(BaseApplication.getContext())) ? com.facebook.ads.AdSize.BANNER_HEIGHT_90 : com.facebook.ads.AdSize.BANNER_HEIGHT_50;
        AdView fbBannerAd = new AdView(BaseApplication.getContext(), bannerId, adSize);
        // Added to the container before loading, so the view is already in place when onAdLoaded
        // makes the container visible.
        adContainer.addView(fbBannerAd);
        fbBannerAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) { adContainer.setVisibility(View.VISIBLE); }

            @Override
            public void onAdClicked(Ad ad) { EventsTracker.getTracker().trackAdClicked(EventsTracker.AdFormat.BANNER, adPosition, bannerId); }

            @Override
            public void onLoggingImpression(Ad ad) {}
        });
        fbBannerAd.loadAd();
    }

    /**
     * The preference "privacy_advertising" defaults to true; when the user has turned it off,
     * "npa" set to "1" asks AdMob for non-personalised ads. Otherwise the bundle is empty and the
     * request is unchanged.
     */
    public static Bundle getAdMobBundle() {
        Bundle extras = new Bundle();
        boolean privacy_advertising = AppPreferences.getValue("privacy_advertising", true);
        if(!privacy_advertising) {
            extras.putString("npa", "1");
        }
        return extras;
    }
}
