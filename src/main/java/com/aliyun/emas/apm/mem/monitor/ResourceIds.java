/*
 * Holds one int resource identifier in a nested id class that cannot be instantiated.
 */
package com.aliyun.emas.apm.mem.monitor;

public final class ResourceIds {
    private ResourceIds() {
    }

    public final static class id {
        public static int apm_over_bitmap_image_url = 2131296350;

        private id() {
        }
    }
}
