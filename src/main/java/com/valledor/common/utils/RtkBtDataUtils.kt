/*
 * Defines the CR LF line separator constant.
 */
package com.valledor.common.utils

const val SPLITTER = "\r\n"
