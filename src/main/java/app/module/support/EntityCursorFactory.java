/*
 * Bundles several unrelated callbacks behind one int kind that picks the behaviour. createCursor
 * builds one of twelve ObjectBox entity cursors for a transaction, and toEnumByOrdinal turns an
 * ordinal into a contract kind, modality or diagnostic severity. construct yields a fresh TreeMap,
 * and onFailure logs. Static helpers build JvmMethodSignature text from names, descriptors and
 * proto string indexes, wrap a plain object as a ConstantValue, and work out a method parameter's
 * JVM type, which hasOverrideMismatch uses to compare a Java override with its super function.
 * groupBySign splits edges into Polygon2 groups by the sign of each edge's orientation.
 */
package app.module.support;

import constants.AnnotationValue;
import constants.ArrayValue;
import constants.ClassValue;
import constants.ConstantValue;
import constants.ConstantValues;
import constants.EnumValue;
import constants.PrimitiveValue;

import descriptors.CallableDescriptor;
import descriptors.ClassDescriptor;
import descriptors.ClassifierDescriptor;
import descriptors.DeclarationDescriptor;
import descriptors.FunctionDescriptor;
import descriptors.ValueParameter;
import descriptors.impl.NamedDescriptor;
import descriptors.impl.FunctionDescriptorImpl;
import descriptors.impl.ParameterDescriptor;

import types.IntersectionSolver;
import types.KotlinType;
import types.TypeUtils;

import binding.ObjectBinder;
import jvm.JvmPrimitiveType;
import jvmdescriptors.LazyJavaClassDescriptor;
import jvmdescriptors.LazyJavaMethodDescriptor;
import jvmproto.ProtoMethod;
import jvmtypes.JvmMethodSignature;
import jvmtypes.JvmType;
import jvmtypes.ObjectType;
import jvmtypes.PrimitiveType;
import jvmtypes.TypeMappingMode;
import listeners.Checker;
import protobuf.NameResolver;
import resolve.ModuleChecker;
import signatures.OverridesLookup;
import sources.FieldSource;
import sources.MethodSource;
import sources.MemberSource;
import special.BuiltinSpecialMethods;
import special.StandardNames;
import support.FailureHandler;
import support.OrdinalEnum;
import text.Interpolator;
import util.DescriptorUtils;
import geometry.Edge;
import geometry.GeometryFactory;
import geometry.Polygon2;
import names.Name;

import android.util.Log;

import com.google.android.gms.internal.ads.Au;
import com.google.android.gms.internal.ads.Nz;
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntityCursor;
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntityCursor;
import com.valledor.appmodule.entity.CoordinateSystemEntityCursor;
import com.valledor.appmodule.entity.GridMeasurementEntityCursor;
import com.valledor.appmodule.entity.LengthMeasurementEntityCursor;
import com.valledor.appmodule.entity.PointAreaMeasurementEntityCursor;
import com.valledor.appmodule.entity.PointMeasurementEntityCursor;
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntityCursor;
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntityCursor;
import com.valledor.appmodule.entity.TrackEntityCursor;
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntityCursor;
import com.valledor.appmodule.entity.WaypointEntityCursor;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import metadata.ContractKind;
import metadata.DiagnosticSeverity;
import metadata.ProtoModality;

public final class EntityCursorFactory implements ObjectFactory, Checker, ObjectBinder, ModuleChecker, FailureHandler {
    /**
     * createCursor has named cases 2 to 12 and toEnumByOrdinal has 24 and 25; every other value
     * takes their default branches. The field is public and not final, so assigning it later
     * changes what the same instance returns.
     */
    public int kind;

    /**
     * Kind 14 matches no named case, so this instance yields waypoint cursors and
     * DiagnosticSeverity values.
     */
    public EntityCursorFactory() {
        this(14);
    }

    public EntityCursorFactory( int data) {
        this.kind = data;
    }

    // kinds outside the known set fall back to 15
    public EntityCursorFactory( int data, int index) {
        // The index argument is ignored. None of the accepted kinds nor the fallback matches a
        // named case in createCursor or toEnumByOrdinal, so these instances always get a
        // WaypointEntityCursor and DiagnosticSeverity values; for example, (21, 0) stores 15.
        this(data == 16 || (data >= 17 && data <= 20) || data == 22 || data == 23 || data == 27 || data == 28 || data == 29 ? data : 15);
    }

    /**
     * Never returns: it always throws an IllegalArgumentException whose message names a parameter
     * and a method chosen by index. For example, index 5 gives 'field' of recordField, while index
     * 0 or anything above 8 gives 'fqName' of getClassResolvedFromSource.
     */
    public static void throwNullParameter(int index) {
        String str;
        Object[] objArr = new Object[3];
        switch (index) {
            case 1:
                str = "member";
                break;
            case 2:
            case 4:
            case 6:
            case 8:
                str = "descriptor";
                break;
            case 3:
                str = "element";
                break;
            case 5:
                str = "field";
                break;
            case 7:
                str = "javaClass";
                break;
            default:
                str = "fqName";
                break;
        }
        objArr[0] = str;
        objArr[1] = "kotlin/reflect/jvm/internal/impl/load/java/components/JavaResolverCache$1";
        // Indices pair up by method: 1 and 2 give recordMethod, 3 and 4 recordConstructor, 5 and 6
        // recordField, 7 and 8 recordClass, with the even index of each pair naming 'descriptor'.
        String str2 = index != 1 ? index != 2 ? index != 3 ? index != 4 ? index != 5 ? index != 6 ? index != 7 ? index != 8 ? "getClassResolvedFromSource" : "recordClass" : "recordClass" : "recordField" : "recordField" : "recordConstructor" : "recordConstructor" : "recordMethod" : "recordMethod";
        objArr[2] = str2;
        String format = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", objArr);
        IllegalArgumentException illegalArgumentException = new IllegalArgumentException(format);
        throw illegalArgumentException;
    }

    /**
     * Builds a new cursor on every call, passing the transaction, the handle and the BoxStore
     * straight through. Kinds 2 to 12 each select one cursor type; every other kind, including the
     * default 14, gets a WaypointEntityCursor.
     */
    @Override
    public final Cursor createCursor(Transaction transaction, long cursorHandle, BoxStore entityClassId) {
        switch (kind){
            case 2:
                return new ABCurveMeasurementPointEntityCursor(transaction, cursorHandle, entityClassId);
            case 3:
                return new ABStraightLineMeasurementPointEntityCursor(transaction, cursorHandle, entityClassId);
            case 4:
                return new CoordinateSystemEntityCursor(transaction, cursorHandle, entityClassId);
            case 5:
                return new GridMeasurementEntityCursor(transaction, cursorHandle, entityClassId);
            case 6:
                return new LengthMeasurementEntityCursor(transaction, cursorHandle, entityClassId);
            case 7:
                return new PointAreaMeasurementEntityCursor(transaction, cursorHandle, entityClassId);
            case 8:
                return new PointMeasurementEntityCursor(transaction, cursorHandle, entityClassId);
            case 9:
                return new SurroundAreaMeasurementEntityCursor(transaction, cursorHandle, entityClassId);
            case 10:
                return new TerrainAnalysisMeasurementEntityCursor(transaction, cursorHandle, entityClassId);
            case 11:
                return new TrackEntityCursor(transaction, cursorHandle, entityClassId);
            case 12:
                return new WaterOutletPileMeasurementEntityCursor(transaction, cursorHandle, entityClassId);
            default:
                return new WaypointEntityCursor(transaction, cursorHandle, entityClassId);
        }
    }

    /**
     * Each kind maps ordinals onto its own enum family and returns null for any ordinal it does
     * not know, negatives included: kind 24 accepts 0 to 2, kind 25 accepts 0 to 3, and all others
     * accept 0 to 2. For example, kind 25 with ordinal 3 gives SEALED, but ordinal 4 gives null,
     * so callers must handle null.
     */
    @Override
    public final OrdinalEnum toEnumByOrdinal(int ordinal) {
        switch (kind) {
            case 24:
                if (ordinal != 0) {
                    if (ordinal == 1) {
                        return ContractKind.CALLS;
                    }
                    if (ordinal != 2) {
                        return null;
                    }
                    return ContractKind.RETURNS_NOT_NULL;
                }
                return ContractKind.RETURNS_CONSTANT;
            case 25:
                if (ordinal != 0) {
                    if (ordinal == 1) {
                        return ProtoModality.OPEN;
                    }
                    if (ordinal == 2) {
                        return ProtoModality.ABSTRACT;
                    }
                    if (ordinal != 3) {
                        return null;
                    }
                    return ProtoModality.SEALED;
                }
                return ProtoModality.FINAL;
            default:
                if (ordinal == 0) {
                    return DiagnosticSeverity.WARNING;
                }
                if (ordinal == 1) {
                    return DiagnosticSeverity.ERROR;
                }
                if (ordinal != 2) {
                    return null;
                }
                return DiagnosticSeverity.HIDDEN;
        }
    }

    /**
     * Returns a new empty TreeMap on each call; with no comparator given, keys put into it must be
     * mutually comparable by natural ordering.
     */
    @Override
    public final Object construct() {
        return new TreeMap();
    }

    /**
     * Tests run in a fixed order: enum, annotation, object array, Class, otherwise PrimitiveValue.
     * A String, an Integer or a primitive array such as int[], which is not an Object[], therefore
     * becomes a PrimitiveValue. A null value throws NullPointerException at getClass before any
     * test.
     */
    public static ConstantValue createConstantValue( Object value, Name name) {
        Class valueClass = value.getClass();
        List classes = ConstantValues.classes;
        return Enum.class.isAssignableFrom(valueClass)
                ? new EnumValue(name,(Enum) value)
                : (value instanceof Annotation
                ? new AnnotationValue(name, (Annotation)value)
                : (value instanceof Object[])
                ? new ArrayValue(name,(Object[])value):
                (value instanceof Class ?  new ClassValue(name,(Class) value):
                        new PrimitiveValue(value, name))
        );
    }

    /**
     * Only a LazyJavaMethodDescriptor overriding a FunctionDescriptor is examined; any other
     * pairing returns false. The two original parameter lists are zipped, which stops at the
     * shorter one, and each pair goes through getRemoveParamType. The first pair where exactly one
     * side is a PrimitiveType returns true: an int against an object type is a mismatch, while two
     * ints or two object types are not.
     */
    public static boolean hasOverrideMismatch( CallableDescriptor superDescriptor,  CallableDescriptor subDescriptor) {
        Nz.k(superDescriptor, "superDescriptor");
        Nz.k(subDescriptor, "subDescriptor");
        if ((subDescriptor instanceof LazyJavaMethodDescriptor) && (superDescriptor instanceof FunctionDescriptor)) {
             LazyJavaMethodDescriptor lazyJavaMethodDescriptor = (LazyJavaMethodDescriptor) subDescriptor;
            lazyJavaMethodDescriptor.getValueParameters().size();
             FunctionDescriptor functionDescriptor = (FunctionDescriptor) superDescriptor;
            functionDescriptor.getValueParameters().size();
            Iterable<Pair> zip = CollectionsKt.zip((Iterable) ((FunctionDescriptorImpl) lazyJavaMethodDescriptor.getOriginal()).getValueParameters(), (Iterable) functionDescriptor.getOriginal().getValueParameters());
            for (Pair pair : zip) {
                 boolean z = getRemoveParamType((FunctionDescriptor) subDescriptor, (ValueParameter) pair.getFirst()) instanceof PrimitiveType;
                 boolean z2 = getRemoveParamType(functionDescriptor, (ValueParameter) pair.getSecond()) instanceof PrimitiveType;
                if (z != z2) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Used for fields: the name, '#' and the descriptor are handed to Interpolator.join, whereas
     * concatNameDesc puts a method's descriptor directly after its name.
     */
    public static JvmMethodSignature createSignature( String name, String desc) {
        Nz.k(name, "name");
        Nz.k(desc, "desc");
        return new JvmMethodSignature(Interpolator.join(name, '#', desc));
    }

    /**
     * MethodSource and FieldSource take different key shapes. Any other MemberSource, and also
     * null because instanceof fails on it, throws NoWhenBranchMatchedException.
     */
    public static JvmMethodSignature fromMemberSignature( MemberSource signature) {
        if (signature instanceof MethodSource) {
            return concatNameDesc(signature.getName(), signature.getDesc());
        }
        if (signature instanceof FieldSource) {
            return createSignature(signature.getName(), signature.getDesc());
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Name and descriptor come from the resolver's string table by nameIndex and descIndex, then
     * are joined as for a method. A proto signature and a MethodSource that resolve to the same
     * strings therefore produce equal text.
     */
    public static JvmMethodSignature fromProtoSignature( NameResolver nameResolver, ProtoMethod protoMethodSignature) {
        Nz.k(nameResolver, "nameResolver");
        return concatNameDesc(nameResolver.getString(protoMethodSignature.nameIndex), nameResolver.getString(protoMethodSignature.descIndex));
    }

    /**
     * Concatenates with no separator: "get" and "(I)Ljava/lang/Object;" give
     * "get(I)Ljava/lang/Object;".
     */
    public static JvmMethodSignature concatNameDesc( String name, String desc) {
        Nz.k(name, "name");
        Nz.k(desc, "desc");
        return new JvmMethodSignature(name + desc);
    }

    public static JvmMethodSignature appendIndex(JvmMethodSignature method, int index) {
        Nz.k(method, "signature");
        return new JvmMethodSignature(method.value + "@" + index);
    }

    /**
     * Returns the DEFAULT-mode JvmType of valueParameter's type, except that the type after
     * TypeUtils.makeNullable is used in two situations. The first applies to a one-parameter
     * function that passes the "remove" name check, whose owner's containing declaration is not a
     * LazyJavaClassDescriptor and which is not a builtin special method. Its original parameter
     * must map to JVM int, and the function found by OverridesLookup must sit in the declaration
     * matching StandardNames.OBJECT and take a java/lang/Object parameter.
     */
    public static JvmType getRemoveParamType(FunctionDescriptor functionDescriptor, ValueParameter valueParameter) {
        KotlinType type;
        Nz.k(functionDescriptor, "f");
        if (Nz.f(((NamedDescriptor) functionDescriptor).getName().asString(), "remove") && functionDescriptor.getValueParameters().size() == 1) {
            DeclarationDescriptor contain = DescriptorUtils.getOwnerOf(functionDescriptor).getContainingDeclaration();
            if (!(contain instanceof LazyJavaClassDescriptor) && !BuiltinSpecialMethods.isSpecialMethod(functionDescriptor)) {
                List<ValueParameter> valueParameters = functionDescriptor.getOriginal().getValueParameters();
                Nz.j(valueParameters, "f.original.valueParameters");
                Object obj = CollectionsKt.single(valueParameters);
                KotlinType type2 = ((ParameterDescriptor) obj).getType();
                Nz.j(type2, "f.original.valueParameters.single().type");
                JvmType mapType = (JvmType) Au.t0(type2, TypeMappingMode.DEFAULT, kotlin.reflect.jvm.internal.impl.utils.l_2.b);
                // primitiveType stays null for any non-primitive mapping, so object types never
                // pass the INT test.
                JvmPrimitiveType primitiveType = null;
                PrimitiveType primitiveType2 = mapType instanceof PrimitiveType ? (PrimitiveType) mapType : null;
                if (primitiveType2 != null) {
                    primitiveType = primitiveType2.jvmPrimitiveType;
                }
                if (primitiveType == JvmPrimitiveType.INT) {
                    FunctionDescriptor overridden = OverridesLookup.findOverridden(functionDescriptor);
                    if (overridden != null) {
                        List<ValueParameter> valueParameters2 = overridden.getOriginal().getValueParameters();
                        Nz.j(valueParameters2, "overridden.original.valueParameters");
                        Object obj2 = CollectionsKt.single(valueParameters2);
                        KotlinType type3 = ((ParameterDescriptor) obj2).getType();
                        Nz.j(type3, "overridden.original.valueParameters.single().type");
                        JvmType jvmType = (JvmType) Au.t0(type3, TypeMappingMode.DEFAULT, kotlin.reflect.jvm.internal.impl.utils.l_2.b);
                        DeclarationDescriptor containingDeclaration = overridden.getContainingDeclaration();
                        Nz.j(containingDeclaration, "overridden.containingDeclaration");
                        if (Nz.f(DescriptorUtils.getFqName(containingDeclaration), StandardNames.OBJECT.getFqName()) && (jvmType instanceof ObjectType) && Nz.f(((ObjectType) jvmType).internalName, "java/lang/Object")) {
                            KotlinType type4 = ((ParameterDescriptor) valueParameter).getType();
                            Nz.j(type4, "valueParameterDescriptor.type");
                            return (JvmType) Au.t0(TypeUtils.makeNullable(type4, true), TypeMappingMode.DEFAULT, kotlin.reflect.jvm.internal.impl.utils.l_2.b);
                        }
                    }
                }
            }
        }
        // Second situation, reached whenever the first does not return: a function without exactly
        // one parameter, or one not contained in a ClassDescriptor, keeps the plain type.
        if (functionDescriptor.getValueParameters().size() != 1) {
            type = ((ParameterDescriptor) valueParameter).getType();
            Nz.j(type, "valueParameterDescriptor.type");
            return (JvmType) Au.t0(type, TypeMappingMode.DEFAULT, kotlin.reflect.jvm.internal.impl.utils.l_2.b);
        }
        DeclarationDescriptor containingDeclaration2 = functionDescriptor.getContainingDeclaration();
         ClassDescriptor classDescriptor = containingDeclaration2 instanceof ClassDescriptor ? (ClassDescriptor) containingDeclaration2 : null;
        if (classDescriptor == null) {
            type = ((ParameterDescriptor) valueParameter).getType();
            Nz.j(type, "valueParameterDescriptor.type");
            return (JvmType) Au.t0(type, TypeMappingMode.DEFAULT, kotlin.reflect.jvm.internal.impl.utils.l_2.b);
        }
        List<ValueParameter> valueParameters3 = functionDescriptor.getValueParameters();
        Nz.j(valueParameters3, "f.valueParameters");
        // single cannot throw here because the size was already checked to be 1; the parameter
        // type's constructor gives the class compared with the containing class.
        Object obj3 = CollectionsKt.single(valueParameters3);
        ClassifierDescriptor declarationDescriptor = ((ParameterDescriptor) obj3).getType().getConstructor().getDeclarationDescriptor();
        ClassDescriptor classDescriptor2 = declarationDescriptor instanceof ClassDescriptor ? (ClassDescriptor) declarationDescriptor : null;
        // Falls back to the plain type when the parameter's type is not a class, when
        // BuiltinSpecialMethods has no special signature for the containing class, or when the two
        // class names fail the check. Only when all three pass is the nullable form used.
        if (classDescriptor2 == null || BuiltinSpecialMethods.getSpecialSignature(classDescriptor) == null || !Nz.f(DescriptorUtils.getName(classDescriptor), DescriptorUtils.getName(classDescriptor2))) {
            type = ((ParameterDescriptor) valueParameter).getType();
            Nz.j(type, "valueParameterDescriptor.type");
            return (JvmType) Au.t0(type, TypeMappingMode.DEFAULT, kotlin.reflect.jvm.internal.impl.utils.l_2.b);
        }
        KotlinType type5 = ((ParameterDescriptor) valueParameter).getType();
        Nz.j(type5, "valueParameterDescriptor.type");
        return (JvmType) Au.t0(TypeUtils.makeNullable(type5, true), TypeMappingMode.DEFAULT, kotlin.reflect.jvm.internal.impl.utils.l_2.b);
    }

    // starts a new group at each valid edge whose sign matches the current one; opposite-sign edges
    // no larger than the group's head are attached to it
    public final ArrayList groupBySign( ArrayList value, GeometryFactory geometryfactory) {
        // res collects finished polygons and res2 holds the followers of head e, whose orientation
        // is r. With orientations 2, -1, -3, 5: 2 becomes the head and -1 is attached. -3 is
        // dropped because 3 exceeds 2. 5 shares the head's sign, so Polygon2(2, [-1]) is emitted
        // and 5 starts a group that the final step emits alone. Empty input gives an empty list.
        ArrayList res = new ArrayList();
        ArrayList res2 = new ArrayList();
        Edge e = null;
        double r = 0;
        for (int i = 0; i < value.size(); i ++){
            Edge current = (Edge) value.get(i);
            double r2 = IntersectionSolver.orientation(current.line.getDirection());
            // Invalid edges and edges with orientation exactly 0 are skipped before grouping, so r
            // is never 0 and the sign test never has to decide zero's sign.
            if(!current.isValid() || r2 == 0.0){
                continue;
            }
            if(e ==null || (r < 0.0) == (r2 < 0.0)){
                if(e != null){
                    // toArray copies the followers, so clearing res2 afterwards keeps them in this
                    // polygon only; without the clear they would also join the next group.
                    res.add(new Polygon2(e, (Edge[]) res2.toArray(new Edge[res2.size()]), geometryfactory));
                    res2.clear();
                }
                e = current;
                r = r2;
            } else if(Math.abs(r) < Math.abs(r2)){
                // An opposite-sign edge strictly larger than the head in magnitude is discarded,
                // not moved to another group; an equal magnitude is kept.
                continue;
            } else{res2.add(current);}
        }
        // Flushes the last open group, which the loop emits only when a later same-sign edge
        // arrives.
        if(e != null){
            res.add(new Polygon2(e, (Edge[]) res2.toArray(new Edge[res2.size()]), geometryfactory));
        }
        return res;

    }

    /**
     * Logs the exception under a fixed tag and message and does not rethrow it, so the failure
     * ends here.
     */
    @Override
    public final void onFailure( Exception e) {
        Log.e("OptionalModuleUtils", "Failed to check feature availability", e);
    }
}
