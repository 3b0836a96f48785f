// Stand-in for the Compose Modifier under its short name: o chains two modifiers.
package j0

interface f_2 {
	fun o(other: f_2): f_2 = Chain(this, other)

	class Chain(val outer: f_2, val inner: f_2) : f_2
}
