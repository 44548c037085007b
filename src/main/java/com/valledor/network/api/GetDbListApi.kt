/*
 * Requests the device database list; the request has no fields of its own, so only the path
 * identifies it. Bean is one list entry.
 */
package com.valledor.network.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

class GetDbListApi: IRequestApi, IRequestServer {

    override fun getHost(): String = "https://gis.vendor.example/"
    override fun getApi(): String = "api/gis/devicedb/getDbList"


    /**
     * Holds two checksums, md5 and dbMd5, beside the file name and url; status is an Int while
     * size is a String.
     */
    class Bean {
        var id = ""
        var sn = ""
        var fileName = ""
        var url = ""
        var md5 = ""
        var dbMd5 = ""
        var status = 0
        var size = ""
        var remarks = ""
        var creator = ""
        var createDate = ""
        var updater = ""
        var updateDate = ""

        /**
         * Prints every field under the name GetDbListBean.
         */
        override fun toString(): String {
            return "GetDbListBean(id='$id', sn='$sn', fileName='$fileName', url='$url', md5='$md5', dbMd5='$dbMd5', status=$status, size='$size', remarks='$remarks', creator='$creator', createDate='$createDate', updater='$updater', updateDate='$updateDate')"
        }
    }
}
