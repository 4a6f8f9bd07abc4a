/*
 * Reads and writes a few app flags and a stored subscription set through AppPreferences, keyed by
 * the constant strings below. The wrapped context goes to the superclass and is not used by these
 * methods. Push and "all" default to true when unset, and the welcome-screen flag defaults to
 * false.
 */
package com.zalverel.tools;

import android.content.Context;
import android.content.ContextWrapper;

import com.android.billingclient.api.Purchase;
import com.zalverel.application.AppPreferences;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MySharedPreferences extends ContextWrapper {

    private final String preferences_push_enabled = "is_push_enabled";
    private final String preferences_subscription_order_ids = "subscription_order_ids";
    private final String preferences_all_enabled = "is_all_enabled";
    private final String submitted_welcome_screen = "welcome_screen_is_submitted";

    public MySharedPreferences(Context base) {
        super(base);
    }

    public Boolean getPreferencesPush() {
        return AppPreferences.getValue(preferences_push_enabled, true);
    }

    public boolean getPreferenceWelcomeScreenConfirmPressed(){
        return AppPreferences.getValue(submitted_welcome_screen, false);
    }

    /**
     * Only ever sets the flag to true; nothing here clears it.
     */
    public void setPreferenceWelcomeScreenPressed(){
        AppPreferences.putValue(submitted_welcome_screen, true);
    }

    public void setPreferencesPush(Boolean isPushEnabled) {
        AppPreferences.putValue(preferences_push_enabled, isPushEnabled);
    }

    /**
     * Merges rather than replaces: each purchase's getSku value is added to the stored set, so
     * entries are never removed and duplicates collapse. An empty list writes the existing set
     * back unchanged.
     */
    public void setPreferencesSubscriptionOrderIdsFromPurchases(List<? extends Purchase> purchases) {
        Set<String> subscriptionIds = getPreferencesSubscriptionOrderIds();
        for (Purchase subscription: purchases) {
            subscriptionIds.add(subscription.getSku());
        }
        AppPreferences.putValue(preferences_subscription_order_ids, subscriptionIds);
    }

    public Set<String> getPreferencesSubscriptionOrderIds() {
        return AppPreferences.getValue(preferences_subscription_order_ids, new HashSet<String>());
    }

    public Boolean getPreferencesAll() {
        return AppPreferences.getValue(preferences_all_enabled, true);
    }

    public void setPreferencesAll(Boolean isAllNeeded) {
        AppPreferences.putValue(preferences_all_enabled, isAllNeeded);
    }
}
