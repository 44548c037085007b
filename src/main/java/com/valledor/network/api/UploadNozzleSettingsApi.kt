/*
 * Describes an HTTP request that uploads a device's nozzle configuration. It supplies a fixed
 * endpoint path and host, and asks for a JSON request body. The nested data classes form a tree: a
 * brand holds models, a model holds nozzle types, and each type holds spec rows. NozzleConfigData
 * is the root of that tree. Its defaults() factory builds a preset tree whose spec rows all use
 * metric units.
 */
package com.valledor.network.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestBodyStrategy
import com.hjq.http.config.IRequestServer
import com.hjq.http.model.RequestBodyType

/**
 * 喷头配置上传 API
 */
class UploadNozzleSettingsApi(
    private val deviceSn: String,
    private val data: NozzleConfigData
) : IRequestApi, IRequestServer {
    /**
     * This path is relative and carries no leading slash, so it is appended to the host returned
     * by getHost().
     */
    override fun getApi(): String = "equipment/data/nozzleConfigs"

    /**
     * The host ends with a slash, which gives exactly one separator when it is joined with the
     * path above.
     */
    override fun getHost(): String = "https://hub.example/"

    /**
     * Asks for the request body to be encoded as JSON rather than as form fields.
     */
    override fun getBodyType(): IRequestBodyStrategy = RequestBodyType.JSON

    /**
     * 喷头规格
     * @property unit 单位："metric" - 公制, "imperial" - 美制
     */
    data class NozzleSpecification(
        var pressure: Double,
        var flowPreMinute: Double,
        var sprayWidth: Double,
        var unit: String
    ) {
        /**
         * The unit field of a specification is meant to hold one of these two strings. The class
         * does not check the value, so any other string is also accepted.
         */
        companion object {
            const val UNIT_METRIC = "metric"
            const val UNIT_IMPERIAL = "imperial"
        }
    }

    /**
     * Holds one nozzle type. Its nozzleSpecifications list may be empty, as in most of the entries
     * built by defaults().
     */
    data class NozzleType(
        val type: String,
        val nozzleSpecifications: List<NozzleSpecification>,
        val nozzleImgUrl: String
    )

    /**
     * Groups the nozzle types that belong to one model name.
     */
    data class NozzleModel(
        val model: String,
        val nozzleTypes: List<NozzleType>
    )

    /**
     * Top-level entry of the tree, holding one brand name and its models.
     */
    data class NozzleConfig(
        val brand: String,
        val models: List<NozzleModel>
    )

    /**
     * Root object of the tree. Its single field is a list of brand entries.
     */
    data class NozzleConfigData(
        val nozzleConfigs: List<NozzleConfig>
    ) {
        companion object {
            /**
             * Builds a new tree on every call. Because NozzleSpecification fields are var, a
             * caller can edit one returned tree without changing the trees returned by other
             * calls.
             */
            fun defaults(): NozzleConfigData {
                // 默认公制
                val unit = NozzleSpecification.UNIT_METRIC
                // The preset has one brand with two models, and each model has four nozzle types.
                // Only the first type has spec rows: eight of them, where pressure and flow both
                // rise from row to row and spray width stays at 0.762. All other types have empty
                // lists. Some type labels contain line breaks to show several names on separate
                // lines.
                return NozzleConfigData(
                    nozzleConfigs = listOf(
                        NozzleConfig(
                            brand = "Teejet 特杰特",
                            models = listOf(
                                NozzleModel(
                                    model = "空气感应均匀扁平喷雾头",
                                    nozzleTypes = listOf(
                                        NozzleType(
                                            type = "AI95015EVS (100)",
                                            nozzleSpecifications = listOf(
                                                NozzleSpecification(0.20684270999999999, 0.4921033, 0.762, unit),
                                                NozzleSpecification(0.27579027999999994, 0.5678115, 0.762, unit),
                                                NozzleSpecification(0.34473784999999996, 0.6435197, 0.762, unit),
                                                NozzleSpecification(0.41368541999999997, 0.6813738, 0.762, unit),
                                                NozzleSpecification(0.48263299, 0.757082, 0.762, unit),
                                                NozzleSpecification(0.5515805599999999, 0.7949361, 0.762, unit),
                                                NozzleSpecification(0.62052813, 0.8706443000000001, 0.762, unit),
                                                NozzleSpecification(0.6894756999999999, 0.9084984, 0.762, unit)
                                            ),
                                            nozzleImgUrl = ""
                                        ),
                                        NozzleType(
                                            type = "AI9502EVS (50)",
                                            nozzleSpecifications = emptyList(),
                                            nozzleImgUrl = ""
                                        ),
                                        NozzleType(
                                            type = "AI9025EVS (50)",
                                            nozzleSpecifications = emptyList(),
                                            nozzleImgUrl = ""
                                        ),
                                        NozzleType(
                                            type = "AI9503EVS (50)",
                                            nozzleSpecifications = emptyList(),
                                            nozzleImgUrl = ""
                                        )
                                    )
                                ),
                                NozzleModel(
                                    model = "均匀喷雾头",
                                    nozzleTypes = listOf(
                                        NozzleType(
                                            type = "TP4001E†\nTP6501E†",
                                            nozzleSpecifications = emptyList(),
                                            nozzleImgUrl = ""
                                        ),
                                        NozzleType(
                                            type = "TP8001E \nTP9501E \n(100)",
                                            nozzleSpecifications = emptyList(),
                                            nozzleImgUrl = ""
                                        ),
                                        NozzleType(
                                            type = "TP40015E†\nTP65015E",
                                            nozzleSpecifications = emptyList(),
                                            nozzleImgUrl = ""
                                        ),
                                        NozzleType(
                                            type = "TP80015E \nTP95015E \n(100)",
                                            nozzleSpecifications = emptyList(),
                                            nozzleImgUrl = ""
                                        )
                                    )
                                )
                            )
                        )
                    )
                )
            }
        }
    }
}
