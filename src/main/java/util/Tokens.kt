package util

import java.math.BigDecimal
import java.math.MathContext
import model.CalcToken
import model.TokenType

/**
 * Tokens after which a minus is a sign rather than subtraction.
 */
private val operators = setOf(
	TokenType.PLUS, TokenType.MINUS, TokenType.TIMES, TokenType.DIVIDE, TokenType.POWER, TokenType.LEFT_PAREN
)

/**
 * The tokens that form each prepared token, with their indices; NONE tokens are left out. Adjacent
 * digits and "." form one number, and a minus at the start or after an operator or "(" joins the
 * number after it.
 */
private fun groupTokens(tokens: List<CalcToken>): List<List<IndexedValue<CalcToken>>> {
	val groups = mutableListOf<MutableList<IndexedValue<CalcToken>>>()
	for (token in tokens.withIndex()) {
		if (token.value.type == TokenType.NONE) continue
		val last = groups.lastOrNull()
		val joins = token.value.type == TokenType.NUMBER && when (last?.last()?.value?.type) {
			TokenType.NUMBER -> true
			// A lone minus joins only at the start or after an operator or "("; after a number or
			// ")" it subtracts, so "1 - - 2" gives 1, -, -2.
			TokenType.MINUS -> last.size == 1 &&
				(groups.getOrNull(groups.size - 2)?.last()?.value?.type?.let { it in operators } ?: true)
			else -> false
		}
		if (joins) last!!.add(token) else groups.add(mutableListOf(token))
	}
	return groups
}

/** Each token's index with where its text starts and ends in the formula. */
private data class Span(val index: Int, val start: Int, val end: Int)

private fun spans(tokens: List<CalcToken>): List<Span> {
	var position = 0
	/**
	 * Prepared tokens are joined by one space, so the position skips one after each group: in "12
	 * + 3", + spans 3 to 4.
	 */
	return groupTokens(tokens).flatMap { group ->
		group.map { (index, token) -> Span(index, position, position + token.text.length).also { position = it.end } }
			.also { position++ }
	}
}

fun prepareTokens(tokens: List<CalcToken>): List<CalcToken> =
	groupTokens(tokens).map { group ->
		group.singleOrNull()?.value ?: CalcToken(TokenType.NUMBER, group.joinToString("") { it.value.text })
	}

fun formulaOf(tokens: List<CalcToken>): String = prepareTokens(tokens).joinToString(" ") { it.text }

/** Index of the token just before [cursor] in the formula, or -1 when there is none. */
fun tokenIndexAt(tokens: List<CalcToken>, cursor: Int): Int =
	spans(tokens).lastOrNull { it.start < cursor }?.index ?: -1

/**
 * Inserts [new] at [cursor]; controls change nothing, numbers go in one character at a time.
 * [updater] gets the new formula and the cursor after the inserted text.
 */
fun insertTokens(
	tokens: List<CalcToken>,
	new: List<CalcToken>,
	cursor: Int,
	updater: (String, Int) -> Unit
): List<CalcToken> {
	val inserted = new.filterNot { it.type.control || it.type == TokenType.NONE }.flatMap { token ->
		if (token.type == TokenType.NUMBER) token.text.map { CalcToken(TokenType.NUMBER, it.toString()) } else listOf(token)
	}
	if (inserted.isEmpty()) return tokens
	// Goes after the last token ending at or before the cursor; a cursor inside a number splits
	// it.
	val at = spans(tokens).lastOrNull { it.end <= cursor }?.let { it.index + 1 } ?: 0
	val result = tokens.subList(0, at) + inserted + tokens.subList(at, tokens.size)
	// The cursor lands after the last inserted token in the rebuilt formula: "00" at 1 in "12 + 3"
	// gives "1002 + 3" and 3.
	updater(formulaOf(result), spans(result).first { it.index == at + inserted.size - 1 }.end)
	return result
}

/**
 * AC gives an empty list; CALC gives the result as one NUMBER token, or one NONE token when it can't
 * be computed; any other token leaves the list as it is. [updater] gets the new formula and its end.
 */
fun List<CalcToken>.applyToken(token: CalcToken, updater: (String, Int) -> Unit = { _, _ -> }): List<CalcToken> {
	val result = when (token.type) {
		TokenType.AC -> emptyList()
		TokenType.CALC -> listOf(calculate(prepareTokens(this)))
		else -> this
	}
	val formula = formulaOf(result)
	updater(formula, formula.length)
	return result
}

private fun calculate(tokens: List<CalcToken>): CalcToken =
	try {
		val evaluator = Evaluator(tokens)
		val value = evaluator.sum()
		check(evaluator.atEnd())
		CalcToken(TokenType.NUMBER, value.stripTrailingZeros().toPlainString())
	} catch (e: RuntimeException) {
		CalcToken(TokenType.NONE)
	}

/** Evaluates prepared tokens: ^ (grouping from the right) before × ÷ before + -. */
private class Evaluator(private val tokens: List<CalcToken>) {

	private var position = 0

	fun atEnd(): Boolean = position == tokens.size

	private fun next(vararg types: TokenType): TokenType? =
		tokens.getOrNull(position)?.type?.takeIf { it in types }?.also { position++ }

	fun sum(): BigDecimal {
		var value = product()
		while (true) {
			value = when (next(TokenType.PLUS, TokenType.MINUS)) {
				TokenType.PLUS -> value + product()
				TokenType.MINUS -> value - product()
				else -> return value
			}
		}
	}

	private fun product(): BigDecimal {
		var value = power()
		while (true) {
			value = when (next(TokenType.TIMES, TokenType.DIVIDE)) {
				TokenType.TIMES -> value * power()
				// DECIMAL64 rounds quotients such as 1 ÷ 3, which would throw unrounded; dividing
				// by zero still throws.
				TokenType.DIVIDE -> value.divide(power(), MathContext.DECIMAL64)
				else -> return value
			}
		}
	}

	private fun power(): BigDecimal {
		val base = operand()
		if (next(TokenType.POWER) == null) return base
		// Recursing on the exponent makes 2 ^ 3 ^ 2 equal 2 ^ 9.
		val exponent = power()
		return try {
			base.pow(exponent.intValueExact(), MathContext.DECIMAL64)
		} catch (e: ArithmeticException) {
			// A fractional exponent, or one out of range: NaN and infinity throw here.
			BigDecimal(Math.pow(base.toDouble(), exponent.toDouble()), MathContext.DECIMAL64)
		}
	}

	private fun operand(): BigDecimal =
		if (next(TokenType.LEFT_PAREN) != null) {
			sum().also { check(next(TokenType.RIGHT_PAREN) != null) }
		} else {
			val token = tokens[position++]
			check(token.type == TokenType.NUMBER)
			BigDecimal(token.text)
		}
}
