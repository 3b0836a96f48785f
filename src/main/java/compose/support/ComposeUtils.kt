/*
 * Collects helpers for packed 64-bit colors, for a group table stored as five ints per group, for
 * anchor lists kept sorted by location, for parameter bits in changed masks and defaults masks,
 * and for a few view and composer tasks. For spaces where d() holds, colorFromArgb and colorOf put
 * ARGB in the upper 32 bits, and toArgb reads those bits back. Other spaces get 16-bit components
 * and a 6-bit id from colorOf, which blendOver relies on. The group accessors all index address *
 * 5 plus a fixed offset, so they share one layout, and anchorInsertIndex builds on searchAnchor.
 */
package compose.support

import android.view.MotionEvent
import android.view.View
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.g1_2
import androidx.compose.ui.platform.v0_2
import o.m_2
import o0.g0_2
import o0.k0_2
import o0.q_2
import p.a_2
import y.f1_2
import y.h1_2

/** Upper of the two bits that a parameter slot occupies in a changed mask. */
fun upperChangedBit(slot: Int): Int {
    // The base shift is slot % 10 * 3 + 1, so bit 0 is never used and slot 13 maps onto slot 3;
    // for slot 3 the shift is 10, and this returns 2 shl 10 = 2048, one bit above
    // lowerChangedBit's 1024.
    return 2 shl (slot % 10 * 3 + 1)
}

/**
 * Joins [list] with the defaults selected by [defaultsMask]. Only [separator] and [limit] are taken
 * from the arguments; a prefix, postfix or truncation marker that is not defaulted is missing and throws.
 */
fun joinWithDefaults(
    list: List<*>,
    separator: CharSequence,
    prefix: CharSequence?,
    postfix: CharSequence?,
    limit: Int,
    truncated: CharSequence?,
    transform: ((Any?) -> CharSequence)?,
    defaultsMask: Int
): String {
    var separatorText = separator
    var limitCount = limit
    // Bits of defaultsMask pick defaults: 1 for the separator, 2 the prefix, 4 the postfix, 8 the
    // limit and 16 the truncation marker; a set bit overrides the argument.
    if ((defaultsMask and 1) != 0) {
        separatorText = ", "
    }
    val prefixText: String? = if ((defaultsMask and 2) != 0) "" else null
    val postfixText: String? = if ((defaultsMask and 4) != 0) "" else null
    // A limit of -1 means no limit, so every element is appended and no marker is added.
    if ((defaultsMask and 8) != 0) {
        limitCount = -1
    }
    val truncatedText: String? = if ((defaultsMask and 0x10) != 0) "..." else null
    val prefixValue = prefixText!!
    val postfixValue = postfixText!!
    val truncatedValue = truncatedText!!
    val builder = StringBuilder()
    builder.append(prefixValue)
    val lastIndex = list.size - 1
    // Holds the element index while joining and the number of visited elements afterwards.
    var position = 0
    if (lastIndex >= 0) {
        var count = 0
        while (true) {
            val nextIndex = position + 1
            val element = list[position]
            // count is raised before the separator check, so the separator precedes every element
            // but the first, including the one past the limit that is not appended.
            if (++count > 1) {
                builder.append(separatorText)
            }
            if (limitCount < 0 || count <= limitCount) {
                // A null element goes through the CharSequence overload, which StringBuilder
                // writes as the text null.
                if (element == null || element is CharSequence) {
                    builder.append(element as CharSequence?)
                } else if (element is Char) {
                    builder.append(element)
                } else {
                    builder.append(element.toString())
                }
                if (nextIndex <= lastIndex) {
                    position = nextIndex
                    continue
                }
            }
            // Reached after the last element or at the first element beyond the limit; position
            // then holds how many elements were visited, and the check below compares that with
            // the limit.
            position = count
            break
        }
    }
    // Example: [a, b, c] with separator ", ", limit 2 and marker "...". The loop appends a, then
    // ", b"; the third pass adds ", " and stops with position 3 > 2, giving "a, b, ...". An empty
    // list skips the loop and yields prefix plus postfix.
    if (limitCount >= 0 && position > limitCount) {
        builder.append(truncatedValue)
    }
    builder.append(postfixValue)
    return builder.toString()
}

/** Red, green, blue and alpha of a packed color. */
fun colorComponents(color: Long): FloatArray {
    return floatArrayOf(q_2.g(color), q_2.f(color), q_2.d(color), q_2.c(color))
}

/** True when all four corners share one radius that is equal on both axes. */
fun n0.e_2.hasUniformCornerRadii(): Boolean {
    return n0.a_2.b(e) == n0.a_2.c(e) && n0.a_2.b(e) == n0.a_2.b(f)
            && n0.a_2.b(e) == n0.a_2.c(f) && n0.a_2.b(e) == n0.a_2.b(g)
            && n0.a_2.b(e) == n0.a_2.c(g) && n0.a_2.b(e) == n0.a_2.b(h)
            && n0.a_2.b(e) == n0.a_2.c(h)
}

fun luminance(color: Long): Float {
    val colorSpace = q_2.e(color)
    // Only colors whose space passes this model check are accepted; otherwise the message names
    // the supplied model.
    if (!p0.b_2.a(colorSpace.b, p0.b_2.b)) {
        throw IllegalArgumentException(
            "The specified color must be encoded in an RGB color space. The supplied color space is " +
                    p0.b_2.b(colorSpace.b)
        )
    }
    val transferFunction = (colorSpace as p0.j_2).n
    val red = transferFunction(q_2.g(color).toDouble())
    val green = transferFunction(q_2.f(color).toDouble())
    // The three weights sum to 1, so a color whose transformed components all equal c yields c;
    // the clamp below keeps the result between 0 and 1.
    var result = (transferFunction(q_2.d(color).toDouble()) * 0.0722
            + (green * 0.7152 + red * 0.2126)).toFloat()
    if (result <= 0.0f) {
        result = 0.0f
    } else if (result >= 1.0f) {
        result = 1.0f
    }
    return result
}

@Suppress("UNCHECKED_CAST")
fun <T : m_2> T.newEmptyVector(): T {
    return c() as T
}

/** Fills in the hint text from the nearest parent view that provides one. */
fun fillHintFromParent(connection: InputConnection?, info: EditorInfo, view: View): InputConnection? {
    // Leaves the connection and info untouched when the connection is null or a hint is already
    // set; every path returns the same connection.
    if (connection != null && info.hintText == null) {
        var parent: ViewParent? = view.parent
        // The walk stops at the first parent that is not a View, and the first g1_2 ancestor found
        // supplies the hint through a().
        while (parent is View) {
            if (parent is g1_2) {
                info.hintText = parent.a()
                return connection
            }
            parent = parent.parent
        }
        return connection
    }
    return connection
}

fun j0.f_2.addGloballyPositionedCallback(onGloballyPositioned: (z0.h_2) -> Unit): j0.f_2 {
    return o(z0.s_2(onGloballyPositioned, v0_2.t))
}

fun isCompatible(scope: f1_2?, other: f1_2?): Boolean {
    // A null scope matches anything. A non-null scope matches only when both are h1_2 and either
    // scope.b() is false, the two are equal, or their c fields are equal; a null or non-h1_2 other
    // gives false.
    if (scope != null) {
        if (scope is h1_2 && other is h1_2) {
            if (!scope.b() || scope == other || scope.c == other.c) {
                return true
            }
        }
        return false
    }
    return true
}

/** Lower of the two bits that a parameter slot occupies in a changed mask. */
fun lowerChangedBit(slot: Int): Int {
    return 1 shl (slot % 10 * 3 + 1)
}

/**
 * Binary search for [location] among the anchors; negative anchor locations count from [totalSize].
 * Returns the found index or -(insertion point + 1).
 */
fun searchAnchor(anchors: ArrayList<y.c_2>, location: Int, totalSize: Int): Int {
    var high = anchors.size - 1
    var low = 0
    while (low <= high) {
        // ushr keeps the midpoint correct even when low + high overflows Int. Anchors must be
        // sorted by adjusted location for the search to hold.
        val middle = (low + high) ushr 1
        var anchorLocation = anchors[middle].a
        if (anchorLocation < 0) {
            // A negative location is an offset from the end: with totalSize 100, an anchor at -5
            // compares as 95.
            anchorLocation += totalSize
        }
        val comparison = anchorLocation.compareTo(location)
        if (comparison < 0) {
            low = middle + 1
            continue
        }
        if (comparison <= 0) {
            return middle
        }
        high = middle - 1
    }
    // When nothing is found the result is -(low + 1): for adjusted locations [10, 20] and location
    // 15, low ends at 1 and the result is -2.
    low++
    return -low
}

fun toArgb(color: Long): Int {
    val colorSpace = q_2.e(color)
    // When d() holds, the upper 32 bits already hold ARGB as colorOf and colorFromArgb pack it, so
    // they are returned as they are.
    if (colorSpace.d()) {
        return (color ushr 32).toInt()
    }
    val components = colorComponents(color)
    o4.a_2.t(colorSpace, null, 0, 3).a(components)
    // Each float is scaled by 255 and rounded half up by adding 0.5 before truncation, so 0.5
    // becomes 128; components 3, 0, 1 and 2 fill bits 24, 16, 8 and 0.
    val argb = ((components[3] * 255.0f + 0.5f).toInt() shl 24) or
            ((components[0] * 255.0f + 0.5f).toInt() shl 16) or
            ((components[1] * 255.0f + 0.5f).toInt() shl 8)
    return (components[2] * 255.0f + 0.5f).toInt() or argb
}

/** Runs [block] with the motion event moved by -[offset], optionally as a cancel, then restores it. */
fun x0.g_2.dispatchAtOffset(offset: Long, block: (MotionEvent) -> Unit, cancel: Boolean) {
    // The event is changed in place for the block, and its location and action are put back once
    // the block returns, so the caller sees the original values again.
    val motionEvent = b
        ?: throw IllegalArgumentException("The PointerEvent receiver cannot have a null MotionEvent.")
    val action = motionEvent.action
    if (cancel) {
        motionEvent.action = MotionEvent.ACTION_CANCEL
    }
    motionEvent.offsetLocation(-n0.c_2.c(offset), -n0.c_2.d(offset))
    block(motionEvent)
    motionEvent.offsetLocation(n0.c_2.c(offset), n0.c_2.d(offset))
    motionEvent.action = action
}

fun colorOf(red: Float, green: Float, blue: Float, alpha: Float, colorSpace: p0.c_2): Long {
    var inRange = false
    // Red, green and blue are checked against the space's per-index bounds, with b(i) as the upper
    // and c(i) as the lower bound, and alpha against 0 to 1; inRange is set only when all of them
    // pass.
    if (red <= colorSpace.b(0) && colorSpace.c(0) <= red) {
        if (green <= colorSpace.b(1) && colorSpace.c(1) <= green) {
            if (blue <= colorSpace.b(2) && colorSpace.c(2) <= blue && 0.0f <= alpha && alpha <= 1.0f) {
                inRange = true
            }
        }
    }
    if (!inRange) {
        throw IllegalArgumentException(
            "red = $red, green = $green, blue = $blue, alpha = $alpha outside the range for $colorSpace"
        )
    }
    // Each component becomes 8 bits (value * 255 + 0.5), packed as ARGB into the upper 32 bits
    // with the lower 32 bits zero; opaque 1, 0, 0 gives 0xFFFF0000 shifted left by 32.
    if (colorSpace.d()) {
        return ((((red * 255.0f + 0.5f).toInt() shl 16) or ((alpha * 255.0f + 0.5f).toInt() shl 24)
                or ((green * 255.0f + 0.5f).toInt() shl 8) or (blue * 255.0f + 0.5f).toInt()).toLong()
                and 0xffffffffL) shl 32
    }
    // The upper half of the model value holds its component count.
    if ((colorSpace.b shr 32).toInt() != 3) {
        throw IllegalArgumentException("Color only works with ColorSpaces with 3 components")
    }
    val id = colorSpace.c
    if (id == -1) {
        throw IllegalArgumentException("Unknown color space, please use a color space in ColorSpaces")
    }
    // Red, green and blue take 16 bits each from o0.s_2.d at bits 48, 32 and 16; alpha takes 10
    // bits (alpha * 1023 + 0.5) at bit 6, so alpha 1 stores 1023; the id fills the low 6 bits.
    return ((o0.s_2.d(green).toLong() and 0xffffL) shl 32) or
            ((o0.s_2.d(red).toLong() and 0xffffL) shl 48) or
            ((o0.s_2.d(blue).toLong() and 0xffffL) shl 16) or
            (((Math.max(0.0f, Math.min(alpha, 1.0f)) * 1023.0f + 0.5f).toInt().toLong() and 0x3ffL) shl 6) or
            (id.toLong() and 0x3fL)
}

fun colorFromArgb(argb: Int): Long {
    // Sign extension of a negative Int is shifted out, so 0xFF0000FF lands in the upper 32 bits
    // unchanged and the lower 32 bits stay zero.
    return argb.toLong() shl 32
}

fun colorFromArgbLong(argb: Long): Long {
    // Masking first drops any bits of the argument above bit 31 before the shift.
    return (argb and 0xffffffffL) shl 32
}

// Each group takes five ints; the second holds three flag bits above a 27 bit node count.

fun dataAnchor(groups: IntArray, address: Int): Int {
    // Offsets within a group: 1 holds the flags and node count, 2 the group size, 3 the parent
    // anchor and 4 the data anchor; address 2 reads index 14 here.
    return groups[address * 5 + 4]
}

fun parentAnchor(groups: IntArray, address: Int): Int {
    return groups[address * 5 + 3]
}

fun hasAuxFlag(groups: IntArray, address: Int): Boolean {
    // The flags sit at bits 28, 29 and 30 of the second int: 0x10000000 is aux, 0x20000000 object
    // key and 0x40000000 node.
    return (groups[address * 5 + 1] and 0x10000000) != 0
}

fun hasObjectKeyFlag(groups: IntArray, address: Int): Boolean {
    return (groups[address * 5 + 1] and 0x20000000) != 0
}

fun isNodeFlag(groups: IntArray, address: Int): Boolean {
    return (groups[address * 5 + 1] and 0x40000000) != 0
}

/** Insertion point for [location] among the anchors. */
fun anchorInsertIndex(anchors: ArrayList<y.c_2>, location: Int, totalSize: Int): Int {
    var index = searchAnchor(anchors, location, totalSize)
    if (index < 0) {
        index++
        index = -index
    }
    return index
}

fun modificationThroughIterator(): Nothing {
    throw IllegalStateException("Cannot modify a state list through an iterator")
}

fun nodeCount(groups: IntArray, address: Int): Int {
    // The count lives in the low 27 bits, mask 0x7ffffff, so flag bits never leak into it.
    return groups[address * 5 + 1] and 0x7ffffff
}

fun groupSize(groups: IntArray, address: Int): Int {
    return groups[address * 5 + 2]
}

/** Data anchor moved past the slots taken by the set flags. */
fun slotAnchor(groups: IntArray, address: Int): Int {
    val base = address * 5
    val anchor = groups[base + 4]
    // shr 28 brings the flag bits down to a value from 0 to 7; with aux and node set (1 + 4 = 5),
    // two bits count and the anchor moves by 2.
    return countFlagBits(groups[base + 1] shr 28) + anchor
}

fun setDataAnchor(groups: IntArray, address: Int, value: Int) {
    groups[address * 5 + 4] = value
}

fun setParentAnchor(groups: IntArray, address: Int, value: Int) {
    // require throws IllegalArgumentException on a negative anchor.
    require(value >= 0)
    groups[address * 5 + 3] = value
}

fun setNodeCount(groups: IntArray, address: Int, value: Int) {
    // 134217727 equals 0x7ffffff, so the count fits the low 27 bits, with that all-ones value
    // refused; the 0xf8000000 mask keeps the top five bits, flags included.
    require(value >= 0 && value < 134217727)
    val index = address * 5 + 1
    groups[index] = value or (groups[index] and 0xf8000000.toInt())
}

fun setGroupSize(groups: IntArray, address: Int, value: Int) {
    groups[address * 5 + 2] = value
}

fun checkIndex(index: Int, size: Int) {
    // Valid indexes form the half-open range from 0 to size; a size of 0 rejects every index.
    if (!(index >= 0 && index < size)) {
        throw IndexOutOfBoundsException("index ($index) is out of bound of [0, $size)")
    }
}

fun j0.f_2.background(color: Long, shape: k0_2): j0.f_2 {
    return o(a_2(q_2(color), null, 0.0f, shape, v0_2.t, 6))
}

fun backgroundWithDefaults(modifier: j0.f_2, color: Long, shape: k0_2?, defaultsMask: Int): j0.f_2 {
    // Only the default shape is taken; without it there is no shape.
    val defaultShape: k0_2? = if ((defaultsMask and 2) != 0) g0_2.a else null
    return modifier.background(color, defaultShape!!)
}

fun rememberComposableLambda(composer: y.g_2, key: Int, tracked: Boolean, block: Any?): f0.a_2 {
    // k(key) is called before r(), and p() after the lambda gets its block, on both branches.
    composer.k(key)
    val remembered = composer.r()
    val lambda: f0.b_2
    // On the sentinel y.g_2.a_2.b, a new f0.b_2 for key and tracked is built and passed to f;
    // otherwise the value from r() is cast and reused. Both paths hand the current block to e, so
    // a reused lambda gets the newest block.
    if (remembered === y.g_2.a_2.b) {
        lambda = f0.b_2(key, tracked)
        composer.f(lambda)
    } else {
        lambda = remembered as f0.b_2
    }
    lambda.e(block)
    composer.p()
    return lambda
}

fun createComposableLambda(key: Int, tracked: Boolean, block: Any?): f0.a_2 {
    // Builds a fresh f0.b_2 on every call, with no composer lookup, unlike
    // rememberComposableLambda.
    val lambda = f0.b_2(key, tracked)
    lambda.e(block)
    return lambda
}

/** Composites [foreground] over [background] in the background's color space. */
fun blendOver(foreground: Long, background: Long): Long {
    var source = foreground
    val colorSpace = q_2.e(background)
    // A source color in another space is converted into the background's space and repacked with
    // colorOf, which throws if the converted values fall outside that space's bounds.
    if (colorSpace != q_2.e(source)) {
        val connector = o4.a_2.t(q_2.e(source), colorSpace, 0, 2)
        val components = colorComponents(source)
        connector.a(components)
        source = colorOf(components[0], components[1], components[2], components[3], colorSpace)
    }
    val backgroundAlpha = q_2.c(background)
    val sourceAlpha = q_2.c(source)
    val remaining = 1.0f - sourceAlpha
    // Source-over compositing: alpha = backgroundAlpha * (1 - sourceAlpha) + sourceAlpha, and each
    // channel is weighted the same way and then divided by alpha. Red 1 at alpha 0.5 over opaque
    // red 0 gives alpha 1 and red 0.5; a zero alpha yields zero channels instead of a division by
    // zero.
    val alpha = backgroundAlpha * remaining + sourceAlpha
    val red = if (alpha == 0.0f) 0.0f
    else (q_2.g(background) * backgroundAlpha * remaining + q_2.g(source) * sourceAlpha) / alpha
    val green = if (alpha == 0.0f) 0.0f
    else (q_2.f(background) * backgroundAlpha * remaining + q_2.f(source) * sourceAlpha) / alpha
    val blue = if (alpha == 0.0f) 0.0f
    else (q_2.d(background) * backgroundAlpha * remaining + q_2.d(source) * sourceAlpha) / alpha
    return colorOf(red, green, blue, alpha, q_2.e(background))
}

fun horizontalScale(from: Long, to: Long): Float {
    // This is float division, so a zero value from from gives infinity, or NaN when the one from
    // to is also zero.
    return n0.f_2.c(to) / n0.f_2.c(from)
}

fun verticalScale(from: Long, to: Long): Float {
    return n0.f_2.e(to) / n0.f_2.e(from)
}

fun <T : m_2> T.copyVector(): T {
    val copy = newEmptyVector()
    // The loop bound comes from b() of the new copy, not from the receiver.
    for (index in 0 until copy.b()) {
        copy.e(index, a(index))
    }
    return copy
}

/** Number of set bits among the three group flags. */
fun countFlagBits(flags: Int): Int {
    // Counts the set bits of a three-bit value; 7 and any value outside 0 to 6, a negative one
    // included, fall to else and give 3.
    return when (flags) {
        0 -> 0
        1, 2, 4 -> 1
        3, 5, 6 -> 2
        else -> 3
    }
}

fun newArrayStartingWith(element: Any?): Array<Any?> {
    // Capacity is fixed at 32 slots, and all slots after the first start as null.
    val array = arrayOfNulls<Any?>(32)
    array[0] = element
    return array
}
