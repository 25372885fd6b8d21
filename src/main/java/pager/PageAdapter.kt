/*
 * Gives ViewPager2 two pages: position 0 gets CategoryFragment, and any other position gets
 * AutoWallpaperChangerFragment.
 */
package pager

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import autofragment.AutoWallpaperChangerFragment
import categoryfragment.CategoryFragment

class PageAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    override fun getItemCount() = 2

    override fun createFragment(position: Int) =
        if (position == 0) CategoryFragment.newInstance() else AutoWallpaperChangerFragment.newInstance()
}
