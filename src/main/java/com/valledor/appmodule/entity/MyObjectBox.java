/*
 * Assembles the ObjectBox data model for all 27 entity types and hands back a store builder ready
 * to configure. builder() serializes the model through getModel(), then registers each entity's
 * EntityInfo singleton, which brings that entity's cursor factory and properties. getModel() first
 * records the highest entity, index and relation ids in use, then calls one helper per entity.
 * Each helper opens an entity, sets its ids, flags and properties, and ends with entityDone().
 * Point entities link to their measurement, TrackPointEntity to TrackEntity, and the measurements,
 * CoordinateSystemEntity, WaypointEntity and TrackEntity link to ProjectEntity.
 */
package com.valledor.appmodule.entity;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.ModelBuilder.EntityBuilder;
import io.objectbox.model.EntityFlags;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

/**
 * Builds the ObjectBox store of all entities. Entity and property ids are those of the X_ classes
 * (and of the hand-kept cursors); the uids were assigned once, at random, when this model was
 * first written, and must not change, or an existing database no longer matches the model.
 */
public class MyObjectBox {

    /**
     * Each call returns a new, unbuilt BoxStoreBuilder; the caller still sets options such as the
     * storage directory and calls build(), which opens the store against this model.
     */
    public static BoxStoreBuilder builder() {
        // The model bytes are produced anew on every call; nothing is cached between calls.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // Entities are registered in the same order getModel() builds them, each by its generated
        // singleton, which supplies the cursor factory and property list the store uses for that
        // entity's boxes.
        builder.entity(CoordinateSystemEntity_.__INSTANCE);
        builder.entity(LengthMeasurementEntity_.__INSTANCE);
        builder.entity(LengthMeasurementPointEntity_.__INSTANCE);
        builder.entity(PointAreaMeasurementEntity_.__INSTANCE);
        builder.entity(PointAreaMeasurementPointEntity_.__INSTANCE);
        builder.entity(PointMeasurementEntity_.__INSTANCE);
        builder.entity(ProjectEntity_.__INSTANCE);
        builder.entity(SurroundAreaMeasurementEntity_.__INSTANCE);
        builder.entity(SurroundAreaMeasurementPointEntity_.__INSTANCE);
        builder.entity(TerrainAnalysisMeasurementEntity_.__INSTANCE);
        builder.entity(TerrainAnalysisMeasurementPointEntity_.__INSTANCE);
        builder.entity(DatabaseVersionEntity_.__INSTANCE);
        // MonumentEntity_ ties entity id 13 in the model to MonumentEntityCursor through its
        // cursor factory.
        builder.entity(MonumentEntity_.__INSTANCE);
        builder.entity(StakeOutWayEntity_.__INSTANCE);
        builder.entity(ABStraightLineMeasurementEntity_.__INSTANCE);
        builder.entity(ABStraightLineMeasurementPointEntity_.__INSTANCE);
        builder.entity(ABCurveMeasurementEntity_.__INSTANCE);
        builder.entity(ABCurveMeasurementPointEntity_.__INSTANCE);
        builder.entity(WaterOutletPileMeasurementEntity_.__INSTANCE);
        builder.entity(DeviceLocationEntity_.__INSTANCE);
        builder.entity(WaterOutletPileMeasurementPointEntity_.__INSTANCE);
        builder.entity(GridMeasurementEntity_.__INSTANCE);
        builder.entity(GridMeasurementPointEntity_.__INSTANCE);
        builder.entity(BtDeviceEntity_.__INSTANCE);
        builder.entity(WaypointEntity_.__INSTANCE);
        builder.entity(TrackEntity_.__INSTANCE);
        builder.entity(TrackPointEntity_.__INSTANCE);
        return builder;
    }

    /**
     * Declares every entity in one ModelBuilder and returns the serialized bytes; the ids and uids
     * set here are what BoxStoreBuilder matches against the schema of an existing database.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Must name the highest entity id in use, with its uid: 27 and the uid given to
        // TrackPointEntity, the last entity built below; an entity added later must take an id
        // above 27.
        modelBuilder.lastEntityId(27, 7132362647376801110L);
        // Highest index id in use: index ids run from 1 on CoordinateSystemEntity.projectId up to
        // 30 on TrackPointEntity.trackId, whose uid this repeats.
        modelBuilder.lastIndexId(30, 2154919905062863186L);
        // Zero id and uid because the model declares no standalone relations; every link below is
        // a relation property on the owning entity, which uses a property id and an index id
        // instead.
        modelBuilder.lastRelationId(0, 0L);

        // One helper per entity, in entity-id order from 1 to 27; each opens its entity on
        // modelBuilder and closes it with entityDone(), so the calls must not interleave.
        buildEntityCoordinateSystemEntity(modelBuilder);
        buildEntityLengthMeasurementEntity(modelBuilder);
        buildEntityLengthMeasurementPointEntity(modelBuilder);
        buildEntityPointAreaMeasurementEntity(modelBuilder);
        buildEntityPointAreaMeasurementPointEntity(modelBuilder);
        buildEntityPointMeasurementEntity(modelBuilder);
        buildEntityProjectEntity(modelBuilder);
        buildEntitySurroundAreaMeasurementEntity(modelBuilder);
        buildEntitySurroundAreaMeasurementPointEntity(modelBuilder);
        buildEntityTerrainAnalysisMeasurementEntity(modelBuilder);
        buildEntityTerrainAnalysisMeasurementPointEntity(modelBuilder);
        buildEntityDatabaseVersionEntity(modelBuilder);
        buildEntityMonumentEntity(modelBuilder);
        buildEntityStakeOutWayEntity(modelBuilder);
        buildEntityABStraightLineMeasurementEntity(modelBuilder);
        buildEntityABStraightLineMeasurementPointEntity(modelBuilder);
        buildEntityABCurveMeasurementEntity(modelBuilder);
        buildEntityABCurveMeasurementPointEntity(modelBuilder);
        buildEntityWaterOutletPileMeasurementEntity(modelBuilder);
        buildEntityDeviceLocationEntity(modelBuilder);
        buildEntityWaterOutletPileMeasurementPointEntity(modelBuilder);
        buildEntityGridMeasurementEntity(modelBuilder);
        buildEntityGridMeasurementPointEntity(modelBuilder);
        buildEntityBtDeviceEntity(modelBuilder);
        buildEntityWaypointEntity(modelBuilder);
        buildEntityTrackEntity(modelBuilder);
        buildEntityTrackPointEntity(modelBuilder);
        // Serializes everything added above into the byte array passed to BoxStoreBuilder.
        return modelBuilder.build();
    }

    /**
     * Coordinate-system records: projection parameters, datum transformation, horizontal and
     * vertical correction, calibration, template flags and a project link. Property ids follow no
     * order in the listing, for example uuid is 32 and gridFilePath 85; the id, not the position,
     * identifies each stored value.
     */
    private static void buildEntityCoordinateSystemEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("CoordinateSystemEntity");
        // Entity id 1; lastPropertyId 85 repeats the id and uid of gridFilePath, the highest
        // property id declared here, so a property added later must take an id above 85.
        entityBuilder.id(1, 8383978393599945026L).lastPropertyId(85, 9117440098371460845L);
        // Objects of this type are read back by calling the class's no-argument constructor and
        // then setting each field.
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        // The ID flag marks the long key; every entity in this model declares its key as property
        // id 1, named id.
        entityBuilder.property("id", PropertyType.Long).id(1, 295007466348368263L).flags(PropertyFlags.ID);
        entityBuilder.property("uuid", PropertyType.String).id(32, 2595559314451132611L);
        entityBuilder.property("name", PropertyType.String).id(2, 870562212660252714L);
        entityBuilder.property("ellipsoidName", PropertyType.String).id(3, 8525740157732631669L);
        entityBuilder.property("coordinateType", PropertyType.Int).id(4, 1642774887630754903L);
        entityBuilder.property("coordinateDisplayFormat", PropertyType.Int).id(6, 7017369899933665609L);
        entityBuilder.property("projectionType", PropertyType.Int).id(5, 4686942511199663752L);
        entityBuilder.property("zoneType", PropertyType.Int).id(7, 6334380528938909630L);
        // NOT_NULL marks values that are never stored as null, such as these primitive doubles;
        // properties without it, like the Int and String fields above, may hold null.
        entityBuilder.property("centralMeridian", PropertyType.Double).id(8, 7730263050293714738L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("centralParallel", PropertyType.Double).id(9, 8306695862943207815L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("falseNorthing", PropertyType.Double).id(11, 4181666303080856792L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("falseEasting", PropertyType.Double).id(10, 159184498683938157L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("projectionScaleFactor", PropertyType.Double).id(12, 9026043008172851923L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("isZoneVisible", PropertyType.Bool).id(31, 3642777902886644271L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("ellipsoidTransformModel", PropertyType.Int).id(60, 3972297737943827947L);
        entityBuilder.property("a", PropertyType.Double).id(13, 7576664543258042443L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("f", PropertyType.Double).id(14, 6945418260388952473L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("deltaA", PropertyType.Double).id(15, 3857639250564990350L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("deltaF", PropertyType.Double).id(16, 8679108658477612251L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("deltaX", PropertyType.Double).id(17, 5651402938709874065L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("deltaY", PropertyType.Double).id(18, 1629720461054540353L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("deltaZ", PropertyType.Double).id(19, 3912295984555747953L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("rotationX", PropertyType.Double).id(20, 7399751081643519676L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("rotationY", PropertyType.Double).id(21, 8560071321730501106L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("rotationZ", PropertyType.Double).id(22, 1003531101012845133L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("transformScaleFactor", PropertyType.Double).id(23, 7862702554469366567L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("ordinalX", PropertyType.Double).id(61, 4175167756394305362L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("ordinalY", PropertyType.Double).id(62, 1193839980652201652L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("ordinalZ", PropertyType.Double).id(63, 7616223156095751143L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("horizontalCorrectionModel", PropertyType.Int).id(74, 9113460462376769194L);
        entityBuilder.property("fourParameterNorthShift", PropertyType.Double).id(75, 4602215060937232953L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("fourParameterEastShift", PropertyType.Double).id(76, 8758939038513962137L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("fourParameterRotation", PropertyType.Double).id(77, 1575694662374065866L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("fourParameterScaleFactor", PropertyType.Double).id(78, 4627590225447259592L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("horizontalAdjustmentNorthShift", PropertyType.Double).id(79, 3431926512455919312L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("horizontalAdjustmentEastShift", PropertyType.Double).id(80, 1078033814015008099L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("horizontalAdjustmentRotation", PropertyType.Double).id(81, 8469001033736855354L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("horizontalAdjustmentScaleFactor", PropertyType.Double).id(82, 3623317366644905701L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("horizontalAdjustmentNorthOrigin", PropertyType.Double).id(83, 4559148637329319276L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("horizontalAdjustmentEastOrigin", PropertyType.Double).id(84, 2309306144396522493L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("gridFilePath", PropertyType.String).id(85, 9117440098371460845L);
        entityBuilder.property("verticalCorrectionModel", PropertyType.Int).id(36, 6984143867947021978L);
        entityBuilder.property("fixedDifferenceA0", PropertyType.Double).id(38, 7894609136805322010L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("planeFittingA0", PropertyType.Double).id(39, 4427620250672501648L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("planeFittingA1", PropertyType.Double).id(40, 6755620118926300607L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("planeFittingA2", PropertyType.Double).id(41, 4410741413872205027L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("planeFittingNorthOrigin", PropertyType.Double).id(42, 32855685965848669L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("planeFittingEastOrigin", PropertyType.Double).id(43, 1509474993625652076L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("surfaceFittingA0", PropertyType.Double).id(44, 8718288015922660148L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("surfaceFittingA1", PropertyType.Double).id(45, 270897879428947383L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("surfaceFittingA2", PropertyType.Double).id(46, 7524312299153310328L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("surfaceFittingA3", PropertyType.Double).id(47, 428225086319148592L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("surfaceFittingA4", PropertyType.Double).id(48, 5850789895627283040L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("surfaceFittingA5", PropertyType.Double).id(49, 488000063842892633L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("surfaceFittingNorthOrigin", PropertyType.Double).id(50, 2977402025441210658L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("surfaceFittingEastOrigin", PropertyType.Double).id(51, 3365229360100304441L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("verticalAdjustmentParam", PropertyType.Double).id(52, 5765894500573624386L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("verticalAdjustmentNorthSlope", PropertyType.Double).id(53, 6041933631176895242L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("verticalAdjustmentEastSlope", PropertyType.Double).id(54, 7298871236663721392L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("verticalAdjustmentNorthOrigin", PropertyType.Double).id(55, 6959445272279101468L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("verticalAdjustmentEastOrigin", PropertyType.Double).id(56, 3122501274233753910L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("geoidFilePath", PropertyType.String).id(37, 7588301649884601959L);
        entityBuilder.property("xAxisShift", PropertyType.Double).id(24, 507795987401737571L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("yAxisShift", PropertyType.Double).id(25, 2135065093760172493L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("zAxisShift", PropertyType.Double).id(26, 982942817477703339L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("calibrationScale", PropertyType.Double).id(64, 5767374692587042569L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("calibrationRotation00", PropertyType.Double).id(65, 8110462765123079213L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("calibrationRotation01", PropertyType.Double).id(66, 5737557609217541230L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("calibrationRotation02", PropertyType.Double).id(67, 7104169818430902846L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("calibrationRotation10", PropertyType.Double).id(68, 9022584297348896799L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("calibrationRotation11", PropertyType.Double).id(69, 257446562197480960L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("calibrationRotation12", PropertyType.Double).id(70, 2750822408796674954L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("calibrationRotation20", PropertyType.Double).id(71, 5538551896652813442L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("calibrationRotation21", PropertyType.Double).id(72, 4833624923767143256L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("calibrationRotation22", PropertyType.Double).id(73, 3294351765085399026L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("calibrationXAxisShift", PropertyType.Double).id(57, 7959771398446852314L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("calibrationYAxisShift", PropertyType.Double).id(58, 5739641994240007278L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("calibrationZAxisShift", PropertyType.Double).id(59, 5483674909477955833L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("isTemplate", PropertyType.Bool).id(33, 8140419733269229821L).flags(PropertyFlags.NOT_NULL);
        // NON_PRIMITIVE_TYPE marks a boxed Long field, so parentTemplateId may be null, while
        // createTime and updateTime below are NOT_NULL primitive longs.
        entityBuilder.property("parentTemplateId", PropertyType.Long).id(34, 6302995825337334034L).flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        entityBuilder.property("isEditable", PropertyType.Bool).id(27, 3291823917803123327L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("isDeletable", PropertyType.Bool).id(28, 471041175584223982L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("createTime", PropertyType.Long).id(29, 6384623267202422366L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("updateTime", PropertyType.Long).id(30, 8130161794492274908L).flags(PropertyFlags.NOT_NULL);
        // Relation to ProjectEntity through the to-one named project. VIRTUAL means the id column
        // projectId has no field of its own but is kept by that to-one. It is indexed under index
        // id 1, and INDEX_PARTIAL_SKIP_ZERO leaves objects with projectId 0, that is with no
        // project set, out of the index.
        entityBuilder.property("projectId", "ProjectEntity", "project", PropertyType.Relation).id(35, 6430157519082628459L).flags(PropertyFlags.NOT_NULL | PropertyFlags.VIRTUAL | PropertyFlags.INDEXED | PropertyFlags.INDEX_PARTIAL_SKIP_ZERO).indexId(1, 3659415643657413272L);
        entityBuilder.entityDone();
    }

    /**
     * Length measurement: distances, height difference, start and end point references by id and
     * uuid, point count, type and a project link (entity id 2, index id 2). Ids 10 to 14 appear on
     * no property, yet lastPropertyId stays 21, so a property added later must take an id above
     * 21, not one of the gaps.
     */
    private static void buildEntityLengthMeasurementEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("LengthMeasurementEntity");
        entityBuilder.id(2, 7315815062544319155L).lastPropertyId(21, 190406478928768085L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long).id(1, 5658934340860484470L).flags(PropertyFlags.ID);
        entityBuilder.property("uuid", PropertyType.String).id(18, 1255868009557177363L);
        entityBuilder.property("name", PropertyType.String).id(2, 172176347431620896L);
        entityBuilder.property("horizontalStraightDistance", PropertyType.Double).id(3, 9086148976568340578L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("horizontalCurveDistance", PropertyType.Double).id(4, 7456839022416954739L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("spatialStraightDistance", PropertyType.Double).id(5, 4417845685152465227L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("heightDifference", PropertyType.Double).id(6, 968319866808344466L).flags(PropertyFlags.NOT_NULL);
        // startPointId and endPointId are plain longs, not relation properties, so the model
        // neither indexes them nor ties them to a point entity; the matching UUID strings sit
        // beside them.
        entityBuilder.property("startPointId", PropertyType.Long).id(7, 5019522024615777041L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("startPointUUID", PropertyType.String).id(19, 3287276775886460899L);
        entityBuilder.property("endPointId", PropertyType.Long).id(8, 7564234049346925622L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("endPointUUID", PropertyType.String).id(20, 7782829670492958617L);
        entityBuilder.property("totalPoints", PropertyType.Int).id(9, 5917919691551090218L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("measurementType", PropertyType.Int).id(21, 190406478928768085L);
        entityBuilder.property("createTime", PropertyType.Long).id(15, 1106929877609116329L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("updateTime", PropertyType.Long).id(16, 5421491315862884044L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("projectId", "ProjectEntity", "project", PropertyType.Relation).id(17, 698519118137048895L).flags(PropertyFlags.NOT_NULL | PropertyFlags.VIRTUAL | PropertyFlags.INDEXED | PropertyFlags.INDEX_PARTIAL_SKIP_ZERO).indexId(2, 6612503545548869929L);
        entityBuilder.entityDone();
    }

    /**
     * One surveyed point of a length measurement (entity id 3): a coordinate-system snapshot,
     * original, current and target geodetic values, target Cartesian and projected coordinates,
     * GNSS data as a string, and a link to its LengthMeasurementEntity. Here property ids run 1 to
     * 37 in listing order, so lastPropertyId 37 belongs to the relation.
     */
    private static void buildEntityLengthMeasurementPointEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("LengthMeasurementPointEntity");
        entityBuilder.id(3, 1413039601515836746L).lastPropertyId(37, 6093832448730412588L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long).id(1, 6795060179227631715L).flags(PropertyFlags.ID);
        entityBuilder.property("uuid", PropertyType.String).id(2, 6738492691203888281L);
        entityBuilder.property("sequenceNumber", PropertyType.Int).id(3, 5031856889714389446L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("name", PropertyType.String).id(4, 1853573300077281069L);
        entityBuilder.property("antennaHeight", PropertyType.Double).id(5, 2536153508105369207L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("elevationType", PropertyType.Int).id(6, 490474064083403569L);
        entityBuilder.property("coordinateSystemId", PropertyType.Long).id(7, 7675950553821688184L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("coordinateSystemUUID", PropertyType.String).id(8, 1599708784336965382L);
        entityBuilder.property("coordinateSystemName", PropertyType.String).id(9, 8491644437293395004L);
        entityBuilder.property("coordinateType", PropertyType.Int).id(10, 8882873406366796940L);
        entityBuilder.property("coordinateDisplayFormat", PropertyType.Int).id(11, 6210870223875405508L);
        entityBuilder.property("projectionType", PropertyType.Int).id(12, 8306108596615336228L);
        entityBuilder.property("isZoneVisible", PropertyType.Bool).id(13, 2657705007581499163L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("geoidFilePath", PropertyType.String).id(14, 3960020122972409095L);
        entityBuilder.property("originalGeodeticLatitude", PropertyType.Double).id(15, 1736853950354264756L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("originalGeodeticLongitude", PropertyType.Double).id(16, 5780828004190054501L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("originalGeodeticHeight", PropertyType.Double).id(17, 7179319638561721571L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("currentGeodeticLatitude", PropertyType.Double).id(18, 7598622333940625641L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("currentGeodeticLongitude", PropertyType.Double).id(19, 6746232478729821707L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("currentGeodeticHeight", PropertyType.Double).id(20, 6973621102271982831L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetGeodeticLatitude", PropertyType.Double).id(21, 2421382230875431952L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetGeodeticLongitude", PropertyType.Double).id(22, 4922466582874457050L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetGeodeticHeight", PropertyType.Double).id(23, 3166016377751645996L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetCartesianX", PropertyType.Double).id(24, 1455499412753533048L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetCartesianY", PropertyType.Double).id(25, 6473465357139040647L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetCartesianZ", PropertyType.Double).id(26, 4756705007973208429L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedNorthing", PropertyType.Double).id(27, 2381858778177708435L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedEasting", PropertyType.Double).id(28, 6367034182809652312L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedHeight", PropertyType.Double).id(29, 2274287951747037169L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedZone", PropertyType.Int).id(30, 8011349022416376375L).flags(PropertyFlags.NOT_NULL);
        // Char stores the latitude band and hemisphere as single characters, NOT_NULL like the
        // zone number.
        entityBuilder.property("targetProjectedLatitudeBand", PropertyType.Char).id(31, 2021840281484274422L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedMgrsGridSquare", PropertyType.String).id(32, 8483558009459606328L);
        entityBuilder.property("targetProjectedHemisphere", PropertyType.Char).id(33, 6438344251850400472L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("gnssData", PropertyType.String).id(34, 1023126589384888240L);
        entityBuilder.property("createTime", PropertyType.Long).id(35, 2583599204111278804L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("updateTime", PropertyType.Long).id(36, 8762420528504718142L).flags(PropertyFlags.NOT_NULL);
        // Relation named measurement to LengthMeasurementEntity, index id 3, with the same
        // virtual, partial-skip-zero form as projectId elsewhere, so points whose measurementId is
        // 0 stay out of the index.
        entityBuilder.property("measurementId", "LengthMeasurementEntity", "measurement", PropertyType.Relation).id(37, 6093832448730412588L).flags(PropertyFlags.NOT_NULL | PropertyFlags.VIRTUAL | PropertyFlags.INDEXED | PropertyFlags.INDEX_PARTIAL_SKIP_ZERO).indexId(3, 401216026907185637L);
        entityBuilder.entityDone();
    }

    /**
     * Point-area measurement summary with area and perimeter beside the distance fields (entity id
     * 4). Property ids 14 to 18 are unused; measurementType holds 25, the last property id, and
     * projectId uses index id 4.
     */
    private static void buildEntityPointAreaMeasurementEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("PointAreaMeasurementEntity");
        entityBuilder.id(4, 8567051529889048209L).lastPropertyId(25, 6191691291993615818L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long).id(1, 2084191787665517594L).flags(PropertyFlags.ID);
        entityBuilder.property("uuid", PropertyType.String).id(22, 3277235629289745172L);
        entityBuilder.property("name", PropertyType.String).id(2, 7331977436065898271L);
        entityBuilder.property("horizontalStraightDistance", PropertyType.Double).id(3, 6655551868887054720L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("horizontalCurveDistance", PropertyType.Double).id(4, 7082531238204730027L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("spatialStraightDistance", PropertyType.Double).id(5, 5569472321887957613L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("heightDifference", PropertyType.Double).id(6, 8280796036222550047L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("startPointDistance", PropertyType.Double).id(7, 2129220280541619933L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("previousPointDistance", PropertyType.Double).id(8, 3114784465200589641L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("area", PropertyType.Double).id(9, 313839308482845678L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("perimeter", PropertyType.Double).id(10, 2048587963678855528L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("startPointId", PropertyType.Long).id(11, 5001221466008534861L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("startPointUUID", PropertyType.String).id(23, 1837096478454530854L);
        entityBuilder.property("endPointId", PropertyType.Long).id(12, 6957467224859638859L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("endPointUUID", PropertyType.String).id(24, 1793860832373559967L);
        entityBuilder.property("totalPoints", PropertyType.Int).id(13, 9055046329585201800L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("measurementType", PropertyType.Int).id(25, 6191691291993615818L);
        entityBuilder.property("createTime", PropertyType.Long).id(19, 3197242598252125850L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("updateTime", PropertyType.Long).id(20, 1139700194121921876L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("projectId", "ProjectEntity", "project", PropertyType.Relation).id(21, 6598664448214869959L).flags(PropertyFlags.NOT_NULL | PropertyFlags.VIRTUAL | PropertyFlags.INDEXED | PropertyFlags.INDEX_PARTIAL_SKIP_ZERO).indexId(4, 7653241800167559533L);
        entityBuilder.entityDone();
    }

    /**
     * Points of a point-area measurement (entity id 5), with the same coordinate fields as the
     * length points but scattered ids: 13 to 29 do not occur, and geoidFilePath carries the
     * highest id, 54.
     */
    private static void buildEntityPointAreaMeasurementPointEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("PointAreaMeasurementPointEntity");
        entityBuilder.id(5, 7227601401357286328L).lastPropertyId(54, 828678835168843006L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        // ID_SELF_ASSIGNABLE allows objects to be put with an id chosen by the code rather than
        // one assigned by the store; in this model only this entity and ABCurveMeasurementEntity
        // set it.
        entityBuilder.property("id", PropertyType.Long).id(1, 7592690650180917413L).flags(PropertyFlags.ID | PropertyFlags.ID_SELF_ASSIGNABLE);
        entityBuilder.property("uuid", PropertyType.String).id(34, 177738787506802876L);
        entityBuilder.property("sequenceNumber", PropertyType.Int).id(2, 2349905254430396104L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("name", PropertyType.String).id(3, 450921577889341178L);
        entityBuilder.property("antennaHeight", PropertyType.Double).id(4, 3335748771165267891L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("elevationType", PropertyType.Int).id(52, 5616008868627016209L);
        entityBuilder.property("coordinateSystemId", PropertyType.Long).id(5, 8474260144453299261L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("coordinateSystemUUID", PropertyType.String).id(35, 918757745182683554L);
        entityBuilder.property("coordinateSystemName", PropertyType.String).id(6, 8198589391508257979L);
        entityBuilder.property("coordinateType", PropertyType.Int).id(7, 6568501230315680161L);
        entityBuilder.property("coordinateDisplayFormat", PropertyType.Int).id(9, 7482774962399399812L);
        entityBuilder.property("projectionType", PropertyType.Int).id(8, 8310696377774798795L);
        entityBuilder.property("isZoneVisible", PropertyType.Bool).id(33, 2147754659409559816L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("geoidFilePath", PropertyType.String).id(54, 828678835168843006L);
        entityBuilder.property("originalGeodeticLatitude", PropertyType.Double).id(10, 5098959849417802846L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("originalGeodeticLongitude", PropertyType.Double).id(11, 7346274173234707755L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("originalGeodeticHeight", PropertyType.Double).id(12, 7163465495449911972L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("currentGeodeticLatitude", PropertyType.Double).id(36, 3975649090150694869L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("currentGeodeticLongitude", PropertyType.Double).id(37, 8706934241658475251L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("currentGeodeticHeight", PropertyType.Double).id(38, 5637528798579659641L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetGeodeticLatitude", PropertyType.Double).id(39, 7384256404857527591L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetGeodeticLongitude", PropertyType.Double).id(40, 2408466609654847641L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetGeodeticHeight", PropertyType.Double).id(41, 3514611364311385093L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetCartesianX", PropertyType.Double).id(42, 3242942882372417331L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetCartesianY", PropertyType.Double).id(43, 6670309788933813191L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetCartesianZ", PropertyType.Double).id(44, 2008603429125569939L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedNorthing", PropertyType.Double).id(45, 4416700057739749744L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedEasting", PropertyType.Double).id(46, 2976616583100806432L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedHeight", PropertyType.Double).id(47, 5254261208299223106L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedZone", PropertyType.Int).id(48, 5137497262916660826L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedLatitudeBand", PropertyType.Char).id(49, 6786710249706381293L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedMgrsGridSquare", PropertyType.String).id(50, 6398793796399617199L);
        entityBuilder.property("targetProjectedHemisphere", PropertyType.Char).id(51, 4111464584808230959L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("gnssData", PropertyType.String).id(53, 5036037292609947942L);
        entityBuilder.property("createTime", PropertyType.Long).id(30, 2501419629297180703L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("updateTime", PropertyType.Long).id(31, 1650250245978141324L).flags(PropertyFlags.NOT_NULL);
        // Index id 5 on the relation to PointAreaMeasurementEntity; the relation's property id 32
        // lies below the entity's highest id 54, so listing order and id order differ.
        entityBuilder.property("measurementId", "PointAreaMeasurementEntity", "measurement", PropertyType.Relation).id(32, 2743561878874208492L).flags(PropertyFlags.NOT_NULL | PropertyFlags.VIRTUAL | PropertyFlags.INDEXED | PropertyFlags.INDEX_PARTIAL_SKIP_ZERO).indexId(5, 6398499973971547056L);
        entityBuilder.entityDone();
    }

    /**
     * Single surveyed points of a project (entity id 6), with their own identification number and
     * a stakeout status besides the point fields. Ids 13 to 25 and 27 to 31 do not occur; 56 on
     * geoidFilePath is the highest.
     */
    private static void buildEntityPointMeasurementEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("PointMeasurementEntity");
        entityBuilder.id(6, 5001895366885484541L).lastPropertyId(56, 828487991874704218L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long).id(1, 3799358170645442911L).flags(PropertyFlags.ID);
        entityBuilder.property("uuid", PropertyType.String).id(36, 8076577183184247219L);
        // identificationId is a NOT_NULL long with no index, so a query on it has no index to use.
        entityBuilder.property("identificationId", PropertyType.Long).id(2, 6600359470498981613L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("name", PropertyType.String).id(3, 1930066342153638218L);
        entityBuilder.property("antennaHeight", PropertyType.Double).id(4, 7282342906782200151L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("elevationType", PropertyType.Int).id(54, 6346718614293031267L);
        entityBuilder.property("coordinateSystemId", PropertyType.Long).id(5, 5283057033286695851L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("coordinateSystemUUID", PropertyType.String).id(37, 2690139446109237342L);
        entityBuilder.property("coordinateSystemName", PropertyType.String).id(6, 1981746335460066991L);
        entityBuilder.property("coordinateType", PropertyType.Int).id(7, 2275522952534990796L);
        entityBuilder.property("coordinateDisplayFormat", PropertyType.Int).id(9, 4385081646868895307L);
        entityBuilder.property("projectionType", PropertyType.Int).id(8, 622998940301503883L);
        entityBuilder.property("isZoneVisible", PropertyType.Bool).id(35, 1559518363850657035L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("geoidFilePath", PropertyType.String).id(56, 828487991874704218L);
        entityBuilder.property("originalGeodeticLatitude", PropertyType.Double).id(10, 4504241562449453646L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("originalGeodeticLongitude", PropertyType.Double).id(11, 3739398438520728933L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("originalGeodeticHeight", PropertyType.Double).id(12, 8472988793672717505L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("currentGeodeticLatitude", PropertyType.Double).id(38, 1078727667728183618L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("currentGeodeticLongitude", PropertyType.Double).id(39, 2745419905746909489L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("currentGeodeticHeight", PropertyType.Double).id(40, 1722375652781785806L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetGeodeticLatitude", PropertyType.Double).id(41, 7013369498188400691L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetGeodeticLongitude", PropertyType.Double).id(42, 2594328816419220100L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetGeodeticHeight", PropertyType.Double).id(43, 3831508980781683214L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetCartesianX", PropertyType.Double).id(44, 4920533826888586288L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetCartesianY", PropertyType.Double).id(45, 4170920863676320238L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetCartesianZ", PropertyType.Double).id(46, 4813404765082932348L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedNorthing", PropertyType.Double).id(47, 1968462462216911977L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedEasting", PropertyType.Double).id(48, 34580111020608804L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedHeight", PropertyType.Double).id(49, 6531581906444651270L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedZone", PropertyType.Int).id(50, 5951695338943258495L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedLatitudeBand", PropertyType.Char).id(51, 6598851778279946656L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedMgrsGridSquare", PropertyType.String).id(52, 2511401966447573429L);
        entityBuilder.property("targetProjectedHemisphere", PropertyType.Char).id(53, 2648300695666569923L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("stakeoutStatus", PropertyType.Int).id(26, 9200489055199256820L);
        entityBuilder.property("gnssData", PropertyType.String).id(55, 8743226154297492058L);
        entityBuilder.property("createTime", PropertyType.Long).id(32, 6101782287185662215L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("updateTime", PropertyType.Long).id(33, 4573320128137859552L).flags(PropertyFlags.NOT_NULL);
        // Index id 6; unlike the measurement point entities, this point type links straight to a
        // project rather than to a measurement.
        entityBuilder.property("projectId", "ProjectEntity", "project", PropertyType.Relation).id(34, 939960970053325089L).flags(PropertyFlags.NOT_NULL | PropertyFlags.VIRTUAL | PropertyFlags.INDEXED | PropertyFlags.INDEX_PARTIAL_SKIP_ZERO).indexId(6, 1277348428263967568L);
        entityBuilder.entityDone();
    }

    /**
     * Projects, the target of the projectId relations on many other entities (entity id 7).
     * ProjectEntity declares no relation itself; coordinateSystemId is a plain long, and ids 1 to
     * 10 are all used, with uuid and coordinateSystemUUID taking 9 and 10.
     */
    private static void buildEntityProjectEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("ProjectEntity");
        entityBuilder.id(7, 7805819271747099708L).lastPropertyId(10, 7355007466417911330L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long).id(1, 6472829936472004263L).flags(PropertyFlags.ID);
        entityBuilder.property("uuid", PropertyType.String).id(9, 6485188503592615469L);
        entityBuilder.property("name", PropertyType.String).id(2, 5038992430931694139L);
        entityBuilder.property("coordinateSystemId", PropertyType.Long).id(3, 2990319445415087468L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("coordinateSystemUUID", PropertyType.String).id(10, 7355007466417911330L);
        entityBuilder.property("coordinateSystemName", PropertyType.String).id(4, 4138110447297734486L);
        entityBuilder.property("isEditable", PropertyType.Bool).id(5, 3750945436831088245L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("isDeletable", PropertyType.Bool).id(6, 5333446126867835574L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("createTime", PropertyType.Long).id(7, 1103010412449300555L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("updateTime", PropertyType.Long).id(8, 1247177949133305389L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();
    }

    /**
     * Surround-area measurement (entity id 8), with the fields of the point-area measurement plus
     * unitPrice and totalAmount doubles. Ids 14 to 18 are unused, 25 on measurementType is the
     * highest, and the project relation uses index id 7.
     */
    private static void buildEntitySurroundAreaMeasurementEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("SurroundAreaMeasurementEntity");
        entityBuilder.id(8, 1379171952689680058L).lastPropertyId(25, 1133381898362356042L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long).id(1, 5425061616912019768L).flags(PropertyFlags.ID);
        entityBuilder.property("uuid", PropertyType.String).id(22, 5206752600784367648L);
        entityBuilder.property("name", PropertyType.String).id(2, 8136987471317887880L);
        entityBuilder.property("horizontalStraightDistance", PropertyType.Double).id(3, 6220722190452310758L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("horizontalCurveDistance", PropertyType.Double).id(4, 2697927210026612032L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("spatialStraightDistance", PropertyType.Double).id(5, 1611676057480602982L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("heightDifference", PropertyType.Double).id(6, 3730202884295874650L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("area", PropertyType.Double).id(7, 5836795803984287897L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("perimeter", PropertyType.Double).id(8, 6108059677386252020L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("unitPrice", PropertyType.Double).id(9, 7981373524455922484L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("totalAmount", PropertyType.Double).id(10, 1247532500726207226L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("startPointId", PropertyType.Long).id(11, 7103051660397858219L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("startPointUUID", PropertyType.String).id(23, 3930210605843418466L);
        entityBuilder.property("endPointId", PropertyType.Long).id(12, 6115965645928095237L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("endPointUUID", PropertyType.String).id(24, 2151396918158423251L);
        entityBuilder.property("totalPoints", PropertyType.Int).id(13, 5557614463796692586L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("measurementType", PropertyType.Int).id(25, 1133381898362356042L);
        entityBuilder.property("createTime", PropertyType.Long).id(19, 8735533890827096842L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("updateTime", PropertyType.Long).id(20, 9058622977623082281L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("projectId", "ProjectEntity", "project", PropertyType.Relation).id(21, 3559249275415285652L).flags(PropertyFlags.NOT_NULL | PropertyFlags.VIRTUAL | PropertyFlags.INDEXED | PropertyFlags.INDEX_PARTIAL_SKIP_ZERO).indexId(7, 8965077266792878773L);
        entityBuilder.entityDone();
    }

    /**
     * Points of a surround-area measurement (entity id 9), with the same property names and ids as
     * PointAreaMeasurementPointEntity and only the uids differing; its key lacks
     * ID_SELF_ASSIGNABLE, so the store assigns the ids.
     */
    private static void buildEntitySurroundAreaMeasurementPointEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("SurroundAreaMeasurementPointEntity");
        entityBuilder.id(9, 225747071133296784L).lastPropertyId(54, 7920238716319112597L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long).id(1, 8657464185494797985L).flags(PropertyFlags.ID);
        entityBuilder.property("uuid", PropertyType.String).id(34, 6842612270940293414L);
        entityBuilder.property("sequenceNumber", PropertyType.Int).id(2, 5059750166249084835L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("name", PropertyType.String).id(3, 3777833321120789780L);
        entityBuilder.property("antennaHeight", PropertyType.Double).id(4, 8769822042269780678L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("elevationType", PropertyType.Int).id(52, 1767519707943280393L);
        entityBuilder.property("coordinateSystemId", PropertyType.Long).id(5, 3559473605917006890L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("coordinateSystemUUID", PropertyType.String).id(35, 5749035135338940824L);
        entityBuilder.property("coordinateSystemName", PropertyType.String).id(6, 1729276400487088075L);
        entityBuilder.property("coordinateType", PropertyType.Int).id(7, 465451220363409835L);
        entityBuilder.property("coordinateDisplayFormat", PropertyType.Int).id(9, 5237769329726469301L);
        entityBuilder.property("projectionType", PropertyType.Int).id(8, 3807649123972565299L);
        entityBuilder.property("isZoneVisible", PropertyType.Bool).id(33, 1164983045333323973L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("geoidFilePath", PropertyType.String).id(54, 7920238716319112597L);
        entityBuilder.property("originalGeodeticLatitude", PropertyType.Double).id(10, 2635105059658318774L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("originalGeodeticLongitude", PropertyType.Double).id(11, 2217017241418863853L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("originalGeodeticHeight", PropertyType.Double).id(12, 7633632075619727698L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("currentGeodeticLatitude", PropertyType.Double).id(36, 7245019126168477086L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("currentGeodeticLongitude", PropertyType.Double).id(37, 1625109262908880531L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("currentGeodeticHeight", PropertyType.Double).id(38, 3018318560287166026L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetGeodeticLatitude", PropertyType.Double).id(39, 5704268114477742178L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetGeodeticLongitude", PropertyType.Double).id(40, 4188738614418818761L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetGeodeticHeight", PropertyType.Double).id(41, 2042654119508994506L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetCartesianX", PropertyType.Double).id(42, 2959474754453341348L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetCartesianY", PropertyType.Double).id(43, 4515267825784521741L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetCartesianZ", PropertyType.Double).id(44, 6816834837274506267L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedNorthing", PropertyType.Double).id(45, 4001822769542127916L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedEasting", PropertyType.Double).id(46, 5817309730947252142L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedHeight", PropertyType.Double).id(47, 6152733757039227563L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedZone", PropertyType.Int).id(48, 4363666890489400313L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedLatitudeBand", PropertyType.Char).id(49, 3661939433122022199L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedMgrsGridSquare", PropertyType.String).id(50, 5937052206921253924L);
        entityBuilder.property("targetProjectedHemisphere", PropertyType.Char).id(51, 8617292881843457041L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("gnssData", PropertyType.String).id(53, 8298027890332228779L);
        entityBuilder.property("createTime", PropertyType.Long).id(30, 8157094860965924986L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("updateTime", PropertyType.Long).id(31, 6262352958253928516L).flags(PropertyFlags.NOT_NULL);
        // Index id 8; the relation targets SurroundAreaMeasurementEntity, not the point-area
        // measurement whose points share this property layout.
        entityBuilder.property("measurementId", "SurroundAreaMeasurementEntity", "measurement", PropertyType.Relation).id(32, 6558145891769596077L).flags(PropertyFlags.NOT_NULL | PropertyFlags.VIRTUAL | PropertyFlags.INDEXED | PropertyFlags.INDEX_PARTIAL_SKIP_ZERO).indexId(8, 7369853508041951739L);
        entityBuilder.entityDone();
    }

    /**
     * Terrain analysis results (entity id 10): highest, lowest and average heights, area, target
     * and optimal height, and dig, fill and total volumes. Ids 6 to 8, 13 to 17 and 26 are unused;
     * targetHeight holds 34, the highest, though it is listed after area.
     */
    private static void buildEntityTerrainAnalysisMeasurementEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("TerrainAnalysisMeasurementEntity");
        entityBuilder.id(10, 9186109436250162475L).lastPropertyId(34, 5232601312331411676L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long).id(1, 316486823985674647L).flags(PropertyFlags.ID);
        entityBuilder.property("uuid", PropertyType.String).id(21, 7446824387290125749L);
        entityBuilder.property("name", PropertyType.String).id(2, 7937177878976265524L);
        entityBuilder.property("horizontalStraightDistance", PropertyType.Double).id(3, 3628063880680266077L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("horizontalCurveDistance", PropertyType.Double).id(4, 4212757000487105119L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("spatialStraightDistance", PropertyType.Double).id(5, 1292981826885181606L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("highestHeight", PropertyType.Double).id(30, 5677817722452192615L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("lowestHeight", PropertyType.Double).id(31, 8808645080690589690L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("averageHeight", PropertyType.Double).id(32, 7174098856516801404L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("heightDifference", PropertyType.Double).id(9, 4465049012970190539L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("area", PropertyType.Double).id(25, 560226040608616591L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetHeight", PropertyType.Double).id(34, 5232601312331411676L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("optimalHeight", PropertyType.Double).id(33, 1477609530186147361L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("digVolume", PropertyType.Double).id(27, 1032329766266989816L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("fillVolume", PropertyType.Double).id(28, 5170032558634220232L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("totalVolume", PropertyType.Double).id(29, 3335624676894352762L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("startPointId", PropertyType.Long).id(10, 7694609577232653151L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("startPointUUID", PropertyType.String).id(22, 361521580613416789L);
        entityBuilder.property("endPointId", PropertyType.Long).id(11, 4627900208129944453L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("endPointUUID", PropertyType.String).id(23, 5383975759810171198L);
        entityBuilder.property("totalPoints", PropertyType.Int).id(12, 3912906548645087926L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("measurementType", PropertyType.Int).id(24, 8604885470678832922L);
        entityBuilder.property("createTime", PropertyType.Long).id(18, 5669929815223861396L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("updateTime", PropertyType.Long).id(19, 8693357173664838574L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("projectId", "ProjectEntity", "project", PropertyType.Relation).id(20, 4454140743861374880L).flags(PropertyFlags.NOT_NULL | PropertyFlags.VIRTUAL | PropertyFlags.INDEXED | PropertyFlags.INDEX_PARTIAL_SKIP_ZERO).indexId(9, 1587167952859720389L);
        entityBuilder.entityDone();
    }

    /**
     * Points of a terrain analysis (entity id 11), with the same property ids as the other area
     * point entities; index id 10 sits on the relation to TerrainAnalysisMeasurementEntity.
     */
    private static void buildEntityTerrainAnalysisMeasurementPointEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("TerrainAnalysisMeasurementPointEntity");
        entityBuilder.id(11, 1116545527291283721L).lastPropertyId(54, 4462203801964820811L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long).id(1, 1172743407206610407L).flags(PropertyFlags.ID);
        entityBuilder.property("uuid", PropertyType.String).id(34, 4430677175651656817L);
        entityBuilder.property("sequenceNumber", PropertyType.Int).id(2, 1480431910386778317L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("name", PropertyType.String).id(3, 5369875655210760028L);
        entityBuilder.property("antennaHeight", PropertyType.Double).id(4, 1175065898766631647L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("elevationType", PropertyType.Int).id(52, 6923862686775831906L);
        entityBuilder.property("coordinateSystemId", PropertyType.Long).id(5, 5376751701383111217L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("coordinateSystemUUID", PropertyType.String).id(35, 3624028064930376433L);
        entityBuilder.property("coordinateSystemName", PropertyType.String).id(6, 5250650789556493584L);
        entityBuilder.property("coordinateType", PropertyType.Int).id(7, 6675036528636968824L);
        entityBuilder.property("coordinateDisplayFormat", PropertyType.Int).id(9, 4214552644365546788L);
        entityBuilder.property("projectionType", PropertyType.Int).id(8, 2797331794712030457L);
        entityBuilder.property("isZoneVisible", PropertyType.Bool).id(33, 5319396682734794040L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("geoidFilePath", PropertyType.String).id(54, 4462203801964820811L);
        entityBuilder.property("originalGeodeticLatitude", PropertyType.Double).id(10, 5918736372215183392L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("originalGeodeticLongitude", PropertyType.Double).id(11, 1949970486599734869L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("originalGeodeticHeight", PropertyType.Double).id(12, 1448444222599461655L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("currentGeodeticLatitude", PropertyType.Double).id(36, 1313855483619125419L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("currentGeodeticLongitude", PropertyType.Double).id(37, 591807917332305362L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("currentGeodeticHeight", PropertyType.Double).id(38, 8679252319234546774L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetGeodeticLatitude", PropertyType.Double).id(39, 8774399385517608605L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetGeodeticLongitude", PropertyType.Double).id(40, 2993063609797821703L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetGeodeticHeight", PropertyType.Double).id(41, 630144613909950256L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetCartesianX", PropertyType.Double).id(42, 8902740621757082710L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetCartesianY", PropertyType.Double).id(43, 3161211826003116938L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetCartesianZ", PropertyType.Double).id(44, 6799003428376671791L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedNorthing", PropertyType.Double).id(45, 7940739660644086011L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedEasting", PropertyType.Double).id(46, 4003115173700540424L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedHeight", PropertyType.Double).id(47, 6334459006289035659L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedZone", PropertyType.Int).id(48, 6331552910077933273L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedLatitudeBand", PropertyType.Char).id(49, 9123777283456252925L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedMgrsGridSquare", PropertyType.String).id(50, 3739074203134907234L);
        entityBuilder.property("targetProjectedHemisphere", PropertyType.Char).id(51, 255193559750245558L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("gnssData", PropertyType.String).id(53, 3852555498345968668L);
        entityBuilder.property("createTime", PropertyType.Long).id(30, 8502732302088087473L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("updateTime", PropertyType.Long).id(31, 9121667607598554091L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("measurementId", "TerrainAnalysisMeasurementEntity", "measurement", PropertyType.Relation).id(32, 7096706500651410950L).flags(PropertyFlags.NOT_NULL | PropertyFlags.VIRTUAL | PropertyFlags.INDEXED | PropertyFlags.INDEX_PARTIAL_SKIP_ZERO).indexId(10, 6906208019984603491L);
        entityBuilder.entityDone();
    }

    /**
     * Holds an int version number (entity id 12). Unlike every other entity here it sets no entity
     * flags, so it is not marked for the no-argument constructor; its two ids, 1 and 2, end at
     * lastPropertyId 2.
     */
    private static void buildEntityDatabaseVersionEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("DatabaseVersionEntity");
        entityBuilder.id(12, 4561318739723893694L).lastPropertyId(2, 8001686035544275279L);

        entityBuilder.property("id", PropertyType.Long).id(1, 417042737706224353L).flags(PropertyFlags.ID);
        entityBuilder.property("version", PropertyType.Int).id(2, 8001686035544275279L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();
    }

    /**
     * Entity id 13, matching MonumentEntity_ and MonumentEntityCursor. measuredABLineId is a plain
     * NOT_NULL long with no relation or index, so the model does not tie it to any stored line.
     */
    private static void buildEntityMonumentEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("MonumentEntity");
        entityBuilder.id(13, 5062580392531456738L).lastPropertyId(2, 8825297517283739970L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long).id(1, 803438579315194002L).flags(PropertyFlags.ID);
        entityBuilder.property("measuredABLineId", PropertyType.Long).id(2, 8825297517283739970L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();
    }

    /**
     * Entity id 14 pairs an id with gridMeasurementPointId, again a plain long rather than a
     * relation to GridMeasurementPointEntity.
     */
    private static void buildEntityStakeOutWayEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("StakeOutWayEntity");
        entityBuilder.id(14, 1783966773287516876L).lastPropertyId(2, 3172765557631766231L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long).id(1, 6093203998453921977L).flags(PropertyFlags.ID);
        entityBuilder.property("gridMeasurementPointId", PropertyType.Long).id(2, 3172765557631766231L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();
    }

    /**
     * AB straight-line measurement (entity id 15), the most indexed entity here. It has eight
     * indexes, ids 11 to 18, on uuid, both point ids and uuids, stakeoutStatus, measurementType
     * and the project relation. Property ids 12 to 16 are unused, and 21 on measurementType is the
     * highest.
     */
    private static void buildEntityABStraightLineMeasurementEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("ABStraightLineMeasurementEntity");
        entityBuilder.id(15, 2695209405618907787L).lastPropertyId(21, 4991109289030902941L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long).id(1, 3957681552968455039L).flags(PropertyFlags.ID);
        // INDEX_HASH indexes the string by a hash of its value, which serves equality lookups on
        // uuid in less space than a value index but does not help prefix or range queries.
        entityBuilder.property("uuid", PropertyType.String).id(2, 7963010870596100047L).flags(PropertyFlags.INDEX_HASH).indexId(11, 7615378570985855481L);
        entityBuilder.property("name", PropertyType.String).id(3, 3342284943994126561L);
        entityBuilder.property("horizontalStraightDistance", PropertyType.Double).id(4, 5062092551269106492L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("spatialStraightDistance", PropertyType.Double).id(5, 5660483153727131918L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("heightDifference", PropertyType.Double).id(6, 5153845904859179274L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("azimuth", PropertyType.Double).id(7, 4343390750348893391L).flags(PropertyFlags.NOT_NULL);
        // INDEXED with NOT_NULL but no partial-skip flag, so startPointId is indexed even when it
        // is 0.
        entityBuilder.property("startPointId", PropertyType.Long).id(8, 6082247580182061585L).flags(PropertyFlags.NOT_NULL | PropertyFlags.INDEXED).indexId(12, 2132036461709545920L);
        entityBuilder.property("startPointUUID", PropertyType.String).id(9, 1520730326346992030L).flags(PropertyFlags.INDEX_HASH).indexId(13, 6905864918830773748L);
        entityBuilder.property("endPointId", PropertyType.Long).id(10, 6789319920333032702L).flags(PropertyFlags.NOT_NULL | PropertyFlags.INDEXED).indexId(14, 2714305884373576945L);
        entityBuilder.property("endPointUUID", PropertyType.String).id(11, 9210429708274273972L).flags(PropertyFlags.INDEX_HASH).indexId(15, 3702942332300305904L);
        // stakeoutStatus and measurementType are nullable Ints, each with its own value index, ids
        // 16 and 17.
        entityBuilder.property("stakeoutStatus", PropertyType.Int).id(20, 5052053178089482203L).flags(PropertyFlags.INDEXED).indexId(16, 3695669706515360209L);
        entityBuilder.property("measurementType", PropertyType.Int).id(21, 4991109289030902941L).flags(PropertyFlags.INDEXED).indexId(17, 143638245032236807L);
        entityBuilder.property("createTime", PropertyType.Long).id(17, 668622254827169300L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("updateTime", PropertyType.Long).id(18, 4528937868745168253L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("projectId", "ProjectEntity", "project", PropertyType.Relation).id(19, 7814784810764574579L).flags(PropertyFlags.NOT_NULL | PropertyFlags.VIRTUAL | PropertyFlags.INDEXED | PropertyFlags.INDEX_PARTIAL_SKIP_ZERO).indexId(18, 7073144781186531549L);
        entityBuilder.entityDone();
    }

    /**
     * Points of an AB straight-line measurement (entity id 16): a Char pointType instead of a
     * sequence number, and the point fields with property ids 16 to 32 unused; geoidFilePath at 54
     * is the highest.
     */
    private static void buildEntityABStraightLineMeasurementPointEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("ABStraightLineMeasurementPointEntity");
        entityBuilder.id(16, 2908056863228778800L).lastPropertyId(54, 3903936210099985681L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long).id(1, 808902624970815840L).flags(PropertyFlags.ID);
        entityBuilder.property("uuid", PropertyType.String).id(2, 144054358054040063L);
        // pointType is a NOT_NULL Char here, while GridMeasurementPointEntity stores its pointType
        // as a nullable Int.
        entityBuilder.property("pointType", PropertyType.Char).id(3, 2711298412938133919L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("name", PropertyType.String).id(4, 5561740574741114075L);
        entityBuilder.property("antennaHeight", PropertyType.Double).id(5, 6695257518320906530L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("elevationType", PropertyType.Int).id(52, 4570946212754353772L);
        entityBuilder.property("coordinateSystemId", PropertyType.Long).id(6, 5955072344028262953L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("coordinateSystemUUID", PropertyType.String).id(7, 3965440027142321317L);
        entityBuilder.property("coordinateSystemName", PropertyType.String).id(8, 1839135567809204421L);
        entityBuilder.property("coordinateType", PropertyType.Int).id(9, 4945103468261383497L);
        entityBuilder.property("coordinateDisplayFormat", PropertyType.Int).id(11, 8923224865818984926L);
        entityBuilder.property("projectionType", PropertyType.Int).id(10, 8822827087649805114L);
        entityBuilder.property("isZoneVisible", PropertyType.Bool).id(12, 5894167531240204455L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("geoidFilePath", PropertyType.String).id(54, 3903936210099985681L);
        entityBuilder.property("originalGeodeticLatitude", PropertyType.Double).id(13, 6887748278296754540L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("originalGeodeticLongitude", PropertyType.Double).id(14, 5825462388332276865L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("originalGeodeticHeight", PropertyType.Double).id(15, 4722258762258142165L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("currentGeodeticLatitude", PropertyType.Double).id(36, 4060178764880752482L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("currentGeodeticLongitude", PropertyType.Double).id(37, 878224338428728888L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("currentGeodeticHeight", PropertyType.Double).id(38, 6895699541235964609L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetGeodeticLatitude", PropertyType.Double).id(39, 4740009283213521919L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetGeodeticLongitude", PropertyType.Double).id(40, 177318673459047086L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetGeodeticHeight", PropertyType.Double).id(41, 6904523770509694704L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetCartesianX", PropertyType.Double).id(42, 1082629635447795874L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetCartesianY", PropertyType.Double).id(43, 5196562241980910403L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetCartesianZ", PropertyType.Double).id(44, 1996014174961225628L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedNorthing", PropertyType.Double).id(45, 3998898567402593183L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedEasting", PropertyType.Double).id(46, 7579374181424252704L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedHeight", PropertyType.Double).id(47, 2529519889606545544L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedZone", PropertyType.Int).id(48, 855465170488543822L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedLatitudeBand", PropertyType.Char).id(49, 8378846117200029822L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedMgrsGridSquare", PropertyType.String).id(50, 2172121088259832369L);
        entityBuilder.property("targetProjectedHemisphere", PropertyType.Char).id(51, 341059489805375110L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("gnssData", PropertyType.String).id(53, 9120749084489086439L);
        entityBuilder.property("createTime", PropertyType.Long).id(33, 8846473357917606516L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("updateTime", PropertyType.Long).id(34, 4099000748954932621L).flags(PropertyFlags.NOT_NULL);
        // Index id 19; each point belongs to at most one ABStraightLineMeasurementEntity through
        // this virtual relation.
        entityBuilder.property("measurementId", "ABStraightLineMeasurementEntity", "measurement", PropertyType.Relation).id(35, 4968766097042959150L).flags(PropertyFlags.NOT_NULL | PropertyFlags.VIRTUAL | PropertyFlags.INDEXED | PropertyFlags.INDEX_PARTIAL_SKIP_ZERO).indexId(19, 4452630322960736695L);
        entityBuilder.entityDone();
    }

    /**
     * AB curve measurement (entity id 17): straight-line distances plus horizontal curve distance,
     * azimuth and curvature. Its key is ID_SELF_ASSIGNABLE; ids 14 to 18 are unused,
     * measurementType at 24 is the highest, and the project relation uses index id 20.
     */
    private static void buildEntityABCurveMeasurementEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("ABCurveMeasurementEntity");
        entityBuilder.id(17, 2233785826508850990L).lastPropertyId(24, 3016311900325629047L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long).id(1, 904539371359764338L).flags(PropertyFlags.ID | PropertyFlags.ID_SELF_ASSIGNABLE);
        entityBuilder.property("uuid", PropertyType.String).id(2, 4579580066774538177L);
        entityBuilder.property("name", PropertyType.String).id(3, 5586587305568431905L);
        entityBuilder.property("horizontalStraightDistance", PropertyType.Double).id(4, 5242811175850844951L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("horizontalCurveDistance", PropertyType.Double).id(5, 1262764381223573695L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("spatialStraightDistance", PropertyType.Double).id(6, 5715453603286787683L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("heightDifference", PropertyType.Double).id(7, 187678923893922184L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("azimuth", PropertyType.Double).id(22, 6903638582117983383L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("curvature", PropertyType.Double).id(23, 8673972408765120343L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("startPointId", PropertyType.Long).id(8, 7108494392426655923L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("startPointUUID", PropertyType.String).id(9, 4514573718184542811L);
        entityBuilder.property("endPointId", PropertyType.Long).id(10, 5130964616612214282L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("endPointUUID", PropertyType.String).id(11, 1607736882163150355L);
        entityBuilder.property("totalPoints", PropertyType.Int).id(12, 5094128818232273679L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("stakeoutStatus", PropertyType.Int).id(13, 8282106326669864332L);
        entityBuilder.property("measurementType", PropertyType.Int).id(24, 3016311900325629047L);
        entityBuilder.property("createTime", PropertyType.Long).id(19, 3129238159965243116L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("updateTime", PropertyType.Long).id(20, 9012881455566504164L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("projectId", "ProjectEntity", "project", PropertyType.Relation).id(21, 6885546523433855652L).flags(PropertyFlags.NOT_NULL | PropertyFlags.VIRTUAL | PropertyFlags.INDEXED | PropertyFlags.INDEX_PARTIAL_SKIP_ZERO).indexId(20, 8647817675263437770L);
        entityBuilder.entityDone();
    }

    /**
     * Points of an AB curve measurement (entity id 18), carrying both a Char pointType and a
     * sequence number. From sequenceNumber on, most ids sit one above those of
     * ABStraightLineMeasurementPointEntity, for example geoidFilePath 55 against 54. The relation
     * uses index id 21.
     */
    private static void buildEntityABCurveMeasurementPointEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("ABCurveMeasurementPointEntity");
        entityBuilder.id(18, 8499650697830865682L).lastPropertyId(55, 5103669186238002884L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long).id(1, 3568225518277127330L).flags(PropertyFlags.ID);
        entityBuilder.property("uuid", PropertyType.String).id(2, 4886964967226926786L);
        entityBuilder.property("pointType", PropertyType.Char).id(3, 7552434974917930078L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("sequenceNumber", PropertyType.Int).id(4, 9218501443413026483L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("name", PropertyType.String).id(5, 2575529465775508682L);
        entityBuilder.property("antennaHeight", PropertyType.Double).id(6, 1632701803474439935L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("elevationType", PropertyType.Int).id(53, 4612162954439370114L);
        entityBuilder.property("coordinateSystemId", PropertyType.Long).id(7, 3477344268087154957L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("coordinateSystemUUID", PropertyType.String).id(8, 6103647449423941231L);
        entityBuilder.property("coordinateSystemName", PropertyType.String).id(9, 3566599773620955964L);
        entityBuilder.property("coordinateType", PropertyType.Int).id(10, 6529528959304664108L);
        entityBuilder.property("coordinateDisplayFormat", PropertyType.Int).id(12, 2069475420643268946L);
        entityBuilder.property("projectionType", PropertyType.Int).id(11, 6429574579498041170L);
        entityBuilder.property("isZoneVisible", PropertyType.Bool).id(13, 5613690142626858365L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("geoidFilePath", PropertyType.String).id(55, 5103669186238002884L);
        entityBuilder.property("originalGeodeticLatitude", PropertyType.Double).id(14, 2593870693482911571L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("originalGeodeticLongitude", PropertyType.Double).id(15, 7925067010865082887L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("originalGeodeticHeight", PropertyType.Double).id(16, 8733762040193437002L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("currentGeodeticLatitude", PropertyType.Double).id(37, 2087820317324660515L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("currentGeodeticLongitude", PropertyType.Double).id(38, 4202602530671326044L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("currentGeodeticHeight", PropertyType.Double).id(39, 4831938319860488659L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetGeodeticLatitude", PropertyType.Double).id(40, 2128814073364407669L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetGeodeticLongitude", PropertyType.Double).id(41, 1818489495742644562L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetGeodeticHeight", PropertyType.Double).id(42, 1491415457365078843L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetCartesianX", PropertyType.Double).id(43, 7099383410471577237L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetCartesianY", PropertyType.Double).id(44, 9205709812509470713L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetCartesianZ", PropertyType.Double).id(45, 2817204727921789064L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedNorthing", PropertyType.Double).id(46, 1106131484015694744L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedEasting", PropertyType.Double).id(47, 8275142896893454792L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedHeight", PropertyType.Double).id(48, 7344090105425665263L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedZone", PropertyType.Int).id(49, 9162199932256304179L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedLatitudeBand", PropertyType.Char).id(50, 7388934157723813613L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedMgrsGridSquare", PropertyType.String).id(51, 562302913998652514L);
        entityBuilder.property("targetProjectedHemisphere", PropertyType.Char).id(52, 7656982093669209287L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("gnssData", PropertyType.String).id(54, 4041636169599942279L);
        entityBuilder.property("createTime", PropertyType.Long).id(34, 6129937547195423451L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("updateTime", PropertyType.Long).id(35, 2524352155816508392L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("measurementId", "ABCurveMeasurementEntity", "measurement", PropertyType.Relation).id(36, 3942524174376805537L).flags(PropertyFlags.NOT_NULL | PropertyFlags.VIRTUAL | PropertyFlags.INDEXED | PropertyFlags.INDEX_PARTIAL_SKIP_ZERO).indexId(21, 7536362495636708299L);
        entityBuilder.entityDone();
    }

    /**
     * Water-outlet pile measurement (entity id 19); the distances between piles are kept in one
     * String property rather than numeric columns. Ids 11 to 15 are unused, measurementType at 19
     * is the highest, and the project relation uses index id 22.
     */
    private static void buildEntityWaterOutletPileMeasurementEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("WaterOutletPileMeasurementEntity");
        entityBuilder.id(19, 5677837059451428396L).lastPropertyId(19, 1885235571990455495L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long).id(1, 8972643488982769017L).flags(PropertyFlags.ID);
        entityBuilder.property("uuid", PropertyType.String).id(2, 7417763365155101714L);
        entityBuilder.property("name", PropertyType.String).id(3, 1948326435043680803L);
        entityBuilder.property("distancesBetweenPiles", PropertyType.String).id(4, 4963905867173042601L);
        entityBuilder.property("startPointId", PropertyType.Long).id(5, 3208824036291269581L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("startPointUUID", PropertyType.String).id(6, 4194761490088649157L);
        entityBuilder.property("endPointId", PropertyType.Long).id(7, 9183528069026796039L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("endPointUUID", PropertyType.String).id(8, 6326983524268036886L);
        entityBuilder.property("totalPoints", PropertyType.Int).id(9, 4153433859696767297L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("stakeoutStatus", PropertyType.Int).id(10, 1413897557091861321L);
        entityBuilder.property("measurementType", PropertyType.Int).id(19, 1885235571990455495L);
        entityBuilder.property("createTime", PropertyType.Long).id(16, 3836717609734366709L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("updateTime", PropertyType.Long).id(17, 8010901979851220932L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("projectId", "ProjectEntity", "project", PropertyType.Relation).id(18, 7756179487911633684L).flags(PropertyFlags.NOT_NULL | PropertyFlags.VIRTUAL | PropertyFlags.INDEXED | PropertyFlags.INDEX_PARTIAL_SKIP_ZERO).indexId(22, 7603514044195598808L);
        entityBuilder.entityDone();
    }

    /**
     * Entity id 20 holds only an id and a nullable String measurementNumPointUUID, with no
     * relation or index.
     */
    private static void buildEntityDeviceLocationEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("DeviceLocationEntity");
        entityBuilder.id(20, 3202914621354474721L).lastPropertyId(2, 8710917259113026435L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long).id(1, 2360502767623729641L).flags(PropertyFlags.ID);
        entityBuilder.property("measurementNumPointUUID", PropertyType.String).id(2, 8710917259113026435L);
        entityBuilder.entityDone();
    }

    /**
     * Points of a water-outlet pile measurement (entity id 21), adding a nullable stakeoutStatus
     * (id 36) to the point fields; geoidFilePath at 55 is the highest, and the relation to
     * WaterOutletPileMeasurementEntity uses index id 23.
     */
    private static void buildEntityWaterOutletPileMeasurementPointEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("WaterOutletPileMeasurementPointEntity");
        entityBuilder.id(21, 368677037461143350L).lastPropertyId(55, 4710252822708076522L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long).id(1, 7979024227361180351L).flags(PropertyFlags.ID);
        entityBuilder.property("uuid", PropertyType.String).id(2, 6633287380595258497L);
        entityBuilder.property("sequenceNumber", PropertyType.Int).id(3, 5594145678621201655L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("name", PropertyType.String).id(4, 4300211161139411707L);
        entityBuilder.property("antennaHeight", PropertyType.Double).id(5, 1789088729612011004L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("elevationType", PropertyType.Int).id(53, 3007228359938572648L);
        entityBuilder.property("coordinateSystemId", PropertyType.Long).id(6, 1101653732164515032L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("coordinateSystemUUID", PropertyType.String).id(7, 8334829514844634029L);
        entityBuilder.property("coordinateSystemName", PropertyType.String).id(8, 3494320371211489315L);
        entityBuilder.property("coordinateType", PropertyType.Int).id(9, 6172024807957344484L);
        entityBuilder.property("coordinateDisplayFormat", PropertyType.Int).id(11, 2042327135875741360L);
        entityBuilder.property("projectionType", PropertyType.Int).id(10, 2355540903785887615L);
        entityBuilder.property("isZoneVisible", PropertyType.Bool).id(12, 5807701851808603822L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("geoidFilePath", PropertyType.String).id(55, 4710252822708076522L);
        entityBuilder.property("originalGeodeticLatitude", PropertyType.Double).id(13, 1572006265002181723L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("originalGeodeticLongitude", PropertyType.Double).id(14, 4197569890938419099L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("originalGeodeticHeight", PropertyType.Double).id(15, 4951360869703532068L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("currentGeodeticLatitude", PropertyType.Double).id(37, 5791940320745121114L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("currentGeodeticLongitude", PropertyType.Double).id(38, 4189229614081423911L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("currentGeodeticHeight", PropertyType.Double).id(39, 8867487826006208931L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetGeodeticLatitude", PropertyType.Double).id(40, 6884588852400313169L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetGeodeticLongitude", PropertyType.Double).id(41, 4309903305503045542L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetGeodeticHeight", PropertyType.Double).id(42, 3562025702512828053L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetCartesianX", PropertyType.Double).id(43, 3752466901885048612L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetCartesianY", PropertyType.Double).id(44, 2621589928549646112L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetCartesianZ", PropertyType.Double).id(45, 7851681285330576853L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedNorthing", PropertyType.Double).id(46, 6650923359256189253L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedEasting", PropertyType.Double).id(47, 3276138139552470735L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedHeight", PropertyType.Double).id(48, 8103189714917772040L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedZone", PropertyType.Int).id(49, 6384043251798376152L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedLatitudeBand", PropertyType.Char).id(50, 7689842312960451074L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedMgrsGridSquare", PropertyType.String).id(51, 1886106311945278529L);
        entityBuilder.property("targetProjectedHemisphere", PropertyType.Char).id(52, 7380835303340211914L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("stakeoutStatus", PropertyType.Int).id(36, 6669567783563203626L);
        entityBuilder.property("gnssData", PropertyType.String).id(54, 4364386528431783840L);
        entityBuilder.property("createTime", PropertyType.Long).id(33, 2264428580505697026L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("updateTime", PropertyType.Long).id(34, 7061371375846007640L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("measurementId", "WaterOutletPileMeasurementEntity", "measurement", PropertyType.Relation).id(35, 5255121479863199330L).flags(PropertyFlags.NOT_NULL | PropertyFlags.VIRTUAL | PropertyFlags.INDEXED | PropertyFlags.INDEX_PARTIAL_SKIP_ZERO).indexId(23, 256591927228044764L);
        entityBuilder.entityDone();
    }

    /**
     * Grid measurement (entity id 22): row and column counts and spacing, perimeter and area. Its
     * ids run 1 to 19 in listing order with none skipped, so the project relation at 19 equals
     * lastPropertyId; it uses index id 24.
     */
    private static void buildEntityGridMeasurementEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("GridMeasurementEntity");
        entityBuilder.id(22, 2681747030524017613L).lastPropertyId(19, 9084596589478366056L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long).id(1, 1160832719366975950L).flags(PropertyFlags.ID);
        entityBuilder.property("uuid", PropertyType.String).id(2, 2726190049581085762L);
        entityBuilder.property("name", PropertyType.String).id(3, 8795527507856807245L);
        entityBuilder.property("rowCount", PropertyType.Int).id(4, 5138501246964196058L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("columnCount", PropertyType.Int).id(5, 5210456253056668169L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("rowSpacing", PropertyType.Double).id(6, 7754315588827491875L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("columnSpacing", PropertyType.Double).id(7, 8069499106110094618L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("perimeter", PropertyType.Double).id(8, 4837909535102940540L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("area", PropertyType.Double).id(9, 5636536972318759794L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("startPointId", PropertyType.Long).id(10, 5046344830048760139L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("startPointUUID", PropertyType.String).id(11, 8655374776087383841L);
        entityBuilder.property("endPointId", PropertyType.Long).id(12, 659442084581061197L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("endPointUUID", PropertyType.String).id(13, 8298068944673525190L);
        entityBuilder.property("totalPoints", PropertyType.Int).id(14, 8526479519475218632L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("stakeoutStatus", PropertyType.Int).id(15, 8255212629992511281L);
        entityBuilder.property("measurementType", PropertyType.Int).id(16, 6044514884501448029L);
        entityBuilder.property("createTime", PropertyType.Long).id(17, 2482358972335722602L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("updateTime", PropertyType.Long).id(18, 1539033245134961748L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("projectId", "ProjectEntity", "project", PropertyType.Relation).id(19, 9084596589478366056L).flags(PropertyFlags.NOT_NULL | PropertyFlags.VIRTUAL | PropertyFlags.INDEXED | PropertyFlags.INDEX_PARTIAL_SKIP_ZERO).indexId(24, 7566547608888538703L);
        entityBuilder.entityDone();
    }

    /**
     * Points of a grid measurement (entity id 23), with row and column positions; ids 1 to 41
     * follow listing order and end at the relation to GridMeasurementEntity, index id 25.
     */
    private static void buildEntityGridMeasurementPointEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("GridMeasurementPointEntity");
        entityBuilder.id(23, 8660241676442009846L).lastPropertyId(41, 4212395051566668228L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long).id(1, 8943282746135029662L).flags(PropertyFlags.ID);
        entityBuilder.property("uuid", PropertyType.String).id(2, 5249191018431691253L);
        entityBuilder.property("pointType", PropertyType.Int).id(3, 8167380627804900232L);
        entityBuilder.property("sequenceNumber", PropertyType.Int).id(4, 2153709799472470378L).flags(PropertyFlags.NOT_NULL);
        // rowIndex and columnIndex are NOT_NULL ints with no index, so a lookup by grid cell has
        // no index to use.
        entityBuilder.property("rowIndex", PropertyType.Int).id(5, 2755808571447055671L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("columnIndex", PropertyType.Int).id(6, 1828020973230174452L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("name", PropertyType.String).id(7, 8140841034295754760L);
        entityBuilder.property("antennaHeight", PropertyType.Double).id(8, 1063579091848048099L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("elevationType", PropertyType.Int).id(9, 1609896896862021953L);
        entityBuilder.property("coordinateSystemId", PropertyType.Long).id(10, 6769195591531418102L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("coordinateSystemUUID", PropertyType.String).id(11, 1101127284888310702L);
        entityBuilder.property("coordinateSystemName", PropertyType.String).id(12, 4646616032466380059L);
        entityBuilder.property("coordinateType", PropertyType.Int).id(13, 3095343508173514663L);
        entityBuilder.property("coordinateDisplayFormat", PropertyType.Int).id(14, 6049839979485055088L);
        entityBuilder.property("projectionType", PropertyType.Int).id(15, 6286000565822591607L);
        entityBuilder.property("isZoneVisible", PropertyType.Bool).id(16, 601888645413861240L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("geoidFilePath", PropertyType.String).id(17, 3370857792555028977L);
        entityBuilder.property("originalGeodeticLatitude", PropertyType.Double).id(18, 2162435933359323946L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("originalGeodeticLongitude", PropertyType.Double).id(19, 1874726040591403924L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("originalGeodeticHeight", PropertyType.Double).id(20, 3225124678388851L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("currentGeodeticLatitude", PropertyType.Double).id(21, 3319125368671086447L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("currentGeodeticLongitude", PropertyType.Double).id(22, 1662531399522636305L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("currentGeodeticHeight", PropertyType.Double).id(23, 175678107720015168L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetGeodeticLatitude", PropertyType.Double).id(24, 4297291769940014784L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetGeodeticLongitude", PropertyType.Double).id(25, 6519392468191619241L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetGeodeticHeight", PropertyType.Double).id(26, 676683416985341189L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetCartesianX", PropertyType.Double).id(27, 7375942275410930280L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetCartesianY", PropertyType.Double).id(28, 3249291561841634087L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetCartesianZ", PropertyType.Double).id(29, 3278727448426169291L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedNorthing", PropertyType.Double).id(30, 3565101312644685916L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedEasting", PropertyType.Double).id(31, 1456283277183729217L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedHeight", PropertyType.Double).id(32, 7729494369971992648L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedZone", PropertyType.Int).id(33, 4942446108122825995L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedLatitudeBand", PropertyType.Char).id(34, 7462987552915285497L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedMgrsGridSquare", PropertyType.String).id(35, 1572283849330632519L);
        entityBuilder.property("targetProjectedHemisphere", PropertyType.Char).id(36, 6288223869735528991L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("stakeoutStatus", PropertyType.Int).id(37, 4227258484459148005L);
        entityBuilder.property("gnssData", PropertyType.String).id(38, 477986058443415344L);
        entityBuilder.property("createTime", PropertyType.Long).id(39, 3767313148303113903L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("updateTime", PropertyType.Long).id(40, 8479419315414284575L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("measurementId", "GridMeasurementEntity", "measurement", PropertyType.Relation).id(41, 4212395051566668228L).flags(PropertyFlags.NOT_NULL | PropertyFlags.VIRTUAL | PropertyFlags.INDEXED | PropertyFlags.INDEX_PARTIAL_SKIP_ZERO).indexId(25, 829482193337714527L);
        entityBuilder.entityDone();
    }

    /**
     * Device records (entity id 24): name, alias, MAC address and device identifier strings,
     * device type, connection mode and timestamps, with ids 1 to 13 in order. BtDeviceEntity has
     * neither a relation nor an index, so it stands apart from projects.
     */
    private static void buildEntityBtDeviceEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("BtDeviceEntity");
        entityBuilder.id(24, 5122986074377142256L).lastPropertyId(13, 7001294430368614470L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long).id(1, 3430867799550099142L).flags(PropertyFlags.ID);
        entityBuilder.property("uuid", PropertyType.String).id(2, 4756903057085771030L);
        entityBuilder.property("name", PropertyType.String).id(3, 2529000352678711693L);
        entityBuilder.property("alias", PropertyType.String).id(4, 5668608612496566781L);
        entityBuilder.property("macAddress", PropertyType.String).id(5, 3152689685196922555L);
        entityBuilder.property("deviceIMEI", PropertyType.String).id(6, 5926203625646743223L);
        entityBuilder.property("deviceICCID", PropertyType.String).id(7, 3009214257185891817L);
        entityBuilder.property("deviceId", PropertyType.String).id(8, 1106835861143862299L);
        entityBuilder.property("deviceType", PropertyType.Int).id(9, 1388336588200531103L);
        entityBuilder.property("connectionMode", PropertyType.Int).id(10, 4009902262480090694L);
        entityBuilder.property("lastConnectedTime", PropertyType.Long).id(11, 9135331836763913245L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("createTime", PropertyType.Long).id(12, 3250018417992880204L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("updateTime", PropertyType.Long).id(13, 7001294430368614470L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();
    }

    /**
     * Project waypoints (entity id 25) with the point fields plus a description. description takes
     * id 38, the highest, though it is listed fifth; the other ids follow listing order from 1 to
     * 37, and the project relation uses index id 26.
     */
    private static void buildEntityWaypointEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("WaypointEntity");
        entityBuilder.id(25, 5260861714055602860L).lastPropertyId(38, 6760652058172097858L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long).id(1, 729301241863015956L).flags(PropertyFlags.ID);
        entityBuilder.property("uuid", PropertyType.String).id(2, 3015784407396125307L);
        entityBuilder.property("identificationId", PropertyType.Long).id(3, 5223372493021871782L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("name", PropertyType.String).id(4, 8379313621368983651L);
        entityBuilder.property("description", PropertyType.String).id(38, 6760652058172097858L);
        entityBuilder.property("antennaHeight", PropertyType.Double).id(5, 3759082350499919432L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("elevationType", PropertyType.Int).id(6, 8283123809115967579L);
        entityBuilder.property("coordinateSystemId", PropertyType.Long).id(7, 2432106942254826942L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("coordinateSystemUUID", PropertyType.String).id(8, 4079856575466802787L);
        entityBuilder.property("coordinateSystemName", PropertyType.String).id(9, 7809083890565189632L);
        entityBuilder.property("coordinateType", PropertyType.Int).id(10, 8618040443019852088L);
        entityBuilder.property("coordinateDisplayFormat", PropertyType.Int).id(11, 2597002046454709509L);
        entityBuilder.property("projectionType", PropertyType.Int).id(12, 543440727497761539L);
        entityBuilder.property("isZoneVisible", PropertyType.Bool).id(13, 8752365049620420397L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("geoidFilePath", PropertyType.String).id(14, 1825040652917812878L);
        entityBuilder.property("originalGeodeticLatitude", PropertyType.Double).id(15, 2858458817111260560L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("originalGeodeticLongitude", PropertyType.Double).id(16, 2785260136428273742L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("originalGeodeticHeight", PropertyType.Double).id(17, 4157461365760445933L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("currentGeodeticLatitude", PropertyType.Double).id(18, 3483741240951534329L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("currentGeodeticLongitude", PropertyType.Double).id(19, 6630716482168696168L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("currentGeodeticHeight", PropertyType.Double).id(20, 8953603707031387805L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetGeodeticLatitude", PropertyType.Double).id(21, 7032329777895052706L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetGeodeticLongitude", PropertyType.Double).id(22, 7178976575963340611L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetGeodeticHeight", PropertyType.Double).id(23, 7766491804686275122L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetCartesianX", PropertyType.Double).id(24, 8877719391577635952L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetCartesianY", PropertyType.Double).id(25, 3986312533754320906L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetCartesianZ", PropertyType.Double).id(26, 2688005813440337904L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedNorthing", PropertyType.Double).id(27, 4943697546593404767L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedEasting", PropertyType.Double).id(28, 1912964103999078045L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedHeight", PropertyType.Double).id(29, 4389823262068019939L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedZone", PropertyType.Int).id(30, 605467360690802945L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedLatitudeBand", PropertyType.Char).id(31, 2375987487212150215L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedMgrsGridSquare", PropertyType.String).id(32, 94530842724449926L);
        entityBuilder.property("targetProjectedHemisphere", PropertyType.Char).id(33, 4130530900573128440L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("gnssData", PropertyType.String).id(34, 8800754769462495979L);
        entityBuilder.property("createTime", PropertyType.Long).id(35, 8142850866987510473L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("updateTime", PropertyType.Long).id(36, 5061442873958304877L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("projectId", "ProjectEntity", "project", PropertyType.Relation).id(37, 794031657241310862L).flags(PropertyFlags.NOT_NULL | PropertyFlags.VIRTUAL | PropertyFlags.INDEXED | PropertyFlags.INDEX_PARTIAL_SKIP_ZERO).indexId(26, 424576178173463740L);
        entityBuilder.entityDone();
    }

    /**
     * Recorded tracks (entity id 26): times, distance, speeds, paces, heights, ascent, descent and
     * enclosed area. enclosedArea holds id 28, the highest, though it is listed before the point
     * fields; the project relation uses index id 28.
     */
    private static void buildEntityTrackEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("TrackEntity");
        entityBuilder.id(26, 1857794996150338194L).lastPropertyId(28, 8872566703254250015L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long).id(1, 6874015494893997021L).flags(PropertyFlags.ID);
        entityBuilder.property("uuid", PropertyType.String).id(2, 2523496912620539037L);
        // Hash index 27 serves equality lookups by track name; no unique flag is set, so several
        // tracks may share a name.
        entityBuilder.property("name", PropertyType.String).id(3, 1654045823275120646L).flags(PropertyFlags.INDEX_HASH).indexId(27, 7893134351713154884L);
        entityBuilder.property("description", PropertyType.String).id(4, 4056824250905265463L);
        entityBuilder.property("startTime", PropertyType.Long).id(5, 202525689169568462L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("endTime", PropertyType.Long).id(6, 7583579433255635593L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("totalTime", PropertyType.Long).id(7, 4890366787720175089L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("movingTime", PropertyType.Long).id(8, 5476005050655327729L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("stoppedTime", PropertyType.Long).id(9, 1934589446302891862L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("travelDistance", PropertyType.Double).id(10, 8190124132567710456L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("maxSpeed", PropertyType.Double).id(11, 7316525239413107913L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("totalAvgSpeed", PropertyType.Double).id(12, 5426414748620939899L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("movingAvgSpeed", PropertyType.Double).id(13, 2532670046890928060L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("totalAvgPace", PropertyType.Double).id(14, 5236619862981875774L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("movingAvgPace", PropertyType.Double).id(15, 699085805356484359L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("minHeight", PropertyType.Double).id(16, 2402301819628769728L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("maxHeight", PropertyType.Double).id(17, 8782153070207163275L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("totalAscent", PropertyType.Double).id(18, 4900016801984811986L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("totalDescent", PropertyType.Double).id(19, 1654389577752504411L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("enclosedArea", PropertyType.Double).id(28, 8872566703254250015L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("startPointId", PropertyType.Long).id(20, 1537654197232948945L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("startPointUUID", PropertyType.String).id(21, 6578329955162243055L);
        entityBuilder.property("endPointId", PropertyType.Long).id(22, 4862504423429964574L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("endPointUUID", PropertyType.String).id(23, 2103484248309192029L);
        entityBuilder.property("totalPoints", PropertyType.Int).id(24, 1408572727152544638L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("createTime", PropertyType.Long).id(25, 8494313544131498388L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("updateTime", PropertyType.Long).id(26, 6949564747129201708L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("projectId", "ProjectEntity", "project", PropertyType.Relation).id(27, 2751963662818164421L).flags(PropertyFlags.NOT_NULL | PropertyFlags.VIRTUAL | PropertyFlags.INDEXED | PropertyFlags.INDEX_PARTIAL_SKIP_ZERO).indexId(28, 3309302771682064084L);
        entityBuilder.entityDone();
    }

    /**
     * Points of a track (entity id 27, the highest entity id): the point fields with ids 1 to 37
     * in listing order, a hash index on uuid (29) and the relation to TrackEntity (index id 30),
     * which getModel() names as the highest ids.
     */
    private static void buildEntityTrackPointEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("TrackPointEntity");
        entityBuilder.id(27, 7132362647376801110L).lastPropertyId(37, 1139271262535651640L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long).id(1, 7711545264520924013L).flags(PropertyFlags.ID);
        entityBuilder.property("uuid", PropertyType.String).id(2, 3299888597607782786L).flags(PropertyFlags.INDEX_HASH).indexId(29, 9145807671282162510L);
        entityBuilder.property("sequenceNumber", PropertyType.Int).id(3, 9060904270560924192L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("name", PropertyType.String).id(4, 9121523963868510450L);
        entityBuilder.property("antennaHeight", PropertyType.Double).id(5, 6753636885399116514L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("elevationType", PropertyType.Int).id(6, 8604199151773705133L);
        entityBuilder.property("coordinateSystemId", PropertyType.Long).id(7, 5227435561478462584L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("coordinateSystemUUID", PropertyType.String).id(8, 8070937143596084426L);
        entityBuilder.property("coordinateSystemName", PropertyType.String).id(9, 3518579093336696190L);
        entityBuilder.property("coordinateType", PropertyType.Int).id(10, 5540022668402763670L);
        entityBuilder.property("coordinateDisplayFormat", PropertyType.Int).id(11, 6874666032800426707L);
        entityBuilder.property("projectionType", PropertyType.Int).id(12, 5224166884638513968L);
        entityBuilder.property("isZoneVisible", PropertyType.Bool).id(13, 883862779509981934L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("geoidFilePath", PropertyType.String).id(14, 3230646889039926354L);
        entityBuilder.property("originalGeodeticLatitude", PropertyType.Double).id(15, 4842680247746606994L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("originalGeodeticLongitude", PropertyType.Double).id(16, 6648181399605552233L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("originalGeodeticHeight", PropertyType.Double).id(17, 2187574657903023848L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("currentGeodeticLatitude", PropertyType.Double).id(18, 6591382023989382212L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("currentGeodeticLongitude", PropertyType.Double).id(19, 8404736610999321595L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("currentGeodeticHeight", PropertyType.Double).id(20, 8949806307720525395L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetGeodeticLatitude", PropertyType.Double).id(21, 7423817935855462989L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetGeodeticLongitude", PropertyType.Double).id(22, 5092048192733183352L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetGeodeticHeight", PropertyType.Double).id(23, 1676767231340071512L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetCartesianX", PropertyType.Double).id(24, 1125425298417824271L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetCartesianY", PropertyType.Double).id(25, 8645772587860383093L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetCartesianZ", PropertyType.Double).id(26, 4876775479534306227L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedNorthing", PropertyType.Double).id(27, 1417364643244223296L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedEasting", PropertyType.Double).id(28, 4582383049201979750L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedHeight", PropertyType.Double).id(29, 5466453594522158994L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedZone", PropertyType.Int).id(30, 1992912370506063744L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedLatitudeBand", PropertyType.Char).id(31, 4969007265523992608L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("targetProjectedMgrsGridSquare", PropertyType.String).id(32, 5544435777368250417L);
        entityBuilder.property("targetProjectedHemisphere", PropertyType.Char).id(33, 2329315192927049097L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("gnssData", PropertyType.String).id(34, 6966421370773334484L);
        entityBuilder.property("createTime", PropertyType.Long).id(35, 3429702517803093130L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("updateTime", PropertyType.Long).id(36, 2931056613631450980L).flags(PropertyFlags.NOT_NULL);
        // The relation is named track and its id column trackId, unlike the measurement and
        // project relations elsewhere; INDEX_PARTIAL_SKIP_ZERO keeps points with trackId 0 out of
        // index 30.
        entityBuilder.property("trackId", "TrackEntity", "track", PropertyType.Relation).id(37, 1139271262535651640L).flags(PropertyFlags.NOT_NULL | PropertyFlags.VIRTUAL | PropertyFlags.INDEXED | PropertyFlags.INDEX_PARTIAL_SKIP_ZERO).indexId(30, 2154919905062863186L);
        entityBuilder.entityDone();
    }
}
