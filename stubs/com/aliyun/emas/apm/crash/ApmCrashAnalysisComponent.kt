// Stand-in for Aliyun EMAS APM's ApmCrashAnalysisComponent (com.aliyun.ams:alicloud-apm, not served): names a monitoring component for ApmOptions.Builder.addComponent.
package com.aliyun.emas.apm.crash

class ApmCrashAnalysisComponent private constructor()
