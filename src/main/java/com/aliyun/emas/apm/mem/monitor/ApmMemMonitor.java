package com.aliyun.emas.apm.mem.monitor;

import android.text.TextUtils;

import com.aliyun.emas.apm.ApmContext;
import com.aliyun.emas.apm.ApmOptions;
import com.aliyun.emas.apm.ApmSession;
import com.aliyun.emas.apm.StartupTime;
import com.aliyun.emas.apm.events.Event;
import com.aliyun.emas.apm.events.EventHandler;
import com.aliyun.emas.apm.events.Subscriber;
import com.aliyun.emas.apm.keyvalue.CustomKeyValue;
import com.aliyun.emas.apm.keyvalue.CustomKeyValueProvider;
import com.aliyun.emas.apm.logger.Logger;
import com.aliyun.emas.apm.report.Reporter;
import com.aliyun.emas.apm.settings.SettingProvider;
import com.aliyun.emas.apm.user.UserProvider;

import java.util.List;

/**
 * Obtained from ApmContext after create has built it. The constructor is private.
 */
public class ApmMemMonitor {
    public static ApmMemMonitor getInstance() {
        ApmMemMonitor monitor = ApmContext.getInstance().get(ApmMemMonitor.class);
        // Fails fast at the lookup instead of returning null when the component was not built.
        if (monitor == null) {
            throw new NullPointerException("ApmMemMonitor component is not present.");
        }
        return monitor;
    }

    public void triggerMemAnalysis() {
        MemMonitor.getInstance().analyze();
    }

    /**
     * Saves the {@code key, value} pair.
     *
     * @param key the name associated with the value
     * @param value a boolean corresponding to the custom value
     */
    public void setCustomKey(String key, boolean value) {
        // Every overload stores its value as text. For example, true becomes "true" and 1.5
        // becomes "1.5".
        CustomKeyStore.INSTANCE.addCustomKey(key, Boolean.toString(value));
    }

    /**
     * Saves the {@code key, value} pair.
     *
     * @param key the name associated with the value
     * @param value a double corresponding to the custom value
     */
    public void setCustomKey(String key, double value) {
        CustomKeyStore.INSTANCE.addCustomKey(key, Double.toString(value));
    }

    /**
     * Saves the {@code key, value} pair.
     *
     * @param key the name associated with the value
     * @param value a float corresponding to the custom value
     */
    public void setCustomKey(String key, float value) {
        CustomKeyStore.INSTANCE.addCustomKey(key, Float.toString(value));
    }

    /**
     * Saves the {@code key, value} pair.
     *
     * @param key the name associated with the value
     * @param value a integer corresponding to the custom value
     */
    public void setCustomKey(String key, int value) {
        CustomKeyStore.INSTANCE.addCustomKey(key, Integer.toString(value));
    }

    /**
     * Saves the {@code key, value} pair.
     *
     * @param key the name associated with the value
     * @param value a long corresponding to the custom value
     */
    public void setCustomKey(String key, long value) {
        CustomKeyStore.INSTANCE.addCustomKey(key, Long.toString(value));
    }

    /**
     * Saves the {@code key, value} pair.
     *
     * @param key the name associated with the value
     * @param value a String corresponding to the custom value
     */
    public void setCustomKey(String key, String value) {
        // A null or empty value is stored as "".
        CustomKeyStore.INSTANCE.addCustomKey(key, TextUtils.isEmpty(value) ? "" : value);
    }

    private ApmMemMonitor() {
    }

    public static ApmMemMonitor create(ApmContext apmContext,
                                       ApmSession session,
                                       SettingProvider settingProvider,
                                       Subscriber subscriber,
                                       Reporter reporter,
                                       UserProvider userProvider,
                                       ApmOptions apmOptions,
                                       StartupTime startupTime,
                                       CustomKeyValueProvider customKeyValueProvider,
                                       Logger logger) {
        ApmMemMonitor apmMemMonitor = new ApmMemMonitor();
        apmMemMonitor.setUp(apmContext, session, settingProvider, subscriber, reporter,
            userProvider, apmOptions, startupTime, customKeyValueProvider, logger);
        return apmMemMonitor;
    }

    /**
     * Order matters here. Loggers are set on both key stores before any key is written. Cached
     * pairs are replayed before later ones arrive through the subscription. MemMonitor starts
     * last, so keys known at startup are already stored.
     */
    private void setUp(
        ApmContext apmContext, ApmSession session,
        SettingProvider settingProvider, Subscriber subscriber, Reporter reporter,
        UserProvider userProvider, ApmOptions apmOptions, StartupTime startupTime,
        CustomKeyValueProvider customKeyValueProvider, Logger logger) {
        FileStore2 fileStore = new FileStore2(apmContext.getOptions().getApplication());
        CustomKeyStore.INSTANCE.setLogger(logger);
        CustomKeyStoreAlt.INSTANCE.setLogger(logger);

        List<CustomKeyValue> cachedCustomKeyValues = customKeyValueProvider.getCachedCustomKeyValues();
        // The provider must return a non-null list, because isEmpty is called on it directly.
        if (!cachedCustomKeyValues.isEmpty()) {
            for (CustomKeyValue customKeyValue : cachedCustomKeyValues) {
                setCustomKey(customKeyValue.getKey(), customKeyValue.getValue());
            }
        }

        // subscribe custom key value
        subscriber.subscribe(CustomKeyValue.class, new EventHandler() {
            @Override
            public void handle(Event event) {
                // Events with no payload are ignored. Any other payload is cast to CustomKeyValue,
                // and a payload of another type throws ClassCastException.
                if (event == null || event.getPayload() == null) {
                    return;
                }
                CustomKeyValue customKeyValue = (CustomKeyValue) event.getPayload();
                // The value goes through the String overload, so null or empty values are stored
                // as "".
                setCustomKey(customKeyValue.getKey(), customKeyValue.getValue());
            }
        });

        MemMonitor.getInstance().start(apmContext.getOptions().getApplication(),
            session.getSessionId(), fileStore, settingProvider, userProvider,
            apmOptions, logger, startupTime, reporter);
    }

}
