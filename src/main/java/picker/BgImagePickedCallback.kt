package picker

import android.app.Activity
import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.preference.PreferenceManager
import java.io.File
import util.PreferenceKey

/**
 * Copies a picked image into the app's files and stores that file's Uri; a cancelled pick (null)
 * does nothing.
 */
class BgImagePickedCallback(private val activity: Activity) : ActivityResultCallback<Uri?> {
	override fun onActivityResult(result: Uri?) {
		if (result == null) return
		// The same name each time, so a new pick overwrites the old file; showBackground tells
		// them apart by modification time.
		val file = File(activity.filesDir, "background_image")
		// When the stream cannot be opened, nothing is stored.
		activity.contentResolver.openInputStream(result)?.use { input ->
			file.outputStream().use { input.copyTo(it) }
		} ?: return
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
			.putString(PreferenceKey.BG_IMAGE_URI.name, Uri.fromFile(file).toString())
			.apply()
	}
}
