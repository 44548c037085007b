/*
 * Builds a new GridOptionAdapter on every call, sharing no instance.
 */
package com.valledor.rtksurvey.dialog

import com.valledor.rtksurvey.adapter.GridOptionAdapter

object MapsforgeVtmThemeAdapterFactory : Function0<GridOptionAdapter> {
    override fun invoke() = GridOptionAdapter()
}
