// Stand-in for Aliyun EMAS APM's ApmPerformanceComponent (com.aliyun.ams:alicloud-apm, not served): names a monitoring component for ApmOptions.Builder.addComponent.
package com.aliyun.emas.apm.performance

class ApmPerformanceComponent private constructor()
