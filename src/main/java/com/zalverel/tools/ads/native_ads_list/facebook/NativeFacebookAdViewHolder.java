package com.zalverel.tools.ads.native_ads_list.facebook;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.Phoblographer.android.R;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a native ad together with the container its layout (from AdFunctions.getFacebookAdView)
 * lives in. initAdView fills that layout once the ad has loaded.
 */
public class NativeFacebookAdViewHolder {

    private final NativeAd mAd;
    private final NativeAdView.Type mType;
    private final ViewGroup mAdViewContainer;

    public NativeFacebookAdViewHolder(NativeAd ad, NativeAdView.Type type, ViewGroup adViewContainer) {
        mAd = ad;
        mType = type;
        mAdViewContainer = adViewContainer;
    }

    public NativeAd getAd() {
        return mAd;
    }

    public ViewGroup getAdViewContainer() {
        return mAdViewContainer;
    }

    /**
     * Writes the ad's texts into the layout, shows the attribution and AdChoices of the layout's
     * size, and registers the container for interaction. The large layout (heights 300 and 400)
     * also holds the header and the media view; it includes the small layout's views.
     */
    public void initAdView() {
        boolean isLarge = mType == NativeAdView.Type.HEIGHT_300 || mType == NativeAdView.Type.HEIGHT_400;

        TextView tvBottomMain = mAdViewContainer.findViewById(R.id.tvBottomMain);
        TextView tvDescription = mAdViewContainer.findViewById(R.id.tvDescription);
        TextView btnAction = mAdViewContainer.findViewById(R.id.btnAction);
        TextView tvSponsored = mAdViewContainer.findViewById(R.id.tvSponsored);
        ImageView ivLogo = mAdViewContainer.findViewById(R.id.ivLogo);

        tvBottomMain.setText(mAd.getAdHeadline());
        tvDescription.setText(mAd.getAdBodyText());
        btnAction.setText(mAd.getAdCallToAction());
        tvSponsored.setText(mAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(tvBottomMain);
        clickableViews.add(btnAction);

        MediaView mediaView = null;
        ViewGroup adChoicesContainer;
        if (isLarge) {
            TextView tvHeader = mAdViewContainer.findViewById(R.id.tvHeader);
            tvHeader.setText(mAd.getAdHeadline());
            clickableViews.add(tvHeader);

            // The stub keeps its id on the inflated view, so a second call finds the media view.
            View mediaStub = mAdViewContainer.findViewById(R.id.mvFacebookImageStub);
            if (mediaStub instanceof ViewStub) {
                ((ViewStub) mediaStub).setInflatedId(R.id.mvFacebookImageStub);
                mediaStub = ((ViewStub) mediaStub).inflate();
            }
            mediaView = (MediaView) mediaStub;

            mAdViewContainer.findViewById(R.id.large_ad_attribution_container).setVisibility(View.VISIBLE);
            adChoicesContainer = mAdViewContainer.findViewById(R.id.large_ad_choices_container);
        } else {
            mAdViewContainer.findViewById(R.id.small_ad_attribution_container).setVisibility(View.VISIBLE);
            adChoicesContainer = mAdViewContainer.findViewById(R.id.small_ad_choices_container);
        }

        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(new AdChoicesView(mAdViewContainer.getContext(), mAd));

        mAd.registerViewForInteraction(mAdViewContainer, mediaView, ivLogo, clickableViews);
    }
}
