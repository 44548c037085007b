/*
 * Provides the shared base for file import and export managers: subclasses supply exporting,
 * writing, opening the file selector and handling its results, and this base supplies storage
 * directories and the pipeline that saves imported entities. saveImportedData runs on the
 * configured lifecycle scope and shows the import dialog. It then sends each entity type through
 * saveDataBatch one after another. saveDataBatch suspends until the view model's save callback,
 * optionally fills in start and end point ids, then appends the items to the current project and
 * saves it. Afterwards the dialog is dismissed, a toast reports saved against total counts, and
 * the view models reload their data.
 */
package com.valledor.rtksurvey.manager

import ando.file.selector.FileSelectResult
import ando.file.selector.FileSelector
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModelProvider
import com.hjq.toast.Toaster
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.entity.WaypointEntity
import com.valledor.common.manager.DialogManager
import com.valledor.common.manager.LogManager
import com.valledor.common.manager.logManager
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.ExportFormat
import com.valledor.rtksurvey.dialog.DialogState
import com.valledor.rtksurvey.dialog.StateDialog
import com.valledor.rtksurvey.viewmodel.ABCurveMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.ABStraightLineMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.CoordinateSystemBoxViewModel
import com.valledor.rtksurvey.viewmodel.GridMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.LengthMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.PointAreaMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.PointMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel
import com.valledor.rtksurvey.viewmodel.SurroundAreaMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.TerrainAnalysisMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.TrackBoxViewModel
import com.valledor.rtksurvey.viewmodel.WaterOutletPileMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.WaypointBoxViewModel
import java.io.File
import java.time.Instant
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Holds the Config privately, so subclasses reach shared state only through the public project and
 * coordinate system view models and the abstract hooks below.
 */
abstract class BaseFileManager(private val config: Config) {
    /**
     * Lazy, so the view model is fetched from the configured provider only on first access, not
     * while the manager is constructed.
     */
    val projectBoxViewModel: ProjectBoxViewModel by lazy {
        config.viewModelProvider[ProjectBoxViewModel::class.java]
    }
    /**
     * Not used by this base class; exposed for subclasses, resolved lazily like the others.
     */
    val coordinateSystemBoxViewModel: CoordinateSystemBoxViewModel by lazy {
        config.viewModelProvider[CoordinateSystemBoxViewModel::class.java]
    }
    /**
     * The private view models below are used only by the import pipeline: saving batches, writing
     * back start and end point ids, and refreshing after an import.
     */
    private val waypointBoxViewModel: WaypointBoxViewModel by lazy {
        config.viewModelProvider[WaypointBoxViewModel::class.java]
    }
    private val trackBoxViewModel: TrackBoxViewModel by lazy {
        config.viewModelProvider[TrackBoxViewModel::class.java]
    }
    private val pointMeasurementBoxViewModel: PointMeasurementBoxViewModel by lazy {
        config.viewModelProvider[PointMeasurementBoxViewModel::class.java]
    }
    private val lengthMeasurementBoxViewModel: LengthMeasurementBoxViewModel by lazy {
        config.viewModelProvider[LengthMeasurementBoxViewModel::class.java]
    }
    private val pointAreaMeasurementBoxViewModel: PointAreaMeasurementBoxViewModel by lazy {
        config.viewModelProvider[PointAreaMeasurementBoxViewModel::class.java]
    }
    private val surroundAreaMeasurementBoxViewModel: SurroundAreaMeasurementBoxViewModel by lazy {
        config.viewModelProvider[SurroundAreaMeasurementBoxViewModel::class.java]
    }
    private val terrainAnalysisMeasurementBoxViewModel: TerrainAnalysisMeasurementBoxViewModel by lazy {
        config.viewModelProvider[TerrainAnalysisMeasurementBoxViewModel::class.java]
    }
    private val abStraightLineMeasurementBoxViewModel: ABStraightLineMeasurementBoxViewModel by lazy {
        config.viewModelProvider[ABStraightLineMeasurementBoxViewModel::class.java]
    }
    private val abCurveMeasurementBoxViewModel: ABCurveMeasurementBoxViewModel by lazy {
        config.viewModelProvider[ABCurveMeasurementBoxViewModel::class.java]
    }
    private val waterOutletPileMeasurementBoxViewModel: WaterOutletPileMeasurementBoxViewModel by lazy {
        config.viewModelProvider[WaterOutletPileMeasurementBoxViewModel::class.java]
    }
    private val gridMeasurementBoxViewModel: GridMeasurementBoxViewModel by lazy {
        config.viewModelProvider[GridMeasurementBoxViewModel::class.java]
    }
    /**
     * Nothing in this base class sets or reads it, so it stays null until a subclass or caller
     * assigns a selector.
     */
    var fileSelector: FileSelector? = null

    /**
     * Subclasses decide where and how the named file is produced; this class gives no default.
     */
    abstract fun exportFile(activity: Activity, fileName: String)

    /**
     * Reports the outcome only through onComplete; format is optional and defaults to null for
     * implementations that ignore it.
     */
    abstract fun writeFile(uri: Uri, data: Any?, format: ExportFormat? = null, onComplete: (Boolean) -> Unit)

    /**
     * Starts the selection flow; the chosen files come back through handleFileSelectResults.
     */
    abstract fun openFileSelector(activity: Activity)

    /**
     * Subclasses turn the selected files into entities; saveImportedData is the shared path for
     * storing the resulting list.
     */
    abstract fun handleFileSelectResults(fileResults: MutableList<FileSelectResult>)

    /**
     * Builds a document URI on the external storage documents provider for the primary volume, so
     * path "RTKSurvey/Export" yields document id "primary:RTKSurvey/Export". The path is inserted
     * as given, with no encoding or slash trimming.
     */
    fun createInitialUri(path: String): Uri {
        return DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:${path}")
    }

    fun getExportDirectory(): File {
        // The mkdirs result is ignored, so the File is returned whether the directory already
        // existed, was just created, or could not be created.
        return File(Environment.getExternalStorageDirectory(), "RTKSurvey/Export").apply {
            mkdirs()
        }
    }

    /**
     * Same behaviour as getExportDirectory, under the Import folder.
     */
    fun getImportDirectory(): File {
        return File(Environment.getExternalStorageDirectory(), "RTKSurvey/Import").apply {
            mkdirs()
        }
    }

    /**
     * Asks each entity list view model to reload after an import. The project list is not
     * refreshed here; saveImportedData calls refreshProjects itself right after this.
     */
    private fun refreshAllData() {
        log.d("Refreshing all data")
        waypointBoxViewModel.refreshWaypoints()
        trackBoxViewModel.refreshTracks()
        pointMeasurementBoxViewModel.refreshPointMeasurements()
        lengthMeasurementBoxViewModel.refreshLengthMeasurements()
        pointAreaMeasurementBoxViewModel.refreshPointAreaMeasurements()
        surroundAreaMeasurementBoxViewModel.refreshSurroundAreaMeasurements()
        terrainAnalysisMeasurementBoxViewModel.refreshTerrainAnalysisMeasurements()
        abStraightLineMeasurementBoxViewModel.refreshABStraightLineMeasurements()
        abCurveMeasurementBoxViewModel.refreshABCurveMeasurements()
        waterOutletPileMeasurementBoxViewModel.refreshWaterOutletPileMeasurements()
        gridMeasurementBoxViewModel.refreshGridMeasurements()
    }

    /**
     * Turns a callback-based put into a suspend call. The result is the input list only when both
     * the entity save and the project update succeed, and an empty list otherwise. For example,
     * five tracks saved with no current project give an empty list, and the caller counts zero. If
     * saveFunction never calls back, the coroutine stays suspended until its scope is cancelled.
     * The second argument passed to saveFunction is always false here.
     */
    private suspend fun <T : Any> saveDataBatch(
        dataList: List<T>,
        saveFunction: (List<T>, Boolean, (Boolean) -> Unit) -> Unit,
        updateStartEndPointIds: Boolean = false
    ): List<T> = suspendCancellableCoroutine { continuation ->
        saveFunction(dataList, false) { success ->
            if (success) {
                // Runs only after the save reports success, so the point ids read here are the
                // ones present after the save.
                if (updateStartEndPointIds) {
                    updateStartEndPointIdsBatch(dataList)
                }
                // The project is updated only after the entities themselves were stored, so a
                // failed entity save never adds them to the project.
                updateProjectWithData(dataList) { projectUpdated ->
                    continuation.resume(if (projectUpdated) dataList else emptyList())
                }
            }
            else {
                // On failure, both the start and end id update and the project update are skipped.
                continuation.resume(emptyList())
            }
        }
    }

    /**
     * For each of nine point-list entity types, sets startPointId to the id of the first point and
     * endPointId to the id of the last, then writes each non-empty group back once with false as
     * the second argument. Points with ids 11, 12, 19 give start 11 and end 19. A single point
     * with id 7 gives 7 for both, and an empty points list gives 0 for both. No completion is
     * observed for these writes.
     */
    internal fun updateStartEndPointIdsBatch(dataList: List<Any>) {
        val tracks = mutableListOf<TrackEntity>()
        val lengthMeasurements = mutableListOf<LengthMeasurementEntity>()
        val pointAreaMeasurements = mutableListOf<PointAreaMeasurementEntity>()
        val surroundAreaMeasurements = mutableListOf<SurroundAreaMeasurementEntity>()
        val terrainAnalysisMeasurements = mutableListOf<TerrainAnalysisMeasurementEntity>()
        val abStraightLineMeasurements = mutableListOf<ABStraightLineMeasurementEntity>()
        val abCurveMeasurements = mutableListOf<ABCurveMeasurementEntity>()
        val waterOutletPileMeasurements = mutableListOf<WaterOutletPileMeasurementEntity>()
        val gridMeasurements = mutableListOf<GridMeasurementEntity>()

        // The when has no else branch, so waypoints, point measurements and any other types fall
        // through untouched and are not written back.
        dataList.forEach { item ->
            when (item) {
                is TrackEntity -> {
                    // Mutates the item in place, so the same objects in the caller's list, which
                    // are later appended to the project, carry the new ids.
                    item.startPointId = item.points.firstOrNull()?.id ?: 0L
                    item.endPointId = item.points.lastOrNull()?.id ?: 0L
                    tracks.add(item)
                }
                is LengthMeasurementEntity -> {
                    item.startPointId = item.points.firstOrNull()?.id ?: 0L
                    item.endPointId = item.points.lastOrNull()?.id ?: 0L
                    lengthMeasurements.add(item)
                }
                is PointAreaMeasurementEntity -> {
                    item.startPointId = item.points.firstOrNull()?.id ?: 0L
                    item.endPointId = item.points.lastOrNull()?.id ?: 0L
                    pointAreaMeasurements.add(item)
                }
                is SurroundAreaMeasurementEntity -> {
                    item.startPointId = item.points.firstOrNull()?.id ?: 0L
                    item.endPointId = item.points.lastOrNull()?.id ?: 0L
                    surroundAreaMeasurements.add(item)
                }
                is TerrainAnalysisMeasurementEntity -> {
                    item.startPointId = item.points.firstOrNull()?.id ?: 0L
                    item.endPointId = item.points.lastOrNull()?.id ?: 0L
                    terrainAnalysisMeasurements.add(item)
                }
                is ABStraightLineMeasurementEntity -> {
                    item.startPointId = item.points.firstOrNull()?.id ?: 0L
                    item.endPointId = item.points.lastOrNull()?.id ?: 0L
                    abStraightLineMeasurements.add(item)
                }
                is ABCurveMeasurementEntity -> {
                    item.startPointId = item.points.firstOrNull()?.id ?: 0L
                    item.endPointId = item.points.lastOrNull()?.id ?: 0L
                    abCurveMeasurements.add(item)
                }
                is WaterOutletPileMeasurementEntity -> {
                    item.startPointId = item.points.firstOrNull()?.id ?: 0L
                    item.endPointId = item.points.lastOrNull()?.id ?: 0L
                    waterOutletPileMeasurements.add(item)
                }
                is GridMeasurementEntity -> {
                    item.startPointId = item.points.firstOrNull()?.id ?: 0L
                    item.endPointId = item.points.lastOrNull()?.id ?: 0L
                    gridMeasurements.add(item)
                }
            }
        }

        // Only groups that received items trigger a write. Called from saveDataBatch with a
        // single-type list, exactly one of these branches runs.
        if (tracks.isNotEmpty()) {
            trackBoxViewModel.putTracks(tracks, false)
        }
        if (lengthMeasurements.isNotEmpty()) {
            lengthMeasurementBoxViewModel.putLengthMeasurements(lengthMeasurements, false)
        }
        if (pointAreaMeasurements.isNotEmpty()) {
            pointAreaMeasurementBoxViewModel.putPointAreaMeasurements(pointAreaMeasurements, false)
        }
        if (surroundAreaMeasurements.isNotEmpty()) {
            surroundAreaMeasurementBoxViewModel.putSurroundAreaMeasurements(surroundAreaMeasurements, false)
        }
        if (terrainAnalysisMeasurements.isNotEmpty()) {
            terrainAnalysisMeasurementBoxViewModel.putTerrainAnalysisMeasurements(terrainAnalysisMeasurements, false)
        }
        if (abStraightLineMeasurements.isNotEmpty()) {
            abStraightLineMeasurementBoxViewModel.putABStraightLineMeasurements(abStraightLineMeasurements, false)
        }
        if (abCurveMeasurements.isNotEmpty()) {
            abCurveMeasurementBoxViewModel.putABCurveMeasurements(abCurveMeasurements, false)
        }
        if (waterOutletPileMeasurements.isNotEmpty()) {
            waterOutletPileMeasurementBoxViewModel.putWaterOutletPileMeasurements(waterOutletPileMeasurements, false)
        }
        if (gridMeasurements.isNotEmpty()) {
            gridMeasurementBoxViewModel.putGridMeasurements(gridMeasurements, false)
        }
    }

    /**
     * Appends the items to the current project's matching collections, stamps updateTime, saves
     * the project, and forwards the save result to callback. When there is no current project, it
     * logs an error and calls back with false without touching anything.
     */
    internal fun updateProjectWithData(dataList: List<Any>, callback: (Boolean) -> Unit) {
        projectBoxViewModel.currentProject.value?.apply {
            // Each type is filtered separately, so a mixed list is split correctly. With the
            // single-type lists from saveDataBatch, all but one filter return empty and addAll
            // changes nothing.
            this.waypoints.addAll(dataList.filterIsInstance<WaypointEntity>())
            this.tracks.addAll(dataList.filterIsInstance<TrackEntity>())
            this.pointMeasurements.addAll(dataList.filterIsInstance<PointMeasurementEntity>())
            this.lengthMeasurements.addAll(dataList.filterIsInstance<LengthMeasurementEntity>())
            this.pointAreaMeasurements.addAll(dataList.filterIsInstance<PointAreaMeasurementEntity>())
            this.surroundAreaMeasurements.addAll(dataList.filterIsInstance<SurroundAreaMeasurementEntity>())
            this.terrainAnalysisMeasurements.addAll(dataList.filterIsInstance<TerrainAnalysisMeasurementEntity>())
            this.abStraightLineMeasurements.addAll(dataList.filterIsInstance<ABStraightLineMeasurementEntity>())
            this.abCurveMeasurements.addAll(dataList.filterIsInstance<ABCurveMeasurementEntity>())
            this.waterOutletPileMeasurements.addAll(dataList.filterIsInstance<WaterOutletPileMeasurementEntity>())
            this.gridMeasurements.addAll(dataList.filterIsInstance<GridMeasurementEntity>())
            // Milliseconds since the epoch, set just before saving so the stored project carries
            // the time of this import.
            updateTime = Instant.now().toEpochMilli()
            // The collections above are already modified in memory before this save runs, whatever
            // its outcome.
            projectBoxViewModel.putProject(this, false) { success ->
                callback(success)
            }
        } ?: run {
            log.e("No current project found")
            callback(false)
        }
    }

    /**
     * Returns at once; the work runs in a coroutine on the configured lifecycle scope and is
     * cancelled with it. Types are saved in a fixed order, waypoints first, then tracks, then the
     * measurement types, and each batch waits for the previous one to finish. Waypoints and point
     * measurements skip the start and end id step; every other type requests it.
     */
    fun saveImportedData(dataList: List<Any>) {
        config.lifecycleScope.launch {
            // Precondition: the dialog registered under importDialogTag must be a StateDialog, or
            // the cast throws and the rest of the import does not run.
            config.dialogManager.showDialog(config.importDialogTag).also {
                (config.dialogManager.getDialog(config.importDialogTag) as StateDialog).setCurrentState(DialogState.IMPORT_IMPORTING, false)
            }
            // dataList.size counts every item passed in, including types this method never saves.
            log.d("Starting to save ${dataList.size} imported data items")
            // Collects only items from batches that fully succeeded, since a failing batch
            // contributes an empty list.
            val savedDataList = mutableListOf<Any>()

            // Save each data type if present
            val waypoints = dataList.filterIsInstance<WaypointEntity>()
            // An absent type is skipped entirely, so it causes no entity save and no project
            // write.
            if (waypoints.isNotEmpty()) {
                val savedWaypoints = saveDataBatch(waypoints, waypointBoxViewModel::putWaypoints)
                savedDataList.addAll(savedWaypoints)
            }

            val tracks = dataList.filterIsInstance<TrackEntity>()
            if (tracks.isNotEmpty()) {
                // true makes saveDataBatch fill startPointId and endPointId from the track's
                // points after saving.
                val savedTracks = saveDataBatch(tracks, trackBoxViewModel::putTracks, true)
                savedDataList.addAll(savedTracks)
            }

            val pointMeasurements = dataList.filterIsInstance<PointMeasurementEntity>()
            if (pointMeasurements.isNotEmpty()) {
                val savedPointMeasurements = saveDataBatch(pointMeasurements, pointMeasurementBoxViewModel::putPointMeasurements)
                savedDataList.addAll(savedPointMeasurements)
            }

            val lengthMeasurements = dataList.filterIsInstance<LengthMeasurementEntity>()
            if (lengthMeasurements.isNotEmpty()) {
                val savedLengthMeasurements = saveDataBatch(lengthMeasurements, lengthMeasurementBoxViewModel::putLengthMeasurements, true)
                savedDataList.addAll(savedLengthMeasurements)
            }

            val pointAreaMeasurements = dataList.filterIsInstance<PointAreaMeasurementEntity>()
            if (pointAreaMeasurements.isNotEmpty()) {
                val savedPointAreaMeasurements = saveDataBatch(pointAreaMeasurements, pointAreaMeasurementBoxViewModel::putPointAreaMeasurements, true)
                savedDataList.addAll(savedPointAreaMeasurements)
            }

            val surroundAreaMeasurements = dataList.filterIsInstance<SurroundAreaMeasurementEntity>()
            if (surroundAreaMeasurements.isNotEmpty()) {
                val savedSurroundAreaMeasurements = saveDataBatch(surroundAreaMeasurements, surroundAreaMeasurementBoxViewModel::putSurroundAreaMeasurements, true)
                savedDataList.addAll(savedSurroundAreaMeasurements)
            }

            val terrainAnalysisMeasurements = dataList.filterIsInstance<TerrainAnalysisMeasurementEntity>()
            if (terrainAnalysisMeasurements.isNotEmpty()) {
                val savedTerrainAnalysisMeasurements = saveDataBatch(terrainAnalysisMeasurements, terrainAnalysisMeasurementBoxViewModel::putTerrainAnalysisMeasurements, true)
                    savedDataList.addAll(savedTerrainAnalysisMeasurements)
            }

            val abStraightLineMeasurements = dataList.filterIsInstance<ABStraightLineMeasurementEntity>()
            if (abStraightLineMeasurements.isNotEmpty()) {
                val savedABStraightLineMeasurements = saveDataBatch(abStraightLineMeasurements, abStraightLineMeasurementBoxViewModel::putABStraightLineMeasurements, true)
                savedDataList.addAll(savedABStraightLineMeasurements)
            }

            val abCurveMeasurements = dataList.filterIsInstance<ABCurveMeasurementEntity>()
            if (abCurveMeasurements.isNotEmpty()) {
                val savedABCurveMeasurements = saveDataBatch(abCurveMeasurements, abCurveMeasurementBoxViewModel::putABCurveMeasurements, true)
                savedDataList.addAll(savedABCurveMeasurements)
            }

            val waterOutletPileMeasurements = dataList.filterIsInstance<WaterOutletPileMeasurementEntity>()
            if (waterOutletPileMeasurements.isNotEmpty()) {
                val savedWaterOutletPileMeasurements = saveDataBatch(waterOutletPileMeasurements, waterOutletPileMeasurementBoxViewModel::putWaterOutletPileMeasurements, true)
                savedDataList.addAll(savedWaterOutletPileMeasurements)
            }

            val gridMeasurements = dataList.filterIsInstance<GridMeasurementEntity>()
            if (gridMeasurements.isNotEmpty()) {
                val savedGridMeasurements = saveDataBatch(gridMeasurements, gridMeasurementBoxViewModel::putGridMeasurements, true)
                savedDataList.addAll(savedGridMeasurements)
            }

            // This is logged after every batch has finished, whether or not any of them succeeded.
            log.d("Successfully saved ${savedDataList.size} data items")
            // The dialog is dismissed on every path that reaches this point, including when no
            // batch succeeded.
            config.dialogManager.dismissDialog(config.importDialogTag)
            // Shows saved count against total. With 3 waypoints saved and 4 tracks whose save
            // failed, it reports 3 of 7. Items of unlisted types also raise the total without ever
            // being saved.
            Toaster.show(config.context.getString(R.string.import_success, savedDataList.size, dataList.size))
            // Refreshing happens once, after all batches, so the view models reload data that
            // already includes every successful batch.
            refreshAllData()
            projectBoxViewModel.refreshProjects()
        }
    }

    // Configuration for BaseFileManager
    data class Config(
        val context: Context,
        val lifecycleScope: LifecycleCoroutineScope,
        val contentResolver: ContentResolver,
        val dialogManager: DialogManager,
        val importDialogTag: String,
        val viewModelProvider: ViewModelProvider,
        val allowedDataTypes: Set<Class<*>> = setOf(
            WaypointEntity::class.java,
            PointMeasurementEntity::class.java,
            LengthMeasurementEntity::class.java,
            PointAreaMeasurementEntity::class.java,
            SurroundAreaMeasurementEntity::class.java,
            TerrainAnalysisMeasurementEntity::class.java,
            ABStraightLineMeasurementEntity::class.java,
            ABCurveMeasurementEntity::class.java,
            WaterOutletPileMeasurementEntity::class.java,
            GridMeasurementEntity::class.java
        )
    )


    /**
     * One logger shared by all instances and subclasses, always tagged "BaseFileManager".
     */
    companion object {
        val log: LogManager by logManager("BaseFileManager")
    }
}
