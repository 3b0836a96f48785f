/*
 * When result.c() holds, rebuilds the state from j_2.c of its current value minus one, floored at
 * 1.
 */
package app.calculator

import androidx.compose.runtime.MutableState
import g1.r_2
import s1.j_2

class ResultStateUpdater(private val state: MutableState<j_2>) : (r_2) -> Unit {
    override fun invoke(result: r_2) {
        if (result.c()) {
            state.value = j_2(d1.b_2.z(4294967296L, (j_2.c(state.value.a) - 1).coerceAtLeast(1.0F)))
        }
    }
}
