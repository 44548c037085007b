/*
 * Builds a Context that reports a given font scale. It copies the caller's configuration, sets
 * font scale and smallest screen width on the copy, creates a configuration context from it, and
 * wraps that context so resource lookups go through ScaledResources built from its assets, display
 * metrics, configuration and the factor.
 */
package com.valledor.common.helper

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import com.valledor.common.uiwidgets.ScaledResources

object FontScaleConfigurationHelper {
    fun createFontScaledContext(
        context: Context,
        fontScaleFactor: Float,
        baseSmallestScreenWidthDp: Int = 360
    ): Context {
        val configuration = Configuration(context.resources.configuration).apply {
            fontScale = fontScaleFactor
            // The product is truncated, so 360 at factor 1.25 gives 450.
            smallestScreenWidthDp = (baseSmallestScreenWidthDp * fontScaleFactor).toInt()
        }

        val configurationContext = context.createConfigurationContext(configuration)

        return object : ContextWrapper(configurationContext) {
            override fun getResources(): Resources {

                // A new instance is built on every call.
                return ScaledResources(
                    configurationContext.resources.assets,
                    configurationContext.resources.displayMetrics,
                    configurationContext.resources.configuration,
                    fontScaleFactor
                )
            }
        }
    }
}
