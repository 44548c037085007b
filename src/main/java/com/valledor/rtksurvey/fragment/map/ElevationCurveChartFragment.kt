/*
 * Draws a live elevation profile from position fixes. Each non-zero geodetic fix from
 * GlobalCoordinateManager is converted to ENU. Its straight-line distance from the previous fix is
 * added to a running total, and the fix is appended to the chart with that total as x and its
 * height as y. Stored values stay in meters, and the axis formatters convert them to the
 * UnitViewModel's unit only when labels are drawn. initChart must install the chart's single empty
 * data set before the first point is added.
 */
package com.valledor.rtksurvey.fragment.map

import android.graphics.Color
import androidx.lifecycle.lifecycleScope
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.utils.Utils
import com.valledor.appmodule.base.BaseFragment
import com.valledor.common.base.createViewModel
import com.valledor.common.helper.GeoHelper
import com.valledor.common.helper.UnitConversionHelper
import com.valledor.common.utils.DistanceCalculator
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.coordsys.manager.isNonZeroCoordinate
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.FragmentElevationCurveChartBinding
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import java.text.DecimalFormat

class ElevationCurveChartFragment :
    BaseFragment<FragmentElevationCurveChartBinding>() {

    /**
     * Read by the axis-title observer and, at every label render, by both value formatters.
     */
    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)

    override fun initData() {
        // 观察单位系统和全局坐标管理器中的数据
        observeViewModel()
    }

    override fun initView() {
        // 初始化图表
        initChart()
    }

    /**
     * Converts each incoming WGS84 fix to ENU in the collector; distances are summed between these
     * ENU points.
     */
    val geoHelper = GeoHelper.createInstance()

    /**
     * 向折线图添加新的数据点
     * @param x x 轴数值（要在 x 轴上显示的数字）
     * @param y y 轴数值（要在 y 轴上显示的数字）
     */
    private fun addEntryToChart(x: Float, y: Float) {
        val chart = binding.lcElevationCurve
        with(chart) {
            val entry = Entry(x, y)

            // The !! throws if initChart has not yet set the chart data, so points may only be
            // added after the chart is initialized.
            val lineData = data as LineData?
            val dataItem = lineData!!

            // Index 0 is the only data set, the one created by createLineDataSet.
            dataItem.addEntry(entry, 0)//添加新的点//
            // Refreshes the data set's bounds first; the chart-level notify below then recomputes
            // the axis ranges from them.
            dataItem.notifyDataChanged()

            notifyDataSetChanged()

            // The limit is in stored x units (meters), so at most 5 m of track is visible at once.
            setVisibleXRangeMaximum(5f)//设置x轴视野内最大可视范围
            //将视图移动到当前 x 值//
            moveViewToX(x)

            invalidate()//重新绘制图表//
        }
    }

    /**
     * 距离单位转换：标准单位（米）→ 当前配置的单位
     * @param value 标准单位（米）的距离值
     * @return 格式化后的数值字符串（保留两位小数）
     */
    private fun convertDistanceWithUnit(value: Double): String {
        // Example: 1500 m with METRIC gives 1.5 km, shown as "1.50"; with IMPERIAL, 1609.344 m
        // gives 1 mile, shown as "1.00".
        val meter = UnitConverter.LengthUnit.METER

        // 根据单位系统确定目标单位
        val unitSystem = unitViewModel.unitSystem.value ?: UnitConverter.UnitSystem.METRIC
        // The when is used as a value, so these two branches cover every UnitSystem.
        val targetUnit = when (unitSystem) {
            UnitConverter.UnitSystem.METRIC -> UnitConverter.LengthUnit.KILOMETER  // 公制 → 公里
            UnitConverter.UnitSystem.IMPERIAL -> UnitConverter.LengthUnit.MILE  // 英制 → 英里
        }

        // 执行单位转换
        val convertedValue = UnitConverter.convertLength(value, meter, targetUnit)

        // 格式化数值
        return distanceFormatter.format(convertedValue)
    }

    private val heightFormatter = DecimalFormat("0.000")
    /**
     * The helper chooses the target unit from unitViewModel; only the converted number (first
     * component) is used here, while its unit part feeds the Y-axis title.
     */
    private fun convertHeightWithUnit(value: Double): String {

        val (convertedValue) = UnitConversionHelper.convertLength(
            value = value,
            baseUnit = UnitConverter.LengthUnit.METER,
            unitViewModel = unitViewModel
        )

        // 格式化数值（保留三位小数）
        return heightFormatter.format(convertedValue)
    }

    /**
     * 创建基础折线数据集（初始化数据）
     * @return 初始化后的LineDataSet
     */
    private fun createLineDataSet(): LineDataSet {
        // The label is empty, and the legend is disabled in initChart, so no label is drawn.
        val line = LineDataSet(ArrayList<Entry>(), "").apply {
            mode = LineDataSet.Mode.LINEAR//折线模式//
            color = Color.rgb(230, 0, 18)
            lineWidth = Utils.convertDpToPixel(2f)
            fillColor = Color.rgb(230, 0, 18)
            // Alpha is out of 255, so the red fill under the line is mostly transparent.
            fillAlpha = 50
            setDrawValues(false)
            setDrawFilled(true)
            setDrawCircles(false)
            setDrawHorizontalHighlightIndicator(false)
            setDrawVerticalHighlightIndicator(false)
        }
        return line
    }

    /**
     * Sets up the chart's look and installs the single empty data set that addEntryToChart relies
     * on.
     */
    private fun initChart() {
        with(binding.lcElevationCurve) {
            // 基础设置//
            description.isEnabled = false//去除界面右下角的描述信息//
            // With touch off, the drag, scale, zoom and highlight settings below have no effect on
            // user input.
            setTouchEnabled(false) //禁用所有交互手势（包括拖动/2D滚动）
            setDragDecelerationFrictionCoef(0.9f)//拖拽滚动时手指离开屏幕后，视图继续滚动，并且会减速//
            setDragEnabled(false)//禁用拖动//
            setScaleEnabled(false)//缩放//
            setDoubleTapToZoomEnabled(false)//双击放大图标//
            //图表网格背景是否绘制//
            setDrawGridBackground(false)
            //拖动时是否高亮//
            setHighlightPerDragEnabled(false)
            //设置为false时，将只允许在x与y轴方向分别进行缩放//
            setPinchZoom(false)

            // 坐标轴设置//
            //图例//
            legend.isEnabled = false
            axisRight.isEnabled = false//右侧Y轴//

            //距离底部的偏移量//
            setExtraBottomOffset(5f)

            // X轴配置// x(横坐标的数字)轴设在图表的底部//
            xAxis.apply {
                setDrawGridLines(false)
                textColor = _context.getColor(R.color.gray9)
                setDrawAxisLine(true)

                setPosition(XAxis.XAxisPosition.BOTTOM)//设为横坐标居下//
                //按当前单位格式化距离//
                valueFormatter = DistanceValueFormatter()

                setDrawLabels(true)

                // Granularity is in stored units (1 m), not in the kilometers or miles shown on
                // the labels.
                this.setGranularity(1.0f)//设置x轴坐标之间的最小间隔//
                //启用此轴之间的最小间隔设置
                this.setGranularityEnabled(true)
            }

            // Y轴配置//y(纵坐标的数字)轴设在图表的左边//
            axisLeft.apply {
                this.setDrawGridLines(false)
                textColor = _context.getColor(R.color.gray7)
                this.setDrawAxisLine(true)
                // Tick values are heights in meters; the formatter converts them into the current
                // unit.
                setValueFormatter(ElevationValueFormatter())

                setDrawLabels(true)

                this.setGranularity(1.0f)//设置y轴相邻刻度线间的间隔//
                //启用此轴之间的最小间隔设置
                this.setGranularityEnabled(true)

            }
            // 数据集配置//
            data = LineData(createLineDataSet())
        }
    }

    /**
     * Two independent sources: unit changes rewrite the axis titles, and coordinate updates append
     * chart points.
     */
    private fun observeViewModel() {
        // 观察单位系统和坐标更新
        unitViewModel.unitSystem.observe(this) { unitSystem ->
            val actualUnitSystem = unitSystem ?: UnitConverter.UnitSystem.METRIC

            // 直接使用 when 表达式计算距离单位
            val distanceUnit = when (actualUnitSystem) {
                UnitConverter.UnitSystem.METRIC -> UnitConverter.LengthUnit.KILOMETER
                UnitConverter.UnitSystem.IMPERIAL -> UnitConverter.LengthUnit.MILE
            }
            // The X title uses the same km/mile choice as convertDistanceWithUnit, so it matches
            // the tick labels.
            binding.tvElevationCurveXAxis.text = getString(
                R.string.elevation_curve_chart__d,
                distanceUnit.symbol
            )

            // 高度单位取自单位转换结果
            binding.tvElevationCurveYAxis.setText(getString(
                R.string.elevation_curve_chart_height_unit,
                UnitConversionHelper.convertLength(
                    value = 1.0,
                    baseUnit = UnitConverter.LengthUnit.METER,
                    unitViewModel = unitViewModel
                ).second
            ))

        }

        // previousEnu and totalDistance are local to this coroutine, so the distance total
        // restarts from zero whenever it is launched again.
        lifecycleScope.launch {
            // 上一个点的 ENU 坐标，用于累计距离
            var previousEnu: GeoHelper.ENU? = null
            var totalDistance = 0.0
            GlobalCoordinateManager.currentGeodeticCoordinate
                .onStart {
                    emit(GlobalCoordinateManager.currentGeodeticCoordinate.value)
                } // 启动时立即获取最新值（避免无数据）
                .collect {
                    // All-zero fixes are skipped entirely: they add no distance and do not replace
                    // previousEnu.
                    if (it.isNonZeroCoordinate) {
                        val wgs: GeoHelper.WGS84 = GeoHelper.WGS84(
                            it.longitude, it.latitude, it.height,
                        )
                        val enu: GeoHelper.ENU = geoHelper.wgs84ObjectToENU(wgs)
                        // The first valid fix has no predecessor and is plotted at x = 0. For
                        // example, with fixes A, B (3 m from A) and C (4 m from B), the x values
                        // are 0, 3 and 7.
                        previousEnu?.let { prev ->
                            totalDistance +=
                                DistanceCalculator.spatialDistance(prev, enu)
                        }
                        previousEnu = enu

                        // Height is plotted in meters exactly as received; only the axis labels
                        // are converted.
                        addEntryToChart(
                            x = totalDistance.toFloat(),
                            y = it.height.toFloat(),
                        )
                    }
                }
        }
    }

    /**
     * Inner class so it can reach the fragment's unit state. It runs on each axis render, so a
     * unit change shows at the next redraw.
     */
    inner class DistanceValueFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            return convertDistanceWithUnit(value.toDouble())
        }
    }

    /**
     * Same pattern for the left axis, formatting to three decimals in the unit chosen by
     * UnitConversionHelper.
     */
    inner class ElevationValueFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            return convertHeightWithUnit(value.toDouble())
        }
    }

    /**
     * Initialized during construction like the other properties, before any label is formatted.
     */
    private val distanceFormatter = DecimalFormat("0.00")//距离显示保留两位小数//
}
