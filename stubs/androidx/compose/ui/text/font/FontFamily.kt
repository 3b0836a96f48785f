// Stand-in for androidx.compose.ui.text.font (not served here): a font family of one Typeface.
package androidx.compose.ui.text.font

import android.graphics.Typeface

class FontFamily(val typeface: Typeface)
