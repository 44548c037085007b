/*
 * Flags large heap objects during a Shark heap analysis, both as an ObjectInspector that adds a
 * leaking reason and as a LeakingObjectFilter that selects leaking objects. Both entry points use
 * the same size rule. Primitive arrays count their byte size, and class instances count their
 * shallow byte size. Bitmap instances also add the bytes stored for their object id in sizeMap.
 * Object arrays and classes are never flagged.
 */
package com.aliyun.emas.apm.mem.monitor

import shark.FilteringLeakingObjectFinder
import shark.HeapObject
import shark.ObjectInspector
import shark.ObjectReporter

class LargeObjectInspector(private val sizeMap: Map<Long, Int>,
                           private val threshold: Int) : ObjectInspector, FilteringLeakingObjectFinder.LeakingObjectFilter {

  companion object LargeObjectInspectorFactory {
    // default threshold of 1 MiB, used when no positive threshold is given
    const val DEFAULT_THRESHOLD_INT = 1024 * 1024
  }

  private fun resolveThreshold(): Int {
    // A zero or negative threshold falls back to the default, so threshold 0 compares against
    // 1048576.
    return if (threshold <= 0) {
      DEFAULT_THRESHOLD_INT
    } else threshold
  }

  override fun inspect(reporter: ObjectReporter) {
    val heapObject: HeapObject = reporter.heapObject
    val primitiveArray = heapObject.asPrimitiveArray
    if (primitiveArray != null) {
      if (primitiveArray.byteSize >= resolveThreshold()) {
        reporter.leakingReasons.add("Large object used " + primitiveArray.byteSize + " bytes")
      }
      return
    }

    if (heapObject is HeapObject.HeapInstance) {
      var objectByteSize = heapObject.byteSize
      if (heapObject.instanceOf("android.graphics.Bitmap")) {
        // Example: a Bitmap with shallow size 48 and 2000000 in sizeMap totals 2000048, which
        // passes the 1 MiB default. A Bitmap missing from sizeMap counts only its 48 bytes.
        val allocationByteSize = sizeMap[heapObject.objectId] ?: 0
        objectByteSize += allocationByteSize
      }

      if (objectByteSize >= resolveThreshold()) {
        reporter.leakingReasons.add("Large object used " + objectByteSize + " bytes")
      }
    }
  }

  override fun isLeakingObject(heapObject: HeapObject): Boolean {
    val primitiveArray = heapObject.asPrimitiveArray
    if (primitiveArray != null) {
      return primitiveArray.byteSize >= resolveThreshold()
    }

    if (heapObject is HeapObject.HeapInstance) {
      if (heapObject.instanceOf("android.graphics.Bitmap")) {
        val byteSize = sizeMap[heapObject.objectId] ?: 0
        return (heapObject.byteSize + byteSize) >= resolveThreshold()
      } else {
        return heapObject.byteSize >= resolveThreshold()
      }
    }
    // Anything that is neither a primitive array nor an instance is never selected as leaking.
    return false
  }

}
