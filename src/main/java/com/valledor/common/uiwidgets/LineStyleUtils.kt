/*
 * Derives line-pattern dimensions as fixed multiples of the stroke width, so patterns scale with
 * thickness. For example, a 4 px stroke gives DASHED dashes of 10 and gaps of 8, DOTTED dashes and
 * gaps of 4, a dot radius of 2.4 and an arrow size of 16.
 */
package com.valledor.common.uiwidgets

/**
 * 线条样式工具类
 */
object LineStyleUtils {
    
    /**
     * 计算虚线长度，根据画笔宽度和样式自动调整
     */
    fun calculateOptimalDashLength(width: Float, style: LineStyleView.LineStyle): Float {
        // Styles other than the three listed get 3 times the width.
        return when (style) {
            LineStyleView.LineStyle.DASHED -> width * 2.5f
            LineStyleView.LineStyle.DASH_DOT -> width * 2.5f
            LineStyleView.LineStyle.DOTTED -> width * 1f
            else -> width * 3f
        }
    }
    
    /**
     * 计算虚线间隔，根据画笔宽度和样式自动调整
     */
    fun calculateOptimalDashGap(width: Float, style: LineStyleView.LineStyle): Float {
        // Styles other than the three listed get 1.5 times the width.
        return when (style) {
            LineStyleView.LineStyle.DASHED -> width * 2f
            LineStyleView.LineStyle.DASH_DOT -> width * 2f
            LineStyleView.LineStyle.DOTTED -> width * 1f
            else -> width * 1.5f
        }
    }
    
    /**
     * 计算实心圆点半径，确保在各种画笔宽度下都有良好效果
     */
    fun calculateOptimalDotRadius(width: Float): Float {
        return width * 0.6f
    }
    
    /**
     * 计算箭头大小，根据画笔宽度自动调整
     */
    fun calculateOptimalArrowSize(width: Float): Float {
        return width * 4f
    }
}
