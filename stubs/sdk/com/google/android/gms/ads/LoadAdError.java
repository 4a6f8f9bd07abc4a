// Stand-in for Google Mobile Ads' LoadAdError: the error type of the newer load callbacks.
// The stand-in ads never fail, so it carries nothing.
package com.google.android.gms.ads;

public class LoadAdError {
}
