/*
 * Describes one finished job for the device job-data endpoint: the device and operator, the start
 * and end of the job, the measured areas and speed, the centre position and the track as a single
 * string.
 */
package com.valledor.network.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

class JobDataUploadApi : IRequestApi, IRequestServer {
    override fun getHost(): String {
        return "https://api.gnss-service.example/";
    }

    override fun getApi(): String {
        return "device/jobdata";
    }

    /**
     * Every field starts empty or zero, so any field the caller skips keeps that default.
     */
    var job_id : String = "";
    var sn : String = ""
    var uid : String = ""
    var name : String = ""
    var phone : String = ""
    var date : String = ""
    var start_at : String = ""
    var end_at : String = ""
    var area : Double = 0.0
    var track_length : Double = 0.0
    var avg_speed : Double = 0.0
    var lon :Double = 0.0;//中心经度
    var lat :Double = 0.0;//中心维度
    var alt : Double = 0.0;//中心高度
    var width : Double = 0.0;//宽度
    /**
     * Starts at 2 unless the caller sets it.
     */
    var type : Int = 2;//种类
    var quantized :Double = 0.0;//软电量
    var area_pass : Double = 0.0;//作业面积
    var area_repet : Double = 0.0;//重口面积
    var bounds : String = "";//轨迹字符串
}
