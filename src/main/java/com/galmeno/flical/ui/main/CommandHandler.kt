/*
 * Applies one tapped key to MainActivity's view model. Arrows, copy, paste and delete first act on
 * the cursor or command list. Then every key except NONE goes through a second step: AC and CALC
 * through applyToken, all others inserted at the cursor. The preview is then recomputed, or
 * cleared after CALC or when the list is empty.
 */
package com.galmeno.flical.ui.main

import model.CalcToken
import model.TokenType
import util.applyToken
import util.formulaOf
import util.insertTokens
import util.tokenIndexAt

class CommandHandler(private val activity: MainActivity) : (CalcToken) -> Unit {

	override fun invoke(command: CalcToken) {
		when (command.type) {
			TokenType.NONE -> return
			TokenType.LEFT_ARROW -> activity.viewModel.apply {
				formulaUpdater(formulaText.value, cursorIndex.value - 1)
			}
			TokenType.RIGHT_ARROW -> activity.viewModel.apply {
				formulaUpdater(formulaText.value, cursorIndex.value + 1)
			}
			TokenType.COPY -> {
				activity.viewModel.apply {
					snapshot = commands.subList(0, commands.size)
					formulaUpdater(formulaText.value, cursorIndex.value)
				}
			}
			TokenType.PASTE -> activity.viewModel.apply {
				insertCommands(snapshot)
			}
			TokenType.DELETE -> {
				activity.viewModel.apply {
					val pos = cursorIndex.value
					commands = commands
						.run {
							// At cursor 0 there is nothing to the left to delete, so the list is
							// kept.
							if (pos < 1) return@run this

							val length = formulaOf(this).length
							val index = tokenIndexAt(this, pos)
							filterIndexed { i, _ -> i != index }
								.also {
									// The cursor moves back by the change in formula length: with
									// a 5-character formula and the cursor at 5, removing a
									// 2-character token puts the cursor at 3.
									formulaUpdater(formulaOf(it), pos + formulaOf(it).length - length)
								}
						}
				}
			}
			else -> Unit
		}

		activity.viewModel.apply {
			if (command.type == TokenType.AC || command.type == TokenType.CALC) {
				commands = commands.applyToken(command, formulaUpdater)
				formulaUpdater(formulaText.value, cursorIndex.value)
			} else {
				commands = insertTokens(commands, listOf(command), cursorIndex.value, formulaUpdater)
			}

			if (command.type != TokenType.CALC && commands.isNotEmpty()) {
				updateTokens()
			} else {
				tokens.value = emptyList()
			}
		}
	}
}
