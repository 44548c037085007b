/*
 * Horizontal, non-reversed layout manager for the tab RecyclerView that reports it cannot scroll
 * horizontally, so user drags do not move the tabs.
 */
package com.valledor.rtksurvey.activity

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * 禁用滚动的LinearLayoutManager
 *
 * RecyclerView Tab栏不需要横向滚动
 */
internal class TabLinearLayoutManager(context: Context) : LinearLayoutManager(context, HORIZONTAL, false) {
    override fun canScrollHorizontally(): Boolean = false
}
