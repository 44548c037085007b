/*
 * Wraps a lambda as an OnCircularButtonClickListener whose onClick calls it.
 */
package com.valledor.appmodule.uiwidgets

fun CircularButtonView.setClickListener(action: () -> Unit) {
    this.setOnCircularButtonClickListener(object : CircularButtonView.OnCircularButtonClickListener {
        override fun onClick() = action()
    })
}
