/*
 * Lets callers get an event's rule now or as a task, and register per-event transforms.
 */
package com.aliyun.emas.apm.settings;

import tasks.Task;

public interface SettingProvider {
    Task getEventRuleAsync(String eventId);

    EventRule getEventRuleSync(String eventId);

    void setTransform(String eventId, EventRuleTransform transform);
}
