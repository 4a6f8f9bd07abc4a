/*
 * Base activity that styles each screen from the loaded configuration and ties the shake listener
 * and download manager to the foreground activity. onResume hands this instance to both and starts
 * shake listening, and onPause stops it, so only the resumed activity receives shakes.
 */
package com.zalverel.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import com.zalverel.config.Config
import com.zalverel.listener.ShakeSensorListener
import com.zalverel.tools.ZalverelDownloadManager
import com.zalverel.utils.ToolbarUtils
import com.zalverel.utils.Utils

abstract class BaseFragmentActivity: AppCompatActivity() {
    override fun onResume() {
        super.onResume()
        ShakeSensorListener.setActivity(this)
        ShakeSensorListener.startShakeListener()
        ZalverelDownloadManager.getDownloadManager().setCurrentActivity(this)
    }

    override fun onPause() {
        super.onPause()
        ShakeSensorListener.stopShakeListner()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A failure inside the framework onCreate is printed and swallowed, so the configuration
        // steps below still get their chance to run.
        try {
            super.onCreate(savedInstanceState)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Without a loaded configuration, orientation, layout direction and status bar all keep
        // their defaults.
        if(!Config.isLoaded()) return

        if (Config.instance().lockOrientation) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        if(Config.instance().rtlEnabled) {
            ViewCompat.setLayoutDirection(window.decorView, ViewCompat.LAYOUT_DIRECTION_RTL)
        }

        ShakeSensorListener.setActivity(this)

        val backColor = ToolbarUtils.getBackgroundColor()
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // The status bar gets a darkened toolbar color; drawing system bar backgrounds and
            // dropping translucency are needed for statusBarColor to show.
            window.statusBarColor = Utils.getDarkenColor(backColor)
        }
    }
}
