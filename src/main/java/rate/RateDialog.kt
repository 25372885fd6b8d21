/*
 * RateDialog takes the activity context and RatePreferences. RatePreferences opens a private
 * SharedPreferences file named rate through the application context.
 */
package rate

import android.content.Context
import dagger.hilt.android.qualifiers.ActivityContext
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class RateDialog @Inject constructor(@ActivityContext val context: Context, val preferences: RatePreferences)

class RatePreferences @Inject constructor(@ApplicationContext context: Context) {
    val sharedPreferences = context.getSharedPreferences("rate", Context.MODE_PRIVATE)!!
}
