// Stand-in for Aliyun EMAS APM's ApmRemoteLogComponent (com.aliyun.ams:alicloud-apm, not served): names a monitoring component for ApmOptions.Builder.addComponent.
package com.aliyun.emas.apm.remote.log

class ApmRemoteLogComponent private constructor()
