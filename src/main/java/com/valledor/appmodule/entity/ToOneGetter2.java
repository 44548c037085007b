/*
 * Implements ObjectBox's to-one getter callback: each instance is fixed at construction to one
 * small integer, and getToOne uses it to cast the given entity and hand back one of that entity's
 * ToOne relation fields. The integer stands for a pair of entity class and field, so a single
 * class serves many relations, one instance per relation. The surround area, terrain analysis,
 * track and water outlet pile point entities each answer to two kinds. Any kind outside 0 to 10 is
 * treated as a waypoint, and the instance holds no state besides that integer.
 */
package com.valledor.appmodule.entity;

import io.objectbox.relation.ToOne;

public final class ToOneGetter2 implements io.objectbox.internal.ToOneGetter {
    // Selects which entity type and to-one relation is read.
    public final int kind;

    /**
     * The value is stored without a check; a number outside 0 to 10 is not rejected here but sends
     * every later call to the waypoint branch.
     */
    public ToOneGetter2(int n) {
        this.kind = n;
    }

    /**
     * Returns the relation object held by the entity, not its target. The caller must pass an
     * instance of the class that matches kind, or the cast throws ClassCastException; a null
     * object casts fine but throws NullPointerException at the field read.
     */
    @Override
    public final ToOne getToOne(Object object) {
        int kind = this.kind;
        switch (kind) {
            // Kinds 0 and 1 both return the surround area point's measurement relation.
            case 0:
                {
                    SurroundAreaMeasurementPointEntity surroundAreaMeasurementPointEntity = (SurroundAreaMeasurementPointEntity) object;
                    ToOne<SurroundAreaMeasurementEntity> toOne;
                    // Both inner branches read the same field, so the inner test never changes the
                    // result; with kind 1 the inner switch takes default and still returns
                    // measurement.
                    switch (kind) {
                        case 0:
                            toOne = surroundAreaMeasurementPointEntity.measurement;
                            break;
                        default:
                            toOne = surroundAreaMeasurementPointEntity.measurement;
                            break;
                    }
                    return toOne;
                }
            case 1:
                {
                    SurroundAreaMeasurementPointEntity surroundAreaMeasurementPointEntity = (SurroundAreaMeasurementPointEntity) object;
                    ToOne<SurroundAreaMeasurementEntity> toOne;
                    switch (kind) {
                        case 0:
                            toOne = surroundAreaMeasurementPointEntity.measurement;
                            break;
                        default:
                            toOne = surroundAreaMeasurementPointEntity.measurement;
                            break;
                    }
                    return toOne;
                }
            // Kinds 2, 5 and 8 read the project relation of the terrain analysis measurement,
            // track or water outlet pile measurement entity itself.
            case 2:
                return ((TerrainAnalysisMeasurementEntity) object).project;
            case 3:
                {
                    TerrainAnalysisMeasurementPointEntity terrainAnalysisMeasurementPointEntity = (TerrainAnalysisMeasurementPointEntity) object;
                    ToOne<TerrainAnalysisMeasurementEntity> toOne;
                    // Kinds 3 and 4 give the same measurement relation of a terrain analysis
                    // point; with kind 4 the inner switch takes default.
                    switch (kind) {
                        case 3:
                            toOne = terrainAnalysisMeasurementPointEntity.measurement;
                            break;
                        default:
                            toOne = terrainAnalysisMeasurementPointEntity.measurement;
                            break;
                    }
                    return toOne;
                }
            case 4:
                {
                    TerrainAnalysisMeasurementPointEntity terrainAnalysisMeasurementPointEntity = (TerrainAnalysisMeasurementPointEntity) object;
                    ToOne<TerrainAnalysisMeasurementEntity> toOne;
                    switch (kind) {
                        case 3:
                            toOne = terrainAnalysisMeasurementPointEntity.measurement;
                            break;
                        default:
                            toOne = terrainAnalysisMeasurementPointEntity.measurement;
                            break;
                    }
                    return toOne;
                }
            case 5:
                return ((TrackEntity) object).project;
            // Kinds 6 and 7 both return the point's link to its track, whichever inner branch
            // runs.
            case 6:
                {
                    TrackPointEntity trackPointEntity = (TrackPointEntity) object;
                    ToOne<TrackEntity> toOne;
                    switch (kind) {
                        case 6:
                            toOne = trackPointEntity.track;
                            break;
                        default:
                            toOne = trackPointEntity.track;
                            break;
                    }
                    return toOne;
                }
            case 7:
                {
                    TrackPointEntity trackPointEntity = (TrackPointEntity) object;
                    ToOne<TrackEntity> toOne;
                    switch (kind) {
                        case 6:
                            toOne = trackPointEntity.track;
                            break;
                        default:
                            toOne = trackPointEntity.track;
                            break;
                    }
                    return toOne;
                }
            case 8:
                return ((WaterOutletPileMeasurementEntity) object).project;
            // Kinds 9 and 10 both return the pile measurement point's measurement relation; with
            // kind 10 the inner switch takes default.
            case 9:
                {
                    WaterOutletPileMeasurementPointEntity waterOutletPileMeasurementPointEntity = (WaterOutletPileMeasurementPointEntity) object;
                    ToOne<WaterOutletPileMeasurementEntity> toOne;
                    switch (kind) {
                        case 9:
                            toOne = waterOutletPileMeasurementPointEntity.measurement;
                            break;
                        default:
                            toOne = waterOutletPileMeasurementPointEntity.measurement;
                            break;
                    }
                    return toOne;
                }
            case 10:
                {
                    WaterOutletPileMeasurementPointEntity waterOutletPileMeasurementPointEntity = (WaterOutletPileMeasurementPointEntity) object;
                    ToOne<WaterOutletPileMeasurementEntity> toOne;
                    switch (kind) {
                        case 9:
                            toOne = waterOutletPileMeasurementPointEntity.measurement;
                            break;
                        default:
                            toOne = waterOutletPileMeasurementPointEntity.measurement;
                            break;
                    }
                    return toOne;
                }
            // Covers every other kind, including negatives and 11 or above: the object is taken as
            // a WaypointEntity and its project relation is returned.
            default:
                return ((WaypointEntity) object).project;
        }
    }
}
