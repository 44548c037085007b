package com.valledor.rtksurvey.helper

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.valledor.common.utils.LocationUtils
import com.valledor.network.api.FindNearestBaseStationApi
import com.valledor.network.model.HttpData
import com.valledor.rtksurvey.bean.IceCorsMQTTConfigBean
import com.valledor.rtksurvey.bean.IceCorsNtripConfigBean
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

object IceCorsNetWorkHelper {

    private const val TAG = "IceCorsNetWorkHelper"

    /**
     * Generic function to fetch nearest base stations
     * @param context The context
     * @param server Base URL of the server to query
     * @param lat Latitude
     * @param lng Longitude
     * @param limit Maximum number of results to return
     * @param configMapper Function to map Bean to specific config type
     * @return Result containing list of configs or error
     */
    private suspend fun <T> getNearestBaseStations(
        context: Context?,
        server: String,
        lat: Double,
        lng: Double,
        limit: Int? = null,
        configMapper: (FindNearestBaseStationApi.Bean) -> T
    ): Result<List<T>> {
        // A null context yields a failed Result instead of a thrown exception, before any request
        // is built.
        if (context == null) {
            return Result.failure(Exception("Context is null"))
        }

        // The context must also be a LifecycleOwner for the cast below.
        return suspendCancellableCoroutine { cont ->
            EasyHttp.post(context as LifecycleOwner)
                .api(FindNearestBaseStationApi(server).also {
                    it.lat = lat
                    it.lng = lng
                    // The size is sent to the server only when a limit is given.
                    limit?.let { size -> it.size = size }
                })
                .request(object : HttpCallbackProxy<HttpData<List<FindNearestBaseStationApi.Bean?>?>>(null) {
                    override fun onHttpSuccess(result: HttpData<List<FindNearestBaseStationApi.Bean?>?>) {
                        super.onHttpSuccess(result)
                        val beanList = result.data

                        // A null payload is a failure, but an empty list succeeds with an empty
                        // result.
                        if (beanList != null) {
                            // Convert and filter using the provided mapper, then limit if needed
                            val configs = beanList.filterNotNull()
                                .map { bean -> configMapper(bean) }
                                .let { list ->
                                    limit?.let { size -> list.take(size) } ?: list
                                }

                            cont.resume(Result.success(configs))
                        } else {
                            cont.resume(Result.failure(Exception("No data received")))
                        }
                    }

                    override fun onHttpFail(throwable: Throwable) {
                        super.onHttpFail(throwable)
                        // The original throwable is passed through unchanged.
                        cont.resume(Result.failure(throwable))
                    }
                })
        }
    }

    /**
     * Fetches the nearest MQTT base stations from the fixed server.
     * @param context The context for the request.
     * @param lat Latitude of the location.
     * @param lng Longitude of the location.
     * @param limit Maximum number of station configs to return.
     * @return Result containing a list of IceCorsMQTTConfigBean or an error.
     */
    suspend fun getNearestMQTTBaseStations(
        context: Context?,
        lat: Double,
        lng: Double,
        limit: Int = 10,
    ): Result<List<IceCorsMQTTConfigBean>> {
        if (context == null) {
            return Result.failure(Exception("Context is null"))
        }
        // Host and port are fixed here. Only the username and distance come from each bean.
        return getNearestBaseStations(
            context = context,
            server = "https://cors.survey.example/",
            lat = lat,
            lng = lng,
            limit = limit,
            configMapper = { bean ->
                IceCorsMQTTConfigBean(
                    "mqtt.survey.example",
                    1883,
                    bean.username,
                    bean.distance
                )
            }
        )
    }

    /**
     * Fetches the nearest NTRIP base stations.
     * Picks the server domain based on the location.
     * @param context The context for the request.
     * @param lat Latitude of the location.
     * @param lng Longitude of the location.
     * @param limit Maximum number of station configs to return.
     * @return Result containing a list of IceCorsNtripConfigBean or an error.
     */
    suspend fun getNearestNtripBaseStations(
        context: Context?,
        lat: Double,
        lng: Double,
        limit: Int = 10
    ): Result<List<IceCorsNtripConfigBean>> {
        if (context == null) {
            return Result.failure(Exception("Context is null"))
        }
        // The arguments go in longitude, latitude order.
        val site = if (LocationUtils.shouldUseChineseServer(context, lng, lat)) {
            "https://cors.survey.example/"
        } else {
            "https://global-cors.example/"
        }
        // The bean's ip is split on ":". "host:2101" gives host "host" and port 2101. A missing or
        // non-numeric port becomes 0, and an empty ip gives host "".
        return getNearestBaseStations(
            context = context,
            server = site,
            lat = lat,
            lng = lng,
            limit = limit,
            configMapper = { bean ->
                val ip = bean.ip.split(":")
                IceCorsNtripConfigBean(
                    ip.getOrElse(0) { "" },
                    ip.getOrElse(1) { "" }.toIntOrNull() ?: 0,
                    bean.mountpoint,
                    bean.distance
                )
            }
        )
    }
}
