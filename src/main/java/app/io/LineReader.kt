package app.io

import okio.Buffer

/**
 * Lowercase ASCII hex digits, where index 0..15 gives the byte for that digit value, e.g. 10 gives
 * 'a'.
 */
val hexDigitBytes: ByteArray = "0123456789abcdef".toByteArray(Charsets.UTF_8)

/**
 * Reads the line whose '\n' is at [byteCount] and consumes its line terminator.
 */
fun Buffer.readUtf8Line(byteCount: Long): String =
	if (byteCount > 0 && this[byteCount - 1] == '\r'.code.toByte()) {
		// Read everything until the '\r' that precedes the '\n'
		readString(byteCount - 1, Charsets.UTF_8).also {
			// Skip the '\r\n' characters since we just read the line
			skip(2L)
		}
	} else {
		// Read everything until '\n'
		readString(byteCount, Charsets.UTF_8).also {
			// Skip the '\n' character since we just read the line
			skip(1L)
		}
	}
