/*
 * Static helpers gathered in one abstract class. They cover building and matching event filters
 * for transport logging, argument and index checks that throw with formatted messages, float
 * division cut to two decimals, SDK-dependent edge-effect calls, capture-flag descriptions, and
 * building an Xu chosen by attribute set id and flag values. The debugEnabled flag is shared
 * state: when it is set, logException and logError throw instead of doing nothing. createTransport
 * builds on createEdgeEffect, and checkPositionIndex and checkRangeIndexes get their messages from
 * badPositionIndex.
 */
package maplibre.support;

import errors.ExceptionWithCode;

import app.parcel.CameraRequest;
import app.parcel.FlagStore;

import transport.TransportContext;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EdgeEffect;

import com.google.android.gms.internal.ads.A6_2;
import com.google.android.gms.internal.ads.Au;
import com.google.android.gms.internal.ads.E6_2;
import com.google.android.gms.internal.ads.J6_2;
import com.google.android.gms.internal.ads.L6_2;
import com.google.android.gms.internal.ads.X6_2;
import com.google.android.gms.internal.ads.Xu;
import com.google.android.gms.internal.ads.Yu;
import com.google.android.gms.internal.ads.cv;
import com.google.android.gms.internal.ads.jv;

import com.valledor.appmodule.entity.MiscUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
   Various utilities
*/
public abstract class CommonUtils2 {
    /**
     * Volatile, so a change made on one thread is seen by logException and logError running on
     * other threads.
     */
    public static volatile boolean debugEnabled;

    public static TransportContext createEventFilter(Set internal, Set user) {
        // Returns null only when user is null and internal is null or empty; an empty user set
        // still yields a TransportContext.
        if(user == null && (internal == null || internal.isEmpty())) return null;
        else return new TransportContext(internal, user);
    }

    public static void logDebug(String loggingObjectName, Object message, String callContext) {
        // callContext is the format pattern with message as its only argument, and the tag is the
        // object name appended to "TransportRuntime.".
        Log.d("TransportRuntime.".concat(loggingObjectName), String.format(callContext, message));
    }

    public static float divideFloats(float a, float b) {
        // Float.toString makes the division use each float's shortest decimal form rather than its
        // exact binary value. The quotient is cut to two decimals toward zero, so 1 / 3 gives 0.33
        // and -2 / 3 gives -0.66. A zero divisor throws ArithmeticException.
        return new BigDecimal(Float.toString(a))
          .divide(new BigDecimal(Float.toString(b)), 2, BigDecimal.ROUND_DOWN)
          .floatValue();
    }

    public static float getEdgeDistance(EdgeEffect edgeEffect) {
        // Below Android 12 (S) the distance is always reported as 0.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            return androidx.core.widget.e_2.b(edgeEffect);
        return 0;
    }
    
    public static String describeCaptureFlags(int captureFlags) {

        // Names are added in the fixed order IMAGE_CAPTURE, PREVIEW, VIDEO_CAPTURE, whatever the
        // bit values. For example, 5 gives "IMAGE_CAPTURE|PREVIEW", and 0 or only other bits give
        // an empty string.
        List<String> flags = new ArrayList<>();

        if((captureFlags & 4) != 0)
            flags.add("IMAGE_CAPTURE");
        if((captureFlags & 1) != 0)
            flags.add("PREVIEW");
        if((captureFlags & 2) != 0)
            flags.add("VIDEO_CAPTURE");

        return String.join("|", flags);
    }

    public static float onEdgePull(EdgeEffect edgeEffect, float currentDistance, float startSwipeProportion) {
        // On Android 12 and later the result comes from the library call. On older versions the
        // pull is applied and currentDistance is returned as it was.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            return androidx.core.widget.e_2.c(edgeEffect, currentDistance, startSwipeProportion);
        else {
            androidx.core.widget.d.a(edgeEffect, currentDistance, startSwipeProportion);
            return currentDistance;
        }
    }

    public static boolean matchesFilter(Object priority, Collection internal, Collection user) {
        // With no collections nothing matches, with only internal a value must be in it, and with
        // only user it must be absent from it. With both, a value matches if it is absent from
        // user or present in internal. For example, with internal {A} and user {A, B}, A matches,
        // B does not, and C does.
        if(internal == null && user == null) return false;
        else if(user == null) return internal.contains(priority);
        else if(internal == null) return !user.contains(priority);
        return !user.contains(priority) || internal.contains(priority);
    }

    public static void logException(Exception exception) {
        // Does nothing unless debugEnabled is set; then it throws an ExceptionWithCode with code
        // 16 and the exception's string form.
        if(debugEnabled) throw new ExceptionWithCode(String.format("%s", exception), 16);
    }
    public static void logError(String description, Throwable e) {
        if(debugEnabled) throw new ExceptionWithCode(String.format("%s - %s", description, e), 16);
    }

    public static Xu createEdgeEffect(Context context, int attributeSetId) {
        if(cv.a()) {
            // The switch runs on attributeSetId - 2, so id 7 selects the case 5 flag and ids 22 or
            // 23 the case 20, 21 flag. Any other id gives false.
            final boolean itemCount = switch(attributeSetId - 2){
                case 5 ->
                        (Boolean) X6_2.b.l();
                case 2, 3, 6, 7, 8 ->
                        (Boolean) X6_2.c.l();
                case 4, 9, 10, 11, 12, 13 ->
                        (Boolean) X6_2.d.l();
                case 20, 21 ->  (Boolean) X6_2.e.l();
                default -> false;
            };

            // A Yu is built only when cv.a() and the selected flag are both true; every other path
            // returns a jv.
            if (itemCount) return new Yu(context, attributeSetId);
        }
        return new jv();
    }

    public static void checkElementIndex(int progress, int progressMax) {
        // Valid indexes run from 0 to progressMax - 1, and a negative index is reported before the
        // size is checked. For example, progress 3 with progressMax 3 throws
        // IndexOutOfBoundsException, while progress 0 with progressMax -1 throws
        // IllegalArgumentException.
        if(progress < 0 || progress >= progressMax) {
            final String badElementIndex;
            if(progress < 0)
                badElementIndex = Au.k1("%s (%s) must not be negative", "index", progress);
            else {
                if(progressMax < 0) {
                    final String size = MiscUtils.concatInt("negative size: ", progressMax);
                    throw new IllegalArgumentException(size);
                }
                badElementIndex = Au.k1("%s (%s) must be less than size (%s)", "index", progress, progressMax);
            }
            throw new IndexOutOfBoundsException(badElementIndex);
        }
    }

    public static void logEvent(L6_2 eventsLogger, J6_2 events, String... parameters) {
        // Nothing is logged without events.
        if (events == null) return;
        // The elapsed-realtime stamp keeps counting through deep sleep and is passed to the logger
        // along with the parameters.
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        eventsLogger.c(events, elapsedRealtime, parameters);
    }
    public static Xu createTransport(Context context, int attributeSetId, int defStyleAttr, CameraRequest request) {
        Xu edgeEffect = createEdgeEffect(context, attributeSetId);
        // Only a Yu is configured; a jv is returned untouched.
        if(edgeEffect instanceof Yu) {
            edgeEffect.i();
            edgeEffect.b(defStyleAttr);
            final String identifier = request.identifier;
            // The identifier is set only when it is non-empty and the whole string matches the
            // pattern read from FlagStore for flag s7.
            if(!TextUtils.isEmpty(identifier)) {
                final A6_2 flag = E6_2.s7;
                if(Pattern.matches((String) FlagStore.instance.reader.read(flag), identifier))
                    edgeEffect.I(request.identifier);
            }
        }

        return edgeEffect;
    }

    public static void checkPositionIndex(int index, int end) {
        // Unlike checkElementIndex, index may equal end, so 0 to end is valid; index 3 with end 3
        // passes.
        if(index < 0 || index > end) {
            final String display = badPositionIndex(index, end, "index");
            throw new IndexOutOfBoundsException(display);
        }
    }

    public static void checkNotNull(Object params, String nullOrder) {
        if(params == null) throw new NullPointerException(nullOrder);
    }

    public static void checkRangeIndexes(int end, int start, int startRoute) {
        // The arguments are the range start, the range end and the size, in that order. The
        // message reports the first problem found: a bad start, then a bad end, and otherwise an
        // end before the start. For example, (2, 1, 5) reports end index 1 less than start index
        // 2.
        if(end < 0 || start < end || start > startRoute) {
            String badPositionIndex = end >= 0 && end <= startRoute ?
                    (start >= 0 && start <= startRoute ?
                            Au.k1("end index (%s) must not be less than start index (%s)", start, end) :
                            badPositionIndex(start, startRoute, "end index")) :
                    badPositionIndex(end, startRoute, "start index");
            throw new IndexOutOfBoundsException(badPositionIndex);
        }
    }

    public static void checkState(String searchPlaces, boolean nestedScrollingEnabled) {
        // A false flag throws with searchPlaces as the message; true returns normally.
        if(!nestedScrollingEnabled) throw new IllegalStateException(searchPlaces);
    }
    public static String badPositionIndex(int position, int newPosition, String direction) {
        // A negative position is reported first. Otherwise a negative size throws
        // IllegalArgumentException instead of returning a message, so callers get that exception
        // in place of IndexOutOfBoundsException.
        if(position < 0) return Au.k1("%s (%s) must not be negative", direction, position);
        else if(newPosition < 0) {
            final String direction1 = MiscUtils.concatInt("negative size: ", newPosition);
            throw new IllegalArgumentException(direction1);
        } else return Au.k1("%s (%s) must not be greater than size (%s)", direction, position, newPosition);
    }
}
