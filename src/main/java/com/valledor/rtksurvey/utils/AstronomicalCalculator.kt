package com.valledor.rtksurvey.utils

import com.valledor.appmodule.entity.MiscUtils
import ephemeris.CoordinateFrame
import ephemeris.EphemerisCalculator
import ephemeris.SphericalCoordinate
import observer.ObserverContext
import timescale.JulianDateTime
import java.time.ZonedDateTime
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

/**
 * Computes the Moon's and Sun's apparent azimuth and elevation in degrees for a position given in
 * decimal degrees. It always uses the device's current clock time.
 */
class AstronomicalCalculator {
    fun calculateMoonPosition(latitude: Double, longitude: Double): AstronomicalPosition {
        val observerContext = ObserverContext()
        // 你可以根据需要修改 time
        observerContext.time = ZonedDateTime.now()
        observerContext.setLocation(latitude, longitude)
        val currentTime = JulianDateTime(observerContext.time)
        val observerLatitude = Math.toRadians(observerContext.latitude)
        val observerLongitude = Math.toRadians(observerContext.longitude)
        val frame: CoordinateFrame = EphemerisCalculator.frame(currentTime).inverse()
        val pi2 = 2 * Math.PI
        // Julian centuries of 36525 days counted from day 51544.5 of julianDate. The value is
        // negative before that day.
        val t = (currentTime.julianDate - 51544.5) / 36525.0
        // 月球平黄经（只取圈数的小数部分）
        val l0 = (1336.855225 * t + 0.606433) % 1.0
        // Unlike l0, these angles become radians at once. Kotlin % keeps the dividend's sign, so
        // before the epoch the fractions are negative; sin and cos accept that.
        val l = (1325.55241 * t + 0.374897) % 1.0 * pi2
        val f = (99.997361 * t + 0.993133) % 1.0 * pi2
        val d = (1236.853086 * t + 0.827361) % 1.0 * pi2
        val om = (t * 1342.227825 + 0.259086) % 1.0 * pi2
        val twoD = d * 2.0
        val twoL = l * 2.0
        val twoOm = om * 2.0
        // 月球黄经摄动（角秒）
        var moonmaslon = MiscUtils.subtractSin(twoOm, 412.0,
                MiscUtils.subtractSin(f, 668.0,
                        MiscUtils.sinScaleAdd(twoL, 769.0,
                                MiscUtils.sinScaleAdd(twoD, 2370.0,
                                        sin(l) * 22640.0
                                                - sin(l - twoD) * 4586.0)))) -
                sin(twoL - twoD) * 212.0
        val lf = l + f
        moonmaslon -= sin(lf - twoD) * 206.0
        moonmaslon = MiscUtils.subtractSin(lf, 110.0,
                MiscUtils.subtractSin(d, 125.0,
                        sin(l + twoD) * 192.0 + moonmaslon - sin(f - twoD) * 165.0))
        moonmaslon = sin(l - f) * 148.0 + moonmaslon - sin(twoOm - twoD) * 55.0
        // 月球黄纬的辅助角及摄动项
        val s = MiscUtils.sinScaleAdd(f, 541.0, MiscUtils.sinScaleAdd(twoOm, 412.0, moonmaslon))
        // The arcsecond sums below are turned into radians by dividing by arcs.
        val arcs = EphemerisCalculator.ARCSECONDS_PER_RADIAN
        val h = om - twoD
        var n = sin(h) * -526.0
        n += sin(l + h) * 44.0
        n -= sin(-l + h) * 31.0
        n -= sin(f + h) * 23.0
        n += sin(-f + h) * 11.0
        n -= sin(-twoL + om) * 25.0
        n += sin(-l + om) * 21.0
        // The longitude is arcseconds divided by 1296000 (arcseconds per circle), giving
        // revolutions. It is added to l0, wrapped and turned into radians. The latitude is
        // arcseconds divided by arcs.
        val moonmaserd: SphericalCoordinate = frame.transform(
                SphericalCoordinate.of((moonmaslon / 1296000.0 + l0) % 1.0 * pi2,
                        (sin(s / arcs + om) * 18520.0 + n) / arcs,
                        MiscUtils.subtractCos(twoL, 569.9251,
                                MiscUtils.subtractCos(twoD, 2955.9676,
                                        MiscUtils.subtractCos(l, 20905.355, 385000.5584)
                                                - cos(twoD - l) * 3699.1109)))
        )
        val lst = currentTime.siderealTime()
        // Hour angle is sidereal time plus observer longitude minus the body's transformed
        // longitude. The sun method negates longitude and subtracts it, which gives the same sum.
        val lh = lst + observerLongitude - moonmaserd.longitude
        val moonpos = EphemerisCalculator.toHorizontal(lh, moonmaserd.latitude, moonmaserd.distance,
                observerLatitude)
        // 计算大气折射
        val r =
                if (moonpos.latitude < 0) 0.0
                else 0.000296706 / tan(0.00312537 / (moonpos
                        .latitude + 0.0890118) + moonpos.latitude)
        // 由时角计算的方位角（结果未使用）
        val azimuth = atan2(sin(lh), MiscUtils.subtractCos(lh, sin(moonmaserd.latitude),
                cos(moonmaserd.latitude) * tan(observerLatitude)))
        // Rotates by 180° and wraps, so 270° gives 90°. A value below -180° stays negative because
        // % keeps the sign.
        val moonAzimuth = ((Math.toDegrees(moonpos.longitude)+180) % 360)
        // r is in radians and is zero below the horizon. At the horizon r is about 0.000296706 /
        // tan(0.0351) ≈ 0.0084 rad, roughly 0.48°, so elevation jumps there.
        val moonElevation = Math.toDegrees(moonpos.latitude + r)
        val distance = moonmaserd.distance
        Math.toDegrees(azimuth)
        return AstronomicalPosition(moonAzimuth,
                moonElevation)
    }


    fun calculateSunPosition(latitude: Double, longitude: Double): AstronomicalPosition {
        val observerCtx = ObserverContext()
        // 你可以根据需要修改 time
        observerCtx.time = ZonedDateTime.now()
        observerCtx.setLocation(latitude, longitude)
        val rocc = JulianDateTime(observerCtx.time)
        // Longitude is negated here and subtracted at lh, matching the moon method's lst +
        // longitude.
        val observerLongitude = Math.toRadians(-observerCtx.longitude)
        val observerLatitude = Math.toRadians(observerCtx.latitude)
        val frame: CoordinateFrame = EphemerisCalculator.frame(rocc).inverse()
        val pi2 = 2 * Math.PI
        val d: Double = (rocc.julianDate - 51544.5) / 36525.0
        // 太阳平近点角
        val fm = (99.997361 * d + 0.993133) % 1.0 * pi2
        val ll = sin(fm) * 6893.0
        // ml is the Sun's longitude in radians. Arcsecond terms divided by 1296000 become
        // revolutions; they are added to fm / pi2 plus a constant, then wrapped.
        val ml = ((d * 6191.2 + (sin(fm * 2.0) * 72.0 + ll)) / 1296000.0
                + (fm / pi2 + 0.7859453)) % 1.0 * pi2
        // 日地距离（千米）
        val subsolar = (1.0 - cos((rocc.time.dayOfYear - 5.0)
                / 365.256363 % 1.0 * pi2) * 0.016718) * 1.49598E8
        // Latitude 0 places the Sun on the ecliptic before transforming.
        val sunc: SphericalCoordinate = frame.transform(SphericalCoordinate.of(ml, 0.0, subsolar))
        val lst = rocc.siderealTime()
        val lh = lst - observerLongitude - sunc.longitude
        val sunpos: SphericalCoordinate = EphemerisCalculator.toHorizontal(lh, sunc.latitude, sunc.distance,
                observerLatitude)
        // 计算大气折射
        val r =
                if (sunpos.latitude < 0) 0.0
                else 0.000296706 / tan(0.00312537 / (sunpos
                        .latitude + 0.0890118) + sunpos.latitude)
        val sunAzimuth = (180 + Math.toDegrees(sunpos.longitude)) % 360
        val sunElevation = Math.toDegrees(sunpos.latitude + r)
        val distance = sunpos.distance
        Math.toDegrees(sunpos.latitude)
        return AstronomicalPosition(sunAzimuth,
                sunElevation)
    }

}
