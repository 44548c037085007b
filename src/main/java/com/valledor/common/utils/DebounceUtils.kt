package com.valledor.common.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object DebounceUtils {
    // 定义一个扩展函数debounce，接受一个时间间隔参数，其默认值为300毫秒。
// LiveData是支持生命周期的数据持有者类，这里它将用于持有和保持数据状态改变的事件
    fun <T> LiveData<T>.debounce(duration: Long = 300L, coroutineScope: CoroutineScope): LiveData<T> {
        // 创建一个 MediatorLiveData，它是一个特殊的 LiveData 类型，可以用来观察其他的 LiveData，然后在内部进行处理
        val mediatorLiveData = MediatorLiveData<T>()

        // 创建一个变量 job 来保存当前的协程 Job，这个 Job 表示当前正在执行的防抖处理
        var job: Job? = null

        // 添加一个观察者到原始的 LiveData， mediatorLiveData 将会观察到原始 LiveData 的改变
       mediatorLiveData.addSource(this) {
            // 当原始 LiveData 的值发生变化时，首先取消当前的作业（如果有的话）
            job?.cancel()

            // 然后启动一个新的作业，这个作业将在指定的延迟后设置新的 LiveData 的值
            job = coroutineScope.launch {
                // A newer source change cancels this job during the delay, so only a change left
                // alone for the whole duration gets emitted.
                delay(duration)
                // Reads the source at fire time, so the newest value is emitted.
                mediatorLiveData.value = this@debounce.value
            }
        }

        // 返回防抖后的 LiveData
        return mediatorLiveData
    }
}
