/*
 * Shows the wallpapers of one category, whose name arrives in the category_name extra; without
 * that extra the activity closes at once. The name becomes the toolbar title and part of the
 * fragment tag. The fragment is added only on first creation, and onResume reports the screen to
 * the view model's ads helper.
 */
package com.renvavel.app.wallpaper.ui.category.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commit
import categoryfragment.CategoryFragment
import com.renvavel.app.wallpaper.R
import com.renvavel.app.wallpaper.ui.category.viewmodel.CategoryViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityCategoryBinding

@AndroidEntryPoint(AppCompatActivity::class)
class CategoryActivity : Hilt_CategoryActivity() {

    private val binding by lazy {
        ActivityCategoryBinding.inflate(layoutInflater)
    }

    private val viewModel: CategoryViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val categoryName = intent
            ?.getStringExtra(EXTRA_CATEGORY_NAME)

        // finish runs before setContentView, and the return stops the toolbar and fragment setup
        // for an activity that is already closing.
        if (categoryName == null) {
            finish()
            return
        }

        setContentView(binding.root)

        binding.toolbar.title = categoryName
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }

        if (savedInstanceState == null) {
            supportFragmentManager.commit(allowStateLoss = true) {
                add(
                    R.id.container,
                    CategoryFragment.newInstance(),
                    "${CategoryFragment::class.java.simpleName}_${categoryName}"
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.adsHelper.onResumeTracking(this, false)
    }

    companion object {
        const val EXTRA_CATEGORY_NAME = "category_name"
        const val DEFAULT_VALUE = 0
    }
}
