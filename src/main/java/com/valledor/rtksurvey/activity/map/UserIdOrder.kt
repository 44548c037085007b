/*
 * Orders interactive beans by String.compareTo on userId, which is case-sensitive, so "B" sorts
 * before "a".
 */
package com.valledor.rtksurvey.activity.map

import com.valledor.rtksurvey.bean.LocationSharingInteractiveBean

/*** 按 userId 字母顺序排序 */
private object UserIdOrder : Function2<LocationSharingInteractiveBean, LocationSharingInteractiveBean, Int> {
    override fun invoke(o1: LocationSharingInteractiveBean, o2: LocationSharingInteractiveBean) = o1.userId.compareTo(o2.userId)
}
