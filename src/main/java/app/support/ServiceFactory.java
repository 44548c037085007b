/*
 * Keeps seven untyped fields whose meaning depends on the method that reads them. get() treats
 * every field as a Provider and passes the seven results, in field order, to a new ServiceImpl.
 * collectPaths and addRingSegments read lastItem as an optional clip Envelope, config as an
 * optional line sectioner and label as an optional ring clipper. They append NodedSegmentString
 * objects to sink, which must already hold a List. Static helpers reorder arrays, describe an
 * array and store a latest timestamp in SQLite.
 */
package app.support;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.WebView;

import androidx.collection.k_2;

import com.google.android.gms.internal.ads.Fj;
import com.google.android.gms.internal.ads.Mh;
import com.google.android.gms.internal.ads.a6_2;
import com.google.android.gms.internal.ads.qv;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import app.capture.ArrayDescriptor;
import app.capture.ZoomCaptureHandler;
import app.config.ConfigStore;
import app.di.Factory;
import app.geometry.CoordinateArrays;
import app.geometry.Coordinate2;
import app.geometry.Edge;
import app.geometry.EdgeList;
import app.geometry.Envelope;
import app.geometry.Geometry;
import app.geometry.GeometryCollection;
import app.geometry.LinearRing2;
import app.geometry.MultiLineString2;
import app.geometry.MultiPolygon2;
import app.geometry.Polygon2;
import app.inject.Provider;
import app.metrics.MetricsReporter;
import app.noding.ParallelSegmentChecker;
import app.noding.SegmentOptions;
import app.parcel3.MessageFormatter;
import app.segment.NodedSegmentString;
import app.service.PermissionChecker;
import app.service.ServiceImpl;
import app.storage.StorageAccess;
import app.task.TaskQueue;

public final class ServiceFactory implements Factory, Mh {

    /**
     * Callers must store the type that the reading method casts to; otherwise a ClassCastException
     * follows.
     */
    public Object source;
    public Object sink;
    public Object pending;
    public Object lastItem;
    public Object label;
    public Object config;
    public Object listener;

    public ServiceFactory() {
    }

    /**
     * Right after this constructor, pending, lastItem and label are non-null: an empty list, an
     * empty map and an empty string.
     */
    public ServiceFactory(Fj source, WebView webView, String config, qv listener) {
        this.pending = new ArrayList();
        this.lastItem = new HashMap();
        this.source = source;
        this.sink = webView;
        this.listener = listener;
        this.config = config;
        this.label = "";
    }

    /**
     * Values 1 and 2 leave every field null. Value 5 puts a fresh k_2 in config and in listener.
     * Any other value assigns null to all seven fields, which is the same as the defaults.
     */
    public ServiceFactory(int i) {
        if (i == 1 || i == 2) {
            return;
        }
        if (i == 5) {
            this.config = new k_2();
            this.listener = new k_2();
            return;
        }
        this.source = null;
        this.sink = null;
        this.pending = null;
        this.lastItem = null;
        this.label = null;
        this.config = null;
        this.listener = null;
    }

    /**
     * A non-array argument makes Array.getLength throw IllegalArgumentException, and a null
     * argument fails at getClass.
     */
    public static ArrayDescriptor describeArray(Object array) {
        return new ArrayDescriptor(array.getClass(), Array.getLength(array), array);
    }

    // Moves the element to the front, or puts it in front when absent.
    public static Object[] prepend(Object element, Object[] array) {
        int length = array.length;
        for (int i = 0; i < length; i++) {
            // Matching uses identity (==), not equals, and stops at the first hit, so later
            // duplicates stay in place; a null element matches the first null slot.
            if (array[i] == element) {
                if (i == 0) {
                    // When the element is already first, the same array instance is returned with
                    // no copy.
                    return array;
                }
                // The result keeps the input's component type, so a String[] input still gives a
                // String[], and the input array is left unchanged. Example: for [a,b,c,d] with c
                // at i=2, a and b are copied to slots 1-2 and c goes to slot 0. Then i2=3 and i3=1
                // copy d to slot 3, giving [c,a,b,d].
                Object[] reordered = (Object[]) Array.newInstance(array.getClass().getComponentType(), length);
                System.arraycopy(array, 0, reordered, 1, i);
                reordered[0] = element;
                int i2 = i + 1;
                int i3 = length - i2;
                if (i3 > 0) {
                    System.arraycopy(array, i2, reordered, i2, i3);
                }
                return reordered;
            }
        }
        // When the element is absent, the result is one longer: [a,b] with x gives [x,a,b], and an
        // empty input gives [x].
        Object[] extended = (Object[]) Array.newInstance(array.getClass().getComponentType(), length + 1);
        if (length > 0) {
            System.arraycopy(array, 0, extended, 1, length);
        }
        extended[0] = element;
        return extended;
    }

    /**
     * Writes the largest B() among items whose S() returns 2 into the last_successful_request_time
     * row. Because latest starts at 0, only positive B() values count. When none qualify,
     * including for an empty list, no update runs. Example: (S=2,B=50), (S=1,B=90) and (S=2,B=70)
     * store 70.
     */
    public static final void saveLastSuccessTime(SQLiteDatabase database, ArrayList resolvedArrayList) {
        int size = resolvedArrayList.size();
        long latest = 0;
        for (int i = 0; i < size; i++) {
            a6_2 item = (a6_2) resolvedArrayList.get(i);
            if (item.S() == 2 && item.B() > latest) {
                latest = item.B();
            }
        }
        if (latest != 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("value", latest);
            database.update("offline_signal_statistics", contentValues, "statistic_name = 'last_successful_request_time'", null);
        }
    }

    /**
     * Turns one geometry into segment strings tagged with index i and appends them to sink. A null
     * or empty geometry adds nothing, and so does one whose envelope misses the clip envelope in
     * lastItem; a null lastItem disables this test. Polygon rings become area edges, LinearRing2
     * becomes a dimension-1 line, and collections recurse. A geometry of any other type matches no
     * branch and adds nothing.
     */
    public final void collectPaths(Geometry geometry, int i) {
        if (geometry != null && !geometry.isEmpty()) {
            Envelope envelope = geometry.getEnvelope();
            Envelope clipEnvelope = (Envelope) this.lastItem;
            if (clipEnvelope == null || clipEnvelope.intersects(envelope)) {
                if (geometry instanceof Polygon2) {
                    Polygon2 polygon2 = (Polygon2) geometry;
                    // The shell is passed with hole=false and each hole with hole=true;
                    // addRingSegments uses this flag to choose the depth sign.
                    addRingSegments(polygon2.shell, false, i);
                    for (int i2 = 0; ; i2++) {
                        Edge[] edgeArr = polygon2.holes;

                        if (i2 >= edgeArr.length) {
                            return;
                        }
                        addRingSegments(edgeArr[i2], true, i);
                    }
                } else if (geometry instanceof LinearRing2) {
                    LinearRing2 linearRing2 = (LinearRing2) geometry;
                    if (linearRing2.isEmpty()) {
                        return;
                    }
                    Envelope ringEnvelope = linearRing2.getEnvelope();
                    Envelope ringClipEnvelope = (Envelope) this.lastItem;
                    if (ringClipEnvelope != null && !ringClipEnvelope.intersects(ringEnvelope)) {
                        return;
                    }
                    Coordinate2[] coordinate2s = linearRing2.points.toCoordinateArray();
                    // Long lines not covered by the clip envelope are split into the sections that lie inside it.
                    if ((ZoomCaptureHandler) this.config != null && coordinate2s.length > 20) {
                        Envelope lineEnvelope = linearRing2.getEnvelope();
                        // Sectioning runs only when config is set, the ring has more than 20
                        // points, and lastItem does not cover the line. Because covers is called
                        // on lastItem directly, setting config assumes lastItem is set too.
                        if (!((Envelope) this.lastItem).covers(lineEnvelope)) {
                            Coordinate2[] coordinate2sOriginal = linearRing2.points.toCoordinateArray();
                            ZoomCaptureHandler zoomCaptureHandler = (ZoomCaptureHandler) this.config;
                            // Resets the handler's per-line state so that sections from an earlier
                            // line do not carry into this one.
                            zoomCaptureHandler.lastOutside = null;
                            zoomCaptureHandler.currentSection = null;
                            zoomCaptureHandler.sections = new ArrayList();
                            for (int i3 = 0; i3 < coordinate2sOriginal.length; i3++) {
                                Coordinate2 coordinate2 = coordinate2sOriginal[i3];
                                if (((Envelope) zoomCaptureHandler.limitEnvelope).intersectsPoint(coordinate2)) {
                                    zoomCaptureHandler.addPoint(coordinate2);
                                } else {
                                    Coordinate2 previous = (Coordinate2) zoomCaptureHandler.lastOutside;
                                    // When the segment from the last outside point to this one
                                    // crosses the envelope, both ends are added so the crossing
                                    // part is kept. When it misses, or when there is no earlier
                                    // outside point and no open section, the open section is
                                    // closed.
                                    if (previous == null ? (EdgeList) zoomCaptureHandler.currentSection == null : !((Envelope) zoomCaptureHandler.limitEnvelope).intersectsSegment(previous, coordinate2)) {
                                        zoomCaptureHandler.finishSection();
                                    } else {
                                        zoomCaptureHandler.addPoint((Coordinate2) zoomCaptureHandler.lastOutside);
                                        zoomCaptureHandler.addPoint(coordinate2);
                                    }
                                    zoomCaptureHandler.lastOutside = coordinate2;
                                }
                            }
                            // Closes the final section; the loop closes sections only at outside
                            // points, so a line that ends inside would otherwise leave its last
                            // section open.
                            zoomCaptureHandler.finishSection();
                            Iterator it = ((List) zoomCaptureHandler.sections).iterator();
                            while (it.hasNext()) {
                                Coordinate2[] section = (Coordinate2[]) it.next();

                                // A section with fewer than two points cannot form a segment and
                                // is dropped. Sections keep repeated points, unlike the
                                // unsectioned path below.
                                if (section.length >= 2) {
                                    SegmentOptions segmentOptions = new SegmentOptions();
                                    segmentOptions.isHole = false;
                                    segmentOptions.depthDelta = 0;
                                    segmentOptions.geometryIndex = i;
                                    segmentOptions.dimension = 1;
                                    NodedSegmentString nodedSegmentString = new NodedSegmentString(section, segmentOptions);
                                    ((List) this.sink).add(nodedSegmentString);
                                }
                            }
                            return;
                        }
                    }
                    // Consecutive duplicates are removed first, so a line of (0,0),(0,0) collapses
                    // to one point and the length check skips it.
                    Coordinate2[] coordinate2s2 = CoordinateArrays.removeRepeatedPoints(linearRing2.points.toCoordinateArray());
                    if (coordinate2s2.length < 2) {
                        return;
                    }
                    SegmentOptions segmentOptions = new SegmentOptions();
                    segmentOptions.isHole = false;
                    segmentOptions.depthDelta = 0;
                    segmentOptions.geometryIndex = i;
                    segmentOptions.dimension = 1;
                    NodedSegmentString nodedSegmentString = new NodedSegmentString(coordinate2s2, segmentOptions);
                    ((List) this.sink).add(nodedSegmentString);
                } else if (geometry instanceof MultiPolygon2) {
                    // MultiPolygon2 and MultiLineString2 are tested before the general
                    // GeometryCollection branch, so their members recurse without the
                    // mixed-dimension check.
                    GeometryCollection geometryCollection = (MultiPolygon2) geometry;
                    for (int i4 = 0; ; i4++) {
                        Geometry[] geometryArr = geometryCollection.geometries;
                        if (i4 < geometryArr.length) {
                            collectPaths(geometryArr[i4], i);
                        } else {
                            return;
                        }
                    }
                } else if (geometry instanceof MultiLineString2) {
                    GeometryCollection geometryCollection = (MultiLineString2) geometry;
                    for (int i6 = 0; ; i6++) {
                        Geometry[] geometryArr = geometryCollection.geometries;
                        if (i6 < geometryArr.length) {
                            collectPaths(geometryArr[i6], i);
                        } else {
                            return;
                        }
                    }
                } else if (geometry instanceof GeometryCollection) {
                    GeometryCollection children = (GeometryCollection) geometry;
                    int dimension = geometry.getDimension();
                    for (int i7 = 0; ; i7++) {
                        Geometry[] geometryArr = children.geometries;
                        if (i7 < geometryArr.length) {
                            Geometry geometry2 = geometryArr[i7];
                            // Every member must have the collection's dimension. A mismatch throws
                            // partway through, after earlier members have already been added to
                            // sink.
                            if (geometry2.getDimension() != dimension) {
                                throw new IllegalArgumentException("Overlay input is mixed-dimension");
                            }
                            collectPaths(geometry2, i);
                        } else {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends one ring to sink as an area segment string, unless the ring is empty or its envelope
     * misses the clip envelope. When label holds a clipper and lastItem does not cover the ring,
     * the ring is first cut to the clip region; otherwise only repeated points are removed.
     */
    public final void addRingSegments(Edge edge, boolean hole, int i) {
        boolean counterClockwise;
        if (!edge.isEmpty()) {
            Envelope envelope = edge.getEnvelope();
            Envelope clipEnvelope = (Envelope) this.lastItem;
            if (clipEnvelope == null || clipEnvelope.intersects(envelope)) {
                Coordinate2[] coordinate2sOriginal = edge.points.toCoordinateArray();
                Coordinate2[] points = coordinate2sOriginal;
                Envelope edgeEnvelope = edge.getEnvelope();
                if (((ParallelSegmentChecker) this.label) != null && !((Envelope) this.lastItem).covers(edgeEnvelope)) {
                    ParallelSegmentChecker parallelSegmentChecker = (ParallelSegmentChecker) this.label;
                    Coordinate2[] coordinate2s = coordinate2sOriginal;
                    // Clips the ring against each of the four sides in turn.
                    for (int j = 0; j < 4; j++) {
                        boolean closeRing = j == 3;
                        EdgeList edgeList = new EdgeList();
                        // Starting with the last point as the previous point means the closing
                        // edge, from the last point back to the first, is also tested.
                        Coordinate2 coordinate22 = coordinate2s[coordinate2s.length - 1];
                        int i4 = 0;
                        while (i4 < coordinate2s.length) {
                            Coordinate2 coordinate2 = coordinate2s[i4];
                            // For each edge: inside to inside keeps the point; outside to inside
                            // adds the crossing, then the point; inside to outside adds only the
                            // crossing; outside to outside adds nothing. Each side's output is the
                            // input for the next side.
                            if (parallelSegmentChecker.isInside(j, coordinate2)) {
                                if (!parallelSegmentChecker.isInside(j, coordinate22)) {
                                    edgeList.addCoordinate(parallelSegmentChecker.intersection(j, coordinate22, coordinate2), false);
                                }
                                edgeList.addCoordinate(coordinate2.copy(), false);
                            } else if (parallelSegmentChecker.isInside(j, coordinate22)) {
                                edgeList.addCoordinate(parallelSegmentChecker.intersection(j, coordinate22, coordinate2), false);
                            }
                            i4++;
                            coordinate22 = coordinate2;
                        }
                        // Only after the fourth side is the ring closed, by appending a copy of
                        // its first point when the last point differs in 2D.
                        if (closeRing && edgeList.size() > 0) {
                            Coordinate2 coordinate23 = (Coordinate2) edgeList.get(0);
                            if (!coordinate23.equals2D((Coordinate2) edgeList.get(edgeList.size() - 1))) {
                                edgeList.add(coordinate23.copy());
                            }
                        }
                        Coordinate2[] coordinate2s2 = edgeList.toPointArray();
                        coordinate2s = coordinate2s2;
                        // An empty result means nothing of the ring survived this side, so the
                        // remaining sides are skipped and the length check drops the ring.
                        if (coordinate2s2.length == 0) {
                            break;
                        }
                    }
                    points = coordinate2s;
                } else {
                    points = CoordinateArrays.removeRepeatedPoints(edge.points.toCoordinateArray());
                }
                if (points.length < 2) {
                    return;
                }
                // Orientation is taken from the unclipped ring.
                counterClockwise = MessageFormatter.isCounterClockwise(edge.points);
                // A clockwise shell or a counterclockwise hole gets +1, and the opposite
                // orientations get -1. For example, hole=false with a clockwise ring makes
                // !counterClockwise true, so depthDelta is 1.
                int depthDelta = (hole ? counterClockwise : !counterClockwise) ? 1 : -1;
                SegmentOptions segmentOptions = new SegmentOptions();
                segmentOptions.geometryIndex = i;
                segmentOptions.dimension = 2;
                segmentOptions.depthDelta = depthDelta;
                segmentOptions.isHole = hole;
                NodedSegmentString nodedSegmentString = new NodedSegmentString(points, segmentOptions);
                ((List) this.sink).add(nodedSegmentString);
            }
        }
    }

    /**
     * Each call asks every provider for a value and builds a new ServiceImpl. The fields must hold
     * Providers that yield, in order, Context, ConfigStore, StorageAccess, PermissionChecker,
     * Executor, TaskQueue and MetricsReporter.
     */
    @Override // app.di.Factory
    public final Object get() {
        return new ServiceImpl((Context) ((Provider) this.source).get(), (ConfigStore) ((Provider) this.sink).get(), (StorageAccess) ((Provider) this.pending).get(), (PermissionChecker) ((Provider) this.lastItem).get(), (Executor) ((Provider) this.label).get(), (TaskQueue) ((Provider) this.config).get(), (MetricsReporter) ((Provider) this.listener).get());
    }
}
