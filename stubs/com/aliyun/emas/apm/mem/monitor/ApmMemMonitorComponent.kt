// Stand-in for Aliyun EMAS APM's ApmMemMonitorComponent (com.aliyun.ams:alicloud-apm, not served): names a monitoring component for ApmOptions.Builder.addComponent.
package com.aliyun.emas.apm.mem.monitor

class ApmMemMonitorComponent private constructor()
