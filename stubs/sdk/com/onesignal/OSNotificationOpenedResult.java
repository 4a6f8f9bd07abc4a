// Stand-in for OneSignal 4.x OSNotificationOpenedResult: the notification the user opened.
package com.onesignal;

import org.json.JSONException;
import org.json.JSONObject;

public class OSNotificationOpenedResult {
    private final OSNotification notification;

    OSNotificationOpenedResult(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }

    /** {"notification": {"additionalData": {...}}}, which the app's handler reads. */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("notification", notification.toJSONObject());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
