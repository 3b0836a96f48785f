// Stand-in for androidx.core (not served here): the font lookup this app calls.
package androidx.core.content.res

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface

object ResourcesCompat {
	/** The font resource [id], or null when it can't be loaded. */
	fun getFont(context: Context, id: Int): Typeface? =
		try {
			context.resources.getFont(id)
		} catch (e: Resources.NotFoundException) {
			null
		}
}
