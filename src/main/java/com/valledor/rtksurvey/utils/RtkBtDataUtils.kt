package com.valledor.rtksurvey.utils

/**
 * Incoming data is split into sentences at each carriage return plus line feed.
 */
const val SPLITTER = "\r\n" //数据用 \r\n 分割
