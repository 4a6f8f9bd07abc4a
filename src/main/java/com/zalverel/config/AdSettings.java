/*
 * Holds the advertising section of the remote configuration: unit ids per ad format and device,
 * placement positions, display intervals and per-format subscription show flags. Config.instance()
 * parses the whole config JSON into this class, so its keys are read from the top level of that
 * JSON. instance() then caches the parsed object, and validateFields() runs each string, interval
 * and enum field through the inherited checkAndConfigure.
 */
package com.zalverel.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalverel.config.type.AdPlatform;
import com.zalverel.config.type.AdPosition;

public class AdSettings extends ConfigBase {

    @SerializedName("android_admob_app_id") public String admobAppId;
    @SerializedName("advertising_platform") public AdPlatform platform;
    @SerializedName("privacy_policy_url") public String privacyPolicyUrl;
    @SerializedName("android_native_ad_unit_id") public String nativeAdUnitId;
    @SerializedName("android_phone_banner_unit_id") public String phoneBannerUnitId;
    @SerializedName("android_tablet_banner_unit_id") public String tabletBannerUnitId;
    @SerializedName("android_banner_position") public AdPosition bannerPosition;
    @SerializedName("android_interstitial_unit_id") public String interstitialUnitId;
    @SerializedName("android_native_ad_article_unit_id") public String nativeAdArticleUnitId;
    @SerializedName("android_native_ad_article_position") public AdPosition nativeAdArticlePosition;
    @SerializedName("android_native_ad_article_height") public int nativeAdArticleHeight;
    @SerializedName("android_native_ad_interval") public int nativeAdInterval;
    @SerializedName("android_interstitial_interval") public int interstitialInterval;
    @SerializedName("android_native_ad_type") public String nativeAdType;
    @SerializedName("android_native_ad_article_type") public String nativeAdArticleType;
    @SerializedName("android_native_ad_article_app_subscription_show") public boolean nativeAdArticleShow;
    @SerializedName("android_phone_banner_app_subscription_show") public boolean isPhoneBannerAdShow;
    @SerializedName("android_tablet_banner_app_subscription_show") public boolean isTabletBannerAdShow;
    @SerializedName("android_interstitial_app_subscription_show") public boolean interstitialAdShow;

    /**
     * Static, so Gson leaves it out of parsing by default; it serves only as the cache for
     * instance().
     */
    @Expose
    public static AdSettings instance;

    /**
     * Copies Config.instance().adSettings on first use and returns that object afterwards.
     * Config.instance() returns null when no config JSON is stored, and the field access here
     * would then throw, so the config must be saved before this is called.
     */
    public static AdSettings instance() {
        if (instance == null)
            instance = Config.instance().adSettings;
        return instance;
    }

    /**
     * The enum fields get DISABLED as the second argument. nativeAdArticleHeight and the four
     * boolean show flags are not passed through, so they keep whatever Gson assigned, which is
     * false or 0 when the key is absent.
     */
    @Override
    public void validateFields() {
        admobAppId = checkAndConfigure(admobAppId);
        platform = checkAndConfigure(platform, AdPlatform.DISABLED);
        privacyPolicyUrl = checkAndConfigure(privacyPolicyUrl);
        nativeAdUnitId = checkAndConfigure(nativeAdUnitId);
        phoneBannerUnitId = checkAndConfigure(phoneBannerUnitId);
        tabletBannerUnitId = checkAndConfigure(tabletBannerUnitId);
        interstitialUnitId = checkAndConfigure(interstitialUnitId);
        nativeAdArticleUnitId = checkAndConfigure(nativeAdArticleUnitId);
        nativeAdInterval = checkAndConfigure(nativeAdInterval);
        interstitialInterval = checkAndConfigure(interstitialInterval);
        nativeAdType = checkAndConfigure(nativeAdType);
        nativeAdArticleType = checkAndConfigure(nativeAdArticleType);
        bannerPosition = checkAndConfigure(bannerPosition, AdPosition.DISABLED);
        nativeAdArticlePosition = checkAndConfigure(nativeAdArticlePosition, AdPosition.DISABLED);
    }

}
