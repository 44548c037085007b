/*
 * Contract for sending one ReportData and returning a completion Task.
 */
package com.aliyun.emas.apm.report

import tasks.Task

interface Reporter {
    fun report(reportData: ReportData): Task
}
