// Stand-in for androidx.preference (not served here): hands on to the platform's PreferenceManager.
package androidx.preference

import android.content.Context
import android.content.SharedPreferences

object PreferenceManager {
	@Suppress("DEPRECATION")
	fun getDefaultSharedPreferences(context: Context): SharedPreferences =
		android.preference.PreferenceManager.getDefaultSharedPreferences(context)
}
