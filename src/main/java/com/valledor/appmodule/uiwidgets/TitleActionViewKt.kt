/*
 * Lets Kotlin callers pass a lambda for the operation-text click by wrapping it in the listener
 * interface; Java sees it as a static method on TitleActionViewKt.
 */
@file:JvmName("TitleActionViewKt")

package com.valledor.appmodule.uiwidgets

/**
 * TitleActionView 扩展函数。
 *
 * @receiver TitleActionView 实例
 * @param onSubtitleClick 点击事件回调
 */
fun TitleActionView.setOnTitleActionClickListener(onSubtitleClick: () -> Unit) {
    // Resolves to the member function, whose parameter the object matches, so it does not recurse;
    // it replaces any earlier listener.
    setOnTitleActionClickListener(object : TitleActionView.OnTitleActionClickListener {
        override fun onSubtitleClick() {
            onSubtitleClick.invoke()
        }
    })
}
