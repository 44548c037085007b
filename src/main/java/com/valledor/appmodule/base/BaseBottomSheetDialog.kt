package com.valledor.appmodule.base

import androidx.viewbinding.ViewBinding

import android.content.Context

import com.valledor.common.base.CommonBottomSheetDialog

/**
 * 응용프로그램모듈용 기본 바톰쉬트다이얼로그.
 */
abstract class BaseBottomSheetDialog<T : ViewBinding>(context: Context) :
    CommonBottomSheetDialog<T>(context)
