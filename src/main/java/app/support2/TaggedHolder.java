/*
 * Holds a type tag plus four untyped slots whose meaning depends on which constructor filled them.
 * Each constructor sets its own tag and layout, and the instance methods cast the slots to that
 * layout. One layout is an error record with a cause chain, and another is a property table used
 * to create objects. Others are a bounded image deque, a chain of growing array chunks, a grid of
 * cells that can be pruned and printed, a reference-counted looper thread, a candidate index and a
 * point-in-region listener. Apart from toString, the methods do not check the tag, so each method
 * only works on the layout it casts to.
 */
package app.support2;

import app.shapes.Envelope;

import app.points.LineProgressUpdateListener;

import app.measure.Sink;
import app.measure.MeasurementEntity;

import app.parcel.AePrecaptureTrigger;
import app.parcel.ErrorDetails;

import app.config.ViewClickHandler;

import app.properties.PropertyDef;
import app.properties.CreatorDef;

import app.values.ValueContext;
import app.values.ObjectIdRef;
import app.values.WaterOutletPileMeasurementEntityProperties;

import app.introspect.Member;

import android.os.HandlerThread;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.camera.core.impl.r_2;
import androidx.camera.core.j0_2;
import androidx.camera.core.n0_2;
import androidx.recyclerview.widget.i1;

import com.fasterxml.jackson.databind.L_2;
import com.google.android.gms.internal.ads.Me;
import com.google.android.gms.internal.ads.yw;

import java.lang.reflect.Array;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

import app.geometry2.MultiRoleHolder;

import org.json.JSONException;
import org.json.JSONObject;

import app.capture.ViewTypeProvider;

import app.listeners.Listener;

import app.encoding.Preconditions;

public class TaggedHolder implements Listener, app.observers.Observer {
    public int type;
    public Object primary;
    public Object secondary;
    public int count;
    public Object extra;

    /**
     * Type 7 gets a concurrent map, a stack and a hash map. Type 12 gets count -1 and null slots.
     * Any other type gets a plain Object in extra, which getLooper2 locks on, and count 0, which
     * getLooper2 reads as having no users.
     */
    public TaggedHolder(int type) {
        this.type = type;
        if (type != 7) {
            if (type != 12) {
                this.primary = null;
                this.secondary = null;
                this.count = 0;
                this.extra = new Object();
                return;
            }
            this.count = -1;
            this.primary = null;
            this.secondary = null;
            this.extra = null;
            return;
        }
        this.primary = new ConcurrentHashMap<>();
        this.count = 0;
        this.secondary = new Stack<>();
        this.extra = new HashMap<>();
    }

    /**
     * The slots keep their Java defaults: null, with count 0.
     */
    public TaggedHolder(int type, int marker) {
        super();
        this.type = type;
    }


    public TaggedHolder(int code, String message, String domain) {
        this(code, message, domain, (TaggedHolder) null);
    }

    /**
     * Error layout: count holds the code, primary the message, secondary the domain and extra the
     * cause. toJson, toString and buildCauseChain read them in that layout.
     */
    public TaggedHolder(int code, String message, String domain, TaggedHolder cause) {
        this.type = 4;
        this.count = code;
        this.primary = message;
        this.secondary = domain;
        this.extra = cause;
    }

    /**
     * Records the view's layout params, the child index it had in its parent and a value from the
     * view before removing it from that parent. A parent that is null or not a ViewGroup fails the
     * instanceof test and throws OverlayException, with nothing removed.
     */
    public TaggedHolder(Me webView) throws app.overlay.OverlayException {
        this.type = 5;

        this.primary = webView.getLayoutParams();
        ViewParent parent = webView.getParent();
        this.extra = webView.R();
        if (parent != null && parent instanceof ViewGroup) {
            this.secondary = (ViewGroup) parent;
            this.count = ((ViewGroup) this.secondary).indexOfChild(webView.x());
            ((ViewGroup) this.secondary).removeView(webView.x());
            webView.Q0(true);
        } else {
            throw new app.overlay.OverlayException("Could not get the parent of the WebView for an overlay.");
        }
    }

    public TaggedHolder(Set<?> keys, EnumMap<?, ?> values, String name, int size) {
        super();

        this.type = 9;
        this.secondary = keys;
        this.extra = values;
        this.primary = name;
        this.count = size;
    }

    /**
     * Candidates from both lists share one running count, so their indices run 0, 1, 2 … with no
     * gaps across the lists. The accumulator is built only after both lists have been registered.
     */
    public TaggedHolder(ArrayList<MeasurementEntity> first, ArrayList<MeasurementEntity> second, Envelope envelope) {
        this.type = 13;
        this.primary = new app.index.Accumulator();
        this.extra = new ArrayList();
        this.count = 0;
        this.secondary = envelope;
        this.registerEntries(first);
        this.registerEntries(second);
        ((app.index.Accumulator) this.primary).build();
    }

    /**
     * The column array has count + 2 slots. toString uses slot 0 and, if that is null, slot count
     * + 1 to find the row count.
     */
    public TaggedHolder(i1 reference, app.grid.BoundsInfo bounds) {
        this.type = 8;

        this.primary = reference;
        this.count = ((i1) this.primary).b;
        this.extra = bounds;
        this.secondary = new MultiRoleHolder[this.count + 2];
    }

    /**
     * Deque layout: secondary is the lock object, count is the capacity of 3, and a non-null extra
     * makes evicted images be closed.
     */
    public TaggedHolder(ViewTypeProvider provider) {
        this.type = 1;

        this.secondary = new Object();
        this.count = 3;
        this.primary = new ArrayDeque(this.count);
        this.extra = provider;
    }

    public TaggedHolder(com.fasterxml.jackson.databind.l_2 context, CreatorDef creator, PropertyDef[] properties, boolean caseInsensitive, boolean withAliases) {
        this.type = 2;

        this.primary = creator;
        // A case-insensitive lookup uses the map built with the context's locale. findProperty
        // casts either map to HashMap.
        if (caseInsensitive) {
            Locale locale = context.c.base.locale;
            this.secondary = new WaterOutletPileMeasurementEntityProperties(locale);
        } else {
            this.secondary = new HashMap();
        }

        this.count = properties.length;
        this.extra = new PropertyDef[this.count];
        // Aliases are looked up once and cached on the property. An empty list is cached when none
        // are found, so the lookup is not repeated. Ignored properties get no aliases.
        if (withAliases) {
            ViewClickHandler config = context.c;


            for (PropertyDef property : properties) {
                if (!property.isIgnored()) {
                    List aliases = property.aliases;
                    if (aliases == null) {
                        com.fasterxml.jackson.databind.d introspector = config.introspector();
                        if (introspector != null) {
                            Member member = property.getMember();
                            if (member != null) {
                                aliases = introspector.findPropertyAliases(member);
                            }
                        }

                        if (aliases == null) {
                            aliases = Collections.emptyList();
                        }
                        property.aliases = (List<L_2>) aliases;
                    }

                    if (!aliases.isEmpty()) {
                        for (L_2 alias : (List<L_2>) aliases) {
                            ((HashMap) this.secondary).put(alias.a, property);
                        }
                    }
                }
            }
        }

        // Primary names are put after the aliases, so a name that equals another property's alias
        // replaces it in the map. Ignored properties stay in the array but never enter the map.
        for (int index = 0; index < this.count; ++index) {
            PropertyDef property;
            ((PropertyDef[]) this.extra)[index] = (property = properties[index]);
            if (!property.isIgnored()) {
                ((HashMap) this.secondary).put(property.name.a, property);
            }
        }
    }

    public TaggedHolder(AePrecaptureTrigger trigger, app.shapes.Coordinate2 point, Sink sink, int index) {
        this.type = 11;

        this.extra = trigger;
        this.primary = point;
        this.secondary = sink;
        this.count = index;
    }

    // Resolves every property that has no deserializer yet, then builds the holder without aliases.
    public static TaggedHolder construct(com.fasterxml.jackson.databind.l_2 context, CreatorDef creator, PropertyDef[] properties, boolean caseInsensitive) {
        // Results go into a new array, so the caller's array is left as it was. Properties that
        // already have a deserializer are kept as they are.
        int length = properties.length;
        PropertyDef[] resolved = new PropertyDef[length];
        for (int index = 0; index < length; index++) {
            PropertyDef property = properties[index];
            if (!property.hasDeserializer()) {
                property = property.withDeserializer(context.q(property, property.type));
            }
            resolved[index] = property;
        }
        return new TaggedHolder(context, creator, resolved, caseInsensitive, false);
    }

    /**
     * Needs the property-table layout and a buffer from newBuilder. A null creation result skips
     * every later step. With an id reference, the id value is bound to the result. If an id
     * property exists, the result becomes whatever setAndReturn gives back. Pending assignments
     * are then applied to that final result, in list order.
     */
    public final Object finishBuild(com.fasterxml.jackson.databind.l_2 context, ValueContext buffer) {
        CreatorDef creator = (CreatorDef) this.primary;
        PropertyDef[] properties = (PropertyDef[]) this.extra;

        Object result = creator.createFromObjectWith(context, properties, buffer);
        if (result != null) {
            ObjectIdRef idRef = buffer.idRef;
            if (idRef != null) {
                Object idValue = buffer.idValue;
                if (idValue != null) {
                    context.w(idValue, idRef.generator).bindItem(result);
                    PropertyDef idProperty = idRef.idProperty;
                    if (idProperty != null) {
                        result = idProperty.setAndReturn(result, idValue);
                    }
                } else {
                    context.getClass();
                    // A missing id value is reported through the context with the class name and
                    // the id property name.
                    String className = app.naming.ClassNames.nameOf(result);
                    String message = "No Object Id found for an instance of " + className + ", to assign to property '" + idRef.propertyName + "'";

                    Object[] args = new Object[0];
                    context.b0(idRef.idProperty, message, args);
                    throw null;
                }
            }

            app.pending.Assignment pending = buffer.head;

            while (pending != null) {
                ((app.pending.Assignment) pending).assign(result);
                pending = (app.pending.Assignment) pending.next;
            }
        }

        return result;
    }

    /**
     * Clears the chunk chain first, then reuses extra if it holds at least length items. Otherwise
     * it allocates max(12, length): for example length 5 gives 12 and length 40 gives 40. The
     * returned array is the holder's own.
     */
    public final Object[] copyToArray(int length, Object[] buffer) {
        this.releaseChunks();
        if (this.extra == null || ((Object[]) this.extra).length < length) {
            this.extra = new Object[Math.max(12, length)];
        }

        System.arraycopy(buffer, 0, (Object[]) this.extra, 0, length);
        return (Object[]) this.extra;
    }

    /**
     * Keeps, across calls, the point with the largest x, the stroke it came from and its index.
     * Every point except the last is compared. The strict comparison keeps the first point of a
     * tie, and a null primary accepts the first point seen.
     */
    public final void findMinimum(app.strokes.Stroke stroke) {
        app.shapes.Coordinate2[] points = stroke.path.points;

        for (int index = 0; index < points.length - 1; ++index) {
            if (this.primary == null || points[index].x > ((app.shapes.Coordinate2) this.primary).x) {
                this.secondary = stroke;
                this.count = index;
                this.primary = points[index];
            }
        }

    }

    public final Object[] getOrCreateArray() {
        this.releaseChunks();
        // An array left behind by releaseChunks is reused; only a null extra gets a new 12-slot
        // array.
        if (this.extra == null) {
            this.extra = new Object[12];
        }

        return (Object[]) this.extra;
    }

    public final ValueContext newBuilder(com.fasterxml.jackson.core.p_2 parser, com.fasterxml.jackson.databind.l_2 context, ObjectIdRef idRef) {
        // The property count from the table is passed on, so the buffer matches the table's array.
        return new ValueContext(parser, context, this.count, idRef);
    }

    public final Object popLast() {
        // offerWithEviction calls this while it already holds the same lock; Java monitors are
        // reentrant, so this does not deadlock. An empty deque makes removeLast throw
        // NoSuchElementException.
        synchronized (this.secondary) {
            return ((ArrayDeque<?>) this.primary).removeLast();
        }
    }

    /**
     * New items go on the front and the oldest leaves from the back. With capacity 3 and three
     * items held, a fourth removes the last one and the size stays 3. The evicted image is closed
     * after the lock is released.
     */
    public final void offerWithEviction(Object item) throws Exception {
        Object evicted;

        synchronized (this.secondary){
            if (((ArrayDeque<?>) this.primary).size() >= this.count) {
                evicted = this.popLast();
            } else {
                evicted = null;
            }

            ((ArrayDeque<Object>) this.primary).addFirst(item);
        }

        if (this.extra != null && evicted != null) {
            ((ViewTypeProvider) this.extra).getClass();
            ((n0_2) evicted).close();
        }

    }

    public final PropertyDef findProperty(String name) {
        return (PropertyDef)((HashMap) this.secondary).get(name);
    }

    public final void closeIfUnfocused(n0_2 image) {
        androidx.camera.core.impl.v_2 result;
        try {
            j0_2 info = image.y();
            if (info instanceof app.camera.CaptureResultInfo) {
                result = ((app.camera.CaptureResultInfo) info).result;
            } else {
                result = null;
            }

            // Keeps an image only if its focus state is LOCKED_FOCUSED or PASSIVE_FOCUSED and both
            // other states are CONVERGED. Any other image is closed at once instead of being
            // queued.
            if ((result.r() != r_2.LOCKED_FOCUSED && result.r() != r_2.PASSIVE_FOCUSED
                    || result.y() != androidx.camera.core.impl.p_2.CONVERGED
                    || result.t() != androidx.camera.core.impl.t_2.CONVERGED)) {
                ((ViewTypeProvider) this.extra).getClass();
                image.close();
            } else {
                this.offerWithEviction(image);
            }
        } catch (Throwable thrown) {
            // Checked exceptions from close or the queue are rethrown unchanged, without being
            // wrapped.
            throw sneakyThrow(thrown);
        }
    }

    public final Object[] toTypedArray(Object[] buffer, int bufferLen, Class elementType) {
        // count holds the total size of the linked chunks, so the result fits the chunks plus the
        // tail. For example, chunks of 16 and 32 with a 10-item tail give 58. The chain is
        // released only after copying.
        int totalCount = this.count + bufferLen;
        Object[] result = (Object[]) Array.newInstance(elementType, totalCount);
        this.copyChunks(buffer, result, totalCount, bufferLen);
        this.releaseChunks();
        return result;
    }

    public final void releaseChunks() {
        Object last = this.secondary;
        // The last linked chunk's array becomes extra for reuse before the chain is dropped. An
        // empty chain leaves extra as it was.
        if ((v4.ChunkNode) this.secondary != null) {
            this.extra = (Object[]) ((v4.ChunkNode) last).data;
        }

        this.secondary = null;
        this.primary = null;
        this.count = 0;
    }

    public final void registerEntries(ArrayList<MeasurementEntity> entities) {
        Iterator<?> entityIterator = entities.iterator();

        while(entityIterator.hasNext()) {
            MeasurementEntity entity = (MeasurementEntity)entityIterator.next();
            Set items = entity.items();
            Iterator<?> candidateIterator = app.ops.CollectionOps.collect(items, entity).iterator();

            while(candidateIterator.hasNext()) {
                app.candidates.Candidate candidate = (app.candidates.Candidate)candidateIterator.next();
                Envelope env = (Envelope) this.secondary;
                // A null envelope accepts every candidate. Otherwise the candidate's point at 0.0
                // must lie inside it. Only accepted candidates use up an index.
                if (env == null || env.contains(candidate.pointAt(0.0))) {
                    candidate.index = this.count++;
                    ((app.index.Accumulator)this.primary).add(candidate.pointAt(0.0), candidate);

                    ((List)this.extra).add(candidate);
                }
            }
        }

    }

    // Links a filled buffer into the chain and returns the next, larger buffer.
    public final Object[] appendChunk(Object[] src) {
        v4.ChunkNode node = new v4.ChunkNode(19, src, null);
        // The first chunk becomes both head and tail. Later chunks go after the tail, which must
        // have no successor.
        if (((v4.ChunkNode)this.primary) == null) {
            this.secondary = node;
            this.primary = node;
        } else {
            v4.ChunkNode last = (v4.ChunkNode)this.secondary;
            if (((v4.ChunkNode)last.next) != null) {
                throw new IllegalStateException();
            }

            last.next = node;
            this.secondary = node;
        }

        int length = src.length;
        this.count += length;
        // Sizes below 16384 double, sizes below 262144 grow by a quarter, and larger sizes stay
        // the same. For example 16 gives 32, 20000 gives 25000 and 300000 gives 300000.
        return length < 16384 ? new Object[length <<= 1] : (length < 262144 ? new Object[length + (length >> 2)] : new Object[length]);
    }

    /**
     * Works on the grid layout: primary is the reference cell. Each cell in the column is reset
     * with c before adjust, and the start and end rows come from the first or second bound pair
     * depending on the column's side.
     */
    public final void pruneGrid(MultiRoleHolder column) {
        if (column != null) {
            app.grid.IndicatorColumn indicator = (app.grid.IndicatorColumn) column;
            i1 reference = (i1) this.primary;
            i1[] cells = (i1[]) indicator.cells;
            for (i1 cell : cells) {
                if (cell != null) {
                    cell.c();
                }
            }

            indicator.adjust(cells, reference);
            app.grid.BoundsInfo bounds = (app.grid.BoundsInfo) indicator.bounds;
            boolean left = indicator.left;
            LineProgressUpdateListener start = left ? bounds.firstStart : bounds.secondStart;
            LineProgressUpdateListener end = left ? bounds.firstEnd : bounds.secondEnd;

            int position = indicator.rowIndex((int) start.y);
            int endPosition = indicator.rowIndex((int) end.y);
            int lastValue = -1;
            int maxRun = 1;
            int run = 0;

            // Walks the rows from start to end, comparing each cell's f with the last accepted
            // value, which starts at -1. An equal f lengthens the current run, and f one higher is
            // accepted and starts a new run. Any other jump is removed if it is negative, if f is
            // at least the reference's f or if the jump exceeds the row. Otherwise the jump is
            // scaled by maxRun - 2 once runs pass 2. The cell is removed if the scaled gap reaches
            // the row or any of that many rows above still holds a cell.
            for (; position < endPosition; position++) {
                i1 cell = cells[position];
                if (cell != null) {
                    int value = cell.f;
                    int difference = value - lastValue;
                    if (difference == 0) {
                        run++;
                    } else {
                        if (difference == 1) {
                            maxRun = Math.max(maxRun, run);
                            lastValue = cell.f;
                        } else {
                            if (difference < 0 || value >= reference.f || difference > position) {
                                cells[position] = null;
                                continue;
                            }

                            if (maxRun > 2) {
                                difference *= maxRun - 2;
                            }

                            boolean occupied;
                            // Example: a cell at row 5 with f 3 after value -1 has a gap of 4,
                            // which is below 5, so rows 4 down to 1 are checked. If all of them
                            // are empty, the cell is kept and f 3 becomes the last value.
                            if (difference >= position) {
                                occupied = true;
                            } else {
                                occupied = false;
                            }

                            for (int back = 1; back <= difference && !occupied; back++) {
                                if (cells[position - back] != null) {
                                    occupied = true;
                                } else {
                                    occupied = false;
                                }
                            }

                            if (occupied) {
                                cells[position] = null;
                                continue;
                            }

                            lastValue = cell.f;
                        }

                        run = 1;
                    }
                }
            }
        }
    }

    /**
     * Returns -1 when the index or the next point is out of range or the two y values are equal.
     * It returns 2 when y rises and 1 when y falls: for example y 3 then 5 gives 2.
     */
    public static int compareAt(app.strokes.Stroke stroke, int index) {
        app.shapes.Coordinate2[] points = stroke.path.points;
        if (index >= 0 && index + 1 < points.length) {
            if (points[index].y == points[index + 1].y) {
                return -1;
            } else {
                return points[index].y < points[index + 1].y ? 2 : 1;
            }
        } else {
            return -1;
        }
    }

    public final Looper getLooper2() {
        // count is the number of callers holding the looper. The first caller ever creates and
        // starts the thread. A caller arriving when count is back at 0, with the thread present,
        // wakes any waiters on the same lock. Every call, including the first, adds one.
        synchronized (this.extra) {
            if (this.count == 0) {
                if (this.primary == null) {
                    app.logging.Log.debug("Starting the looper thread.");
                    this.primary = new HandlerThread("LooperProvider");
                    ((HandlerThread) this.primary).start();
                    this.secondary = new yw(((HandlerThread) this.primary).getLooper(), 0);
                    app.logging.Log.debug("Looper thread started.");
                } else {
                    app.logging.Log.debug("Resuming the looper thread");
                    this.extra.notifyAll();
                }
            } else {
                Preconditions.checkNotNull((HandlerThread) this.primary, "Invalid state: handlerThread should already been initialized.");
            }

            ++this.count;
            return ((HandlerThread) this.primary).getLooper();
        }
    }

    @Override
    public String toString() {
        String text;

        switch (this.type){
            // Error layout: pretty-printed JSON with an indent of 2. If building the JSON throws
            // JSONException, the fixed fallback text is returned.
            case 4:
                text = "Error forming toString output.";

                try {
                    text = this.toJson().toString(2);
                } catch (JSONException ignored) {
                }

                return text;
            case 8:
                MultiRoleHolder[] columns = (MultiRoleHolder[])this.secondary;
                // Row count comes from column 0 or, if it is empty, the last column. Each row
                // prints every column, and missing columns or cells print as blank cells.
                MultiRoleHolder first = columns[0] != null ? (MultiRoleHolder)columns[0] : (MultiRoleHolder)columns[this.count + 1];
                Formatter formatter = new Formatter();

                try {
                    for(int row = 0; row < ((i1[])first.cells).length; ++row) {
                        formatter.format("CW %3d:", row);

                        for(int column = 0; column < this.count + 2; ++column) {
                            if (((MultiRoleHolder[])this.secondary)[column] == null) {
                                formatter.format("    |   ");
                            } else {
                                i1 cell = ((i1[])((MultiRoleHolder[])this.secondary)[column].cells)[row];
                                if (cell == null) {
                                    formatter.format("    |   ");
                                } else {
                                    formatter.format(" %3d|%3d", cell.f, cell.e);
                                }
                            }
                        }

                        formatter.format("%n");
                    }

                    text = formatter.toString();
                } catch (Throwable thrown) {
                    // On failure the formatter is still closed. A failure while closing is
                    // attached as suppressed to the first error, which is then rethrown.
                    try {
                        throw thrown;
                    } finally {
                        try {
                            formatter.close();
                        } catch (Throwable suppressed) {
                            thrown.addSuppressed(suppressed);
                        }

                    }
                }

                formatter.close();
                return text;
            default:
                return super.toString();
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject result = new JSONObject();
        result.put("Code", this.count);
        result.put("Message", (String) this.primary);
        result.put("Domain", (String) this.secondary);
        // A null cause is written as the string "null" rather than a JSON null. A non-null cause
        // is converted recursively, so the whole chain is nested.
        if (this.extra == null) {
            result.put("Cause", "null");
        } else {
            result.put("Cause", ((TaggedHolder) this.extra).toJson());
        }
        return result;
    }

    @Override
    public final void notifyHandler(app.events.Event event) {
        app.entries.Entry entry = (app.entries.Entry)event.payload;
        // Type 11 layout: only an active entry whose region contains the stored point passes the
        // index and point on to the sink.
        if (entry.active && entry.region.contains((app.shapes.Coordinate2)this.primary)) {
            int index = this.count;
            app.shapes.Coordinate2 point = (app.shapes.Coordinate2)this.primary;
            ((Sink) this.secondary).put(index, point);
        }

    }

    public final void copyChunks(Object[] src, Object result, int expected, int srcLength) {
        int offset = 0;

        // Chunks are copied in chain order, followed by srcLength items of the tail. If the total
        // differs from expected, IllegalStateException is thrown, for example chunks of 16 and 32
        // plus a tail of 10 against an expected 60.
        for(v4.ChunkNode node = (v4.ChunkNode)this.primary; node != null; node = (v4.ChunkNode)node.next) {
            Object[] data = (Object[])node.data;
            int length = data.length;
            System.arraycopy(data, 0, result, offset, length);
            offset += length;
        }

        System.arraycopy(src, 0, result, offset, srcLength);
        offset += srcLength;
        if (offset != expected) {
            throw new IllegalStateException("Should have gotten " + expected + " entries, got " + offset);
        }
    }

    /**
     * The cast to the type parameter is erased, so a checked throwable passes through without
     * being declared. The RuntimeException return type lets callers write throw in front of the
     * call.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final ErrorDetails buildCauseChain() {
        // Only the direct cause is converted; its own cause is passed as null, so the chain is cut
        // after one level.
        ErrorDetails cause = this.extra == null ? null : new ErrorDetails(((TaggedHolder) this.extra).count, (String)((TaggedHolder) this.extra).primary, (String)((TaggedHolder) this.extra).secondary, (ErrorDetails)null, null);
        return new ErrorDetails(this.count, (String)this.primary, (String)this.secondary, cause, null);
    }

}
