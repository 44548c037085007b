package com.valledor.terrainmapper

import android.content.Context
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.geotools.android.tri.Triangulation
import com.valledor.geotools.android.tri.TriangulationFactory
import com.valledor.terrainmapper.bean.ContourMode
import com.valledor.terrainmapper.bean.ContourOperation
import com.valledor.terrainmapper.bean.DbState
import com.valledor.terrainmapper.bean.EventAddPoint
import com.valledor.terrainmapper.bean.EventContour
import com.valledor.terrainmapper.bean.MBR
import com.valledor.terrainmapper.bean.SurveyState
import com.valledor.terrainmapper.bean.TerrainEvent
import com.valledor.terrainmapper.bean.TerrainSurveyPoint
import com.valledor.terrainmapper.config.DbConfig
import com.valledor.terrainmapper.helper.DbHelper
import com.valledor.terrainmapper.helper.TerrainMapHelper
import com.valledor.terrainmapper.manager.TerrainTableManager
import com.valledor.terrainmapper.util.TerrainMapUtils
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * A Singleton class responsible for building and managing terrain surveys and models.
 *
 * This class orchestrates the entire process of terrain modeling, from data ingestion to triangulation and contour generation.
 * It is a [LifecycleEventObserver] to automatically manage its lifecycle with an Android application component.
 *
 * ### Usage Pattern:
 * 1.  **Initialize:** Call `getInstance()` with a context and application lifecycle owner.
 * 2.  **Listen:** (Optional) Register a [ContoursChangedListener] to receive contour updates and a [TerrainSurveyListener]
 *     for survey status callbacks.
 * 3.  **Manage Survey:**
 *     - Start a new survey with `createNewSurvey()` or load an existing one with `loadSurvey()`.
 *     - Add points with `addBoundaryPoints()`, `addInternalPoints()`, or `appSurveyPoint()`.
 * 4.  **Cleanup:** Call `destroy()` when the builder is no longer needed to release resources.
 */
class TerrainBuilder (
    private val context: Context,
    private val dbPath: String,
    private val srId: Int,
    private val contourLevels: Int,
) : LifecycleEventObserver {


    /**
     * Represents the tracking status of a distinct survey phase.
     * - `isNotified` allows the UI to know if it has already been informed of the completion of this phase.
     * - `isCompleted` indicates that the points for this phase have been written to the points table.
     */
    data class SurveyPhaseStatus(
        var isNotified: Boolean = false,
        var isCompleted: Boolean = false
    )

    // ================================= Data Members =============================================

    /**
     * A flag to enable or disable logging for debugging purposes. Set to `false` for production builds.
     */
    private val enableLog = true

    /**
     * The primary accessor for all direct database operations. Lazily initialized.
     */
    private val dbHelper: DbHelper by lazy {
        DbHelper(context, dbPath)
    }

    private val terrainTableManager: TerrainTableManager by lazy {
        TerrainTableManager(dbPath)
    }

    /**
     * Built on the same terrainTableManager instance used directly by this class.
     */
    private val terrainMapHelper: TerrainMapHelper by lazy {
        TerrainMapHelper(dbPath, terrainTableManager)
    }

    /**
     * The coroutine scope for the `TerrainBuilder`, running on the default dispatcher.
     */
    private val scope: CoroutineScope = MiscUtils.createSupervisorScope(
        null, 1, null, Dispatchers.Default,
    )


    /** Mutex to prevent race conditions during database initialization. */
    private val mutex = Mutex()

    /** Job to run a separate coroutine for handling terrain events. */
    private var eventJob: Job? = null

    /** Channel for queueing terrain events to be processed sequentially. */
    private val eventChannel = Channel<TerrainEvent>(Channel.BUFFERED)

    private var refreshTerrainJob: Job? = null

    /** The ID of the terrain currently being managed. */
    private val terrainId = AtomicReference(-1L)
    /** The ID of the job associated with the current terrain. */
    private val jobId = AtomicReference(-1L)
    /** The spatial tolerance for the current survey. */
    private val tolerance = AtomicReference(0.0)

    /** The user-defined target height for cut/fill calculations. */
    var targetHeight: Double = Double.NaN
        private set
    /**
     * Filter state for addPoint; reset whenever a survey is created, loaded or continued.
     */
    private var lastSurveyPointMBR = MBR()
    private var lastSurveyPointHeight: Double = Double.NaN

    /** The listener for contour updates. */
    private var contoursChangedListener: ContoursChangedListener? = null

    /** The listener for survey progress and events. */
    private var terrainSurveyListener: TerrainSurveyListener? = null

    /**
     * Replaced as a whole by processContour on the event job; this class never edits the list in
     * place.
     */
    var contours: List<Triangulation.Contour> = emptyList()
        private set
    var earthVolume: TriangulationFactory.Volume? = null
        private set

    private val dbState = AtomicReference(DbState.NOT_INITIALIZED)
    private val surveyState = AtomicReference(SurveyState.IDLE)
    /**
     * SurveyPhaseStatus holds vars, but every update replaces it through copy() or a new instance,
     * so each swap stays atomic.
     */
    private val boundaryPointCollectionStatus = AtomicReference(SurveyPhaseStatus())
    private val internalPointCollectionStatus = AtomicReference(SurveyPhaseStatus())

    // ================================= Initialize ===============================================
    init {
        // Database setup runs asynchronously, so the constructor returns before the database is
        // ready. addBoundaryPoints, appSurveyPoint and createNewSurvey check dbState and reject
        // calls until it is INITIALIZED.
        initDatabase()
    }

    /**
     * Filters raw survey points before they are queued. A point inside the last box, a square of
     * half-width tolerance, is dropped as a duplicate. A point outside it is kept only if its
     * height is close enough to the last accepted height. With tolerance 0.5 and the box centred
     * on (100, 200), a point at (100.3, 200.2) is dropped, and a point at (101, 200) goes on to
     * the height check.
     */
    private fun addPoint(point: TerrainSurveyPoint): EventAddPoint? {
        val epsg3857X = point.epsg3857X
        val epsg3857Y = point.epsg3857Y
        if (!TerrainMapUtils.isPointWithinMBR(this.lastSurveyPointMBR, epsg3857X, epsg3857Y)) {
            val currentTolerance = tolerance.get()
            // The box is re-centred before the height check, so a point rejected for its height
            // still moves the box and becomes the reference for the next position check.
            lastSurveyPointMBR.apply {
                minX = epsg3857X - currentTolerance
                maxX = epsg3857X + currentTolerance
                minY = epsg3857Y - currentTolerance
                maxY = epsg3857Y + currentTolerance
            }

            val heightDiff = Math.abs(point.height - this.lastSurveyPointHeight)
            val heightDiffThreshold = TerrainMapUtils.calculateDynamicHeightDifferenceThreshold(currentTolerance)

            // With no previous height, heightDiff is NaN and the threshold comparison is false, so
            // the isNaN test is what lets the first point of a survey through.
            if (this.lastSurveyPointHeight.isNaN() || heightDiff <= heightDiffThreshold) {
                lastSurveyPointHeight = point.height
                logI("Add point: $epsg3857X, $epsg3857Y, ${point.height}")
                return EventAddPoint(terrainId.get(), epsg3857X, epsg3857Y, point.height)
            }
            logE("Height diff is too large,\nheight: ${point.height},\nlastHeight: ${this.lastSurveyPointHeight}")
        }
        return null
    }

    /**
     * Runs on the caller's thread. Progress is reported for every input point, dropped ones
     * included, with a zero-based index, so the last call carries index total - 1.
     */
    private fun addPoints(points: List<TerrainSurveyPoint>, currentState: SurveyState): List<EventAddPoint> {
        val eventAddPointList = mutableListOf<EventAddPoint>()
        for ((index, point) in points.withIndex()) {
            val eventAddPoint = addPoint(point)
            if (eventAddPoint != null) {
                eventAddPointList.add(eventAddPoint)
            }
            terrainSurveyListener?.onPointProcessingProgress(index, points.size, currentState)
        }
        return eventAddPointList
    }

    private fun logE(message: String) {
        if (enableLog) {
            Log.e(TAG, message)
        }
    }

    private fun logI(message: String) {
        if (enableLog) {
            Log.i(TAG, message)
        }
    }


    /**
     * Responds to lifecycle events. When the associated owner is destroyed, this method
     * initiates the cleanup process.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            destroy()
            // Clears the singleton so the next getInstance builds a new builder; destroy also does
            // this.
            instance = null
            source.lifecycle.removeObserver(this)
        }
    }


    /**
     * Appends a single survey point to the points table.
     */
    private fun processAddPoint(eventAddPoint: EventAddPoint) {
        terrainTableManager.appendPointZ(
            eventAddPoint.epsg3857X,
            eventAddPoint.epsg3857Y,
            eventAddPoint.height
        )
        // Update state after adding individual points for boundary or internal points
        val state = surveyState.get()
        // The phase to mark is chosen from surveyState when the event job writes the point, not
        // when it was queued.
        val statusRef = when (state) {
            SurveyState.COLLECTING_BOUNDARY_POINTS -> boundaryPointCollectionStatus
            SurveyState.COLLECTING_INTERNAL_POINTS -> internalPointCollectionStatus
            else -> null
        }
        updateSurveyPhaseStatus(statusRef)
    }


    /** Appends a list of points to the points table. */
    private fun processAddPoints(eventAddPoints: List<EventAddPoint>) {
        val epsg3857xArray = DoubleArray(eventAddPoints.size)
        val epsg3857yArray = DoubleArray(eventAddPoints.size)
        val heightArray = DoubleArray(eventAddPoints.size)
        for ((index, point) in eventAddPoints.withIndex()) {
            epsg3857xArray[index] = point.epsg3857X
            epsg3857yArray[index] = point.epsg3857Y
            heightArray[index] = point.height
        }
        terrainTableManager.appendPointsZ(epsg3857xArray, epsg3857yArray, heightArray)

        // Update state after adding batches of points for boundary or internal points
        val state = surveyState.get()
        val statusRef = when (state) {
            SurveyState.COLLECTING_BOUNDARY_POINTS -> boundaryPointCollectionStatus
            SurveyState.COLLECTING_INTERNAL_POINTS -> internalPointCollectionStatus
            else -> null
        }
        updateSurveyPhaseStatus(statusRef)
    }


    private fun updateSurveyPhaseStatus(statusRef: AtomicReference<SurveyPhaseStatus>?) {
        if (statusRef != null) {
            // Any written batch, even an empty one, marks the phase completed.
            val status = statusRef.updateAndGet { status -> status.copy(isCompleted = true) }
            // isNotified limits the completion callback to one call per phase, even when several
            // batches are written.
            if (!status.isNotified && status.isCompleted) {
                // Monitor if points in the channel are fully processed by checking AtomicReference status.
                when (statusRef) {
                    boundaryPointCollectionStatus -> terrainSurveyListener?.onBoundaryPointCollectionCompleted(true)
                    internalPointCollectionStatus -> terrainSurveyListener?.onInternalPointCollectionCompleted(true)
                }
                statusRef.updateAndGet { status -> status.copy(isNotified = true) }
            }
        }
    }

    /**
     * Adds new points to the survey, marking them as "boundary" points.
     *
     * Note: Calculation on point completion is handled separately.
     *
     */
    fun addBoundaryPoints(boundaryPoints: List<TerrainSurveyPoint>) {

        // 1. Check Db state.
        if (dbState.get() != DbState.INITIALIZED) {
            terrainSurveyListener?.onBoundaryPointCollectionCompleted(false, context.getString(R.string.error_db_not_init))
            return
        }

        // 2. Check if survey has been initiated.
        if (surveyState.get() != SurveyState.SURVEY_INITIATED) {
            terrainSurveyListener?.onBoundaryPointCollectionCompleted(false, context.getString(R.string.error_survey_not_init))
            return
        }

        // 3. Check if list is empty.
        if (boundaryPoints.isEmpty()) {
            terrainSurveyListener?.onBoundaryPointCollectionCompleted(false, context.getString(R.string.error_empty_points))
            return
        }

        // Reset before queueing, so finishBoundaryPoints sees isCompleted false until the event
        // job has written this batch.
        boundaryPointCollectionStatus.set(SurveyPhaseStatus())
        val currentState = SurveyState.COLLECTING_BOUNDARY_POINTS
        // If every point is filtered out, an empty batch is still queued and still marks the phase
        // completed once written.
        val eventAddPoints = addPoints(boundaryPoints, currentState)

        // The write happens later on the event job; the state is set first, so that write marks
        // this phase.
        surveyState.set(currentState)
        scope.launch {
            eventChannel.send(TerrainEvent.AddPoints(
                points = eventAddPoints
            ))
        }
    }

    /**
     * Adds new points to the survey, marking them as "internal" points.
     *
     * This is only possible after the boundary collection phase has been successfully completed.
     *
     * Note: Calculation on point completion is handled separately.
     *
     */
    fun addInternalPoints(internalPoints: List<TerrainSurveyPoint>) {
        // 1. Check if boundary points collection status is finished and successful.
        // 2. Check if Survey state is fulfilled.
        if (!boundaryPointCollectionStatus.get().isCompleted || surveyState.get() != SurveyState.BOUNDARY_COLLECTION_COMPLETED) {
            terrainSurveyListener?.onInternalPointCollectionCompleted(false, context.getString(R.string.error_boundary_collection_incomplete))
            return
        }

        // 3. Check if the points list is empty.
        if (internalPoints.isEmpty()) {
        }

        // Reset before queueing, so completeSurvey sees isCompleted false until the event job has
        // written this batch.
        internalPointCollectionStatus.set(SurveyPhaseStatus())

        // State transition: Boundary -> Internal
        val currentState = SurveyState.COLLECTING_INTERNAL_POINTS
        val eventAddPoints = addPoints(internalPoints, currentState)

        surveyState.set(currentState)
        scope.launch {
            eventChannel.send(TerrainEvent.AddPoints(
                points = eventAddPoints
            ))
        }
    }

    /**
     * Adds a single new point during an ongoing, continuous survey.
     *
     * @param point The new survey point.
     */
    fun appSurveyPoint(point: TerrainSurveyPoint) {
        // 1. Check survey state, must be in continuous mode.
        if (dbState.get() != DbState.INITIALIZED) {
            // Rejected calls return silently; unlike the batch methods, no listener is told.
            return
        }

        if (surveyState.get() != SurveyState.CONTINUING_SURVEY) {
            return
        }

        // Points dropped by the duplicate or height filter are not queued.
        val eventAddPoint = addPoint(point) ?: return
        scope.launch {
            eventChannel.send(TerrainEvent.AddPoint(
                point = eventAddPoint
            ))
        }
    }

    /**
     * Initializes the database by opening it and creating the necessary tables.
     */
    fun initDatabase() {
        scope.launch {
            // The mutex serialises concurrent initDatabase calls. Setup is retried only from
            // NOT_INITIALIZED or ERROR, so a call after a successful setup does nothing.
            mutex.withLock {
                if (dbState.get() == DbState.NOT_INITIALIZED || dbState.get() == DbState.ERROR) {
                    try {
                        if (dbHelper.initDatabase()) {
                            val polygonTableCreated = dbHelper.createTerrainPolygonTable(srId)

                            val result = polygonTableCreated && terrainTableManager.openPolygonTable()
                            if (result) {
                                dbState.set(DbState.INITIALIZED)
                                // The event consumer starts only after a successful setup. Events
                                // sent earlier wait in the channel buffer, and send suspends once
                                // that buffer is full.
                                startEventJob()
                            } else {
                                dbState.set(DbState.ERROR)
                            }
                        } else {
                            dbState.set(DbState.ERROR)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        dbState.set(DbState.ERROR)
                    }
                }
            }
        }
    }

    /**
     * Starts a coroutine job to handle terrain events sequentially.
     */
    private fun startEventJob() {
        stopEventJob()

        // The single consumer handles one event at a time, so point writes and contour builds
        // never run concurrently with each other.
        eventJob = scope.launch {
            for (event in eventChannel) {
                if (event is TerrainEvent.Contour) {
                    processContour(event.contour)
                } else if (event is TerrainEvent.AddPoint) {
                    processAddPoint(event.point)
                } else if (event is TerrainEvent.AddPoints) {
                    processAddPoints(event.points)
                }
            }
        }
    }

    /**
     * Stops the event handling job.
     */
    fun stopEventJob() {
        eventJob?.cancel()
        eventJob = null
    }

    /**
     * Processes a contour update. It may either build a new contour or load an existing one
     * based on the `ContourOperation` provided.
     *
     */
    private suspend fun processContour(evtContour: EventContour) {

        // 1. Determine contours based on the operation type.
        contours = if (evtContour.contourLevels.isEmpty()) {
            // With no levels, contours are cleared, but listeners are still notified and the
            // volume is still computed.
            logE("ContourLevels is empty, return emptyList")
            emptyList()
        } else {
            when (evtContour.contourOperation) {
                ContourOperation.LOAD -> {
                    logI("ContourLevels: ${evtContour.contourLevels.contentToString()}, loading contours...")
                    // Loaded contours are always marked Filled, whatever contourMode the event
                    // carries.
                    val getTerrainContours = terrainMapHelper.loadContour(evtContour.terrainId)
                    val returnPolygons = mutableListOf<Triangulation.Contour>()
                    for (polygon in getTerrainContours) {
                        polygon.type = Triangulation.ContourType.Filled
                        returnPolygons.add(polygon)
                    }
                    returnPolygons
                }
                ContourOperation.BUILD -> {
                    logI("ContourLevels: ${evtContour.contourLevels.contentToString()}, building contours...")
                    terrainMapHelper.buildContour(
                        evtContour.terrainId,
                        evtContour.contourMode,
                        evtContour.contourLevels
                    )
                }
            }
        }

        // Called from the event job's coroutine on Dispatchers.Default, not on the main thread.
        contoursChangedListener?.onChanged(contours)

        // 2. Calculate terrain volume.
        earthVolume = terrainMapHelper.getTerrainVolume(evtContour.terrainId, targetHeight)

        // 3. Notify listener about the volume calculation.
        val earthVolume = earthVolume
        if (earthVolume != null) {
            // success is false whenever no target height was set, even though a volume was
            // computed.
            terrainSurveyListener?.onTerrainVolumeComputed(!targetHeight.isNaN(), earthVolume)
            // A volume pass with no target adopts the balanced altitude as target, which queues a
            // second BUILD refresh. That pass sees a non-NaN target, so this happens at most once
            // per reset. For example, a NaN target and a balanced altitude of 12.4 give a second
            // contour build at 12.4, even when the first pass was a LOAD.
            if (targetHeight.isNaN() && !earthVolume.balancedAltitude.isNaN()) {
                setTargetHeight(earthVolume.balancedAltitude)
            }
        } else {
            terrainSurveyListener?.onTerrainVolumeComputed(false, null, context.getString(R.string.error_volume_calc_failed))
        }
    }

    /**
     * Queues a contour refresh for the given terrain.
     */
    fun refreshTerrain(
        terrainId: Long,
        contourMode: ContourMode = ContourMode.MODE_FILLED,
        contourOperation: ContourOperation = ContourOperation.BUILD
    ) {
        scope.launch {
            // Contour levels are computed inside the launched coroutine, so they use targetHeight
            // as it is when the coroutine runs.
            eventChannel.send(TerrainEvent.Contour(
                contour = EventContour(
                    terrainId = terrainId,
                    contourMode = contourMode,
                    contourLevels = terrainMapHelper.buildContourLevels(terrainId, targetHeight, contourLevels),
                    contourOperation = contourOperation,
                )
            ))
        }
    }

    /**
     * Sets the target height for calculating cut and fill volumes.
     * If the height has changed, it triggers a rebuild of the contours.
     *
     */
    fun setTargetHeight(
        height: Double,
        contourOperation: ContourOperation = ContourOperation.BUILD
    ) {
        // Target height is the baseline for cut/fill calculations. Changing it requires a contour update.
        if (targetHeight == height) {
            logE("Target height is same")
            return
        }

        // Kotlin compares these Doubles by IEEE rules, so NaN never equals NaN, and setting NaN
        // always reaches this point and refreshes.
        targetHeight = height
        // terrainId stays -1 until a survey is created or loaded, so no refresh is queued before
        // then; the new height is still kept for the next refresh.
        if (terrainId.get() > 0) {
            refreshTerrain(terrainId.get(), contourOperation = contourOperation)
        }
    }

    /**
     * Registers a listener to receive updates when the contours are re-calculated.
     */
    fun setContoursChangedListener(listener: ContoursChangedListener) {
        contoursChangedListener = listener
    }

    /**
     * Removes the registered contour listener.
     */
    fun removeContoursChangedListener() {
        contoursChangedListener = null
    }

    /**
     * Registers a listener to receive callbacks about the survey process.
     */
    fun setTerrainSurveyListener(listener: TerrainSurveyListener) {
        terrainSurveyListener = listener
    }

    /**
     * Removes the registered survey listener.
     */
    fun removeTerrainSurveyListener() {
        terrainSurveyListener = null
    }

    /**
     * Finalizes the boundary point collection phase and triggers boundary calculation.
     *
     * This completes the polygonal boundary for the terrain. After this, internal points can be added.
     */
    fun finishBoundaryPoints() {
        // isCompleted is set only after the event job has written a boundary batch, so this call
        // fails if made before the queued points reach the table.
        if (!boundaryPointCollectionStatus.get().isCompleted || surveyState.get() != SurveyState.COLLECTING_BOUNDARY_POINTS) {
            terrainSurveyListener?.onBoundaryPointCollectionCompleted(false, context.getString(R.string.error_not_collecting_boundary))
            return
        }

        surveyState.set(SurveyState.BOUNDARY_COLLECTION_COMPLETED)
        // Builds the boundary polygon synchronously on the caller's thread from the points written
        // so far.
        terrainTableManager.polygonFromPoints(terrainId.get())
    }

    /**
     * Finalizes the entire survey process, including the internal point collection.
     *
     * Triggers a final contour update and volume calculation.
     */
    fun completeSurvey() {
        // 1.Check internalPointCollectionStatus (must be completed successfully) and surveyState (must be COLLECTING_INTERNAL_POINTS)
        if (!internalPointCollectionStatus.get().isCompleted || surveyState.get() != SurveyState.COLLECTING_INTERNAL_POINTS) {
            terrainSurveyListener?.onSurveyCompleted(false, context.getString(R.string.error_not_collecting_internal))
            return
        }

        // 2. Update state to SURVEY_COMPLETED.
        surveyState.set(SurveyState.SURVEY_COMPLETED)

        // 3. Refresh the terrain with the current terrainId, operation type BUILD, and contourMode MODE_FILLED.
        refreshTerrain(terrainId.get())

        // 4. Notify listener that the survey is completed.
        terrainSurveyListener?.onSurveyCompleted(true)
    }

    /**
     * Creates a new survey for a given job.
     *
     * @param jobId The ID of the job.
     * @param tolerance The spatial tolerance for points in the survey.
     * @return The new terrain ID, or -1 on failure.
     */
    fun createNewSurvey(jobId: Long, tolerance: Double): Long {
        // 1. Check if Db has been initialized properly, if not, notify listener of init failure.
        if (dbState.get() != DbState.INITIALIZED) {
            terrainSurveyListener?.onSurveyInitialized(false, context.getString(R.string.error_db_not_init))
            return -1L
        }

        // 2. Create a record in the polygon table in Db.
        val map = mutableMapOf<String, String>()
        map["jobid"] = jobId.toString()
        map["tolerance"] = tolerance.toString()
        // The map entries are passed to insertPolygon as the new polygon's fields. A null or
        // non-positive ID is treated as failure.
        val terrainId = terrainTableManager.insertPolygon(map) ?: -1L
        if (terrainId <= 0L) {
            terrainSurveyListener?.onSurveyInitialized(false, context.getString(R.string.error_insert_polygon_failed))
            return -1L
        }

        // 3. Create a table in Db to store the survey points using the db helper.
        val tableName = TerrainMapUtils.getTableNameSurveyPoints(terrainId)
        val isSurveyPointsTableCreated = dbHelper.createSurveyPointsTable(tableName, srId)

        if (!isSurveyPointsTableCreated) {
            terrainSurveyListener?.onSurveyInitialized(false, context.getString(R.string.error_create_points_table_failed))
            return -1L
        }

        // 4. Open survey points table using terrain table manager.
        val isSurveyPointsTableOpened = terrainTableManager.openPointsTable(tableName)
        if (!isSurveyPointsTableOpened) {
            terrainSurveyListener?.onSurveyInitialized(false, context.getString(R.string.error_open_points_table_failed))
            return -1L
        }

        // 5. Set terrainId, jobId, tolerance, reset targetHeight, lastSurveyPointMBR, lastSurveyPointHeight.
        this.terrainId.set(terrainId)
        this.jobId.set(jobId)
        this.tolerance.set(tolerance)
        this.targetHeight = Double.NaN
        this.lastSurveyPointMBR = MBR()
        // A NaN height lets the first point of the new survey skip the height check.
        this.lastSurveyPointHeight = Double.NaN

        // 6. Set surveyState to SURVEY_INITIATED.
        surveyState.set(SurveyState.SURVEY_INITIATED)

        // 7. Notify listener that the survey is initialized.
        terrainSurveyListener?.onSurveyInitialized(true)

        return terrainId
    }

    /**
     * Loads an existing survey from the database.
     *
     * @param terrainId The ID of the terrain to load.
     * @param targetHeight The target height for cut/fill calculations.
     */
    suspend fun loadSurvey(
        terrainId: Long,
        targetHeight: Double? = null,
    ) = withContext(Dispatchers.IO) {
        // A polygon is accepted only when both its terrainId and its jobId are positive.
        val terrainPolygon =
            terrainMapHelper.getTerrainPolygonByTerrainId(terrainId).takeIf { it.terrainId > 0L && it.jobId > 0L }
                ?: kotlin.run {
                    logE("Terrain polygon not found")
                    return@withContext
                }

        val isSurveyPointsTableOpened =
            terrainTableManager.openPointsTable(TerrainMapUtils.getTableNameSurveyPoints(terrainPolygon.terrainId))
        // An open failure is only logged; a null pointsTable is what aborts the load.
        if (!isSurveyPointsTableOpened) {
            logE("Open points table failed")
        }
        if (terrainTableManager.pointsTable == null) {
            logE("Terrain polygon not found")
            return@withContext
        }

        this@TerrainBuilder.terrainId.set(terrainId)
        this@TerrainBuilder.jobId.set(terrainPolygon.jobId)
        this@TerrainBuilder.tolerance.set(terrainPolygon.tolerance)
        // Cleared before setTargetHeight below, so its equality check cannot skip the refresh when
        // the requested height equals the previous survey's target.
        this@TerrainBuilder.targetHeight = Double.NaN
        this@TerrainBuilder.lastSurveyPointMBR = MBR()
        this@TerrainBuilder.lastSurveyPointHeight = Double.NaN


        // LOADING_SURVEY accepts no new points: appSurveyPoint requires CONTINUING_SURVEY, and the
        // periodic refresh only rebuilds in that state.
        surveyState.set(SurveyState.LOADING_SURVEY)

        if (targetHeight != null) {
            setTargetHeight(targetHeight, contourOperation = ContourOperation.LOAD)
        } else {
            refreshTerrain(terrainId = terrainPolygon.terrainId, contourOperation = ContourOperation.LOAD)
        }
    }

    /**
     * Loads an existing survey from the database and continues it, accepting new points
     * through `appSurveyPoint()`.
     *
     * @param terrainId The ID of the terrain to continue.
     * @param targetHeight The target height for cut/fill calculations.
     */
    suspend fun continueSurvey(
        terrainId: Long,
        targetHeight: Double? = null,
    ) = withContext(Dispatchers.IO) {
        val terrainPolygon =
            terrainMapHelper.getTerrainPolygonByTerrainId(terrainId).takeIf { it.terrainId > 0L && it.jobId > 0L }
                ?: kotlin.run {
                    logE("Terrain polygon not found")
                    return@withContext
                }

        val isSurveyPointsTableOpened =
            terrainTableManager.openPointsTable(TerrainMapUtils.getTableNameSurveyPoints(terrainPolygon.terrainId))
        if (!isSurveyPointsTableOpened) {
            logE("Open points table failed")
        }
        if (terrainTableManager.pointsTable == null) {
            logE("Terrain polygon not found")
            return@withContext
        }

        this@TerrainBuilder.terrainId.set(terrainId)
        this@TerrainBuilder.jobId.set(terrainPolygon.jobId)
        this@TerrainBuilder.tolerance.set(terrainPolygon.tolerance)
        this@TerrainBuilder.targetHeight = Double.NaN
        this@TerrainBuilder.lastSurveyPointMBR = MBR()
        this@TerrainBuilder.lastSurveyPointHeight = Double.NaN


        // This state enables appSurveyPoint and the periodic BUILD refresh.
        surveyState.set(SurveyState.CONTINUING_SURVEY)

        if (targetHeight != null) {
            setTargetHeight(targetHeight, contourOperation = ContourOperation.LOAD)
        } else {
            refreshTerrain(terrainId = terrainPolygon.terrainId, contourOperation = ContourOperation.LOAD)
        }
    }

    /**
     * Starts a repeating job to periodically rebuild the terrain contours while
     * the survey is in the "continuous" phase.
     *
     * @param intervalMillis The time between refreshes, in milliseconds.
     */
    fun startPeriodicTerrainRefresh(intervalMillis: Long) {
        stopPeriodicTerrainRefresh()
        // Launched in its own scope rather than scope, so cancelling scope does not stop it;
        // destroy stops it explicitly.
        refreshTerrainJob = CoroutineScope(Dispatchers.Default).launch {
            while (isActive) {
                val currentSurveyState = surveyState.get()
                if (currentSurveyState == SurveyState.CONTINUING_SURVEY) {
                    // A refresh is queued as soon as the job starts and then once per interval,
                    // each using terrainId as it is at that moment.
                    refreshTerrain(terrainId.get(), contourOperation = ContourOperation.BUILD)
                }
                delay(intervalMillis)
            }
        }
    }

    fun stopPeriodicTerrainRefresh() {
        refreshTerrainJob?.cancel()
        refreshTerrainJob = null
    }

    fun getJobId(): Long {
        return jobId.get()
    }

    fun getTerrainId(): Long {
        return terrainId.get()
    }

    fun getTolerance(): Double {
        return tolerance.get()
    }

    val terrainPolygonGeoJson: String
        get() {
            // Empty string when no GeoJSON is returned for the current terrain, including before
            // any survey is set.
            return terrainTableManager.getGeoJson(terrainId.get()).orEmpty()
        }

    val boundaryPointGeoJson: String
        get() {
           return terrainPolygonGeoJson
        }

    val internalPointGeoJson: String
        get(){
            val internalPointJsonPath = DbConfig.terrainDirectoryPath + "/internal_point_${terrainId.get()}.json"
            val internalPointJson = TerrainMapUtils.readJsonFromFile(internalPointJsonPath)
            // Empty string when the file read returns nothing.
            return internalPointJson.orEmpty()
        }


    /**
     * Finds an existing terrain ID associated with a given coordinate.
     *
     * @param x3857 The X coordinate in EPSG:3857.
     * @param y3857 The Y coordinate in EPSG:3857.
     * @param tolerance The search radius.
     * @return The terrain ID if found, otherwise -1L.
     */
    fun findTerrainFromCoordinate(x3857: Double, y3857: Double, tolerance: Double): Long {
        return terrainTableManager.findTerrainIdFromCoordinate(
            x3857,
            y3857,
            tolerance
        ) ?: -1L
    }

    /**
     * Finds an existing terrain ID associated with a given job ID.
     * @param jobId The ID of the job to find.
     * @return The terrain ID if found, otherwise -1
     */
    fun findTerrainFromJobId(jobId: Long): Long {
        return terrainTableManager.findTerrainIdFromJobId(jobId) ?: -1L
    }

    /**
     * Cleans all data (points, boundary, etc.) for a terrain associated with a specific job ID.
     * @param terrainId The ID of the job whose terrain data should be cleaned.
     * @return `true` if successful, `false` otherwise.
     */
    suspend fun cleanTerrainFromJobId(terrainId: Long): Boolean {
        return terrainMapHelper.cleanTerrainFromJobId(terrainId)
    }

    /**
     * Cleans all data (points, boundary, etc.) for a specific terrain ID.
     * @param terrainId The ID of the terrain to clean.
     * @return `true` if successful, `false` otherwise.
     */
    suspend fun cleanTerrainFromTerrainId(terrainId: Long): Boolean {
        return terrainMapHelper.cleanTerrainFromTerrainId(terrainId)
    }

    /**
     * Releases all resources used by the `TerrainBuilder`, including database connections
     * and coroutine scopes.
     *
     * After calling this method, the `TerrainBuilder` instance should no longer be used.
     * It is automatically called when the application lifecycle owner is destroyed.
     */
    fun destroy() {
        // Jobs are stopped before the tables are disposed, so no queued event writes to a disposed
        // table. The periodic job needs its own stop because it runs outside scope.
        stopPeriodicTerrainRefresh()
        stopEventJob()
        scope.cancel()
        terrainTableManager.disposePolygonTable()
        terrainTableManager.disposePointsTable()
        dbHelper.disconnectAll()
        instance = null
    }

    // --- Listener Interfaces ---

    /** Callback for a unified listener of survey process events. */
    interface TerrainSurveyListener {

        /**
         * Every callback has an empty default body, so implementers override only what they need.
         * Callbacks come from the caller's thread or from background coroutines.
         */
        fun onSurveyInitialized(success: Boolean, message: String? = null) {}
        fun onPointProcessingProgress(index: Int, total: Int, state: SurveyState) {}
        fun onBoundaryPointCollectionCompleted(success: Boolean, message: String? = null) {}
        fun onInternalPointCollectionCompleted(success: Boolean, message: String? = null) {}
        fun onTerrainVolumeComputed(success: Boolean, volume: TriangulationFactory.Volume?, message: String? = null) {}
        fun onSurveyCompleted(success: Boolean, message: String? = null) {}
    }

    /**
     * Callback for when the terrain contours have been recalculated.
     */
    interface ContoursChangedListener {
        /**
         * Called when the contour data has been updated.
         *
         */
        fun onChanged(contours: List<Triangulation.Contour>)
    }

    // ================================= Singleton Instance =======================================
    companion object {

        // =============================== Constants ==========================================
        private const val TAG = "TerrainBuilder"

        // The singleton instance, stored in a WeakReference to prevent memory leaks.
        @Volatile
        private var instance: WeakReference<TerrainBuilder>? = null

        /**
         * Gets the singleton instance of `TerrainBuilder`.
         *
         * This method ties the instance to the lifecycle of the provided `LifecycleOwner`
         * (e.g., an Activity or Fragment), ensuring it is properly destroyed when no longer needed.
         */
        fun getInstance(
            context: Context,
            dbPath: String,
            srId: Int,
            contourLevels: Int,
            lifecycleOwner: LifecycleOwner
        ): TerrainBuilder {
            // Double-checked locking on the volatile weak reference. Once an instance exists,
            // later calls return it and ignore the new dbPath, srId, contourLevels and
            // lifecycleOwner.
            var terrainBuilder = instance?.get()

            if (terrainBuilder == null) {
                synchronized(this) {
                    terrainBuilder = instance?.get()

                    if (terrainBuilder == null) {
                        // The application context is kept so the builder does not hold on to the
                        // caller's Activity or Fragment.
                        val appContext = context.applicationContext

                        terrainBuilder = TerrainBuilder(
                            appContext,
                            dbPath,
                            srId,
                            contourLevels
                        )

                        // Tie the builder's lifecycle to the provided owner.
                        lifecycleOwner.lifecycle.addObserver(terrainBuilder)
                        // Only a weak reference is kept here; when get() returns null, the next
                        // call builds a new instance.
                        instance = WeakReference(terrainBuilder)
                    }
                }
            }
            return terrainBuilder!!
        }
    }
}
