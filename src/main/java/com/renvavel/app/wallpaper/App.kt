/*
 * Hilt application class that plants Timber's debug tree at startup, so Timber log calls get
 * printed.
 */
package com.renvavel.app.wallpaper

import android.app.Application
import dagger.hilt.android.HiltAndroidApp
import timber.log.Timber

@HiltAndroidApp(Application::class)
class App : Hilt_App() {

    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())
    }
}
