/*
 * Bundles many small callbacks behind one class, where most methods cast payload to the type their
 * role needs and fail at that cast on an instance built for another role. Roles include toolbar
 * menu forwarding, loader and fetcher factories for assets and content URIs, a big-endian byte
 * reader over a ByteBuffer, and adders that rebuild a mapper's deserializer or serializer
 * configuration. Further roles are an EnumSet factory, a supplier of scheduling configuration per
 * event priority, and a task continuation over a cached result.
 */
package app.core;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.camera.camera2.internal.compat.quirk.AeFpsRangeLegacyQuirk;
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk;
import androidx.camera.core.internal.compat.quirk.LargeJpegImageQuirk;
import androidx.core.view.m0_2;
import androidx.core.view.n0_2;

import com.fasterxml.jackson.databind.D_2;
import com.fasterxml.jackson.databind.F_2;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.ads.Au;
import com.google.android.gms.internal.ads.Dd;
import com.google.android.gms.internal.ads.n2_2;
import com.google.android.gms.internal.ads.p2_2;
import com.qweather.sdk.parameter.ApiParameter;
import com.qweather.sdk.parameter.minutely.MinutelyParameter;

import app.camera.capture.CaptureDeviceQuirks;
import app.camera.core.CoreDeviceQuirks;
import app.config.DeserializerConfig;
import app.config.SerializerConfig;
import app.data.ValueSource;
import app.deser.DeserializationState;
import app.deser.DeserializerBuilder;
import app.deser.DeserializerModifier;
import app.deser.DeserializerSet;
import app.deser.DeserializerSupplier;
import app.deser.KeyDeserializerSet;
import app.deser.TypeResolver;
import app.error.StatusException;
import app.forecast.EnumIndex;
import app.image.ByteReader;
import app.image.EndOfStreamException;
import app.inject.InstanceFactory;
import app.introspect.AnnotatedItem;
import app.introspect.MemberCallback;
import app.introspect.PropertyInfo;
import app.json.JsonConfigException;
import app.loader.AdapterLoader;
import app.loader.AssetFetcherSource;
import app.loader.AssetLoader;
import app.loader.ContentUriLoader;
import app.loader.Loader;
import app.loader.LoaderFactory;
import app.loader.LoaderRegistry;
import app.loader.UriFetcherSource;
import app.menu.MenuCallback;
import app.menu.MenuModel;
import app.module.support.SupportCallback;
import app.provider.ValueProvider;
import app.result.CachedResult;
import app.scheduling.SchedulingConfig;
import app.scheduling.SchedulingFlag;
import app.ser.SerializerBuilder;
import app.ser.SerializerSet;
import app.tasks.ContinuationStep;
import app.tasks.TaskHandle;
import app.time.TimeSource;
import app.transport.EventPriority;
import app.ui.MenuItemHandler;
import app.ui.OverflowMenuPresenter;
import app.ui.ToolbarCallback;
import app.support.ServiceFactory;
import app.weather.WeatherRequest;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;

/**
 * Multi-purpose holder: {@code kind} selects which of the implemented roles an instance serves,
 * and {@code payload} holds the object that role works on.
 */
public class WaterOutletPileMeasurementEntityProperties
        implements ToolbarCallback, MenuItemHandler, MenuCallback, WeatherRequest, LoaderFactory,
        AssetFetcherSource, UriFetcherSource, ByteReader, D_2, MemberCallback, InstanceFactory,
        n2_2, ContinuationStep, ValueSource, SupportCallback {

    public int kind;
    public Object payload;

    /**
     * Builds the payload that the given kind needs; kind 25 keeps a null payload.
     */
    public WaterOutletPileMeasurementEntityProperties(int kind) {
        this.kind = kind;
        if (kind == 7) {
            this.payload = (LargeJpegImageQuirk) CoreDeviceQuirks.quirks.c(LargeJpegImageQuirk.class);
        } else if (kind == 9) {
            // API level 30 and up, then 29, then older levels each get a different object.
            if (Build.VERSION.SDK_INT >= 30) {
                this.payload = new androidx.core.view.o0_2();
            } else if (Build.VERSION.SDK_INT >= 29) {
                this.payload = new n0_2();
            } else {
                this.payload = new m0_2();
            }
        } else if (kind == 11) {
            this.payload = new HashMap();
        } else if (kind == 16) {
            // The adapter is handed this holder, and createStrategy later wraps it in an
            // AdapterLoader for kind 16.
            this.payload = new MultiAdapter(this, 16);
        } else if (kind != 25) {
            // Any other kind holds the extra-cropping quirk and becomes kind 5.
            this.kind = 5;
            this.payload = (ExtraCroppingQuirk) CaptureDeviceQuirks.quirks.c(ExtraCroppingQuirk.class);
        }
    }

    public WaterOutletPileMeasurementEntityProperties(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Kind 4 keeps the quirk's value a, or null when the config holds no such quirk.
     */
    public WaterOutletPileMeasurementEntityProperties(androidx.camera.core.impl.n_2 config) {
        this.kind = 4;
        AeFpsRangeLegacyQuirk aeFpsRangeLegacyQuirk = (AeFpsRangeLegacyQuirk) config.c(AeFpsRangeLegacyQuirk.class);
        if (aeFpsRangeLegacyQuirk == null) {
            payload = null;
        } else {
            payload = aeFpsRangeLegacyQuirk.a;
        }
    }

    public WaterOutletPileMeasurementEntityProperties(ByteBuffer buffer) {
        kind = 18;
        this.payload = buffer;
        // Big-endian order matches readUnsignedShort, which places the first byte read in the high
        // half.
        buffer.order(ByteOrder.BIG_ENDIAN);
    }

    /**
     * Only a non-null stream whose name ends in ".svgz" is wrapped; fileName must then be
     * non-null. Any other stream is returned unchanged. The gzip stream reads its header when
     * built, so input that is not gzip logs an error and yields null.
     */
    public static InputStream maybeUnzipSvgz(InputStream inputStream, String fileName) {
        if (inputStream != null && fileName.endsWith(".svgz")) {
            try {
                inputStream = new GZIPInputStream(inputStream);
            } catch (IOException e) {
                Log.e("AssetHelper", "Error decompressing " + fileName + " - " + e.getMessage());
                inputStream = null;
            }
        }
        return inputStream;
    }

    @Override
    public final ApiParameter getParameter() {
        return (MinutelyParameter) payload;
    }

    @Override
    public final void c(p2_2 callback) {
        ((Dd) this.payload).b(callback);
    }

    /**
     * Payload must be a Type. For EnumSet<Color> the first type argument is Color.class, and an
     * empty EnumSet of it is returned. A raw type, or an argument that is not a Class such as a
     * wildcard, throws JsonConfigException.
     */
    @Override
    public final Object construct() {
        Type type = (Type) this.payload;
        if (type instanceof ParameterizedType) {
            Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (elementType instanceof Class) {
                return EnumSet.noneOf((Class) elementType);
            }
        }
        throw new JsonConfigException("Invalid EnumSet type: " + ((Type) this.payload).toString());
    }

    @Override
    public final com.bumptech.glide.load.data.e_2 createUriFetcher(Uri uri) {
        return new com.bumptech.glide.load.data.a_2(1, (ContentResolver) payload, uri);
    }

    /**
     * The fixed path is returned only while EnumIndex.of(1) is 0; any other index throws.
     */
    @Override
    public final String getPath() {
        if (EnumIndex.of(1) != 0) {
            throw new RuntimeException("unknown path 'MINUTELY' found");
        }
        return "v7/sdk5/minutely/5m";
    }

    /**
     * Uses only its arguments, not payload.
     */
    @Override
    public final com.bumptech.glide.load.data.k_2 createAssetFetcher(AssetManager assetManager, String string) {
        return new com.bumptech.glide.load.data.k_2(assetManager, string, 0);
    }

    /**
     * Java evaluates the left read first, so bytes 0x01, 0x02 give 0x0102 = 258. With one byte
     * left, that byte is consumed before the second read throws EndOfStreamException.
     */
    @Override
    public final int readUnsignedShort() throws EndOfStreamException {
        return readUnsignedByte() << 8 | readUnsignedByte();
    }

    /**
     * Payload is the mapper. A new config copies the current one with only the modifier array
     * replaced by ServiceFactory.prepend's result. The supplier built from it is wrapped with the
     * old state in a new DeserializationState stored back in mapper.i. Null is rejected before
     * anything changes.
     */
    public final void addModifier(DeserializerModifier modifier) {
        DeserializerBuilder builder = (DeserializerBuilder) ((F_2) this.payload).i.b;
        DeserializerConfig config = builder.config;
        if (modifier != null) {
            DeserializerModifier[] modifiers = (DeserializerModifier[]) ServiceFactory.prepend(modifier, config.modifiers);
            DeserializerSupplier supplier = builder.withConfig(new DeserializerConfig(config.deserializers, config.keyDeserializers, modifiers, config.instantiators, config.resolvers));
            F_2 mapper = (F_2) this.payload;
            DeserializationState state = (DeserializationState) mapper.i;
            mapper.i = new DeserializationState(state, supplier);
            return;
        }
        throw new IllegalArgumentException("Cannot pass null modifier");
    }

    @Override
    public final void onMenuChanged(MenuModel menu) {
        Toolbar toolbar = ((Toolbar) payload);
        OverflowMenuPresenter presenter = toolbar.a.t;
        if (presenter == null || !presenter.isOverflowShowing()) {

            Iterator<androidx.core.view.s_2> iterator = ((CopyOnWriteArrayList<androidx.core.view.s_2>) ((Toolbar) payload).G.b).iterator();

            while (iterator.hasNext()) {
                ((androidx.fragment.app.J_2) iterator.next()).a.u(menu);
            }
        }
        MenuCallback callback = ((Toolbar) payload).O;
        if (callback != null) {
            callback.onMenuChanged(menu);
        }
    }

    /**
     * Same steps as addModifier, replacing only the deserializer array.
     */
    public final void addDeserializers(DeserializerSet deserializers) {
        DeserializerBuilder builder = (DeserializerBuilder) ((F_2) this.payload).i.b;
        DeserializerConfig config = builder.config;
        if (deserializers != null) {
            DeserializerSet[] allDeserializers = (DeserializerSet[]) ServiceFactory.prepend(deserializers, config.deserializers);
            DeserializerSupplier supplier = builder.withConfig(new DeserializerConfig(allDeserializers, config.keyDeserializers, config.modifiers, config.instantiators, config.resolvers));
            F_2 mapper = (F_2) this.payload;
            DeserializationState state = (DeserializationState) mapper.i;
            mapper.i = new DeserializationState(state, supplier);
            return;
        }
        throw new IllegalArgumentException("Cannot pass null Deserializers");
    }

    /**
     * Same steps as addModifier, replacing only the key deserializer array.
     */
    public final void addKeyDeserializers(KeyDeserializerSet keyDeserializers) {
        DeserializerBuilder builder = (DeserializerBuilder) ((F_2) this.payload).i.b;
        DeserializerConfig config = builder.config;
        if (keyDeserializers != null) {
            KeyDeserializerSet[] allKeyDeserializers = (KeyDeserializerSet[]) ServiceFactory.prepend(keyDeserializers, config.keyDeserializers);
            DeserializerSupplier supplier = builder.withConfig(new DeserializerConfig(config.deserializers, allKeyDeserializers, config.modifiers, config.instantiators, config.resolvers));
            F_2 mapper = (F_2) this.payload;
            DeserializationState state = (DeserializationState) mapper.i;
            mapper.i = new DeserializationState(state, supplier);
            return;
        }
        throw new IllegalArgumentException("Cannot pass null KeyDeserializers");
    }

    /**
     * Rebuilds the config with the extended serializer array, keeping key serializers first in the
     * constructor's argument order, and stores the resulting builder in mapper.g.
     */
    public final void addSerializers(SerializerSet serializers) {
        F_2 mapper = (F_2) this.payload;
        SerializerBuilder builder = mapper.g;
        SerializerConfig config = builder.config;
        if (serializers != null) {
            SerializerSet[] allSerializers = (SerializerSet[]) ServiceFactory.prepend(serializers, config.serializers);
            SerializerConfig updated = new SerializerConfig(config.keySerializers, allSerializers, config.modifiers);
            SerializerBuilder result = builder.config == updated ? builder : new SerializerBuilder(updated);
            mapper.g = result;
            return;
        }
        throw new IllegalArgumentException("Cannot pass null Serializers");
    }

    /**
     * Mirrors addSerializers but extends the key serializer array.
     */
    public final void addKeySerializers(SerializerSet keySerializers) {
        F_2 mapper = (F_2) this.payload;
        SerializerBuilder builder = mapper.g;
        SerializerConfig config = builder.config;
        if (keySerializers != null) {
            SerializerSet[] allKeySerializers = (SerializerSet[]) ServiceFactory.prepend(keySerializers, config.keySerializers);
            SerializerConfig updated = new SerializerConfig(allKeySerializers, config.serializers, config.modifiers);
            SerializerBuilder result = builder.config == updated ? builder : new SerializerBuilder(updated);
            mapper.g = result;
            return;
        }
        throw new IllegalArgumentException("Cannot pass null Serializers");
    }

    @Override
    public final boolean onMenuItemSelected(MenuModel menu, MenuItem menuItem) {
        // Returns false when the toolbar has no callback.
        return ((Toolbar) payload).O != null && ((Toolbar) payload).O.onMenuItemSelected(menu, menuItem);
    }

    /**
     * Same steps as addModifier, replacing only the resolver array.
     */
    public final void addAbstractTypeResolver(TypeResolver resolver) {
        DeserializerBuilder builder = (DeserializerBuilder) ((F_2) this.payload).i.b;
        DeserializerConfig config = builder.config;
        if (resolver != null) {
            TypeResolver[] resolvers = (TypeResolver[]) ServiceFactory.prepend(resolver, config.resolvers);
            DeserializerSupplier supplier = builder.withConfig(new DeserializerConfig(config.deserializers, config.keyDeserializers, config.modifiers, config.instantiators, resolvers));
            F_2 mapper = (F_2) this.payload;
            DeserializationState state = (DeserializationState) mapper.i;
            mapper.i = new DeserializationState(state, supplier);
            return;
        }
        throw new IllegalArgumentException("Cannot pass null resolver");
    }

    @Override
    public final SchedulingConfig get() {
        // Checked exceptions from the provider are passed on unchanged.
        try {
            // The clock comes from the provider first, so a provider failure leaves before any map
            // entry is built.
            TimeSource clock = (TimeSource) ((ValueProvider) payload).get();
            HashMap map = new HashMap<>();
            EventPriority defaultPriority = EventPriority.DEFAULT;
            ConfigValueBuilder defaultValue = new ConfigValueBuilder(26);
            Set defaultFlags = Collections.emptySet();
            if (defaultFlags == null) {
                throw new NullPointerException("Null flags");
            }
            defaultValue.flags = defaultFlags;
            // DEFAULT gets delta 30000 and HIGHEST 1000, both with maxAllowedDelay 86400000.
            defaultValue.delta = 30000L;
            defaultValue.maxAllowedDelay = 86400000L;
            map.put(defaultPriority, defaultValue.build());
            EventPriority highestPriority = EventPriority.HIGHEST;
            ConfigValueBuilder highestValue = new ConfigValueBuilder(26);
            Set highestFlags = Collections.emptySet();
            if (highestFlags == null) {
                throw new NullPointerException("Null flags");
            }
            highestValue.flags = highestFlags;
            highestValue.delta = 1000L;
            highestValue.maxAllowedDelay = 86400000L;
            map.put(highestPriority, highestValue.build());
            EventPriority veryLowPriority = EventPriority.VERY_LOW;
            ConfigValueBuilder veryLowValue = new ConfigValueBuilder(26);
            Set emptyFlags = Collections.emptySet();
            if (emptyFlags == null) {
                throw new NullPointerException("Null flags");
            }
            // VERY_LOW first gets empty flags, then they are replaced by an unmodifiable set of
            // NETWORK_UNMETERED and DEVICE_IDLE; its delta equals its 86400000 maximum delay.
            veryLowValue.flags = emptyFlags;
            veryLowValue.delta = 86400000L;
            veryLowValue.maxAllowedDelay = 86400000L;
            SchedulingFlag[] flags = {SchedulingFlag.NETWORK_UNMETERED, SchedulingFlag.DEVICE_IDLE};
            Set veryLowFlags = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(flags)));
            if (veryLowFlags == null) {
                throw new NullPointerException("Null flags");
            }
            veryLowValue.flags = veryLowFlags;
            map.put(veryLowPriority, veryLowValue.build());
            if (clock == null) {
                throw new NullPointerException("missing required property: clock");
            }
            // Exactly three priorities are put, so this throws IllegalStateException if
            // EventPriority declares more than three values.
            if (map.keySet().size() < EventPriority.values().length) {
                throw new IllegalStateException("Not all priorities have been configured");
            }
            new HashMap<>();
            return new SchedulingConfig(clock, map);
        } catch (Throwable thrown) {
            // sneakyThrow always throws; the throw here only tells the compiler the method ends.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final short readUnsignedByte() throws EndOfStreamException {
        if (((ByteBuffer) payload).remaining() >= 1) {
            // Masking with 255 turns a signed byte such as -1 into 255.
            return (short) (((ByteBuffer) payload).get() & 255);
        }
        throw new EndOfStreamException();
    }

    @Override
    public final long skip(long count) {
        // With 10 bytes remaining and count 25, the position moves 10 and 10 is returned.
        int min = (int) Math.min(((ByteBuffer) this.payload).remaining(), count);
        ((Buffer) this.payload).position(((ByteBuffer) this.payload).position() + min);
        return min;
    }

    /**
     * Kind 15 loads from the AssetManager payload, kind 16 from the adapter built in the
     * constructor, and every other kind from content URIs through this holder.
     */
    @Override
    public final Loader createStrategy(LoaderRegistry registry) {
        if (kind == 15) {
            return new AssetLoader((AssetManager) payload, this);
        } else if (kind != 16) {
            return new ContentUriLoader(this);
        } else {
            return new AdapterLoader(((MultiAdapter) payload), 1);
        }
    }

    @Override
    public final Object resolveTypeId(AnnotatedItem member) {
        return ((PropertyInfo) payload).introspector.isTypeId(member);
    }

    @Override
    public final TaskHandle then(Object result) {
        AtomicReference reference = (AtomicReference) this.payload;
        // A set reference yields a task over its cached result; an empty one yields a task
        // carrying a StatusException.
        return reference.get() != null ? Au.U((CachedResult) reference.get()) : Au.T(new StatusException(Status.e));
    }

    /**
     * Erasure turns the cast to T into no runtime check, so a checked Throwable leaves without
     * being declared.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
