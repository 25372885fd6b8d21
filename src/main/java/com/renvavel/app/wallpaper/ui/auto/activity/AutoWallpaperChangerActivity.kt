/*
 * Hosts the settings screen where the user turns automatic wallpaper changing on or off and picks
 * how often it runs. User actions flow one way into the view model: the switch calls toggle and
 * the dropdown passes the picked position to setInterval. The view model's isEnabled and interval
 * flows flow back to redraw the switch and the dropdown text, so the screen only mirrors the view
 * model's state. The wallpaper list fragment is added once into the container.
 */
package com.renvavel.app.wallpaper.ui.auto.activity

import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import autofragment.AutoWallpaperChangerFragment
import com.renvavel.app.wallpaper.R
import com.renvavel.app.wallpaper.ui.auto.viewmodel.AutoWallpaperChangerViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityAutoWallpaperChangerBinding
import extensions.setOnClickAction
import kotlinx.coroutines.launch

@AndroidEntryPoint(AppCompatActivity::class)
class AutoWallpaperChangerActivity : Hilt_AutoWallpaperChangerActivity() {

    val binding by lazy {
        ActivityAutoWallpaperChangerBinding.inflate(layoutInflater)
    }

    val viewModel: AutoWallpaperChangerViewModel by viewModels()

    /**
     * The position the user picks in this list is the value passed to setInterval, so these
     * entries must stay in the same order as the interval table in restoreAutoWallpaper.
     */
    private val dropdownAdapter by lazy {
        ArrayAdapter<String>(
            this,
            android.R.layout.simple_list_item_1,
            resources.getStringArray(R.array.intervals),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener {
            finish()
        }

        binding.dropdown.setAdapter(dropdownAdapter)
        binding.dropdown.setOnItemClickListener { parent, view, position, id ->
            viewModel.setInterval(position)
        }
        binding.dropdown.setOnDismissListener {
        }

        binding.actionOnOff.setOnClickAction {
            viewModel.toggle()
        }

        // This runs only on first creation, because after recreation the fragment manager restores
        // the fragment it saved, and adding another would stack a duplicate in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.commit(allowStateLoss = true) {
                add(
                    R.id.container,
                    AutoWallpaperChangerFragment.newInstance(),
                    AutoWallpaperChangerFragment::class.java.simpleName,
                )
            }
        }

        lifecycleScope.launch {
            launch {
                viewModel.isEnabled.collect { binding.actionOnOff.isChecked = it }
            }
        }

        lifecycleScope.launch {
            launch {
                // The stored interval is used as an index into the adapter, so 0 shows the first
                // entry; passing false to setText keeps the dropdown list from being filtered down
                // to that text.
                viewModel.interval.collect { binding.dropdown.setText(dropdownAdapter.getItem(it), false) }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.adsHelper.onResumeTracking(this, false)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}
