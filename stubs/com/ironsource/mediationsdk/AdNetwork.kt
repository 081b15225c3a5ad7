// Stand-in for the ad SDK: no ads are served. Ads are enabled once it is initialised; a rewarded
// ad is loaded, and its reward granted, only when a test sets loaded and rewarded.
package com.ironsource.mediationsdk

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.ironsource.mediationsdk.sdk.InitializationListener

object AdNetwork {

    var enabled = false

    var loaded = false

    var rewarded = false

    fun init(listener: InitializationListener) {
        enabled = true
        listener.onInitializationComplete()
    }

    /** Shows the rewarded ad and answers whether its reward was earned. */
    fun showRewardedAd(onClosed: (Boolean) -> Unit) = onClosed(loaded && rewarded)

    /** The banner's placeholder. */
    fun createBanner(context: Context): View = TextView(context).apply {
        text = "Ad"
        gravity = Gravity.CENTER
        minHeight = 100
        setBackgroundColor(Color.LTGRAY)
    }
}
