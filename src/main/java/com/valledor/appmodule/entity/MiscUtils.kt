/*
 * Collects stateless helpers: rounding and trigonometric arithmetic for coordinates and pixel
 * sizes, string and StringBuilder concatenation, ObjectBox lookups and deletions, logging and
 * small Android view and resource shortcuts. Each function gets all it needs through its
 * parameters and keeps no state between calls. Several StringBuilder helpers change the builders
 * they are given, so callers see those changes after the call. The ObjectBox helpers build one
 * query per call and close it with use once the result is read.
 */
package com.valledor.appmodule.entity

import android.content.Context
import android.content.res.Resources
import com.valledor.common.base.CommonApp
import com.valledor.common.manager.LogManager
import com.valledor.rtksurvey.databinding.LayoutEmptyViewLoadingBinding
import com.valledor.rtksurvey.utils.MapViewUtils
import com.tencent.mm.opensdk.utils.Log
import io.objectbox.Box
import io.objectbox.Property
import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.jvm.internal.ReflectionFactory
import kotlin.math.cos
import kotlin.math.sin
import kotlin.reflect.KProperty1
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

object MiscUtils {

    /**
     * Math.round on a Float rounds half up to an Int, e.g. 1.5 * 2 * 0.5 = 1.5 gives 2.
     */
    fun multiplyRound3(value: Float, factor: Float, pixelWidth: Float): Int = Math.round(value * factor * pixelWidth)

    /**
     * A null suffix is appended as the text "null", e.g. "a" + null gives "anull".
     */
    fun concatStrings(prefix: String, suffix: String?): String = prefix + suffix

    /**
     * Always throws, whatever the value.
     */
    fun throwCastFailure(value: Any?) {
        throw ClassCastException()
    }

    /**
     * Value is in radians, e.g. value π/2, radius 2, center 10 gives 10 - 1 * 2 = 8.
     */
    fun subtractSin(value: Double, radius: Double, center: Double): Double = center - sin(value) * radius

    fun subtractCos(value: Double, radius: Double, center: Double): Double = center - cos(value) * radius

    /** A point on a sine wave around [center]: value in radians, e.g. sin(π/2) * 0.1 on 39.9 gives 40.0. */
    fun computeCoordinate(value: Double, amplitude: Double, center: Double): Double = center + sin(value) * amplitude

    /**
     * Multiplies all three factors before subtracting, e.g. scale 2, x 3, y 4, base 30 gives 30 -
     * 24 = 6.
     */
    fun subtractProduct(scale: Double, x: Double, y: Double, base: Double): Double = base - scale * x * y

    /**
     * A Char's hash code is its code point, so 'A' (65) with offset 1 and multiplier 31 gives 66 *
     * 31 = 2046; large products wrap around Int.
     */
    fun hashTimes(char: Char, offset: Int, multiplier: Int): Int = (char.hashCode() + offset) * multiplier

    /**
     * Ties round toward positive infinity, so -0.5 gives 0 rather than -1.
     */
    fun roundDifference(value: Float, factor: Float, width: Float): Int = Math.round(value * factor - width)

    /**
     * getDimension returns the resource size already scaled to screen pixels, and that pixel value
     * is what MapViewUtils converts.
     */
    fun dimensionToMapPixels(resources: Resources, dimension: Int, mapViewUtils: MapViewUtils, context: Context): Float? = mapViewUtils.convertPixelForMapEngineFloat(context, resources.getDimension(dimension))

    fun <T> fetchResult(property: Property<T>, criteria: String, box: Box<T>): T? {
        // Matches on string equality; findFirst returns null when nothing matches, and use closes
        // the query even if findFirst throws.
        return box.query(property.equal(criteria)).build().use { it.findFirst() }
    }

    fun getAppString(app: CommonApp.Companion, stringRes: Int, expressionText: String): String {
        return app.instance.getString(stringRes)
    }

    fun concatInt(prefix: String, value: Int): String = "$prefix$value"

    fun concatPair(prefix: String, suffix: String): String = "$prefix$suffix"

    fun concatTriple(a: String, b: String, c: String): String = "$a$b$c"

    fun concatFive(a: String, b: String, c: String, d: String, e: String): String = "$a$b$c$d$e"

    /**
     * Appends into the caller's builder, so it keeps the added text, e.g. "x=" with 1.5 and ','
     * returns "x=1.5,".
     */
    fun appendDoubleAndChar(sb: java.lang.StringBuilder, value: Double, separator: Char): String {
        sb.append(value)
        sb.append(separator)
        return sb.toString()
    }

    fun buildPair(prefix: String, suffix: String): java.lang.StringBuilder = java.lang.StringBuilder().append(prefix).append(suffix)

    /**
     * The char stays in the caller's builder; the returned builder is new and empty.
     */
    fun appendCharAndReset(sb: java.lang.StringBuilder, ch: Char): java.lang.StringBuilder {
        sb.append(ch)
        return java.lang.StringBuilder()
    }

    /**
     * Copies all of sb, not only prefix, into accumulator, e.g. sb "a", prefix "b", accumulator
     * "x", ';' leaves accumulator "xab;" and returns a new empty builder.
     */
    fun appendChained(sb: java.lang.StringBuilder, prefix: String, accumulator: java.lang.StringBuilder, separator: Char): java.lang.StringBuilder {
        sb.append(prefix)
        accumulator.append(sb.toString())
        accumulator.append(separator)
        return java.lang.StringBuilder()
    }

    /**
     * className is passed as the reference's name, methodName as its signature and fieldIndex as
     * its flags.
     */
    fun createPropertyReference(className: String, fieldIndex: Int, methodName: String, clazz: Class<*>, factory: ReflectionFactory): KProperty1<*, *> = factory.property1(PropertyReference1Impl(clazz, className, methodName, fieldIndex))

    // Bit 0 of defaultMask set means the parent was left at its default, so the job has no parent.
    fun createSupervisorScope(parent: Job?, defaultMask: Int, marker: Any?, dispatcher: CoroutineDispatcher): CoroutineScope =
        CoroutineScope(dispatcher + SupervisorJob(if ((defaultMask and 1) != 0) null else parent))

    // Throws when a value is present, as a cast to this type can never succeed.
    fun checkNullCodecEntry(obj: Any?): Unit = Unit.takeIf { obj == null } ?: throw ClassCastException()

    fun <T> invokeWithLongs(property: Property<T>, longs: LongArray, box: Box<T>) {
        // Deletes every entity whose property equals any value in longs, then closes the query.
        box.query(property.oneOf(longs)).build().use { it.remove() }
    }

    fun setBindingVisibility(binding: LayoutEmptyViewLoadingBinding, expressionText: String, visibility: Int) {
        binding.root.visibility = visibility
    }

    /**
     * A null message is appended as "null"; the caller's builder keeps the appended text.
     */
    fun logExceptionToManager(ex: Exception, sb: java.lang.StringBuilder, logger: LogManager) {
        sb.append(ex.message)
        logger.e(sb.toString())
    }

    fun logExceptionWithTag(ex: Exception, sb: java.lang.StringBuilder, tag: String) {
        sb.append(ex.message)
        Log.e(tag, sb.toString())
    }

    // Throws when a value is present, as a cast to this type can never succeed.
    fun checkNullObject(obj: Any?): Unit = Unit.takeIf { obj == null } ?: throw ClassCastException()

    /**
     * take returns the whole string when count exceeds its length and throws on a negative count,
     * e.g. "abcdef", 3, "-" appends "abc-" to accumulator and its full content to result.
     */
    fun appendTakenAndSuffix(source: String, count: Int, accumulator: java.lang.StringBuilder, separator: String, result: java.lang.StringBuilder) {
        accumulator.append(source.take(count))
        accumulator.append(separator)
        result.append(accumulator.toString())
    }

    /**
     * Equal strings are stored once, so the set grows by zero to four entries.
     */
    fun addAllToSet(set: HashSet<String>, first: String, second: String, third: String, fourth: String) {
        set.add(first)
        set.add(second)
        set.add(third)
        set.add(fourth)
    }

    /**
     * Same value as computeCoordinate, with scale as the amplitude and offset as the center.
     */
    fun sinScaleAdd(angle: Double, scale: Double, offset: Double): Double = scale * sin(angle) + offset
}
