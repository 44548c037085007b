package com.valledor.common.uiwidgets

/**
 * CR => CircleRange (圆弧形区域)
 *
 * @param startAngle 区域起始角度
 * @param sweepAngle 区域角度
 * @param color 区域颜色
 */
data class HighlightCR(var startAngle: Float, var sweepAngle: Float, var color: Int)
