// Stand-in for the QWeather SDK's Unit (vendor jar, not served): the unit system of an answer.
package com.qweather.sdk.basic

enum class Unit { METRIC, IMPERIAL }
