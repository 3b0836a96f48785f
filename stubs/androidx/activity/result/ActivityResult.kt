// Stand-in for androidx.activity.result (not served here): launcher and callback of an activity result.
package androidx.activity.result

fun interface ActivityResultLauncher<I> {
	fun launch(input: I)
}

fun interface ActivityResultCallback<O> {
	fun onActivityResult(result: O)
}
