/*
 * Builds the calculator from classic Android views hosted inside Compose: a background image sits
 * under a column holding the settings icon, the formula, the result preview and five rows of flick
 * keys. Screen creates one ScreenView and, on every update, copies in the latest callbacks,
 * formula, cursor, result and background. Input flows back out through those callbacks: a tap on
 * the formula reports a character offset, a long press opens a paste menu, and each FlickKey turns
 * a finished touch into a CalcToken. CalculatorUi.typeface is read only while views are built, so
 * a later change reaches only views built after it.
 */
package app.calculator

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.view.ActionMode
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.viewinterop.AndroidView
import androidx.preference.PreferenceManager
import app.actionmode.ActionModeCallback
import app.actionmode.ActionModeCallbackAdapter
import com.galmeno.flical.R
import g1.r_2
import java.io.File
import kotlin.math.abs
import kotlin.math.min
import model.CalcToken
import model.TokenType
import prefs.getFlickSensitivity
import s1.j_2

object CalculatorUi {

	/** The font of the formula, the result and the keys; null keeps the platform's. */
	var typeface: Typeface? = null

	/**
	 * The calculator: the background image, the settings icon, the formula with its cursor, the
	 * result preview and the flick keys.
	 */
	fun Screen(
		formulaText: String,
		resultText: String,
		backgroundImagePath: String?,
		cursorIndex: Int,
		backgroundAlpha: Float,
		onTapSettingsIcon: () -> Unit,
		onTextPaste: (String?) -> Unit,
		onChangeCursorIndex: (Int) -> Unit,
		onTapCommand: (CalcToken) -> Unit
	) {
		// The factory runs once, but the update block reruns with new arguments. The listeners
		// therefore read the callback properties at event time instead of capturing them, and
		// reassigning them here is enough.
		AndroidView(factory = ::ScreenView) { view ->
			view.onTapSettingsIcon = onTapSettingsIcon
			view.onTextPaste = onTextPaste
			view.onChangeCursorIndex = onChangeCursorIndex
			view.onTapCommand = onTapCommand
			view.formula.text = formulaText
			view.formula.cursorIndex = cursorIndex
			// The redraw is needed when only cursorIndex changed, because that property does not
			// redraw the view by itself.
			view.formula.invalidate()
			view.showResult(resultText)
			view.showBackground(backgroundImagePath, backgroundAlpha)
		}
	}
}

/** Keys row by row: the main label, then the side labels left, up, right, down; empty where none. */
private val keyRows = listOf(
	listOf("AC,COPY,,PASTE", "◀", "▶", "DEL"),
	listOf("7", "8", "9", "÷,(,,)"),
	listOf("4", "5", "6", "×,,^"),
	listOf("1", "2", "3", "-"),
	listOf("0,,00", ".", "=", "+")
)

/**
 * Matches the label against each enum symbol. Labels that match none, such as "7", "00" or ".",
 * become NUMBER tokens carrying that text; "÷" gives DIVIDE. Empty labels never get here, so
 * NONE's empty symbol is never matched.
 */
private fun tokenOf(label: String) =
	TokenType.values().firstOrNull { it.symbol == label }?.let(::CalcToken) ?: CalcToken(TokenType.NUMBER, label)

/** The result preview's text size before it shrinks: 28 sp. */
private val FULL_RESULT_SIZE = j_2(d1.b_2.z(4294967296L, 28f))

/**
 * Keeps the latest callbacks in vars that its listeners read when events arrive, and remembers the
 * shown result and image so that repeated updates skip work.
 */
@SuppressLint("ViewConstructor")
private class ScreenView(context: Context) : FrameLayout(context) {

	var onTapSettingsIcon: () -> Unit = {}
	var onTextPaste: (String?) -> Unit = {}
	var onChangeCursorIndex: (Int) -> Unit = {}
	var onTapCommand: (CalcToken) -> Unit = {}

	private val dp = resources.displayMetrics.density
	private val background = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
	// The shown image's path joined with its file time, or null when no image is shown.
	private var shownImage: String? = null
	val formula = FormulaView(context)
	private val result = TextView(context)
	// Compose state holding the result's current size, so a shrink survives between showResult
	// calls until the text changes.
	private val resultSize = mutableStateOf(FULL_RESULT_SIZE)
	// Null at first, so the first result text always resets the size.
	private var shownResult: String? = null

	init {
		setBackgroundColor(Color.WHITE)
		addView(background, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
		// 12 dp in pixels; at density 3 this is 36 px.
		val padding = (12 * dp).toInt()
		val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
		column.addView(ImageView(context).apply {
			setImageResource(R.drawable.ic_settings)
			contentDescription = context.getString(R.string.settings_icon)
			setPadding(padding, padding, padding, padding)
			setOnClickListener { onTapSettingsIcon() }
		}, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.END })
		formula.apply {
			textSize = 32f
			gravity = Gravity.END
			setTextColor(Color.BLACK)
			setPadding(padding, padding, padding, padding)
			// The listener records the touch point and returns false, so the event still reaches
			// click and long-click handling. A click then turns that last point into a character
			// offset.
			var touchX = 0f
			var touchY = 0f
			setOnTouchListener { _, event ->
				touchX = event.x
				touchY = event.y
				false
			}
			setOnClickListener { onChangeCursorIndex(getOffsetForPosition(touchX, touchY)) }
			// The floating Paste menu gets bounds covering the whole formula view. Returning true
			// stops a click from following the long press.
			setOnLongClickListener {
				val callback = ActionModeCallback(context) { onTextPaste(it) }
				callback.bounds = n0.e_2(0f, 0f, width.toFloat(), height.toFloat())
				startActionMode(ActionModeCallbackAdapter(callback), ActionMode.TYPE_FLOATING)
				true
			}
		}
		column.addView(formula)
		result.apply {
			gravity = Gravity.END
			isSingleLine = true
			setTextColor(Color.DKGRAY)
			setPadding(padding, 0, padding, padding)
		}
		column.addView(result)
		for (row in keyRows) {
			val keys = LinearLayout(context)
			for (key in row) {
				// Empty pieces become null so the side positions stay aligned. "AC,COPY,,PASTE"
				// gives main AC, left COPY, up null and right PASTE, with no down side at all.
				val labels = key.split(",").map { label -> label.takeIf { it.isNotEmpty() }?.let(::tokenOf) }
				// Weight 1 with zero width shares each row equally among its keys. A key string
				// whose first piece is empty would fail at the !!.
				keys.addView(FlickKey(context, labels[0]!!, labels.drop(1)) { onTapCommand(it) }, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
			}
			// Each row takes weight 1 of the height that the icon, formula and result leave, so
			// the five rows are equal.
			column.addView(keys, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
		}
		addView(column, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
		formula.typeface = CalculatorUi.typeface
		result.typeface = CalculatorUi.typeface
	}

	/** Shows [text] at the full size again when it changed, else at the size the state holds. */
	fun showResult(text: String) {
		if (text != shownResult) {
			shownResult = text
			resultSize.value = FULL_RESULT_SIZE
		}
		result.text = text
		// The size comes from the state, which a text change has just reset and which shrinks have
		// lowered since.
		result.textSize = j_2.c(resultSize.value.a)
		// Once shown, a result that overflows its width shrinks 1 sp, and the next run checks again.
		result.post {
			// Posted so that it runs after layout. Before the first layout the width left for text
			// is zero or less, and the check is skipped.
			val maxWidth = result.width - result.totalPaddingLeft - result.totalPaddingRight
			if (maxWidth > 0) ResultStateUpdater(resultSize)(r_2(result.paint.measureText(text), maxWidth.toFloat()))
		}
	}

	fun showBackground(path: String?, alpha: Float) {
		// The file's time tells a newly picked image at the same path apart.
		val image = path?.let { it + File(it).lastModified() }
		// The file is decoded again only when the path or its time changed. Alpha is applied on
		// every call, and a null path clears the image.
		if (image != shownImage) {
			shownImage = image
			background.setImageDrawable(path?.let { BitmapDrawable(resources, BitmapFactory.decodeFile(it)) })
		}
		background.alpha = alpha
	}
}

/** The formula, with a cursor drawn before the character at [cursorIndex]. */
private class FormulaView(context: Context) : TextView(context) {

	/**
	 * A character offset into the text. onDraw clamps it, so a value out of range draws the bar at
	 * one end.
	 */
	var cursorIndex = 0
	private val cursorPaint = Paint().apply {
		color = Color.rgb(0x19, 0x76, 0xD2)
		strokeWidth = 3 * resources.displayMetrics.density
	}

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)
		val layout = layout ?: return
		// The line holding the offset gives the bar's top and bottom, and getPrimaryHorizontal
		// gives its x. With "12 + 3" and cursorIndex 2, the bar sits just after "12".
		val offset = cursorIndex.coerceIn(0, text.length)
		val line = layout.getLineForOffset(offset)
		val x = totalPaddingLeft + layout.getPrimaryHorizontal(offset)
		canvas.drawLine(x, totalPaddingTop + layout.getLineTop(line).toFloat(), x, totalPaddingTop + layout.getLineBottom(line).toFloat(), cursorPaint)
	}
}

/**
 * A key with a main token and up to four side tokens (left, up, right, down). A touch lifted in the
 * centre area sends the main token; one moved out toward a side sends that side's token, NONE where
 * the side is empty. The higher the stored flick sensitivity, the smaller the centre.
 */
@SuppressLint("ViewConstructor")
private class FlickKey(
	context: Context,
	private val main: CalcToken,
	private val sides: List<CalcToken?>,
	private val onToken: (CalcToken) -> Unit
) : View(context) {

	private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
		textAlign = Paint.Align.CENTER
		color = Color.BLACK
		typeface = CalculatorUi.typeface
	}
	/**
	 * A copy of labelPaint, so it shares the typeface and anti-aliasing but has its own colour and
	 * size.
	 */
	private val sidePaint = Paint(labelPaint).apply { color = Color.rgb(0x54, 0x6E, 0x7A) }
	private var downX = 0f
	private var downY = 0f
	/**
	 * Half the side of the centre square in pixels, set again on each press.
	 */
	private var centre = 0f

	init {
		// Numbers, controls and all other tokens each get their own colour.
		val color = when {
			main.type == TokenType.NUMBER -> Color.rgb(0xEC, 0xEF, 0xF1)
			main.type.control -> Color.rgb(0xCF, 0xD8, 0xDC)
			else -> Color.rgb(0xFF, 0xE0, 0xB2)
		}
		background = StateListDrawable().apply {
			addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(Color.rgb(0x90, 0xA4, 0xAE)))
			// The mask keeps the RGB and lowers alpha to 0xD0, letting a background image show
			// through. The pressed state stays opaque.
			addState(intArrayOf(), ColorDrawable(color and 0xD0FFFFFF.toInt()))
		}
		// Tests find keys by this description.
		contentDescription = main.text
	}

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)
		// Sizes follow the shorter side: a 200 × 150 px key gets a 52.5 px main label and 19.5 px
		// side labels.
		val size = min(width, height).toFloat()
		labelPaint.textSize = size * .35f
		// Long labels shrink to leave room for the side labels.
		labelPaint.textSize *= min(1f, width * .35f / labelPaint.measureText(main.text))
		sidePaint.textSize = size * .13f
		// Moving the baseline by half of descent plus ascent centres the glyphs vertically.
		val middleY = height / 2f - (labelPaint.descent() + labelPaint.ascent()) / 2
		canvas.drawText(main.text, width / 2f, middleY, labelPaint)
		val sideY = height / 2f - (sidePaint.descent() + sidePaint.ascent()) / 2
		// Side labels are inset from the edges by 8% of the shorter side.
		val edge = size * .08f
		sidePaint.textAlign = Paint.Align.CENTER
		// Up and down labels are centred; left and right are aligned against their own edges, so
		// textAlign is switched before each pair.
		sides.getOrNull(1)?.let { canvas.drawText(it.text, width / 2f, edge - sidePaint.ascent(), sidePaint) }
		sides.getOrNull(3)?.let { canvas.drawText(it.text, width / 2f, height - edge - sidePaint.descent(), sidePaint) }
		sidePaint.textAlign = Paint.Align.LEFT
		sides.getOrNull(0)?.let { canvas.drawText(it.text, edge, sideY, sidePaint) }
		sidePaint.textAlign = Paint.Align.RIGHT
		sides.getOrNull(2)?.let { canvas.drawText(it.text, width - edge, sideY, sidePaint) }
	}

	@SuppressLint("ClickableViewAccessibility")
	override fun onTouchEvent(event: MotionEvent): Boolean {
		when (event.actionMasked) {
			MotionEvent.ACTION_DOWN -> {
				downX = event.x
				downY = event.y
				// Sensitivity is read on every press, so a new value from settings applies without
				// rebuilding the keys. At the default 0.5 with a 150 px shorter side, centre is
				// 37.5 px.
				val sensitivity = PreferenceManager.getDefaultSharedPreferences(context).getFlickSensitivity()
				centre = (1 - sensitivity) * min(width, height) / 2
				isPressed = true
			}
			MotionEvent.ACTION_UP -> {
				isPressed = false
				// Only the total move from down to up counts; moves in between are ignored.
				onToken(tokenFor(event.x - downX, event.y - downY))
			}
			// A cancelled touch sends no token.
			MotionEvent.ACTION_CANCEL -> isPressed = false
		}
		// Claiming every event is what lets ACTION_UP arrive here.
		return true
	}

	/**
	 * Inside the centre square the main token is chosen; otherwise the larger axis decides, with
	 * ties going horizontal. With centre 37.5, dx 10 and dy -50, the choice is side 1 (up). A
	 * missing or null side gives NONE.
	 */
	private fun tokenFor(dx: Float, dy: Float): CalcToken = when {
		abs(dx) <= centre && abs(dy) <= centre -> main
		abs(dx) >= abs(dy) -> sides.getOrNull(if (dx < 0) 0 else 2)
		else -> sides.getOrNull(if (dy < 0) 1 else 3)
	} ?: CalcToken(TokenType.NONE)
}
