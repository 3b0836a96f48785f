/*
 * Each nextInt is drawn from whatever Random the subclass's getRandom returns.
 */
package app.random

import java.util.Random

abstract class RandomProvider : RandomSource() {

	abstract fun getRandom(): Random

	override fun nextInt(): Int = getRandom().nextInt()
}
