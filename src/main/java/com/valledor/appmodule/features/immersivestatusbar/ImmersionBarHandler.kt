/*
 * Declares the single hook that sets up the immersive status bar.
 */
package com.valledor.appmodule.features.immersivestatusbar

interface ImmersionBarHandler {
    fun initImmersionBar()
}
