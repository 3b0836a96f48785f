package model

/**
 * Kinds of token. Exact types are matched by their symbol when text is pasted; the controls act on
 * the formula instead of going into it.
 */
enum class TokenType(val symbol: String, val exact: Boolean = false, val control: Boolean = false) {
	NONE(""),
	/**
	 * Number keys carry their digits in CalcToken.text, not in this symbol.
	 */
	NUMBER(""),
	PLUS("+", exact = true),
	MINUS("-", exact = true),
	TIMES("×", exact = true),
	DIVIDE("÷", exact = true),
	POWER("^", exact = true),
	LEFT_PAREN("(", exact = true),
	RIGHT_PAREN(")", exact = true),
	LEFT_ARROW("◀", control = true),
	RIGHT_ARROW("▶", control = true),
	DELETE("DEL", control = true),
	AC("AC", control = true),
	COPY("COPY", control = true),
	PASTE("PASTE", control = true),
	CALC("=", control = true)
}

/**
 * text defaults to the symbol; NUMBER tokens carry their digits here.
 */
data class CalcToken(val type: TokenType, val text: String = type.symbol)
