/*
 * Gives ObjectBox's internal ToOneGetter interface one dispatcher that returns the ToOne relation
 * holder kept in an entity field. Each instance is fixed to one relation by the index passed to
 * its constructor. getToOne switches on that index, casts the incoming object and reads its
 * project or measurement field, so callers must pass an entity of the type that index selects.
 */
package com.valledor.appmodule.entity;

import io.objectbox.relation.ToOne;

// Reads a to-one relation of an entity; the index picks the entity type and relation.
public final class ToOneGetter implements io.objectbox.internal.ToOneGetter {
    /**
     * Set once in the constructor and never reassigned, so a given instance always reads the same
     * relation.
     */
    public final int index;

    public ToOneGetter(int index) {
        this.index = index;
    }

    @Override
    public final ToOne getToOne(Object object) {
        // The object is cast without a type check, so a mismatched object makes the cast throw
        // ClassCastException, e.g. index 6 given a TrackEntity.
        switch (this.index) {
            case 0:
                return ((ABCurveMeasurementEntity) object).project;
            // Several indexes resolve to the same field: 1 and 2 both read an
            // ABCurveMeasurementPointEntity's measurement, and 0 and 22 both read an
            // ABCurveMeasurementEntity's project.
            case 1:
                return ((ABCurveMeasurementPointEntity) object).measurement;
            case 2:
                return ((ABCurveMeasurementPointEntity) object).measurement;
            case 3:
                return ((ABStraightLineMeasurementEntity) object).project;
            case 4:
                return ((ABStraightLineMeasurementPointEntity) object).measurement;
            case 5:
                return ((ABStraightLineMeasurementPointEntity) object).measurement;
            case 6:
                return ((CoordinateSystemEntity) object).project;
            case 7:
                return ((GridMeasurementEntity) object).project;
            case 8:
                return ((GridMeasurementPointEntity) object).measurement;
            case 9:
                return ((GridMeasurementPointEntity) object).measurement;
            case 10:
                return ((LengthMeasurementEntity) object).project;
            case 11:
                return ((LengthMeasurementPointEntity) object).measurement;
            case 12:
                return ((LengthMeasurementPointEntity) object).measurement;
            case 13:
                return ((PointAreaMeasurementEntity) object).project;
            case 14:
                return ((PointAreaMeasurementPointEntity) object).measurement;
            case 15:
                return ((PointAreaMeasurementPointEntity) object).measurement;
            case 16:
                return ((PointMeasurementEntity) object).project;
            case 17:
                return ((LengthMeasurementEntity) object).project;
            case 18:
                return ((PointAreaMeasurementEntity) object).project;
            case 19:
                return ((SurroundAreaMeasurementEntity) object).project;
            case 20:
                return ((TerrainAnalysisMeasurementEntity) object).project;
            case 21:
                return ((ABStraightLineMeasurementEntity) object).project;
            case 22:
                return ((ABCurveMeasurementEntity) object).project;
            case 23:
                return ((WaterOutletPileMeasurementEntity) object).project;
            case 24:
                return ((GridMeasurementEntity) object).project;
            case 25:
                return ((CoordinateSystemEntity) object).project;
            case 26:
                return ((WaypointEntity) object).project;
            case 27:
                return ((TrackEntity) object).project;
            case 28:
                return ((PointMeasurementEntity) object).project;
            // Any index outside 0 to 28, negatives included, lands here and reads the same field
            // as index 19.
            default:
                return ((SurroundAreaMeasurementEntity) object).project;
        }
    }
}
