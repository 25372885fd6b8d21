/*
 * Empty fragment that PageAdapter creates for every position except 0.
 */
package autofragment

import androidx.fragment.app.Fragment

class AutoWallpaperChangerFragment : Fragment() {

    companion object {
        fun newInstance() = AutoWallpaperChangerFragment()
    }
}
