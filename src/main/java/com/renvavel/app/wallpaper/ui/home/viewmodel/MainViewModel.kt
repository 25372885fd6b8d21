/*
 * Hilt view model whose only member is the singleton AdsHelper, exposed to its screen.
 */
package com.renvavel.app.wallpaper.ui.home.viewmodel

import ads.AdsHelper
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MainViewModel @Inject constructor(val adsHelper: AdsHelper) : ViewModel()
