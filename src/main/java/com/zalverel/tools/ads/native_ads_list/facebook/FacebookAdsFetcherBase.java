package com.zalverel.tools.ads.native_ads_list.facebook;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the counters shared by native ad fetchers and hands load results on to the registered
 * listeners.
 */
public abstract class FacebookAdsFetcherBase {

	protected WeakReference<Context> mContext;
	protected int mFetchFailCount;
	protected int mNoOfFetchedAds;

	private final List<FacebookListener> mAdNativeListeners = new ArrayList<>();
	private final List<String> mTestDeviceIds = new ArrayList<>();

	public FacebookAdsFetcherBase() {
	}

	/**
	 * Return the amount of ads already fetched
	 */
	public synchronized int getFetchedAdsCount() {
		return mNoOfFetchedAds;
	}

	/**
	 * Return the amount of ads fetching ads. Subclasses that keep a list of pending ads count
	 * that list instead.
	 */
	public synchronized int getFetchingAdsCount() {
		return mNoOfFetchedAds;
	}

	public List<String> getTestDeviceIds() {
		return mTestDeviceIds;
	}

	public void addTestDeviceId(String testDeviceId) {
		mTestDeviceIds.add(testDeviceId);
	}

	public synchronized void addListener(FacebookListener listener) {
		mAdNativeListeners.add(listener);
	}

	/**
	 * Resets the counters. Subclasses destroy their own ads after calling this.
	 */
	public synchronized void destroyAllAds() {
		mFetchFailCount = 0;
		mNoOfFetchedAds = 0;
	}

	/**
	 * Destroys every ad and forgets the listeners, so nothing is reported after this.
	 */
	public synchronized void release() {
		destroyAllAds();
		mAdNativeListeners.clear();
	}

	protected synchronized void onAdLoaded(int adIdx, Object ad) {
		for (FacebookListener listener : mAdNativeListeners) {
			listener.onAdLoaded(adIdx, ad);
		}
	}

	protected synchronized void onAdFailed(int adIdx, int errorCode, Object ad) {
		for (FacebookListener listener : mAdNativeListeners) {
			listener.onAdFailed(adIdx, errorCode, ad);
		}
	}

	public interface FacebookListener {
		void onAdLoaded(int adIdx, Object ad);

		void onAdsCountChanged();

		void onAdFailed(int adIdx, int errorCode, Object ad);
	}
}
