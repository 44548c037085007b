/*
 * Callbacks that report SDK lifecycle results and received binary data.
 */
package com.valledor.diffcore.base

interface DiffSdkRspCallback {

    fun onPrepare(isPrepare: Boolean)

    fun onStart()

    fun onStop()

    fun onDestroy()

    fun onReceiveData(byteArray: ByteArray)
}
