// Stand-in for an appcompat type under its short name: a view that gives a hint text.
package androidx.appcompat.widget

interface g1_2 {
	fun a(): CharSequence?
}
