/*
 * Hand-written view bindings. Each class inflates one layout with no parent and looks up its child
 * views once, at construction.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.renvavel.app.wallpaper.R
import nl.joery.animatedbottombar.AnimatedBottomBar

class ActivityMainBinding(val root: View) {
    /**
     * The !! makes construction throw if the layout lacks this id.
     */
    val pager: ViewPager2 = root.findViewById(R.id.pager)!!
    val bottomNavigation: AnimatedBottomBar = root.findViewById(R.id.bottom_navigation)!!

    companion object {
        /**
         * With a null parent, the XML root gets no layout params until it is attached, for example
         * by setContentView.
         */
        fun inflate(inflater: LayoutInflater) = ActivityMainBinding(inflater.inflate(R.layout.activity_main, null))
    }
}

class ActivityCategoryBinding(val root: View) {
    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)!!

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityCategoryBinding(inflater.inflate(R.layout.activity_category, null))
    }
}

class ActivityAutoWallpaperChangerBinding(val root: View) {
    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)!!
    val dropdown: MaterialAutoCompleteTextView = root.findViewById(R.id.dropdown)!!
    /**
     * AppTest clicks this switch and then waits for it to become checked after the stored flag is
     * enabled.
     */
    val actionOnOff: SwitchMaterial = root.findViewById(R.id.action_on_off)!!

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityAutoWallpaperChangerBinding(inflater.inflate(R.layout.activity_auto_wallpaper_changer, null))
    }
}
