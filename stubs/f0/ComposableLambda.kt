// Stand-ins for the Compose composable lambda under its short names.
package f0

interface a_2

class b_2(val key: Int, val tracked: Boolean) : a_2 {
	var block: Any? = null
		private set

	fun e(block: Any?) {
		this.block = block
	}
}
