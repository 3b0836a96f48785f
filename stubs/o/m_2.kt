// Stand-in for a Compose animation class under its short name: an animation vector of floats.
package o

open class m_2(private val values: FloatArray) {
	fun a(index: Int): Float = values[index]
	fun b(): Int = values.size
	open fun c(): m_2 = m_2(FloatArray(values.size))
	fun e(index: Int, value: Float) {
		values[index] = value
	}
}
