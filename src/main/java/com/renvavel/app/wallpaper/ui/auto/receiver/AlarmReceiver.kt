/*
 * Drives the automatic wallpaper changes from broadcasts. The app's alarm action picks a random
 * enabled wallpaper from the database and sets it on both the home and lock screens at the display
 * size. Boot and package-replaced broadcasts call restoreAutoWallpaper to schedule the alarm
 * again. Both paths call goAsync and finish the pending result on an IO coroutine, so the receiver
 * stays alive while the suspend work runs. The top-level restoreAutoWallpaper cancels or schedules
 * the repeating alarm from the repository's enabled flag and interval index.
 */
package com.renvavel.app.wallpaper.ui.auto.receiver

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.WallpaperManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.RectF
import android.os.Build
import android.view.WindowManager
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import mapper.toBitmapSource
import repository.DataRepository
import timber.log.Timber
import wallpaper.WallpaperSetter
import javax.inject.Inject

@AndroidEntryPoint(BroadcastReceiver::class)
class AlarmReceiver : Hilt_AlarmReceiver() {

    @Inject
    lateinit var dataRepository: DataRepository


    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        Timber.d(intent.toString())

        when (intent.action) {
            "com.renvavel.app.wallpaper.summer.ALARM" -> {
                // goAsync keeps the broadcast open after onReceive returns, and finish is reached
                // because applyRandomWallpaper catches its own exceptions.
                val pendingResult = goAsync()
                GlobalScope.launch(Dispatchers.IO) {
                    applyRandomWallpaper(context)
                    pendingResult.finish()
                }
            }
            Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_MY_PACKAGE_REPLACED -> {
                val pendingResult = goAsync()
                GlobalScope.launch(Dispatchers.IO) {
                    restoreAutoWallpaper(context, dataRepository)
                    pendingResult.finish()
                }
            }
        }

    }

    private suspend fun applyRandomWallpaper(context: Context) {
        try {

            Timber.d(Thread.currentThread().toString())

            // The flag is read again when the alarm fires, so a pending alarm changes nothing once
            // the feature is off.
            val isEnabled = dataRepository.isEnabled.first()

            if (!isEnabled) {
                Timber.d("")
                return
            }

            val wallpaper = dataRepository.database.autoWallpaperDao().getRandomEnabledWallpaper().first()

            Timber.d(wallpaper.toString())

            // Null means no wallpaper is enabled, and in that case the current wallpaper is left
            // as it is.
            if (wallpaper == null) return

            // If reading the display size fails, getScreenSize returns a 0 by 0 point, and that is
            // passed on as the target size.
            val size = getScreenSize(context)
            WallpaperSetter.set(
                context = context,
                source = wallpaper.toBitmapSource(context),
                crop = RectF(),
                width = size.x,
                height = size.y,
                flags = WallpaperManager.FLAG_LOCK or WallpaperManager.FLAG_SYSTEM
            )
        } catch (e: Exception) {
            Timber.d(e.toString())
        }
    }

    /**
     * On API 30 and later this uses the current window bounds; earlier versions use the display's
     * real size, which includes the system bars. Exceptions and Errors are both logged and give an
     * empty Point.
     */
    private fun getScreenSize(context: Context): Point {

        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Point(
                    windowManager.currentWindowMetrics.bounds.width(),
                    windowManager.currentWindowMetrics.bounds.height()
                )
            } else {
                Point().apply {
                    windowManager.defaultDisplay.getRealSize(this)
                }
            }
        } catch (e: Exception) {
            Timber.e("%s", e)
            Point()
        } catch (e: Error) {
            Timber.e(e.toString())
            Point()
        }

    }


}

/**
 * Every call builds the same PendingIntent, with the same component, action and request code 0, so
 * cancel and setInexactRepeating act on the one existing alarm instead of adding a second.
 */
suspend fun restoreAutoWallpaper(context: Context, dataRepository: DataRepository) {
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    val intent = Intent(context, AlarmReceiver::class.java).setAction("com.renvavel.app.wallpaper.summer.ALARM")
    val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
    // When the feature is disabled, the alarm is cancelled and the function returns before any
    // interval is read.
    if (!dataRepository.isEnabled.first()) return alarmManager.cancel(pendingIntent)
    // In the dropdown's order.
    val interval = longArrayOf(
        AlarmManager.INTERVAL_FIFTEEN_MINUTES, AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HALF_DAY, AlarmManager.INTERVAL_DAY,
    )[dataRepository.interval.first()]
    // For example, index 1 picks one hour, so the first broadcast comes about an hour from now and
    // then repeats roughly hourly. With RTC the alarm does not wake the device, and the system may
    // batch inexact alarms.
    alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval, interval, pendingIntent)
}
