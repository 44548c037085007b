/*
 * Combines a list of interactive beans and a string-to-flag map into one pair.
 */
package com.valledor.rtksurvey.activity.map

import com.valledor.rtksurvey.bean.LocationSharingInteractiveBean

private fun pairListAndMap(
    list: List<LocationSharingInteractiveBean>,
    map: Map<String, Boolean>,
) = list to map
