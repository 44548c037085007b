@file:JvmName("UserInfoBeanKt")

package com.valledor.rtksurvey.bean

import l4.n_2

/**
 * Paired with UserInfoBean.fromJson, and both create a new n_2 instance on each call.
 */
fun UserInfoBean.toJson(): String {
    return n_2().j(this)
}
