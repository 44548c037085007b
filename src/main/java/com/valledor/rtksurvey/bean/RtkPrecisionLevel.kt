/*
 * Ranks precision from EXCELLENT down to VERY_POOR, each level carrying a color resource from the
 * app theme.
 */
package com.valledor.rtksurvey.bean

import com.valledor.rtksurvey.R

enum class RtkPrecisionLevel(val colorRes: Int) {
    EXCELLENT(R.color.md_theme_tertiary),
    GOOD(R.color.md_theme_inversePrimary),
    FAIR(R.color.md_theme_primaryContainer),
    POOR(R.color.md_theme_primary),
    VERY_POOR(R.color.md_theme_errorContainer)
}
