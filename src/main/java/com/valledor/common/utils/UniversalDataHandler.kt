package com.valledor.common.utils

// 扩展函数：在ByteArray中查找子数组的起始索引
// 使用滑动窗口算法实现子数组匹配，效率为O(n*m)。
fun ByteArray.indexOfSubArray(subArray: ByteArray, fromIndex: Int): Int {
    // With too few bytes left after fromIndex the loop never runs and -1 is returned.
    for (i in fromIndex..size - subArray.size) {
        if (this.sliceArray(i..<i + subArray.size).contentEquals(subArray)) {
            return i
        }
    }
    return -1
}
