/*
 * Builds a module initializer from an options object, with the kind fixed at construction
 * selecting the type. 0 expects LoggingOptions, 1 ParcelOptions and any other value
 * EncodingOptions; a mismatched argument fails with ClassCastException. Each branch takes the
 * context and the SharedStore from the ComponentContext singleton. The parcel and encoding
 * branches also pass a logger built from the same options.
 */
package app.core2;

import app.parcel.AePrecaptureTrigger;

import android.content.Context;

import com.google.android.gms.internal.ads.N4_2;

import java.util.ArrayList;

import app.parcel3.ParcelLogger;
import app.parcel3.ParcelModuleInitializer;
import app.parcel3.ParcelOptions;

import app.encoding.EncodingLogger;
import app.encoding.EncodingModuleInitializer;
import app.encoding.EncodingOptions;

import app.common.ComponentContext;
import app.common.SharedStore;
import app.core.SenderFactory;
import app.delivery.DeliveryRuntime;
import app.delivery.api.Encoding;
import app.delivery.remote.RemoteDestination;
import app.util.LazyValue;

public final class ModuleFactory extends N4_2 {
    public final int kind;

    public ModuleFactory(int kind) {
        super(7);
        this.kind = kind;
    }

    @Override
    public final Object a(Object o) {
        switch (this.kind) {
            case 0: {
                LoggingOptions loggingOptions = (LoggingOptions) o;
                LineProgressUpdateListener optionalModules = VisionModuleInitializer.OPTIONAL_MODULES;
                ComponentContext instance = ComponentContext.getInstance();
                ComponentContext instance2 = ComponentContext.getInstance();
                Context context = instance2.getContext();
                ArrayList arrayList = new ArrayList();
                // Only with Firelog enabled is the delivery runtime set up and a sender factory
                // for RemoteDestination created; DeliveryRuntime.initialize runs before
                // getInstance.
                if (loggingOptions.enableFirelog) {
                    AePrecaptureTrigger aePrecaptureTrigger = new AePrecaptureTrigger();
                    aePrecaptureTrigger.options = loggingOptions;
                    RemoteDestination destination = RemoteDestination.INSTANCE;
                    DeliveryRuntime.initialize(context);
                    SenderFactory e = DeliveryRuntime.getInstance().newFactory(destination);
                    // The JSON sender is set only when RemoteDestination lists json among its
                    // supported encodings; the default sender below is set in every case.
                    if (RemoteDestination.SUPPORTED_ENCODINGS.contains(new Encoding("json"))) {
                        ViewClickHandler clickHandler = new ViewClickHandler(e, 0);
                        aePrecaptureTrigger.jsonSender = new LazyValue(clickHandler);
                    }
                    ViewClickHandler clickHandler2 = new ViewClickHandler(e, 1);
                    aePrecaptureTrigger.defaultSender = new LazyValue(clickHandler2);
                    arrayList.add(aePrecaptureTrigger);
                }
                // Constructing VisionModuleInitializer schedules its startup work, so each call
                // with kind 0 has that side effect.
                return new VisionModuleInitializer(instance.getContext(), (SharedStore) instance.get(SharedStore.class), loggingOptions.libraryName);
            }
            case 1: {
                ParcelOptions parcelOptions = (ParcelOptions) o;
                // Reading OPTIONAL_MODULES, a static field that is not a compile-time constant,
                // makes sure the initializer class is initialized first.
                Object modules = ParcelModuleInitializer.OPTIONAL_MODULES;
                ComponentContext instance3 = ComponentContext.getInstance();
                ComponentContext instance4 = ComponentContext.getInstance();
                ParcelLogger dataSource = new ParcelLogger(instance4.getContext(), parcelOptions);
                return new ParcelModuleInitializer(instance3.getContext(), (SharedStore) instance3.get(SharedStore.class), dataSource, parcelOptions.libraryName);
            }
            default: {
                EncodingOptions encodingOptions = (EncodingOptions) o;
                Object modules = EncodingModuleInitializer.OPTIONAL_MODULES;
                ComponentContext instance6 = ComponentContext.getInstance();
                ComponentContext instance7 = ComponentContext.getInstance();
                EncodingLogger dataSource = new EncodingLogger(instance7.getContext(), encodingOptions);
                return new EncodingModuleInitializer(instance6.getContext(), (SharedStore) instance6.get(SharedStore.class), dataSource, encodingOptions.libraryName);
            }
        }
    }
}
