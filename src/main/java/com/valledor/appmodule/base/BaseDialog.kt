package com.valledor.appmodule.base

import androidx.viewbinding.ViewBinding

import android.content.Context

import com.valledor.common.base.CommonDialog

/**
 * 응용프로그램모듈용 기본 다이얼로그.
 */
abstract class BaseDialog<T: ViewBinding>(context: Context) : CommonDialog<T>(context)
