/*
 * Stateless static helpers grouped in one abstract class. They include accessors that pass their
 * arguments and labels to Nz.k before returning an iterator or length, builders that join a prefix
 * with numbers, paths or characters, and small arithmetic and hash-mixing formulas. Others box an
 * element of a Kotlin unsigned array before handing it to a function, or install a fresh list in a
 * map. No method calls another, so they can be used in any order.
 */
package app.geometry;

import com.google.android.gms.internal.ads.Nz;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import kotlin.KotlinNothingValueException;
import kotlin.UByte;
import kotlin.UByteArray;
import kotlin.UInt;
import kotlin.UIntArray;
import kotlin.ULong;
import kotlin.ULongArray;
import kotlin.UShort;
import kotlin.UShortArray;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntRange;
import kotlin.sequences.Sequence;

import kotlinx.coroutines.flow.FlowKt;

import okio.Path;

import org.oscim.core.Tag;
import org.oscim.core.TagSet;

import app.marker.Marker2;

public abstract class Helpers {

    /**
     * Hands the iterable and fn with their labels to Nz.k, then returns the iterable's own
     * iterator; fn is not invoked here, and the sequence and length variants below follow the same
     * pattern.
     */
    public static Iterator checkedIterator(Iterable iterable, String message, Function1 fn, String varName) {
        Nz.k(iterable, message);
        Nz.k(fn, varName);
        return iterable.iterator();
    }

    public static Iterator checkedSequenceIterator(Sequence sequence, String message, Function1 fn, String varName) {
        Nz.k(sequence, message);
        Nz.k(fn, varName);
        return sequence.iterator();
    }

    public static StringBuilder appendInt(String prefix, int value, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        return sb.append(suffix);
    }

    public static StringBuilder appendDouble(String prefix, double value, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        return sb.append(suffix);
    }

    public static void addTag(String key, String value, boolean isNumeric, TagSet tags) {
        tags.add(new Tag(key, value, isNumeric));
    }

    /**
     * Only a is made absolute: a = -3, b = 1 gives |3 - 1| = 2, while a = 3, b = -1 gives |3 + 1|
     * = 4.
     */
    public static double absDifference(double a, double b) {
        a = Math.abs(a);
        return Math.abs(a - b);
    }

    /**
     * Computes (Double.hashCode(value) + seed) * multiplier with silent int overflow; 0.0 hashes
     * to 0, so seed 7 and multiplier 31 give 217.
     */
    public static int hashCombineDouble(double value, int seed, int multiplier) {
        int h = Double.hashCode(value);
        int combined = h + seed;
        return combined * multiplier;
    }

    /**
     * Both b and c are subtracted before Math.round, which rounds halves upward: 5.5 - 1 - 2 = 2.5
     * gives 3, but 1 - 2 - 1.5 = -2.5 gives -2.
     */
    public static int roundDifference(float a, float b, float c) {
        float diff = a - b - c;
        return Math.round(diff);
    }

    public static int hashCombineInt(int value, int seed, int multiplier) {
        int h = Integer.hashCode(value);
        int combined = h + seed;
        return combined * multiplier;
    }

    public static int checkedLength(CharSequence cs, String message, Function1 fn, String varName) {
        Nz.k(cs, message);
        Nz.k(fn, varName);
        return cs.length();
    }

    public static String concatWithPath(String prefix, Path path) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(path);
        return sb.toString();
    }

    /**
     * FlowKt.noImpl is typed Nothing in Kotlin, so control is not expected to come back; returning
     * the exception lets a caller write throw unsupported() to end the path.
     */
    public static KotlinNothingValueException unsupported() {
        FlowKt.noImpl();
        return new KotlinNothingValueException();
    }

    public static String concatWithInts(String prefix, int first, String sep, int second) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(first);
        sb.append(sep);
        sb.append(second);
        return sb.toString();
    }

    /**
     * Counts back from the end: offset 1 is the last element, and a list of 5 with offset 2 reads
     * index 3; offset 0 or above the size throws IndexOutOfBoundsException.
     */
    public static Object getFromEnd(ArrayList list, int offset) {
        int index = list.size() - offset;
        return list.get(index);
    }

    public static String concatWithChar(String prefix, String middle, char c) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(middle);
        return sb.append(c).toString();
    }

    public static int addToRangeEnd(IntRange range, int delta) {
        int end = range.getEndInclusive().intValue();
        return end + delta;
    }

    public static Object applyToChar(CharSequence cs, int index, Function1 fn) {
        char c = cs.charAt(index);
        return fn.invoke(c);
    }

    /**
     * Adds on the raw int, so unsigned wraparound holds: the UInt with all bits set plus 1 gives
     * 0; the raw int is returned, not a boxed UInt.
     */
    public static int addUInt(UInt a, int b) {
        int v = a.unbox_impl() + b;
        return UInt.constructor_impl(v);
    }

    /**
     * Boxes the element as a UByte before invoking fn, so fn sees the unsigned value; the UShort,
     * UInt and ULong variants below do the same.
     */
    public static Object applyToUByte(byte[] array, int index, Function1 fn) {
        byte b = UByteArray.get_w2LRezQ(array, index);
        return fn.invoke(UByte.box_impl(b));
    }

    /**
     * The byte order set here stays on the buffer for later reads; getInt at the current position
     * leaves the position unchanged and throws if fewer than four bytes remain.
     */
    public static int readIntOrdered(ByteBuffer buffer, ByteOrder order) {
        buffer.order(order);
        int index = buffer.position();
        return buffer.getInt(index);
    }

    public static void rejectNonNull(Marker2 marker) {
        if (marker != null) {
            throw new ClassCastException();
        }
    }

    public static Object applyToUShort(short[] array, int index, Function1 fn) {
        short s = UShortArray.get_Mh2AYeg(array, index);
        return fn.invoke(UShort.box_impl(s));
    }

    public static Object applyToUInt(int[] array, int index, Function1 fn) {
        int v = UIntArray.get_pVg5ArA(array, index);
        return fn.invoke(UInt.box_impl(v));
    }

    public static Object applyToULong(long[] array, int index, Function1 fn) {
        long v = ULongArray.get_s_VKNKU(array, index);
        return fn.invoke(ULong.box_impl(v));
    }

    public static void logWarning(String prefix, int value, Logger logger) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        logger.warning(sb.toString());
    }

    /**
     * Any earlier list under the key is replaced, though the key keeps its iteration position; the
     * returned list is the stored one, so filling it updates the map.
     */
    public static ArrayList putNewList(LinkedHashMap map, Object key) {
        ArrayList list = new ArrayList();
        map.put(key, list);
        return list;
    }

    public static ArrayList putNewListInMap(Map map, Object key) {
        ArrayList list = new ArrayList();
        map.put(key, list);
        return list;
    }
}
