/*
 * Matches a GridOptionBean against the captured option by comparing only their content values with
 * equals, other fields ignored.
 */
package com.valledor.rtksurvey.dialog

import com.valledor.rtksurvey.bean.GridOptionBean

class MapsforgeVtmThemeOptionMatcher(private val option:GridOptionBean) :
    Function1<GridOptionBean, Boolean> {

    override fun invoke(it: GridOptionBean): Boolean =
        it.content == option.content

}
