/*
 * Keeps an ordered list of native ad holders and drives their loading. setupAd registers a holder
 * and attaches a listener, and fetchAd posts the load to the main looper. The listener sends
 * success or error back into counters shared with the base class, then passes the result on
 * through the inherited onAdLoaded or onAdFailed. Once the failure count exceeds
 * MAX_FETCH_ATTEMPT, setupAd and fetchAd do nothing until a successful load resets the count.
 * Every method shown here except the constructor is synchronized on the fetcher.
 */
package com.zalverel.tools.ads.native_ads_list.facebook;

import android.content.Context;
import android.os.Handler;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.zalverel.config.AdSettings;
import com.zalverel.tools.EventsTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FacebookAdsFetcher extends FacebookAdsFetcherBase {

	public static final int PREFETCHED_ADS_SIZE = 2;
	public static final int MAX_FETCH_ATTEMPT = 4;

	private final String TAG = FacebookAdsFetcher.class.getCanonicalName();

	private List<NativeFacebookAdViewHolder> mPrefetchedAds;


	public FacebookAdsFetcher(Context context) {
		super();
		mPrefetchedAds = new ArrayList<>();
		mContext = new WeakReference<>(context);
	}

	/**
	 * Returns null for a negative index or one past the end of the list, so callers know to create
	 * a new holder.
	 */
	public synchronized NativeFacebookAdViewHolder getAdForIndex(int adIdx) {
		if (adIdx >= 0 && mPrefetchedAds.size() > adIdx) {
			return mPrefetchedAds.get(adIdx);
		}
		return null;
	}

	protected synchronized void fetchAd(final NativeFacebookAdViewHolder adView) {
		// With the limit at 4, work stops after five failures in a row, when the count reaches 5.
		if (mFetchFailCount > MAX_FETCH_ATTEMPT) {
			return;
		}
		Context ctx = mContext.get();
		if (ctx != null) {
			// The load runs on the main looper's thread whatever thread calls this. If the context
			// has already been collected, the call counts as a failure instead.
			new Handler(ctx.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					adView.getAd().loadAd();
				}
			});
		} else {
			mFetchFailCount++;
		}
	}



	protected synchronized void setupAd(final NativeFacebookAdViewHolder adView) {
		if (mFetchFailCount > MAX_FETCH_ATTEMPT) {
			return;
		}

		// The contains check keeps a holder that is passed twice from taking two slots in the
		// index list.
		if (!mPrefetchedAds.contains(adView)) {
			mPrefetchedAds.add(adView);
		}

		adView.getAd().setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError error) {
				onFailedToLoad(adView, error.getErrorCode());
			}

			@Override
			public void onAdLoaded(Ad ad) {
				onFetched(adView);
			}

			@Override
			public void onAdClicked(Ad ad) {
				EventsTracker.getTracker().trackAdClicked(
						EventsTracker.AdFormat.NATIVE,
						EventsTracker.AdPosition.NATIVE_LIST,
						AdSettings.instance().nativeAdUnitId);
			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}
		});
	}

	private synchronized void onFetched(NativeFacebookAdViewHolder adView) {
		mFetchFailCount = 0;
		mNoOfFetchedAds++;
		adView.initAdView();
		// The reported position is the success ordinal counted from 0. For example, the third
		// counted success reports 2.
		onAdLoaded(mNoOfFetchedAds -1, adView);
	}

	private synchronized void onFailedToLoad(NativeFacebookAdViewHolder ad, int errorCode) {
		mFetchFailCount++;
		// The count is clamped at zero. The holder is then removed, so the indices of later
		// holders shift down by one.
		mNoOfFetchedAds = Math.max(mNoOfFetchedAds-1, 0);

		mPrefetchedAds.remove(ad);
		ad.getAd().destroy();

		// The reported position is -1 when the count is zero. The wrapper's onAdFailed clamps it
		// back to 0.
		onAdFailed(mNoOfFetchedAds - 1, errorCode, ad);
	}

	@Override
	public synchronized int getFetchingAdsCount(){
		return mPrefetchedAds.size();
	}

	@Override
	public synchronized void destroyAllAds(){
		super.destroyAllAds();

		for(NativeFacebookAdViewHolder ad:mPrefetchedAds){
			ad.getAd().destroy();
		}
		mPrefetchedAds.clear();
	}
}
