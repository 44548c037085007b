/*
 * Lets callers pass two lambdas instead of implementing OnBottomActionClickListener; each
 * interface method invokes its matching lambda.
 */
package com.valledor.appmodule.uiwidgets

fun BottomActionButtonsView.setOnBottomActionClickListener(
    onNavigationClick: () -> Unit,
    onPositionClick: () -> Unit
) {
    this.setOnBottomActionClickListener(object : BottomActionButtonsView.OnBottomActionClickListener {
        override fun onNavigationClick() = onNavigationClick.invoke()
        override fun onPositionClick() = onPositionClick.invoke()
    })
}
