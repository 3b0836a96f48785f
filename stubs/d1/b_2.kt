// Stand-in for the Compose text unit packer under its short name (type 4294967296L is sp).
package d1

object b_2 {
	fun z(type: Long, value: Float): Long = type or (value.toRawBits().toLong() and 0xffffffffL)
}
