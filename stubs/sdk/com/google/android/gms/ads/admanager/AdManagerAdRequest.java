// Stand-in for Google Mobile Ads' admanager.AdManagerAdRequest: built and handed to a load; its
// contents change nothing.
package com.google.android.gms.ads.admanager;

public final class AdManagerAdRequest {
    private AdManagerAdRequest() {
    }

    public static final class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
