// Stand-in for Meta Audience Network's com.facebook.ads.AdError: the error handed to onError.
package com.facebook.ads;

public class AdError {
    private final int errorCode;

    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
