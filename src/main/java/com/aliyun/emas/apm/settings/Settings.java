/*
 * Keeps one configuration's rules: raw JSON per event key, and EventRule objects built from that
 * JSON on first request and then cached. Building uses the transform that ActivityResultHandler
 * returns for the key, then stamps the settings-wide default sample rate on the new rule.
 */
package com.aliyun.emas.apm.settings;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置
 */
public class  Settings {

    private Double defaultSampleRate;
    private Map<String, JSONObject> jsonRules = new HashMap<>();
    private final Map<String, EventRule> rules = new ConcurrentHashMap<>();

    /**
     * 存储规则
     */
    public void putJsonRule(String key, JSONObject jsonObject) {
        jsonRules.put(key,jsonObject);
    }

    public void putRule(String key ,EventRule eventRule) {
        rules.put(key,eventRule);
    }

    /**
     * 获取规则
     */
    public EventRule getRule(String key) {
        EventRule eventRule = rules.get(key);
        if (eventRule != null) {
            return eventRule;
        }

        JSONObject jsonObject = jsonRules.get(key);
        // With no JSON for this key there is no rule, so the null from the map lookup is returned.
        if (jsonObject  == null) {
            return eventRule;
        }
        EventRuleTransform eventRuleTransform = ActivityResultHandler.getTransform(key);
        // Without a transform the JSON cannot become a rule, so null is returned and nothing is
        // cached.
        if (eventRuleTransform == null) {
            return eventRule;
        }
        try{
            JSONObject options = jsonObject.optJSONObject("options");
            eventRule  = eventRuleTransform.transformRule(options);
            ActivityResultHandler.applyJsonOptions(eventRule,jsonObject );
            // Gives the rule the fallback its getSampleRate uses when the rule has no rate of its
            // own.
            eventRule.setDefaultSampleRate(this.defaultSampleRate);
            // Caching means later calls skip parsing. On JSONException nothing is cached, so the
            // next call tries again.
            putRule(key,eventRule);
        }catch (JSONException e) {
            e.printStackTrace();
            eventRule = null;
        }
        return eventRule;
    }

    /**
     * 获取默认采样率
     */
    public Double getDefaultSampleRate() {
        return defaultSampleRate;
    }

    public void setDefaultSampleRate(Double defaultSampleRate) {
        this.defaultSampleRate = defaultSampleRate;
    }

    public Map<String, EventRule> getRules() {
        return rules;
    }
}
