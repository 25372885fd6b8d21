/*
 * Shows a fixed interstitial placement through Unity Ads, but only after the initialization
 * listener has set state to true.
 */
package ads

import android.app.Activity
import android.content.Context
import com.renvavel.app.wallpaper.R
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UnityAdsProvider @Inject constructor(@ApplicationContext val context: Context) : AdsProvider {

    val gameId = context.getString(R.string.unity_game_id)

    val initialState: Boolean? = null
    /**
     * Starts as null; both null and false make show do nothing.
     */
    var state = initialState

    override fun show(activity: Activity) {
        if (state == true) UnityAds.show(activity, "Interstitial_Android")
    }
}

/**
 * Writes the result of Unity Ads initialization into the provider it was given: true on success,
 * false on failure.
 */
class UnityInitializationListener(private val provider: UnityAdsProvider) : IUnityAdsInitializationListener {

    override fun onInitializationComplete() {
        provider.state = true
    }

    override fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError, message: String) {
        provider.state = false
    }
}
