/*
 * Lets a no-argument lambda act as a View's click listener.
 */
package extensions

import android.view.View

fun View.setOnClickAction(action: () -> Unit) = setOnClickListener { action() }
