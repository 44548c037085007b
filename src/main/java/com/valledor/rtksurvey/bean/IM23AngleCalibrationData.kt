/*
 * Wraps one angle-calibration reply sentence. Its ten positional fields are read through the
 * inherited indexOf, indices 0 through 9, while the object is constructed, and all are kept as
 * strings.
 */
package com.valledor.rtksurvey.bean

import com.valledor.rtksurvey.utils.RtkBtSentenceParser

/*
## 字段说明

- 选中的标靶航向
- 实时航向
- 实时倾斜角
- 当前选中的航向编号
- 有效点的航向（0-3）
- 惯导状态
- 校准状态
*/
class IM23AngleCalibrationData(sentence: String) : RtkBtSentenceParser(sentence) {
    val selectedTargetHeading: String = indexOf(0)
    val realTimeHeading: String = indexOf(1)
    val realTimeTilt: String = indexOf(2)
    val currentSelectedHeadingId: String = indexOf(3)
    /**
     * Indices 4 to 7 hold one heading each, for valid points 0 to 3.
     */
    val validPointsHeading0: String = indexOf(4)
    val validPointsHeading1: String = indexOf(5)
    val validPointsHeading2: String = indexOf(6)
    val validPointsHeading3: String = indexOf(7)
    val inertialNavigationStatus: String = indexOf(8)
    val calibrationStatus: String = indexOf(9)
}
