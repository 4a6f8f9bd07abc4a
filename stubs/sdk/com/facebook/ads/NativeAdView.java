// Stand-in for Meta Audience Network's com.facebook.ads.NativeAdView: only its template heights,
// which the app uses to pick and size its own native ad layouts.
package com.facebook.ads;

public class NativeAdView {
    public enum Type {
        HEIGHT_50,
        HEIGHT_100,
        HEIGHT_120,
        HEIGHT_300,
        HEIGHT_400
    }
}
