package com.valledor.network.config

object Config {
    /**
     * Every host keeps its trailing slash, so paths appended to these base URLs should not start
     * with one.
     */
    const val API_VALLEDOR_COM = "https://api.vendor.example/"
    const val GIS_VALLEDOR_COM = "https://gis.vendor.example/"
    const val MQTT_VALLEDOR_COM = "https://mqtt.vendor.example:18083/"
    const val CORS_VALLEDOR_COM = "https://cors.vendor.example/"
    const val HUB_VALLEDOR_COM = "https://hub.vendor.example/"
    const val OTA_VALLEDOR_COM = "https://ota.vendor.example/"
    const val ICECORS_COM = "https://corsservice.example/"
    const val SDK_VALLEDOR_COM = "https://sdk.vendor.example/"
    const val OPEN_ELEVATION_COM = "https://api.open-elevation.com/"

    /**
     * Test hosts use plain HTTP on private network addresses, unlike the HTTPS hosts above.
     */
    const val TEST_HOST = "http://192.168.31.212:5000/"
    const val TEST_HOST2 = "http://192.168.31.19:6800/"

    /**
     * The one setting for all hosts: every request to any host above (or named in an api class)
     * goes to the system property "backend.url" (this machine by default), the path kept.
     */
    @JvmStatic
    fun backendUrl(url: String): String =
        System.getProperty("backend.url", "http://127.0.0.1:8090/").trimEnd('/') + "/" +
            url.substringAfter("://").substringAfter('/', "")
}
