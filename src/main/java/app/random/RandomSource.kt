/*
 * DEFAULT is a Serializable source whose nextInt forwards to PLATFORM, the per-thread provider,
 * read at call time.
 */
package app.random

import java.io.Serializable

abstract class RandomSource {

	abstract fun nextInt(): Int

	companion object {

		val DEFAULT: RandomSource = DefaultRandomSource()

		val PLATFORM: RandomSource = RandomProviderImpl()
	}

	class DefaultRandomSource : RandomSource(), Serializable {

		override fun nextInt(): Int = PLATFORM.nextInt()
	}
}
