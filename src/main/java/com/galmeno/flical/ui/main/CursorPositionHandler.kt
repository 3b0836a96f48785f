/*
 * Stores a cursor index reported by the UI directly, without FormulaUpdater's range check.
 */
package com.galmeno.flical.ui.main

import app.calculator.CalculatorViewModel

class CursorPositionHandler(private val viewModel: CalculatorViewModel) : (Int) -> Unit {
	override fun invoke(index: Int) {
		viewModel.cursorIndex.value = index
	}
}
