// Stand-in for androidx.activity.result.contract (not served here): the contract and GetContent.
package androidx.activity.result.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

abstract class ActivityResultContract<I, O> {
	abstract fun createIntent(context: Context, input: I): Intent
	abstract fun parseResult(resultCode: Int, intent: Intent?): O
}

object ActivityResultContracts {

	/** Picks content of the given MIME type; the result is its Uri, or null when cancelled. */
	class GetContent : ActivityResultContract<String, Uri?>() {
		override fun createIntent(context: Context, input: String): Intent =
			Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(input)

		override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
			intent.takeIf { resultCode == Activity.RESULT_OK }?.data
	}
}
