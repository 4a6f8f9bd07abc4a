/*
 * Sets up process-wide state when the app starts and tracks activity lifecycle events in shared
 * static fields. onCreate publishes the application context and instance, starts Koin with the app
 * modules and initializes PianoClient. It initializes the remaining SDKs only when no welcome
 * screen is configured or the user has already confirmed it, then clears the launcher badge. Every
 * activity lifecycle callback overwrites lifeCycle, and onTrimMemory sets wasInBackground when the
 * last recorded event was a stop.
 */
package com.zalverel.application

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.os.Bundle

import androidx.multidex.MultiDexApplication

import com.Phoblographer.android.R
import com.zalverel.config.Config
import com.zalverel.data.database.AppDatabase
import com.zalverel.di.koinModules
import com.zalverel.tools.MySharedPreferences
import com.zalverel.tools.PianoClient
import com.zalverel.utils.SdkInitializer
import com.onesignal.shortcutbadger.ShortcutBadger

import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.androidx.fragment.koin.fragmentFactory
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class BaseApplication : MultiDexApplication(), Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {


    companion object {
        @JvmStatic
        lateinit var context: Context
            private set

        @JvmStatic
        lateinit var instance: BaseApplication
            private set

        var wasInBackground = false

        @JvmStatic
        var lifeCycle = LifeCycle.CREATE
            private set

        @JvmStatic
        fun shouldDisableAllKindOfAds(): Boolean {
            return AppResources.getBoolean(R.bool.disable_advertising)
        }

        fun getDatabase(): AppDatabase {
            return AppDatabase.getInstance(context)
        }

        fun activityResumed() {}

        fun activityPaused() {}
    }

    enum class LifeCycle {
        CREATE,
        START,
        RESUME,
        PAUSE,
        STOP,
        DESTROY
    }

    override fun onCreate() {
        super.onCreate()

        context = applicationContext
        instance = this
        registerActivityLifecycleCallbacks(this)

        startKoin {
            androidContext(this@BaseApplication)
            androidLogger(Level.ERROR)
            fragmentFactory()
            modules(koinModules)
        }

        PianoClient.initialize(this)

        // A loaded Config takes priority over the bundled resource value.
        val welcomeScreenUrl = if (Config.isLoaded()) {
            Config.instance().welcomeScreenUrl
        } else {
            AppResources.getString(R.string.welcome_screen_url)
        }

        val preferences = MySharedPreferences(applicationContext)
        if (welcomeScreenUrl.isEmpty() || preferences.preferenceWelcomeScreenConfirmPressed) {
            SdkInitializer.init(this, preferences.preferencesPush)
        }

        ShortcutBadger.removeCount(context)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        wasInBackground = false
        lifeCycle = LifeCycle.CREATE
    }

    override fun onActivityStarted(activity: Activity) {
        lifeCycle = LifeCycle.START
    }

    override fun onActivityResumed(activity: Activity) {
        lifeCycle = LifeCycle.RESUME
    }

    override fun onActivityPaused(activity: Activity) {
        lifeCycle = LifeCycle.PAUSE
    }

    override fun onActivityStopped(activity: Activity) {
        lifeCycle = LifeCycle.STOP
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // Creating or destroying any activity resets the background flag, so it stays true only
        // until the next such event.
        wasInBackground = false
        lifeCycle = LifeCycle.DESTROY
    }

    override fun onTrimMemory(level: Int) {
        // Any trim level counts, as long as the last recorded event was a stop.
        if (lifeCycle == LifeCycle.STOP) wasInBackground = true
        super.onTrimMemory(level)
    }
}
