/*
 * One settings entry: its two texts and the action that a tap runs.
 */
package model

data class SettingsItem(val title: String, val description: String, val evaluate: () -> Unit)
