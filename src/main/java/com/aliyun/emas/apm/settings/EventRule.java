/*
 * Holds one event's sampling rule: an id, an on/off flag and two optional rates, where the rule's
 * own rate takes priority over the settings-wide default.
 */
package com.aliyun.emas.apm.settings;

public class EventRule {

    private String eventId;
    private boolean enable;
    private Double defaultSampleRate;
    private Double sampleRate;

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setDefaultSampleRate(Double defaultSampleRate) {
        this.defaultSampleRate = defaultSampleRate;
    }

    public String getEventId() {
        return eventId;
    }

    /**
     * Falls back in order: own rate, then default, then 0. For example, an own rate of null and a
     * default of 0.5 gives 0.5, and both null gives 0.
     */
    public Double getSampleRate() {
        if (this.sampleRate != null) {
            return sampleRate;
        }

        if (this.defaultSampleRate != null) {
            return this.defaultSampleRate;
        }

        return 0D;
    }



    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setSampleRate(Double sampleRate) {
        this.sampleRate = sampleRate;
    }
}
