/*
 * Gathers several separate helpers behind three implemented interfaces: a null-argument error
 * reporter, a geometry union with two fallbacks, type member-scope intersection, type-alias
 * argument mapping, not-null type wrapping and a fixed-width byte reduction. The mutable mode
 * field is the only instance state, and only toString reads it. Every other method either ignores
 * it or is static. The static helpers therefore need no instance and no call order. Each of them
 * works only on the arguments it receives.
 */
package kotlin.types.checker;

import B7.Geometry;
import B7.TopologyException;

import O6.FlexibleTypeWrapper;
import O6.KotlinType;
import O6.NotNullType;
import O6.NullabilityChecker;
import O6.TypeSubstitution;
import O6.TypeCheckerContext;
import O6.TypeUtils;
import O6.UnwrappedType;

import P5.LittleEndian;

import Z5.ClassifierDescriptor;
import Z5.TypeAliasDescriptor;
import Z5.TypeParameterDescriptor;

import c6.ClassDescriptorImpl;
import c6.TypeAliasDescriptorBase;

import com.google.android.gms.internal.ads.Au;
import com.google.android.gms.internal.ads.Nz;

import app.util.CollectionUtils;

import w7.StatementWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class TypeCheckerCallbacks implements org.hortonmachine.dbs.compat.l_2, y7.CheckerHooks, b8.ResultHooks {
    /**
     * Read only by toString, where 6 selects the named boundary rule text; the two-argument
     * constructor can only store 0, 1 or 2, so only the one-argument constructor can reach that
     * text.
     */
    public int mode;

    public TypeCheckerCallbacks(int mode) {
        this.mode = mode;
    }

    // Only modes 1 and 2 are kept; any other value selects mode 0.
    public TypeCheckerCallbacks(int mode, int variant) {
        this(mode == 1 ? 1 : mode == 2 ? 2 : 0);
    }

    /**
     * Always throws IllegalArgumentException. The index picks the parameter name in the first
     * switch and the method name in the second, independently of each other. For example, index 5
     * gives "subtype" with "assertSubtype", index 3 falls to the first default and gives "a" with
     * "assertEqualTypeConstructors", and index 0 gives "a" with "assertEqualTypes".
     */
    public static void reportNullArgument(int index) {
        Object[] details = new Object[3];
        switch (index) {
            case 1:
            case 4:
                details[0] = "b";
                break;
            case 2:
            case 7:
                details[0] = "typeCheckingProcedure";
                break;
            case 5:
            case 10:
                details[0] = "subtype";
                break;
            case 6:
            case 11:
                details[0] = "supertype";
                break;
            case 8:
                details[0] = "type";
                break;
            case 9:
                details[0] = "typeProjection";
                break;
            default:
                details[0] = "a";
                break;
        }
        details[1] = "kotlin/reflect/jvm/internal/impl/types/checker/TypeCheckerProcedureCallbacksImpl";
        switch (index) {
            case 3:
            case 4:
                details[2] = "assertEqualTypeConstructors";
                break;
            case 5:
            case 6:
            case 7:
                details[2] = "assertSubtype";
                break;
            case 8:
            case 9:
                details[2] = "capture";
                break;
            case 10:
            case 11:
                details[2] = "noCorrespondingSupertype";
                break;
            default:
                details[2] = "assertEqualTypes";
                break;
        }
        // The three details fill the %s slots in order, so index 8 produces a message naming
        // parameter 'type' of the listed class path's capture method.
        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", details);
        throw new IllegalArgumentException(message);
    }

    /**
     * True only for values above 1: 2 gives true, while 1, 0 and any negative value give false.
     */
    @Override
    public boolean hasMultipleModes(int value) {
        return (value > 1);
    }

    /**
     * Casts whatever the context holds at the given position to Geometry, so a non-Geometry entry
     * fails with ClassCastException.
     */
    @Override
    public Geometry getArgument(int continuation, StatementWrapper context) {
        return (Geometry) context.get(continuation);
    }

    /**
     * Tries the plain overlay union first, and runs the snapping union only if that attempt threw
     * a RuntimeException. If the snapping attempt also throws, the first exception is rethrown and
     * the second is dropped.
     */
    @Override
    public Geometry commonSupertype(Geometry geom_1, Geometry geom_2) {
        try {
            // The array holds the same two inputs that the snapping union reads back, so both
            // attempts see identical arguments.
            Geometry[] coll = new Geometry[]{geom_1, geom_2};
            RuntimeException ex = null;
            boolean success = false;
            Geometry part2 = null;

            try {
                part2 = V7.OverlayOp.union(geom_1, geom_2);
                success = true;
            } catch (RuntimeException ex3) {
                ex = ex3;
            }

            try {
                // The success flag keeps the snapping union from running after a successful first
                // attempt; ex is still null in that case but is never thrown, because the snapping
                // call is skipped.
                if (!success) {
                    part2 = Q7.SnapOverlayOp.union(coll[0], coll[1]);
                }
            } catch (RuntimeException ex2) {
                throw ex;
            }

            return part2;
        } catch (TopologyException ex) {
            return o3.FallbackUnion.union(geom_1, geom_2);
        }
    }

    @Override
    public String toString() {
        // Only mode 6 has a custom description; every other mode returns the default Object text.
        switch(mode) {
            case 6:
                return "MultiValent EndPoint Boundary Node Rule";
            default:
                return super.toString();
        }
    }

    /**
     * Maps each type to its member scope in iteration order, compacts that list and builds one
     * converter named by message over it. An input element that is not a KotlinType fails the cast
     * inside the loop.
     */
    public static CustomConverter intersectTypes(Collection types, String message) {
        Nz.k(message, "message");
        Nz.k(types, "types");
        Iterable typeList = (Iterable) types;

        // Presized from the input collection; an empty input yields an empty list and the loop
        // adds nothing.
        Collection destination = new ArrayList(CollectionsKt.h(typeList));
        Iterator it = typeList.iterator();

        while(it.hasNext()) {
            Object item = it.next();
            destination.add(((KotlinType) item).getMemberScope());
        }

        kotlin.reflect.jvm.internal.impl.utils.o_2 simpleTypes = CollectionUtils.toCompactList((List) destination);
        CustomConverter resultingType = ChainedConverter.create(message, simpleTypes);
        // When the compact list's a field is at most 1, the converter is returned directly; above
        // 1, the same converter is returned inside a Wrapper.
        if (simpleTypes.a <= 1) {
            return resultingType;
        } else {
            Wrapper wrapper = new Wrapper(resultingType);
            return wrapper;
        }
    }

    public static TypeSubstitution expandTypeAlias(TypeSubstitution substitution, TypeAliasDescriptor typeAliasDescriptor, List arguments) {
        Nz.k(typeAliasDescriptor, "typeAliasDescriptor");
        Nz.k(arguments, "arguments");
        // Reads the alias's declared type parameters through TypeAliasDescriptorBase, so any other
        // TypeAliasDescriptor implementation fails this cast.
        Iterable parameters = (Iterable) ((TypeAliasDescriptorBase) typeAliasDescriptor).typeConstructor.getParameters();

        Collection destination = new ArrayList(CollectionsKt.h(parameters));
        Iterator iterator = parameters.iterator();

        while(iterator.hasNext()) {
            Object item = iterator.next();
            TypeParameterDescriptor parameter = (TypeParameterDescriptor) item;
            // Collects each parameter's original descriptor, so the mapping keys are the originals
            // rather than the parameters as listed.
            destination.add(parameter.getOriginal());
        }

        // Pairs parameters with arguments by position, and zip stops at the shorter list. With
        // parameters [T, U] and arguments [Int], the map holds only T to Int and leaves U
        // unmapped, while the full argument list is still passed on.
        Map typesMapping = MapsKt.toMap((Iterable) CollectionsKt.zip((Iterable) ((List) destination), (Iterable) arguments));
        return new TypeSubstitution(substitution, typeAliasDescriptor, arguments, typesMapping);
    }

    /**
     * Returns the input unchanged when it already is a NotNullType, and null whenever no wrapping
     * applies, so callers must handle a null result.
     */
    public static NotNullType makeNotNull(UnwrappedType type, boolean correctedNullability) {
        int ignored = NotNullType.FLAGS;
        Nz.k(type, "type");
        NotNullType result;
        if (type instanceof NotNullType) {
            result = (NotNullType) type;
        } else {
            type.getConstructor();
            // Only types whose constructor is declared by a type parameter, and captured types,
            // are candidates; any other type that is not already a NotNullType ends in null.
            if (type.getConstructor().getDeclarationDescriptor() instanceof TypeParameterDescriptor || type instanceof P6.CapturedType) {
                ClassifierDescriptor descriptor = type.getConstructor().getDeclarationDescriptor();
                ClassDescriptorImpl descriptorImpl;
                if (descriptor instanceof ClassDescriptorImpl) {
                    descriptorImpl = (ClassDescriptorImpl) descriptor;
                } else {
                    descriptorImpl = null;
                }
                // Wraps when the declaring descriptor is a ClassDescriptorImpl whose initialized
                // flag is false. Otherwise a nullability test decides. With correctedNullability
                // and a type-parameter declaration, the type must be nullable. In every other
                // case, NullabilityChecker must find no not-null supertype.
                if (descriptorImpl != null && !descriptorImpl.initialized
                        || (correctedNullability && type.getConstructor().getDeclarationDescriptor() instanceof TypeParameterDescriptor
                                ? TypeUtils.isNullableType(type)
                                : !NullabilityChecker.hasNotNullSupertype(
                                        com.bumptech.glide.e_2.s(false, true, P6.ClassicTypeSystem.INSTANCE, null, null, 24),
                                        Au.s0(type), TypeCheckerContext.INSTANCE))) {
                    if (type instanceof FlexibleTypeWrapper) {
                        FlexibleTypeWrapper flexible = (FlexibleTypeWrapper) type;
                        Nz.f(flexible.lowerBound.getConstructor(), flexible.upperBound.getConstructor());
                    }
                    // The type is made non-nullable before wrapping, and correctedNullability is
                    // passed along with it.
                    return new NotNullType(Au.s0(type).makeNullableAsSpecified(false), correctedNullability);
                }
            }
            // Reached both when the type is not a candidate and when the wrapping test fails.
            result = null;
        }
        return result;
    }

    // Reduces a 64-byte little-endian value modulo the Ed25519 group order into 32 bytes.
    public static byte[] packBits(byte[] bytes) {
        // Splits the 64 input bytes into 24 limbs of 21 bits. Limb k starts at bit 21k, so it is
        // read at byte floor(21k/8) and shifted right by 21k mod 8. For example, limb 1 starts at
        // bit 21 and is byte 2 shifted by 5, and limb 2 starts at bit 42 and is byte 5 shifted by
        // 2.
        long s0 = LittleEndian.load3(0, bytes) & 0x1fffff;
        long s1 = LittleEndian.load4(2, bytes) >> 5 & 0x1fffffL;
        long s2 = LittleEndian.load3(5, bytes) >> 2 & 0x1fffff;
        long s3 = LittleEndian.load4(7, bytes) >> 7 & 0x1fffffL;
        long s4 = LittleEndian.load4(10, bytes) >> 4 & 0x1fffffL;
        long s5 = LittleEndian.load3(13, bytes) >> 1 & 0x1fffff;
        long s6 = LittleEndian.load4(15, bytes) >> 6 & 0x1fffffL;
        long s7 = LittleEndian.load3(18, bytes) >> 3 & 0x1fffff;
        long s8 = LittleEndian.load3(21, bytes) & 0x1fffff;
        long s9 = LittleEndian.load4(23, bytes) >> 5 & 0x1fffffL;
        long s10 = LittleEndian.load3(26, bytes) >> 2 & 0x1fffff;
        long s11 = LittleEndian.load4(28, bytes) >> 7 & 0x1fffffL;
        long s12 = LittleEndian.load4(31, bytes) >> 4 & 0x1fffffL;
        long s13 = LittleEndian.load3(34, bytes) >> 1 & 0x1fffff;
        long s14 = LittleEndian.load4(36, bytes) >> 6 & 0x1fffffL;
        long s15 = LittleEndian.load3(39, bytes) >> 3 & 0x1fffff;
        int s16 = LittleEndian.load3(42, bytes) & 0x1fffff;
        long s17 = LittleEndian.load4(44, bytes) >> 5 & 0x1fffffL;
        int s18i = LittleEndian.load3(47, bytes) >> 2 & 0x1fffff;
        long s19 = LittleEndian.load4(49, bytes) >> 7 & 0x1fffffL;
        long s20 = LittleEndian.load4(52, bytes) >> 4 & 0x1fffffL;
        int s21i = LittleEndian.load3(55, bytes) >> 1 & 0x1fffff;
        // Limbs 18 and 21 come from load3 as int and are widened here, and limb 16 is widened
        // where it meets a long, so the later products with six-digit factors are computed in
        // 64-bit arithmetic.
        long s18 = s18i;
        long s21 = s21i;
        long s22 = LittleEndian.load4(57, bytes) >> 6 & 0x1fffffL;
        // The top limb is not masked to 21 bits, so it keeps every bit load4 yields above the
        // shift of 3.
        long s23 = LittleEndian.load4(60, bytes) >> 3;
        // First fold: each limb from 23 down to 18 is multiplied by six fixed factors, some added
        // and some subtracted, into the six limbs 7 to 12 positions below it. After this fold,
        // limbs 18 to 23 are no longer read.
        long s16a = s16 - s23 * 683901L;
        long s15a = s23 * 136657L + s15 - s22 * 683901L;
        long s14a = s22 * 136657L + (s14 - s23 * 997805L) - s21 * 683901L;
        long s13a = s21 * 136657L + (s23 * 654183L + s13 - s22 * 997805L) - s20 * 683901L;
        long s12a = s20 * 136657L + (s22 * 654183L + (s23 * 470296L + s12) - s21 * 997805L) - s19 * 683901L;
        long s6a = s18 * 666643L + s6;
        long s8a = s18 * 654183L + (s19 * 470296L + (s20 * 666643L + s8));
        long s10a = s18 * 136657L + (s20 * 654183L + (s21 * 470296L + (s22 * 666643L + s10)) - s19 * 997805L);
        // These carries round to nearest by adding 2^20 (1048576) before the 21-bit shift. A limb
        // of 1,100,000 gives carry 1 and keeps 1,100,000 - 2,097,152 = -997,152, so remainders lie
        // in [-2^20, 2^20).
        long carry6a = s6a + 1048576L >> 21;
        long s7a = s18 * 470296L + (s19 * 666643L + s7) + carry6a;
        long s6b = s6a - (carry6a << 21);
        long carry8a = s8a + 1048576L >> 21;
        long s9a = s19 * 654183L + (s20 * 470296L + (s21 * 666643L + s9)) - s18 * 997805L + carry8a;
        long carry10a = s10a + 1048576L >> 21;
        long s11a = s19 * 136657L + (s21 * 654183L + (s22 * 470296L + (s23 * 666643L + s11)) - s20 * 997805L)
                - s18 * 683901L + carry10a;
        long s10b = s10a - (carry10a << 21);
        long carry12a = s12a + 1048576L >> 21;
        long s13b = s13a + carry12a;
        long carry14a = s14a + 1048576L >> 21;
        long s15b = s15a + carry14a;
        long carry16a = s16a + 1048576L >> 21;
        long s17a = s17 + carry16a;
        long carry7a = s7a + 1048576L >> 21;
        long s8b = s8a - (carry8a << 21) + carry7a;
        long s7b = s7a - (carry7a << 21);
        long carry9a = s9a + 1048576L >> 21;
        long carry11a = s11a + 1048576L >> 21;
        long s12b = s12a - (carry12a << 21) + carry11a;
        long s11b = s11a - (carry11a << 21);
        long carry13a = s13b + 1048576L >> 21;
        long s14b = s14a - (carry14a << 21) + carry13a;
        long s13c = s13b - (carry13a << 21);
        long carry15a = s15b + 1048576L >> 21;
        long s16b = s16a - (carry16a << 21) + carry15a;
        long s15c = s15b - (carry15a << 21);
        // Second fold: the carried limbs 17 down to 12 are spread with the same six factors into
        // limbs 0 to 10. After this fold, limbs 12 and up are no longer read.
        long s10c = s10b + carry9a - s17a * 683901L;
        long s9b = s17a * 136657L + (s9a - (carry9a << 21)) - s16b * 683901L;
        long s8c = s16b * 136657L + (s8b - s17a * 997805L) - s15c * 683901L;
        long s7c = s15c * 136657L + (s17a * 654183L + s7b - s16b * 997805L) - s14b * 683901L;
        long s6c = s14b * 136657L + (s16b * 654183L + (s17a * 470296L + s6b) - s15c * 997805L) - s13c * 683901L;
        long s0a = s12b * 666643L + s0;
        long s2a = s12b * 654183L + (s13c * 470296L + (s14b * 666643L + s2));
        long s4a = s12b * 136657L + (s14b * 654183L + (s15c * 470296L + (s16b * 666643L + s4)) - s13c * 997805L);
        long carry0b = s0a + 1048576L >> 21;
        long s1a = s12b * 470296L + (s13c * 666643L + s1) + carry0b;
        long s0b = s0a - (carry0b << 21);
        long carry2b = s2a + 1048576L >> 21;
        long s3a = s13c * 654183L + (s14b * 470296L + (s15c * 666643L + s3)) - s12b * 997805L + carry2b;
        long s2b = s2a - (carry2b << 21);
        long carry4b = s4a + 1048576L >> 21;
        long s5a = s13c * 136657L + (s15c * 654183L + (s16b * 470296L + (s17a * 666643L + s5)) - s14b * 997805L)
                - s12b * 683901L + carry4b;
        long s4b = s4a - (carry4b << 21);
        long carry6b = s6c + 1048576L >> 21;
        long s7d = s7c + carry6b;
        long s6d = s6c - (carry6b << 21);
        long carry8b = s8c + 1048576L >> 21;
        long s9c = s9b + carry8b;
        long s8d = s8c - (carry8b << 21);
        long carry10b = s10c + 1048576L >> 21;
        long s11c = s11b + carry10b;
        long s10d = s10c - (carry10b << 21);
        long carry1b = s1a + 1048576L >> 21;
        long s2c = s2b + carry1b;
        long s1b = s1a - (carry1b << 21);
        long carry3b = s3a + 1048576L >> 21;
        long s4c = s4b + carry3b;
        long s3b = s3a - (carry3b << 21);
        long carry5b = s5a + 1048576L >> 21;
        long s6e = s6d + carry5b;
        long carry7b = s7d + 1048576L >> 21;
        long s8e = s8d + carry7b;
        long s7e = s7d - (carry7b << 21);
        long carry9b = s9c + 1048576L >> 21;
        long s10e = s10d + carry9b;
        long s9d = s9c - (carry9b << 21);
        long carry11b = s11c + 1048576L >> 21;
        long s11d = s11c - (carry11b << 21);
        // The rounded carry out of limb 11 is folded back into limbs 0 to 5 with the same factors,
        // instead of being kept as a thirteenth limb.
        long s0c = carry11b * 666643L + s0b;
        long s5b = s5a - (carry5b << 21) - carry11b * 683901L;
        // From here on, carries use a plain arithmetic shift, which floors, so each remainder
        // lands in [0, 2^21). For example, a limb of -5 gives carry -1 and remainder -5 +
        // 2,097,152 = 2,097,147.
        long carry0c = s0c >> 21;
        long s1c = carry11b * 470296L + s1b + carry0c;
        long s0d = s0c - (carry0c << 21);
        long carry1c = s1c >> 21;
        long s2d = carry11b * 654183L + s2c + carry1c;
        long s1d = s1c - (carry1c << 21);
        long carry2c = s2d >> 21;
        long s3c = s3b - carry11b * 997805L + carry2c;
        long s2e = s2d - (carry2c << 21);
        long carry3c = s3c >> 21;
        long s4d = carry11b * 136657L + s4c + carry3c;
        long s3d = s3c - (carry3c << 21);
        long carry4c = s4d >> 21;
        long s5c = s5b + carry4c;
        long s4e = s4d - (carry4c << 21);
        long carry5c = s5c >> 21;
        long s6f = s6e + carry5c;
        long s5d = s5c - (carry5c << 21);
        long carry6c = s6f >> 21;
        long s7f = s7e + carry6c;
        long s6g = s6f - (carry6c << 21);
        long carry7c = s7f >> 21;
        long s8f = s8e + carry7c;
        long s7g = s7f - (carry7c << 21);
        long carry8c = s8f >> 21;
        long s9e = s9d + carry8c;
        long s8g = s8f - (carry8c << 21);
        long carry9c = s9e >> 21;
        long s10f = s10e + carry9c;
        long s9f = s9e - (carry9c << 21);
        long carry10c = s10f >> 21;
        long s11e = s11d + carry10c;
        long s10g = s10f - (carry10c << 21);
        long carry11c = s11e >> 21;
        long s11f = s11e - (carry11c << 21);
        // The floor pass is repeated with the new carry out of limb 11, because the first pass can
        // push limb 11 past 21 bits again.
        long s0e = 666643L * carry11c + s0d;
        long s5e = s5d - carry11c * 683901L;
        long carry0d = s0e >> 21;
        long s1e = 470296L * carry11c + s1d + carry0d;
        long s0f = s0e - (carry0d << 21);
        long carry1d = s1e >> 21;
        long s2f = 654183L * carry11c + s2e + carry1d;
        long s1f = s1e - (carry1d << 21);
        long carry2d = s2f >> 21;
        long s3e = s3d - 997805L * carry11c + carry2d;
        long s2g = s2f - (carry2d << 21);
        long carry3d = s3e >> 21;
        long s4f = 136657L * carry11c + s4e + carry3d;
        long s3f = s3e - (carry3d << 21);
        long carry4d = s4f >> 21;
        long s5f = s5e + carry4d;
        long s4g = s4f - (carry4d << 21);
        long carry5d = s5f >> 21;
        long s6h = s6g + carry5d;
        long s5g = s5f - (carry5d << 21);
        long carry6d = s6h >> 21;
        long s7h = s7g + carry6d;
        long s6i = s6h - (carry6d << 21);
        long carry7d = s7h >> 21;
        long s8h = s8g + carry7d;
        long s7i = s7h - (carry7d << 21);
        long carry8d = s8h >> 21;
        long s9g = s9f + carry8d;
        long s8i = s8h - (carry8d << 21);
        long carry9d = s9g >> 21;
        long s10h = s10g + carry9d;
        long s9h = s9g - (carry9d << 21);
        long carry10d = s10h >> 21;
        long s10i = s10h - (carry10d << 21);
        // The final carry out of limb 10 is added to limb 11 and not carried further, so limb 11
        // is packed as it stands.
        long s11g = s11f + carry10d;
        // Packs 12 limbs of 21 bits (252 bits) into 32 bytes, each byte taking the next 8 bits.
        // Where a limb boundary falls mid-byte, the tail of one limb is ORed with the head of the
        // next. For example, byte 2 joins bits 16 to 20 of limb 0 with bits 0 to 2 of limb 1
        // shifted up by 5.
        return new byte[]{(byte) (int) s0f, (byte) (int) (s0f >> 8), (byte) (int) (s0f >> 16 | s1f << 5),
                (byte) (int) (s1f >> 3), (byte) (int) (s1f >> 11), (byte) (int) (s1f >> 19 | s2g << 2),
                (byte) (int) (s2g >> 6), (byte) (int) (s2g >> 14 | s3f << 7), (byte) (int) (s3f >> 1),
                (byte) (int) (s3f >> 9), (byte) (int) (s3f >> 17 | s4g << 4), (byte) (int) (s4g >> 4),
                (byte) (int) (s4g >> 12), (byte) (int) (s4g >> 20 | s5g << 1), (byte) (int) (s5g >> 7),
                (byte) (int) (s5g >> 15 | s6i << 6), (byte) (int) (s6i >> 2), (byte) (int) (s6i >> 10),
                (byte) (int) (s6i >> 18 | s7i << 3), (byte) (int) (s7i >> 5), (byte) (int) (s7i >> 13),
                (byte) (int) s8i, (byte) (int) (s8i >> 8), (byte) (int) (s8i >> 16 | s9h << 5),
                (byte) (int) (s9h >> 3), (byte) (int) (s9h >> 11), (byte) (int) (s9h >> 19 | s10i << 2),
                (byte) (int) (s10i >> 6), (byte) (int) (s10i >> 14 | s11g << 7), (byte) (int) (s11g >> 1),
                (byte) (int) (s11g >> 9), (byte) (int) (s11g >> 17)};
    }
}
