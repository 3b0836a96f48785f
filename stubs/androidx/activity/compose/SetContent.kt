// Stand-in for androidx.activity.compose (not served here): setContent hosts its content in a FrameLayout,
// runs it once attached and again whenever a snapshot State read in the last run changes.
package androidx.activity.compose

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.compose.runtime.snapshots.ObserverHandle
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.SnapshotStateObserver

fun ComponentActivity.setContent(content: () -> Unit) {
	setContentView(ContentHost(this, content))
}

class ContentHost(context: Context, private val content: () -> Unit) : FrameLayout(context) {

	private val observer = SnapshotStateObserver { post(it) }
	private var writeObserver: ObserverHandle? = null
	private val recompose: (ContentHost) -> Unit = { run() }

	/** Index of the next AndroidView in the running content. */
	private var nextChild = 0

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		observer.start()
		writeObserver = Snapshot.registerGlobalWriteObserver { post { Snapshot.sendApplyNotifications() } }
		run()
	}

	override fun onDetachedFromWindow() {
		writeObserver?.dispose()
		observer.stop()
		observer.clear()
		super.onDetachedFromWindow()
	}

	private fun run() {
		// Reruns all of content on any change, unlike Compose, which recomposes only scopes that
		// read it.
		observer.observeReads(this, recompose) {
			nextChild = 0
			current = this
			try {
				content()
			} finally {
				current = null
			}
		}
	}

	/** The running content's next child view, made by [factory] on the first run. */
	@Suppress("UNCHECKED_CAST")
	fun <T : View> child(factory: (Context) -> T): T =
		(if (nextChild < childCount) getChildAt(nextChild) as T else factory(context).also { addView(it) })
			.also { nextChild++ }

	companion object {
		/** The host whose content is running. */
		var current: ContentHost? = null
	}
}
