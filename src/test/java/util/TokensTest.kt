/*
 * Tests the calculator's token functions by building tokens from space-separated key labels. A
 * label that exactly matches a token symbol becomes that token, and any other label becomes a
 * number. Evaluation applies CALC and expects a single token back.
 */
package util

import model.CalcToken
import model.TokenType
import org.junit.Assert.assertEquals
import org.junit.Test

class TokensTest {

	/** Tokens as the keys send them, from labels split at spaces. */
	private fun tokens(keys: String): List<CalcToken> = keys.split(" ").map { key ->
		TokenType.values().firstOrNull { it.exact && it.symbol == key }?.let { CalcToken(it) } ?: CalcToken(TokenType.NUMBER, key)
	}

	private fun calc(keys: String): String =
		tokens(keys).applyToken(CalcToken(TokenType.CALC)).single().let { if (it.type == TokenType.NONE) "none" else it.text }

	@Test
	fun precedenceAndParentheses() {
		// ^ binds tighter than × and groups from the right: 2 ^ 3 ^ 2 is 2 ^ 9. ÷ and - group from
		// the left.
		assertEquals("50", calc("2 + 3 × 4 ^ 2"))
		assertEquals("512", calc("2 ^ 3 ^ 2"))
		assertEquals("2", calc("8 ÷ 2 ÷ 2"))
		assertEquals("1", calc("4 - 2 - 1"))
		assertEquals("9", calc("( 1 + 2 ) × 3"))
		// Digit and point tokens join into 0.5, so this is the square root of 4.
		assertEquals("2", calc("4 ^ 0 . 5"))
	}

	@Test
	fun numbersJoinAndMinusJoinsTheNumberAfterAnOperator() {
		// A minus right after an operator or at the start negates the number that follows it.
		assertEquals("-15", calc("5 × - 3"))
		assertEquals("-1", calc("- 2 + 1"))
		assertEquals("2.5", calc("1 . 5 + 1"))
		assertEquals("5", calc("2 . 5 0 × 2"))
		assertEquals("1 - -2", formulaOf(tokens("1 - - 2")))
		assertEquals("( -2 ) - 1", formulaOf(tokens("( - 2 ) - 1")))
	}

	@Test
	fun whatCantBeComputedGivesNone() {
		// Dividing by zero, a dangling operator, unmatched parentheses, a second decimal point, a
		// minus before a parenthesis and zero to a negative power all give none.
		for (keys in listOf("1 ÷ 0", "1 +", "( 1", "1 )", "1 . 2 . 3", "- ( 1 )", "0 ^ - 1")) {
			assertEquals(keys, "none", calc(keys))
		}
	}

	@Test
	fun insertingAtTheCursor() {
		var shown = "" to 0
		val updater = { formula: String, cursor: Int -> shown = formula to cursor }
		val tokens = tokens("1 2 + 3")
		assertEquals("1 + 2 + 3" to 3, insertTokens(tokens, tokens("+"), 1, updater).let { shown })
		// Inserted digits join the number at the cursor, so "1" + "00" + "2" reads 1002.
		assertEquals("1002 + 3" to 3, insertTokens(tokens, tokens("00"), 1, updater).let { shown })
		// DELETE and NONE tokens leave the list unchanged.
		assertEquals(tokens, insertTokens(tokens, listOf(CalcToken(TokenType.DELETE), CalcToken(TokenType.NONE)), 1, updater))
		assertEquals(2, tokenIndexAt(tokens, 4))
		assertEquals(-1, tokenIndexAt(tokens, 0))
	}
}
