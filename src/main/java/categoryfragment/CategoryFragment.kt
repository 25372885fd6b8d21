/*
 * Empty fragment that PageAdapter creates for page position 0.
 */
package categoryfragment

import androidx.fragment.app.Fragment

class CategoryFragment : Fragment() {

    companion object {
        fun newInstance() = CategoryFragment()
    }
}
