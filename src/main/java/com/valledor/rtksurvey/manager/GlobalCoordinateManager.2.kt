package com.valledor.rtksurvey.manager

import com.valledor.appmodule.bean.isTrusted

/**
 * 判断坐标是否可信
 */
fun CoordinateSnapshot.isTrusted(): Boolean = source.isTrusted()
