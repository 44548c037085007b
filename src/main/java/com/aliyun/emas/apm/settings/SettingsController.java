/*
 * Supplies event rules from the current Settings, taken first from a local cache, then from a
 * signed HTTP request whose JSON is parsed and saved to the cache again. settingsRef holds the
 * live Settings, and the task in settingsTaskRef completes once Settings from cache, network or
 * defaults are set, so async callers wait for the first of these. setExecutor must come before
 * init, which creates the cache, loads it, registers for lifecycle events and schedules a fetch. A
 * return to foreground after 30 or more minutes in background schedules another fetch.
 */
package com.aliyun.emas.apm.settings;

import tasks.Result2;
import tasks.Task;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import com.aliyun.emas.apm.ApmOptions;
import com.aliyun.emas.apm.lifecycle.AppLifecycleSubject;
import com.aliyun.emas.apm.lifecycle.LifecycleObserver;
import com.aliyun.emas.apm.logger.Logger;
import com.aliyun.emas.apm.util.CommonUtils;
import com.aliyun.emas.apm.util.HmacUtils;
import com.aliyun.emas.apm.util.ProcessUtils;
import com.valledor.rtksurvey.activity.device.MultiTaskDispatcher;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

import app.capture.RefreshTask;

public class SettingsController implements SettingProvider, LifecycleObserver {
    private PhaseStatusUpdater cache;
    private Executor executor;
    private final AtomicReference<Settings> settingsRef = new AtomicReference<>();
    /**
     * Starts as a pending Result2. Its task is what getEventRuleAsync listeners and
     * getSettingsTask wait on.
     */
    private final AtomicReference<Result2<Settings>> settingsTaskRef = new AtomicReference<>(new Result2<Settings>());
    /**
     * Stays 0 until the first onBackground, and onForeground treats 0 as never having gone to
     * background.
     */
    private long lastBackgroundTime = 0;
    private final Application application;
    private final ApmOptions options;
    private final Logger logger;
    /**
     * Holds only an enabled crash rule. It is used when neither cache nor network yields settings.
     */
    private final Settings defaultSettings;

    /**
     * Completes result with the named rule, which is null when getRule cannot find or build one.
     */
    public static void dispatchRule(Result2<EventRule> result, String eventName, Settings settings) {
        result.setResult(settings.getRule(eventName));
    }

    public static void triggerFetch(SettingsController controller) {
        controller.fetchRemoteSettings();
    }

    //请求配置
    private JSONObject requestSettingsJson() throws IOException, JSONException {
        HttpURLConnection urlConnection = null;
        InputStream input =  null;

        try{
            urlConnection = (HttpURLConnection) new URL(buildSettingsUrl()).openConnection();
            // Both timeouts are 10000 ms, so a stalled connect or read fails after about 10
            // seconds instead of holding the executor thread indefinitely.
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(10000);
            urlConnection.connect();

            if (urlConnection.getResponseCode() == 200) {
                input = urlConnection.getInputStream();
                String streamString = CommonUtils.streamToString(input);
                JSONObject response = new JSONObject(streamString);
                // getBoolean throws JSONException when success is missing, and fetchRemoteSettings
                // handles that like a network error.
                boolean isSuccess = response.getBoolean("success");
                if (isSuccess) {
                    // Only the data object is returned. A 200 response with success false falls
                    // through to null.
                    return response.getJSONObject("data");
                }
            }else{
                //失败时
                input = urlConnection.getErrorStream();
                String responseMsg = CommonUtils.streamToString(input);
                logger.w("settings request fail. responseCode=" + urlConnection.getResponseCode() + ", msg="+ responseMsg);
            }
        }finally {
            // Runs on every path, including exceptions, so the connection and whichever stream was
            // opened are released.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            CommonUtils.closeSafely(input);
        }

        return null;
    }

    //构建路由
    private String buildSettingsUrl() {
        String host;
        // Online mode picks the production host; otherwise the pre-release host is used.
        if (options.isOnline()) {
            host = "https://setting-emas.aliyuncs.com/api/v1/sample";
        }else {
            host = "https://pre-setting-emas.aliyuncs.com/api/v1/sample";
        }

        // The timestamp makes each query differ. sign is computed from this exact string and the
        // app secret, so changing the content or order of qs changes the signature.
        final String qs = "appId=" + options.getAppKey() + "@android&timestamp=" + System.currentTimeMillis();
        return host + "?" + qs + "&sign=" + HmacUtils.getHmac(qs, options.getAppSecret());
    }

    //拉取远端数据
    private void fetchRemoteSettings() {
        try {
            JSONObject settingJson = requestSettingsJson();
            Settings settings = ActivityResultHandler.parseSettings(settingJson);
            if (settings != null) {
                // Setting the reference before completing the task means listeners and
                // getEventRuleSync see the same new Settings.
                settingsRef.set(settings);
                settingsTaskRef.get().setResult(settings);
            }else {
                // Defaults are used only when nothing is loaded yet, so cached settings survive a
                // bad response.
                useDefaultSettings();
            }
            // Saves the raw JSON so the next init can start from it through loadCachedSettings.
            cache.save(settingJson);
        }catch (JSONException | IOException e) {
            logger.w("fetch settings error.",e);
            useDefaultSettings();
        }

    }

    public SettingsController(Context context, ApmOptions options, Logger logger) {
        // Keeps the Application rather than any Activity passed in. ProcessUtils and the cache are
        // given this context.
        if (context instanceof Application) {
            this.application  = (Application) context;
        }else {
            this.application  = (Application) context.getApplicationContext();
        }

        this.options = options;
        this.logger = logger;
        this.defaultSettings = new Settings();

        // With neither rate set, this rule's getSampleRate returns 0 while the rule stays enabled.
        EventRule fallbackRule = new EventRule();
        fallbackRule.setEventId("crash");
        fallbackRule.setEnable(true);

        defaultSettings.putRule("crash",fallbackRule);

    }

    /**
     * 加载缓存数据
     */
    private void loadCachedSettings() {
        // Requires init to have created cache first.
        JSONObject cachedJson = cache.load();
        if (cachedJson == null) {
            return;
        }

        Settings settings = null;
        try {
            settings = ActivityResultHandler.parseSettings(cachedJson);
        } catch (JSONException e) {
            logger.e("cache setting data parse error. errorMsg=" + e.getMessage(),e);
        }
        // A parse error leaves settings null, so nothing is published and the task waits for the
        // remote fetch.
        if (settings != null) {
            settingsRef.set(settings);
            settingsTaskRef.get().setResult(settings);
        }
    }

    //schedule 配置拉去
    private void scheduleFetch() {
        // Only the main process fetches. Other processes keep whatever the cache gave them.
        if (!ProcessUtils.isMainProcess(application)) {
            return;
        }
        executor.execute(new RefreshTask(this,22));
    }
    /**
     * 尚无配置时使用默认配置
     */
    private void useDefaultSettings() {
        // Checking first keeps defaults from replacing settings that are already loaded.
        if (settingsRef.get() == null) {
            settingsRef.set(defaultSettings);
            settingsTaskRef.get().setResult(defaultSettings);
        }
    }

    @Override
    public Task getEventRuleAsync(final String eventName) {
        final Result2<EventRule> result = new Result2<>();
        // The listener is added on executor to the shared settings task, and it gets this call's
        // own result and eventName. Each caller therefore receives a separate task for its event.
        settingsTaskRef.get().task.addListener(this.executor, new MultiTaskDispatcher(11,result,eventName));
        return result.task;
    }

    @Override
    public EventRule getEventRuleSync(String eventName) {
        // Returns null, not a default rule, while no Settings have been set.
        if (settingsRef.get() != null) {
            return settingsRef.get().getRule(eventName);
        }
        return null;
    }

    public Map<String, EventRule> getEventRules() {
        return settingsRef.get().getRules();
    }

    public Task getSettingsTask() {
        return settingsTaskRef.get().task;
    }

    public void init() {
        // The cache must exist before loadCachedSettings and any fetch, since both use it. Loading
        // first lets cached rules serve callers while the network fetch runs.
        this.cache = new PhaseStatusUpdater(application.getApplicationContext(),logger);
        loadCachedSettings();
        AppLifecycleSubject.getInstance().addObserver(this);
        scheduleFetch();
    }

    @Override
    public void onBackground(Activity activity) {
        lastBackgroundTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onForeground(Activity activity) {
        // Skips the check when the app has not gone to background since construction.
        if (lastBackgroundTime == 0) {
            return;
        }
        //当大于等于30min时执行拉去远端数据
        if ((SystemClock.elapsedRealtime() - lastBackgroundTime) >= 30 * 60 * 1000) {
            scheduleFetch();
        }
    }

    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void setTransform(String eventId, EventRuleTransform transform) {
        // Settings.getRule looks transforms up through ActivityResultHandler only when it first
        // builds a rule, so a rule that is already built and cached is not rebuilt with a
        // transform registered later.
        ActivityResultHandler.registerTransform(eventId,transform);
    }
}
