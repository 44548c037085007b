package com.valledor.common.utils

import com.valledor.common.manager.DefaultLogManager
import com.valledor.common.manager.LogManager

/**
 * Tagged one-off logger: TimberLogger.t("Tag").d("message"). Output follows the LogUtils switches
 * for the module named like the tag.
 */
object TimberLogger {
    fun t(tag: String): LogManager = DefaultLogManager(tag = tag, moduleName = tag)
}
