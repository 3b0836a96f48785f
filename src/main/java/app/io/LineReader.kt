package app.io

import b8.g_2

/**
 * Lowercase ASCII hex digits, where index 0..15 gives the byte for that digit value, e.g. 10 gives
 * 'a'.
 */
val hexDigitBytes: ByteArray = "0123456789abcdef".toByteArray(Charsets.UTF_8)

/**
 * Reads the line whose '\n' is at [byteCount] and consumes its line terminator.
 */
fun g_2.readUtf8Line(byteCount: Long): String =
	if (byteCount > 0 && e(byteCount - 1) == '\r'.code.toByte()) {
		// Read everything until the '\r' that precedes the '\n'
		x(byteCount - 1, Charsets.UTF_8).also {
			// Skip the '\r\n' characters since we just read the line
			t(2L)
		}
	} else {
		// Read everything until '\n'
		x(byteCount, Charsets.UTF_8).also {
			// Skip the '\n' character since we just read the line
			t(1L)
		}
	}
