package com.valledor.common.utils

import com.valledor.appmodule.entity.MiscUtils
import com.valledor.common.manager.logManager
import java.util.Collections
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Work area calculator with asynchronous processing and intelligent batching
 *
 * Key optimizations:
 * 1. Asynchronous point collection with background processing
 * 2. Batch point processing to reduce recalculation frequency
 * 3. Asynchronous calculation with coroutine support
 * 4. Delay-based processing to avoid immediate recalculation
 */
@Suppress("unused")
class WorkAreaCalculator {

    companion object {
        private const val BATCH_SIZE_THRESHOLD = 2
        private const val CALCULATION_INTERVAL_MS = 100L
        private const val COORDINATE_SCALE_FACTOR = 10.0
        private const val DEFAULT_WORK_WIDTH = 3.0
        private const val EPSILON = 1e-9
        private const val GRID_SCALE_FACTOR = 1.5
        private const val INITIAL_GRID_SIZE = 1.0
        private const val MAX_BATCH_SIZE = 500
        private const val MAX_GRID_SIZE = 100.0
        private const val MAX_MATRIX_SIZE = 1000000
        private const val MAX_TRAJECTORY_SIZE = 100000
        private const val MIN_POINT_DISTANCE = 0.5

        private val log by logManager("WorkAreaCalculator")
    }

    // Immutable bounds data class
    data class Bounds(
        val xmin: Double = Double.POSITIVE_INFINITY,
        val xmax: Double = Double.NEGATIVE_INFINITY,
        val ymin: Double = Double.POSITIVE_INFINITY,
        val ymax: Double = Double.NEGATIVE_INFINITY
    ) {
        /**
         * Returns a new instance; the infinite defaults let the first point set all four limits.
         */
        fun updateWith(x: Double, y: Double) = Bounds(
            xmin = min(this.xmin, x), xmax = max(this.xmax, x),
            ymin = min(this.ymin, y), ymax = max(this.ymax, y)
        )

        /**
         * Requires a non-zero extent on both axes. The default Bounds, with infinite limits, is
         * never valid, so a calculation before any bounds update fails.
         */
        fun isValid() = xmin.isFinite() && xmax.isFinite() &&
                ymin.isFinite() && ymax.isFinite() &&
                this.xmin < this.xmax && this.ymin < this.ymax

        override fun toString() = "Bounds(xmin=$xmin, xmax=$xmax, ymin=$ymin, ymax=$ymax)"
    }

    // Data structures
    private val trajectoryPointList = Collections.synchronizedList(mutableListOf<Pair<Double, Double>>())

    // Coordinate matrix for high-performance point processing
    private val pointQueue = ConcurrentLinkedQueue<Pair<Double, Double>>()    // Thread-safe point queue for asynchronous processing
    private val matrix = ConcurrentHashMap<Pair<Int, Int>, Int>()

    // Concurrency management
    private val isCalculating = AtomicBoolean(false)
    private val needsRecalculation = AtomicBoolean(false)
    private val isRemovingPoints = AtomicBoolean(false)

    // Asynchronous processing state
    private val pointQueueSize = AtomicInteger(0)

    // Configuration
    @Volatile
    private var workWidth: Double = 30.0 // decimeters

    // Cached results
    private val effectAreaRef = AtomicReference(0.0)
    private val repeatedAreaRef = AtomicReference(0.0)
    private val boundsRef = AtomicReference(Bounds())

    // Coroutine management
    private val calculationScope = MiscUtils.createSupervisorScope(null, 1, null, Dispatchers.Default)
    private val matrixMutex = Mutex()

    // Smart calculation control
    @Volatile
    private var lastCalculationCompletedTime = 0L

    private val backgroundProcessor: Job

    @Volatile
    private var calculationJob: Job? = null

    @Volatile
    private var calculationFuture = CompletableFuture<Unit>()

    init {
        // Start background queue processor
        backgroundProcessor = calculationScope.launch {
            processPointsBackground()
        }
        log.d("WorkAreaCalculator initialized")
    }

    /**
     * Add point to processing queue with validation
     */
    fun addPoint(x: Double, y: Double) {
        // Validate point
        if (!isValidCoordinate(x, y)) {
            log.w("Invalid coordinates: ($x, $y)")
            return
        }

        // Check distance to last point
        if (!isDistanceValid(x, y)) {
            return
        }

        // Add to processing queue
        if (trajectoryPointList.size >= MAX_TRAJECTORY_SIZE && isRemovingPoints.compareAndSet(false, true)) { // Max trajectory size limit
            log.w("Trajectory size limit reached: ${trajectoryPointList.size}, removing oldest points")
            calculationScope.launch {
                try {
                    removeOldestPoints()
                } finally {
                    isRemovingPoints.set(false)
                }
            }
        }
        // Stored in decimeters; callers pass meters, and isDistanceValid divides stored values by
        // 10 to compare in meters.
        val xm = x * COORDINATE_SCALE_FACTOR
        val ym = y * COORDINATE_SCALE_FACTOR
        pointQueue.offer(xm to ym)
        pointQueueSize.incrementAndGet()
        log.v("Point added to queue: ($x, $y) -> ($xm, $ym)")
    }

    /**
     * Remove oldest points to maintain memory limit
     */
    private fun removeOldestPoints() {
        // Example: 100,000 points remove 25,000.
        val removeCount = trajectoryPointList.size / 4 // Remove 25%

        repeat(removeCount) {
            if (trajectoryPointList.isNotEmpty()) {
                trajectoryPointList.removeAt(0)
            }
        }

        needsRecalculation.set(true)
        log.d("Removed $removeCount oldest points, remaining: ${trajectoryPointList.size}")
    }

    /**
     * Background point processor with intelligent batching
     */
    private suspend fun processPointsBackground() {
        log.d("Background processor started")
        while (currentCoroutineContext().isActive) {
            try {
                val queueSize = pointQueueSize.get()
                val currentTime = System.currentTimeMillis()
                val timeSinceLastCalc = currentTime - lastCalculationCompletedTime

                // Process when enough points are queued or the last calculation is old enough
                val shouldProcess = queueSize >= BATCH_SIZE_THRESHOLD ||
                        (queueSize > 0 && timeSinceLastCalc >= CALCULATION_INTERVAL_MS)

                if (shouldProcess) {
                    processQueueBatch()
                } else {
                    // Runs a calculation that was skipped while another ran or was throttled
                    if (needsRecalculation.get() && !isCalculating.get() &&
                        currentTime - lastCalculationCompletedTime >= 50 && trajectoryPointList.size >= 2
                    ) {
                        updateBounds()
                        triggerCalculationIfNeeded()
                    }
                    delay(10)
                }
            } catch (e: CancellationException) {
                log.d("Background processor cancelled")
                throw e
            } catch (e: Exception) {
                log.e("Error in background processor", e)
                delay(100)
            }
        }
        log.d("Background processor stopped")
    }

    /**
     * Process a batch of points from the queue
     */
    private fun processQueueBatch() {
        val batch = mutableListOf<Pair<Double, Double>>()
        var processedCount = 0

        // Collect points from queue
        while (pointQueue.isNotEmpty() && processedCount < MAX_BATCH_SIZE) { // Max batch size
            pointQueue.poll()?.let {
                batch.add(it)
                processedCount++
            }
        }

        // Decremented by the number actually polled, so pointQueueSize keeps matching the queue
        // even when the loop stops early.
        pointQueueSize.addAndGet(-processedCount)

        if (batch.isEmpty()) return

        log.d("Batch processing ${batch.size} points, queue remaining: ${pointQueueSize.get()}")

        // Add points to trajectory list
        trajectoryPointList.addAll(batch)

        needsRecalculation.set(true)


        // Ensure we have enough points for calculation
        if (trajectoryPointList.size >= 2) {
            // Update bounds immediately
            updateBounds()

            // Trigger calculation
            triggerCalculationIfNeeded()
        } else {
            log.v("Insufficient trajectory points for calculation: ${trajectoryPointList.size}")
        }
    }

    /**
     * Smart calculation trigger with frequency control
     */
    private fun triggerCalculationIfNeeded() {
        val currentTime = System.currentTimeMillis()

        // Prevent too frequent calculations
        if (currentTime - lastCalculationCompletedTime < 50) {
            log.v("Calculation skipped: too frequent (${currentTime - lastCalculationCompletedTime}ms)")
            return
        }

        if (needsRecalculation.get() && trajectoryPointList.size >= 2) {
            calculateAreaAsync()
        }
    }

    /**
     * Asynchronous area calculation
     */
    private fun calculateAreaAsync() {
        // Only one calculation runs at a time; a request made while one is running is skipped and
        // the background processor runs it once the flag is clear.
        // isCalculating is released in finally even when the calculation fails.
        if (!isCalculating.compareAndSet(false, true)) {
            log.v("Area calculation already in progress, skipping")
            return
        }

        // Create a new CompletableFuture for this calculation
        val future = CompletableFuture<Unit>()
        calculationFuture = future
        log.d("Starting area calculation for ${trajectoryPointList.size} trajectory points")
        calculationJob = calculationScope.launch {
            try {
                // Cleared before the calculation starts, so points arriving while it runs set the
                // flag again and are not lost.
                needsRecalculation.set(false)

                // Execute calculation with mutex protection
                matrixMutex.withLock {
                    calculateArea()
                }

                // Complete the future successfully
                future.complete(Unit)
                // Updated only on success, so after a failure the 50 ms throttle and the 100 ms
                // idle trigger still measure from the last successful run.
                lastCalculationCompletedTime = System.currentTimeMillis()

                log.d("Area calculation completed successfully")

            } catch (e: Exception) {
                log.e("Area calculation failed", e)
                future.completeExceptionally(e)
            } finally {
                isCalculating.set(false)
            }
        }
    }

    /**
     * Area calculation: rasterizes the work rectangle of every trajectory segment onto a grid
     * (in decimeters) and counts cells covered at least once (effective) and more than once (repeated).
     * The grid is coarsened while the matrix would exceed the cell limit.
     */
    private suspend fun calculateArea() {
        val startTime = System.currentTimeMillis()

        // Early validation with snapshot
        val trajectorySnapshot = trajectoryPointList.toList()

        if (trajectorySnapshot.size < 2) {
            throw IllegalStateException("Insufficient trajectory points: ${trajectorySnapshot.size}")
        }

        val bounds = boundsRef.get()
        if (!bounds.isValid()) {
            throw IllegalStateException("Invalid bounds: $bounds")
        }

        // Calculate grid parameters (using decimeters as unit)
        var gridSize = INITIAL_GRID_SIZE // initial 1 dm resolution

        val maxCells = 1_000_000L // 1M cells max
        var sizeX: Int
        var sizeY: Int
        var totalCells: Long
        // Coarsens the grid by 1.5x until the matrix fits in 1M cells. Example: bounds of 2000 x
        // 1000 dm give 2,000,000 cells at 1 dm, but 1333 x 666 = 887,778 cells at 1.5 dm, so the
        // loop stops there. It also stops once gridSize reaches 100 dm, and the check below then
        // rejects a matrix still over the limit.
        do {
            // toInt truncates, so a partial cell at the far edge is dropped; processRectangle
            // clamps indices to sizeX - 1 and sizeY - 1 to match.
            sizeX = ((bounds.xmax - bounds.xmin) / gridSize).toInt()
            sizeY = ((bounds.ymax - bounds.ymin) / gridSize).toInt()
            totalCells = sizeX.toLong() * sizeY
            if (totalCells > maxCells) {
                gridSize *= GRID_SCALE_FACTOR
                log.d("Matrix too large ($totalCells cells), adjusting grid size to ${gridSize}dm")
            }
        } while (totalCells > maxCells && gridSize < MAX_GRID_SIZE)

        if (sizeX <= 0 || sizeY <= 0) {
            throw IllegalStateException("Invalid matrix dimensions: ${sizeX}x${sizeY}")
        }

        if (totalCells > maxCells) {
            throw IllegalStateException("Cannot reduce matrix size below limit. Area too large for calculation.")
        }

        log.d("Using grid size: ${gridSize}dm, matrix dimensions: ${sizeX}x${sizeY} (${totalCells} cells)")

        // Prepare matrix
        matrix.clear()

        // Process trajectory segments in parallel
        val processors = Runtime.getRuntime().availableProcessors()
        // Splits the size - 1 segments into about one task per processor. Example: 101 points on 8
        // processors give chunkSize 12 and tasks starting at 0, 12, ..., 96, the last ending at
        // 100. maxOf keeps the step at least 1 when there are fewer segments than processors,
        // since a step of 0 throws.
        val chunkSize = maxOf(1, (trajectorySnapshot.size - 1) / processors)
        val deferredTasks = mutableListOf<Deferred<Unit>>()

        log.d("Processing ${trajectorySnapshot.size - 1} trajectory segments using $processors threads")

        for (startIdx in 0 until trajectorySnapshot.size - 1 step chunkSize) {
            // endIdx is exclusive and processTrajectoryChunk reads i + 1, so capping at size - 1
            // keeps the final point in range.
            val endIdx = minOf(startIdx + chunkSize, trajectorySnapshot.size - 1)
            val deferred = calculationScope.async(Dispatchers.Default) {
                processTrajectoryChunk(
                    trajectorySnapshot,
                    startIdx,
                    endIdx,
                    bounds,
                    sizeX,
                    sizeY,
                    gridSize
                )
            }
            deferredTasks.add(deferred)
        }

        withContext(NonCancellable) { deferredTasks.awaitAll() }

        // Calculate final areas
        val cellArea = gridSize * gridSize
        // Coordinates are in decimeters, so counts times cellArea give dm². Example: 40 cells at
        // gridSize 1.5 give 40 * 2.25 = 90 dm², which the getters report as 0.9 m².
        val effective = matrix.values.count { it > 0 } * cellArea
        val repeated = matrix.values.count { it > 1 } * cellArea

        val context = currentCoroutineContext()
        synchronized(this) {
            context.ensureActive()
            effectAreaRef.set(effective)
            repeatedAreaRef.set(repeated)
        }

        val calculationTime = System.currentTimeMillis() - startTime
        log.d("Area calculation completed in ${calculationTime}ms - " +
                "Grid: ${gridSize}dm, " +
                "Effective: ${String.format("%.2f", effective / 100.0)}m², " +
                "Repeated: ${String.format("%.2f", repeated / 100.0)}m², " +
                "Coverage: ${matrix.size} cells")
    }

    /**
     * Process a chunk of trajectory points
     */
    private fun processTrajectoryChunk(
        trajectorySnapshot: List<Pair<Double, Double>>,
        startIndex: Int,
        endIndex: Int,
        bounds: Bounds,
        sizeX: Int,
        sizeY: Int,
        gridSize: Double
    ) {
        log.v("Processing trajectory chunk: segments $startIndex to $endIndex")

        for (i in startIndex until endIndex) {
            try {
                val p1 = trajectorySnapshot[i]
                val p2 = trajectorySnapshot[i + 1]

                val rectPoints = generateRectangle(p1.first, p1.second, p2.first, p2.second, workWidth)
                processRectangle(rectPoints, bounds, sizeX, sizeY, gridSize)

            } catch (e: Exception) {
                log.e("Error processing trajectory segment $i", e)
            }
        }
    }

    /**
     * Process rectangle into grid matrix with optimized scanning
     */
    private fun processRectangle(
        rectPoints: List<Pair<Double, Double>>,
        bounds: Bounds,
        sizeX: Int,
        sizeY: Int,
        gridSize: Double
    ) {
        // Convert rectangle coordinates to grid indices
        val gridPoints = rectPoints.map { (x, y) ->
            ((x - bounds.xmin) / gridSize) to ((y - bounds.ymin) / gridSize)
        }

        if (gridPoints.isEmpty()) return

        // Get bounding box
        val minX = gridPoints.minOf { it.first }.toDouble()
        val maxX = gridPoints.maxOf { it.first }.toDouble()
        val minY = gridPoints.minOf { it.second }.toDouble()
        val maxY = gridPoints.maxOf { it.second }.toDouble()

        val startX = max(0, floor(minX).toInt())
        val endX = min(sizeX - 1, floor(maxX).toInt())
        val startY = max(0, floor(minY).toInt())
        val endY = min(sizeY - 1, floor(maxY).toInt())

        // Optimized scanning - check grid cell centers
        for (y in startY..endY) {
            for (x in startX..endX) {
                val centerX = x + 0.5
                val centerY = y + 0.5

                if (pointInPolygon(centerX, centerY, gridPoints)) {
                    // Keys are (row, column). ConcurrentHashMap.compute is atomic per key, so
                    // parallel chunks can increment the same cell without losing counts. Each
                    // segment adds one per covered cell, so a cell covered by two different
                    // segments, neighbours included, counts as repeated.
                    matrix.compute(y to x) { _, count -> (count ?: 0) + 1 }
                }
            }
        }
    }

    /**
     * Generate rectangle polygon for trajectory segment
     */
    private fun generateRectangle(
        x1: Double, y1: Double,
        x2: Double, y2: Double,
        width: Double
    ): List<Pair<Double, Double>> {
        if (width <= 0) {
            log.w("Invalid work width: ${width}dm, returning degenerate rectangle")
            return listOf(x1 to y1, x2 to y2, x2 to y2, x1 to y1)
        }

        // dx and dy offset each end by half the width perpendicular to the segment, and the
        // corners are listed in order around the rectangle. Example: a segment along +x with width
        // 30 dm gives angle 0, dx 0 and dy 15, so the corners lie 15 dm above and below it. Two
        // equal end points give angle 0 and a rectangle of zero length.
        val angle = atan2(y2 - y1, x2 - x1)
        val delta = width / 2.0
        val dx = sin(angle) * delta
        val dy = cos(angle) * delta

        return listOf(
            x1 - dx to y1 + dy,
            x2 - dx to y2 + dy,
            x2 + dx to y2 - dy,
            x1 + dx to y1 - dy
        )
    }

    /**
     * Ray casting algorithm for point-in-polygon test with boundary handling
     */
    private fun pointInPolygon(px: Double, py: Double, polygon: List<Pair<Double, Double>>): Boolean {
        if (polygon.size < 3) return false

        val epsilon = 1e-9// Small epsilon for boundary handling

        var inside = false
        var j = polygon.size - 1

        for (i in polygon.indices) {
            val (xi, yi) = polygon[i]
            val (xj, yj) = polygon[j]

            // Check if point is exactly on edge (boundary case)
            if (isPointOnLineSegment(px, py, xi, yi, xj, yj)) {
                return true // Point on boundary is considered inside
            }

            // Standard ray casting algorithm
            if (((yi > py + epsilon) != (yj > py + epsilon)) &&
                (px < (xj - xi) * (py - yi) / (yj - yi) + xi + epsilon)
            ) {
                inside = !inside
            }
            j = i
        }
        return inside
    }

    /**
     * Check if point is on a line segment (for boundary cases)
     */
    private fun isPointOnLineSegment(
        px: Double, py: Double,
        x1: Double, y1: Double,
        x2: Double, y2: Double
    ): Boolean {
        val epsilon = 1e-9

        // Check if point is collinear with segment
        val cross = (py - y1) * (x2 - x1) - (px - x1) * (y2 - y1)
        if (kotlin.math.abs(cross) > epsilon) return false

        // Check if point is within segment bounds
        val dot = (px - x1) * (x2 - x1) + (py - y1) * (y2 - y1)
        if (dot < -epsilon) return false

        val lenSq = (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)
        return dot <= lenSq + epsilon
    }

    /**
     * Recompute bounds covering the rectangles of all trajectory segments
     */
    private fun updateBounds() {
        if (trajectoryPointList.size < 2) return

        val startTime = System.currentTimeMillis()
        var newBounds = Bounds()

        // Bounds cover the rectangle corners rather than the raw points, so the grid also spans
        // the half width on each side of the track.
        for (i in 0 until trajectoryPointList.size - 1) {
            try {
                val (x1, y1) = trajectoryPointList[i]
                val (x2, y2) = trajectoryPointList[i + 1]
                val rect = generateRectangle(x1, y1, x2, y2, workWidth)
                for ((x, y) in rect) {
                    newBounds = newBounds.updateWith(x, y)
                }
            } catch (e: Exception) {
                log.e("Error updating bounds at index $i", e)
                // Rethrown so the failure reaches the background loop, which logs it and waits 100
                // ms before polling again.
                throw e
            }
        }
        boundsRef.set(newBounds)

        val updateTime = System.currentTimeMillis() - startTime
        log.d("Bounds updated in ${updateTime}ms, segments: ${trajectoryPointList.size - 1}")
    }

    /**
     * Distance check against the last trajectory point (minimum 0.5 m)
     */
    private fun isDistanceValid(x: Double, y: Double): Boolean {
        if (trajectoryPointList.isEmpty()) return true

        val lastPoint = trajectoryPointList.lastOrNull() ?: return true
        // Compares squared distances in meters against 0.5², so points closer than 0.5 m are
        // dropped without a square root. Only points already moved into trajectoryPointList are
        // compared; queued points are not.
        val (lastX, lastY) = lastPoint.first / COORDINATE_SCALE_FACTOR to lastPoint.second / COORDINATE_SCALE_FACTOR
        val distanceTraveled: Double = (y - lastY) * (y - lastY) + (x - lastX) * (x - lastX)
        if (distanceTraveled < MIN_POINT_DISTANCE * MIN_POINT_DISTANCE) {
            log.v("Point too close: distance=${sqrt(distanceTraveled).let { String.format("%.2f", it) }}m < 0.5m")
            return false
        }
        return true
    }

    /**
     * Coordinate validation
     */
    private fun isValidCoordinate(x: Double, y: Double): Boolean {
        return !x.isNaN() && !y.isNaN() && !x.isInfinite() && !x.isNaN() && !y.isInfinite() && !y.isNaN()
    }

    // UI interface methods

    /**
     * Get current effective area (real-time, no calculation needed)
     */
    fun getCurrentEffectiveArea(): Double {
        // Returns the result of the last completed calculation, which can lag behind points still
        // queued.
        return if (trajectoryPointList.size >= 2) {
            effectAreaRef.get() / 100.0 // Convert from dm² to m²
        } else {
            0.0
        }
    }

    /**
     * Get current repeated area (real-time, no calculation needed)
     */
    fun getCurrentRepeatedArea(): Double {
        return if (trajectoryPointList.size >= 2) {
            repeatedAreaRef.get() / 100.0 // Convert from dm² to m²
        } else {
            0.0
        }
    }

    /**
     * Get effective area with calculation completion guarantee
     * @return CompletableFuture that completes when calculation is done
     */
    fun getEffectiveArea(): CompletableFuture<Double> {
        // With fewer than two points there is no segment, so 0.0 is returned without waiting.
        if (trajectoryPointList.size < 2) {
            return CompletableFuture.completedFuture(0.0)
        }

        return calculationFuture.thenApply {
            effectAreaRef.get() / 100.0 // Convert from dm² to m²
        }.exceptionally { e ->
            log.e("Error getting effective area", e)
            0.0
        }
    }

    /**
     * Get repeated area with calculation completion guarantee
     * @return CompletableFuture that completes when calculation is done
     */
    fun getRepeatedArea(): CompletableFuture<Double> {
        if (trajectoryPointList.size < 2) {
            return CompletableFuture.completedFuture(0.0)
        }

        return calculationFuture.thenApply {
            repeatedAreaRef.get() / 100.0 // Convert from dm² to m²
        }.exceptionally { e ->
            log.e("Error getting repeated area", e)
            0.0
        }
    }

    // Configuration and status methods

    /**
     * Reset the calculator to initial state
     */
    fun reset() {
        synchronized(this) {
            workWidth = 30.0
            pointQueue.clear()
            trajectoryPointList.clear()
            matrix.clear()

            calculationJob?.cancel()
            isCalculating.set(false)
            needsRecalculation.set(false)
            pointQueueSize.set(0)

            effectAreaRef.set(0.0)
            repeatedAreaRef.set(0.0)
            boundsRef.set(Bounds())

            lastCalculationCompletedTime = 0L
            // Cancelling completes the pending future exceptionally, so getEffectiveArea and
            // getRepeatedArea callers waiting on it receive 0.0.
            if (!calculationFuture.isDone) {
                calculationFuture.cancel(true)
            }
            calculationFuture = CompletableFuture<Unit>()
        }

        log.d("Calculator reset completed")
    }

    /**
     * Set work width for coverage calculation
     * @param width Work width in meters
     */
    fun setWorkWidth(width: Double) {
        // Non-positive widths are ignored and the previous width stays in use.
        if (width <= 0) {
            log.w("Invalid work width: ${width}m, using default: 3.0m")
            return
        }

        // The new width takes effect when the background processor next recomputes bounds and
        // triggers a calculation.
        workWidth = width * 10 // Convert meters to decimeters
        needsRecalculation.set(true) // Work width changed, need recalculation
        log.d("Work width set to: ${width}m")
    }

    /**
     * Dispose the calculator and release resources
     */
    fun dispose() {
        // Cancelling the scope also stops any calculation in progress; later launches on it never
        // start.
        backgroundProcessor.cancel()
        calculationScope.cancel()
        reset()
        log.d("Calculator disposed")
    }
}
