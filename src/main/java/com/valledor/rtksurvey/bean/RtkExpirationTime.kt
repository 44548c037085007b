/*
 * Reads two expiration-time strings from a sentence, at indexes 0 and 1.
 */
package com.valledor.rtksurvey.bean

import com.valledor.rtksurvey.utils.RtkBtSentenceParser

class RtkExpirationTime(sentence: String) : RtkBtSentenceParser(sentence) {
    //千寻有效期时间
    val qxExpTime: String = indexOf(0)
    //中国移动有效期时间
    val cmccExpTime: String = indexOf(1)
}
