// Stand-in for a compose-ui class under its short name: t is the empty inspector info.
package androidx.compose.ui.platform

object v0_2 {
	val t: (Any?) -> Unit = {}
}
