package com.valledor.diffcore.sdk.cmcc

import com.valledor.diffcore.base.DiffMarker

/**
 * Cellular network differential service configuration
 * @param serverIp Server IP
 * @param serverPort Server Port
 * @param account Login account
 * @param password Login password
 * @param userId Differential service user ID
 * @param dataCallbackRate Differential data callback rate. Default is 0
 */
data class CMCCConfig(
    val serverIp: String,
    val serverPort: Int,
    val account: String,
    val password: String,
    val userId: String,
    val dataCallbackRate: Long = 0L
) : DiffMarker {
        /**
         * Replaces the generated toString and prints every constructor property in declaration
         * order, e.g. CMCCConfig(serverIp=…, serverPort=…, account=…, password=…, userId=…,
         * dataCallbackRate=0) when the rate keeps its default.
         */
        override fun toString(): String {
            return "CMCCConfig(" +
                    "serverIp=$serverIp, " +
                    "serverPort=$serverPort, " +
                    "account=$account, " +
                    "password=$password, " +
                    "userId=$userId, " +
                    "dataCallbackRate=$dataCallbackRate" +
                    ")"
        }
}
