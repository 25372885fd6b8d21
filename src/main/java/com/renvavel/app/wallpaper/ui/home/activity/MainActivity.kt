/*
 * Main screen: a ViewPager2 driven only by the bottom navigation, plus ads SDK start-up and a
 * rating prompt. On creation the ads provider is cast to UnityAdsProvider, its state is reset to
 * the initial state, and UnityAds is initialized with a listener that wraps the provider. The
 * selected tab index is written in onSaveInstanceState and selected again after recreation. A
 * launch time, a launch count and an opt-out flag, kept in the rate dialog's shared preferences,
 * decide on each creation whether the rating prompt appears.
 */
package com.renvavel.app.wallpaper.ui.home.activity

import ads.UnityAdsProvider
import ads.UnityInitializationListener
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.renvavel.app.wallpaper.R
import com.renvavel.app.wallpaper.ui.home.viewmodel.MainViewModel
import com.unity3d.ads.UnityAds
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityMainBinding
import pager.PageAdapter
import rate.RateDialog
import timber.log.Timber
import javax.inject.Inject

@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity() {

    val binding by lazy {
        ActivityMainBinding.inflate(layoutInflater)
    }

    private val viewModel: MainViewModel by viewModels()


    private val pageAdapter by lazy {
        PageAdapter(this)
    }

    @Inject
    lateinit var rateDialog: RateDialog


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        (viewModel.adsHelper.adsProvider as UnityAdsProvider).run {
            // Any exception from the reset or from initialization is only logged, and the screen
            // goes on without ads being ready.
            try {
                state = initialState
                UnityAds.initialize(context, gameId, false, UnityInitializationListener(this))
            } catch (e: Exception) {
                Timber.e(e.toString())
            }
        }

        binding.pager.apply {
            // Up to five pages on each side stay alive. With user input disabled, swiping is off,
            // so pages change only through the bottom navigation.
            offscreenPageLimit = 5
            adapter = pageAdapter
            isUserInputEnabled = false
        }

        savedInstanceState?.let {
            val index: Int = it.getInt(SAVE_BOTTOM_NAVIGATION_INDEX)
            // The selection is posted, so it runs after onCreate returns, which is after
            // setupWithViewPager2 below has linked the navigation to the pager.
            binding.bottomNavigation.post {
                binding.bottomNavigation.selectTabAt(index)
            }
        }

        binding.bottomNavigation.setupWithViewPager2(binding.pager)

        val preferences = rateDialog.preferences
        var launchTime = preferences.sharedPreferences.getLong("launch_time", -1L)
        // -1 marks the first launch: the window then starts from the current time.
        if (launchTime == -1L) {
            preferences.sharedPreferences.edit().putLong("launch_time", System.currentTimeMillis()).apply()
            launchTime = System.currentTimeMillis()
        }
        val launchCount = preferences.sharedPreferences.getInt("launch_count", 0)
        val optOut = preferences.sharedPreferences.getBoolean("opt_out", false)
        Timber.d("launchTime=$launchTime, launchCount=$launchCount, optOut=$optOut")
        if (!optOut) {
            // The count is increased on every launch that has not opted out. When the prompt is
            // shown, the reset write below comes later and sets it back to 0.
            preferences.sharedPreferences.edit().putInt("launch_count", launchCount + 1).apply()
            // Ask for a rating only after three launches or two days since the last prompt
            if (launchCount < 3 && System.currentTimeMillis() - launchTime < 172800000) {
                // launchCount is the value read before the increment, and 172800000 ms is 48
                // hours. For example, the third launch on day one reads 2 and is postponed, while
                // the fourth reads 3 and gets the prompt.
                Timber.d("Rate dialog postponed")
            } else {
                // The count and the time window restart here.
                preferences.sharedPreferences.edit().putLong("launch_time", System.currentTimeMillis()).putInt("launch_count", 0).apply()
                // Only the positive and negative buttons store the opt-out; the neutral button
                // leaves it unset, so the prompt returns after the next window.
                fun storeOptOut() = preferences.sharedPreferences.edit().putBoolean("opt_out", true).apply()
                MaterialAlertDialogBuilder(rateDialog.context)
                    .setTitle(R.string.rate_dialog_title)
                    .setMessage(R.string.rate_dialog_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.rate_dialog_positive) { _, _ ->
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
                        // The store listing for this package opens first, and then the opt-out is
                        // saved so the prompt never shows again.
                        storeOptOut()
                    }
                    .setNeutralButton(R.string.rate_dialog_neutral) { _, _ -> }
                    .setNegativeButton(R.string.rate_dialog_negative) { _, _ -> storeOptOut() }
                    .create()
                    .show()
            }
        }

    }

    override fun onResume() {
        super.onResume()
        viewModel.adsHelper.onResumeTracking(this, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // This saves the tab index that onCreate reads back through SAVE_BOTTOM_NAVIGATION_INDEX
        // after recreation.
        outState.putInt(SAVE_BOTTOM_NAVIGATION_INDEX, binding.bottomNavigation.selectedIndex)

    }

    companion object {
        private const val SAVE_BOTTOM_NAVIGATION_INDEX = "bottom_navigation_index"
        const val DEFAULT_VALUE = 0
    }
}
