/*
 * Returns how many surround area measurements are stored in total, reading only the measurement
 * box.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity

internal class GetSurroundAreaMeasurementCountQuery :
        Function3<
                Box<SurroundAreaMeasurementEntity>,
                Box<*>,
                Box<*>,
                Int> {
    override fun invoke(
            surroundAreaMeasurementBox: Box<SurroundAreaMeasurementEntity>,
            surroundAreaMeasurementPointBox: Box<*>,
            projectBox: Box<*>
    ): Int {
        // count(0L) passes a maximum of 0, which ObjectBox treats as no limit, so every stored
        // measurement is counted before the Long is narrowed to Int.
        return surroundAreaMeasurementBox.count(0L).toInt()
    }
}
