/*
 * Defines four fixed integer request codes, 500 to 503, for login, OAuth, welcome and
 * subscription.
 */
package com.zalverel.tools;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AccessRequest {
    int LOGIN = 500;
    int OAUTH = 501;
    int WELCOME = 502;
    int SUBSCRIPTION = 503;
}
