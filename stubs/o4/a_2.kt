// Stand-in for the Compose color space connector under its short name; sRGB is the one color space.
package o4

import p0.c_2
import p0.j_2

object a_2 {
	/** Connects [source] to [destination] (sRGB when null). */
	fun t(source: c_2, destination: c_2?, intent: Int, defaultsMask: Int): Connector {
		// This throws for any pair but sRGB; Compose connects every space.
		require(source === j_2.SRGB && (destination ?: j_2.SRGB) === j_2.SRGB) { "Only sRGB is supported" }
		return Connector()
	}

	/** Converts components in place; sRGB to sRGB leaves them as they are. */
	class Connector {
		fun a(components: FloatArray): FloatArray = components
	}
}
