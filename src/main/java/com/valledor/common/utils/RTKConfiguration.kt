/*
 * Holds four antenna and bracket distances for a two-antenna RTK setup as plain values, with no
 * checks on sign or range.
 */
package com.valledor.common.utils

/**
 * 多天线RTK配置数据类
 * @param mainRtkToBracketBottom 主天线底部到固定支架底部的距离（单位：米）
 * @param subRtkToBracketBottom 副天线底部到固定支架底部的距离（单位：米）
 * @param mainRtkFootToJoint1 主天线脚爪到离固定支架最近的连接点距离（单位：米）
 * @param subRtkFootToJoint2 副天线脚爪到离固定支架最近的连接点距离（单位：米）
 */
data class RTKConfiguration(
    val mainRtkToBracketBottom: Double,
    val subRtkToBracketBottom: Double,
    val mainRtkFootToJoint1: Double,
    val subRtkFootToJoint2: Double
) {
    /**
     * The four fields are listed in declaration order, in the same form a data class toString
     * produces.
     */
    override fun toString(): String {
        return "RTKConfiguration(" +
                "mainRtkToBracketBottom=$mainRtkToBracketBottom, " +
                "subRtkToBracketBottom=$subRtkToBracketBottom, " +
                "mainRtkFootToJoint1=$mainRtkFootToJoint1, " +
                "subRtkFootToJoint2=$subRtkFootToJoint2)"
    }
}
