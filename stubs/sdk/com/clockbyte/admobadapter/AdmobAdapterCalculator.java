// Stand-in for the admobadapter library's AdmobAdapterCalculator: maps between positions in a list
// with ad rows mixed in and positions in the wrapped content list.
//
// Layout: the first ad row comes after firstAdIndex content items, and one more after every
// noOfDataBetweenAds content items, so ad k sits at list position
// firstAdIndex + k * (noOfDataBetweenAds + 1). Ad k is published only while there are at least
// firstAdIndex + k * noOfDataBetweenAds content items, ads 0..k have been requested
// (fetchedAdsCount > k), and k < limitOfAds. An empty content list shows no ads.
// Example, firstAdIndex = 2, noOfDataBetweenAds = 3, 8 items, 5 ads fetched:
// C0 C1 A0 C2 C3 C4 A1 C5 C6 C7 A2  (ad 2 needs 2 + 2*3 = 8 items: published, as the last row).
package com.clockbyte.admobadapter;

public class AdmobAdapterCalculator {
    private int noOfDataBetweenAds = 10;
    private int firstAdIndex = 0;
    private int limitOfAds = 3;

    public int getNoOfDataBetweenAds() {
        return noOfDataBetweenAds;
    }

    public void setNoOfDataBetweenAds(int noOfDataBetweenAds) {
        this.noOfDataBetweenAds = noOfDataBetweenAds;
    }

    public int getFirstAdIndex() {
        return firstAdIndex;
    }

    public void setFirstAdIndex(int firstAdIndex) {
        this.firstAdIndex = firstAdIndex;
    }

    public int getLimitOfAds() {
        return limitOfAds;
    }

    public void setLimitOfAds(int limitOfAds) {
        this.limitOfAds = limitOfAds;
    }

    /** True when the list position is the slot of some ad, published or not. */
    private boolean isAdSlot(int position) {
        return position >= firstAdIndex && (position - firstAdIndex) % (noOfDataBetweenAds + 1) == 0;
    }

    /**
     * Index of the ad whose slot is at this list position, or of the last ad slot before it; -1 before
     * the first slot.
     */
    public int getAdIndex(int position) {
        if (position < firstAdIndex) return -1;
        return (position - firstAdIndex) / (noOfDataBetweenAds + 1);
    }

    /** List position of the ad with the given index. */
    public int translateAdToWrapperPosition(int adIndex) {
        return firstAdIndex + adIndex * (noOfDataBetweenAds + 1);
    }

    /** How many ads the list shows for this many requested ads and content items. */
    public int getAdsCountToPublish(int fetchedAdsCount, int sourceItemCount) {
        if (sourceItemCount <= 0 || sourceItemCount < firstAdIndex) return 0;
        int slots = (sourceItemCount - firstAdIndex) / noOfDataBetweenAds + 1;
        return Math.max(0, Math.min(slots, Math.min(fetchedAdsCount, limitOfAds)));
    }

    /** Content position of a non-ad list position: the position less the ads shown before it. */
    public int getOriginalContentPosition(int position, int fetchedAdsCount, int sourceItemCount) {
        int adsBefore = position <= firstAdIndex ? 0 : (position - firstAdIndex - 1) / (noOfDataBetweenAds + 1) + 1;
        return position - Math.min(adsBefore, getAdsCountToPublish(fetchedAdsCount, sourceItemCount));
    }

    /** True when this list position shows an ad: it is an ad slot whose ad is requested and allowed. */
    public boolean canShowAdAtPosition(int position, int fetchedAdsCount) {
        if (!isAdSlot(position)) return false;
        int adIndex = getAdIndex(position);
        return adIndex < fetchedAdsCount && adIndex < limitOfAds;
    }

    /**
     * True when the list has reached the slot of the next ad to request: the slot's ad index equals
     * the number requested so far and is within the limit.
     */
    public boolean hasToFetchAd(int position, int fetchingAdsCount) {
        if (!isAdSlot(position)) return false;
        int adIndex = getAdIndex(position);
        return adIndex == fetchingAdsCount && adIndex < limitOfAds;
    }
}
