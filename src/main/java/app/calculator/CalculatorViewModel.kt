/*
 * Holds calculator state for Compose: the edited token list, a copied snapshot, and observable
 * formula text, cursor, preview tokens and background settings. Edits pass through FormulaUpdater,
 * which writes formula and cursor together, and updateTokens rebuilds the preview by applying a
 * CALC token to the current commands.
 */
package app.calculator

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import model.CalcToken
import model.TokenType
import util.applyToken
import util.insertTokens
import util.prepareTokens

class CalculatorViewModel : ViewModel() {

	var commands: List<CalcToken> = mutableListOf()
	var snapshot: List<CalcToken> = listOf()

	val cursorIndex = mutableStateOf(0)
	val cursorIndexState: State<Int>
		get() = cursorIndex

	val formulaText = mutableStateOf("")
	val formulaTextState: State<String>
		get() = formulaText

	/**
	 * Takes the snapshot's value at construction; later reassignments of snapshot don't reach this
	 * state.
	 */
	val tokens = mutableStateOf(snapshot)
	val tokensState: State<List<CalcToken>>
		get() = tokens

	val formulaUpdater = FormulaUpdater()

	val backgroundImagePath = mutableStateOf<String?>(null)
	val backgroundAlpha = mutableStateOf(.4f)

	fun insertCommands(list: List<CalcToken>, pos: Int = cursorIndex.value) {
		commands = insertTokens(commands, list, pos, formulaUpdater)
	}

	// Preview result: kept only for more than one prepared token and a number at its head
	fun updateTokens() {
		val hasMultipleTokens = prepareTokens(commands).size > 1
		tokens.value = commands.applyToken(CalcToken(TokenType.CALC))
			.run {
				if (hasMultipleTokens) {
					if (firstOrNull()?.type == TokenType.NUMBER) {
						this
					} else {
						emptyList()
					}
				} else {
					emptyList()
				}
			}
	}

	inner class FormulaUpdater : (String, Int) -> Unit {
		override fun invoke(formula: String, cursor: Int) {
			// An out-of-range cursor, such as -1 after a left arrow at position 0, drops the whole
			// update, so the formula text is not written either.
			if (cursor > -1 && cursor <= formula.length) {
				formulaText.value = formula
				cursorIndex.value = cursor
			}
		}
	}
}
