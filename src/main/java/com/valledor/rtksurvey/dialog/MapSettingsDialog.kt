/*
 * Bottom-sheet dialog for choosing a map engine, a map source that engine supports, and the
 * MBTiles file or Mapsforge/VTM theme that some sources need; choices are written into
 * GlobalSettingsViewModel and saved through saveGlobalSettings(kv) as soon as they are made. Two
 * lookup maps tie each engine and each source to its views. Listeners installed once in initView
 * send clicks to the handle* methods, which change the view model, save, and then call the
 * matching update* method to redraw from view-model state. show() runs a full refresh, so the
 * sheet opens on the stored selection. Custom files come from FileSelector callbacks that append
 * the chosen path as the selected option; long-pressing a custom entry removes it and, if it was
 * active, falls back to another choice.
 */
package com.valledor.rtksurvey.dialog

import ando.file.selector.FileSelectCallBack
import ando.file.selector.FileSelectCondition
import ando.file.selector.FileSelectOptions
import ando.file.selector.FileSelectResult
import ando.file.selector.FileSelector
import ando.file.selector.IFileType

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.google.android.material.imageview.ShapeableImageView
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseBottomSheetDialog
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.MapSource
import com.valledor.common.uiwidgets.GridSpacingItemDecoration
import com.valledor.common.utils.FileUtils
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.activity.my.FileTypeMBTiles
import com.valledor.rtksurvey.activity.my.FileTypeMapsforge
import com.valledor.rtksurvey.activity.my.FileTypeMapsforgeVtm
import com.valledor.rtksurvey.adapter.GridOptionAdapter
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.bean.GridOptionBean
import com.valledor.rtksurvey.bean.GridOptionTypeEnum
import com.valledor.rtksurvey.bean.MapEngineEnum
import com.valledor.rtksurvey.bean.MapEngineSourceRuleEnum
import com.valledor.rtksurvey.bean.MapsforgeThemeEnum
import com.valledor.rtksurvey.bean.MapsforgeVtmThemeEnum
import com.valledor.rtksurvey.databinding.DialogMapSettingsBinding
import com.valledor.rtksurvey.viewmodel.GlobalSettingsViewModel

import java.io.File

/**
 * 地图设置对话框
 */
class MapSettingsDialog(context: Context) : BaseBottomSheetDialog<DialogMapSettingsBinding>(context) {

    /**
     * Storage handle taken from App and passed to every saveGlobalSettings call here, so each
     * handler persists its change right after mutating the view model.
     */
    private val kv = App.instance.getMMKV()
    /**
     * Holds all selection state the dialog shows: refresh methods only read it, and the handle*
     * methods and file-selector callbacks are the only places that write it.
     */
    private val globalSettingsViewModel: GlobalSettingsViewModel by createViewModel(GlobalSettingsViewModel::class.java)

    /**
     * Shared by the four option grids so that their GridLayoutManager and
     * GridSpacingItemDecoration always agree on the column count.
     */
    companion object {
        // 网格选项列表的固定列数
        private const val OPTION_SPAN_COUNT = 3
    }

    /**
     * One adapter per option grid; each is bound to its RecyclerView in an initRv* method and
     * refilled with submitList from the matching view-model list. Click handlers index into
     * adapter.items, so positions refer to the list most recently submitted.
     */
    private val mbtilesRasterFileOptionAdapter: GridOptionAdapter by lazy { GridOptionAdapter() }
    private val mbtilesVectorFileOptionAdapter: GridOptionAdapter by lazy { GridOptionAdapter() }
    private val mapsforgeThemeOptionAdapter: GridOptionAdapter by lazy { GridOptionAdapter() }
    private val mapsforgeVtmThemeOptionAdapter: GridOptionAdapter by lazy { GridOptionAdapter() }

    /**
     * Rebuilt each time one of the open*FileSelector methods finds an Activity; it stays readable
     * from outside the dialog but only this class assigns it, and it keeps the previous selector
     * when no Activity is found.
     */
    var fileSelector: FileSelector? = null // 文件选择器实例
        private set

    /**
     * Both corners use the same dimension resource and are read once at construction;
     * getTopLeftRadius and getTopRightRadius return these cached values.
     */
    private val topLeftRadius = context.resources.getDimension(R.dimen.dialog_top_corner_radius)
    private val topRightRadius = context.resources.getDimension(R.dimen.dialog_top_corner_radius)

    // 地图引擎UI配置
    private val mapEngineConfigs: Map<MapEngineEnum, MapEngineConfig> by lazy {
        // Lazy because it reads binding views, which must exist before first access; first use
        // comes from initListeners. Each entry pairs an engine with its clickable layout, the
        // frame whose selected state is toggled, and the two icons that updateMapEngineUI swaps
        // between.
        mapOf(
            MapEngineEnum.OPENLAYERS to MapEngineConfig(
                layout = binding.llOpenlayersEngine,
                frame = binding.flOpenlayersEngine,
                imageView = binding.ivOpenlayersEngine,
                textView = binding.tvOpenlayersEngine,
                selectedIcon = R.drawable.openlayers_s,
                unselectedIcon = R.drawable.openlayers_n,
            ),
            MapEngineEnum.MAPSFORGE to MapEngineConfig(
                layout = binding.llMapsforgeEngine,
                frame = binding.flMapsforgeEngine,
                imageView = binding.ivMapsforgeEngine,
                textView = binding.tvMapsforgeEngine,
                selectedIcon = R.drawable.mapsforge_s,
                unselectedIcon = R.drawable.mapsforge_n,
            ),
            MapEngineEnum.MAPSFORGE_VTM to MapEngineConfig(
                layout = binding.llMapsforgeVtmEngine,
                frame = binding.flMapsforgeVtmEngine,
                imageView = binding.ivMapsforgeVtmEngine,
                textView = binding.tvMapsforgeVtmEngine,
                selectedIcon = R.drawable.mapsforge_vtm_s,
                unselectedIcon = R.drawable.mapsforge_vtm_n,
            )
        )
    }

    // 地图源UI配置
    private val mapSourceConfigs: Map<MapSource, MapSourceConfig> by lazy {
        // Lazy for the same binding reason. additionalViews pairs an extra view with a rule on the
        // current engine; updateMapSourceUI shows that view only when its source is selected and
        // the rule returns true. The MBTiles sources always show their file rows, while MAPSFORGE
        // shows the Mapsforge or VTM theme rows depending on the engine.
        mapOf(
            MapSource.CUSTOM_WHITE to MapSourceConfig(
                layout = binding.llWhiteGrid,
                frame = binding.flWhiteGrid,
                imageView = binding.sivWhiteGrid,
                textView = binding.tvWhiteGrid,
            ),
            MapSource.CUSTOM_GREY to MapSourceConfig(
                layout = binding.llGreyGrid,
                frame = binding.flGreyGrid,
                imageView = binding.sivGreyGrid,
                textView = binding.tvGreyGrid,
            ),
            MapSource.CUSTOM_BLACK to MapSourceConfig(
                layout = binding.llBlackGrid,
                frame = binding.flBlackGrid,
                imageView = binding.sivBlackGrid,
                textView = binding.tvBlackGrid,
            ),
            MapSource.TIANDITU_SATELLITE to MapSourceConfig(
                layout = binding.llTiandituSatellite,
                frame = binding.flTiandituSatellite,
                imageView = binding.sivTiandituSatellite,
                textView = binding.tvTiandituSatellite,
            ),
            MapSource.TIANDITU_VECTOR to MapSourceConfig(
                layout = binding.llTiandituVector,
                frame = binding.flTiandituVector,
                imageView = binding.sivTiandituVector,
                textView = binding.tvTiandituVector,
            ),
            MapSource.AMAP to MapSourceConfig(
                layout = binding.llAmap,
                frame = binding.flAmap,
                imageView = binding.sivAmap,
                textView = binding.tvAmap,
            ),
            MapSource.GOOGLE_SATELLITE to MapSourceConfig(
                layout = binding.llGoogleSatellite,
                frame = binding.flGoogleSatellite,
                imageView = binding.sivGoogleSatellite,
                textView = binding.tvGoogleSatellite,
            ),
            MapSource.GOOGLE_TERRAIN to MapSourceConfig(
                layout = binding.llGoogleTerrain,
                frame = binding.flGoogleTerrain,
                imageView = binding.sivGoogleTerrain,
                textView = binding.tvGoogleTerrain,
            ),
            MapSource.ARCGIS_WORLD_IMAGERY to MapSourceConfig(
                layout = binding.llArcgisWorldImagery,
                frame = binding.flArcgisWorldImagery,
                imageView = binding.sivArcgisWorldImagery,
                textView = binding.tvArcgisWorldImagery,
            ),
            MapSource.OPEN_STREET_MAP to MapSourceConfig(
                layout = binding.llOpenStreetMap,
                frame = binding.flOpenStreetMap,
                imageView = binding.sivOpenStreetMap,
                textView = binding.tvOpenStreetMap,
            ),
            MapSource.VWORLD_2D to MapSourceConfig(
                layout = binding.llVworld2d,
                frame = binding.flVworld2d,
                imageView = binding.sivVworld2d,
                textView = binding.tvVworld2d,
            ),
            MapSource.MBTILES_RASTER to MapSourceConfig(
                layout = binding.llMbtilesRaster,
                frame = binding.flMbtilesRaster,
                imageView = binding.sivMbtilesRaster,
                textView = binding.tvMbtilesRaster,
                additionalViews = listOf(
                    binding.rlMbtilesRasterFile to { _: MapEngineEnum -> true },
                    binding.rvMbtilesRasterFileOptions to { _: MapEngineEnum -> true }
                )
            ),
            MapSource.MBTILES_VECTOR to MapSourceConfig(
                layout = binding.llMbtilesVector,
                frame = binding.flMbtilesVector,
                imageView = binding.sivMbtilesVector,
                textView = binding.tvMbtilesVector,
                additionalViews = listOf(
                    binding.rlMbtilesVectorFile to { _: MapEngineEnum -> true },
                    binding.rvMbtilesVectorFileOptions to { _: MapEngineEnum -> true }
                )
            ),
            MapSource.MAPSFORGE to MapSourceConfig(
                layout = binding.llMapsforge,
                frame = binding.flMapsforge,
                imageView = binding.sivMapsforge,
                textView = binding.tvMapsforge,
                additionalViews = listOf(
                    binding.rlMapsforgeTheme to { engine: MapEngineEnum -> engine == MapEngineEnum.MAPSFORGE },
                    binding.rvMapsforgeThemeOptions to { engine: MapEngineEnum -> engine == MapEngineEnum.MAPSFORGE },
                    binding.rlMapsforgeVtmTheme to { engine: MapEngineEnum -> engine == MapEngineEnum.MAPSFORGE_VTM },
                    binding.rvMapsforgeVtmThemeOptions to { engine: MapEngineEnum -> engine == MapEngineEnum.MAPSFORGE_VTM },
                )
            ),
        )
    }

    //region 窗口配置

    /**
     * 获取布局参数配置 (宽度和高度) -1表示MATCH_PARENT, -2表示WRAP_CONTENT
     *
     * @return Pair<宽度, 高度>
     */
    override fun getLayoutParams(): Pair<Int, Int> = Pair(-1, -2)

    /**
     * 获取左上角圆角半径
     */
    override fun getTopLeftRadius(): Float = topLeftRadius

    /**
     * 获取右上角圆角半径
     */
    override fun getTopRightRadius(): Float = topRightRadius

    //endregion

    //region 生命周期管理

    /**
     * 初始化数据
     */
    override fun initData() {
        // globalSettingsViewModel已通过属性委托初始化
    }

    /**
     * 初始化视图组件
     */
    override fun initView() {
        // Listeners are attached before the RecyclerViews get their adapters and layout managers;
        // this works because the listeners are set on the adapter objects, which already exist
        // through their lazy delegates.
        initListeners()
        initRvMBTilesRasterFileOptions()
        initRvMBTilesVectorFileOptions()
        initRvMapsforgeThemeOptions()
        initRvMapsforgeVtmThemeOptions()
    }

    /**
     * 显示对话框
     */
    override fun show() {
        // The sheet is shown first and then redrawn from the view model, so state changed
        // elsewhere since the last show is reflected every time it opens.
        super.show()
        refreshMpSettings()
    }

    //endregion
    //region 事件处理

    /**
     * 初始化所有事件监听器
     */
    private fun initListeners() {
        // Each call registers one group of listeners; they only capture this dialog and read state
        // when fired, so their order here does not matter.
        initCloseButtonListener()
        initMapEngineSelectionListeners()
        initMapSourceSelectionListeners()
        initMBTilesRasterFileOptionClickListeners()
        initMBTilesVectorFileOptionClickListeners()
        initMapsforgeThemeOptionClickListeners()
        initMapsforgeVtmThemeOptionClickListeners()
        initMBTilesRasterFileCustomClickListeners()
        initMBTilesVectorFileCustomClickListeners()
        initMapsforgeThemeCustomClickListeners()
        initMapsforgeVtmThemeCustomClickListeners()
    }

    /**
     * 初始化关闭按钮监听器
     */
    private fun initCloseButtonListener() {
        binding.flClose.setOnClickListener { dismiss() }
    }

    /**
     * 初始化地图引擎选择监听器
     */
    private fun initMapEngineSelectionListeners() {
        // One listener per engine entry; adding an engine to mapEngineConfigs is enough to make it
        // clickable.
        mapEngineConfigs.forEach { (mapEngine, config) ->
            config.layout.setOnClickListener { handleMapEngineClick(mapEngine) }
        }
    }

    /**
     * 初始化地图源选择监听器
     */
    private fun initMapSourceSelectionListeners() {
        // Same pattern for sources; sources hidden by updateMapSourceUI keep their listener but
        // cannot be tapped while GONE.
        mapSourceConfigs.forEach { (mapSource, config) ->
            config.layout.setOnClickListener { handleMapSourceClick(mapSource) }
        }
    }

    /**
     * 初始化MBTiles栅格自定义点击监听器
     */
    private fun initMBTilesRasterFileCustomClickListeners() {
        // Raster and vector share one selector; the callback decides which list receives the file
        // by reading the current map source, not by which button was tapped.
        binding.tvMbtilesRasterFileCustom.setOnClickListener { openMBTilesFileSelector() }
    }

    /**
     * 初始化MBTiles栅格选项点击和长按监听器
     */
    private fun initMBTilesRasterFileOptionClickListeners() {
        mbtilesRasterFileOptionAdapter.apply {
            // Debounced with an interval of 50L so rapid repeated taps on one cell trigger the
            // handler once.
            setOnDebouncedItemClick(50L) { _, _, position ->
                handleMBTilesRasterFileOptionClick(position)
            }
            // Returning true marks the long press as consumed, so it is not also delivered as a
            // normal item click.
            setOnItemLongClickListener { _, _, position ->
                handleMBTilesRasterFileOptionLongClick(position)
                true
            }
        }
    }

    /**
     * 初始化MBTiles矢量自定义点击监听器
     */
    private fun initMBTilesVectorFileCustomClickListeners() {
        // Opens the same selector as the raster button; see the source check in
        // openMBTilesFileSelector's callback.
        binding.tvMbtilesVectorFileCustom.setOnClickListener { openMBTilesFileSelector() }
    }

    /**
     * 初始化MBTiles矢量选项点击和长按监听器
     */
    private fun initMBTilesVectorFileOptionClickListeners() {
        mbtilesVectorFileOptionAdapter.apply {
            setOnDebouncedItemClick(50L) { _, _, position ->
                handleMBTilesVectorFileOptionClick(position)
            }
            setOnItemLongClickListener { _, _, position ->
                handleMBTilesVectorFileLongOptionClick(position)
                true
            }
        }
    }

    /**
     * 初始化Mapsforge主题自定义点击监听器
     */
    private fun initMapsforgeThemeCustomClickListeners() {
        // Theme selection for the Mapsforge engine; the VTM engine has its own selector and its
        // own option list.
        binding.tvMapsforgeThemeCustom.setOnClickListener { openMapsforgeThemeFileSelector() }
    }

    /**
     * 初始化Mapsforge主题选项点击和长按监听器
     */
    private fun initMapsforgeThemeOptionClickListeners() {
        mapsforgeThemeOptionAdapter.apply {
            setOnDebouncedItemClick(50L) { _, _, position ->
                handleMapsforgeThemeOptionClick(position)
            }
            setOnItemLongClickListener { _, _, position ->
                handleMapsforgeThemeOptionLongClick(position)
                true
            }
        }
    }

    /**
     * 初始化MapsforgeVtm主题自定义点击监听器
     */
    private fun initMapsforgeVtmThemeCustomClickListeners() {
        // Separate from the Mapsforge theme selector so a VTM theme never lands in the Mapsforge
        // option list.
        binding.tvMapsforgeVtmThemeCustom.setOnClickListener { openMapsforgeVtmThemeFileSelector() }
    }

    /**
     * 初始化MapsforgeVtm主题选项点击和长按监听器
     */
    private fun initMapsforgeVtmThemeOptionClickListeners() {
        mapsforgeVtmThemeOptionAdapter.apply {
            setOnDebouncedItemClick(50L) { _, _, position ->
                handleMapsforgeVtmThemeOptionClick(position)
            }
            setOnItemLongClickListener { _, _, position ->
                handleMapsforgeVtmThemeOptionLongClick(position)
                true
            }
        }
    }

    //endregion

    //region UI初始化

    /**
     * 初始化MBTiles栅格文件选项RecyclerView
     */
    private fun initRvMBTilesRasterFileOptions() {
        binding.rvMbtilesRasterFileOptions.apply {
            adapter = mbtilesRasterFileOptionAdapter
            // Fixed number of columns; the decoration below is given the same span count, so both
            // must change together.
            layoutManager = GridLayoutManager(context, OPTION_SPAN_COUNT)
            // Gap in pixels between grid cells; the same resource is used for all four option
            // grids.
            val spacing = resources.getDimensionPixelSize(R.dimen.list_item_spacing_small)
            addItemDecoration(
                GridSpacingItemDecoration(
                    spanCount = OPTION_SPAN_COUNT,
                    spacing = spacing,
                    includeEdge = false
                )
            )
        }
    }

    /**
     * 初始化MBTiles矢量文件选项RecyclerView
     */
    private fun initRvMBTilesVectorFileOptions() {
        binding.rvMbtilesVectorFileOptions.apply {
            adapter = mbtilesVectorFileOptionAdapter
            layoutManager = GridLayoutManager(context, OPTION_SPAN_COUNT)
            val spacing = resources.getDimensionPixelSize(R.dimen.list_item_spacing_small)
            addItemDecoration(
                GridSpacingItemDecoration(
                    spanCount = OPTION_SPAN_COUNT,
                    spacing = spacing,
                    includeEdge = false
                )
            )
        }
    }

    /**
     * 初始化Mapsforge主题选项RecyclerView
     */
    private fun initRvMapsforgeThemeOptions() {
        binding.rvMapsforgeThemeOptions.apply {
            adapter = mapsforgeThemeOptionAdapter
            layoutManager = GridLayoutManager(context, OPTION_SPAN_COUNT)
            val spacing = resources.getDimensionPixelSize(R.dimen.list_item_spacing_small)
            addItemDecoration(
                GridSpacingItemDecoration(
                    spanCount = OPTION_SPAN_COUNT,
                    spacing = spacing,
                    includeEdge = false
                )
            )
        }
    }

    /**
     * 初始化MapsforgeVtm主题选项RecyclerView
     */
    private fun initRvMapsforgeVtmThemeOptions() {
        binding.rvMapsforgeVtmThemeOptions.apply {
            adapter = mapsforgeVtmThemeOptionAdapter
            layoutManager = GridLayoutManager(context, OPTION_SPAN_COUNT)
            val spacing = resources.getDimensionPixelSize(R.dimen.list_item_spacing_small)
            addItemDecoration(
                GridSpacingItemDecoration(
                    spanCount = OPTION_SPAN_COUNT,
                    spacing = spacing,
                    includeEdge = false
                )
            )
        }
    }

    //endregion

    //region UI更新
    private fun createInitialUri(path: String): Uri {
        // Builds an external-storage document URI on the primary volume so the picker opens in the
        // app folder; for example "RTKSurvey/Theme" becomes the document id
        // "primary:RTKSurvey/Theme".
        return DocumentsContract.buildDocumentUri(
            "com.android.externalstorage.documents",
            "primary:$path"
        )
    }

    private fun getMbtilesDirectory(): File {
        // Called only for its side effect: mkdirs creates the folder and any missing parents, and
        // its result is ignored, so a failure to create goes unnoticed here.
        return File(Environment.getExternalStorageDirectory(), "RTKSurvey/MBTiles").apply { mkdirs() }
    }

    private fun getThemeDirectory(): File {
        return File(Environment.getExternalStorageDirectory(), "RTKSurvey/Theme").apply { mkdirs() }
    }

    /**
     * 地图设置整体刷新
     */
    private fun refreshMpSettings() {
        // Engine UI goes first, then source UI, because source visibility depends on the engine;
        // scrolling comes after updateMapSourceUI so the selected source is already VISIBLE when
        // its position is measured. The option grids are refilled last because they only read
        // lists from the view model.
        updateMapEngineUI()
        updateMapSourceUI()
        scrollToSelectedMapSource()
        updateMBTilesRasterFileUI()
        updateMBTilesVectorFileUI()
        updateMapsforgeThemeUI()
        updateMapsforgeVtmThemeUI()
    }

    /**
     * 滚动到选中的地图源
     */
    private fun scrollToSelectedMapSource() {
        // A source missing from mapSourceConfigs gives a null layout, and then no scroll happens.
        globalSettingsViewModel.mapSource.let { currentSource ->
            mapSourceConfigs[currentSource]?.layout?.let { selectedView ->
                binding.hsvMapSourceContainer.post {
                    // 使选中项在水平滚动容器中居中
                    val scrollX = selectedView.left -
                            (binding.hsvMapSourceContainer.width - selectedView.width) / 2
                    // Centres the selected item: with left = 600, container width = 400 and item
                    // width = 100, scrollX = 600 - 150 = 450. An item near the start, say left =
                    // 50, gives -100, which is clamped to 0. The work runs in post so that it
                    // reads layout positions after the pending layout pass.
                    binding.hsvMapSourceContainer.smoothScrollTo(scrollX.coerceAtLeast(0), 0)
                }
            }
        }
    }

    /**
     * 更新MBTiles栅格文件选项的选中状态
     * @param filePathOption 选中的文件选项
     */
    private fun updateMBTilesRasterFilePathOptions(viewModel: GlobalSettingsViewModel, filePathOption: GridOptionBean) {
        // Rebuilds the list with copies in which only entries whose content equals the chosen
        // option's content are selected; every entry sharing that content would be marked.
        // Assigning a new list back to the view model keeps the old instance unchanged.
        val currentList = viewModel.mBTilesRasterFilePathOptions
        viewModel.mBTilesRasterFilePathOptions = currentList.map { option ->
            option.copy(isSelected = option.content == filePathOption.content)
        }.toMutableList()
    }

    /**
     * 更新MBTiles栅格文件选项
     */
    private fun updateMBTilesRasterFileUI() {
        // Pushes the view model's current list to the grid; callers must change the list first,
        // otherwise the grid shows stale selection.
        mbtilesRasterFileOptionAdapter.submitList(
            globalSettingsViewModel.mBTilesRasterFilePathOptions
        )
    }

    /**
     * 更新MBTiles矢量文件选项的选中状态
     * @param filePathOption 选中的文件选项
     */
    private fun updateMBTilesVectorFilePathOptions(viewModel: GlobalSettingsViewModel, filePathOption: GridOptionBean) {
        // Vector counterpart of updateMBTilesRasterFilePathOptions, with the same content-equality
        // rule for marking the selection.
        val currentList = viewModel.mBTilesVectorFilePathOptions
        viewModel.mBTilesVectorFilePathOptions = currentList.map { option ->
            option.copy(isSelected = option.content == filePathOption.content)
        }.toMutableList()
    }

    /**
     * 更新MBTiles矢量文件选项
     */
    private fun updateMBTilesVectorFileUI() {
        // Same as the raster refresh, for the vector grid.
        mbtilesVectorFileOptionAdapter.submitList(
            globalSettingsViewModel.mBTilesVectorFilePathOptions
        )
    }

    /**
     * 更新地图引擎UI状态
     */
    private fun updateMapEngineUI() {
        // Exactly one engine is styled as selected, the one equal to the view model's engine; all
        // others get the unselected icon and tertiary text colour.
        val selectedEngine = globalSettingsViewModel.mapEngine
        mapEngineConfigs.forEach { (mapEngine, config) ->
            val isSelected = mapEngine == selectedEngine

            // 更新框架选中状态
            config.frame.isSelected = isSelected

            // 更新图标
            config.imageView.setImageResource(
                if (isSelected) config.selectedIcon else config.unselectedIcon
            )

            // 更新文本颜色
            config.textView.setTextColor(
                context.getColor(
                    if (isSelected) R.color.primary else R.color.text_tertiary
                )
            )
        }
    }

    /**
     * 更新地图源UI状态
     */
    private fun updateMapSourceUI() {
        val selectedEngine = globalSettingsViewModel.mapEngine
        val selectedSource = globalSettingsViewModel.mapSource
        // The rule enum decides which sources the current engine can show; a source outside this
        // set is hidden even if it is the stored selection.
        val supportedSources = MapEngineSourceRuleEnum.getSupportedSources(selectedEngine)

        // For each source: hide it if unsupported, style it if selected, then evaluate its extra
        // views. Example: with source MAPSFORGE and engine MAPSFORGE_VTM, rlMapsforgeVtmTheme and
        // its grid become VISIBLE while the Mapsforge theme row and grid are GONE. Extra views of
        // unselected sources are always GONE.
        mapSourceConfigs.forEach { (mapSource, config) ->
            val isSupported = mapSource in supportedSources
            val isSelected = mapSource == selectedSource

            // 基本UI状态更新
            config.layout.visibility = if (isSupported) View.VISIBLE else View.GONE
            // The frame's selected state drives its background, while the image border and text
            // colour below are set in code.
            config.frame.isSelected = isSelected
            config.imageView.apply {
                // A selected thumbnail gets a primary-coloured border; unselected ones get a null
                // colour and a width of 0f, so no border is drawn.
                strokeColor = if (isSelected) context.getColorStateList(R.color.primary) else null
                strokeWidth = if (isSelected) context.resources.getDimension(R.dimen.png_image_stroke_3) else 0f
            }
            config.textView.setTextColor(context.getColor(
                if (isSelected) R.color.primary
                else R.color.text_tertiary
            ))

            // 处理额外视图
            config.additionalViews.forEach { (view, ruleFunction) ->
                view.visibility = if (isSelected && ruleFunction(selectedEngine)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    }

    /**
     * 更新Mapsforge主题选项
     * @param themeOption 选中的主题选项
     */
    private fun updateMapsforgeThemeOptions(viewModel: GlobalSettingsViewModel, themeOption: GridOptionBean) {
        // Marks as selected every theme option whose content matches the given option; the stored
        // theme enum and path are set by the caller, not here.
        val currentList = viewModel.mapsforgeThemeOptions
        viewModel.mapsforgeThemeOptions = currentList.map { option ->
            option.copy(isSelected = option.content == themeOption.content)
        }.toMutableList()
    }

    /**
     * 更新Mapsforge主题选项
     */
    private fun updateMapsforgeThemeUI() {
        // Refills the Mapsforge theme grid from the view model; it is called after every change to
        // mapsforgeThemeOptions.
        mapsforgeThemeOptionAdapter.submitList(
            globalSettingsViewModel.mapsforgeThemeOptions
        )
    }

    /**
     * 更新MapsforgeVtm主题选项
     * @param themeOption 选中的主题选项
     */
    private fun updateMapsforgeVtmThemeOptions(viewModel: GlobalSettingsViewModel, themeOption: GridOptionBean) {
        // VTM counterpart of updateMapsforgeThemeOptions with the same matching rule.
        val currentList = viewModel.mapsforgeVtmThemeOptions
        viewModel.mapsforgeVtmThemeOptions = currentList.map { option ->
            option.copy(isSelected = option.content == themeOption.content)
        }.toMutableList()
    }

    /**
     * 更新MapsforgeVtm主题选项
     */
    private fun updateMapsforgeVtmThemeUI() {
        // Refills the VTM theme grid from the view model's list.
        mapsforgeVtmThemeOptionAdapter.submitList(
            globalSettingsViewModel.mapsforgeVtmThemeOptions
        )
    }

    //endregion

    //region 文件操作

    /**
     * 打开MapsforgeVtm主题文件选择器
     * MapsforgeVtm 当前仅支持 XML 格式
     */
    fun openMapsforgeVtmThemeFileSelector() {
        // 文件类型配置
        val fileType = FileSelectOptions().apply {
            // Only this file type is offered, and the filter below accepts nothing else.
            this.fileType = FileTypeMapsforgeVtm.XML
        }
        // 确保主题目录存在
        getThemeDirectory()

        // 获取当前Context对应的Activity
        val currentActivity = context.getActivity()
        // Without an Activity no picker opens and there is no feedback to the user; fileSelector
        // keeps its previous value.
        if (currentActivity != null) {
            // Request code 9 keeps this picker distinct from the Mapsforge (8) and MBTiles (7)
            // pickers. At least one file is required and each file may be at most 100L * 1024 *
            // 1024 bytes (100 MiB). The picker starts in RTKSurvey/Theme, which getThemeDirectory
            // created above.
            fileSelector = FileSelector.with(currentActivity)
                .setRequestCode(9)
                .setTypeMismatchTip(context.getString(R.string.vtm_theme_type_mismatch))
                .setMinCount(1, context.getString(R.string.vtm_theme_min_count))
                .setOverLimitStrategy(1)
                .setSingleFileMaxSize(100L * 1024 * 1024, context.getString(R.string.vtm_theme_max_size))
                .setExtraMimeTypes("*/*")
                .setInitialUri(createInitialUri("RTKSurvey/Theme"))
                .applyOptions(fileType)
                .filter(object : FileSelectCondition {
                    // A result is accepted only if it has a URI and was matched to the XML type;
                    // anything else is rejected before onSuccess.
                    override fun accept(fileType: IFileType, uri: Uri?): Boolean =
                        uri != null && fileType == FileTypeMapsforgeVtm.XML
                })
                .callback(object : FileSelectCallBack {
                    override fun onSuccess(results: List<FileSelectResult?>?) {
                        // Only the first result is used. FileUtils.getPath turns the content URI
                        // into a file path; a null path leads to the failure branch below.
                        val filePath = results?.first()?.uri?.let { uri ->
                            FileUtils.getPath(context, uri).also { path ->
                                log.d("File selection successful, $path")
                            }
                        }

                        if (filePath != null) {
                            val globalViewModel = globalSettingsViewModel
                            // Selecting a custom file switches the theme enum to CUSTOM, so the
                            // stored path becomes the active theme.
                            globalViewModel.mapsforgeVtmTheme = MapsforgeVtmThemeEnum.CUSTOM
                            globalViewModel.mapsforgeVtmThemeFilePath = filePath
                            // An existing entry with the same path is dropped and the rest are
                            // deselected before the new entry is appended as selected, so
                            // re-picking a file moves it to the end instead of duplicating it.
                            // Example: [a(selected), b] after picking a becomes [b, a(selected)].
                            val updatedOptions = globalViewModel.mapsforgeVtmThemeOptions
                                .filter { it.content != filePath }
                                .map { it.copy(isSelected = false) }.toMutableList()
                            globalViewModel.mapsforgeVtmThemeOptions = updatedOptions.apply {
                                add(
                                    GridOptionBean(
                                        filePath,
                                        GridOptionTypeEnum.MAPSFORGE_VTM_THEME,
                                        isSelected = true
                                    )
                                )
                            }
                            // Saved before the grid is redrawn, so persisted state and UI match
                            // even if the redraw fails.
                            globalViewModel.saveGlobalSettings(kv)
                            updateMapsforgeVtmThemeUI()
                        } else {
                            // No toast here; a missing path is only logged, and settings stay
                            // unchanged.
                            log.e("File selection failed")
                        }
                    }

                    override fun onError(e: Throwable?) {
                        log.e("File selection error", e)
                        // The error message is shown as given; a null throwable or message passes
                        // null to Toaster.
                        Toaster.show(e?.message)
                    }
                })
                .choose()
        }
    }

    /**
     * 打开Mapsforge主题文件选择器 Mapsforge 当前仅支持 XML 格式
     */
    fun openMapsforgeThemeFileSelector() {
        // 文件类型配置
        val fileType = FileSelectOptions().apply {
            // Mapsforge themes are limited to this XML type, the same restriction as the VTM
            // selector but with a separate file type object.
            this.fileType = FileTypeMapsforge.XML
        }
        // 确保主题目录存在
        getThemeDirectory()

        // 获取当前Context对应的Activity
        val currentActivity = context.getActivity()
        // Same Activity requirement as the VTM selector; nothing opens when none is found.
        if (currentActivity != null) {
            // Request code 8, with Mapsforge-specific messages; limits and start folder match the
            // VTM theme picker.
            fileSelector = FileSelector.with(currentActivity)
                .setRequestCode(8)
                .setTypeMismatchTip(context.getString(R.string.mapsforge_theme_type_mismatch))
                .setMinCount(1, context.getString(R.string.mapsforge_theme_min_count))
                .setOverLimitStrategy(1)
                .setSingleFileMaxSize(100L * 1024 * 1024, context.getString(R.string.mapsforge_theme_max_size))
                .setExtraMimeTypes("*/*")
                .setInitialUri(createInitialUri("RTKSurvey/Theme"))
                .applyOptions(fileType)
                .filter(object : FileSelectCondition {
                    // Only URIs matched to the Mapsforge XML type pass.
                    override fun accept(fileType: IFileType, uri: Uri?): Boolean =
                        uri != null && fileType == FileTypeMapsforge.XML
                })
                .callback(object : FileSelectCallBack {
                    override fun onSuccess(results: List<FileSelectResult?>?) {
                        // Takes the first result's path through FileUtils.getPath, the same as the
                        // VTM callback.
                        val filePath = results?.first()?.uri?.let { uri ->
                            FileUtils.getPath(context, uri).also { path ->
                                log.d("File selection successful, $path")
                            }
                        }

                        if (filePath != null) {
                            val globalViewModel = globalSettingsViewModel
                            // Theme becomes CUSTOM and the path is stored before the option list
                            // is rebuilt, so all three stay consistent when saved.
                            globalViewModel.mapsforgeTheme = MapsforgeThemeEnum.CUSTOM
                            globalViewModel.mapsforgeThemeFilePath = filePath

                            // Deduplicates by path and deselects the others, then the appended
                            // entry is the single selected one.
                            val updatedOptions = globalViewModel.mapsforgeThemeOptions
                                .filter { it.content != filePath }
                                .map { it.copy(isSelected = false) }.toMutableList()
                            globalViewModel.mapsforgeThemeOptions = updatedOptions.apply {
                                add(
                                    GridOptionBean(
                                        filePath,
                                        GridOptionTypeEnum.MAPSFORGE_THEME,
                                        isSelected = true
                                    )
                                )
                            }

                            // Persist first, then refresh the Mapsforge grid from the new list.
                            globalViewModel.saveGlobalSettings(kv)
                            updateMapsforgeThemeUI()
                        } else {
                            log.e("File selection failed")
                        }
                    }

                    override fun onError(e: Throwable?) {
                        log.e("File selection error", e)
                        // Same error handling as the other selectors: log it, then toast the
                        // message.
                        Toaster.show(e?.message)
                    }
                })
                .choose()
        }
    }

    /**
     * 打开MBTiles文件选择器
     */
    @Suppress("DEPRECATION")
    fun openMBTilesFileSelector() {
        // 文件类型配置
        val fileType = FileSelectOptions().apply {
            // Two file types are accepted for MBTiles, and both are passed to applyOptions and
            // allowed by the filter.
            this.fileType = FileTypeMBTiles.MBTILES
        }
        val dbType = FileSelectOptions().apply {
            this.fileType = FileTypeMBTiles.DB
        }
        // 确保MBTiles目录存在
        getMbtilesDirectory()

        // 获取当前Context对应的Activity
        val currentActivity = context.getActivity()
        if (currentActivity != null) {
            // Request code 7. Each file may be up to 5L * 1024 * 1024 * 1024 bytes (5 GiB); the
            // Long literal keeps the product from overflowing Int. The picker starts in
            // RTKSurvey/MBTiles.
            fileSelector = FileSelector.with(currentActivity)
                .setRequestCode(7)
                .setTypeMismatchTip(context.getString(R.string.mbtiles_type_mismatch_tip))
                .setMinCount(1, context.getString(R.string.mbtiles_min_count))
                .setOverLimitStrategy(1)
                .setSingleFileMaxSize(
                    5L * 1024 * 1024 * 1024,
                    context.getString(R.string.mbtiles_single_file_maxsize)
                )
                .setExtraMimeTypes("*/*")
                .setInitialUri(createInitialUri("RTKSurvey/MBTiles"))
                .applyOptions(fileType, dbType)
                .filter(object : FileSelectCondition {
                    // Accepts a URI matched to either MBTiles file type.
                    override fun accept(fileType: IFileType, uri: Uri?): Boolean =
                        uri != null && (fileType == FileTypeMBTiles.MBTILES || fileType == FileTypeMBTiles.DB)
                })
                .callback(object : FileSelectCallBack {
                    override fun onSuccess(results: List<FileSelectResult?>?) {
                        // First result only, converted to a path; null leads to the logged
                        // failure.
                        val filePath = results?.first()?.uri?.let { uri ->
                            FileUtils.getPath(context, uri).also { path ->
                                log.d("File selection successful, $path")
                            }
                        }

                        if (filePath != null) {
                            val globalViewModel = globalSettingsViewModel
                            // The target list is chosen by the current map source. If the source
                            // is neither MBTILES_RASTER nor MBTILES_VECTOR, the path is dropped
                            // without being stored or saved.
                            if (globalViewModel.mapSource == MapSource.MBTILES_RASTER) {
                                globalViewModel.mBTilesRasterFilePath = filePath
                                // Same dedupe-and-append pattern as the theme selectors, applied
                                // to the raster list.
                                val updatedOptions = globalViewModel.mBTilesRasterFilePathOptions
                                    .filter { it.content != filePath }
                                    .map { it.copy(isSelected = false) }.toMutableList()
                                globalViewModel.mBTilesRasterFilePathOptions = updatedOptions.apply {
                                    add(
                                        GridOptionBean(
                                            filePath,
                                            GridOptionTypeEnum.MBTILES_RASTER,
                                            isSelected = true
                                        )
                                    )
                                }
                                // Saves and refreshes only the raster grid; the vector grid is
                                // untouched in this branch.
                                globalViewModel.saveGlobalSettings(kv)
                                updateMBTilesRasterFileUI()
                            } else if (globalViewModel.mapSource == MapSource.MBTILES_VECTOR) {
                                globalViewModel.mBTilesVectorFilePath = filePath
                                // Vector branch: the same list rebuild, applied to the vector path
                                // list.
                                val updatedOptions = globalViewModel.mBTilesVectorFilePathOptions
                                    .filter { it.content != filePath }
                                    .map { it.copy(isSelected = false) }.toMutableList()
                                globalViewModel.mBTilesVectorFilePathOptions = updatedOptions.apply {
                                    add(
                                        GridOptionBean(
                                            filePath,
                                            GridOptionTypeEnum.MBTILES_VECTOR,
                                            isSelected = true
                                        )
                                    )
                                }
                                // Persists and redraws only the vector grid.
                                globalViewModel.saveGlobalSettings(kv)
                                updateMBTilesVectorFileUI()
                            }
                        } else {
                            log.e("File selection failed")
                        }
                    }

                    override fun onError(e: Throwable?) {
                        // Errors reported by the selector are logged and shown as a toast;
                        // settings are not changed.
                        log.e("File selection error", e)
                        Toaster.show(e?.message)
                    }
                })
                .choose()
        }
    }

    //endregion

    //region 事件处理逻辑

    /**
     * 处理MapEngine点击事件
     * @param mapEngine 点击的MapEngine类型
     */
    private fun handleMapEngineClick(mapEngine: MapEngineEnum) {
        // The source is checked against the new engine before the engine is switched; if it is
        // unsupported, the engine's recommended source replaces it. Otherwise updateMapSourceUI
        // would hide the stored source and leave nothing visibly selected.
        globalSettingsViewModel.apply {
            // 检查当前选中的地图源是否在新引擎支持列表中
            val currentMapSource = mapSource

            // 根据规则检查兼容性并获取最佳地图源
            if (!MapEngineSourceRuleEnum.isSourceSupported(mapEngine, currentMapSource)) {
                // 自动切换到新引擎推荐的地图源
                mapSource = MapEngineSourceRuleEnum.getRecommendedSource(mapEngine, context)
            }

            // 设置新引擎
            this.mapEngine = mapEngine

            // Engine and possibly the source are saved together, in one call.
            saveGlobalSettings(kv)
        }

        // 更新UI
        updateMapEngineUI()
        // Source UI must be redrawn after an engine change because visibility and extra-view rules
        // depend on the engine.
        updateMapSourceUI()
        scrollToSelectedMapSource()
    }

    /**
     * 处理MapSource点击事件
     * @param mapSource 点击的MapSource类型
     */
    private fun handleMapSourceClick(mapSource: MapSource) {
        // No compatibility check is needed here: only sources supported by the current engine are
        // visible and clickable.
        globalSettingsViewModel.apply {
            this.mapSource = mapSource

            // Saved right away; the refresh below then shows the new source's extra views, such as
            // file or theme grids.
            saveGlobalSettings(kv)
        }

        // 更新UI
        updateMapEngineUI()
        updateMapSourceUI()
        scrollToSelectedMapSource()
    }

    /**
     * 处理MBTiles栅格文件选项点击事件
     * @param position 点击的选项位置
     */
    fun handleMBTilesRasterFileOptionClick(position: Int) {
        // The position indexes the adapter's current items, which match the list last submitted
        // from the view model.
        val option = mbtilesRasterFileOptionAdapter.items[position]
        globalSettingsViewModel.apply {
            // The active raster path is set first, then the option list is rebuilt so that the
            // matching entry is the selected one.
            mBTilesRasterFilePath = option.content
            updateMBTilesRasterFilePathOptions(this, option)
            saveGlobalSettings(kv)
        }
        // Redraws from the rebuilt list so the grid's highlight moves to the tapped cell.
        updateMBTilesRasterFileUI()
    }

    /**
     * 处理MBTiles栅格文件长按事件
     * @param position 长按的选项位置
     */
    fun handleMBTilesRasterFileOptionLongClick(position: Int) {
        // Long press deletes the entry from the list only; no file on disk is touched.
        val option = mbtilesRasterFileOptionAdapter.items[position]
        globalSettingsViewModel.apply {
            // Only deleting the active file changes the stored path; deleting any other entry just
            // shrinks the list.
            val isCurrentFile = option.content == mBTilesRasterFilePath
            var updatedOptions = mBTilesRasterFilePathOptions
            if (isCurrentFile) {
                // Picks a replacement path and reselects before removal, so a different entry
                // stays selected after the deleted one is gone.
                updatedOptions = handleMBTilesSelfDeletion(
                    currentOptions = updatedOptions,
                    deletedContent = option.content,
                    setDefaultFilePath = { defaultPath ->
                        mBTilesRasterFilePath = defaultPath
                    }
                )
            }
            // Removal happens after selection was moved, on the list that the helper returned.
            updatedOptions.removeIf { it.content == option.content }
            mBTilesRasterFilePathOptions = updatedOptions
            saveGlobalSettings(kv)
        }
        // The toast is shown for every long-pressed raster entry.
        Toaster.show(R.string.file_deleted)
        updateMBTilesRasterFileUI()
    }

    /**
     * 处理MBTiles文件自删除
     * @param currentOptions 当前选项列表
     * @param deletedContent 要删除的内容
     * @param setDefaultFilePath 设置默认文件路径的lambda
     * @return 更新后的选项列表
     */
    private fun handleMBTilesSelfDeletion(
        currentOptions: MutableList<GridOptionBean>,
        deletedContent: String,
        setDefaultFilePath: (String) -> Unit
    ): MutableList<GridOptionBean> {

        // 找到要删除的选项位置
        val deletedIndex = currentOptions.indexOfFirst { it.content == deletedContent }

        // 计算删除后的默认路径
        val defaultPath = when {
            // Deleting the last entry selects the one before it; otherwise the last entry is
            // chosen. Example with [a, b, c]: deleting c selects b, and deleting a or b selects c.
            // With one entry the path becomes "" and nothing stays selected. If deletedContent is
            // not found (index -1), the last entry is chosen.
            currentOptions.size > 1 && deletedIndex == currentOptions.lastIndex ->
                currentOptions[currentOptions.lastIndex - 1].content
            // Reached when the deleted entry is not last; the last entry survives the removal, so
            // it is a valid fallback.
            currentOptions.size > 1 ->
                currentOptions.last().content
            else -> ""
        }

        // 绑定默认值
        setDefaultFilePath(defaultPath)

        // 计算并更新选项列表
        return currentOptions.map { option ->
            option.copy(isSelected = option.content == defaultPath)
        }.toMutableList()
    }

    /**
     * 处理MBTiles矢量文件长按事件
     * @param position 长按的选项位置
     */
    fun handleMBTilesVectorFileLongOptionClick(position: Int) {
        // Vector counterpart of the raster long press, using the same fallback helper on the
        // vector list.
        val option = mbtilesVectorFileOptionAdapter.items[position]
        globalSettingsViewModel.apply {
            val isCurrentFile = option.content == mBTilesVectorFilePath
            var updatedOptions = mBTilesVectorFilePathOptions
            if (isCurrentFile) {
                updatedOptions = handleMBTilesSelfDeletion(
                    currentOptions = updatedOptions,
                    deletedContent = option.content,
                    setDefaultFilePath = { defaultPath ->
                        mBTilesVectorFilePath = defaultPath
                    }
                )
            }
            updatedOptions.removeIf { it.content == option.content }
            mBTilesVectorFilePathOptions = updatedOptions
            saveGlobalSettings(kv)
        }
        Toaster.show(R.string.file_deleted)
        updateMBTilesVectorFileUI()
    }

    /**
     * 处理MBTiles矢量文件选项点击事件
     * @param position 点击的选项位置
     */
    fun handleMBTilesVectorFileOptionClick(position: Int) {
        // Sets the active vector path, then marks the matching entry as selected before saving.
        val option = mbtilesVectorFileOptionAdapter.items[position]
        globalSettingsViewModel.apply {
            mBTilesVectorFilePath = option.content
            updateMBTilesVectorFilePathOptions(this, option)
            saveGlobalSettings(kv)
        }
        updateMBTilesVectorFileUI()
    }

    /**
     * 处理Mapsforge主题文件选项点击事件
     * @param position 点击的选项位置
     */
    fun handleMapsforgeThemeOptionClick(position: Int) {
        // The tapped entry decides whether this is a built-in or a custom theme.
        val option = mapsforgeThemeOptionAdapter.items[position]
        // A non-null result from fromNameExcludeLast means the entry is treated as a built-in
        // theme; a null result means a custom file path.
        val builtInTheme = MapsforgeThemeEnum.fromNameExcludeLast(option.content)
        // 处理内置主题或自定义主题
        if (builtInTheme != null) {
            handleBuiltInMapsforgeTheme(builtInTheme, option)
        } else {
            handleCustomMapsforgeTheme(option)
        }
        // Redraws after either branch, since both replace mapsforgeThemeOptions.
        updateMapsforgeThemeUI()
    }

    /**
     * 处理Mapsforge主题文件长按事件
     * @param position 长按的选项位置
     */
    fun handleMapsforgeThemeOptionLongClick(position: Int) {
        // Same built-in test as the click handler decides whether deletion is allowed.
        val option = mapsforgeThemeOptionAdapter.items[position]
        val builtInTheme = MapsforgeThemeEnum.fromNameExcludeLast(option.content)
        // Built-in theme entries ignore long press: they are never removed and no toast is shown.
        if (builtInTheme == null) {
            globalSettingsViewModel.apply {
                val isCurrentTheme = option.content == mapsforgeThemeFilePath
                var updatedOptions = mapsforgeThemeOptions
                if (isCurrentTheme) {
                    // Deleting the active custom theme switches the theme to MOTORIDER and selects
                    // the entry whose content equals that enum's name; mapsforgeThemeFilePath is
                    // not changed here.
                    updatedOptions = handleMapsforgeThemeSelfDeletion(
                        currentOptions = updatedOptions,
                        setDefaultTheme = { defaultTheme ->
                            mapsforgeTheme = defaultTheme
                        },
                        defaultTheme = MapsforgeThemeEnum.MOTORIDER
                    )
                }
                // The custom entry is removed after the fallback selection is applied.
                updatedOptions.removeIf { it.content == option.content }
                mapsforgeThemeOptions = updatedOptions
                saveGlobalSettings(kv)
            }
            Toaster.show(R.string.file_deleted)
            updateMapsforgeThemeUI()
        }
    }

    /**
     * 处理Mapsforge主题文件自删除
     * @param currentOptions 当前选项列表
     * @param setDefaultTheme 设置默认主题的lambda
     * @param defaultTheme 默认主题
     * @return 更新后的选项列表
     */
    private fun handleMapsforgeThemeSelfDeletion(
        currentOptions: MutableList<GridOptionBean>,
        setDefaultTheme: (MapsforgeThemeEnum) -> Unit,
        defaultTheme: MapsforgeThemeEnum
    ): MutableList<GridOptionBean> {

        // 1. 绑定默认值
        setDefaultTheme(defaultTheme)

        // 2. 计算并更新选项列表
        return currentOptions.map { option ->
            option.copy(isSelected = option.content == defaultTheme.name)
        }.toMutableList()
    }

    /**
     * 处理内置Mapsforge主题文件选项点击事件
     * @param selectedTheme 选中的主题
     * @param option 选中的主题选项
     */
    private fun handleBuiltInMapsforgeTheme(selectedTheme: MapsforgeThemeEnum, option: GridOptionBean) {
        globalSettingsViewModel.apply {
            // The enum is looked up again by name, so the stored value comes from fromName and not
            // from fromNameExcludeLast.
            mapsforgeTheme = MapsforgeThemeEnum.fromName(selectedTheme.name)
            // The custom path is set to "" when a built-in theme is chosen.
            mapsforgeThemeFilePath = ""
            updateMapsforgeThemeOptions(this, option)
            saveGlobalSettings(kv)
        }
    }

    /**
     * 处理自定义Mapsforge主题文件选项点击事件
     * @param option 选中的主题选项
     */
    private fun handleCustomMapsforgeTheme(option: GridOptionBean) {
        globalSettingsViewModel.apply {
            // A custom entry's content is its file path, and it becomes the active theme path.
            mapsforgeTheme = MapsforgeThemeEnum.CUSTOM
            mapsforgeThemeFilePath = option.content
            updateMapsforgeThemeOptions(this, option)
            saveGlobalSettings(kv)
        }
    }

    /**
     * 处理Mapsforge VTM主题文件选项点击事件
     * @param position 点击的选项位置
     */
    fun handleMapsforgeVtmThemeOptionClick(position: Int) {
        // Same built-in versus custom split as the Mapsforge handler, using the VTM theme enum and
        // list.
        val option = mapsforgeVtmThemeOptionAdapter.items[position]
        val builtInTheme = MapsforgeVtmThemeEnum.fromNameExcludeLast(option.content)
        // 处理内置主题或自定义主题
        if (builtInTheme != null) {
            // Built-in VTM themes are stored by enum and the custom path is set to "".
            handleBuiltInMapsforgeVtmTheme(builtInTheme, option)
        } else {
            handleCustomMapsforgeVtmTheme(option)
        }
        // Redraws the VTM grid after either branch.
        updateMapsforgeVtmThemeUI()
    }

    /**
     * 处理Mapsforge Vtm主题文件长按事件
     * @param position 长按的选项位置
     */
    fun handleMapsforgeVtmThemeOptionLongClick(position: Int) {
        val option = mapsforgeVtmThemeOptionAdapter.items[position]
        val builtInTheme = MapsforgeVtmThemeEnum.fromNameExcludeLast(option.content)
        // Only custom VTM entries can be removed; built-in ones ignore the long press.
        if (builtInTheme == null) {
            globalSettingsViewModel.apply {
                val isCurrentTheme = option.content == mapsforgeVtmThemeFilePath
                var updatedOptions = mapsforgeVtmThemeOptions
                if (isCurrentTheme) {
                    // Deleting the active VTM theme falls back to MOTORIDER and selects the entry
                    // named after it.
                    updatedOptions = handleMapsforgeVtmThemeSelfDeletion(
                        currentOptions = updatedOptions,
                        setDefaultTheme = { defaultTheme ->
                            mapsforgeVtmTheme = defaultTheme
                        },
                        defaultTheme = MapsforgeVtmThemeEnum.MOTORIDER
                    )
                }
                // The entry is removed after the fallback selection is applied, then the new list
                // is stored and saved.
                updatedOptions.removeIf { it.content == option.content }
                mapsforgeVtmThemeOptions = updatedOptions
                saveGlobalSettings(kv)
            }
            Toaster.show(R.string.file_deleted)
            updateMapsforgeVtmThemeUI()
        }
    }

    /**
     * 处理Mapsforge VTM主题文件自删除
     * @param currentOptions 当前选项列表
     * @param setDefaultTheme 设置默认主题的lambda
     * @param defaultTheme 默认主题
     * @return 更新后的选项列表
     */
    private fun handleMapsforgeVtmThemeSelfDeletion(
        currentOptions: MutableList<GridOptionBean>,
        setDefaultTheme: (MapsforgeVtmThemeEnum) -> Unit,
        defaultTheme: MapsforgeVtmThemeEnum
    ): MutableList<GridOptionBean> {

        // 1. 绑定默认值
        setDefaultTheme(defaultTheme)

        // 2. 计算并更新选项列表
        return currentOptions.map { option ->
            option.copy(isSelected = option.content == defaultTheme.name)
        }.toMutableList()
    }

    /**
     * 处理内置Mapsforge VTM主题文件选项点击事件
     * @param selectedTheme 选中的主题
     * @param option 选中的主题选项
     */
    private fun handleBuiltInMapsforgeVtmTheme(selectedTheme: MapsforgeVtmThemeEnum, option: GridOptionBean) {
        globalSettingsViewModel.apply {
            // Re-reads the enum by name, as in the Mapsforge built-in path, before setting the
            // custom path to "".
            mapsforgeVtmTheme = MapsforgeVtmThemeEnum.fromName(selectedTheme.name)
            mapsforgeVtmThemeFilePath = ""
            updateMapsforgeVtmThemeOptions(this, option)
            saveGlobalSettings(kv)
        }
    }

    /**
     * 处理自定义Mapsforge VTM主题文件选项点击事件
     * @param option 选中的主题选项
     */
    private fun handleCustomMapsforgeVtmTheme(option: GridOptionBean) {
        globalSettingsViewModel.apply {
            // Picking a custom VTM entry sets CUSTOM and uses the entry's content as the theme
            // file path.
            mapsforgeVtmTheme = MapsforgeVtmThemeEnum.CUSTOM
            mapsforgeVtmThemeFilePath = option.content
            updateMapsforgeVtmThemeOptions(this, option)
            saveGlobalSettings(kv)
        }
    }

    //endregion

    /**
     * 地图引擎配置数据类
     */
    data class MapEngineConfig(
        val layout: View,
        val frame: View,
        val imageView: ImageView,
        val textView: TextView,
        val selectedIcon: Int,
        val unselectedIcon: Int
    )

    /**
     * 地图源配置数据类
     */
    data class MapSourceConfig(
        val layout: View,
        val frame: View,
        val imageView: ShapeableImageView,
        val textView: TextView,
        val additionalViews: List<Pair<View, (MapEngineEnum) -> Boolean>> = emptyList()
    )

}
