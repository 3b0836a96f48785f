/*
 * Starts the background image pick on the settings activity, going through its permission check.
 */
package com.galmeno.flical.ui.settings

import ui.pickBgImageWithPermissionCheck

class PickBgImageAction(private val activity: SettingsActivity): () -> Unit {
    override fun invoke() {
        activity.pickBgImageWithPermissionCheck()
    }
}
