/*
 * Computes where the Moon and the Sun appear right now for an observer, as azimuth and elevation
 * in degrees. Each method reads the current instant from ZonedDateTime.now() and builds an
 * ecliptic polar vector from sums of sine terms. It rotates that vector into the equatorial frame
 * and converts it to horizontal coordinates through the local hour angle. It then adds the same
 * refraction term and returns an AstronomicalPosition. No state is kept between calls.
 */
package com.valledor.rtksurvey.utils

import com.valledor.appmodule.entity.MiscUtils
import org.shredzone.commons.suncalc.util.BaseBuilder
import org.shredzone.commons.suncalc.util.ExtendedMath
import org.shredzone.commons.suncalc.util.Matrix
import org.shredzone.commons.suncalc.util.Vector
import java.time.ZonedDateTime
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

class AstronomicalCalculator {
    fun calculateMoonPosition(latitude: Double, longitude: Double): AstronomicalPosition {
        val observerContext = BaseBuilder<Any>()
        // 你可以根据需要修改 time
        observerContext.on(ZonedDateTime.now())
        observerContext.latitude(latitude)
        observerContext.longitude(longitude)
        val currentTime = observerContext.julianDate
        val observerLatitude = Math.toRadians(observerContext.latitude)
        val observerLongitude = Math.toRadians(observerContext.longitude)
        // Transposing the equatorial-to-ecliptic rotation gives its inverse, so multiplying by
        // frame carries the ecliptic vector built below into equatorial coordinates.
        val frame: Matrix = ExtendedMath.equatorialToEcliptical(currentTime).transpose()
        val pi2 = 2 * Math.PI
        // Before MJD 51544.5, t is negative and Kotlin's % returns negative fractions, which are
        // still valid angles for sin, cos and ofPolar.
        val t = (currentTime.modifiedJulianDate - 51544.5) / 36525.0
        // 月球平黄经（只取圈数的小数部分）
        val l0 = (1336.855225 * t + 0.606433) % 1.0
        // Each angle is a fractional turn times 2π, so it is in radians; twoD, twoL and twoOm are
        // doubles shared by many terms.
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
        val arcs = ExtendedMath.ARCS
        val h = om - twoD
        var n = sin(h) * -526.0
        n += sin(l + h) * 44.0
        n -= sin(-l + h) * 31.0
        n -= sin(f + h) * 23.0
        n += sin(-f + h) * 11.0
        n -= sin(-twoL + om) * 25.0
        n += sin(-l + om) * 21.0
        // The longitude is the arcsecond sum divided by 1296000 into turns, added to l0 and
        // wrapped to one turn. The latitude is the s and n terms scaled by ExtendedMath.ARCS, and
        // the radius is a constant with cosine terms taken off.
        val moonmaserd: Vector = frame.multiply(
                Vector.ofPolar((moonmaslon / 1296000.0 + l0) % 1.0 * pi2,
                        (sin(s / arcs + om) * 18520.0 + n) / arcs,
                        MiscUtils.subtractCos(twoL, 569.9251,
                                MiscUtils.subtractCos(twoD, 2955.9676,
                                        MiscUtils.subtractCos(l, 20905.355, 385000.5584)
                                                - cos(twoD - l) * 3699.1109)))
        )
        val lst = currentTime.greenwichMeanSiderealTime
        // Hour angle is sidereal time plus east-positive longitude minus the vector's equatorial
        // angle phi.
        val lh = lst + observerLongitude - moonmaserd.phi
        val moonpos = ExtendedMath.equatorialToHorizontal(lh, moonmaserd.theta, moonmaserd.r,
                observerLatitude)
        // 计算大气折射
        val r =
                if (moonpos.theta < 0) 0.0
                else 0.000296706 / tan(0.00312537 / (moonpos
                        .theta + 0.0890118) + moonpos.theta)
        // 由时角计算的方位角（结果未使用）
        val azimuth = atan2(sin(lh), MiscUtils.subtractCos(lh, sin(moonmaserd.theta),
                cos(moonmaserd.theta) * tan(observerLatitude)))
        // Shifts the library angle by half a turn and wraps it, e.g. phi 45° gives 225° and 200°
        // gives 20°.
        val moonAzimuth = ((Math.toDegrees(moonpos.phi)+180) % 360)
        // r is 0 when theta is negative, so below the horizon the geometric elevation is returned.
        val moonElevation = Math.toDegrees(moonpos.theta + r)
        val distance = moonmaserd.r
        Math.toDegrees(azimuth)
        return AstronomicalPosition(moonAzimuth,
                moonElevation)
    }


    fun calculateSunPosition(latitude: Double, longitude: Double): AstronomicalPosition {
        val observerCtx = BaseBuilder<Any>()
        // 你可以根据需要修改 time
        observerCtx.on(ZonedDateTime.now())
        observerCtx.latitude(latitude)
        observerCtx.longitude(longitude)
        val rocc = observerCtx.julianDate
        val observerLongitude = Math.toRadians(-observerCtx.longitude)
        val observerLatitude = Math.toRadians(observerCtx.latitude)
        val frame: Matrix = ExtendedMath.equatorialToEcliptical(rocc).transpose()
        val pi2 = 2 * Math.PI
        val d: Double = (rocc.modifiedJulianDate - 51544.5) / 36525.0
        // 太阳平近点角
        val fm = (99.997361 * d + 0.993133) % 1.0 * pi2
        val ll = sin(fm) * 6893.0
        // Sine corrections in arcseconds are turned into turns by dividing by 1296000, added to
        // the mean term, wrapped and converted to radians.
        val ml = ((d * 6191.2 + (sin(fm * 2.0) * 72.0 + ll)) / 1296000.0
                + (fm / pi2 + 0.7859453)) % 1.0 * pi2
        // 日地距离（千米）
        val subsolar = (1.0 - cos((rocc.dateTime.dayOfYear - 5.0)
                / 365.256363 % 1.0 * pi2) * 0.016718) * 1.49598E8
        // The Sun is placed on the ecliptic at latitude 0; on day 5 the cosine is 1, so the
        // distance is 1.49598E8 × (1 − 0.016718) ≈ 1.47097E8.
        val sunc: Vector = frame.multiply(Vector.ofPolar(ml, 0.0, subsolar))
        val lst = rocc.greenwichMeanSiderealTime
        val lh = lst - observerLongitude - sunc.phi
        val sunpos: Vector = ExtendedMath.equatorialToHorizontal(lh, sunc.theta, sunc.r,
                observerLatitude)
        // 计算大气折射
        val r =
                if (sunpos.theta < 0) 0.0
                else 0.000296706 / tan(0.00312537 / (sunpos
                        .theta + 0.0890118) + sunpos.theta)
        val sunAzimuth = (180 + Math.toDegrees(sunpos.phi)) % 360
        val sunElevation = Math.toDegrees(sunpos.theta + r)
        val distance = sunpos.r
        Math.toDegrees(sunpos.theta)
        return AstronomicalPosition(sunAzimuth,
                sunElevation)
    }

}
