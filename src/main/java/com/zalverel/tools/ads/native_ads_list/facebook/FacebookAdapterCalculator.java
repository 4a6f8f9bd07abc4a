package com.zalverel.tools.ads.native_ads_list.facebook;

/**
 * Maps positions between the wrapped content list and the list with ads.
 * Ad number k (from 0) sits at wrapper position firstAdIndex + k * (noOfDataBetweenAds + 1):
 * firstAdIndex content rows come before the first ad and noOfDataBetweenAds rows between two ads.
 * For example, with firstAdIndex 2 and noOfDataBetweenAds 2 the rows are c0 c1 AD c2 c3 AD c4 ...
 * An ad is published only if it has a prepared ad (fetching count), is under limitOfAds and the
 * content before it exists.
 */
public class FacebookAdapterCalculator {

    private int mNoOfDataBetweenAds;
    private int mFirstAdIndex;
    private int mLimitOfAds;

    public FacebookAdapterCalculator() {
    }

    public void setNoOfDataBetweenAds(int noOfDataBetweenAds) {
        mNoOfDataBetweenAds = noOfDataBetweenAds;
    }

    public void setFirstAdIndex(int firstAdIndex) {
        mFirstAdIndex = firstAdIndex;
    }

    public void setLimitOfAds(int limitOfAds) {
        mLimitOfAds = limitOfAds;
    }

    /**
     * Index of the ad at the given wrapper position, or of the last ad slot before it.
     * Returns -1 for positions before the first ad.
     */
    public int getAdIndex(int position) {
        if (position < mFirstAdIndex) {
            return -1;
        }
        return (position - mFirstAdIndex) / (mNoOfDataBetweenAds + 1);
    }

    /**
     * Content position shown at the given wrapper position: the position minus the ads published
     * before it.
     */
    public int getOriginalContentPosition(int position, int fetchingAdsCount, int sourceItemCount) {
        int adsBefore = getAdIndex(position - 1) + 1;
        int adsPublished = getAdsCountToPublish(fetchingAdsCount, sourceItemCount);
        return position - Math.min(adsBefore, adsPublished);
    }

    /**
     * Number of ads shown for a content list of sourceItemCount rows. Ad k needs the
     * firstAdIndex + k * noOfDataBetweenAds content rows before it; an ad may follow the last row.
     */
    public int getAdsCountToPublish(int fetchingAdsCount, int sourceItemCount) {
        if (sourceItemCount < mFirstAdIndex) {
            return 0;
        }
        int adsFitting = (sourceItemCount - mFirstAdIndex) / mNoOfDataBetweenAds + 1;
        return Math.max(0, Math.min(adsFitting, Math.min(fetchingAdsCount, mLimitOfAds)));
    }

    /**
     * True when the position is an ad slot whose ad is prepared and under the limit.
     */
    public boolean canShowAdAtPosition(int position, int fetchingAdsCount) {
        int adIndex = getAdIndex(position);
        return isAdSlot(position) && adIndex < fetchingAdsCount && adIndex < mLimitOfAds;
    }

    /**
     * True when the list reaches the slot of the last prepared ad (or a later slot) and the limit
     * allows another ad, so the next ad is prepared one slot ahead. Once that ad is added the
     * same position no longer asks for one.
     */
    public boolean hasToFetchAd(int position, int fetchingAdsCount) {
        return isAdSlot(position)
                && fetchingAdsCount < mLimitOfAds
                && getAdIndex(position) >= fetchingAdsCount - 1;
    }

    /**
     * Wrapper position of the ad with the given index.
     */
    public int translateAdToWrapperPosition(int adIndex) {
        return mFirstAdIndex + adIndex * (mNoOfDataBetweenAds + 1);
    }

    private boolean isAdSlot(int position) {
        return position >= mFirstAdIndex && (position - mFirstAdIndex) % (mNoOfDataBetweenAds + 1) == 0;
    }
}
