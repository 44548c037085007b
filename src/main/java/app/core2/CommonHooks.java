/*
 * Gathers many unrelated callback implementations in one class. Most interface methods return a
 * fixed value or do nothing, while the kind chosen at construction selects the branch taken by
 * apply, build, p, s and z. The static helpers stand alone: they read system memory through
 * reflection, pick a baseline y value for a line chart, flatten a header multimap, and wire up CSI
 * configuration and a CSI loader. The static INSTANCE is created lazily by
 * VisionModuleInitializer, with kind 0, while holding a lock on this class.
 */
package app.core2;

import app.codec.EnumCheck;
import app.codec.EnumLookup;
import app.codec.TargetType;

import app.logging.Logger;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.hardware.camera2.CaptureResult;
import android.media.MediaMetadataRetriever;
import android.os.Debug;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.camera.core.impl.Q0_2;

import com.google.android.gms.internal.ads.Bd;
import com.google.android.gms.internal.ads.F9;
import com.google.android.gms.internal.ads.Fd;
import com.google.android.gms.internal.ads.G6_2;
import com.google.android.gms.internal.ads.G9;
import com.google.android.gms.internal.ads.H6_2;
import com.google.android.gms.internal.ads.H9;
import com.google.android.gms.internal.ads.I6_2;
import com.google.android.gms.internal.ads.I9;
import com.google.android.gms.internal.ads.J8_2;
import com.google.android.gms.internal.ads.SB;
import com.google.android.gms.internal.ads.Z6_2;
import com.google.android.gms.internal.ads.e1_2;
import com.google.android.gms.internal.ads.g5_2;
import com.google.android.gms.internal.ads.h5_2;
import com.google.android.gms.internal.ads.iF;
import com.google.android.gms.internal.ads.j5;
import com.google.android.gms.internal.ads.lF;
import com.google.android.gms.internal.ads.o2_2;
import com.google.android.gms.internal.ads.qb;
import com.google.android.gms.internal.ads.qt;
import com.google.android.gms.internal.ads.z3_2;

import app.core.AllCapsHelper;

import app.menu.MenuCallback;
import app.menu.MenuModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import app.engine.Resource;

import org.json.JSONObject;

import app.model.FileLoader;
import app.model.FileOpener;
import app.model.Loader;
import app.model.LoaderFactory;
import app.model.MultiLoaderFactory;
import app.model.StreamLoader;
import app.model.UrlModel;

import app.video.ByteBufferDataSource;
import app.video.RetrieverInitializer;

import app.module.support.NumberConverter;

import app.base.VersionSelection;
import app.delivery.api.Transformer;
import app.gifdecoder.GifFrameDecoder;
import app.image.ImageBundle;
import app.load.EncodeStrategy;
import app.load.Options;
import app.load.ResourceEncoder;
import app.modules.ModuleLoader;
import app.modules.VersionSelector;
import app.modules.VersionSource;

public class CommonHooks implements MenuCallback, androidx.camera.core.impl.v_2, androidx.databinding.d,
        app.factory.InstanceFactory, LoaderFactory, FileOpener, RetrieverInitializer, ResourceEncoder,
        app.mapping.Mapper, app.inject.ValueProvider, VersionSource, VersionSelector, Transformer,
        NumberConverter, EnumLookup, EnumCheck, com.google.android.gms.internal.ads.h_2, e1_2, iF, lF, Fd, H9, I9 {
    /**
     * Drives the switch-based methods. 0 makes p and z no-ops and lets s build a result, 3 selects
     * apply's first branch, and 13 makes build return a file loader. Any other value takes each
     * switch's default branch.
     */
    public int kind;
    /**
     * Set by VisionModuleInitializer only while it is still null, so every later construction
     * there reuses the first instance.
     */
    public static CommonHooks INSTANCE;

    /**
     * Kind 5 matches no case, so every switch takes its default, and p, s and z throw
     * UnsupportedOperationException.
     */
    public CommonHooks() {
        this.kind = 5;
    }

    public CommonHooks(int i) {
        this.kind = i;
    }

    public CommonHooks(int kind, int extra) {
        // Only kind 1 is kept; every other value falls back to 0.
        this(kind == 1 ? 1 : 0);
    }

    /**
     * The owner argument is ignored; only the kind is stored.
     */
    public CommonHooks(int kind, Object owner) {
        this.kind = kind;
    }

    // Returns total memory and memory in use, read from /proc/meminfo through the hidden Process.readProcLines.
    public static long[] readMemoryStats() {
        // Stays all zero if the reflective lookup or call fails, so the method then returns {0,
        // 0}.
        long[] mem = new long[4];
        try {
            Class<?> processClass = Class.forName("android.os.Process");
            Method readProcLines = processClass.getMethod("readProcLines", String.class, String[].class, long[].class);
            String[] names = new String[]{"MemTotal:", "MemFree:", "Buffers:", "Cached:"};
            long[] values = new long[4];
            values[0] = 30L;
            values[1] = -30L;
            if (readProcLines != null) {
                readProcLines.invoke(null, "/proc/meminfo", names, values);
                for (int i = 0; i < 4; i++) {
                    mem[i] = values[i];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long total = mem[0];
        // Free, buffer and cache memory all count as available. Example: MemTotal 8000, MemFree
        // 1000, Buffers 500 and Cached 2500 give {8000, 4000}, in the kB units /proc/meminfo
        // reports.
        long used = total - (mem[1] + mem[2] + mem[3]);
        return new long[]{total, used};
    }

    /**
     * Picks a baseline y value for one data set. A set spanning both signs gets 0. A set with no
     * negative values gets 0 if the chart data dips below 0, else the chart minimum. Any other set
     * gets 0 if the chart data rises above 0, else the chart maximum. Example: set 2..10, chart
     * data 2..10 and chart axis 1..12 give 1.
     */
    public static float computeChartBaseline(app.chart.data.LineDataSet dataSet, app.chart.provider.LineDataProvider chart) {
        float maxY = chart.getYChartMax();
        float minY = chart.getYChartMin();
        app.chart.data.LineData lineData = chart.getLineData();
        float firstValue = dataSet.yMax;
        float baseline = 0.0f;
        // firstValue holds the set's yMax, so this test is true unless yMax is above 0 and yMin is
        // below 0.
        if (!(firstValue > 0.0f) || !(dataSet.yMin < 0.0f)) {
            float maxBase = lineData.yMax > 0.0f ? 0.0f : maxY;
            float minBase = lineData.yMin < 0.0f ? 0.0f : minY;
            baseline = dataSet.yMin >= 0.0f ? minBase : maxBase;
        }
        return baseline;
    }


    /**
     * Queries ActivityManager for the memory info of the given process. A negative pid skips the
     * query, and any Throwable, including one from a missing service, is printed and swallowed.
     */
    public static void logDalvikPss(Application application, int pid) {
        if (pid >= 0) {
            try {
                ActivityManager am = (ActivityManager) application.getSystemService("activity");
                int[] pids = new int[]{pid};
                Debug.MemoryInfo info = am.getProcessMemoryInfo(pids)[0];
                int dalvikPss = info.dalvikPss;
                int totalPss = info.getTotalPss();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds shared state, a tracker over it and two listeners, then creates the client on the
     * TelemetryHub thread's looper and returns the tracker. The client is stored in state.c and
     * connected while the lock on state.b is held, so other code that locks state.b sees both
     * steps done or neither.
     */
    public static final j5 createCsiLoader(Context context, h5_2 csiListener) {
        o2_2 state = new o2_2(context);
        j5 tracker = new j5(state);
        qb activityListener = new qb(state, csiListener, tracker, 2, 0);
        SB networkListener = new SB(7, state, tracker);
        synchronized (state.b) {
            app.client.BaseClient loader = new g5_2((Context) state.d, app.telemetry.TelemetryHub.INSTANCE.threads.getLooper(), activityListener, networkListener, 0);
            state.c = loader;
            loader.connect();
        }
        return tracker;
    }

    /**
     * Flattens a map of keys to value lists into one pair per value and skips null keys. Example:
     * {"A": ["1", "2"], null: ["x"]} yields (A, 1) and (A, 2). map.size() only sets the initial
     * capacity, and the list grows when a key has several values.
     */
    public static ArrayList toHeaderList(Map map) {
        ArrayList headers = new ArrayList(map.size());
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            for (String value : (List<String>) entry.getValue()) {
                headers.add(new com.google.android.gms.internal.ads.f2_2((String) entry.getKey(), value));
            }
        }
        return headers;
    }

    /**
     * Copies a configuration into dst after checking it. A null context, or a null or empty
     * afmaVersion, throws IllegalArgumentException before dst is touched.
     */
    public static final void initCsiConfig(G6_2 dst, qt src) {
        if ((Context) src.c == null) {
            throw new IllegalArgumentException("Context can't be null. Please set up context in CsiConfiguration.");
        }
        if (TextUtils.isEmpty((String) src.d)) {
            throw new IllegalArgumentException("AfmaVersion can't be null or empty. Please set up afmaVersion in CsiConfiguration.");
        }
        Context context = (Context) src.c;
        String afmaVersion = (String) src.d;
        String name = (String) src.a;
        Map extras = (Map) src.b;
        dst.f = context;
        dst.e = afmaVersion;
        dst.d = name;
        dst.h = new AtomicBoolean(false);
        ((AtomicBoolean) dst.h).set((Boolean) Z6_2.c.l());
        if (((AtomicBoolean) dst.h).get()) {
            File externalDir = Environment.getExternalStorageDirectory();
            if (externalDir != null) {
                dst.i = new File(externalDir, "sdk_csi_data.txt");
            }
        }
        // Extras are copied in the source map's iteration order into dst.b, a LinkedHashMap that
        // keeps that order; a key that is already present is overwritten.
        for (Map.Entry entry : (Set<Map.Entry>) extras.entrySet()) {
            ((LinkedHashMap) dst.b).put((String) entry.getKey(), (String) entry.getValue());
        }
        // The task is passed to Bd.a's execute before the three fixed entries below are written
        // into dst.c.
        Bd.a.execute(new z3_2(dst, 8));
        Map map = (Map) dst.c;
        H6_2 one = I6_2.b;
        map.put("action", one);
        ((Map) dst.c).put("ad_format", one);
        ((Map) dst.c).put("e", I6_2.c);
    }

    /**
     * Throwables passed to A are dropped without logging.
     */
    @Override
    public void A(Throwable throwable) {
    }

    @Override
    public Object B(JSONObject jsonObject) {
        return jsonObject;
    }

    /**
     * Treats the argument as a G9. Logs, unregisters each saved key and handler pair through
     * g9.a.d, then clears the set, so a second call finds nothing left to unregister.
     */
    @Override
    public void a(Object o) {
        F9 fd = (F9) o;
        Logger.log("Ending javascript session.");
        G9 g9 = (G9) fd;
        HashSet set = g9.b;
        for (AbstractMap.SimpleEntry entry : (HashSet<AbstractMap.SimpleEntry>) set) {
            Logger.log("Unregistering eventhandler: ".concat(String.valueOf(((J8_2) entry.getValue()).toString())));
            String key = (String) entry.getKey();
            J8_2 handler = (J8_2) entry.getValue();
            g9.a.d(key, handler);
        }
        set.clear();
    }

    /**
     * Kinds other than 3 return the input unchanged as byte[]; an argument of any other type fails
     * with ClassCastException.
     */
    @Override
    public Object apply(Object o) {
        switch (this.kind) {
            case 3: {
                ImageBundle bundle = (ImageBundle) o;
                bundle.getClass();
                throw null;
            }
            default:
                return (byte[]) o;
        }
    }

    @Override
    public JSONObject b_4(Object jsonObject) {
        return (JSONObject) jsonObject;
    }

    /**
     * getDataClass and close both assume InputStream; close fails with ClassCastException on any
     * other object.
     */
    @Override
    public Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public void close(Object inputStream) throws IOException {
        ((InputStream) inputStream).close();
    }

    /**
     * Each call returns a new, empty LinkedHashSet, which keeps insertion order.
     */
    @Override
    public Object construct() {
        return new LinkedHashSet();
    }

    /**
     * Maps an Integer to TargetType. When forNumber returns null the result is
     * TARGET_TYPE_UNKNOWN, so callers never get null; a null argument fails on unboxing.
     */
    @Override
    public Object convert(Object service) {
        TargetType found = TargetType.forNumber((Integer) service);
        if (found == null) {
            found = TargetType.TARGET_TYPE_UNKNOWN;
        }
        return found;
    }

    @Override
    public com.google.android.gms.internal.ads.v_2 e() {
        return new com.google.android.gms.internal.ads.k_2(-9223372036854775807L, 0L);
    }

    @Override
    public long f(com.google.android.gms.internal.ads.g_2 bufferTag) {
        return -1L;
    }

    @Override
    public void g(long timestampNs) {
    }

    @Override
    public Object get() {
        return app.defaults.DefaultValues.DEFAULT;
    }

    @Override
    public long getTimestamp() {
        return -1L;
    }

    @Override
    public Q0_2 h() {
        return Q0_2.b;
    }

    @Override
    public void onClose(MenuModel menu, boolean flag) {
    }

    @Override
    public androidx.camera.core.impl.u_2 j() {
        return androidx.camera.core.impl.u_2.UNKNOWN;
    }

    @Override
    public int getRemoteVersion(Context context, String moduleName, boolean downloadIfMissing) {
        return ModuleLoader.getRemoteVersion(context, moduleName, downloadIfMissing);
    }

    /**
     * Reads the local version, then the remote one with true as the last argument. preference is 0
     * when both are 0, -1 when local is at least remote, and 1 otherwise. Example: local 3 and
     * remote 5 give 1; local 5 and remote 5 give -1; local 0 and remote 0 give 0.
     */
    @Override
    public VersionSelection select(Context context, String moduleName, VersionSource loader) {
        VersionSelection result = new VersionSelection();
        result.localVersion = loader.getLocalVersion(context, moduleName);
        int remoteVersion = loader.getRemoteVersion(context, moduleName, true);
        result.remoteVersion = remoteVersion;
        int localVersion = result.localVersion;
        if (localVersion == 0 && remoteVersion == 0) {
            result.preference = 0;
        } else {
            result.preference = (localVersion >= remoteVersion) ? -1 : 1;
        }
        return result;
    }

    /**
     * Kind 13 builds a file loader around an AllCapsHelper made from this object with kind 11. Any
     * other kind builds a stream loader from the factory's UrlModel-to-InputStream loader.
     */
    @Override
    public Loader build(MultiLoaderFactory iRequestFactory) {
        switch (this.kind) {
            case 13:
                return new FileLoader(new AllCapsHelper(this, 11), 0);
            default:
                return new StreamLoader(iRequestFactory.build(UrlModel.class, InputStream.class));
        }
    }

    @Override
    public int getLocalVersion(Context context, String moduleName) {
        return ModuleLoader.getLocalVersion(context, moduleName);
    }

    @Override
    public boolean onOpen(MenuModel menu) {
        return false;
    }

    /**
     * Accepted only by kind 0 instances, such as those built with the two-int constructor and a
     * first argument other than 1. Every other kind throws UnsupportedOperationException, and s
     * and z below follow the same rule.
     */
    @Override
    public void p(com.google.android.gms.internal.ads.v_2 st) {
        switch (this.kind) {
            case 0:
                return;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public CaptureResult q() {
        return null;
    }

    @Override
    public androidx.camera.core.impl.r_2 r() {
        return androidx.camera.core.impl.r_2.UNKNOWN;
    }

    @Override
    public com.google.android.gms.internal.ads.y_2 s(int width, int height) {
        switch (this.kind) {
            case 0:
                return new com.google.android.gms.internal.ads.e_2();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public androidx.camera.core.impl.t_2 t() {
        return androidx.camera.core.impl.t_2.UNKNOWN;
    }

    /**
     * FileNotFoundException from FileInputStream propagates when the file cannot be opened. The
     * stream is returned open, and close above closes it.
     */
    @Override
    public Object open(File file) throws FileNotFoundException {
        return new FileInputStream(file);
    }

    /**
     * Every request gets SOURCE, whatever the options hold.
     */
    @Override
    public EncodeStrategy getEncodeStrategy(Options options) {
        return EncodeStrategy.SOURCE;
    }

    @Override
    public void initialize(MediaMetadataRetriever mmr, Object object) {
        ByteBuffer buffer = (ByteBuffer) object;
        mmr.setDataSource(new ByteBufferDataSource(buffer));
    }

    /**
     * Writes the GIF's raw bytes from the drawable's frame decoder to file. On IOException it
     * returns false, logging a warning only when the GifEncoder tag is loggable at level 5, which
     * is Log.WARN.
     */
    @Override
    public boolean encode(Object resource, File file, Options options) {
        app.gif.GifDrawable drawable = (app.gif.GifDrawable) ((Resource) resource).get();
        boolean success = true;
        try {
            GifFrameDecoder state = (GifFrameDecoder) drawable.state.frameLoader.decoder;
            // A read-only duplicate has its own position and limit, so writing it out leaves the
            // decoder's buffer position unchanged.
            ByteBuffer buffer = state.rawData.asReadOnlyBuffer();
            app.io.ByteBufferUtils.writeToFile(buffer, file);
        } catch (IOException exception) {
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", exception);
            }
            success = false;
        }
        return success;
    }

    @Override
    public androidx.camera.core.impl.p_2 y() {
        return androidx.camera.core.impl.p_2.UNKNOWN;
    }

    @Override
    public void z() {
        switch (this.kind) {
            case 0:
                return;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
