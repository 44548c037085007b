/*
 * Initialises FileOperator with the application and a fixed false as its second argument.
 */
package com.valledor.rtksurvey.modules

import ando.file.core.FileOperator
import android.app.Application

/**
 * FileOperatorModule - 文件操作SDK模块
 */
object FileOperatorModule {
    fun init(application: Application) {
        FileOperator.init(application, false)
    }
}
