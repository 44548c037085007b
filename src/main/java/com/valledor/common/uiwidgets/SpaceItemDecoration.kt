/*
 * Gives every RecyclerView item the same left, top, right and bottom offsets, adds extra space
 * above the first adapter item and below the last, and can leave the first item without offsets.
 * The secondary constructors only fill in the four sides: a Direction sets one side, and a
 * horizontal/vertical pair sets left=right and top=bottom. All values are fixed at construction.
 */
package com.valledor.common.uiwidgets

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration : RecyclerView.ItemDecoration {
    enum class Direction {
        TOP, BOTTOM, LEFT, RIGHT
    }

    private val left: Int
    private val top: Int
    private val right: Int
    private val bottom: Int

    /**
     * 第一个子View上部额外添加的空间
     */
    private val firstItemTopExtra: Int

    /**
     * 最后一个子View底部额外添加的空间
     */
    private val lastItemBottomExtra: Int

    /**
     * 除去第一个空
     */
    private val excludeFirst: Boolean

    constructor() : this(0, 0, 0, 0, 0, 0, false)

    constructor(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0,
                firstItemTopExtra: Int = 0, lastItemBottomExtra: Int = 0, excludeFirst: Boolean = false
    ) {
        this.left = left
        this.top = top
        this.right = right
        this.bottom = bottom
        this.firstItemTopExtra = firstItemTopExtra
        this.lastItemBottomExtra = lastItemBottomExtra
        this.excludeFirst = excludeFirst
    }

    /**
     * @param space  间隔值
     * @param direction 设置方向
     */
    constructor(space: Int, direction: Direction, excludeFirst: Boolean = false) : this(
        if (direction == Direction.LEFT) space else 0,
        if (direction == Direction.TOP) space else 0,
        if (direction == Direction.RIGHT) space else 0,
        if (direction == Direction.BOTTOM) space else 0,
        excludeFirst = excludeFirst)

    /**
     * @param horizontalSpace 左右方向间隔
     * @param verticalSpace 上下方向间隔
     */
    constructor(horizontalSpace: Int, verticalSpace: Int, excludeFirst: Boolean = false) : this(horizontalSpace,
        verticalSpace, horizontalSpace, verticalSpace,
        excludeFirst = excludeFirst)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                state: RecyclerView.State
    ) {
        // 获取View 在整个数据集中的位置
        val itemPosition = parent.getChildAdapterPosition(view)
        // 获取到item的总数
        val count = parent.getAdapter()?.itemCount ?: 0
        // With excludeFirst, position 0 gets no offsets at all, not even firstItemTopExtra;
        // outRect is left as it arrived.
        if (!excludeFirst || itemPosition != 0) {
            // 设置四周的间距
            outRect.left = left
            outRect.top = top
            val topExtre = outRect.top
            outRect.right = right
            outRect.bottom = bottom
            val bottomExtre = outRect.bottom
            // With top 8 and firstItemTopExtra 16, position 0 gets a top of 24.
            if (itemPosition == 0) {
                outRect.top = topExtre + firstItemTopExtra
            }
            // count comes from the adapter, so only the last adapter item gets this extra; in a
            // one-item list both extras apply to the same view.
            if (itemPosition == count - 1) {
                outRect.bottom = bottomExtre + lastItemBottomExtra
            }
        }
    }
}
