/*
 * Counts resumes and asks its AdsProvider to show an ad on every third resume, or at once when
 * forced.
 */
package ads

import android.app.Activity
import javax.inject.Inject
import javax.inject.Singleton

fun interface AdsProvider {
    fun show(activity: Activity)
}

@Singleton
class AdsHelper(val adsProvider: AdsProvider) {

    @Inject
    constructor(provider: UnityAdsProvider) : this(provider as AdsProvider)

    private var resumes = 0

    fun onResumeTracking(activity: Activity, showNow: Boolean) {
        // The counter rises even when showNow is true.
        if (++resumes % 3 == 0 || showNow) adsProvider.show(activity)
    }
}
