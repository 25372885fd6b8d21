// Stand-in for the Unity Ads SDK: initialisation completes at once, no ad is shown.
package com.unity3d.ads

import android.app.Activity
import android.content.Context

interface IUnityAdsInitializationListener {
    fun onInitializationComplete()
    fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError, message: String)
}

object UnityAds {
    enum class UnityAdsInitializationError

    fun initialize(context: Context, gameId: String, testMode: Boolean, listener: IUnityAdsInitializationListener) =
        listener.onInitializationComplete()

    fun show(activity: Activity, placementId: String) {}
}
