/*
 * Chooses the fragment for an endpoint: a NativeEndpointFragment when the post settings list type
 * is NATIVE and the navigation type is neither COMMENTS nor LINK, otherwise a WebEndpointFragment
 * that loads the endpoint as a URL. The public overloads default isFirstPagerTab to false and the
 * listener to null.
 */
package com.zalverel.fragment;

import androidx.fragment.app.Fragment;

import com.zalverel.config.PostSettings;
import com.zalverel.config.type.ListType;
import com.zalverel.config.type.NavigationType;
import com.zalverel.listener.NativeFunctionsListener;
import com.zalverel.ui.endpoint.NativeEndpointFragment;
import com.zalverel.ui.endpoint.WebEndpointFragment;

public class EndpointFragmentFactory {
    public static Fragment getFragment(NavigationType type, String endpoint) {
        return getFragment(type, endpoint, false, null);
    }

    public static Fragment getFragment(NavigationType type, String endpoint, boolean isFirstPagerTab) {
        return getFragment(type, endpoint, isFirstPagerTab, null);
    }

    public static Fragment getFragment(NavigationType type, String endpoint, NativeFunctionsListener listener) {
        return getFragment(type, endpoint, false, listener);
    }

    private static Fragment getFragment(NavigationType type, String endpoint, boolean isFirstPagerTab, NativeFunctionsListener listener) {
        // For example, a NATIVE list with type COMMENTS still gets a web fragment. The native
        // builder gets no listener, so a listener passed in reaches only web fragments.
        if (PostSettings.instance().type == ListType.NATIVE && type != NavigationType.COMMENTS && type != NavigationType.LINK) {
            return new NativeEndpointFragment.Builder()
                    .setEndpoint(endpoint)
                    .setType(type)
                    .setFirstPagerTab(isFirstPagerTab)
                    .build();
        } else {
            return new WebEndpointFragment.Builder()
                    .setUrl(endpoint)
                    .setType(type)
                    .setFirstPagerTab(isFirstPagerTab)
                    .setNativeFunctionsListener(listener)
                    .build();
        }
    }
}
