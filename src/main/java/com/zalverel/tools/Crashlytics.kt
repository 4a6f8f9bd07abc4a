/*
 * Records an exception with Firebase Crashlytics through a static helper, and writes an Android
 * error log entry instead if recording itself throws.
 */
package com.zalverel.tools

import android.util.Log

import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlin.jvm.JvmStatic

class Crashlytics {

    companion object {
        @JvmStatic
        fun logException(e: Exception) {
            try {
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (error: Exception) {
                error.message?.let { Log.e("Crashlytics log", it) }
            }
        }
    }
}
