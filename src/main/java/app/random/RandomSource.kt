package app.random

import java.io.Serializable

abstract class RandomSource {

	abstract fun nextInt(): Int

	companion object {

		val DEFAULT: RandomSource = DefaultRandomSource()

		val PLATFORM: RandomSource = u6.b_2.a.b()
	}

	class DefaultRandomSource : RandomSource(), Serializable {

		/**
		 * Every call goes to PLATFORM, so this object keeps no state of its own.
		 */
		override fun nextInt(): Int = PLATFORM.nextInt()
	}
}
