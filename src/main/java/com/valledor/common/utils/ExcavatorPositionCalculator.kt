package com.valledor.common.utils

import java.util.Locale
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sign
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Holds no state; every method depends only on its arguments, and positions stay in the frame of
 * the RTK inputs.
 */
class ExcavatorPositionCalculator {

    /**
     * 调整传感器角度，根据安装位置.
     * 左侧安装时不做调整；右侧安装时将角度以 ±π 为基准取反。
     */
    private fun adjustSensorAngle(
        sensorAngle: Double,
        sensorInstallationSide: SensorInstallationSide
    ): Double {
        var adjustedAngle = sensorAngle

        // 根据安装位置调整角度
        when (sensorInstallationSide) {
            SensorInstallationSide.LEFT -> {
                // 无需调整
            }

            // Right-side mounting mirrors the angle. After wrapping, θ > 0 becomes π − θ and θ ≤ 0
            // becomes −π − θ, so 0.5 gives 2.6416, −0.5 gives −2.6416 and 0 gives −π. Kotlin's %
            // keeps the dividend's sign, so inputs below −π are not brought back into range.
            SensorInstallationSide.RIGHT -> {
                // 平移 π 后取模，再平移回来
                val wrappedAngle = (adjustedAngle + PI) % (2 * PI) - PI
                // 如果角度大于 0，以 π 为基准取反，否则以 -π 为基准取反
                adjustedAngle = (if (wrappedAngle > 0) PI else -PI) - wrappedAngle
            }
        }

        return adjustedAngle
    }

    /**
     * 应用欧拉角偏移量到角度传感器的读数.
     */
    private fun applyEulerAnglesOffsets(
        angleSensor: EulerAngles,
        offsets: EulerAngles
    ): EulerAngles {
        val yaw = angleSensor.yaw + offsets.yaw
        val pitch = angleSensor.pitch + offsets.pitch
        val roll = angleSensor.roll + offsets.roll
        return EulerAngles(yaw, pitch, roll)
    }

    /**
     * 计算两个顶点处的角度之和.
     * 使用角度：(CA, DA) 和 (CB, DB)
     * @param p1 顶点 A
     * @param p2 顶点 C
     * @param p3 顶点 B
     * @param p4 顶点 D
     * @return 以弧度为单位的总角度之和
     */
    private fun calculateAngleSum(p1: Vector3, p2: Vector3, p3: Vector3, p4: Vector3): Double {
        // 从 C 到 A 和从 C 到 B 的向量
        val ca = p1 - p2
        val cb = p3 - p2

        // 从 D 到 A 和从 D 到 B 的向量
        val da = p1 - p4
        val db = p3 - p4

        // 计算 A 处的角度 (CA, DA)
        val angleA = acos(ca.dot(da) / (ca.magnitude() * da.magnitude()))

        // 计算 B 处的角度 (CB, DB)
        val angleC = acos(cb.dot(db) / (cb.magnitude() * db.magnitude()))

        return angleA + angleC
    }

    /**
     * 计算四边形 ACBD 中顶点 C 和 D 处的传动角.
     * 测量为该顶点处两条连杆夹角与直角的偏差.
     * @param p1 顶点 A
     * @param p2 顶点 C
     * @param p3 顶点 B
     * @param p4 顶点 D
     * @return 两种传动角评估中的最小值（弧度制）
     */
    private fun calculateTransmissionAngle(p1: Vector3, p2: Vector3, p3: Vector3, p4: Vector3): Double {
        // 从 C 到 A 和从 C 到 B 的向量
        val ca = p1 - p2
        val cb = p3 - p2

        // 从 D 到 B 和从 D 到 A 的向量
        val db = p3 - p4
        val da = p1 - p4

        // 计算顶点 C 处的标准传动角
        val angleC = acos(ca.dot(cb) / (ca.magnitude() * cb.magnitude()))

        // 计算顶点 D 处的传动角
        val angleB = acos(db.dot(da) / (db.magnitude() * da.magnitude()))

        // 返回这两种计算方式中的最小值
        val transmissionA = abs(PI / 2 - angleC)
        val transmissionB = abs(PI / 2 - angleB)

        // Zero means one vertex is exactly at 90°. Angles of 60° and 100° give deviations of 30°
        // and 10°, so the result is 10° (0.1745 rad).
        return min(transmissionA, transmissionB)
    }

    /**
     * 检查四边形是否接近奇异位置.
     * @param p1 顶点 A
     * @param p2 顶点 C
     * @param p3 顶点 B
     * @param p4 顶点 D
     * @param threshold 检测奇异位置的阈值
     * @return 如果四边形接近奇异位置，则返回 True
     */
    private fun checkSingularPosition(
        p1: Vector3, p2: Vector3, p3: Vector3, p4: Vector3,
        threshold: Double = 1e-6
    ): Boolean {
        // 从 C 到 A 和从 C 到 B 的向量
        val ca = p1 - p2
        val cb = p3 - p2

        // 从 D 到 B 和从 D 到 A 的向量
        val db = p3 - p4
        val da = p1 - p4

        // 计算顶点 C 和 D 处角度的余弦绝对值
        val cosAngleC = abs(ca.dot(cb) / (ca.magnitude() * cb.magnitude()))
        // A threshold of 1e-6 on |cos| flags angles within about 0.081° of 0° or 180°.
        val cosAngleB = abs(db.dot(da) / (db.magnitude() * da.magnitude()))

        // 检查向量是否接近共线
        return (cosAngleC > (1 - threshold) || cosAngleB > (1 - threshold))
    }

    /**
     * 为 Excavator 部件计算关键点.
     *
     * @param mainRtkPos 主要 RTK 位置向量
     * @param subRtkPos 次要 RTK 位置向量
     * @param rtkConfig RTK 配置
     * @param excavatorDims Excavator 部件的物理尺寸
     * @param linkageLengths Excavator 连杆的长度
     * @param stickAngleSensor 机械臂的欧拉角传感器读数（yaw, pitch, roll）（弧度制）
     * @param rockerAngleSensor 摇臂的欧拉角传感器读数（yaw, pitch, roll）（弧度制）
     * @param antennaInstallationMode 主臂上天线的安装模式（左侧或右侧）
     * @param stickSensorInstallationMode 机械臂上传感器的安装方向
     * @param rockerSensorInstallationMode 摇臂上传感器的安装方向
     * @param sensorInstallationSide 传感器的安装位置
     * @param eCalculationMethod 计算 E 点的方法（USE_AE：使用 AE 和 DE 长度；USE_CE：使用 CE 和 DE 长度，默认）
     * @param stickOffsetEulerAngles 机械臂欧拉角的偏移量（弧度制）
     * @param rockerOffsetEulerAngles 摇臂欧拉角的偏移量（弧度制）
     * @return ExcavatorKeyPoints，包含 J1, J2, A, B, C, D, E, W1, W2
     */
    fun calculateExcavatorKeyPoints(
        mainRtkPos: Vector3,
        subRtkPos: Vector3,
        rtkConfig: RTKConfiguration,
        excavatorDims: ExcavatorDimensions,
        linkageLengths: LinkageLengths,
        stickAngleSensor: EulerAngles,
        rockerAngleSensor: EulerAngles,
        antennaInstallationMode: AntennaInstallationMode = AntennaInstallationMode.LEFT,
        stickSensorInstallationMode: SensorInstallationMode = SensorInstallationMode.VERTICAL,
        rockerSensorInstallationMode: SensorInstallationMode = SensorInstallationMode.VERTICAL,
        sensorInstallationSide: SensorInstallationSide = SensorInstallationSide.LEFT,
        eCalculationMethod: ECalculationMethod = ECalculationMethod.USE_CE,
        stickOffsetEulerAngles: EulerAngles = EulerAngles(0.0, 0.0, 0.0),
        rockerOffsetEulerAngles: EulerAngles = EulerAngles(0.0, 0.0, 0.0)
    ): ExcavatorKeyPoints {

        // 应用欧拉角偏移量到传感器读数
        val adjustedStickAngleSensor = applyEulerAnglesOffsets(stickAngleSensor, stickOffsetEulerAngles)
        // Offsets are added before the component is chosen and before mirroring. For a right-side
        // sensor with a positive wrapped angle, an offset of +δ moves the result by −δ.
        val adjustedRockerAngleSensor = applyEulerAnglesOffsets(rockerAngleSensor, rockerOffsetEulerAngles)

        // 根据安装位置调整传感器角度
        val adjustedStickSensorAngle = when (stickSensorInstallationMode) {
            SensorInstallationMode.VERTICAL ->
                adjustSensorAngle(adjustedStickAngleSensor.pitch, sensorInstallationSide)

            SensorInstallationMode.HORIZONTAL ->
                adjustSensorAngle(adjustedStickAngleSensor.yaw, sensorInstallationSide)

            SensorInstallationMode.CUSTOM -> adjustSensorAngle(adjustedStickAngleSensor.roll, sensorInstallationSide)
        }

        // One sensorInstallationSide is shared by the stick and rocker sensors. VERTICAL reads
        // pitch, HORIZONTAL reads yaw and CUSTOM reads roll.
        val adjustedRockerSensorAngle = when (rockerSensorInstallationMode) {
            SensorInstallationMode.VERTICAL ->
                adjustSensorAngle(adjustedRockerAngleSensor.pitch, sensorInstallationSide)

            SensorInstallationMode.HORIZONTAL ->
                adjustSensorAngle(adjustedRockerAngleSensor.yaw, sensorInstallationSide)

            SensorInstallationMode.CUSTOM -> adjustSensorAngle(adjustedRockerAngleSensor.roll, sensorInstallationSide)
        }

        // 计算全局坐标系中的 X 轴（从主 RTK 到次 RTK 的标准化向量）
        val globalXAxis = (subRtkPos - mainRtkPos).normalize()

        // 创建正交基：X 在指向次要的方向上
        val (xAxis, yAxis, zAxis) = createOrthogonalBasis(globalXAxis)

        // 考虑大臂宽度和天线支架宽度的组合宽度
        val mainCombinedWidth = excavatorDims.mainBoomWidth + excavatorDims.mainAntennaBracketWidth
        val subCombinedWidth = excavatorDims.subBoomWidth + excavatorDims.subAntennaBracketWidth

        // 组合宽度的一半
        val mainHalfWidth = mainCombinedWidth / 2.0
        val subHalfWidth = subCombinedWidth / 2.0

        // Calculate actual heights of RTK antennas above boom axes using measured distances
        val mainRtkHeightAboveBoom = rtkConfig.mainRtkToBracketBottom + excavatorDims.mainBracketBottomToBoomAxis
        val subRtkHeightAboveBoom = rtkConfig.subRtkToBracketBottom + excavatorDims.subBracketBottomToBoomAxis

        // 天线相对大臂的偏移方向（基于天线安装模式）
        val mainAntennaDirection = when (antennaInstallationMode) {
            AntennaInstallationMode.LEFT -> yAxis // 左侧安装
            AntennaInstallationMode.RIGHT -> -yAxis // 右侧安装
        }

        val mainRtkAtBracketBottom = mainRtkPos - zAxis * mainRtkHeightAboveBoom
        // Example: a boom width of 0.30 plus a bracket width of 0.10 gives a half width of 0.20,
        // so the base lies 0.20 from the antenna foot along −Y for a LEFT mount.
        val mainBoomBase = mainRtkAtBracketBottom - mainAntennaDirection * mainHalfWidth

        val subRtkAtBracketBottom = subRtkPos - zAxis * subRtkHeightAboveBoom
        // antennaInstallationMode sets the side offset for both antennas, not only the main one.
        val subBoomBase = subRtkAtBracketBottom - mainAntennaDirection * subHalfWidth

        // 大臂方向以及 J1、J2 铰接点
        val boomDirection = (subBoomBase - mainBoomBase).normalize()
        // Both joint distances run inward along the main-to-sub direction: J1 from the main base
        // toward the sub base, and J2 from the sub base back toward the main base.
        val j1 = mainBoomBase + boomDirection * rtkConfig.mainRtkFootToJoint1
        val j2 = subBoomBase - boomDirection * rtkConfig.subRtkFootToJoint2

        // 大臂在水平面内的方位角
        val boomHeading = atan2(boomDirection.y, boomDirection.x)

        // 由机械臂传感器角度得到的方向
        val stickDirection = Vector3(
            cos(adjustedStickSensorAngle) * cos(boomHeading),
            sin(boomHeading) * cos(adjustedStickSensorAngle),
            sin(adjustedStickSensorAngle)
        ).normalize()

        // 连杆平面的法向量
        val planeNormal = boomDirection.cross(zAxis).normalize()

        // 将机械臂方向投影到连杆平面内
        val stickInPlane = (stickDirection - planeNormal * stickDirection.dot(planeNormal)).normalize()

        // D 点在机械臂末端，A 点沿机械臂距 D 点 LAD
        val pointD = j2 + stickInPlane * excavatorDims.stick
        // D lies one stick length from J2 along the in-plane stick direction. A lies LAD back from
        // D toward J2.
        val pointA = pointD - stickInPlane * linkageLengths.LAD

        // B 点由摇臂传感器角度确定
        val rockerDirection = Vector3(
            cos(adjustedRockerSensorAngle) * cos(boomHeading),
            cos(adjustedRockerSensorAngle) * sin(boomHeading),
            sin(adjustedRockerSensorAngle)
        ).normalize()
        val pointB = pointA + rockerDirection * linkageLengths.LAB

        // C 点为以 B 为圆心、LBC 为半径与以 D 为圆心、LCD 为半径的圆的交点
        val (cCandidate1, cCandidate2) = findIntersection3d(
            pointB, linkageLengths.LBC,
            pointD, linkageLengths.LCD,
            planeNormal
        )
        // When the circles do not meet, both candidates fall back to D, so C becomes D.
        val (tempC1, tempC2) = Pair(cCandidate1 ?: pointD, cCandidate2 ?: pointD)
        val cPoint = selectCorrectCPoint(pointA, pointB, pointD, tempC1, tempC2)

        // E 点的两个候选
        val (tempE1, tempE2) = when (eCalculationMethod) {
            ECalculationMethod.USE_AE -> {
                // 选项 1：使用 lAE
                val (e1, e2) = findIntersection3d(
                    pointA, linkageLengths.LAE,
                    pointD, linkageLengths.LDE,
                    planeNormal
                )
                Pair(e1 ?: pointD, e2 ?: pointD)
            }

            ECalculationMethod.USE_CE -> {
                // 选项 2：使用 lCE
                val (e1, e2) = findIntersection3d(
                    cPoint, linkageLengths.LCE,
                    pointD, linkageLengths.LDE,
                    planeNormal
                )
                Pair(e1 ?: pointD, e2 ?: pointD)
            }
        }

        // AB 的中点
        val midpoint = (pointA + pointB) * 0.5

        // 连杆平面内垂直于 AB 的方向
        val sideReference = (pointB - pointA).cross(planeNormal).normalize()

        // 选择与 C 点位于 AB 同一侧的 E 点
        val cSide = sign((cPoint - midpoint).dot(sideReference))
        // sign gives −1, 0 or 1. A point exactly on line AB gets 0 and matches only another 0.
        val e1Side = sign((tempE1 - midpoint).dot(sideReference))
        val e2Side = sign((tempE2 - midpoint).dot(sideReference))

        // Matching signs keep E1, including both 0 when E1 and C lie on line AB. Any mismatch
        // takes E2.
        val ec = if (e1Side != cSide) tempE2 else tempE1

        // === 计算 W1/W2 点 ===

        // 垂直于 DE 和机械臂方向的向量
        var cToW2Vector = (ec - pointD).normalize().cross(stickDirection).normalize()

        // 确保该向量与 Y 轴同向
        if (cToW2Vector.dot(yAxis) < 0) {
            // After the flip, W1 lies on the +Y side of E and W2 on the opposite side. With w =
            // 1.2, each is 0.6 from E.
            cToW2Vector = -cToW2Vector
        }

        // 从 E 点计算出的 W1 和 W2 点
        val w1Point = ec + cToW2Vector * (linkageLengths.W / 2.0)
        val w2Point = ec - cToW2Vector * (linkageLengths.W / 2.0)

        return ExcavatorKeyPoints(
            j1, j2, pointD, pointA, pointB, cPoint, pointD, ec, w1Point, w2Point
        )
    }

    /**
     * 根据两个离散点计算俯仰角（pitch）。
     * @param point1 第一个三维点
     * @param point2 第二个三维点
     * @return 从点1 到点2 的俯仰角
     */
    fun calculatePitch(point1: Vector3, point2: Vector3): Double {
        // 俯仰 = atan2(dz, sqrt(dx^2 + dy^2))
        val dx = point2.x - point1.x
        val dy = point2.y - point1.y
        val dz = point2.z - point1.z
        // With a non-negative second argument, atan2 yields [−π/2, π/2]. For dx < 0 this is
        // mirrored: dz = 1 and dx = −1 give 3π/4, dz = −1 gives −3π/4, and dz = 0 gives −π.
        val pitch = atan2(dz, sqrt(dx * dx + dy * dy))

        // 当 dx 为负时： pitch = π - pitch（如果 pitch > 0）, pitch = -π - pitch（如果 pitch <= 0）
        return if (dx < 0) {
            if (pitch > 0) {
                PI - pitch
            } else {
                -PI - pitch
            }
        } else {
            pitch
        }
    }

    /**
     * 根据两个点和向上向量计算翻滚角（roll）。
     * @param point1 第一个点（三维）
     * @param point2 第二个点（三维）
     * @param upVector 向上的向量
     * @return 从点1 到点2 方向上的翻滚角
     */
    fun calculateRoll(
        point1: Vector3,
        point2: Vector3,
        upVector: Vector3
    ): Double {
        val direction = (point2 - point1).normalize()
        val cross = direction.cross(upVector).normalize()
        // Clamping keeps acos defined when rounding pushes the dot product just past ±1.
        val angle = acos(cross.cross(direction).dot(upVector).coerceIn(-1.0, 1.0))
        return if (direction.dot(upVector) < 0) -angle else angle
    }

    /**
     * 计算偏航角（yaw）：从点1 到点2 的向量在 XY 平面内与 X 轴的夹角
     * @param point1 第一个三维点
     * @param point2 第二个三维点
     * @return 偏航角（弧度制）
     */
    fun calculateYaw(point1: Vector3, point2: Vector3): Double {
        // The result lies in (−π, π], with 0 along +X and positive toward +Y.
        return atan2(point2.y - point1.y, point2.x - point1.x)
    }

    /**
     * 180.0f widens to Double exactly, so no precision is lost.
     */
    fun degreesToRadians(degrees: Double): Double =
        degrees * PI.toDouble() / 180.0f

    fun radiansToDegrees(radians: Double): Double =
        radians * 180.0f / PI.toDouble()

    /**
     * Examples: 30 gives 60, 120 gives 330, −30 gives 120, and both 180 and −180 give 270.
     */
    fun convert180To360(angle: Double): Double {
        return when {
            angle in -90.0..90.0 -> 90.0 - angle  //first & fourth quadrant
            angle > 90.0 -> 360.0 + 90.0 - angle
            else -> 90.0 - angle
        }
    }

    /**
     * Examples: 60 gives 30 and 330 gives 120, reversing convert180To360 for those inputs.
     */
    fun convert360To180(angle: Double): Double {
        return when {
            angle in 0.0..180.0 -> +90.0 - angle  //first & second quadrant
            angle in 180.0..270.0 -> 90.0 - angle
            else -> 90.0 + 360.0 - angle
        }
    }

    fun formatEulerAngles(eulerAngles: EulerAngles): String {
        // A fixed locale keeps the decimal separator the same on every device, for example "0.5236
        // rad (30.00°)".
        val eulerList = eulerAngles.toList();
        val eulerDeg = eulerList.joinToString(", ") {
            "%.4f rad (%.2f°)".format(Locale.CHINA, it, radiansToDegrees(it))
        }
        return eulerDeg;
    }

    /**
     * 通过确保在空间中正确方向来创建一个正交基。
     * 给定一个X轴（方向向量），它创建一个带有Y和Z轴围绕X轴的完整正交坐标系。
     *
     * 代数公式：
     * 1. X = normalize(xAxis)
     * 2. Y = normalize(cross(reference_vector, X))，其中reference_vector是与X不平行的向量
     * 3. Z = normalize(cross(X, Y))
     *
     * @param xAxis 必须是主坐标轴（X轴）的方向向量
     * @return Triple<Vector3, Vector3, Vector3> - 包含标准化X、Y、Z轴向量的元组
     */
    private fun createOrthogonalBasis(xAxis: Vector3): Triple<Vector3, Vector3, Vector3> {
        // A zero direction leaves Y undefined, so it throws IllegalArgumentException before
        // normalizing.
        require(!xAxis.isZero()) { "xAxis cannot be a zero vector" }

        // UP is the reference unless |X·UP| reaches 0.9 (about 25.8° from a unit UP). Then RIGHT
        // keeps the cross product away from zero.
        val X = xAxis.normalize()  // Main axis

        // Choose a reference vector that's not parallel to X
        val reference = if (abs(X.dot(Vector3.UP)) < 0.9) Vector3.UP else Vector3.RIGHT

        // Y = cross(reference, X) - now this won't be zero
        val Y = reference.cross(X).normalize()

        // Z = cross(X, Y) - completes right-handed system
        val Z = X.cross(Y).normalize()

        return Triple(X, Y, Z)
    }

    /**
     * Finds intersection points between two circles lying in the plane with the given normal.
     *
     * Algebraic approach:
     * 1. Project (c2 - c1) onto the plane perpendicular to planeNormal: dProj
     * 2. Distance between centers: d = |dProj|
     * 3. a = (r1² - r2² + d²) / (2d)
     * 4. h = sqrt(r1² - a²)
     * 5. foot = c1 + (dProj / d) * a
     * 6. direction = dProj × planeNormal
     * 7. intersection1 = foot + h * normalize(direction)
     * 8. intersection2 = foot - h * normalize(direction)
     *
     * Returns a pair of nulls if the circles do not intersect.
     */
    private fun findIntersection3d(
        c1: Vector3, r1: Double,
        c2: Vector3, r2: Double,
        planeNormal: Vector3
    ): Pair<Vector3?, Vector3?> {
        // Project centers onto plane perpendicular to normal
        val d = c2 - c1
        // Removing the normal component places both circles in the plane through c1, so the
        // returned points lie in that plane even when c2 sits off it.
        val dProj = d - planeNormal * d.dot(planeNormal)
        val distance = dProj.magnitude()

        // Check if circles intersect
        if (distance > r1 + r2 || distance < abs(r1 - r2)) {
            return Pair(null, null)
        }

        // Calculate distance from c1 to the line joining intersection points
        val a = (r1.pow(2) - r2.pow(2) + distance.pow(2)) / (2 * distance)
        // Worked example: r1 = 3, r2 = 4, distance 5 gives a = (9 − 16 + 25) / 10 = 1.8 and h =
        // sqrt(9 − 3.24) = 2.4. Tangent circles pass the check above with h = 0, so both points
        // coincide.
        val h = sqrt(r1.pow(2) - a.pow(2))

        // Find the foot of perpendicular from c1 to the radical axis
        val foot = c1 + dProj * (a / distance)

        // Find perpendicular direction to (c2 - c1) within the plane
        val dirToFoot = dProj.cross(planeNormal).normalize()

        // Calculate the two intersection points
        val i1 = foot + dirToFoot * h
        val i2 = foot - dirToFoot * h

        return Pair(i1, i2)
    }

    /**
     * Selects the correct C point by scoring both candidates on the quality of quadrilateral ACBD.
     *
     * @param A The A point coordinate
     * @param B The B point coordinate
     * @param D The D point coordinate
     * @param C1 The first C candidate point (intersection point 1)
     * @param C2 The second C candidate point (intersection point 2)
     * @return C1 if its score is higher, otherwise C2
     */
    private fun selectCorrectCPoint(A: Vector3, B: Vector3, D: Vector3, C1: Vector3, C2: Vector3): Vector3 {
        // Calculate scores for both C candidates based on ACBD quadrilateral quality
        val score1 = scoreCPoint(A, B, D, C1)
        // score1 must be strictly greater. Equal scores, including both −∞, choose C2.
        val score2 = scoreCPoint(A, B, D, C2)

        // Return the C candidate with the higher score
        return if (score1 > score2) C1 else C2
    }

    /**
     * Scores a C candidate based on ACBD quadrilateral quality criteria:
     * 1. Planarity check - A, B, C, D should be coplanar
     * 2. Validity check - A, B, C, D should form valid quadrilateral without crossings
     * 3. Angle sum at A and B should be close to π
     * 4. Transmission angle should be close to π/2
     * 5. The quadrilateral should not be near a singular position
     *
     * Higher scores indicate better quadrilateral quality.
     *
     * @param A The A point coordinate
     * @param B The B point coordinate
     * @param D The D point coordinate
     * @param C The C candidate point to score
     * @return A score where higher values indicate better ACBD quality, or negative infinity if invalid
     */
    private fun scoreCPoint(A: Vector3, B: Vector3, D: Vector3, C: Vector3): Double {
        // Check 1: Planarity - A, B, C, D should be coplanar
        if (!isCoplanar(A, B, C, D)) {
            // The tolerance is an absolute bound on a volume (cubed length), so it is stricter
            // relative to size for larger figures.
            return Double.NEGATIVE_INFINITY // Non-coplanar points are invalid
        }

        // Check 2: Validity - A, B, C, D should form valid quadrilateral without crossings
        if (!isValidQuadrilateral(A, B, C, D)) {
            return Double.NEGATIVE_INFINITY
        }

        // Check 3: Angle sum should be close to π
        val angleSum = calculateAngleSum(A, B, C, D)
        val targetAngleSum = PI
        // Each of the first two terms lies in (0, 1], so a non-singular, ideal candidate scores 3.
        // A deviation of 0.5 rad scores 1 / 1.5 ≈ 0.667.
        val angleSumScore = 1.0 / (abs(angleSum - targetAngleSum) + 1.0) // Higher score for sum closer to π

        // Check 4: Deviation of the transmission angle from π/2
        val minTransmissionAngle = calculateTransmissionAngle(A, B, C, D)
        val angleScore = 1.0 / (minTransmissionAngle + 1.0) // Higher score for smaller deviation

        // Check 5: Penalize singular positions
        val constraintScore = if (checkSingularPosition(A, B, C, D)) 0.0 else 1.0

        return angleSumScore + angleScore + constraintScore
    }

    /**
     * Checks if the four points A, B, C, and D are coplanar in 3D space.
     *
     * Based on determinant calculation using the scalar triple product:
     * D = (d-a) · [(b-a) × (c-a)]
     * If D = 0, then points a, b, c, and d are coplanar.
     *
     * @param A The first point (A)
     * @param B The second point (B)
     * @param C The third point (C)
     * @param D The fourth point (D)
     * @param epsilon Tolerance for floating-point comparison
     * @return True if the points are coplanar, false otherwise
     */
    private fun isCoplanar(A: Vector3, B: Vector3, C: Vector3, D: Vector3, epsilon: Double = 1e-6): Boolean {
        // Calculate the scalar triple product (determinant)
        val determinant = (D - A).dot((B - A).cross(C - A))

        // Check if determinant is close to zero (within epsilon tolerance)
        return abs(determinant) < epsilon
    }

    /**
     * Checks if A, B, C, and D form a valid quadrilateral without crossings.
     *
     * 1. No two distinct points may be too close to each other
     * 2. Segments AB and CD should not intersect
     * 3. Segments AD and BC should not intersect
     *
     * @param A The first point (A)
     * @param B The second point (B)
     * @param C The third point (C) - the calculated intersection point
     * @param D The fourth point (D)
     * @return True if the quadrilateral is valid, false otherwise
     */
    private fun isValidQuadrilateral(A: Vector3, B: Vector3, C: Vector3, D: Vector3): Boolean {
        // Check if distinct points are too close to each other
        val points = listOf(A, B, C, D)
        for (i in points.indices) {
            for (j in points.indices) {
                // The index test skips each point's comparison with itself. Any two of the four
                // points closer than 1e-6 reject the quadrilateral.
                if (i != j && points[i].distanceTo(points[j]) < 1e-6) {
                    // Points are too close - not a valid quadrilateral
                    return false
                }
            }
        }

        // Check if AB and CD intersect
        val abIntersectsCD = lineIntersection(A, B, C, D)

        // Check if AD and BC intersect
        val adIntersectsBC = lineIntersection(A, D, B, C)

        // Valid quadrilateral should have:
        // - No intersection between AB and CD
        // - No intersection between AD and BC
        return !abIntersectsCD && !adIntersectsBC
    }

    /**
     * Checks if two line segments intersect (endpoints included).
     *
     * @param P1 First point of first line
     * @param P2 Second point of first line
     * @param P3 First point of second line
     * @param P4 Second point of second line
     * @return True if the line segments intersect, false otherwise
     */
    private fun lineIntersection(P1: Vector3, P2: Vector3, P3: Vector3, P4: Vector3): Boolean {
        // Formula based on parametric equations:
        // P1 + t(P2 - P1) = P3 + u(P4 - P3)

        val d1 = P2 - P1
        val d2 = P4 - P3

        val cross1 = d1.cross(d2)
        val magnitude = cross1.magnitude()

        // If cross product magnitude is very small, lines might be parallel or collinear
        if (magnitude < 1e-6) {
            // Parallel or collinear segments (|d1 × d2| < 1e-6) count as not intersecting, even
            // when collinear segments overlap.
            return false // Assume no intersection for simplicity in this context
        }

        // For segments that are not coplanar these are closest-approach parameters, so true means
        // the closest points of the two lines lie within both segments. Endpoints count, since
        // both ranges are inclusive.
        val t = (P3 - P1).dot(d2.cross(cross1)) / d1.dot(d2.cross(cross1))
        val u = (P1 - P3).dot(d1.cross(cross1)) / d2.dot(d1.cross(cross1))

        // Both parameters must lie in the [0,1] range
        return (t in 0.0..1.0 && u in 0.0..1.0)
    }

    /**
     * Limits an angle to the range [-55, 55].
     * @param angle The angle to bound.
     * @return The bounded angle.
     */
    private fun limitAngle(angle: Double): Double {
        // Example: 70 becomes 55 and −80 becomes −55.
        return angle.coerceIn(-55.0, 55.0)
    }
}
