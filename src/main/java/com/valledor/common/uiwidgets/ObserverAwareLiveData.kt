/*
 * A MutableLiveData that holds back a value that was set while it had no active observers, until a
 * different value arrives. Each observer is wrapped once, and a map from observer to wrapper lets
 * removeObserver find the wrapper. The wrapper forwards a value only if no default is recorded or
 * the value differs from the default.
 */
package com.valledor.common.uiwidgets

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class ObserverAwareLiveData<T>: MutableLiveData<T> {

    private var defaultValue: T? = null
    private var hasDefaultValue = false
    private val wrappers = HashMap<Observer<in T>, Observer<T>>()

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(lifecycleOwner, wrap(observer))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(wrap(observer))
    }

    override fun removeObserver(observer: Observer<in T>) {
        val wrapper = wrappers.remove(observer)
        if (wrapper != null) {
            super.removeObserver(wrapper)
        } else {
            // LiveData itself removes the wrapper when the owner is destroyed.
            wrappers.entries.removeAll { it.value === observer }
            super.removeObserver(observer)
        }
    }

    private fun wrap(observer: Observer<in T>): Observer<T> = wrappers.getOrPut(observer) {
        Observer<T> { if (!hasDefaultValue || it != defaultValue) observer.onChanged(it) }
    }

    constructor(): super()

    constructor(value: T): this(){
        setValueInternal(value)
        setValue(value)
    }

    override fun postValue(value: T) {
        setValueInternal(value)
        super.postValue(value)
    }

    override fun setValue(value: T) {
        setValueInternal(value)
        super.setValue(value)
    }

    /**
     * With no active observers, the value becomes the default; otherwise the default is cleared.
     * For example, setting 5 with no observers and then observing delivers nothing until a value
     * other than 5 is set.
     */
    private fun setValueInternal(value: T){
        hasDefaultValue = !hasActiveObservers()
        defaultValue = if(hasActiveObservers()) null
        else value
    }
}
