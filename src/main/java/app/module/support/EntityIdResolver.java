/*
 * Holds another set of callbacks that dispatch on an int kind. getEntityId casts an entity to one
 * of twelve types and returns its id, and toEnumByOrdinal maps an ordinal to a class kind, member
 * kind or variance. construct yields a fresh ConcurrentHashMap, isSameValue compares two type
 * constructors with equals, and onFailure logs. Static helpers build a MemberSignature from an
 * internal name and JVM descriptor parts, and synthesize an abstract public function descriptor
 * for a FunctionClass from its type parameters. Another reads a count-prefixed int array from a
 * stream and rethrows any failure unchecked.
 */
package app.module.support;

import app.codec.ValueCodec;

import descriptors.CallableKind;
import descriptors.Modality;
import descriptors.ReceiverParameter;
import descriptors.SourceElement;
import descriptors.TypeParameterDescriptor;
import descriptors.Visibilities;

import types.DropDownListView;
import types.TypeConstructor;

import android.util.Log;

import binding.CursorFactory;

import com.google.android.gms.internal.ads.Nz;
import com.valledor.appmodule.entity.ABCurveMeasurementEntity;
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity;
import com.valledor.appmodule.entity.BtDeviceEntity;
import com.valledor.appmodule.entity.DatabaseVersionEntity;
import com.valledor.appmodule.entity.GridMeasurementPointEntity;
import com.valledor.appmodule.entity.LengthMeasurementPointEntity;
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity;
import com.valledor.appmodule.entity.ProjectEntity;
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity;
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity;
import com.valledor.appmodule.entity.TrackPointEntity;
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity;

import annotations.AnnotationsUtils;
import builtins.FunctionClass;
import builtins.SimpleFunctionDescriptorImpl;
import descriptors.impl.ValueParameterDescriptorImpl;
import io.IntArrayHolder;
import listeners.Checker;
import metadata.ProtoClassKind;
import metadata.ProtoMemberKind;
import metadata.Variance;
import names.Name;
import signatures.MemberSignature;
import support.OrdinalEnum;
import support.FailureHandler;
import typechecker.Marker;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

public final class EntityIdResolver implements ObjectFactory, Checker, CursorFactory, ValueCodec, FailureHandler, Marker {
    /**
     * getEntityId has named cases 2 to 12 and toEnumByOrdinal has 24 and 25; every other value
     * takes the default branches.
     */
    public int kind;

    public EntityIdResolver( int i) {
        this.kind = i;
    }

    // kinds outside the known set fall back to 16
    public EntityIdResolver( int kind, int id) {
        // The id argument is ignored. No kept value nor the fallback hits a named case in
        // getEntityId or toEnumByOrdinal, so these instances expect
        // WaterOutletPileMeasurementPointEntity objects and return Variance values; for example,
        // (24, 0) stores 16.
        this(kind == 27 || kind == 28 || (kind >= 17 && kind <= 23) ? kind : 16);
    }

    /**
     * Always throws IllegalArgumentException, naming parameter 'b' when i is 1 and 'a' otherwise.
     * isSameValue passes 0 for its first argument and 1 for its second.
     */
    public static void throwNullParameter(int i) {
        String format = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{i != 1 ? "a" : "b", "kotlin/reflect/jvm/internal/impl/resolve/OverridingUtil$1", "equals"});
        throw new IllegalArgumentException(format);
    }

    /**
     * The descriptor is name, parenthesised parameters, then return type, and the key puts the
     * internal name and a dot in front. For example, "java/lang/String", "length", "" and "I" give
     * "java/lang/String.length()I" with the Name "length".
     */
    public static final MemberSignature createMemberSignature(EntityIdResolver resolver, String internalName, String name, String parameters, String returnType) {
        Name identifier = Name.identifier(name);
        String str2 = name + "(" + parameters + ")" + returnType;
        Nz.k(internalName, "internalName");
        Nz.k(str2, "jvmDescriptor");
        return new MemberSignature(identifier, internalName + "." + str2);
    }

    /**
     * The function has kind DECLARATION, is ABSTRACT and PUBLIC, and gets the synthesized-names
     * mark only after initialize. Its return type is the default type of the last type parameter,
     * so a FunctionClass with no type parameters makes CollectionsKt.last throw.
     */
    public static SimpleFunctionDescriptorImpl createFunctionDescriptor(FunctionClass functionClass, boolean flag) {
        Nz.k(functionClass, "functionClass");
        SimpleFunctionDescriptorImpl simpleFunctionDescriptorImpl = new SimpleFunctionDescriptorImpl(functionClass, null, CallableKind.DECLARATION, flag);
        ReceiverParameter receiverParameter = functionClass.getThisAsReceiverParameter();
        List emptyList = CollectionsKt.emptyList();
        List emptyList2 = CollectionsKt.emptyList();
        List list = functionClass.typeParameters;
        // leading type parameters with "in" variance become the value parameters
        ArrayList inParameters = new ArrayList<>();
        // Collection stops at the first type parameter whose variance is not IN, so any IN
        // parameter after it is never used. Example: P1 (in), P2 (in), R (out) give value
        // parameters p1 at index 0 and p2 at index 1, with return type R.
        for (Object typeParameter : (Iterable) list) {
            if (((TypeParameterDescriptor) typeParameter).getVariance() != DropDownListView.IN_VARIANCE) {
                break;
            }
            inParameters.add(typeParameter);
        }
        Iterable<IndexedValue> withIndex = CollectionsKt.withIndex(inParameters);
        ArrayList arrayList = new ArrayList<>(CollectionsKt.h(withIndex));
        for (IndexedValue next : withIndex) {
            int index = next.getIndex();
            TypeParameterDescriptor typeParameterDescriptor = (TypeParameterDescriptor) next.getValue();
            String b = typeParameterDescriptor.getName().asString();
            Nz.j(b, "typeParameter.name.asString()");
            // T and E get fixed names. Other names are lowercased with Locale.ROOT, so the result
            // does not depend on the device locale; "P1" becomes "p1".
            String lowerCase = Nz.f(b, "T") ? "instance" : Nz.f(b, "E") ? "receiver" : b.toLowerCase(Locale.ROOT);
            Nz.j(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            arrayList.add(new ValueParameterDescriptorImpl(simpleFunctionDescriptorImpl, null, index, AnnotationsUtils.EMPTY, Name.identifier(lowerCase), typeParameterDescriptor.getDefaultType(), false, false, false, null, SourceElement.NO_SOURCE));
        }
        simpleFunctionDescriptorImpl.initialize(null, receiverParameter, emptyList, emptyList2, arrayList, ((TypeParameterDescriptor) CollectionsKt.last(list)).getDefaultType(), Modality.ABSTRACT, Visibilities.PUBLIC);
        simpleFunctionDescriptorImpl.hasSynthesizedParameterNames = true;
        return simpleFunctionDescriptorImpl;
    }

    /**
     * Reads a big-endian int count and then that many big-endian ints, consuming 4 bytes per value
     * plus 4 for the count, and leaves the stream open. Count 2 followed by 7 and 9 gives [7, 9].
     * A count of 0 or below gives an empty range and an empty array. A stream that ends early
     * throws EOFException, which escapes unchecked.
     */
    public static IntArrayHolder readIntArray(InputStream inputStream) {
        try {
            DataInputStream dataInputStream = new DataInputStream(inputStream);
            int readInt = dataInputStream.readInt();
            Iterable<Integer> intRange = new IntRange( 1, readInt);
            ArrayList arrayList = new ArrayList(CollectionsKt.h(intRange));
            Iterator<Integer> it = intRange.iterator();
            // The range only counts iterations; its values are discarded, and each pass takes the
            // next int from the stream.
            while (it.hasNext()) {
                ((IntIterator) it).nextInt();
                arrayList.add(Integer.valueOf(dataInputStream.readInt()));
            }
            int[] array = CollectionsKt.toIntArray(arrayList);
            return new IntArrayHolder(Arrays.copyOf(array, array.length));
        } catch  (Throwable th) {
            // sneakyThrow never returns normally; the throw only lets the method compile without a
            // return statement.
            throw sneakyThrow(th);
        }
    }

    /**
     * Rejects nulls before comparing, so the result follows the first constructor's equals.
     */
    @Override
    public final boolean isSameValue( TypeConstructor typeConstructor,  TypeConstructor typeConstructor2) {
        if (typeConstructor == null) {
            throwNullParameter(0);
            throw null;
        } else if (typeConstructor2 == null) {
            throwNullParameter(1);
            throw null;
        } else if (typeConstructor.equals(typeConstructor2)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Casts by kind, so an object of a different entity type throws ClassCastException; every kind
     * outside 2 to 12 lands on the default cast.
     */
    @Override
    public final long getEntityId( Object data) {
        switch (kind){
            case 2:
                return ((ABCurveMeasurementEntity)data).getId();
            case 3:
                return ((ABStraightLineMeasurementEntity)data).getId();
            case 4:
                return ((BtDeviceEntity)data).getId();
            case 5:
                return ((DatabaseVersionEntity)data).getId();
            case 6:
                return ((GridMeasurementPointEntity)data).getId();
            case 7:
                return ((LengthMeasurementPointEntity)data).getId();
            case 8:
                return ((PointAreaMeasurementPointEntity)data).getId();
            case 9:
                return ((ProjectEntity)data).getId();
            case 10:
                return ((SurroundAreaMeasurementPointEntity)data).getId();
            case 11:
                return ((TerrainAnalysisMeasurementPointEntity)data).getId();
            case 12:
                return ((TrackPointEntity)data).getId();
            default:
                return ((WaterOutletPileMeasurementPointEntity)data).getId();
        }
    }

    /**
     * Returns null for ordinals outside each family: kind 24 accepts 0 to 6, kind 25 accepts 0 to
     * 3, and other kinds accept 0 to 2. Ordinal 2, for instance, gives ENUM_CLASS, DELEGATION or
     * INV depending on kind.
     */
    @Override
    public final OrdinalEnum toEnumByOrdinal(int ordinal) {
        switch (kind) {
            case 24:
                if (ordinal == 0) {
                    return ProtoClassKind.CLASS;
                }
                if (ordinal == 1) {
                    return ProtoClassKind.INTERFACE;
                }
                if (ordinal == 2) {
                    return ProtoClassKind.ENUM_CLASS;
                }
                if (ordinal == 3) {
                    return ProtoClassKind.ENUM_ENTRY;
                }
                if (ordinal == 4) {
                    return ProtoClassKind.ANNOTATION_CLASS;
                }
                if (ordinal == 5) {
                    return ProtoClassKind.OBJECT;
                }
                if (ordinal != 6) {
                    return null;
                }
                return ProtoClassKind.COMPANION_OBJECT;
            case 25:
                if (ordinal == 0) {
                    return ProtoMemberKind.DECLARATION;
                }
                if (ordinal == 1) {
                    return ProtoMemberKind.FAKE_OVERRIDE;
                }
                if (ordinal == 2) {
                    return ProtoMemberKind.DELEGATION;
                }
                if (ordinal != 3) {
                    return null;
                }
                return ProtoMemberKind.SYNTHESIZED;
            default:
                if (ordinal == 0) {
                    return Variance.IN;
                }
                if (ordinal == 1) {
                    return Variance.OUT;
                }
                if (ordinal != 2) {
                    return null;
                }
                return Variance.INV;
        }
    }

    /**
     * Returns a new ConcurrentHashMap on each call; it rejects null keys and values.
     */
    @Override
    public final Object construct() {
        return new ConcurrentHashMap();
    }

    /**
     * Logs the exception and does not rethrow it.
     */
    @Override
    public final void onFailure( Exception exc) {
        Log.e("OptionalModuleUtils", "Failed to request modules install request", exc);
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
