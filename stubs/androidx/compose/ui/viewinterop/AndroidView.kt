// Stand-in for androidx.compose.ui.viewinterop (not served here): a platform view in the running setContent.
package androidx.compose.ui.viewinterop

import android.content.Context
import android.view.View
import androidx.activity.compose.ContentHost

fun <T : View> AndroidView(factory: (Context) -> T, update: (T) -> Unit = {}) {
	update(checkNotNull(ContentHost.current) { "AndroidView runs only inside setContent" }.child(factory))
}
