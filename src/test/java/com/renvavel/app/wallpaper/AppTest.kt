/*
 * Robolectric tests that drive the real activities, the alarm receiver and AdsHelper. They check
 * stored settings, scheduled alarms, wallpaper pixels and the ad counter through shadows.
 */
package com.renvavel.app.wallpaper

import ads.AdsHelper
import android.app.Activity
import android.app.AlarmManager
import android.app.WallpaperManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.appbar.MaterialToolbar
import com.renvavel.app.wallpaper.ui.auto.activity.AutoWallpaperChangerActivity
import com.renvavel.app.wallpaper.ui.auto.receiver.AlarmReceiver
import com.renvavel.app.wallpaper.ui.category.activity.CategoryActivity
import com.renvavel.app.wallpaper.ui.home.activity.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog.getLatestDialog
import org.robolectric.shadows.ShadowLooper.idleMainLooper

/**
 * Builds the activity and runs setup, which takes it through create, start and resume.
 */
private inline fun <reified T : Activity> launch(intent: Intent? = null) = buildActivity(T::class.java, intent).setup()

/** The start: prints the main screen's views. */
@RunWith(RobolectricTestRunner::class)
class Start {

    @Test
    fun start() = show(launch<MainActivity>().get().window.decorView)

    // Walks the view tree depth first, printing each view and any TextView text.
    private fun show(view: View) {
        println("$view ${(view as? TextView)?.text ?: ""}")
        (view as? ViewGroup)?.run { for (i in 0 until childCount) show(getChildAt(i)) }
    }
}

@RunWith(RobolectricTestRunner::class)
class AppTest {

    private val app = RuntimeEnvironment.getApplication()
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))

    /**
     * Polls up to 200 times, about two seconds of sleeps, draining the main looper each round, and
     * fails if the condition never holds.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            idleMainLooper()
            if (condition()) return
            Thread.sleep(10)
        }
        fail()
    }

    @Test
    fun mainScreenKeepsItsTabAndAsksForARatingOnTheFourthLaunch() {
        val main = launch<MainActivity>()
        // Tab 1 is selected before the recreate, so the test can check that it survives.
        main.get().binding.bottomNavigation.selectTabAt(1)
        main.recreate()
        // Third creation, counting the recreate; no rating dialog is expected yet.
        launch<MainActivity>()
        assertNull(getLatestDialog())
        assertEquals(1, main.get().binding.bottomNavigation.selectedIndex)
        // Fourth creation, on which the test expects the rating dialog to be showing.
        launch<MainActivity>()
        val dialog = getLatestDialog()
        assertTrue(dialog.isShowing)
        launch<MainActivity>()
        // A later launch must not add a new dialog: the latest dialog is still the same object.
        assertSame(dialog, getLatestDialog())
    }

    @Test
    fun categoryScreenShowsTheName() {
        val intent = Intent(app, CategoryActivity::class.java).putExtra(CategoryActivity.EXTRA_CATEGORY_NAME, "Sea")
        assertEquals("Sea", launch<CategoryActivity>(intent).get().findViewById<MaterialToolbar>(R.id.toolbar)!!.title)
    }

    @Test
    fun autoChangerStoresItsSetupAndSchedulesTheAlarm() {
        val binding = launch<AutoWallpaperChangerActivity>().get().binding
        binding.actionOnOff.performClick()
        // Picks dropdown position 3 through its listener; the test expects this to mean a one-day
        // interval.
        binding.dropdown.onItemClickListener.onItemClick(null, null, 3, 0)
        // Storage and rescheduling run asynchronously in viewModelScope, so the test polls until
        // both the daily alarm and the checked switch appear.
        waitFor { alarms.peekNextScheduledAlarm()?.interval == AlarmManager.INTERVAL_DAY && binding.actionOnOff.isChecked }
        assertEquals("1 day", binding.dropdown.text.toString())
    }

    @Test
    fun alarmAndBootChangeNothingWhileDisabledElseSetAnEnabledWallpaperAndRestoreTheAlarm() {
        val receiver = AlarmReceiver()
        // Hilt receivers get their fields injected inside onReceive, so this call comes before
        // dataRepository is read below.
        receiver.onReceive(app, Intent())
        val green = "android.resource://${app.packageName}/drawable/ic_tab_auto"
        // Row 1 is enabled and points at the drawable; row 2 is disabled, so the random query can
        // only return row 1.
        receiver.dataRepository.database.openHelper.writableDatabase
            .execSQL("INSERT INTO auto_wallpaper VALUES (?, ?, ?), (?, ?, ?)", arrayOf(1, green, 1, 2, "", 0))
        val wallpapers = shadowOf(WallpaperManager.getInstance(app))
        // Runs with the flag disabled first, then enabled, so the first pass shows that nothing
        // happens while the flag is off.
        for (enabled in listOf(false, true)) {
            runBlocking { receiver.dataRepository.setEnabled(enabled) }
            app.sendBroadcast(Intent("com.renvavel.app.wallpaper.summer.ALARM"))
            app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
            idleMainLooper()
            // The fixed sleep gives off-main-thread work time to finish; idleMainLooper only
            // drains the main thread.
            Thread.sleep(1000)
            // Lock-screen wallpaper and next alarm must both exist exactly when enabled: the false
            // pass expects two nulls, the true pass two values.
            assertEquals(listOf(enabled, enabled), listOf(wallpapers.getBitmap(WallpaperManager.FLAG_LOCK), alarms.peekNextScheduledAlarm()).map { it != null })
        }
        // The system wallpaper's top-left pixel must match the enabled row's drawable.
        assertEquals(0xff43a047.toInt(), wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM)!!.getPixel(0, 0))
    }

    @Test
    fun adsAreAskedForOnEveryThirdResume() {
        var shown = 0
        // The primary constructor takes the fun interface, so a counting lambda replaces the Unity
        // provider.
        val adsHelper = AdsHelper { shown++ }
        // Resumes 1 and 2 leave a remainder when divided by 3; resume 3 leaves 0, so show runs
        // exactly once.
        repeat(3) { adsHelper.onResumeTracking(Activity(), false) }
        assertEquals(1, shown)
    }
}
