package com.valledor.rtksurvey.manager

import com.valledor.rtksurvey.bean.ReceivedData
import com.valledor.rtksurvey.bean.ReceivedDataType
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * 接收数据管理器
 *
 * 负责管理TCP和蓝牙两种来源的数据
 * 提供数据的添加、获取和清理功能
 */
class ReceivedDataManager {
    /**
     * Items stay until clearAllData. The getters copy the queues and never remove anything.
     */
    private val tcpDataQueue = ConcurrentLinkedQueue<ReceivedData>()
    private val btDataQueue = ConcurrentLinkedQueue<ReceivedData>()

    /**
     * 向指定队列添加数据
     * @param queue 目标队列
     * @param data 要添加的数据
     */
    private fun addToQueue(queue: ConcurrentLinkedQueue<ReceivedData>, data: ReceivedData) {
        queue.offer(data)
    }

    /**
     * 添加接收数据
     * 根据数据类型将数据添加到相应的队列中
     * @param data 要添加的接收数据
     */
    fun addData(data: ReceivedData) {
        // Types other than TCP and BT are dropped without being stored.
        when (data.type) {
            ReceivedDataType.TCP -> addToQueue(tcpDataQueue, data)
            ReceivedDataType.BT -> addToQueue(btDataQueue, data)
            else -> {}
        }
    }

    /**
     * 清除所有数据
     * 清空所有队列中的数据
     */
    fun clearAllData() {
        tcpDataQueue.clear()
        btDataQueue.clear()
    }

    /**
     * 获取所有数据
     * 将所有队列的数据合并并按时间戳排序
     * @return List<ReceivedData> 按时间排序的数据列表
     */
    fun getAllData(): List<ReceivedData> {
        // Both queues are copied through weakly consistent iterators, so items added during the
        // copy may be missed. The stable sort keeps TCP items before BT items on equal timestamps.
        return (tcpDataQueue + btDataQueue).sortedBy { it.timestamp }
    }

    /**
     * 获取TCP数据
     * 获取并按时间排序TCP队列中的数据
     * @return List<ReceivedData> TCP数据列表
     */
    fun getTcpData(): List<ReceivedData> {
        return tcpDataQueue.sortedBy { it.timestamp }
    }

    /**
     * 获取蓝牙数据
     * 获取并按时间排序蓝牙队列中的数据
     * @return List<ReceivedData> 蓝牙数据列表
     */
    fun getBtData(): List<ReceivedData> {
        return btDataQueue.sortedBy { it.timestamp }
    }

    /**
     * 获取数据数量统计
     * @return Pair<Int, Int> 包含TCP和蓝牙数据数量的Pair
     */
    fun getDataCount(): Pair<Int, Int> {
        // Each size walks its whole queue, and the two counts are not read together atomically.
        return Pair(
            tcpDataQueue.size,
            btDataQueue.size
        )
    }

    /**
     * 按过滤条件获取数据
     * 根据TCP和蓝牙的过滤条件返回相应类型的数据
     * @param includeTcp 是否包含TCP数据
     * @param includeBt 是否包含蓝牙数据
     * @return List<ReceivedData> 过滤后的数据列表
     */
    fun getFilteredData(includeTcp: Boolean, includeBt: Boolean): List<ReceivedData> {
        val filteredData = mutableListOf<ReceivedData>()

        if (includeTcp) {
            filteredData.addAll(tcpDataQueue)
        }

        if (includeBt) {
            filteredData.addAll(btDataQueue)
        }
        // 按时间戳排序后返回
        return filteredData.sortedBy { it.timestamp }
    }
}
