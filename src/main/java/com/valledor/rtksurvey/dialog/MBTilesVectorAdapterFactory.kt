/*
 * Builds a new GridOptionAdapter on every call, so no instance is shared between calls.
 */
package com.valledor.rtksurvey.dialog

import com.valledor.rtksurvey.adapter.GridOptionAdapter

object MBTilesVectorAdapterFactory : Function0<GridOptionAdapter> {
    override fun invoke(): GridOptionAdapter = GridOptionAdapter()

}
