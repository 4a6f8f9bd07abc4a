// Stand-in for Google Analytics v4 Tracker: records in memory every hit sent, readable by tests.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    /** Key under which a sent hit records the screen name set at that time. */
    public static final String SCREEN_NAME = "screenName";

    private final String trackingId;
    private final List<Map<String, String>> sentHits = new ArrayList<>();
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (screenName != null) {
            hit.put(SCREEN_NAME, screenName);
        }
        sentHits.add(hit);
    }

    /** Tests: the id the tracker was made with. */
    public String getTrackingId() {
        return trackingId;
    }

    /** Tests: every hit sent so far (see HitBuilders for its keys), oldest first. */
    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<>(sentHits);
    }
}
