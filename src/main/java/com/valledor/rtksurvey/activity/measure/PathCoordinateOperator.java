/*
 * Maps a single coordinate value through one of two PathGenerator functions, using a base and
 * offset fixed at construction, so it can be handed to code that expects a UnaryOperator.
 */
package com.valledor.rtksurvey.activity.measure;

import java.util.function.UnaryOperator;

public final class PathCoordinateOperator implements UnaryOperator {
    public final int operationId;
    public final double base;
    public final double offset;

    public PathCoordinateOperator(double d, double d2, int i) {
        this.operationId = i;
        this.base = d;
        this.offset = d2;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = this.operationId;
        double d = this.base;
        double d2 = this.offset;
        // A non-Double input throws ClassCastException here; null passes the cast and is handed on
        // unchanged.
        Double d3 = (Double) obj;
        // Id 0 uses mapCoordinate; any other id uses mapCoordinateReversed, both given base and
        // offset first.
        switch (i) {
            case 0:
                return PathGenerator.mapCoordinate(d, d2, d3);
            default:
                return PathGenerator.mapCoordinateReversed(d, d2, d3);
        }
    }
}
