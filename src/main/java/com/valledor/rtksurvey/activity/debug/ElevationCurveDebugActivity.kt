/*
 * Builds a debug screen that plots a synthetic elevation profile as it grows. A coroutine creates
 * 101 WGS84 points, converts each one to ENU and adds up the spatial distance between consecutive
 * points. It then appends a (scaled distance, height) entry to the chart's single line data set
 * every 50 ms. addEntryToChart writes into the LineData that initChart installs, so the chart must
 * be set up before generation starts. Chart gestures toggle isUserInteracting, which pauses
 * auto-scrolling to the newest point while the user drags or zooms.
 */
package com.valledor.rtksurvey.activity.debug

import android.graphics.Color
import android.view.MotionEvent
import androidx.lifecycle.lifecycleScope
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.helper.GeoHelper
import com.valledor.common.utils.DistanceCalculator
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.ActivityElevationCurveDebugBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.Utils
import java.util.Locale
import kotlin.math.cos
import kotlin.math.sin

class ElevationCurveDebugActivity : BaseActivity<ActivityElevationCurveDebugBinding>() {

    private val geoHelper = GeoHelper.createInstance()
    /**
     * Set at gesture start and cleared at gesture end; addEntryToChart reads it. Both the listener
     * and the coroutine run on the main thread.
     */
    private var isUserInteracting = false

    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(ToolbarFeature(binding.root, title = "Elevation Curve Debug") { root ->
            ImmersionBarFeature(root).onAttach(this)
        })
    }

    override fun initView() {
        initChart()
    }

    override fun initData() {
        // Starts the point-generating coroutine; it relies on the chart data created in initView.
        generateAndDisplayData()
    }

    private fun initChart() {
        val chart = binding.lcElevationCurve

        // MPAndroidChart的基本配置
        chart.description.isEnabled = false
        chart.setTouchEnabled(true)
        chart.dragDecelerationFrictionCoef = 0.9f
        chart.isDragEnabled = true
        chart.setScaleEnabled(true)
        chart.setDoubleTapToZoomEnabled(false) // 禁用双击缩放
        chart.setDrawGridBackground(false)
        chart.isHighlightPerDragEnabled = true
        chart.setPinchZoom(false) // 分别缩放X和Y轴

        chart.legend.isEnabled = false // 隐藏图例

        // 隐藏右侧Y轴
        chart.axisRight.isEnabled = false
        chart.setExtraBottomOffset(5f)

        // X轴配置
        val xAxis = chart.xAxis
        xAxis.setDrawGridLines(false)
        xAxis.textColor = getColor(R.color.dialog_text_color)
        xAxis.setDrawAxisLine(true)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // X values are cumulative distance divided by 1000, so two decimals are kept.
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return String.format(Locale.CHINA, "%.2f", value)
            }
        }
        xAxis.setDrawLabels(true)
        // Axis label steps never fall below 1 x unit, so labels advance in whole units even though
        // they print two decimals.
        xAxis.granularity = 1f
        xAxis.isGranularityEnabled = true

        // Y轴配置
        val yAxis = chart.axisLeft
        yAxis.setDrawGridLines(false)
        yAxis.textColor = getColor(R.color.accent_color)
        yAxis.setDrawAxisLine(true)
        yAxis.valueFormatter=object :ValueFormatter(){
            override fun getFormattedValue(value: Float): String {
                return String.format(Locale.CHINA,"%.0f",value)
            }
        }
        yAxis.setDrawLabels(true)
        yAxis.granularity = 1f
        yAxis.isGranularityEnabled = true


        // Clears any highlight, then highlights the tapped entry's exact x and y on data set 0,
        // the only data set.
        chart.setOnChartValueSelectedListener(object :OnChartValueSelectedListener{
            override fun onValueSelected(
                entry: Entry?,
                highlight: Highlight?
            ) {
                // 清除之前的选中状态
                chart.highlightValue(null)

                // 检查点击的值是否有效
                entry?.let {
                    // 高亮显示当前选中的数据点
                    chart.highlightValue(Highlight(it.x, it.y, 0))
                }
            }

            override fun onNothingSelected() {
                chart.highlightValue(null)
            }

        })

        // Only start and end matter here: together they bracket a drag or scale so auto-scroll
        // does not fight the user.
        chart.setOnChartGestureListener(object : OnChartGestureListener {
            override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
                isUserInteracting = true
            }
            override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
                isUserInteracting = false
            }
            // 其他手势监听方法可以为空实现
            override fun onChartLongPressed(me: MotionEvent?) {}
            override fun onChartDoubleTapped(me: MotionEvent?) {}
            override fun onChartSingleTapped(me: MotionEvent?) {}

            override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) {
            }

            override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {
            }

            override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {
            }

        })

        // Installs an empty data set up front so addEntry(…, 0) always finds data set index 0.
        chart.data = LineData(createLineDataSet())
    }

    private fun createLineDataSet(): LineDataSet {
        // The label is blank because the legend is hidden; entries are added later, one by one.
        val set = LineDataSet(ArrayList<Entry>(), "").apply {
            mode = LineDataSet.Mode.LINEAR // 设置为线性模式
            // 颜色列表只保留一种颜色
            val color = Color.rgb(230, 0, 18)
            // Guards against a null color list, then clears it so exactly one line color remains.
            if (colors == null) {
                colors = ArrayList()
            }
            colors.clear()
            colors.add(color)
            lineWidth = Utils.convertDpToPixel(2f)
            fillColor = Color.rgb(230, 0, 18)
            // Alpha is on a 0–255 scale, so the area under the line is mostly transparent.
            fillAlpha = 50
            setDrawValues(false)
            setDrawFilled(true)
            setDrawCircles(false)
            highLightColor = Color.argb(80, 230, 0, 18) // 半透明的红色
            highlightLineWidth = Utils.convertDpToPixel(1f)
            setDrawHorizontalHighlightIndicator(true)
            setDrawVerticalHighlightIndicator(true)
        }
        return set
    }

    /**
     * 以WGS84坐标的方式，生成系列数据
     */
    private fun generateAndDisplayData() {
        // lifecycleScope cancels the loop if the activity is destroyed partway through, and runs
        // it on the main thread so the chart can be changed directly.
        lifecycleScope.launch {
            var currentWgs84: GeoHelper.WGS84? = null
            var lastENU: GeoHelper.ENU? = null
            var cumulativeDistance = 0.0
            val latBase = 39.9
            val lonBase = 116.4
            val centerElevation = 50.0
            val latAmplitude = 0.1
            val lonAmplitude = 0.1
            val elevationAmplitude = 10.0
            val totalCount = 100

            // The range is inclusive, giving 101 points.
            for (i in 0..totalCount) {
                val angle = i.toDouble()
                val lat = MiscUtils.computeCoordinate(angle * 0.1, latAmplitude, latBase)
                // Longitude swings ±0.1° around 116.4; i=0 gives 116.5.
                val lon = lonBase + lonAmplitude * cos(angle * 0.1)
                // Height runs from 40 to 60 with a period of about 31.4 steps, so it makes roughly
                // three waves; i=0 gives 50.
                val height = centerElevation + elevationAmplitude * sin(angle * 0.2)

                // The constructor takes longitude first, then latitude, then height.
                currentWgs84 = GeoHelper.WGS84(lon, lat, height)
                val currentENU = geoHelper.wgs84ObjectToENU(currentWgs84)

                // The first point has no predecessor, so the first entry sits at x=0. Each added
                // distance is non-negative, so x never decreases.
                lastENU?.let { last ->
                    val distance = DistanceCalculator.spatialDistance(last, currentENU)
                    cumulativeDistance += distance
                }
                lastENU = currentENU

                // The x value is the running distance divided by 1000.
                addEntryToChart(cumulativeDistance.toFloat() / 1000, height.toFloat())
                // Suspends without blocking the UI, so the whole curve takes about 5 s to draw.
                delay(50)
            }
        }
    }

    private fun addEntryToChart(x: Float, y: Float) {
        val chart = binding.lcElevationCurve
        chart.data.addEntry(Entry(x, y), 0)
        // Recomputes the data's min and max first; the chart's axis recalculation on the next line
        // depends on these values.
        chart.data.notifyDataChanged()

        chart.notifyDataSetChanged()
        // Reapplied after every notify because it depends on the freshly recomputed x range; at
        // most 5 x units are visible at once.
        chart.setVisibleXRangeMaximum(5f)

        if (!isUserInteracting) {
            // Aligns the viewport's left edge with the newest x, so the view follows incoming
            // data.
            chart.moveViewToX(x)
        }
        // Forces a redraw with the new entry and viewport.
        chart.invalidate()
    }
}
