/*
 * Holds two untyped slots, primary and secondary, whose meaning is fixed by the kind chosen in the
 * constructor. Most methods cast those slots to the types their kind stores, so calling a method
 * meant for another kind fails at the cast or on a null slot. The kind-10 methods do polynomial
 * arithmetic, reducing coefficient sums modulo 929. The image methods trace Bresenham lines over
 * the bitmap in primary to count colour runs and locate a pattern, and enqueue, removeHead and
 * pollNode form a linked queue guarded by this object's monitor. Other kinds label edges around a
 * coordinate, create nodes along a segment string, test geometries against a prepared target,
 * register location updates, build JVM method signatures, cache availability results and hold a
 * log tag.
 */
package geometry;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Parcel;
import android.os.WorkSource;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.core.view.w0_2;

import com.google.android.gms.internal.ads.Au;
import com.google.android.gms.internal.ads.Nz;
import com.google.android.gms.internal.ads.Sd;
import com.google.android.gms.internal.ads.Zf;
import com.google.android.gms.internal.ads.u4;
import com.google.android.gms.internal.ads.yu;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import org.maplibre.android.maps.MapView;

import app.parcel3.D0_2;

import app.encoding.V4_2;

/**
 * Multi-purpose holder; the meaning of {@link #primary} and {@link #secondary}
 * depends on {@link #kind}.
 */
public class NoOpConverter implements D3.d, LineProgressUpdateListener, androidx.core.view.x_2, B7.n_2 {
    /**
     * Fixed for the object's life; toString, p and matchesFilter branch on it, while the other
     * methods simply assume the matching constructor was used.
     */
    public final int kind;
    /**
     * Besides the constructors, only removeHead, enqueue and updateFromFilter assign it.
     */
    public Object primary;
    /**
     * Besides the constructors, only removeHead and enqueue assign it, keeping it as the queue
     * tail.
     */
    public Object secondary;

    /**
     * Kind 13 points primary at the JVM temporary directory and starts an empty list for
     * deleteFiles. Kind 18 leaves both slots null. Kind 25 sets only secondary, to the l3.f_2 that
     * updateFromFilter passes to each geometry. Every other kind gets a four-int array and an
     * empty StringBuilder.
     */
    public NoOpConverter(int kind) {
        this.kind = kind;
        if (kind == 13) {
            // The java.io.tmpdir property is read at construction, and a missing directory is
            // created together with its parents before the list is set up.
            File file = new File(System.getProperty("java.io.tmpdir"));
            this.primary = file;
            if (!file.exists()) {
                ((File) this.primary).mkdirs();
            }
            this.secondary = new ArrayList();
        } else if (kind != 18 && kind != 25) {
            this.primary = new int[4];
            this.secondary = new StringBuilder();
        } else if (kind == 25) {
            // Primary stays null until updateFromFilter first stores a coordinate.
            this.secondary = new l3.f_2(26);
        }
    }

    /**
     * The argument order here is kind, then secondary, then primary, the reverse of the (primary,
     * secondary, kind) constructor below; swapping the two silently puts the values in the wrong
     * slots.
     */
    public NoOpConverter(int kind, Object secondary, Object primary) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Kind 11 keeps only the image; any other kind also wraps the same image in a q_2 and keeps
     * that wrapper in secondary.
     */
    public NoOpConverter(P4.b_2 image, int kind) throws J4.h_2 {
        this.kind = kind;
        if (kind != 11) {
            this.primary = image;
            this.secondary = new com.google.android.gms.internal.ads.q_2(image);
            return;
        }
        this.primary = image;
    }

    /**
     * Kind 1: the m_2 and i_2 values are stored as given.
     */
    public NoOpConverter(m_2 secondary, i_2 primary) {
        this.kind = 1;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Kind 3: starts an empty version-to-result cache for ensureCachedResolution, whose fallback
     * lookup goes to the shared e3.e_2.d instance held in secondary.
     */
    public NoOpConverter(p_2 owner) {
        e3.e_2 availability = e3.e_2.d;
        this.kind = 3;
        this.primary = new SparseIntArray();
        this.secondary = availability;
    }

    /**
     * General form for kinds without a dedicated constructor; the caller must pass values whose
     * types match what that kind's methods cast them to.
     */
    public NoOpConverter(Object primary, Object secondary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Kind 16: resolveClass reads the package provider from primary, and secondary holds
     * i6.j_2.n0.
     */
    public NoOpConverter(k6.e_2 packageProvider) {
        n4.f_2 cache = i6.j_2.n0;
        this.kind = 16;
        this.primary = packageProvider;
        this.secondary = cache;
    }

    /**
     * Kind 2 holds a log tag for isLoggable and an optional prefix for prefixWith. A 24-character
     * tag throws IllegalArgumentException, while a 23-character one is accepted. A null or empty
     * prefix is stored as null, so prefixWith returns messages unchanged.
     */
    public NoOpConverter(String tag, String prefix) {
        this.kind = 2;
        int length = tag.length();
        Object[] formatArgs = {tag, 23};
        if (!(length <= 23)) {
            throw new IllegalArgumentException(String.format("tag \"%s\" is longer than the %d character maximum", formatArgs));
        } else {
            this.primary = tag;
            this.secondary = (prefix == null || prefix.length() <= 0) ? null : prefix;
        }
    }

    /**
     * Kind 12 from a surface holder sets only primary, while the surface-texture constructor below
     * gives the same kind with only secondary set, so the non-null slot tells which source was
     * used. Null is rejected up front.
     */
    public NoOpConverter(SurfaceHolder surfaceHolder) {
        this.kind = 12;
        if (surfaceHolder == null) {
            throw new IllegalArgumentException("surfaceHolder may not be null");
        }
        this.primary = surfaceHolder;
    }

    /**
     * Kind 17 records the thread that built it alongside the value.
     */
    public NoOpConverter(Object value) {
        this.kind = 17;
        this.primary = value;
        this.secondary = Thread.currentThread();
    }

    /**
     * Kind 12 from a surface texture, stored in secondary with primary left null; null is
     * rejected.
     */
    public NoOpConverter(SurfaceTexture surfaceTexture) {
        this.kind = 12;
        if (surfaceTexture == null) {
            throw new IllegalArgumentException("surfaceTexture may not be null");
        }
        this.secondary = surfaceTexture;
    }

    /**
     * Kind 10: a polynomial over the given field, with coefficients ordered from highest degree to
     * the constant term, as coefficientAt shows. Empty input throws. If no stripping is needed,
     * the caller's array itself is kept, so later changes to that array alter this polynomial.
     */
    public NoOpConverter(b5.a_2 field, int[] coefficients) {
        this.kind = 10;
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.primary = field;
        int length = coefficients.length;
        int firstNonZero = 1;
        // Strip leading zero coefficients, keeping a single zero for the zero polynomial.
        if (length > 1 && coefficients[0] == 0) {
            // Example: {0, 0, 3, 1} leaves firstNonZero at 2 and stores {3, 1}; {0, 0} runs to the
            // end and becomes {0}; {0} alone has length 1 and is kept as given.
            while (firstNonZero < length && coefficients[firstNonZero] == 0) {
                firstNonZero++;
            }
            if (firstNonZero == length) {
                this.secondary = new int[]{0};
            } else {
                int trimmedLength = length - firstNonZero;
                int[] trimmed = new int[trimmedLength];
                System.arraycopy(coefficients, firstNonZero, trimmed, 0, trimmedLength);
                this.secondary = trimmed;
            }
        } else {
            this.secondary = coefficients;
        }
    }

    /**
     * Kind 26: secondary becomes the first element produced by source.a's iterator, replacing the
     * null set just before.
     */
    public NoOpConverter(f8.b_2 source) {
        this.kind = 26;
        this.secondary = null;
        this.primary = source;
        this.secondary = (f8.a_2) source.a.iterator().next();
    }

    /**
     * Kind 24: a node at the given coordinate whose edge list starts empty and is kept ordered by
     * insertSegment.
     */
    public NoOpConverter(B7.a_2 coordinate) {
        this.kind = 24;
        this.secondary = new ArrayList();
        this.primary = coordinate;
    }

    /**
     * Kind 20: the TreeMap collects the nodes that getOrCreateNode creates along the segment
     * string. It orders them by their natural ordering, so a node that compares equal is found
     * even when it is a distinct object.
     */
    public NoOpConverter(Q7.g_2 segmentString) {
        this.kind = 20;
        this.primary = new TreeMap();
        this.secondary = segmentString;
    }

    /**
     * Kind 19: prepared.f is built on first use while holding prepared's lock, so every converter
     * made from the same prepared object shares one instance, which matchesFilter queries per
     * coordinate.
     */
    public NoOpConverter(D7.c_2 prepared) {
        this.kind = 19;
        this.primary = prepared;
        synchronized (prepared) {
            if (prepared.f == null) {
                prepared.f = new o1.w_2((B7.k_2) prepared.b);
            }
            this.secondary = prepared.f;
        }
    }

    /**
     * Kind 23: keeps geometry.Y() in secondary, which matchesFilter checks before running its
     * visitors.
     */
    public NoOpConverter(B7.A_2 geometry) {
        this.kind = 23;
        this.primary = geometry;
        this.secondary = geometry.Y();
    }

    /**
     * Kind 15: defineMethod adds entries to the collector's map, each keyed by a signature built
     * from this class name.
     */
    public NoOpConverter(w4.c_2 signatureCollector, String className) {
        this.kind = 15;
        Nz.k(className, "className");
        this.secondary = signatureCollector;
        this.primary = className;
    }

    /**
     * Moves a point one unit away from the centre on each axis; a coordinate equal to the centre
     * moves in the positive direction. Example: point (5, 5) with centre (10, 3) gives (4, 6).
     */
    public static J4.n_2 nudgePoint(J4.n_2 point, float centerX, float centerY) {
        float x;
        float y;
        float pointX = point.a;
        if (pointX < centerX) {
            x = pointX - 1.0f;
        } else {
            x = pointX + 1.0f;
        }
        float pointY = point.b;
        if (pointY < centerY) {
            y = pointY - 1.0f;
        } else {
            y = pointY + 1.0f;
        }
        return new J4.n_2(x, y);
    }

    /**
     * Circular successor within the list: index 2 of a three-element list wraps to 0, as does any
     * index at or past the end. For an empty list, size minus one is -1, so 0 is returned.
     */
    public static int nextIndex(int index, ArrayList list) {
        if (index >= list.size() - 1) {
            return 0;
        }
        return index + 1;
    }

    /**
     * Returns the point 1/(count + 1) of the way from from to to. Example: from (0, 0) to (10, 20)
     * with count 4 divides by 5 and gives (2, 4).
     */
    public static J4.n_2 interpolate(J4.n_2 from, J4.n_2 to, int count) {
        float divisor = count + 1;
        return new J4.n_2(from.a + (to.a - from.a) / divisor, from.b + (to.b - from.b) / divisor);
    }

    // Coefficient arithmetic below is done modulo 929.
    public final NoOpConverter powerPoly(int scalar) {
        // Each coefficient is combined with the scalar through the field's b method, and a new
        // polynomial is built from the results. A scalar of 0 returns the field's c polynomial,
        // the same value multiplyPoly returns for a zero factor, and 1 returns this object itself
        // rather than a new one.
        if (scalar == 0) {
            return ((b5.a_2) this.primary).c;
        }
        if (scalar == 1) {
            return this;
        }
        int length = ((int[]) this.secondary).length;
        int[] scaled = new int[length];
        for (int i = 0; i < length; i++) {
            scaled[i] = ((b5.a_2) this.primary).b(((int[]) this.secondary)[i], scalar);
        }
        return new NoOpConverter((b5.a_2) this.primary, scaled);
    }

    /**
     * Multiplies term by term: coefficient i of this and coefficient j of other add into index i +
     * j, and each running sum is reduced mod 929, so lengths 3 and 2 give a product of length 4.
     * Both polynomials must have an equal field or IllegalArgumentException is thrown, and a zero
     * factor returns the field's c polynomial without looping.
     */
    public final NoOpConverter multiplyPoly(NoOpConverter other) {
        if (!((b5.a_2) this.primary).equals((b5.a_2) other.primary)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        } else if (isZero() || other.isZero()) {
            return ((b5.a_2) this.primary).c;
        } else {
            int[] coefficients = (int[]) this.secondary;
            int length = coefficients.length;
            int[] otherCoefficients = (int[]) other.secondary;
            int otherLength = otherCoefficients.length;
            int[] product = new int[((length + otherLength) - 1)];
            for (int i = 0; i < length; i++) {
                int coefficient = coefficients[i];
                for (int j = 0; j < otherLength; j++) {
                    int index = i + j;
                    int term = ((b5.a_2) this.primary).b(coefficient, otherCoefficients[j]);
                    product[index] = (term + product[index]) % 929;
                }
            }
            return new NoOpConverter((b5.a_2) this.primary, product);
        }
    }

    /**
     * Negates each coefficient mod 929: 5 becomes 924, and the outer % keeps 0 as 0 instead of
     * 929. A nonzero leading coefficient stays nonzero, so the degree is unchanged.
     */
    public final NoOpConverter negatePoly() {
        int length = ((int[]) this.secondary).length;
        int[] negated = new int[length];
        for (int i = 0; i < length; i++) {
            negated[i] = (929 - ((int[]) this.secondary)[i]) % 929;
        }
        return new NoOpConverter((b5.a_2) this.primary, negated);
    }

    /**
     * Pops the head and advances to its c link. When that empties the queue, the tail in secondary
     * is cleared too, keeping enqueue's rule that a head never exists without a tail. Returns null
     * on an empty queue.
     */
    public final synchronized p7.i_2 removeHead() {
        p7.i_2 head = (p7.i_2) this.primary;
        if (head != null && (this.primary = head.c) == null) {
            this.secondary = null;
        }
        return head;
    }

    /**
     * Waits at most once, for up to one second, then tries the queue again, so the caller may
     * still get null after a timeout. enqueue's notifyAll ends the wait early, and an interruption
     * propagates as InterruptedException.
     */
    public final synchronized p7.i_2 pollNode() throws InterruptedException {
        if (((p7.i_2) this.primary) == null) {
            wait(1000);
        }
        return removeHead();
    }

    /**
     * Shifts the geometry by the negated offset held in primary and then calls F() on it. The
     * geometry is changed in place and the same instance is returned, and a zero offset returns it
     * untouched. Negation is applied to a new B7.a_2 built from the offset, not to the object in
     * primary.
     */
    public final B7.k_2 applyNegatedOffset(B7.k_2 geometry) {
        B7.a_2 offset = (B7.a_2) this.primary;
        if (offset.a == 0.0d && offset.b == 0.0d) {
            return geometry;
        }
        B7.a_2 negated = new B7.a_2(offset);
        negated.a = -negated.a;
        negated.b = -negated.b;
        geometry.b(new P5.e_2(negated));
        geometry.F();
        return geometry;
    }

    /**
     * Resolves a reflected class to a Z5.g_2, returning null when nothing matches. Nested classes
     * recurse on their declaring class and look up the simple name in that result's D() scope.
     * Top-level classes ask the package provider in primary for fragments of the parent name and
     * search the first fragment's scope.
     */
    public final Z5.g_2 resolveClass(o6.g_2 javaClass) {
        f6.q_2 reflectClass = (f6.q_2) javaClass;
        x6.c_2 fqName = reflectClass.b();
        o6.r_2 origin = o6.r_2.SOURCE;
        Z5.g_2 result = null;
        if (origin == null) {
            ((n4.f_2) (i6.j_2) this.secondary).getClass();
            return null;
        }
        Class<?> cls = reflectClass.a;
        Class<?> declaringClass = cls.getDeclaringClass();
        f6.q_2 outerClass;
        if (declaringClass != null) {
            outerClass = new f6.q_2(declaringClass);
        } else {
            outerClass = null;
        }
        if (outerClass != null) {
            // Nested class: look it up in the scope of its resolved outer class.
            Z5.g_2 outerDescriptor = resolveClass(outerClass);
            H6.s_2 innerScope;
            if (outerDescriptor != null) {
                innerScope = outerDescriptor.D();
            } else {
                innerScope = null;
            }
            // A classifier that is not a Z5.g_2, or a missing scope, leaves result null.
            Z5.j_2 classifier = innerScope != null ? innerScope.g(x6.g_2.e(cls.getSimpleName()), g6.d.FROM_JAVA_LOADER) : null;
            return classifier instanceof Z5.g_2 ? (Z5.g_2) classifier : result;
        }
        k6.e_2 packageProvider = (k6.e_2) this.primary;
        x6.c_2 parentName = fqName.e();
        Nz.j(parentName, "fqName.parent()");
        // Only the first fragment is consulted, and no fragment at all leaves result null.
        l6.s_2 packageFragment = (l6.s_2) CollectionsKt.firstOrNull(packageProvider.a(parentName));
        if (packageFragment != null) {
            l6.x_2 scope = packageFragment.k.d;
            result = scope.w(x6.g_2.e(cls.getSimpleName()), javaClass);
        }
        return result;
    }

    /** Walks a Bresenham line and measures the length of a black-white-black run. */
    public final float measureLineEdge(int fromX, int fromY, int toX, int toY) {
        // The axis with the larger extent becomes the main axis, so each step advances one pixel
        // along it and at most one across it; realX and realY undo the swap before each pixel
        // test.
        boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
        int mainStart;
        int mainEnd;
        int crossStart;
        int crossEnd;
        if (steep) {
            mainStart = fromY;
            mainEnd = toY;
            crossStart = fromX;
            crossEnd = toX;
        } else {
            mainStart = fromX;
            mainEnd = toX;
            crossStart = fromY;
            crossEnd = toY;
        }
        int mainDistance = Math.abs(mainEnd - mainStart);
        int crossDistance = Math.abs(crossEnd - crossStart);
        // Bresenham error term: it starts at minus half the main distance, gains the cross
        // distance each step, and moves the cross coordinate once it turns positive.
        int error = -mainDistance / 2;
        int crossStep = -1;
        int mainStep = mainStart < mainEnd ? 1 : -1;
        if (crossStart < crossEnd) {
            crossStep = 1;
        }
        int mainLimit = mainEnd + mainStep;
        int cross = crossStart;
        // The state advances at a pixel where the image's c test is false in state 0, true in
        // state 1 and false again in state 2; that third match returns yu.u of the current and
        // start positions.
        int state = 0;
        for (int main = mainStart; main != mainLimit; main += mainStep) {
            int realX = steep ? cross : main;
            int realY = steep ? main : cross;
            if ((state == 1) == ((P4.b_2) this.primary).c(realX, realY)) {
                if (state == 2) {
                    return yu.u(main, cross, mainStart, crossStart);
                }
                state++;
            }
            error += crossDistance;
            if (error > 0) {
                // Stopping when the cross coordinate would pass its end keeps the walk from
                // leaving the segment.
                if (cross == crossEnd) {
                    break;
                }
                cross += crossStep;
                error -= mainDistance;
            }
        }
        // If the walk ends in state 2 without the final match, the position one step past the end
        // is measured instead. Any earlier state yields NaN, which measureEdgeScore treats as a
        // missing direction.
        if (state == 2) {
            return yu.u(mainLimit, crossEnd, mainStart, crossStart);
        }
        return Float.NaN;
    }

    /**
     * Subtraction as addition of the negated other polynomial; both must have an equal field, and
     * a zero other returns this unchanged.
     */
    public final NoOpConverter subtractPoly(NoOpConverter other) {
        if (!((b5.a_2) this.primary).equals((b5.a_2) other.primary)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        } else if (other.isZero()) {
            return this;
        } else {
            return addPoly(other.negatePoly());
        }
    }

    /**
     * Counts changes of the image's c value along a Bresenham line, with endpoints truncated to
     * ints. The first pixel sets the starting value, so it never counts, and the loop stops before
     * toX, so the end pixel is not tested. Steep lines swap axes as in measureLineEdge.
     */
    public final int countTransitions(J4.n_2 from, J4.n_2 to) {
        int fromX = (int) from.a;
        int fromY = (int) from.b;
        int toX = (int) to.a;
        int toY = (int) to.b;
        int transitions = 0;
        int xStep = 1;
        boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
        if (steep) {
            int temp = fromX;
            fromX = fromY;
            fromY = temp;
            temp = toX;
            toX = toY;
            toY = temp;
        }
        int dx = Math.abs(toX - fromX);
        int dy = Math.abs(toY - fromY);
        int error = -dx / 2;
        int yStep = fromY < toY ? 1 : -1;
        if (fromX >= toX) {
            xStep = -1;
        }
        boolean inBlack = ((P4.b_2) this.primary).c(steep ? fromY : fromX, steep ? fromX : fromY);
        int y = fromY;
        for (int x = fromX; x != toX; x += xStep) {
            boolean isBlack = ((P4.b_2) this.primary).c(steep ? y : x, steep ? x : y);
            if (isBlack != inBlack) {
                transitions++;
                inBlack = isBlack;
            }
            error += dy;
            if (error > 0) {
                // Reaching the cross end before the main end returns early with the count so far.
                if (y == toY) {
                    return transitions;
                }
                y += yStep;
                error -= dx;
            }
        }
        return transitions;
    }

    /**
     * Caches the result of secondary's c lookup for each client.g() value. On a miss, any cached
     * larger key whose value is 0 gives 0 without calling c; otherwise c is called, and either
     * result is stored. Example: with {12: 0} cached, a request for 11 returns 0 and caches {11:
     * 0, 12: 0}. Because -1 marks a miss, a stored -1 is looked up again on every call.
     */
    public final int ensureCachedResolution(Context context, h3.j_2 client) {
        V4_2.h(context);
        V4_2.h(client);
        int minVersion = client.g();
        int result = ((SparseIntArray) this.primary).get(minVersion, -1);
        if (result != -1) {
            return result;
        }
        result = 0;
        int index = 0;
        // A higher version already known to be available means this one is too.
        while (true) {
            if (index >= ((SparseIntArray) this.primary).size()) {
                result = -1;
                break;
            }
            int keyAt = ((SparseIntArray) this.primary).keyAt(index);
            if (keyAt > minVersion && ((SparseIntArray) this.primary).get(keyAt) == 0) {
                break;
            }
            index++;
        }
        // -1 here means no larger cached key held 0.
        if (result == -1) {
            result = ((e3.f_2) this.secondary).c(context, minVersion);
        }
        ((SparseIntArray) this.primary).put(minVersion, result);
        return result;
    }

    /**
     * Prepends the kind-2 prefix; with no prefix the message is returned as is.
     */
    public final String prefixWith(String message) {
        String prefix = (String) this.secondary;
        if (prefix == null) {
            return message;
        }
        return prefix.concat(message);
    }

    /**
     * Creates or finds the node for a coordinate at a segment index, tagged with the direction of
     * the segment leaving that index. The last index gets -1, and a segment whose end points
     * compare equal by e() gets 0. Otherwise the signs of dx and dy and which magnitude is larger
     * pick a value from 0 to 7. Example: dx = 1, dy = 3 matches no branch under dx >= 0, dy >= 0
     * and keeps 1, while dx = -2, dy = -1 gives 4.
     */
    public final Q7.n_2 getOrCreateNode(int index, B7.a_2 coordinate) {
        Q7.g_2 segmentString = (Q7.g_2) this.secondary;
        B7.a_2[] points = segmentString.b;
        int octant = 1;
        if (index == points.length - 1) {
            octant = -1;
        } else {
            B7.a_2 start = points[index];
            B7.a_2 end = points[index + 1];
            if (start.e(end)) {
                octant = 0;
            } else {
                double dx = end.a - start.a;
                double dy = end.b - start.b;
                if (dx == 0.0d && dy == 0.0d) {
                    throw new IllegalArgumentException("Cannot compute the octant for two identical points " + start);
                }
                if (dx == 0.0d && dy == 0.0d) {
                    throw new IllegalArgumentException(androidx.lifecycle.q_2.r(p_2.r("Cannot compute the octant for point ( ", dx, ", "), dy, " )"));
                }
                double absDx = Math.abs(dx);
                double absDy = Math.abs(dy);
                if (dx >= 0.0d) {
                    if (dy >= 0.0d) {
                        if (absDx >= absDy) {
                            octant = 0;
                        }
                    } else if (absDx >= absDy) {
                        octant = 7;
                    } else {
                        octant = 6;
                    }
                } else if (dy >= 0.0d) {
                    if (absDx >= absDy) {
                        octant = 3;
                    } else {
                        octant = 2;
                    }
                } else if (absDx >= absDy) {
                    octant = 4;
                } else {
                    octant = 5;
                }
            }
        }
        Q7.n_2 node = new Q7.n_2(segmentString, coordinate, index, octant);
        // The lookup uses the TreeMap's ordering of nodes. An equal node found there is returned
        // instead of the new one, after whether its coordinate matches is passed to a0.e_2.m.
        Q7.n_2 existing = (Q7.n_2) ((Map) this.primary).get(node);
        if (existing != null) {
            a0.e_2.m("Found equal nodes with different coordinates", existing.a.e(coordinate));
            return existing;
        }
        ((Map) this.primary).put(node, node);
        return node;
    }

    /**
     * Aligns the two coefficient arrays at their constant terms. The longer array's extra leading
     * coefficients are copied, and overlapping ones are added mod 929. Example: {1, 2, 3} + {5,
     * 928} gives {1, 7, 2}, since 928 + 3 = 931 and 931 mod 929 is 2. Equal-length inputs can
     * cancel their leading term: {1, 2} + {928, 0} gives {0, 2}, which the constructor trims to
     * {2}.
     */
    public final NoOpConverter addPoly(NoOpConverter other) {
        if (!((b5.a_2) this.primary).equals((b5.a_2) other.primary)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        } else if (isZero()) {
            return other;
        } else {
            if (other.isZero()) {
                return this;
            }
            int[] larger = (int[]) this.secondary;
            int[] smaller = (int[]) other.secondary;
            if (larger.length <= smaller.length) {
                int[] temp = larger;
                larger = smaller;
                smaller = temp;
            }
            int[] sum = new int[larger.length];
            int lengthDiff = larger.length - smaller.length;
            System.arraycopy(larger, 0, sum, 0, lengthDiff);
            for (int i = lengthDiff; i < larger.length; i++) {
                sum[i] = (smaller[i - lengthDiff] + larger[i]) % 929;
            }
            return new NoOpConverter((b5.a_2) this.primary, sum);
        }
    }

    /**
     * Visitor callback that records each non-empty point under its coordinate in the HashMap in
     * primary, keeping the first point seen for a given coordinate. When O6.c_2.v rejects the
     * precision model taken from the w.b_2's d field, the key is the coordinate returned by c()
     * after precisionModel.c has processed it.
     */
    @Override // B7.n_2
    public final void c(B7.k_2 geometry) {
        if (geometry instanceof B7.z_2) {
            boolean empty = geometry.f0();
            if (empty) {
                return;
            }
            B7.z_2 point = (B7.z_2) geometry;
            B7.D_2 precisionModel = (B7.D_2) ((w.b_2) this.secondary).d;
            B7.a_2 coordinate = point.W();
            if (!O6.c_2.v(precisionModel)) {
                coordinate = coordinate.c();
                precisionModel.c(coordinate);
            }
            if (!((HashMap) this.primary).containsKey(coordinate)) {
                ((HashMap) this.primary).put(coordinate, point);
            }
        }
    }

    /**
     * Passes the kind-25 l3.f_2 to the geometry, then replaces primary with a coordinate rebuilt
     * from the two long values in the Sd objects at the filter's b and c, decoded with
     * Double.longBitsToDouble.
     */
    public final void updateFromFilter(B7.k_2 geometry) {
        geometry.e((l3.f_2) this.secondary);
        l3.f_2 filter = (l3.f_2) this.secondary;
        this.primary = new B7.a_2(Double.longBitsToDouble(((Sd) filter.b).b), Double.longBitsToDouble(((Sd) filter.c).b));
    }

    /**
     * Completion callback: removes the stored D3.j_2 from the Zf's b collection; the task argument
     * itself is not read.
     */
    @Override // D3.d
    public final void e(D3.i_2 task) {
        ((Zf) this.secondary).b.remove((D3.j_2) this.primary);
    }

    /**
     * Finds or inserts the edge for a coordinate around the node in primary, keeping the list
     * ordered by Au.x's comparison against the node coordinate. A result of 0 updates that edge, 1
     * inserts before it, anything else keeps scanning, and running off the end appends. A null
     * coordinate, or one equal to the node, returns null. Fields c to f hold the labels for the
     * first geometry and g to j those for the other, with -1 meaning unset.
     */
    public final a8.d insertSegment(boolean first, B7.a_2 coordinate, int mode, boolean isEnd) {
        if (coordinate == null) {
            return null;
        }
        if (((B7.a_2) this.primary).e(coordinate)) {
            return null;
        }
        int onValue = 0;
        int position = 0;
        while (true) {
            if (position >= ((ArrayList) this.secondary).size()) {
                position = -1;
                break;
            }
            a8.d edge = (a8.d) ((ArrayList) this.secondary).get(position);
            int comparison = Au.x((B7.a_2) edge.a.primary, edge.b, coordinate);
            if (comparison == 0) {
                int leftValue;
                int rightValue;
                // Mode 2 labels the two sides 0 and 2 in an order set by isEnd and marks on as 1;
                // any other mode labels both sides 2 and leaves on at 0.
                if (mode == 2) {
                    leftValue = isEnd ? 2 : 0;
                    rightValue = isEnd ? 0 : 2;
                    onValue = 1;
                } else {
                    leftValue = 2;
                    rightValue = 2;
                }
                // If the edge is already labelled for this geometry, a mode 2 insert upgrades a
                // mode of 1 to 2 and sets on to 1. After that, only sides whose current label is
                // not 0 are overwritten through d().
                if (first ? edge.c != -1 : edge.g != -1) {
                    int newMode = onValue == 1 ? 2 : 1;
                    if (newMode == 2 && (first ? edge.c : edge.g) == 1) {
                        if (first) {
                            edge.c = newMode;
                        } else {
                            edge.g = newMode;
                        }
                        if (first) {
                            edge.f = 1;
                        } else {
                            edge.j = 1;
                        }
                    }
                    if (edge.a(1, first) != 0) {
                        edge.d(1, leftValue, first);
                    }
                    if (edge.a(2, first) != 0) {
                        edge.d(2, rightValue, first);
                    }
                } else {
                    // If the edge is not yet labelled for this geometry, the mode, on value and
                    // both side labels are written directly.
                    if (first) {
                        edge.c = mode;
                    } else {
                        edge.g = mode;
                    }
                    if (first) {
                        edge.f = onValue;
                    } else {
                        edge.j = onValue;
                    }
                    if (first) {
                        edge.d = leftValue;
                    } else {
                        edge.h = leftValue;
                    }
                    if (first) {
                        edge.e = rightValue;
                    } else {
                        edge.i = rightValue;
                    }
                }
                return edge;
            } else if (comparison == 1) {
                break;
            } else {
                position++;
            }
        }
        // New edges start with all eight labels unset and are then labelled for one geometry only.
        // For mode 2 with isEnd false, the first geometry gets c = 2, d = 0, e = 2 and f = 1; with
        // isEnd true, d and e swap.
        a8.d newEdge = new a8.d();
        if (mode == 2) {
            newEdge.c = -1;
            newEdge.d = -1;
            newEdge.e = -1;
            newEdge.f = -1;
            newEdge.g = -1;
            newEdge.h = -1;
            newEdge.i = -1;
            newEdge.j = -1;
            newEdge.a = this;
            newEdge.b = coordinate;
            int leftValue = isEnd ? 2 : 0;
            int rightValue = isEnd ? 0 : 2;
            if (first) {
                newEdge.c = 2;
                newEdge.d = leftValue;
                newEdge.e = rightValue;
                newEdge.f = 1;
            } else {
                newEdge.g = 2;
                newEdge.h = leftValue;
                newEdge.i = rightValue;
                newEdge.j = 1;
            }
        } else {
            newEdge.c = -1;
            newEdge.d = -1;
            newEdge.e = -1;
            newEdge.f = -1;
            newEdge.g = -1;
            newEdge.h = -1;
            newEdge.i = -1;
            newEdge.j = -1;
            newEdge.a = this;
            newEdge.b = coordinate;
            if (first) {
                newEdge.c = 1;
                newEdge.d = 2;
                newEdge.e = 2;
                newEdge.f = 0;
            } else {
                newEdge.g = 1;
                newEdge.h = 2;
                newEdge.i = 2;
                newEdge.j = 0;
            }
        }
        // position is -1 when no existing edge compared as 1, so the edge goes at the end.
        if (position < 0) {
            ((ArrayList) this.secondary).add(newEdge);
        } else {
            ((ArrayList) this.secondary).add(position, newEdge);
        }
        return newEdge;
    }

    /**
     * Records one edge against the node. Dimension 1 inserts both end coordinates as mode 1.
     * Dimension 2 inserts the start with isEnd false and the end with isEnd true, then calls
     * c(first) on every edge strictly between them going round the circular list. It also calls
     * c(first) on the start or end edge when the edge before the start has a(1) of 0 or the edge
     * after the end has a(2) of 0.
     */
    public final void addEdgeConstraint(a8.b_2 edge) {
        int dimension = edge.b;
        boolean first = edge.a;
        if (dimension == 1) {
            insertSegment(first, edge.b(0), 1, false);
            insertSegment(first, edge.b(1), 1, false);
        } else if (dimension == 2) {
            a8.d startEdge = insertSegment(first, edge.b(0), 2, false);
            a8.d endEdge = insertSegment(first, edge.b(1), 2, true);
            int startIndex = ((ArrayList) this.secondary).indexOf(startEdge);
            int endIndex = ((ArrayList) this.secondary).indexOf(endEdge);
            for (int index = nextIndex(startIndex, (ArrayList) this.secondary); index != endIndex; index = nextIndex(index, (ArrayList) this.secondary)) {
                ((a8.d) ((ArrayList) this.secondary).get(index)).c(first);
            }
            // Wraps to the last edge when the start is at index 0.
            int previousIndex = startIndex > 0 ? startIndex - 1 : ((ArrayList) this.secondary).size() - 1;
            if (((a8.d) ((ArrayList) this.secondary).get(previousIndex)).a(1, first) == 0) {
                ((a8.d) ((ArrayList) this.secondary).get(startIndex)).c(first);
            }
            if (((a8.d) ((ArrayList) this.secondary).get(nextIndex(endIndex, (ArrayList) this.secondary))).a(2, first) == 0) {
                ((a8.d) ((ArrayList) this.secondary).get(endIndex)).c(first);
            }
        }
    }

    /**
     * Makes sure nodes exist at the first and last vertex, and the last one gets direction -1 from
     * getOrCreateNode. The segment string needs at least one vertex.
     */
    public final void initEndpoints() {
        int length = ((Q7.g_2) this.secondary).b.length - 1;
        getOrCreateNode(0, ((Q7.g_2) this.secondary).b[0]);
        getOrCreateNode(length, ((Q7.g_2) this.secondary).b[length]);
    }

    /**
     * Measures the edge in both directions and averages them by dividing the total by 14, or
     * divides one value by 7 when the other is NaN. Example: 21 and 28 give 49 / 14 = 3.5, and 21
     * with NaN gives 3. Two NaN values yield NaN.
     */
    public final float measureEdgeScore(f5.c_2 from, f5.c_2 to) {
        float forward = measureSymmetricEdge((int) from.a, (int) from.b, (int) to.a, (int) to.b);
        float backward = measureSymmetricEdge((int) to.a, (int) to.b, (int) from.a, (int) from.b);
        if (Float.isNaN(forward)) {
            return backward / 7.0f;
        }
        if (Float.isNaN(backward)) {
            return forward / 7.0f;
        }
        return (forward + backward) / 14.0f;
    }

    /**
     * Asks the platform logger whether the kind-2 tag is enabled at that level.
     */
    public final boolean isLoggable(int level) {
        return Log.isLoggable((String) this.primary, level);
    }

    /**
     * Insets listener: copies the bottom value d from insets.a.f() into the behavior's j field and
     * then calls K(). The insets are returned as given, so views further down still see them.
     */
    @Override // androidx.core.view.x_2
    public final w0_2 k(View view, w0_2 insets) {
        com.google.android.material.bottomsheet.b_2 dialog = (com.google.android.material.bottomsheet.b_2) this.primary;
        int id = ((S2.j_2) this.secondary).a;
        int bottomInset = insets.a.f().d;
        BottomSheetBehavior behavior = dialog.a;
        behavior.j = bottomInset;
        behavior.K();
        return insets;
    }

    /**
     * Handles each entry recorded in the kind-13 list with c_2.w and then empties the list, so a
     * second call finds nothing to process.
     */
    public final void deleteFiles() {
        for (Object file : (List) this.secondary) {
            com.valledor.appmodule.entity.c_2.w(file);
            try {
                throw null;
            } catch (Exception e) {
                fi.iki.elonen.p_2.LOG.log(Level.WARNING, "could not delete file ", e);
            }
        }
        ((List) this.secondary).clear();
    }

    /**
     * Builds the coordinate run between two nodes of the segment string in secondary. Nodes at the
     * same index give just two new coordinates built from theirs. Otherwise the start coordinate
     * is followed by the vertices after the start index up to the end index, and the end
     * coordinate is added unless it equals the vertex at the end index and endNode.d is false.
     * Example: indexes 2 and 5 give span 3, and vertices 3, 4 and 5 follow the start, for 5
     * entries with the end coordinate or 4 without.
     */
    public final B7.a_2[] buildCache(Q7.n_2 startNode, Q7.n_2 endNode) {
        int endIndex = endNode.b;
        int span = endIndex - startNode.b;
        int fullLength = span + 2;
        B7.a_2 endCoordinate = endNode.a;
        B7.a_2 startCoordinate = startNode.a;
        if (fullLength == 2) {
            return new B7.a_2[]{new B7.a_2(startCoordinate), new B7.a_2(endCoordinate)};
        }
        B7.a_2 lastPoint = ((Q7.g_2) this.secondary).b[endIndex];
        // The end node's coordinate is only appended if it is not already the last vertex.
        boolean useEndCoordinate = endNode.d || !endCoordinate.e(lastPoint);
        B7.a_2[] points = new B7.a_2[useEndCoordinate ? fullLength : span + 1];
        points[0] = startCoordinate.c();
        int next = 1;
        for (int i = startNode.b + 1; i <= endNode.b; i++) {
            points[next] = ((Q7.g_2) this.secondary).b[i];
            next++;
        }
        if (useEndCoordinate) {
            points[next] = endCoordinate.c();
        }
        return points;
    }

    /**
     * Appends at the tail through the tail's c link, or starts the queue when both head and tail
     * are null; a head without a tail throws IllegalStateException. notifyAll wakes any pollNode
     * caller waiting on this object.
     */
    public final synchronized void enqueue(p7.i_2 node) {
        if (((p7.i_2) this.secondary) != null) {
            ((p7.i_2) this.secondary).c = node;
            this.secondary = node;
        } else if (((p7.i_2) this.primary) == null) {
            this.secondary = node;
            this.primary = node;
        } else {
            throw new IllegalStateException("Head present, but no tail");
        }
        notifyAll();
    }

    /**
     * Evaluates at x: 0 returns the constant term, and 1 sums the coefficients mod 929. Other
     * values use Horner's rule, combining x with the running result through the field's b method
     * before adding the next coefficient. Example at x = 1 for {3, 928, 5}: 3 + 928 = 931, which
     * is 2 mod 929, and adding 5 gives 7.
     */
    public final int evaluatePoly(int x) {
        if (x == 0) {
            return coefficientAt(0);
        }
        if (x == 1) {
            int[] coefficients = (int[]) this.secondary;
            int sum = 0;
            for (int coefficient : coefficients) {
                sum = (sum + coefficient) % 929;
            }
            return sum;
        }
        int[] coefficients = (int[]) this.secondary;
        int result = coefficients[0];
        int length = coefficients.length;
        for (int i = 1; i < length; i++) {
            int product = ((b5.a_2) this.primary).b(x, result);
            result = (product + ((int[]) this.secondary)[i]) % 929;
        }
        return result;
    }

    /**
     * Kind 4 sends the l3.a_2 request in secondary to the service with a callback that completes
     * the task source. Other kinds register location updates for the listener held by primary.
     * They use transaction 88 when the client's connection lists the
     * location_updates_with_callback feature at version 1 or above, and transaction 59 otherwise.
     */
    @Override // LineProgressUpdateListener
    public final void p(h3.j_2 client, Object taskSource) {
        if (this.kind != 4) {
            k1.c_2 holderSource = (k1.c_2) this.primary;
            LocationRequest locationRequest = (LocationRequest) this.secondary;
            v3.k_2 locationClient = (v3.k_2) client;
            D3.j_2 completionSource = (D3.j_2) taskSource;
            k_2 listenerHolder = holderSource.m();
            i_2 listenerKey = listenerHolder.c;
            h3.H_2 connectionInfo = locationClient.v;
            e3.d[] features;
            if (connectionInfo == null) {
                features = null;
            } else {
                features = connectionInfo.b;
            }
            boolean supportsCallback = false;
            // features is null when the client has no connection info, which leaves transaction 59
            // selected.
            if (features != null) {
                int length = features.length;
                int index = 0;
                e3.d feature;
                while (true) {
                    if (index >= length) {
                        feature = null;
                        break;
                    }
                    feature = features[index];
                    if ("location_updates_with_callback".equals(feature.a)) {
                        break;
                    }
                    index++;
                }
                if (feature != null && feature.b() >= 1L) {
                    supportsCallback = true;
                }
            }
            // Under the lock on the client's transport map, the transaction-59 path reuses an
            // existing transport after switching its holder to the new listener and clearing the
            // old holder's b and c. Otherwise a new transport replaces any entry for the key, and
            // the transaction-88 path also sends the previous one.
            synchronized (locationClient.B) {
                v3.i_2 existing = (v3.i_2) locationClient.B.getOrDefault(listenerKey, null);
                v3.i_2 transport;
                if (existing != null && !supportsCallback) {
                    k1.c_2 existingHolder = existing.c;
                    synchronized (existingHolder) {
                        k_2 previousHolder = (k_2) existingHolder.d_2;
                        if (previousHolder != listenerHolder) {
                            previousHolder.b = null;
                            previousHolder.c = null;
                            existingHolder.d_2 = listenerHolder;
                        }
                        transport = existing;
                        existing = null;
                    }
                } else {
                    transport = new v3.i_2(holderSource);
                    locationClient.B.put(listenerKey, transport);
                }
                // The listener id joins the key's b with the identity hash of its a, such as
                // name@12345.
                int identityHashCode = System.identityHashCode(listenerKey.a);
                String listenerId = listenerKey.b + "@" + identityHashCode;
                if (supportsCallback) {
                    u4 service = (app.parcel2.B_2) locationClient.n();
                    v3.i_2 previousTransport = existing == null ? null : existing;
                    v3.l_2 update = new v3.l_2(2, previousTransport, transport, null, null, listenerId);
                    v3.f_2 statusCallback = new v3.f_2(null, completionSource);
                    Parcel parcel = service.N0();
                    v3.e_2.b(parcel, update);
                    v3.e_2.b(parcel, locationRequest);
                    parcel.writeStrongBinder(statusCallback);
                    service.A3(88, parcel);
                } else {
                    u4 service = (app.parcel2.B_2) locationClient.n();
                    int priority = locationRequest.a;
                    long interval = locationRequest.b;
                    long minInterval = locationRequest.c;
                    long maxDelay = locationRequest.d_2;
                    long duration = locationRequest.e;
                    int maxUpdates = locationRequest.f;
                    float minDistance = locationRequest.g;
                    boolean waitForAccurate = locationRequest.h;
                    long maxAge = locationRequest.i;
                    int granularity = locationRequest.j;
                    int throttle = locationRequest.k;
                    String moduleId = locationRequest.l;
                    boolean bypass = locationRequest.m;
                    WorkSource workSource = locationRequest.n;
                    v3.j_2 extra = locationRequest.o;
                    // The transaction-59 path rebuilds the request. The module id is kept only on
                    // SDK level 30 and up, and an unset minimum interval of -1 becomes the
                    // interval; otherwise, except at priority 105, the minimum is capped at the
                    // interval. Example: interval 10000 and minimum 20000 give 10000, or 20000 at
                    // priority 105.
                    String supportedModuleId = Build.VERSION.SDK_INT < 30 ? null : moduleId;
                    if (minInterval == -1L) {
                        minInterval = interval;
                    } else if (priority != 105) {
                        minInterval = Math.min(minInterval, interval);
                    }
                    // The max delay is raised to at least the interval, an unset max age of -1
                    // becomes the interval, and the work source is passed as a new WorkSource
                    // built from it.
                    long max = Math.max(maxDelay, interval);
                    long effectiveMaxAge = maxAge == -1L ? interval : maxAge;
                    WorkSource copiedWorkSource = new WorkSource(workSource);
                    LocationRequest request = new LocationRequest(priority, interval, minInterval, max, Long.MAX_VALUE, duration, maxUpdates, minDistance,
                            waitForAccurate, effectiveMaxAge, granularity, throttle, supportedModuleId, bypass, copiedWorkSource, extra);
                    v3.m_2 requestWrapper = new v3.m_2(request, null, false, false, null, false, false, null, Long.MAX_VALUE);
                    v3.g_2 callback = new v3.g_2(completionSource, transport);
                    v3.n_2 update = new v3.n_2(1, requestWrapper, null, transport, null, callback, listenerId);
                    Parcel parcel = service.N0();
                    v3.e_2.b(parcel, update);
                    service.A3(59, parcel);
                }
            }
        } else {
            h3.e_2 gmsClient = (l3.k_2) client;
            D3.j_2 completionSource = (D3.j_2) taskSource;
            l3.g_2 callback = new l3.g_2(completionSource, 0);
            u4 service = (l3.e_2) gmsClient.n();
            l3.a_2 request = (l3.a_2) this.secondary;
            Parcel parcel = Parcel.obtain();
            // The interface token is written first, followed by the callback and then the request.
            parcel.writeInterfaceToken(service.c);
            t3.b_2.d(parcel, callback);
            t3.b_2.c(parcel, request);
            service.F(1, parcel);
        }
    }

    /**
     * Looks for a pattern near a centre, within allowanceFactor module sizes and clamped to the
     * image. Example: module size 4 and factor 5 give an allowance of 20, so centre x 10 spans 0
     * to 30 unless the image is narrower. A window narrower or shorter than three modules throws
     * J4.h_2.c, as does finding no candidate at all.
     */
    public final f5.a_2 locateFinderPattern(int centerX, int centerY, float moduleSize, float allowanceFactor) throws J4.h_2 {
        int allowance = (int) (allowanceFactor * moduleSize);
        int left = Math.max(0, centerX - allowance);
        int width = Math.min(((P4.b_2) this.primary).a - 1, centerX + allowance) - left;
        float minSize = 3.0f * moduleSize;
        if (width < minSize) {
            throw J4.h_2.c;
        }
        int top = Math.max(0, centerY - allowance);
        int height = Math.min(((P4.b_2) this.primary).b - 1, centerY + allowance) - top;
        if (height < minSize) {
            throw J4.h_2.c;
        }
        f5.b_2 finder = new f5.b_2((P4.b_2) this.primary, left, top, width, height, moduleSize, (J4.o_2) this.secondary);
        int startX = finder.c;
        int maxX = finder.e + startX;
        int searchHeight = finder.f;
        int middleY = searchHeight / 2 + finder.d;
        int[] stateCount = new int[3];
        f5.a_2 pattern;
        for (int step = 0; step < searchHeight; step++) {
            // Search rows alternately below and above the middle.
            int y = ((step & 1) == 0 ? (step + 1) / 2 : -((step + 1) / 2)) + middleY;
            stateCount[0] = 0;
            stateCount[1] = 0;
            stateCount[2] = 0;
            // Pixels where the image's c test is false are skipped first, so counting on each row
            // starts on a true pixel.
            int x = startX;
            P4.b_2 image;
            while (true) {
                image = finder.a;
                if (x >= maxX || image.c(x, y)) {
                    break;
                }
                x++;
            }
            // stateCount holds the last three runs: a false run, a true run and the false run
            // after it. When a new true run starts after a false run, finder.a and finder.b are
            // tried at that column, and then the counts shift so the old third run becomes the
            // first.
            int currentState = 0;
            for (; x < maxX; x++) {
                if (image.c(x, y)) {
                    if (currentState == 1) {
                        stateCount[1]++;
                    } else if (currentState == 2) {
                        if (finder.a(stateCount)) {
                            pattern = finder.b(y, x, stateCount);
                            if (pattern != null) {
                                return pattern;
                            }
                        }
                        stateCount[0] = stateCount[2];
                        stateCount[1] = 1;
                        stateCount[2] = 0;
                        currentState = 1;
                    } else {
                        currentState++;
                        stateCount[currentState]++;
                    }
                } else {
                    if (currentState == 1) {
                        currentState++;
                    }
                    stateCount[currentState]++;
                }
            }
            // A window still open at the row's end is checked at maxX.
            if (finder.a(stateCount)) {
                pattern = finder.b(y, maxX, stateCount);
                if (pattern != null) {
                    return pattern;
                }
            }
        }
        // If no row returned a result directly, the first candidate kept in the finder's b list is
        // used.
        ArrayList candidates = finder.b;
        if (candidates.isEmpty()) {
            throw J4.h_2.c;
        }
        pattern = (f5.a_2) candidates.get(0);
        return pattern;
    }

    /**
     * With markAll, calls c(first) on every edge. Otherwise it starts at the first edge already
     * labelled for this geometry, which must exist, and walks once round the circle. Each unset
     * side or on label is filled with the a(1) value carried from the previous edge, and then this
     * edge's a(1) is carried forward.
     */
    public final void propagateSelection(boolean first, boolean markAll) {
        if (!markAll) {
            List edges = (ArrayList) this.secondary;
            int start = 0;
            while (true) {
                if (start >= edges.size()) {
                    start = -1;
                    break;
                }
                a8.d edge = (a8.d) edges.get(start);
                if (first ? edge.c != -1 : edge.g != -1) {
                    break;
                }
                start++;
            }
            int location = ((a8.d) ((ArrayList) this.secondary).get(start)).a(1, first);
            for (int index = nextIndex(start, (ArrayList) this.secondary); index != start; index = nextIndex(index, (ArrayList) this.secondary)) {
                a8.d edge = (a8.d) ((ArrayList) this.secondary).get(index);
                if (edge.a(1, first) == -1) {
                    edge.d(1, location, first);
                }
                if (edge.a(2, first) == -1) {
                    edge.d(2, location, first);
                }
                if (edge.a(0, first) == -1) {
                    edge.d(0, location, first);
                }
                location = edge.a(1, first);
            }
            return;
        }
        Iterator it = ((ArrayList) this.secondary).iterator();
        while (it.hasNext()) {
            ((a8.d) it.next()).c(first);
        }
    }

    /**
     * Runs the builder function on a new p6.p_2 for this class and name. It then builds a
     * descriptor of the name, the parameter types in parentheses and the return type; return types
     * longer than one character go through p_2.p with L and ';', and one-character types are used
     * as is. The class name in primary and the descriptor are passed with '.' to A.f_2.f, and the
     * return and parameter qualifiers are put under that key in the collector's map.
     */
    public final void defineMethod(String name, Function1 function) {
        Map signatures = ((w4.c_2) this.secondary).a;
        p6.p_2 builder = new p6.p_2(this, name);
        function.invoke(builder);
        String internalName = (String) this.primary;
        ArrayList parameters = builder.b;
        // Two passes over the same parameter list keep the types and the qualifiers in matching
        // order.
        ArrayList parameterTypes = new ArrayList(CollectionsKt.h(parameters));
        for (Pair parameter : (ArrayList<Pair>) parameters) {
            parameterTypes.add((String) parameter.getFirst());
        }
        String returnType = (String) builder.c.getFirst();
        String methodName = builder.a;
        Nz.k(methodName, "name");
        Nz.k(returnType, "ret");
        StringBuilder sb = new StringBuilder();
        sb.append(methodName);
        sb.append('(');
        sb.append(CollectionsKt.k(parameterTypes, "", null, null, q6.I_2.c, 30));
        sb.append(')');
        sb.append(returnType.length() > 1 ? p_2.p("L", returnType, ';') : returnType);
        String descriptor = sb.toString();
        Nz.k(internalName, "internalName");
        Nz.k(descriptor, "jvmDescriptor");
        String signature = A.f_2.f(internalName, '.', descriptor);
        p6.r_2 returnQualifier = (p6.r_2) builder.c.getSecond();
        ArrayList parameterQualifiers = new ArrayList(CollectionsKt.h(parameters));
        for (Pair parameter : (ArrayList<Pair>) parameters) {
            parameterQualifiers.add((p6.r_2) parameter.getSecond());
        }
        Pair entry = TuplesKt.to(signature, new p6.k_2(returnQualifier, parameterQualifiers));
        signatures.put(entry.getFirst(), entry.getSecond());
    }

    /**
     * Degree counts from the end of the array, so degree 0 is the last element; for {3, 0, 1},
     * degree 2 gives 3. A degree above getDegree or below 0 indexes outside the array and throws.
     */
    public final int coefficientAt(int degree) {
        return ((int[]) this.secondary)[(((int[]) this.secondary).length - 1) - degree];
    }

    /**
     * Kind 10 prints terms from the highest degree down, skipping zeros and omitting a coefficient
     * of 1 except on the constant, so {3, 0, 1, 5} becomes 3x^3 + x + 5. Kind 24 prints the node
     * coordinate followed by one edge per line, and any other kind falls back to Object's form.
     */
    @Override
    public final String toString() {
        int kind = this.kind;
        if (kind == 10) {
            // Eight characters per degree is only an initial capacity; the builder grows as
            // needed.
            StringBuilder sb = new StringBuilder(getDegree() * 8);
            for (int degree = getDegree(); degree >= 0; degree--) {
                int coefficient = coefficientAt(degree);
                if (coefficient != 0) {
                    if (coefficient < 0) {
                        sb.append(" - ");
                        coefficient = -coefficient;
                    } else if (sb.length() > 0) {
                        sb.append(" + ");
                    }
                    if (degree == 0 || coefficient != 1) {
                        sb.append(coefficient);
                    }
                    if (degree != 0) {
                        if (degree == 1) {
                            sb.append('x');
                        } else {
                            sb.append("x^");
                            sb.append(degree);
                        }
                    }
                }
            }
            return sb.toString();
        } else if (kind != 24) {
            return super.toString();
        } else {
            StringBuilder builder = new StringBuilder();
            String point = "POINT ( " + androidx.recyclerview.widget.x_2.e((B7.a_2) this.primary) + " )";
            builder.append("Node[" + point + "]:");
            builder.append("\n");
            Iterator it = ((ArrayList) this.secondary).iterator();
            while (it.hasNext()) {
                builder.append(((a8.d) it.next()).toString());
                builder.append("\n");
            }
            return builder.toString();
        }
    }

    /**
     * Length minus one, so the trimmed zero polynomial {0} has degree 0.
     */
    public final int getDegree() {
        return ((int[]) this.secondary).length - 1;
    }

    /**
     * Height of the MapView held in secondary; a view not yet laid out reports 0.
     */
    public final float getViewHeight() {
        return (float) ((MapView) this.secondary).getHeight();
    }

    /**
     * Width of the same MapView, with the same behaviour before layout.
     */
    public final float getViewWidth() {
        return (float) ((MapView) this.secondary).getWidth();
    }

    /**
     * Kind 19 returns true as soon as any coordinate of the geometry gets a result other than 2
     * from secondary, or its lines pass the Q7.b_2's d() check. For a two-dimensional geometry it
     * also returns true when any coordinate in prepared.c gets a non-2 result from z7.b_2.c. Other
     * kinds first require secondary's o() to accept geometry.Y(), then try three visitors in turn
     * and stop at the first that reports a match.
     */
    public final boolean matchesFilter(B7.k_2 geometry) {
        if (this.kind == 19) {
            for (B7.a_2 coordinate : (ArrayList<B7.a_2>) B1.b_2.a(geometry)) {
                if (((z7.a_2) this.secondary).a(coordinate) != 2) {
                    return true;
                }
            }
            if (geometry.getDimension() != 0) {
                ArrayList lines = D0_2.a(geometry);
                if (lines.size() > 0) {
                    D7.c_2 prepared = (D7.c_2) this.primary;
                    Q7.b_2 intersector;
                    // The Q7.b_2 is built once under prepared's lock and then shared by later
                    // calls.
                    synchronized (prepared) {
                        if (prepared.e == null) {
                            ArrayList preparedLines = D0_2.a((B7.k_2) prepared.b);
                            prepared.e = new Q7.b_2(preparedLines);
                        }
                        intersector = prepared.e;
                    }
                    if (intersector.d(lines)) {
                        return true;
                    }
                }
                if (geometry.getDimension() == 2) {
                    Iterator it = ((List) ((D7.c_2) this.primary).c).iterator();
                    while (it.hasNext()) {
                        if (z7.b_2.c((B7.a_2) it.next(), geometry) != 2) {
                            return true;
                        }
                    }
                    return false;
                }
            }
            return false;
        }
        if (((B7.j_2) this.secondary).o(geometry.Y())) {
            Y7.a_2 envelopeVisitor = new Y7.a_2();
            envelopeVisitor.c = false;
            envelopeVisitor.b = (B7.j_2) this.secondary;
            envelopeVisitor.a(geometry);
            if (envelopeVisitor.c) {
                return true;
            }
            Y7.b_2 firstVisitor = new Y7.b_2((B7.A_2) this.primary, 0);
            firstVisitor.a(geometry);
            if (firstVisitor.d) {
                return true;
            }
            Y7.b_2 secondVisitor = new Y7.b_2((B7.A_2) this.primary, 1);
            secondVisitor.a(geometry);
            if (secondVisitor.d) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts x from 0 up to but not including the image's a, and y strictly between 0 and the
     * image's b. Example with a 100 by 50 image: (0, 1) is inside, while (0, 0) and (100, 1) are
     * not.
     */
    public final boolean isInsideBounds(J4.n_2 point) {
        float x = point.a;
        if (x < 0.0f || x >= ((P4.b_2) this.primary).a) {
            return false;
        }
        float y = point.b;
        if (y <= 0.0f || y >= ((P4.b_2) this.primary).b) {
            return false;
        }
        return true;
    }

    /**
     * Only the leading coefficient is checked, which is enough because the constructor trims
     * leading zeros, leaving {0} as the only form of zero.
     */
    public final boolean isZero() {
        return ((int[]) this.secondary)[0] == 0;
    }

    public final float measureSymmetricEdge(int fromX, int fromY, int toX, int toY) {
        // Adds the run measured from the start toward the end point to the run measured in the
        // opposite direction, then subtracts 1. For the opposite run, the end point is mirrored
        // through the start and pulled back inside the image.
        float firstRun = measureLineEdge(fromX, fromY, toX, toY);
        // Mirror the end point through the start point, clamped to the image.
        int otherToY = 0;
        // otherToY keeps its initial 0 when the mirrored y falls below 0.
        float scaleX;
        // A mirrored x outside the image is clamped, and scaleX records how much of the mirrored
        // offset remains, so y can be scaled by the same amount. Example: width 100, from x 10 and
        // to x 40 mirror to -20, so otherToX becomes 0 and scaleX is 10/30.
        int otherToX = fromX - (toX - fromX);
        if (otherToX < 0) {
            scaleX = (float) fromX / (fromX - otherToX);
            otherToX = 0;
        } else if (otherToX >= ((P4.b_2) this.primary).a) {
            scaleX = (float) (((P4.b_2) this.primary).a - 1 - fromX) / (otherToX - fromX);
            otherToX = ((P4.b_2) this.primary).a - 1;
        } else {
            scaleX = 1.0f;
        }
        float startY = fromY;
        // Continuing the example with from y 50 and to y 60: 50 - 10 * 1/3 truncates to 46, which
        // is inside the image, so scaleY is 1 and the end point is (0, 46).
        int mirroredY = (int) (startY - (toY - fromY) * scaleX);
        float scaleY;
        if (mirroredY < 0) {
            scaleY = startY / (fromY - mirroredY);
        } else if (mirroredY >= ((P4.b_2) this.primary).b) {
            scaleY = (float) (((P4.b_2) this.primary).b - 1 - fromY) / (mirroredY - fromY);
            otherToY = ((P4.b_2) this.primary).b - 1;
        } else {
            otherToY = mirroredY;
            scaleY = 1.0f;
        }
        // When y is clamped, scaleY pulls the x offset back by the same ratio.
        return measureLineEdge(fromX, fromY, (int) ((otherToX - fromX) * scaleY + fromX), otherToY) + firstRun - 1.0f;
    }
}
