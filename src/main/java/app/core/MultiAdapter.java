/*
 * One adapter class stands in for many callback and factory interfaces, each instance pairing an
 * int kind tag with a single delegate object. Each method casts the delegate to the one type it
 * needs, so an instance only works for the methods that match what it was built with. The kind tag
 * picks the branch in perform, toString and build. The methods serve camera capture-session
 * teardown, delayed submenu opening on hover, image loader and fetcher creation, profile-installer
 * result logging, overlay event forwarding, reflective construction and pooled-entry recycling.
 * Static helpers decode image data URLs and build dynamic-range wrappers from camera
 * characteristics.
 */
package app.core;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk;
import androidx.camera.core.h0_2;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.internal.ads.A6_2;
import com.google.android.gms.internal.ads.E6_2;
import com.google.android.gms.internal.ads.Jw;
import com.google.android.gms.internal.ads.yu;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.valledor.appmodule.entity.MiscUtils;
import com.qweather.sdk.parameter.ApiParameter;
import com.qweather.sdk.parameter.air.AirV1StationParameter;

import app.capture.CallbackAdapter;
import app.capture.OverlayState;
import app.capture.SessionImpl;
import app.capture.SessionRepository;
import app.capture.SessionStateCallback;
import app.geometry.GeometryCallback;
import app.module.support.RequestBuilder;
import app.ui.ActionCallback;
import app.ui.MenuHoverCallback;
import app.ui.PopupCallback;

import caching.PooledEntry;
import cameras.CharacteristicsCompat;
import commands.ViewAction;
import connection.FailureListener;
import connection.ResultCallbacks;
import connection.ServiceClient;
import consumers.ValueSink;
import dismiss.DismissCallback;
import encoding.HexUtil;
import feedback.CommandHandler;
import feedback.MessageManager;
import flags.ClientSettings;
import hashing.DigestEntry;
import loading.Loader;
import loading.LoaderFactory;
import loading.MultiLoaderFactory;
import loading.ResourceIdLoader;
import loading.UriFetcherFactory;
import loading.UriRequestLoader;
import menus.CascadingPopup;
import menus.HoverRunnable;
import menus.MenuEntry;
import menus.MenuInfo;
import menus.MenuModel;
import paging.PagerAccessibility;
import pools.InstanceFactory;
import profiling.InstallDiagnostics;
import ranges.DynamicRangeDefaults;
import ranges.DynamicRangesImpl;
import reflection.ReflectionUtils;
import status.ConnectionStatus;
import typing.TypeHandle;
import typing.TypeLookup;
import typing.TypeResolver;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicReference;

public final class MultiAdapter implements MenuHoverCallback, PopupCallback, ActionCallback, androidx.core.graphics.t_2, InstallDiagnostics, ViewAction, ValueSink, InstanceFactory, LoaderFactory, UriFetcherFactory, TypeLookup, ResultCallbacks, GeometryCallback, CommandHandler, RequestBuilder {
    /**
     * Tag that picks behaviour in the switch-based methods, for example 12 for the pager branch of
     * perform, 17 for the resource loader in build and 28 for the Field form of toString.
     */
    public final int kind;
    /**
     * Target object that every interface method casts to its own expected type, so a mismatched
     * cast fails with ClassCastException at call time.
     */
    public final Object delegate;

    public MultiAdapter(Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * The HashMap copy taken here means later changes to builder.a do not show through this
     * read-only snapshot.
     */
    public MultiAdapter(com.bumptech.glide.h_2 builder) {
        kind = 14;
        delegate = Collections.unmodifiableMap(new HashMap(builder.a));
    }

    public MultiAdapter(androidx.camera.core.impl.n_2 quirks) {
        this.kind = 5;
        // Stores the quirk lookup result; releaseCaptureSessions treats a null here as the quirk
        // being absent and skips the extra callbacks.
        this.delegate = quirks.c(CaptureSessionOnClosedNotCalledQuirk.class);
    }

    public MultiAdapter() {
        this.kind = 19;
        char[] hexChars = HexUtil.HEX_CHARS;
        // The empty ArrayDeque is the pool queue that recycleEntry offers cleared entries into.
        this.delegate = new ArrayDeque<>(0);
    }

    @Override
    public final ApiParameter getParameter() {
        return (AirV1StationParameter) delegate;
    }

    @Override
    public final void accept(Object object) {
        MiscUtils.verify(object);
        throw null;
    }

    @Override
    public final void onReportResult(ConnectionStatus payloadEvent) {
        // An error code of 0 means success and goes on to request the remote service with the
        // client's scopes; any other code goes to the failure listener, and is dropped if none is
        // set.
        if (payloadEvent.errorCode == 0) {
            ServiceClient adapter = (ServiceClient) delegate;
            adapter.getRemoteService(null, adapter.getScopes());
        } else {
            ServiceClient adapter = (ServiceClient) delegate;
            FailureListener callback = adapter.failureListener;
            if (callback != null) {
                callback.onConnectionFailed(payloadEvent);
            }
        }
    }

    @Override
    public final Object construct() {
        // Only no-argument constructors are called; the delegate must be a Constructor.
        Constructor ctor = (Constructor) delegate;
        try {
            return ctor.newInstance(new Object[0]);
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to invoke constructor '" + ReflectionUtils.constructorToString(ctor) + "' with no args", e);
        } catch (InvocationTargetException e) {
            // The target's own exception is unwrapped, so the cause reported is what the
            // constructor threw, not the reflection wrapper.
            throw new RuntimeException("Failed to invoke constructor '" + ReflectionUtils.constructorToString(ctor) + "' with no args", e.getCause());
        } catch (IllegalAccessException e) {
            yu gson = ReflectionUtils.accessHelper;
            throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e);
        }
    }

    @Override
    public final Object create() {
        try {
            // Each call builds a fresh SHA-256 digest, so pooled entries never share digest state;
            // a missing algorithm turns into an unchecked exception.
            return new DigestEntry(MessageDigest.getInstance("SHA-256"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final Object findType(TypeHandle type) {
        return ((TypeResolver) this.delegate).introspector.findReferenceType(type);
    }

    @Override
    public final int u(Object font) {
        return ((androidx.core.content.res.g_2) font).b;
    }

    @Override
    public final boolean j(Object font) {
        return ((androidx.core.content.res.g_2) font).c;
    }

    @Override
    public final boolean perform(View v) {
        // The kind tag, not the view, decides the branch.
        int itemCount = this.kind;
        Object self = this.delegate;
        switch (itemCount) {
            case 12:
                ViewPager2 pager = (ViewPager2) v;
                PagerAccessibility adapter = (PagerAccessibility) self;
                // Steps back one page; on page 0 this gives -1.
                int itemCount2 = pager.getCurrentItem() - 1;
                ViewPager2 target = adapter.pager;
                // The page change happens only when the pager's r flag is set, but the action
                // still reports itself as handled.
                if (target.r) {
                    target.c(itemCount2, true);
                }
                return true;
            default:
                SwipeDismissBehavior behavior = (SwipeDismissBehavior) self;
                boolean dispatchHoverToMenuLayout = true;
                // The view is dismissed only when behavior.r(v) accepts it; otherwise false is
                // returned so the action counts as not performed.
                if (behavior.r(v)) {
                    WeakHashMap viewRegistry = androidx.core.view.Z_2.a;
                    // Layout direction 1 is right-to-left.
                    boolean resolveAdjacentAnchor = v.getLayoutDirection() == 1;
                    int hoveredMenuLayout = behavior.d;
                    // Works out the slide direction from behavior.d and the layout direction. With
                    // d = 0 in an RTL layout, the multiplier is -1, so a 300-pixel-wide view moves
                    // 300 pixels left; every other mix gives +1, as does any other value of d.
                    if ((hoveredMenuLayout == 0 && resolveAdjacentAnchor) || (hoveredMenuLayout == 1 && !resolveAdjacentAnchor)) {
                        hoveredMenuLayout = -1;
                    } else {
                        hoveredMenuLayout = 1;
                    }
                    v.offsetLeftAndRight(hoveredMenuLayout * v.getWidth());
                    v.setAlpha(0.0f);
                    DismissCallback listener = behavior.b;
                    if (listener != null) {
                        // Visibility 8 is GONE; the view is hidden and the message manager told to
                        // dismiss only when a listener exists.
                        v.setVisibility(8);

                        ((MessageManager) listener.controller).dismiss(0);
                    }
                } else {
                    dispatchHoverToMenuLayout = false;
                }
                return dispatchHoverToMenuLayout;
        }
    }

    @Override
    public final void onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public final void onItemHoverExit(MenuModel menuItem, MenuItem cancelListener) {
        CascadingPopup submenu = (CascadingPopup) this.delegate;
        Handler handler = submenu.handler;
        // Cancels only the delayed open that onItemHoverEnter posted with this menu as its token.
        handler.removeCallbacksAndMessages(menuItem);
    }

    @Override
    public final void onItemHoverEnter(MenuModel menuItem, MenuEntry factories) {
        CascadingPopup submenu = (CascadingPopup) this.delegate;
        Handler handler = submenu.handler;
        // A null token clears every pending callback, so only the most recently hovered item can
        // open a submenu.
        handler.removeCallbacksAndMessages(null);
        // find the hovered menu among the showing menus
        List menuSize = submenu.showingMenus;
        int menuPosition = -1;
        for (int i = 0, sizeItem = menuSize.size(); i < sizeItem; i+=1) {
            if (menuItem == ((MenuInfo) menuSize.get(i)).menu) {
                menuPosition = i;
                break;
            }
        }
        // If the hovered menu is not among the showing menus, nothing is posted.
        if (menuPosition != -1) {
            MenuInfo nextItem;
            // The menu shown after the hovered one, or null when it is the last, is handed to the
            // runnable.
            int nextIndex = menuPosition + 1;
            if (nextIndex < submenu.showingMenus.size()) {
                nextItem = (MenuInfo) submenu.showingMenus.get(nextIndex);
            } else {
                nextItem = null;
            }
            Runnable processor = new HoverRunnable(this, nextItem, factories, menuItem, 0);
            // The 200 ms delay lets a quick pass over an item be cancelled by the exit callback
            // before anything opens.
            long updateTime = SystemClock.uptimeMillis() + 200L;
            submenu.handler.postAtTime(
                    processor,
                    menuItem,
                    updateTime
            );
        }
    }

    @Override
    public final String toString() {
        switch (kind) {
            case 28:
                Field field = (Field) delegate;
                return field.toString();
            default:
                return super.toString();
        }
    }

    @Override
    public final void onResult(int itemCount, Object self) {
        String resultCodeString;
        switch (itemCount) {
            case 1:
                resultCodeString = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                resultCodeString = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                resultCodeString = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                resultCodeString = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                resultCodeString = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                resultCodeString = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                resultCodeString = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                resultCodeString = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                resultCodeString = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                resultCodeString = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                // Codes without a name here, such as 9, are logged at debug level as an empty
                // message.
                resultCodeString = "";
                break;
        }
        // Codes 6, 7 and 8 are failures and go to the error log with the passed object cast to
        // Throwable; the rest go to debug.
        if (itemCount != 6 && itemCount != 7 && itemCount != 8) {
            Log.d("ProfileInstaller", resultCodeString);
        }
        else {
            Log.e("ProfileInstaller", resultCodeString, (Throwable) self);
        }
        ((ProfileInstallReceiver) this.delegate).setResultCode(itemCount);
    }

    @Override
    public final Loader build(MultiLoaderFactory download) {
        switch (kind) {
            // Resource ids are loaded by asking the multi-factory for a Uri to AssetFileDescriptor
            // loader and wrapping it with the Resources delegate.
            case 17:
                Resources resources = (Resources) delegate;
                Loader fileDescriptor = download.build(Uri.class, AssetFileDescriptor.class);
                return new ResourceIdLoader(resources, fileDescriptor);
            default:
                // Any other kind returns a Uri loader whose fetchers come from this object's
                // buildFetcher, so the delegate must then be a ContentResolver.
                return new UriRequestLoader(this);
        }
    }

    @Override
    public final com.bumptech.glide.load.data.e_2 buildFetcher(Uri fileDescriptor) {
        ContentResolver localNode = (ContentResolver) this.delegate;
        // The 0 passed here is the first constructor argument of a_2, given as it stands.
        return new com.bumptech.glide.load.data.a_2(0, localNode, fileDescriptor);
    }

    public final void onOverlayEvent(Jw target) {
        OverlayState metadata = (OverlayState) this.delegate;
        metadata.getClass();
        String query = target.b;
        // A non-empty id is stored as the current request id unless the client setting read here
        // is true.
        if (!TextUtils.isEmpty(query)) {
            A6_2 key = E6_2.R8;
            boolean behavior = (Boolean) ClientSettings.INSTANCE.store.get(key);
            if (!behavior) {
                metadata.requestId = query;
            }
        }
        int result = target.a;
        switch (result) {
            // Codes 8152, 8153 and 8155 each send one named event with an empty map; codes not
            // listed are ignored.
            case 8152: {
                HashMap hashMap = new HashMap();
                metadata.sendEvent("onLMDOverlayOpened", hashMap);
                break;
            }
            case 8153: {
                HashMap hashMap = new HashMap();
                metadata.sendEvent("onLMDOverlayClicked", hashMap);
                break;
            }
            case 8155: {
                HashMap hashMap = new HashMap();
                metadata.sendEvent("onLMDOverlayClose", hashMap);
                break;
            }
            // Code 8157 clears the stored request state and sends no event.
            case 8157:
                metadata.requestId = null;
                metadata.extras = null;
                metadata.active = false;
                break;
            case 8160:
            case 8161:
            case 8162: {
                HashMap hashMap = new HashMap();
                // For the three failure codes the numeric code is sent as a string, for example
                // 8161 becomes "8161" under the key "error".
                hashMap.put("error", String.valueOf(result));
                metadata.sendEvent("onLMDOverlayFailedToOpen", hashMap);
                break;
            }
        }
    }

    @Override
    public final String getPath() {
        AirV1StationParameter metadata = (AirV1StationParameter) this.delegate;
        // A null delegate fails this check and then throws on getClass, so a missing parameter
        // ends in an exception either way.
        if (metadata instanceof AirV1StationParameter) {
            return "airquality/v1/sdk5/station/" + metadata.getLocationId();
        }
        else {
            throw new RuntimeException("wrong parameter '" + metadata.getClass() + "' found");
        }
    }

    /**
     * Closes the session held by currentSessions.target. Sessions opened before it are released
     * first, then callbacks are notified. The extra onClosed and onSessionFinished callbacks run
     * only when the quirk lookup found something.
     */
    public final void releaseCaptureSessions(SessionStateCallback target, final ArrayList target2, final ArrayList downloadElement, final CallbackAdapter currentSessions) {
        final Object remotePackage = this.delegate;
        // Collects the callbacks that come before target in the list, stopping at target; the
        // LinkedHashSet drops duplicates but keeps list order.
        if ((CaptureSessionOnClosedNotCalledQuirk) remotePackage != null) {
            LinkedHashSet installStatus = new LinkedHashSet<>();
            for (SessionStateCallback element : (ArrayList<SessionStateCallback>) target2) {
                if (element == target) {
                    break;
                }
                installStatus.add(element);
            }
            Iterator it = installStatus.iterator();
            while (it.hasNext()) {
                SessionStateCallback element = (SessionStateCallback) it.next();
                element.getClass();
                // Each callback is passed itself as the session argument.
                element.onClosed(element);
            }
        }

        SessionImpl d1 = (SessionImpl) currentSessions.target;
        Objects.requireNonNull(d1.stateCallback);
        SessionRepository ownCaptureSessionSize = d1.repository;
        // Moving the session from creating to closing under the repository lock keeps the two sets
        // consistent for other threads.
        synchronized (ownCaptureSessionSize.lock) {
            ((Set) ownCaptureSessionSize.closingSessions).add(d1);
            ((Set) ownCaptureSessionSize.creatingSessions).remove(d1);
        }
        ArrayList any = (ArrayList) ownCaptureSessionSize.getSessions();
        // Only sessions that come before this one in the repository list are released; the loop
        // stops at this session.
        for (SessionStateCallback element : (ArrayList<SessionStateCallback>) any) {
            if (element == d1) {
                break;
            }
            SessionImpl targetSession = (SessionImpl) element;
            synchronized (targetSession.lock) {
                if (targetSession.deferrableSurfaces == null) {
                    // nothing to release
                }
                else {
                    for (androidx.camera.core.impl.Z_2 value : (List<androidx.camera.core.impl.Z_2>) targetSession.deferrableSurfaces) {
                        // Each deferrable surface has b() called, then the list is nulled so a
                        // later pass finds nothing left to release.
                        value.b();
                    }
                    targetSession.deferrableSurfaces = null;
                }
            }
            targetSession.closer.complete();
        }

        // Closure is reported only after the earlier sessions have been released.
        d1.stateCallback.notifyClosed(target);
        if ((CaptureSessionOnClosedNotCalledQuirk) remotePackage != null) {
            LinkedHashSet infoList = new LinkedHashSet<>();
            // Same prefix rule as above, applied to the second list and sending onSessionFinished.
            for (SessionStateCallback element : (ArrayList<SessionStateCallback>) downloadElement) {
                if (element == target) {
                    break;
                }
                infoList.add(element);
            }
            Iterator ne = infoList.iterator();
            while (ne.hasNext()) {
                SessionStateCallback infoItem = (SessionStateCallback) ne.next();
                infoItem.getClass();
                infoItem.onSessionFinished(infoItem);
            }
        }
    }

    public final synchronized void recycleEntry(PooledEntry entry) {
        // Clearing key and value before pooling stops an idle entry from holding references to its
        // last contents.
        entry.key = null;
        entry.value = null;
        ((Queue) this.delegate).offer(entry);
    }

    public final void applyPendingUpdate() {
        h0_2 camera = (h0_2) this.delegate;
        AtomicReference handler;
        handler = camera.p;
        // Locking on the reference keeps the read-and-compare step atomic with respect to other
        // code that locks on it.
        synchronized (handler) {
            // Takes the pending value and clears it at once, so each pending update is applied at
            // most once.
            Integer result = (Integer) camera.p.getAndSet(null);
            // G() runs only when a value was pending and differs from D().
            if (result != null && result.intValue() != camera.D()) {
                camera.G();
            }
        }
    }

    /**
     * Turns a data URL into a byte stream. The URL must start with "data:image", contain a comma,
     * and have a header that ends in ";base64". For example "data:image/png;base64,<payload>"
     * gives the header "data:image/png;base64" and decodes everything after the comma.
     */
    public static ByteArrayInputStream decodeDataUrl(String url) {
        if (url.startsWith("data:image")) {
            int image = url.indexOf(',');
            if (image != -1) {
                if (url.substring(0, image).endsWith(";base64")) {
                    // Flag 0 is Base64.DEFAULT.
                    return new ByteArrayInputStream(Base64.decode(url.substring(image + 1), 0));
                }
                // Checks run from the header inward, so the first failing condition decides which
                // IllegalArgumentException is thrown.
                throw new IllegalArgumentException("Not a base64 image data URL.");
            }
            throw new IllegalArgumentException("Missing comma in data URL.");
        }
        throw new IllegalArgumentException("Not a valid image data URL.");
    }
    
    public static MultiAdapter fromCharacteristics(CharacteristicsCompat properties) {
        int sdkVersion = Build.VERSION.SDK_INT;
        MultiAdapter capabilities = null;
        // Dynamic-range profiles can only be read from API 33 up; below that, or when the
        // characteristic is absent, the shared fallback is returned.
        if (sdkVersion >= 33) {
            DynamicRangeProfiles availableProperties = (DynamicRangeProfiles) properties.get(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES);
            if (availableProperties != null) {
                boolean sessionsPerMode;
                if (sdkVersion >= 33) {
                    sessionsPerMode = true;
                }
                else {
                    sessionsPerMode = false;
                }
                androidx.core.util.b_2.f(sessionsPerMode, "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.");
                // Kind 4 tags the wrapper around the platform profiles.
                capabilities = new MultiAdapter(new DynamicRangesImpl(availableProperties), 4);
            }
        }
        if (capabilities == null) {
            capabilities = DynamicRangeDefaults.FALLBACK;
        }
        return capabilities;
    }
}
