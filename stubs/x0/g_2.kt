// Stand-in for the Compose pointer event under its short name.
package x0

import android.view.MotionEvent

class g_2(val b: MotionEvent?)
