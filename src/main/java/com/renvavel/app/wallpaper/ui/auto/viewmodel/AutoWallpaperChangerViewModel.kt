/*
 * Exposes the stored auto-changer switch and interval as Flows. Each change writes the new
 * setting, then calls restoreAutoWallpaper with the repository.
 */
package com.renvavel.app.wallpaper.ui.auto.viewmodel

import ads.AdsHelper
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renvavel.app.wallpaper.ui.auto.receiver.restoreAutoWallpaper
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import repository.DataRepository
import javax.inject.Inject

@HiltViewModel
class AutoWallpaperChangerViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val dataRepository: DataRepository,
    val adsHelper: AdsHelper,
) : ViewModel() {

    val isEnabled = dataRepository.isEnabled
    val interval = dataRepository.interval

    /**
     * Reads the stored flag once, then writes its inverse.
     */
    fun toggle() = change { dataRepository.setEnabled(!isEnabled.first()) }

    fun setInterval(position: Int) = change { dataRepository.setInterval(position) }

    /**
     * The write is awaited before restoreAutoWallpaper runs, so the two calls always happen in
     * that order. The job is cancelled if viewModelScope ends first.
     */
    private fun change(store: suspend () -> Unit) = viewModelScope.launch {
        store()
        restoreAutoWallpaper(context, dataRepository)
    }
}
