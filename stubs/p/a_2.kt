// Stand-in for the Compose background modifier under its short name (mask bit 2: no brush, bit 4: alpha 1).
package p

import o0.k0_2
import o0.q_2

class a_2(
	val color: q_2, brush: Any?, alpha: Float, val shape: k0_2, val inspectorInfo: (Any?) -> Unit, defaultsMask: Int
) : j0.f_2 {
	val brush: Any? = if (defaultsMask and 2 != 0) null else brush
	val alpha: Float = if (defaultsMask and 4 != 0) 1.0f else alpha
}
