// Stand-in for androidx.activity (not served here): the members this app calls, on the platform Activity.
package androidx.activity

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.ViewModel

open class ComponentActivity : Activity() {

	/** Result handlers by request code minus one, in registration order. */
	private val resultHandlers = mutableListOf<(Int, Intent?) -> Unit>()

	fun <I, O> registerForActivityResult(
		contract: ActivityResultContract<I, O>,
		callback: ActivityResultCallback<O>
	): ActivityResultLauncher<I> {
		resultHandlers.add { resultCode, data -> callback.onActivityResult(contract.parseResult(resultCode, data)) }
		// Codes count up from 1 in this stub; androidx generates its own request codes.
		val requestCode = resultHandlers.size
		return ActivityResultLauncher { input -> startActivityForResult(contract.createIntent(this, input), requestCode) }
	}

	@Deprecated("Deprecated in Java")
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		resultHandlers.getOrNull(requestCode - 1)?.invoke(resultCode, data)
	}
}

/** One ViewModel for the activity, made on first use. */
inline fun <reified VM : ViewModel> ComponentActivity.viewModels(): Lazy<VM> =
	lazy { VM::class.java.getDeclaredConstructor().newInstance() }
