/*
 * Exposes the first two parsed fields as the two expiration times.
 */
package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

class RtkExpirationTime(sentence: String) : RtkBtSentenceParser(sentence) {
    val qxExpTime = indexOf(0)
    val cmccExpTime = indexOf(1)
}
