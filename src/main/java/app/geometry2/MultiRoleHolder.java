/*
 * Holds an int kind and two Object slots, source and target, whose meaning depends on which
 * constructor built the instance; each method casts the slots to the types its role needs. The
 * roles cover geometry work (collecting segment intersections, mapping coordinates to nodes,
 * linking overlay rings into shells and holes, computing relate intersections), reading serialized
 * annotation arguments against a module, binning barcode rows, creating SSL server sockets,
 * stamping uploaded records and sending parcels to a service. Constructors fix kind and fill the
 * slots. Methods such as buildMinimalRings and buildEdgeRings share the target list, so one fills
 * what the other reads. A method called on an instance built for a different role finds slots of
 * the wrong type, and its casts fail at run time.
 */
package app.geometry2;

import geom.CoordinateSink;
import geom.TopologyException;
import geom.GeometryFactory;
import geom.CoordinatePair;
import geom.Edge;
import geom.EdgeList;
import geom.Coordinate2;
import geom.Envelope;
import geom.Geometry;
import geom.Polygon;
import geom.GeometryCollection;
import geom.CoordinateSequence;

import constants.ClassValue;
import constants.LongValue;
import constants.ShortValue;
import constants.StringValue;
import constants.ArrayValue;
import constants.BooleanValue;
import constants.ConstantValue;
import constants.PlainByteValue;
import constants.CharValue;
import constants.IntValue;
import constants.NumberValue;
import constants.EnumValue;
import constants.AnnotationValue;
import constants.ListValue;
import constants.ErrorValue;

import types.KotlinType;
import types.AnyType;
import types.IntersectionSolver;

import noding.StepAlphaUpdateListener;
import noding.GraphView;
import noding.GraphNode;
import noding.NodeSource;

import descriptors.ModuleDescriptor;
import descriptors.Visibility;
import descriptors.Visibilities;
import descriptors.ValueParameter;
import descriptors.ClassDescriptor;
import descriptors.ClassKind;
import descriptors.ConstructorDescriptor;
import descriptors.ClassifierDescriptor;

import android.os.Parcel;

import androidx.recyclerview.widget.i1;

import impl.ParameterDescriptor;
import impl.NamedDescriptor;
import impl.FunctionDescriptorImpl;

import com.google.android.gms.internal.ads.Au;
import com.google.android.gms.internal.ads.N4_2;
import com.google.android.gms.internal.ads.Nz;
import com.google.android.gms.internal.ads.Sd;
import com.google.android.gms.internal.ads.m2_2;
import com.google.android.gms.internal.ads.u4;
import com.google.android.gms.internal.ads.yu;
import com.valledor.appmodule.entity.MiscUtils;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.ViewfinderView;
import com.tencent.bugly.crashreport.biz.UserInfoBean;
import com.tencent.bugly.proguard.ah;
import com.tencent.bugly.proguard.al;

import json.ConstructionException;

import app.geometry.ResultCallback;
import app.geometry.LineIntersector;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

import app.module.support.ConstructorFactory;
import app.module.support.ValueCallback;

import lookup.ClassesLookup;

import app.parcel3.BitUtil;

import app.encoding.MatrixSetup;
import app.encoding.ProtobufEncoder;

import scan.ResultSink;
import scan.ResultItem;

import index.Evaluator;

import bounds.BoundsInfo;

import relate.RelateBuilder;
import relate.RelateSegmentString;
import relate.NodeSection;
import relate.RelateGeometry;
import relate.NodeSections;

import graph.GraphEdge;
import graph.EdgeIntersection;
import graph.Node;
import graph.DirectedEdgeStar;
import graph.DirectedEdge;
import graph.EdgeEnd;
import graph.EdgeRing;

import factory.NodeFactory;

import mapping.ClassMapper;

import metadata.NameResolver;
import metadata.ProtoFlags;

import proto.ValueProto;
import proto.ValueType;
import proto.AnnotationProto;
import proto.ArgumentProto;

import naming.ClassId;
import naming.Name;

import annotations.AnnotationDescriptor;

import resolve.DescriptorUtils;

import errors.ErrorUtils;

import builtins.BuiltIns;
import builtins.FqNames;

import overlay.MaximalEdgeRing;
import overlay.MinimalEdgeRing;

import util.Assert;

import validation.NodingValidator;

import barcode.ResultPoint;
import barcode.NotFoundException;

import bits.BitMatrix;

import tasks.TaskCompletionSource;

import api.ApiClient;
import api.BaseClient;

import parcel.ParcelWriter;

import algorithm.PointLocator;

/**
 * Implements several callback and visitor interfaces at once; only the interface matching the
 * constructor that was used can work, because each implementation assumes specific slot types.
 */
public class MultiRoleHolder
        implements ResultCallback,
        ValueCallback,
        ResultSink,
        ah,
        fi.iki.elonen.n_2,
        GraphView,
        StepAlphaUpdateListener,
        Evaluator {

    /**
     * Chooses the branch taken in construct, onResult, attachCoordinate, toString and
     * getValuesIterator; every constructor sets it.
     */
    public final int kind;
    /**
     * Final, so a role's input collaborator stays fixed for the life of the instance.
     */
    public final Object source;
    /**
     * Not final, because getMatrix fills it lazily and replaceAll swaps in the delegate's newest
     * item collection.
     */
    public Object target;

    /**
     * Kinds 8, 26 and 28 get fresh containers: two lists for addEntry's parallel entries, two Sd
     * objects that attachCoordinate's default branch fills with x and y values separately, or an
     * EdgeList plus a list. Any other kind leaves source null and target at its default null.
     */
    public MultiRoleHolder(int kind) {
        this.kind = kind;
        if (kind == 8) {
            this.source = new java.util.ArrayList<>();
            this.target = new java.util.ArrayList<>();
        } else if (kind == 26) {
            this.source = new Sd();
            this.target = new Sd();
        } else if (kind == 28) {
            this.source = new EdgeList();
            this.target = new java.util.ArrayList<>();
        } else {
            this.source = null;
        }
    }

    /**
     * Stores the three values as given; the caller must pass slot objects whose types match what
     * that kind's methods cast them to.
     */
    public MultiRoleHolder(int kind, Object source, Object target) {
        this.kind = kind;
        this.source = source;
        this.target = target;
    }

    /**
     * Same assignments as the previous constructor with the arguments in a different order.
     */
    public MultiRoleHolder(Object target, Object source, int kind) {
        this.kind = kind;
        this.target = target;
        this.source = source;
    }

    /**
     * Runs MatrixSetup.initialize only after kind and both slots are set.
     */
    public MultiRoleHolder(ProtobufEncoder encoder) {
        this.kind = 2;
        this.target = new m2_2();
        this.source = encoder;
        MatrixSetup.initialize();
    }

    /**
     * Makes one slot per row from minY to maxY inclusive, so minY 3 and maxY 7 give 5 slots;
     * toBinIndex maps a row to its slot and getNearestBin searches them.
     */
    public MultiRoleHolder(BoundsInfo boundsInfo) {
        this.kind = 9;
        this.source = new BoundsInfo(boundsInfo);
        // The bounds are copied into source, so later changes to the caller's object do not shift
        // toBinIndex.
        this.target = new i1[boundsInfo.maxY - boundsInfo.minY + 1];
    }

    /**
     * One LineIntersector is created here and reused by every computeIntersections call, whose
     * results are pushed into the builder held in target.
     */
    public MultiRoleHolder(RelateBuilder builder) {
        this.kind = 25;
        this.source = new LineIntersector();
        this.target = builder;
    }

    /**
     * Rejecting null here lets getMatrix call the binarizer without a check; target stays null
     * until the first getMatrix call.
     */
    public MultiRoleHolder(N4_2 binarizer) {
        this.kind = 6;
        if (binarizer == null) {
            throw new IllegalArgumentException("Binarizer must be non-null.");
        } else {
            this.source = binarizer;
        }
    }

    /**
     * The sorted map collects intersections of this edge; addCoordinateIfAbsent uses each
     * intersection as both key and value, and addEndpoints reads the edge's coordinates.
     */
    public MultiRoleHolder(GraphEdge edge) {
        this.kind = 19;
        this.source = new TreeMap<>();
        this.target = edge;
    }

    /**
     * The sorted map from coordinate to node starts empty and is filled on demand by
     * getOrCreateNode, which asks the factory only for coordinates not seen yet.
     */
    public MultiRoleHolder(NodeFactory nodeFactory) {
        this.kind = 20;
        this.source = new TreeMap<>();
        this.target = nodeFactory;
    }

    /**
     * The module resolves built-in types and classes in readAnnotation, readAnnotationArgument and
     * isValidArgument; the lookup object is passed to yu.z when resolving annotation classes.
     */
    public MultiRoleHolder(ModuleDescriptor module, ClassesLookup notFoundClasses) {
        this.kind = 16;
        Nz.k(module, "module");
        Nz.k(notFoundClasses, "notFoundClasses");
        this.source = module;
        this.target = notFoundClasses;
    }

    /**
     * The geometry's coordinates are taken once here; isInsideAny tests that list later and
     * toString prints the geometry as text.
     */
    public MultiRoleHolder(Geometry geometry) {
        this.kind = 18;
        this.source = geometry;
        this.target = ClassMapper.getCoordinates(geometry);
    }

    /**
     * Only source is set; target stays null until replaceAll stores the delegate's items.
     */
    public MultiRoleHolder(NodeSource nodeSource) {
        this.kind = 21;
        this.source = nodeSource;
    }

    /**
     * Source is the fixed query window and target begins as a copy of it, so the envelope grown by
     * addEdgeNodes always covers the query window as well.
     */
    public MultiRoleHolder(Envelope envelope) {
        this.kind = 24;
        this.source = envelope;
        this.target = new Envelope(envelope);
    }

    /**
     * The factory builds rings and polygons; the empty list becomes the shell list that
     * buildMinimalRings fills and buildEdgeRings turns into polygons.
     */
    public MultiRoleHolder(GeometryFactory factory) {
        this.kind = 22;
        this.target = new ArrayList<>();
        this.source = factory;
    }

    /**
     * Holds the query segment for evaluate; matching segments accumulate in the new list.
     */
    public MultiRoleHolder(CoordinatePair segment) {
        this.kind = 27;
        this.target = new ArrayList<>();
        this.source = segment;
    }

    /**
     * On success every bean in the source list gets the same current time in field f and is then
     * passed to r_2.a with the target; on failure nothing is changed and the message is not read.
     */
    @Override
    public final void a(boolean success, String message) {
        if (success) {
            al.c("[UserInfo] Successfully uploaded user info.");
            long currentTimeMillis = System.currentTimeMillis();
            for (UserInfoBean bean : (List<UserInfoBean>) this.source) {
                bean.f = currentTimeMillis;
                com.tencent.bugly.proguard.r_2.a((com.tencent.bugly.proguard.r_2) this.target, bean, true);
            }
        }
    }

    /**
     * Adds the visited segment to the result list when Envelope.rangesIntersect reports a match
     * between its endpoints and the query segment's endpoints; only endpoint ranges are compared,
     * the segments themselves are not intersected.
     */
    @Override
    public final void evaluate(Object item) {
        CoordinatePair segment = (CoordinatePair) item;
        Coordinate2 p0 = segment.p0;
        Coordinate2 p1 = segment.p1;
        CoordinatePair query = (CoordinatePair) this.source;
        if (Envelope.rangesIntersect(p0, p1, query.p0, query.p1)) {
            ((ArrayList) this.target).add(item);
        }
    }

    /**
     * Turns one serialized value into a constant according to its type tag, recursing for arrays
     * and reading nested annotations through readAnnotation. A null tag or a tag without a case
     * ends in an IllegalStateException naming the actual and expected types.
     */
    public final ConstantValue readAnnotationArgument(
            KotlinType expectedType, ValueProto value, NameResolver nameResolver) {
        Nz.k(nameResolver, "nameResolver");
        // The unsigned flag is read once but only the BYTE, SHORT, INT and LONG cases consult it,
        // choosing BooleanValue over the signed constant.
        boolean isUnsigned = ProtoFlags.UNSIGNED.get(value.flags);
        ValueType type = value.type;
        if (type != null) {
            switch (type) {
                case BYTE: {
                    // The stored long is narrowed by a plain cast, keeping the low bits: an
                    // intValue of 300 becomes the byte 44.
                    byte v = (byte) value.intValue;
                    return isUnsigned ? new BooleanValue(v) : new PlainByteValue(v);
                }
                case CHAR: {
                    char v = (char) value.intValue;
                    return new CharValue(v);
                }
                case SHORT: {
                    short v = (short) value.intValue;
                    return isUnsigned ? new BooleanValue(v) : new ShortValue(v);
                }
                case INT: {
                    int v = (int) value.intValue;
                    return isUnsigned ? new BooleanValue(v) : new IntValue(v);
                }
                case LONG: {
                    long v = value.intValue;
                    return isUnsigned ? new BooleanValue(v) : new LongValue(v);
                }
                case FLOAT: {
                    float v = value.floatValue;
                    return new NumberValue(v);
                }
                case DOUBLE: {
                    double v = value.doubleValue;
                    return new NumberValue(v);
                }
                case BOOLEAN: {
                    // Any non-zero stored value reads as true, so 2 gives true and only 0 gives
                    // false.
                    boolean v = value.intValue != 0L;
                    return new NumberValue(v);
                }
                case STRING: {
                    // The proto stores an index into the resolver's string table, not the text
                    // itself.
                    String v = nameResolver.getString(value.stringValue);
                    return new StringValue(v);
                }
                case CLASS: {
                    ClassId classId = Au.X(nameResolver, value.classId);
                    int arrayDimension = value.arrayDimensionCount;
                    return new ClassValue(classId, arrayDimension);
                }
                case ENUM: {
                    ClassId enumClassId = Au.X(nameResolver, value.classId);
                    Name enumEntryName = Au.b0(nameResolver, value.enumValueId);
                    return new EnumValue(enumClassId, enumEntryName);
                }
                case ANNOTATION: {
                    AnnotationProto annotation = value.annotation;
                    Nz.j(annotation, "value.annotation");
                    // readAnnotation calls back into this method for its own arguments, so
                    // annotations nested at any depth are decoded by mutual recursion.
                    AnnotationDescriptor annotationDescriptor = this.readAnnotation(annotation, nameResolver);
                    return new AnnotationValue(annotationDescriptor);
                }
                case ARRAY: {
                    List elementList = value.arrayElements;
                    Nz.j(elementList, "value.arrayElementList");
                    Iterable elements = (Iterable) elementList;
                    ArrayList destination = new ArrayList<>(CollectionsKt.h(elements));
                    for (ValueProto it : (Iterable<ValueProto>) elements) {
                        // Each element is decoded with the built-in Any type as its expected type;
                        // the real element type is checked later by isValidArgument, while the
                        // array itself keeps expectedType.
                        AnyType anyType = ((ModuleDescriptor) this.source).getBuiltIns().getAnyType();
                        Nz.j(anyType, "builtIns.anyType");
                        Nz.j(it, "it");
                        destination.add(readAnnotationArgument(anyType, it, nameResolver));
                    }
                    return new ArrayValue(destination, expectedType);
                }
                default:
                    break;
            }
        }
        throw new java.lang.IllegalStateException(
                (("Unsupported annotation argument type: "
                        + value.type
                        + " (expected ")
                        + expectedType
                        + ')')
                        .toString());
    }

    /**
     * Copies incoming points into the viewfinder's list until it holds 20, dropping the rest, then
     * forwards the whole unfiltered list to the sink in source, so the cap affects only the
     * viewfinder.
     */
    @Override
    public final void addViewfinderResults(List list) {
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            ResultPoint point = (ResultPoint) iterator.next();
            ViewfinderView viewfinder = ((DecoratedBarcodeView) target).b;
            if (viewfinder.g.size() < 20) {
                viewfinder.g.add(point);
            }
        }

        ((ResultSink) source).addViewfinderResults(list);
    }

    /**
     * Visited for each pair of segments that may meet; a segment paired with itself is ignored.
     */
    @Override
    public final void addEdgeIntersection(
            GraphNode node0,
            int segmentIndex0,
            GraphNode node1,
            int segmentIndex1) {
        if (node0 == node1 && segmentIndex0 == segmentIndex1) {
            return;
        }
        RelateSegmentString e0 = (RelateSegmentString) node0;
        RelateSegmentString e1 = (RelateSegmentString) node1;

        // Puts the A-side string first so that intersection0 in computeIntersections comes from
        // geometry A whenever the two strings differ, matching its use with geometryA and
        // geometryB.
        if (e0.isA) {
            this.computeIntersections(e0, segmentIndex0, e1, segmentIndex1);
        } else {
            this.computeIntersections(e1, segmentIndex1, e0, segmentIndex0);
        }
    }

    /**
     * Kind 4 builds an instance of the class held in source and wraps any failure in a
     * RuntimeException with advice; every other kind treats source as a String and always throws
     * ConstructionException with it.
     */
    @Override
    public final Object construct() {
        switch (this.kind) {
            case 4: {
                try {
                    return ConstructorFactory.instance.newInstance((Class) this.source);
                } catch (Exception e) {
                    throw new RuntimeException(
                            "Unable to create instance of " + (Class) this.source
                                    + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                            e);
                }
            }
            default: {
                String owner = (String) this.source;
                throw new ConstructionException(owner);
            }
        }
    }

    /**
     * Each call creates a new server socket from the factory in source.
     */
    @Override
    public final ServerSocket create() throws IOException {
        SSLServerSocket socket = (SSLServerSocket) ((SSLServerSocketFactory) this.source).createServerSocket();

        // A null protocol array in target means every protocol the socket supports is enabled;
        // otherwise exactly the given ones are.
        Object protocols = this.target;
        if ((String[]) protocols != null) {
            socket.setEnabledProtocols((String[]) protocols);
        } else {
            String[] supported = socket.getSupportedProtocols();
            socket.setEnabledProtocols(supported);
        }

        // The socket acts as the server side and neither asks for nor requires client
        // certificates.
        socket.setUseClientMode(false);
        socket.setWantClientAuth(false);
        socket.setNeedClientAuth(false);
        return socket;
    }

    /**
     * Target is replaced with the delegate's items before validation, so getItems returns the new
     * collection even when checkValid throws.
     */
    @Override
    public final void replaceAll(Collection segments) {
        ((GraphView) this.source).replaceAll(segments);

        Collection newColl = ((GraphView) this.source).getItems();
        this.target = newColl;

        new NodingValidator((Collection) this.target).checkValid();
    }

    /**
     * Returns the collection cached by the last replaceAll; before any call it is whatever target
     * held at construction.
     */
    @Override
    public final Collection getItems() {
        return (Collection) this.target;
    }

    @Override
    public final void registerListener(ResultItem result) {
        ((ResultSink) this.source).registerListener(result);
    }

    /**
     * Wraps the coordinate, its segment index and distance into one EdgeIntersection and stores it
     * only if the map holds no equal key, so a duplicate keeps the first entry.
     */
    public final void addCoordinateIfAbsent(Coordinate2 fc, int segmentIndex, double distance) {
        EdgeIntersection newIntersection = new EdgeIntersection();
        // The coordinate is copied so later changes to the caller's object cannot alter a stored
        // key.
        newIntersection.coordinate = new Coordinate2(fc);
        newIntersection.segmentIndex = segmentIndex;
        newIntersection.distance = distance;

        Object found = ((Map) this.source).get(newIntersection);
        if (found != null) {
            // the coordinate has already been added
        } else {
            ((Map) this.source).put(newIntersection, newIntersection);
        }
    }

    /**
     * Walks a geometry tree and feeds the shell and every hole of each polygon to addEdgeNodes;
     * collections recurse into their members, and null or empty geometries stop at once. Because
     * addEdgeNodes casts the slots to envelopes, this only works for the kind 24 instance.
     */
    public final void collectSegments(Geometry g) {
        if (g == null) {
            return;
        }
        if (g.isEmpty()) {
            // skip empty geometries
            return;
        }
        if (g instanceof Polygon) {
            Polygon p = (Polygon) g;
            addEdgeNodes(p.shell);
            for (int i = 0; i < p.holes.length; i++) {
                addEdgeNodes(p.holes[i]);
            }
        } else if (g instanceof GeometryCollection) {
            GeometryCollection c = (GeometryCollection) g;
            for (int i = 0; i < c.geometries.length; i++) {
                collectSegments(c.geometries[i]);
            }
        }
        // skip puntal, lineal and empty geometries
    }

    /**
     * Links result directed edges around each node, builds maximal rings from minDE, splits rings
     * that touch themselves into minimal rings, then attaches each free hole to the smallest shell
     * covering it. Shells are appended to the target list, which buildEdgeRings reads later.
     */
    public final void buildMinimalRings(List minDE, Collection maxNodes) {
        Iterator nodeIt = maxNodes.iterator();
        while (nodeIt.hasNext()) {
            Node maxNode = (Node) nodeIt.next();
            DirectedEdgeStar star = (DirectedEdgeStar) maxNode.star;
            // The star's result-area edges are gathered once and cached on the star; an edge
            // counts when either it or its reverse is in the result.
            if (star.resultAreaEdges == null) {
                star.resultAreaEdges = new ArrayList();
                for (Iterator i = star.edgeIterator(); i.hasNext(); ) {
                    DirectedEdge deCur = (DirectedEdge) i.next();
                    if (deCur.inResult || deCur.sym.inResult) {
                        star.resultAreaEdges.add(deCur);
                    }
                }
            }

            // State 1 means looking for an incoming result edge, state 2 means one is waiting for
            // the next outgoing result edge in star order. Example: incoming A, outgoing B,
            // incoming C, outgoing D gives A.next = B and C.next = D, ending in state 1.
            int state = 1;
            DirectedEdge iDE = null, outDE = null;
            for (int i = 0; i < star.resultAreaEdges.size(); i++) {
                DirectedEdge deCur = (DirectedEdge) star.resultAreaEdges.get(i);
                DirectedEdge deCurSym = deCur.sym;
                if (deCur.label.isArea()) {
                    // The first outgoing result edge is remembered so a pending incoming edge can
                    // wrap around the star.
                    if (outDE == null && deCur.inResult) {
                        outDE = deCur;
                    }

                    switch (state) {
                        case 1:
                            if (deCurSym.inResult) {
                                iDE = deCurSym;
                                state = 2;
                            }
                            break;
                        case 2:
                            if (deCur.inResult) {
                                iDE.next = deCur;
                                state = 1;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            // state corresponds to the state of the branch leading up to the rightmost face
            switch (state) {
                // Ending in state 2 means the last incoming edge had no outgoing edge after it, so
                // it links to the first outgoing one; with order outgoing B then incoming C this
                // sets C.next = B. If no outgoing edge exists the error carries the first edge's
                // coordinate, or null for an empty star.
                case 2: {
                    if (outDE == null) {
                        Iterator edges = star.edgeIterator();
                        throw new TopologyException("no outgoing dirEdge found",
                                !edges.hasNext() ? null : ((EdgeEnd) edges.next()).coordinate);
                    }
                    Assert.isTrue("unable to link last incoming dirEdge", outDE.inResult);
                    iDE.next = outDE;
                    break;
                }
                default:
                    break;
            }
        }

        List newRings = new ArrayList();
        Iterator deIt = minDE.iterator();
        while (deIt.hasNext()) {
            DirectedEdge de = (DirectedEdge) deIt.next();
            // Only area edges in the result that do not yet belong to a ring start a new maximal
            // ring, so each ring is built once from the first such edge met.
            if (!de.inResult) continue;
            if (!de.label.isArea()) continue;
            if (de.edgeRing != null) continue;
            EdgeRing er = new MaximalEdgeRing(de, (GeometryFactory) this.source);
            newRings.add(er);
            DirectedEdge derep = er.startDe;
            // Follows next links from the start edge, marking each underlying edge as in the
            // result, until the walk returns to startDe.
            do {
                derep.edge.inResult = true;
                derep = derep.next;
            } while (derep != er.startDe);
        }

        List holeList = new ArrayList();
        List shellList = (List) this.target;
        List freeRings = new ArrayList();
        Iterator erIt = newRings.iterator();
        while (erIt.hasNext()) {
            final EdgeRing er = (MaximalEdgeRing) erIt.next();
            // A negative degree means not yet computed. For each node on the ring, count the
            // star's edges that belong to this ring, take the largest count and double it; a ring
            // passing through a node once gives 2, a ring touching itself at a node gives at least
            // 4.
            if (er.maxNodeDegree < 0) {
                er.maxNodeDegree = 0;
                DirectedEdge deCur = er.startDe;
                do {
                    int currOuterHoleCount = 0;
                    Iterator deStar = ((DirectedEdgeStar) deCur.node.star).edgeIterator();
                    while (deStar.hasNext()) {
                        DirectedEdge curdeout = (DirectedEdge) deStar.next();
                        if (curdeout.edgeRing == er) {
                            currOuterHoleCount++;
                        }
                    }
                    if (currOuterHoleCount > er.maxNodeDegree) {
                        er.maxNodeDegree = currOuterHoleCount;
                    }
                    deCur = deCur.next;
                } while (deCur != er.startDe);

                er.maxNodeDegree *= 2;
            }

            // A degree above 2 means the ring touches itself, so its edges are relinked through
            // nextMin and it is split into minimal rings.
            if (er.maxNodeDegree > 2) {
                DirectedEdge deCur = er.startDe;
                do {
                    DirectedEdgeStar star = (DirectedEdgeStar) deCur.node.star;
                    int state = 1;
                    DirectedEdge iDE = null;
                    DirectedEdge outDE = null;
                    // Walks the star in reverse order, pairing each incoming edge of this ring
                    // with the next outgoing edge of the same ring, mirroring the forward linking
                    // above.
                    for (int i = star.resultAreaEdges.size() - 1; i >= 0; i--) {
                        DirectedEdge deCurRev = (DirectedEdge) star.resultAreaEdges.get(i);
                        DirectedEdge deCurSym = deCurRev.sym;
                        if (outDE == null && deCurRev.edgeRing == er) {
                            outDE = deCurRev;
                        }
                        switch (state) {
                            case 1:
                                if (deCurSym.edgeRing == er) {
                                    iDE = deCurSym;
                                    state = 2;
                                }
                                break;
                            case 2:
                                if (deCurRev.edgeRing == er) {
                                    iDE.nextMin = deCurRev;
                                    state = 1;
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    // As before, a pending incoming edge wraps to the first outgoing edge of this
                    // ring found in the reverse walk.
                    switch (state) {
                        case 2:
                            Assert.isTrue("found null for first outgoing dirEdge", outDE != null);
                            Assert.isTrue("unable to link last incoming dirEdge", outDE.edgeRing == er);
                            iDE.nextMin = outDE;
                            break;
                        default:
                            break;
                    }
                    deCur = deCur.next;
                } while (deCur != er.startDe);

                List ringList = new ArrayList();
                DirectedEdge deIt2 = er.startDe;
                do {
                    // An edge already carrying a minimal ring is skipped, so each minimal ring is
                    // created once.
                    if (deIt2.minEdgeRing == null) {
                        ringList.add(new MinimalEdgeRing(deIt2, er.geometryFactory));
                    }
                    deIt2 = deIt2.next;
                } while (deIt2 != er.startDe);

                // Counts the minimal rings that are not holes and keeps the last one; more than
                // one fails the assertion.
                int maxRings = 0;
                EdgeRing outerHoleER = null;
                Iterator mrIt = ringList.iterator();
                while (mrIt.hasNext()) {
                    EdgeRing mr = (MinimalEdgeRing) mrIt.next();
                    if (!mr.isHole) {
                        maxRings += 1;
                        outerHoleER = mr;
                    }
                }
                Assert.isTrue("found two shells in MinimalEdgeRing list", maxRings <= 1);
                // When one shell exists, every hole among the minimal rings is attached to it and
                // only the shell joins the shell list; with no shell, all minimal rings wait in
                // holeList for assignment below.
                if (outerHoleER != null) {
                    Iterator mrIt2 = ringList.iterator();
                    while (mrIt2.hasNext()) {
                        EdgeRing mr = (MinimalEdgeRing) mrIt2.next();
                        if (mr.isHole) {
                            mr.shell = outerHoleER;
                            outerHoleER.holes.add(mr);
                        }
                    }
                    shellList.add(outerHoleER);
                } else {
                    holeList.addAll(ringList);
                }
            } else {
                // Rings that do not touch themselves go straight to the free list and are sorted
                // by their own isHole flag next.
                freeRings.add(er);
            }
        }

        Iterator itHole = freeRings.iterator();
        while (itHole.hasNext()) {
            final EdgeRing holeER = (EdgeRing) itHole.next();
            if (holeER.isHole) {
                holeList.add(holeER);
            } else {
                // this is a valid shell
                shellList.add(holeER);
            }
        }

        // This is the same list object as shellList, so candidates include every shell gathered
        // above.
        List sortedShellList = (List) this.target;
        Iterator itShell = holeList.iterator();
        while (itShell.hasNext()) {
            final EdgeRing holeER = (EdgeRing) itShell.next();
            // Holes already attached through the minimal-ring step are skipped.
            if (holeER.shell != null) continue;

            Edge holeEdge = holeER.ring;
            Envelope holeEnv = holeEdge.getEnvelope();
            Coordinate2 hasPt = holeEdge.coordinates.getCoordinate(0);
            EdgeRing minShell = null;
            Envelope minEnv = null;
            Iterator itShell2 = sortedShellList.iterator();
            while (itShell2.hasNext()) {
                final EdgeRing tryShell = (EdgeRing) itShell2.next();
                final Edge tryShellRing = tryShell.ring;
                final Envelope tryShellEnv = tryShellRing.getEnvelope();
                // A candidate whose envelope equals the hole's is skipped, and one whose envelope
                // does not cover it cannot contain it.
                if (tryShellEnv.equals(holeEnv)) continue;
                if (!tryShellEnv.covers(holeEnv)) continue;
                final Coordinate2[] holeCoords = holeEdge.coordinates.toCoordinateArray();
                final Coordinate2[] tryCoords = tryShellRing.coordinates.toCoordinateArray();
                // the first hole point that is not a vertex of the candidate shell
                int i = 0;
                // Advances i past each hole vertex that is also a vertex of the candidate shell;
                // if every hole vertex is shared, holePt becomes null.
                l6:
                while (true) {
                    Coordinate2 holePt;
                    if (i < holeCoords.length) {
                        holePt = holeCoords[i];
                        for (int j = 0; j < tryCoords.length; j++) {
                            if (holePt.equals(tryCoords[j])) {
                                if (j < 0) {
                                    break;
                                }
                                i++;
                                continue l6;
                            }
                        }
                    } else {
                        holePt = null;
                    }
                    // Any result of locateInRing other than 2 counts as a match for this
                    // candidate.
                    boolean inside = IntersectionSolver.locateInRing(holePt, tryShell.ring.coordinates.toCoordinateArray()) != 2;
                    // A later match replaces the current choice only when the current envelope
                    // covers it, so the innermost covering shell wins.
                    if (inside && (minShell == null || minEnv.covers(tryShellEnv))) {
                        minShell = tryShell;
                        minEnv = minShell.ring.getEnvelope();
                    }
                    break;
                }
            }
            // A hole matching no shell fails with its first point as the location.
            if (minShell == null) {
                throw new TopologyException("unable to assign hole to a shell", (Coordinate2) holeER.points.get(0));
            }

            holeER.shell = minShell;
            minShell.holes.add(holeER);
        }
    }

    /**
     * Reports whether the builder's predicate value is already known.
     */
    @Override
    public final boolean isDone() {
        return ((RelateBuilder) this.target).predicate.isKnown();
    }

    /**
     * Appends to two lists at once so an argument index array and its name share the same
     * position.
     */
    public final void addEntry(final int[] argIndex, final String name) {
        ((List) this.source).add(argIndex);
        ((List) this.target).add(name);
    }

    /**
     * Records both ends of the edge at distance 0: with 5 coordinates the first end gets segment
     * index 0 and the last gets index 4. An end already present is not added twice.
     */
    public final void addEndpoints() {
        int maxSegIndex = ((GraphEdge) this.target).coordinates.length - 1;
        addCoordinateIfAbsent(((GraphEdge) this.target).coordinates[0], 0, 0.0);
        addCoordinateIfAbsent(((GraphEdge) this.target).coordinates[maxSegIndex], maxSegIndex, 0.0);
    }

    /**
     * Intersects segment segIndex0 of e0 with segment segIndex1 of e1, so each index plus one must
     * be a valid coordinate position. Each intersection point becomes a pair of node sections
     * stored in the builder's node map, and for A–B pairs the builder is also updated.
     */
    public final void computeIntersections(RelateSegmentString e0, int segIndex0, RelateSegmentString e1, int segIndex1) {
        Coordinate2 p00 = e0.coordinates[segIndex0];
        Coordinate2 p01 = e0.coordinates[segIndex0 + 1];
        Coordinate2 p10 = e1.coordinates[segIndex1];
        Coordinate2 p11 = e1.coordinates[segIndex1 + 1];
        ((LineIntersector) this.source).computeIntersection(p00, p01, p10, p11);

        if (!((LineIntersector) this.source).hasIntersection()) {
            return;
        }

        for (int i = 0; i < ((LineIntersector) this.source).intersectionCount; ++i) {
            Coordinate2 ic = ((LineIntersector) this.source).getIntersection(i);

            // Non-proper intersection points are kept only when both strings report the point as
            // part of their segment.
            if (!((LineIntersector) this.source).isProper()
                    && !(e0.isContainingSegment(segIndex0, ic)
                            && e1.isContainingSegment(segIndex1, ic))) {
                continue;
            }

            NodeSection intersection0 = e0.createNodeSection(segIndex0, ic);
            NodeSection intersection1 = e1.createNodeSection(segIndex1, ic);

            RelateBuilder obj0 = (RelateBuilder) this.target;
            Coordinate2 coor = intersection0.nodePoint;

            // Only pairs from different geometries update the relation; same-geometry pairs are
            // only grouped by point below.
            if (intersection0.isA != intersection1.isA) {
                if (
                        intersection0.dimension == 2
                                && intersection1.dimension == 2
                ) {
                    // When both sections have dimension 2 and the point lies at a vertex of
                    // neither, the builder gets update(0, 0, 2) at once.
                    if (
                            !intersection0.isNodeAtVertex
                                    && !intersection1.isNodeAtVertex
                    ) {
                        obj0.update(0, 0, 2);
                    } else {
                        Coordinate2 p0 = intersection0.getVertex(0);
                        Coordinate2 p1 = intersection0.getVertex(1);
                        Coordinate2 q0 = intersection1.getVertex(0);
                        Coordinate2 q1 = intersection1.getVertex(1);
                        boolean equalPoint0;

                        if (Au.j0(coor, p0, p1)) {
                            equalPoint0 = true;
                        } else {
                            equalPoint0 = false;
                        }

                        // When Au.j0 holds for the node point and p0, p1, the two p vertices swap
                        // before the orientation tests.
                        if (equalPoint0) {
                            Coordinate2 temp = p0;

                            p0 = p1;
                            p1 = temp;
                        }

                        // isq0inside is 1 when the orientation with p0 is positive and with p1
                        // negative, -1 when both are non-zero in any other combination, and 0 when
                        // either is zero. Example: 1 and -1 give 1; -1 and -1 give -1.
                        int orient0 = Au.x(coor, q0, p0);
                        int isq0inside = 0;

                        if (orient0 != 0) {
                            int orient1 = Au.x(coor, q0, p1);
                            if (orient1 != 0) {
                                if (
                                        orient0 > 0
                                                && orient1 < 0
                                ) {
                                    isq0inside = 1;
                                } else {
                                    isq0inside = -1;
                                }
                            } else {
                                isq0inside = 0;
                            }
                        } else {
                            isq0inside = 0;
                        }
                        // The q1 test runs only when q0 was classified; the update follows when q1
                        // is also classified and differs from q0, as with q0 giving 1 and q1
                        // giving -1.
                        if (isq0inside != 0) {
                            orient0 = Au.x(coor, q1, p0);
                            int isq1inside = 0;

                            if (orient0 != 0) {
                                int orient1 = Au.x(coor, q1, p1);
                                if (orient1 != 0) {
                                    if (
                                            orient0 > 0
                                                    && orient1 < 0
                                    ) {
                                        isq1inside = 1;
                                    } else {
                                        isq1inside = -1;
                                    }
                                } else {
                                    isq1inside = 0;
                                }
                            } else {
                                isq1inside = 0;
                            }
                            if (
                                    isq1inside != 0
                                            && isq0inside != isq1inside
                            ) {
                                obj0.update(0, 0, 2);
                            }
                        }
                    }
                }
                // The node point is located in geometry A using intersection0's polygonal flag and
                // in geometry B using intersection1's; both results go through BitUtil.convert
                // before the update.
                RelateGeometry labelMark = obj0.geometryA;
                int geom0DimensionInfor = labelMark.getLocator().locateWithDimension(coor, true, intersection0.polygonal);
                geom0DimensionInfor = BitUtil.convert(geom0DimensionInfor);
                labelMark = obj0.geometryB;
                int geom1DimensionInfor = labelMark.getLocator().locateWithDimension(coor, true, intersection1.polygonal);
                geom1DimensionInfor = BitUtil.convert(geom1DimensionInfor);
                obj0.update(geom0DimensionInfor, geom1DimensionInfor, 0);
            }

            // group the node sections by node point
            HashMap cM = obj0.nodeMap;
            // Sections are keyed by intersection0's node point, so every pair meeting at the same
            // coordinate lands in one NodeSections entry.
            NodeSections cTmp = (NodeSections) cM.get(coor);

            if (cTmp == null) {
                cTmp = new NodeSections(coor);
                cM.put(coor, cTmp);
            }

            cTmp.sections.add(intersection0);
            cTmp.sections.add(intersection1);
        }
    }

    /**
     * Returns the single node for a coordinate, creating it through the factory and storing it on
     * first request so later calls get the same object.
     */
    public final Node getOrCreateNode(Coordinate2 coord) {
        Node node = (Node) ((Map) this.source).get(coord);
        if (node == null) {
            node = ((NodeFactory) this.target).createNode(coord);
            ((Map) this.source).put(coord, node);
        }
        return node;
    }

    /**
     * For each pair of consecutive vertices whose segment meets the query envelope, grows target
     * to include both endpoints. Example: query 0..10 by 0..10 and segment (5,5)–(20,5) stretch
     * target to x = 20. Empty edges and one-point sequences add nothing.
     */
    public final void addEdgeNodes(Edge edge) {
        if (edge.isEmpty()) {
            return;
        }
        CoordinateSequence seq = edge.coordinates;
        for (int i = 1; i < seq.size(); i++) {
            Coordinate2 startCoord = seq.getCoordinate(i - 1);
            Coordinate2 endCoord = seq.getCoordinate(i);
            if (((Envelope) this.source).intersectsSegment(startCoord, endCoord)) {
                ((Envelope) this.target).expandToInclude(startCoord);
                ((Envelope) this.target).expandToInclude(endCoord);
            }
        }
    }

    /**
     * Resolves the annotation class, then decodes arguments only when there are some, the class is
     * not an error class, it is an annotation class and it has exactly one constructor; otherwise
     * the descriptor gets an empty argument map.
     */
    public final AnnotationDescriptor readAnnotation(AnnotationProto proto, NameResolver nameResolver) {
        Nz.k(proto, "proto");
        Nz.k(nameResolver, "nameResolver");
        ClassId classId = Au.X(nameResolver, proto.id);
        ClassDescriptor annotationClass = yu.z((ModuleDescriptor) this.source, classId, (ClassesLookup) this.target);
        Map argumentMap = MapsKt.emptyMap();
        if (proto.arguments.size() != 0 && !ErrorUtils.isError(annotationClass)) {
            int state = DescriptorUtils.state;
            if (DescriptorUtils.isKind(annotationClass, ClassKind.ANNOTATION_CLASS)) {
                Collection constructors = annotationClass.getConstructors();
                Nz.j(constructors, "annotationClass.constructors");
                // singleOrNull gives null for zero or several constructors, which leaves the
                // argument map empty.
                ConstructorDescriptor constructor = (ConstructorDescriptor) CollectionsKt.singleOrNull((Iterable) constructors);
                if (constructor != null) {
                    List valueParameters = ((FunctionDescriptorImpl) constructor).getValueParameters();
                    Nz.j(valueParameters, "constructor.valueParameters");
                    Iterable parameters = (Iterable) valueParameters;
                    // The name map is sized from the parameter count but never below 16.
                    int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.h(parameters)), 16);
                    LinkedHashMap parameterByName = new LinkedHashMap<>(capacity);
                    for (Object parameter : parameters) {
                        parameterByName.put(((NamedDescriptor) (ValueParameter) parameter).getName(), parameter);
                    }
                    List argumentList = proto.arguments;
                    Nz.j(argumentList, "proto.argumentList");
                    ArrayList pairs = new ArrayList<>();
                    for (ArgumentProto it : (Iterable<ArgumentProto>) argumentList) {
                        Nz.j(it, "it");
                        ValueParameter parameter = (ValueParameter) parameterByName.get(Au.b0(nameResolver, it.nameId));
                        Object pair = null;
                        // An argument whose name matches no constructor parameter yields no pair
                        // and is dropped.
                        if (parameter != null) {
                            Name name = Au.b0(nameResolver, it.nameId);
                            KotlinType type = ((ParameterDescriptor) parameter).getType();
                            Nz.j(type, "parameter.type");
                            ValueProto value = it.value;
                            Nz.j(value, "proto.value");
                            ConstantValue constant = this.readAnnotationArgument(type, value, nameResolver);
                            Object argumentValue = null;
                            // A decoded value that fails the type check is kept as an ErrorValue
                            // naming both types, so the argument still appears in the map.
                            if (this.isValidArgument(constant, type, value)) {
                                argumentValue = constant;
                            }
                            if (argumentValue == null) {
                                String message = "Unexpected argument value: actual type " + value.type + " != expected type " + type;
                                Nz.k(message, "message");
                                argumentValue = new ErrorValue(message);
                            }
                            pair = new Pair<>(name, argumentValue);
                        }
                        if (pair != null) {
                            pairs.add(pair);
                        }
                    }
                    // Kotlin's toMap keeps the last pair for a repeated name.
                    argumentMap = MapsKt.toMap(pairs);
                }
            }
        }

        AnyType defaultType = annotationClass.getDefaultType();
        // Every descriptor built here gets Visibilities.NONE.
        Visibility visibility = Visibilities.NONE;
        return new AnnotationDescriptor(defaultType, argumentMap, visibility);
    }

    /**
     * Writes a parcel for the service binder and sends it with a code chosen by kind: kind 0
     * writes the interface token, the callback and a null binder and sends code 6; other kinds
     * also write the target request after the callback and send code 2. The write order fixes what
     * the receiving side reads.
     */
    @Override
    public final void onResult(ApiClient client, Object taskSource) {
        switch (kind) {
            case 0: {
                BaseClient relationInfo = (RelationInfo) client;
                TaskCompletionSource result = (TaskCompletionSource) taskSource;
                TaskCallback callback = new TaskCallback(result);
                u4 binder = (ServiceProxy) relationInfo.getService();
                MiscUtils.check(this.target);
                Parcel parcel = Parcel.obtain();
                parcel.writeInterfaceToken(binder.c);
                ParcelWriter.writeBinder(parcel, callback);
                ParcelWriter.writeBinder(parcel, null);
                binder.F(6, parcel);
                return;
            }
            default: {
                BaseClient relationInfo = (RelationInfo) client;
                TaskCompletionSource result = (TaskCompletionSource) taskSource;
                CompletionCallback callback = new CompletionCallback(result, 1);
                u4 binder = (ServiceProxy) relationInfo.getService();
                PhaseStatusUpdater request = (PhaseStatusUpdater) this.target;
                Parcel parcel = Parcel.obtain();
                parcel.writeInterfaceToken(binder.c);
                ParcelWriter.writeBinder(parcel, callback);
                ParcelWriter.writeParcelable(parcel, request);
                ParcelWriter.writeBinder(parcel, null);
                binder.F(2, parcel);
                return;
            }
        }
    }

    /**
     * CLASS values pass unless the expected classifier is a class other than KClass; other
     * non-array values pass when Nz.f holds for the value's type in the module and the expected
     * type. Arrays must be a ListValue of the same length whose every element passes against the
     * array's element type; anything else throws.
     */
    public final boolean isValidArgument(ConstantValue value, KotlinType expectedType, ValueProto attribute) {
        ValueType type = attribute.type;
        if (type == ValueType.CLASS) {
            ClassifierDescriptor descriptor = expectedType.getConstructor().getDeclarationDescriptor();
            ClassDescriptor expectedClass;
            if (descriptor instanceof ClassDescriptor) {
                expectedClass = (ClassDescriptor) descriptor;
            } else {
                expectedClass = null;
            }

            if (expectedClass != null) {
                Name packageName = BuiltIns.packageName;
                if (!BuiltIns.classFqNameEquals(expectedClass, FqNames.KCLASS)) {
                    return false;
                }
            }

            return true;
        }
        if (type != ValueType.ARRAY) {
            return Nz.f(value.getType((ModuleDescriptor) this.source), expectedType);
        }
        if (value instanceof ListValue) {
            ConstantValue listValue = (ListValue) value;
            if (((List) listValue.value).size() == attribute.arrayElements.size()) {
                KotlinType elementType = ((ModuleDescriptor) this.source).getBuiltIns().getArrayElementType(expectedType);
                Iterable indices = CollectionsKt.getIndices((Collection) listValue.value);
                // An empty index range means an empty array, which passes at once.
                if (indices instanceof Collection && ((Collection) indices).isEmpty()) {
                    return true;
                }

                Iterator iterator = indices.iterator();
                while (iterator.hasNext()) {
                    int i = ((IntIterator) iterator).nextInt();
                    ConstantValue element = (ConstantValue) ((List) listValue.value).get(i);
                    ValueProto elementProto = (ValueProto) attribute.arrayElements.get(i);
                    Nz.j(elementProto, "value.getArrayElement(i)");
                    if (!this.isValidArgument(element, elementType, elementProto)) {
                        return false;
                    }
                }

                return true;
            }
        }

        throw new java.lang.IllegalStateException(("Deserialized ArrayValue should have the same number of elements as the original array value: " + value).toString());
    }

    /**
     * Compares only bounding envelopes, so two geometries whose boxes overlap pass even if they do
     * not touch.
     */
    public final boolean isInsideNode(Geometry arg) {
        if (!((Geometry) this.source).getEnvelope().intersects(arg.getEnvelope())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Kind 23 adds the point to the EdgeList in target, first copying it and rounding the copy
     * through the sink when the sink is not floating, so the caller's coordinate is left
     * unchanged. Other kinds send x to the Sd in source and y to the Sd in target.
     */
    public final void attachCoordinate(Coordinate2 c) {
        switch (this.kind) {
            case 23: {
                CoordinateSink sink = (CoordinateSink) this.source;
                if (!IntersectionSolver.isFloating(sink)) {
                    c = c.copy();
                    sink.makePrecise(c);
                }
                ((EdgeList) this.target).add(c, false);
                return;
            }
            default: {
                ((Sd) this.source).a(c.x);
                ((Sd) this.target).a(c.y);
                return;
            }
        }
    }

    /**
     * Computes the matrix from the binarizer once and caches it in target; if f throws, target
     * stays null and the next call tries again.
     */
    public final BitMatrix getMatrix() throws NotFoundException {
        if ((BitMatrix) target == null) {
            target = ((N4_2) source).f();
        }

        return (BitMatrix) target;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            // A NotFoundException leaves the empty default text, so toString never throws for this
            // kind.
            case 6: {
                String text = "";
                try {
                    text = this.getMatrix().toString();
                } catch (NotFoundException e) {
                }
                return text;
            }
            // Prints one line per bin with a counter starting at 0 rather than at minY; empty bins
            // print a blank column pair, others print fields f and e. The formatter is closed
            // after its text is taken.
            case 9: {
                try (Formatter formatter = new Formatter()) {
                    int row = 0;
                    i1[] codewords = (i1[]) this.target;
                    for (int index = 0; index < codewords.length; index++) {
                        i1 it = codewords[index];
                        if (it == null) {
                            formatter.format("%3d:    |   %n", row);
                        } else {
                            formatter.format("%3d: %3d|%3d%n", row, it.f, it.e);
                        }
                        row++;
                    }
                    return formatter.toString();
                }
            }
            case 18:
                return ((Geometry) this.source).toText();
            default:
                return super.toString();
        }
    }

    /**
     * Returns the key's own bin if filled, else searches outward up to 4 slots, lower side first
     * at each distance. For an empty slot 10 the order is 9, 11, 8, 12, 7, 13, 6, 14, then null;
     * slots outside the array are skipped, but the key's own slot is read without a bounds check.
     */
    public final i1 getNearestBin(int key) {
        i1 result = ((i1[]) this.target)[toBinIndex(key)];
        if (result != null) {
            return result;
        }

        for (int delta = 1; delta < 5; ++delta) {
            int lesserKey = toBinIndex(key) - delta;

            if (lesserKey >= 0) {
                result = ((i1[]) this.target)[lesserKey];
                if (result != null) {
                    return result;
                }
            }

            int greaterKey = toBinIndex(key) + delta;
            if (greaterKey < ((i1[]) this.target).length) {
                result = ((i1[]) this.target)[greaterKey];
                if (result != null) {
                    return result;
                }
            }
        }

        return null;
    }

    /**
     * Builds one polygon per shell in target, passing its holes' rings in the order they were
     * attached.
     */
    public final List buildEdgeRings() {
        List shells = (List) this.target;
        ArrayList polygons = new ArrayList<>();

        for (EdgeRing it : (List<EdgeRing>) shells) {
            GeometryFactory factory = (GeometryFactory) this.source;
            ArrayList holes = it.holes;
            Edge[] holeRings = new Edge[holes.size()];

            for (int i = 0; i < holes.size(); i++) {
                holeRings[i] = ((EdgeRing) holes.get(i)).ring;
            }

            Edge shell = it.ring;
            polygons.add(new Polygon(shell, holeRings, factory));
        }

        return polygons;
    }

    /**
     * Offsets a row by minY: with minY 3, row 7 maps to slot 4.
     */
    public final int toBinIndex(int point) {
        return point - ((BoundsInfo) this.source).minY;
    }

    public boolean overlapsGeometry(final Geometry other) {
        return ((Geometry) this.source).intersectsGeometry(other);
    }

    /**
     * Returns true at the first stored coordinate for which the locator result is not 2, and false
     * when none qualifies or the list is empty.
     */
    public final boolean isInsideAny(Geometry poly) {
        final PointLocator locator = new PointLocator(4);

        for (final Coordinate2 ptServer : (List<Coordinate2>) this.target) {
            if (locator.locate(ptServer, poly) != 2) {
                return true;
            }
        }

        return false;
    }

    /**
     * Iterates the source map's values; for the sorted maps made by the kind 19 and 20
     * constructors this follows key order.
     */
    public final Iterator getValuesIterator() {
        switch (this.kind) {
            case 19:
                return ((Map) this.source).values().iterator();
            default:
                return ((Map) this.source).values().iterator();
        }
    }
}
