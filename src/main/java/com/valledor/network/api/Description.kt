package com.valledor.network.api

/**
 * 接口说明
 */
@Target(AnnotationTarget.CLASS)
annotation class Description(val value: String)
