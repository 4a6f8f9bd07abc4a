// Stand-in for Meta Audience Network's com.facebook.ads.Ad: the type the listeners receive.
package com.facebook.ads;

public interface Ad {
}
