// Stand-in for the ad SDK's initialization callback.
package com.ironsource.mediationsdk.sdk

interface InitializationListener {
    fun onInitializationComplete()
}
