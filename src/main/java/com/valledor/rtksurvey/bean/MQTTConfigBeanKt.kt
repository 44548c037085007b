package com.valledor.rtksurvey.bean

import l4.n_2

/**
 * fromJson reads this output back into an MQTTConfigBean.
 */
fun MQTTConfigBean.toJson(): String {
    val gson = n_2()
    return gson.j(this)
}
