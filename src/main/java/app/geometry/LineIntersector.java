/*
 * Finds where two line segments meet and keeps the answer as state. computeIntersection records
 * the four input points, rejects pairs whose bounding boxes miss, then uses orientation signs to
 * sort the pair into no contact, one crossing or touching point, or a collinear overlap with up to
 * two points. Each result is a copy of a point whose z is taken from, or interpolated between, the
 * inputs' z values. The query and formatting methods read that state after a call, and an optional
 * listener receives each strict crossing point.
 */
package app.geometry;

import java.io.Serializable;
import java.lang.reflect.Array;

import androidx.recyclerview.widget.x_2;

import app.geom.ConstantPoint;
import app.geom.Coordinate2;
import app.geom.CoordinateSink;
import app.geom.Envelope;
import app.geom.MutablePoint;
import app.geom.SentinelPoint;
import app.parcel3.Distances;
import app.parcel3.MessageFormatter;
import app.solver.IntersectionSolver;

public final class LineIntersector {

    // Chooses the toString behaviour; set by the constructor that was used
    public final int kind;

    /**
     * Set only for a one-point crossing where no orientation is zero; cleared at the start of each
     * computation.
     */
    public boolean proper;

    /**
     * In the no-argument form this is the Coordinate2 first placed in results[0]; later results
     * replace that array slot, not this object.
     */
    public final Object startPoint;

    public Object endPoint;

    public Serializable listener;

    /**
     * A 2x2 Coordinate2 array: row 0 holds p1 and p2, row 1 holds p3 and p4.
     */
    public Object inputPoints;

    public Object resultPoints;

    /**
     * How many leading slots of resultPoints are current (0, 1 or 2); later slots may keep older
     * points.
     */
    public int pointCount;

    /**
     * Sets kind 0 and allocates neither inputPoints nor resultPoints, so only the no-argument form
     * is set up for computeIntersection and the queries.
     */
    public LineIntersector(int flag) {
        this.kind = 0;
        this.startPoint = Defaults.VALUE;
        this.proper = true;
    }

    public LineIntersector() {
        this.kind = 1;
        int[] dims = {2, 2};
        this.inputPoints = (Coordinate2[][]) Array.newInstance(Coordinate2.class, dims);
        this.listener = null;
        Coordinate2[] results = new Coordinate2[2];
        this.resultPoints = results;
        results[0] = new Coordinate2();
        results[1] = new Coordinate2();
        this.startPoint = results[0];
        this.endPoint = results[1];
        this.pointCount = 0;
    }

    public final void computeIntersection(Coordinate2 p1, Coordinate2 p2, Coordinate2 p3, Coordinate2 p4) {
        Coordinate2[][] inputs = (Coordinate2[][]) this.inputPoints;
        Coordinate2[] results = (Coordinate2[]) this.resultPoints;
        inputs[0][0] = p1;
        inputs[0][1] = p2;
        inputs[1][0] = p3;
        inputs[1][1] = p4;
        this.proper = false;
        // Disjoint boxes rule out contact, so the orientation tests are skipped.
        if (!Envelope.envelopesIntersect(p1, p2, p3, p4)) {
            this.pointCount = 0;
            return;
        }
        // d1 and d2 place p3 and p4 relative to line p1-p2; the test fails only when both lie
        // strictly on the same side, which rules out contact, and the next test does the same
        // against line p3-p4.
        int d1 = MessageFormatter.orientation(p1, p2, p3);
        int d2 = MessageFormatter.orientation(p1, p2, p4);
        if ((d1 <= 0 || d2 <= 0) && (d1 >= 0 || d2 >= 0)) {
            int d3 = MessageFormatter.orientation(p3, p4, p1);
            int d4 = MessageFormatter.orientation(p3, p4, p2);
            if ((d3 <= 0 || d4 <= 0) && (d3 >= 0 || d4 >= 0)) {
                // Any nonzero orientation means the segments are not all on one line, so they
                // share one point; all four zero falls through to the collinear case.
                if (d1 != 0 || d2 != 0 || d3 != 0 || d4 != 0) {
                    // Single intersection point: proper crossing or touching
                    Coordinate2 point = p1;
                    double dist;
                    // A zero orientation puts an endpoint on the other segment's line, so that
                    // endpoint itself is the contact point.
                    if (d1 == 0 || d2 == 0 || d3 == 0 || d4 == 0) {
                        // Touching case
                        this.proper = false;
                        // Shared endpoints are tried first, with z from whichever of the pair has
                        // a non-NaN z, preferring the first.
                        if (p1.equals2D(p3)) {
                            dist = firstValidDistance(p1, p3);
                        } else if (p1.equals2D(p4)) {
                            dist = firstValidDistance(p1, p4);
                        } else if (p2.equals2D(p3)) {
                            dist = firstValidDistance(p2, p3);
                            point = p2;
                        } else if (p2.equals2D(p4)) {
                            dist = firstValidDistance(p2, p4);
                            point = p2;
                        } else if (d1 == 0) {
                            dist = distanceWithFallback(p3, p1, p2);
                            point = p3;
                        } else if (d2 == 0) {
                            dist = distanceWithFallback(p4, p1, p2);
                            point = p4;
                        } else if (d3 == 0) {
                            dist = distanceWithFallback(p1, p3, p4);
                        } else if (d4 != 0) {
                            point = null;
                            dist = Double.NaN;
                        } else {
                            dist = distanceWithFallback(p2, p3, p4);
                            point = p2;
                        }
                    } else {
                        this.proper = true;
                        point = IntersectionSolver.intersection(p1, p2, p3, p4);
                        if (point == null) {
                            // A null from the solver falls back to the endpoint nearest the other
                            // segment.
                            point = pickClosestEndpoint(p1, p2, p3, p4);
                        }

                        Envelope env = new Envelope(inputs[0][0], inputs[0][1]);
                        Envelope env2 = new Envelope(inputs[1][0], inputs[1][1]);

                        // A computed point outside either segment's box is replaced by a copy of
                        // the endpoint nearest the other segment.
                        if (!env.contains(point) || !env2.contains(point)) {
                            point = pickClosestEndpoint(p1, p2, p3, p4).copy();
                        }

                        Serializable s = this.listener;
                        if (s != null) {
                            ((CoordinateSink) s).add(point);
                        }

                        // z is interpolated along each segment and averaged; if one is NaN the
                        // other is used, so 2.0 and 4.0 give 3.0.
                        dist = interpolatedDistance(point, p1, p2);
                        double dist2 = interpolatedDistance(point, p3, p4);
                        if (!Double.isNaN(dist)) {
                            if (!Double.isNaN(dist2)) {
                                dist = (dist + dist2) / 2.0;
                            }
                        } else {
                            dist = dist2;
                        }
                    }

                    results[0] = first(point, dist);
                    this.pointCount = 1;
                    return;
                }

                // Collinear case
                boolean onSeg = Envelope.inEnvelope(p1, p2, p3);
                boolean onSeg2 = Envelope.inEnvelope(p1, p2, p4);
                boolean onSeg3 = Envelope.inEnvelope(p3, p4, p1);
                boolean onSeg4 = Envelope.inEnvelope(p3, p4, p2);

                // onSeg and onSeg2 test p3 and p4 against the box of p1-p2, onSeg3 and onSeg4 test
                // p1 and p2 against p3-p4; both ends of one segment inside the other make that
                // segment the overlap.
                if (onSeg && onSeg2) {
                    results[0] = first(p3, distanceWithFallback(p3, p1, p2));
                    results[1] = first(p4, distanceWithFallback(p4, p1, p2));
                    this.pointCount = 2;
                    return;
                }
                if (onSeg3 && onSeg4) {
                    results[0] = first(p1, distanceWithFallback(p1, p3, p4));
                    results[1] = first(p2, distanceWithFallback(p2, p3, p4));
                    this.pointCount = 2;
                } else if (onSeg && onSeg3) {
                    results[0] = first(p3, distanceWithFallback(p3, p1, p2));
                    results[1] = first(p1, distanceWithFallback(p1, p3, p4));
                    // When p3 equals p1 and neither other endpoint lies in the opposite box, both
                    // ends are the same point, so only one is counted; the next three branches
                    // apply this rule to their own pair.
                    this.pointCount = (p3.equals(p1) && !onSeg2 && !onSeg4) ? 1 : 2;
                } else if (onSeg && onSeg4) {
                    results[0] = first(p3, distanceWithFallback(p3, p1, p2));
                    results[1] = first(p2, distanceWithFallback(p2, p3, p4));
                    this.pointCount = (p3.equals(p2) && !onSeg2 && !onSeg3) ? 1 : 2;
                } else if (onSeg2 && onSeg3) {
                    results[0] = first(p4, distanceWithFallback(p4, p1, p2));
                    results[1] = first(p1, distanceWithFallback(p1, p3, p4));
                    this.pointCount = (p4.equals(p1) && !onSeg && !onSeg4) ? 1 : 2;
                } else if (onSeg2 && onSeg4) {
                    results[0] = first(p4, distanceWithFallback(p4, p1, p2));
                    results[1] = first(p2, distanceWithFallback(p2, p3, p4));
                    this.pointCount = (p4.equals(p2) && !onSeg && !onSeg3) ? 1 : 2;
                } else {
                    // No endpoint lies in the other segment's box, so the collinear segments do
                    // not overlap.
                    this.pointCount = 0;
                }
                return;
            }
        }
        this.pointCount = 0;
    }

    /**
     * Each endpoint is measured against the opposite segment, and only a strictly smaller distance
     * replaces the pick, so on ties the earlier of a0, a1, b0, b1 wins.
     */
    public static Coordinate2 pickClosestEndpoint(Coordinate2 a0, Coordinate2 a1, Coordinate2 b0, Coordinate2 b1) {
        double d0 = Distances.pointToSegment(a0, b0, b1);
        double min = d0;
        Coordinate2 closest = a0;
        double d1 = Distances.pointToSegment(a1, b0, b1);
        if (d1 < min) {
            min = d1;
            closest = a1;
        }
        double d2 = Distances.pointToSegment(b0, a0, a1);
        if (d2 < min) {
            min = d2;
            closest = b0;
        }
        double d3 = Distances.pointToSegment(b1, a0, a1);
        if (d3 < min) {
            min = d3;
            closest = b1;
        }
        return closest;
    }

    /**
     * Keeps p's own z when it has one; otherwise interpolates it along a-b.
     */
    public static double distanceWithFallback(Coordinate2 p, Coordinate2 a, Coordinate2 b) {
        double dist = p.getZ();
        return Double.isNaN(dist) ? interpolatedDistance(p, a, b) : dist;
    }

    /**
     * Scales the z change from a to b by p's straight-line distance from a over the length of a-b:
     * a = (0,0) z 10, b = (4,0) z 20, p = (1,0) give sqrt(1/16) * 10 + 10 = 12.5.
     */
    public static double interpolatedDistance(Coordinate2 p, Coordinate2 a, Coordinate2 b) {
        double d1 = a.getZ();
        double d2 = b.getZ();
        if (Double.isNaN(d1)) {
            return d2;
        }
        if (Double.isNaN(d2)) {
            return d1;
        }
        if (p.equals2D(a)) {
            return d1;
        }
        if (p.equals2D(b)) {
            return d2;
        }
        double total = d2 - d1;
        if (total == 0.0) {
            return d1;
        }

        double dx = b.x - a.x;
        double dy = b.y - a.y;
        double ax = p.x - a.x;
        double ay = p.y - a.y;
        return Math.sqrt((ay * ay + ax * ax) / (dy * dy + dx * dx)) * total + d1;
    }

    public final Coordinate2 getResultPoint(int index) {
        return ((Coordinate2[]) this.resultPoints)[index];
    }

    public final boolean hasIntersection() {
        return this.pointCount != 0;
    }

    public final boolean intersectsInput() {
        return intersectsEdge(0) || intersectsEdge(1);
    }

    /**
     * True when some current result point is neither endpoint of segment edgeIndex (0 or 1),
     * meaning contact inside that segment; false when pointCount is 0.
     */
    public final boolean intersectsEdge(int edgeIndex) {
        boolean found = false;
        for (int i = 0; i < this.pointCount; i++) {
            if (!((Coordinate2[]) this.resultPoints)[i].equals2D(((Coordinate2[][]) this.inputPoints)[edgeIndex][0])
                    && !((Coordinate2[]) this.resultPoints)[i].equals2D(((Coordinate2[][]) this.inputPoints)[edgeIndex][1])) {
                found = true;
                break;
            }
        }
        return found;
    }

    public final boolean isProper() {
        return hasIntersection() && this.proper;
    }

    /**
     * Joins the text x_2.g gives for each input segment with flags: endpoint for a non-proper
     * contact, proper for a strict crossing, collinear when two points were found.
     */
    public final String formatResult() {
        StringBuilder sb = new StringBuilder();
        Coordinate2[][] inputs = (Coordinate2[][]) this.inputPoints;
        sb.append(x_2.g(inputs[0][0], inputs[0][1]));
        sb.append(" - ");
        sb.append(x_2.g(inputs[1][0], inputs[1][1]));

        StringBuilder sub = new StringBuilder();
        if (hasIntersection() && !this.proper) {
            sub.append(" endpoint");
        }
        if (this.proper) {
            sub.append(" proper");
        }
        if (this.pointCount == 2) {
            sub.append(" collinear");
        }

        sb.append(sub.toString());
        return sb.toString();
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 1:
                return formatResult();
            default:
                return super.toString();
        }
    }

    // Copies the point and sets its z value unless the value is NaN or the copy's type has no z
    public static Coordinate2 first(Coordinate2 point, double boxSize) {
        Coordinate2 blank = point.copy();
        if (!Double.isNaN(boxSize) && !(blank instanceof SentinelPoint)) {
            if (!(blank instanceof ConstantPoint)) {
                boolean mutable = blank instanceof MutablePoint;
                blank.setZ(boxSize);
            }
        }
        return blank;
    }

    /**
     * Falls back to b's z when a's is NaN; the result can still be NaN.
     */
    public static double firstValidDistance(Coordinate2 a, Coordinate2 b) {
        double da = a.getZ();
        if (Double.isNaN(da)) {
            return b.getZ();
        }
        return da;
    }
}
