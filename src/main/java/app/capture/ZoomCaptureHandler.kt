/*
 * Holds four untyped slots whose meaning depends on the constructor used, and serves many
 * unrelated roles. Those roles include mapping Java reflection types to Kotlin types, tracking a
 * camera crop region for zoom, reading oneof-style case numbers through reflected getters, and
 * translating view-type ids between local and global numbering. Others compute geometric
 * boundaries, batch coordinates, run database statements, detect duplicate names and serialize
 * any-getter maps. Each method casts the slots to the types its own role expects, so it only works
 * on an instance built by the matching constructor. Type mapping is recursive: mapType,
 * mapArrayType, computeSimpleType and computeArguments call one another for components, bounds and
 * arguments.
 */
package app.capture

import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.util.SparseArray
import android.util.SparseIntArray

import androidx.concurrent.futures.k_2
import androidx.core.util.b_2
import androidx.recyclerview.widget.f0_2
import androidx.recyclerview.widget.n1_2

import com.google.android.gms.internal.ads.Rx
import com.google.android.gms.internal.ads.ts

import annotations.AnnotationDefaults
import annotations.AnnotationsList
import boundary.BoundaryRule
import builtins.ReflectTypes
import builtins.WellKnownNames
import compat.CharacteristicsCompat
import context.LazyJavaContext
import counters.Tally
import database.InsertionAdapter
import database.LocalDatabase
import database.SharedStatement
import descriptors.ClassInfo
import descriptors.ClassLookupFunction
import descriptors.ClassQuery
import descriptors.ModuleInfo
import descriptorutils.DescriptorUtilities
import errors.ErrorKind
import errors.ErrorTypes
import executors.DirectExecutors
import futures.FutureChains
import geometry.MultiPointShape
import geometry.MultiPolyline
import geometry.PointShape
import geometry.Polyline
import geometry.Position
import geometry.PositionList
import geometry.Positions
import geometry.Shape
import geometry.ShapeCollection
import geometry.ShapeFactory
import holders.Holder
import introspect.AccessorMember
import jvm.JvmPrimitive
import locate.PositionLocator
import locators.IndexedLocator
import mapping.ErasedProjectionComputation
import mapping.Flexibility
import mapping.JavaTypeConstants
import mapping.MappingAttributes
import mapping.RawType
import messages.CaseAccessor
import messages.FieldInfo
import messages.GeneratedRecord
import messages.MessageBuilder
import messages.MessageDescriptor
import messages.NumberedEnum
import names.ClassKey
import names.QualifiedName
import names.SimpleName
import nullability.NullabilityNames
import options.RequestOptionsBuilder
import outputs.OutputConfig
import platform.JavaToKotlinMapper
import platform.PlatformClassMap
import processing.FrameProcessor
import processing.ProcessingEdge
import processing.ReleasableProcessor
import processing.SurfaceTransform
import projection.ProjectionComputer
import resolution.LazyAnnotations
import resolution.ResolverComponents
import resolution.TypeParameterLookup
import resolveutils.ResolveUtilities
import runtime.RuntimeArrayType
import runtime.RuntimeClass
import runtime.RuntimeClassifierType
import runtime.RuntimePrimitiveType
import runtime.RuntimeTypeParameter
import runtime.RuntimeWildcardType
import scopes.Scope
import source.SourceArrayType
import source.SourceClass
import source.SourceClassifierType
import source.SourcePrimitiveType
import source.SourceType
import source.SourceWildcardType
import storage.CachedFunction
import storage.CachedFunctionImpl
import storage.LockingStorage
import storage.Storage
import threads.MainThread
import tracking.LookupSource
import typeutils.TypeUtilities
import types.BoundEraser
import types.DeferredType
import types.MappedType
import types.PlainType
import types.ProjectionKind
import types.ResolvedType
import types.TypeArgument
import types.TypeArguments
import types.TypeFactory
import types.TypeHead
import types.TypeHelpers
import types.UsageKind
import work.ProgressDao
import work.ProgressRecord

import java.lang.reflect.Method
import java.util.TreeMap

/**
 * Every member reads or writes the four slots through casts, so the slot layout chosen by the
 * constructor is the contract each method relies on; calling a method meant for another layout
 * fails with a ClassCastException or a null cast.
 */
class ZoomCaptureHandler : CameraZoomCallback, n1_2, ProgressDao, CaseAccessor {
    // Shared slots; what each one holds depends on the constructor that was used.
    @JvmField
    var first: Any? = null

    /**
     * Second slot: the module, the camera, the crop rect, the shape factory, the reflected message
     * case getter, the global-to-local map, the type parameter lookup, a coordinate list, a name
     * or a locator, depending on the role.
     */
    @JvmField
    var second: Any? = null

    /**
     * Third slot: a memoized lookup, a pending crop rect or position, the boundary rule, the
     * builder case getter, a shared statement, a serializer or a second name or locator, depending
     * on the role.
     */
    @JvmField
    var third: Any? = null

    /**
     * Fourth slot: the class-lookup memoized function, the pending zoom object, an endpoint count
     * map, a statement, a batch list, a name set or a flag array, depending on the role.
     */
    @JvmField
    var fourth: Any? = null

    /**
     * Sets up the type-resolution role; both memoized functions wrap this instance, so they are
     * created only after first and second are assigned, and getNotFoundClass later invokes the one
     * stored in fourth.
     */
    constructor(storageManager: Storage, module: ModuleInfo) {
        first = storageManager
        second = module
        third = (storageManager as LockingStorage).createMemoizedFunction(ClassLookupFunction(this, 1))
        fourth = (first as LockingStorage).createMemoizedFunction(ClassLookupFunction(this, 0))
    }

    /**
     * Fills all four slots directly and is used by roles whose slot contents are built elsewhere.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?) {
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Only first is set; copy uses this, and getTypeAt and getDimensionAt expect first to hold an
     * array of shapes.
     */
    constructor(first: Any?) {
        this.first = first
    }

    /**
     * connectOutput reads the camera from second, and releaseResources releases the processor in
     * first.
     */
    constructor(camera: androidx.camera.core.impl.H_2, processor: FrameProcessor) {
        second = camera
        first = processor
    }

    /**
     * Uses BoundaryRule.defaultRule, so computeBoundary applies that rule unless another one is
     * passed.
     */
    constructor(shape: Shape) : this(shape, BoundaryRule.defaultRule)

    /**
     * computeBoundary reads the shape from first, the factory from second for every empty or
     * multi-point result, and the rule from third.
     */
    constructor(shape: Shape, rule: BoundaryRule) {
        first = shape
        second = shape.factory
        third = rule
    }

    /**
     * Only fourth is set; the other slots are cleared explicitly.
     */
    constructor(holder: Holder) {
        fourth = holder
        first = null
        second = null
        third = null
    }

    /**
     * Accessor names are built from camelCaseName; for example "Kind" looks up getKindCase on both
     * classes and clearKind on the builder class.
     */
    constructor(descriptor: MessageDescriptor, camelCaseName: String, messageClass: Class<*>, builderClass: Class<*>) {
        first = descriptor
        second = GeneratedRecord.findMethod(messageClass, "get${camelCaseName}Case")
        third = GeneratedRecord.findMethod(builderClass, "get${camelCaseName}Case")
        fourth = GeneratedRecord.findMethod(builderClass, "clear$camelCaseName")
    }

    /**
     * All slots stay null, which isDuplicate treats as an empty state.
     */
    constructor()

    /**
     * The processor is released first; the follow-up task is then posted to the main thread rather
     * than run inline.
     */
    fun releaseResources() {
        (first as ReleasableProcessor).release()
        MainThread.runOnMain(CaptureTask(this, 18))
    }

    /**
     * Primitive component arrays map straight to the built-in primitive array type, while object
     * arrays map their component first and then wrap it. Outside annotation parameters, the result
     * is flexible: non-null invariant as the lower bound, nullable as the upper bound, with the
     * upper bound of object arrays using out variance.
     */
    fun mapArrayType(arrayType: SourceArrayType, attr: MappingAttributes, isVararg: Boolean): ResolvedType {
        val componentType = (arrayType as RuntimeArrayType).componentType
        val primitiveComponent = componentType as? SourcePrimitiveType
        // The Void.TYPE check keeps void from being looked up as a primitive; it then falls into
        // the object-array path.
        val primitiveKind = if (primitiveComponent != null) {
            val type = (primitiveComponent as RuntimePrimitiveType).reflectType
            if (type != Void.TYPE) JvmPrimitive.byName(type.name).primitiveKind() else null
        } else {
            null
        }
        val context = first as LazyJavaContext
        val annotations = LazyAnnotations(context, arrayType, true)
        val forAnnotation = attr.isForAnnotationParameter
        // For example, an int component gives the built-in primitive array type for int, annotated
        // with the array's own annotations; in annotation parameters it stays non-flexible.
        if (primitiveKind != null) {
            val arrayKotlinType = (first as LazyJavaContext).module().builtIns().primitiveArrayType(primitiveKind)
            val simpleType = TypeUtilities.replaceAnnotations(
                arrayKotlinType,
                AnnotationsList(arrayKotlinType.getAnnotations(), annotations)
            ) as PlainType
            return if (!forAnnotation) TypeFactory.flexibleType(simpleType, simpleType.withNullability(true)) else simpleType
        }
        // The component is mapped with COMMON usage, and the annotation-parameter flag is carried
        // through so nested mapping follows the same rules.
        val componentKotlinType = mapType(componentType, Rx.m(UsageKind.COMMON, forAnnotation, false, null, 6))
        if (forAnnotation) {
            // In annotation parameters, a vararg array gets an out-projected component and any
            // other array gets an invariant one.
            val projectionKind = if (isVararg) ProjectionKind.OUT_VARIANCE else ProjectionKind.INVARIANT
            return (first as LazyJavaContext).module().builtIns().arrayType(projectionKind, componentKotlinType, annotations)
        }
        return TypeFactory.flexibleType(
            (first as LazyJavaContext).module().builtIns().arrayType(ProjectionKind.INVARIANT, componentKotlinType, annotations),
            (first as LazyJavaContext).module().builtIns().arrayType(ProjectionKind.OUT_VARIANCE, componentKotlinType, annotations)
                .withNullability(true)
        )
    }

    /**
     * Dispatches on the kind of Java type and returns one mapped type for each, recursing through
     * mapArrayType, computeSimpleType and wildcard bounds. A null type yields the default bound;
     * any other unknown kind throws.
     */
    fun mapType(javaType: SourceType?, attr: MappingAttributes): MappedType {
        val result: MappedType
        if (javaType is SourcePrimitiveType) {
            val type = (javaType as RuntimePrimitiveType).reflectType
            var primitiveKind = null as Any?
            if (type != Void.TYPE) {
                // void has no primitive kind, so it falls through to the unit type below.
                primitiveKind = JvmPrimitive.byName(type.name).primitiveKind()
            }
            result = if (primitiveKind != null) {
                (first as LazyJavaContext).module().builtIns().primitiveType(JvmPrimitive.byName(type.name).primitiveKind())
            } else {
                (first as LazyJavaContext).module().builtIns().unitType()
            }
        } else if (javaType is SourceClassifierType) {
            // Flexible types are allowed everywhere except annotation parameters and supertypes,
            // where a single non-null simple type is needed.
            var allowFlexible = false
            if (!attr.isForAnnotationParameter) {
                if (attr.howThisTypeIsUsed != UsageKind.SUPERTYPE) {
                    allowFlexible = true
                }
            }
            val classifierType = javaType as RuntimeClassifierType
            val isRaw = classifierType.isRaw()
            val reflectType = classifierType.reflectType
            // When the type is neither raw nor flexible, a single simple type is computed; a null
            // result means the classifier could not be resolved and becomes an error type named
            // after the reflected type.
            if (!isRaw && !allowFlexible) {
                result = computeSimpleType(classifierType, attr, null)
                    ?: ErrorTypes.createErrorType(ErrorKind.UNRESOLVED_JAVA_CLASS, reflectType.toString())
            } else {
                // The lower bound is computed first because the upper bound reuses it:
                // computeSimpleType takes its attributes and, when the heads match, just makes it
                // nullable.
                val lower = computeSimpleType(classifierType, attr.withFlexibility(Flexibility.FLEXIBLE_LOWER_BOUND), null)
                result = if (lower == null) {
                    ErrorTypes.createErrorType(ErrorKind.UNRESOLVED_JAVA_CLASS, reflectType.toString())
                } else {
                    val upper = computeSimpleType(classifierType, attr.withFlexibility(Flexibility.FLEXIBLE_UPPER_BOUND), lower)
                    if (upper == null) {
                        ErrorTypes.createErrorType(ErrorKind.UNRESOLVED_JAVA_CLASS, reflectType.toString())
                    } else if (isRaw) {
                        RawType(lower, upper)
                    } else {
                        TypeFactory.flexibleType(lower, upper)
                    }
                }
            }
        } else if (javaType is SourceArrayType) {
            result = mapArrayType(javaType, attr, false)
        } else if (javaType is SourceWildcardType) {
            // A wildcard reaching here maps to its bound, so '? extends Number' maps like Number;
            // an unbounded wildcard maps to the default bound.
            val bound = (javaType as RuntimeWildcardType).bound()
            result = if (bound != null) {
                mapType(bound, attr)
            } else {
                (first as LazyJavaContext).module().builtIns().defaultBound()
            }
        } else {
            if (javaType != null) {
                throw UnsupportedOperationException("Unsupported type: $javaType")
            }
            result = (first as LazyJavaContext).module().builtIns().defaultBound()
        }
        return result
    }

    /**
     * Completes zoom only when the finished request carries exactly the pending crop rect in
     * third, so results from requests issued before the crop changed are ignored. On a match, it
     * calls a(null) on the object in fourth and clears both slots, so later results with the same
     * crop do nothing.
     */
    override fun onCaptureCompleted(result: TotalCaptureResult) {
        if (fourth as k_2<Void>? != null) {
            val request = result.request
            val rect = request?.get(CaptureRequest.SCALER_CROP_REGION)
            val pending = third as Rect?
            if (pending != null && pending.equals(rect)) {
                (fourth as k_2<Void>).a(null)
                fourth = null
                third = null
            }
        }
    }

    override fun isCaseEnabled(builder: MessageBuilder): Boolean {
        // Uses the builder getter in third; a case number of 0 counts as no case set.
        return (GeneratedRecord.invokeMethod(builder, third as Method) as NumberedEnum).number() != 0
    }

    /**
     * A positive case number is treated as a field number on the descriptor in first; zero or a
     * negative number yields null.
     */
    override fun resolveCase(builder: MessageBuilder): FieldInfo? {
        val number = (GeneratedRecord.invokeMethod(builder, third as Method) as NumberedEnum).number()
        if (number > 0) {
            return (first as MessageDescriptor).fieldByNumber(number)
        }
        return null
    }

    override fun isCaseEnabledFor(message: GeneratedRecord): Boolean {
        // Same check as isCaseEnabled but uses the message-class getter in second.
        return (GeneratedRecord.invokeMethod(message, second as Method) as NumberedEnum).number() != 0
    }

    override fun dispose() {
        val storage = fourth as ts
        val wrapper = third as f0_2
        // Walks the sparse array from the end so that removing an entry never shifts an index
        // still to be visited; every entry holding this exact wrapper instance (compared by
        // identity) is removed.
        for (i in (storage.c as SparseArray<*>).size() - 1 downTo 0) {
            if ((storage.c as SparseArray<*>).valueAt(i) as f0_2 === wrapper) {
                (storage.c as SparseArray<*>).removeAt(i)
            }
        }
    }

    override fun resolveCaseFromTarget(message: GeneratedRecord): FieldInfo? {
        // Message counterpart of resolveCase, using the getter in second.
        val number = (GeneratedRecord.invokeMethod(message, second as Method) as NumberedEnum).number()
        if (number > 0) {
            return (first as MessageDescriptor).fieldByNumber(number)
        }
        return null
    }

    /**
     * Adds the crop rect as a required option only when one is pending in second; with none, the
     * builder is left unchanged.
     */
    override fun attachCaptureSession(builder: RequestOptionsBuilder) {
        val cropRegion = second as Rect?
        if (cropRegion != null) {
            builder.setOption(
                CaptureRequest.SCALER_CROP_REGION,
                cropRegion,
                androidx.camera.core.impl.U_2.REQUIRED
            )
        }
    }

    /**
     * Reverse of h: looks up the local type recorded for a global type, and throws if h never
     * assigned this global type through this instance.
     */
    override fun g(globalType: Int): Int {
        val indexOfKey = (second as SparseIntArray).indexOfKey(globalType)
        if (indexOfKey < 0) {
            throw IllegalStateException(
                "requested global type $globalType does not belong to the adapter:" + (third as f0_2).c
            )
        }
        return (second as SparseIntArray).valueAt(indexOfKey)
    }

    override fun getMaxZoom(): Float {
        // The reported maximum is clamped so it never goes below the minimum of 1.0: a missing
        // value or a value such as 0.5 gives 1.0, while 4.0 is returned as is.
        val maxZoom = (first as CharacteristicsCompat).get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM) as Float?
        if (maxZoom == null) {
            return 1.0f
        }
        if (maxZoom < 1.0f) {
            return 1.0f
        }
        return maxZoom
    }

    override fun getMinZoom(): Float {
        return 1.0f
    }

    /**
     * Maps a local view type to a global one, allocating lazily. For example, with storage.b at 5
     * and local type 2 unmapped, it returns 5, sets storage.b to 6, stores the wrapper under 5,
     * and records 2→5 in first and 5→2 in second, so g(5) later returns 2 and repeat calls to h(2)
     * return 5 without allocating.
     */
    override fun h(localType: Int): Int {
        val indexOfKey = (first as SparseIntArray).indexOfKey(localType)
        if (indexOfKey > -1) {
            return (first as SparseIntArray).valueAt(indexOfKey)
        }
        val storage = fourth as ts
        val wrapper = third as f0_2
        val globalType = storage.b
        storage.b = globalType + 1
        (storage.c as SparseArray<Any?>).put(globalType, wrapper)
        (first as SparseIntArray).put(localType, globalType)
        (second as SparseIntArray).put(globalType, localType)
        return globalType
    }

    /**
     * Clears both the crop rect and the pending one, so attachCaptureSession adds nothing and
     * onCaptureCompleted cannot match afterwards. A pending object in fourth is handed an
     * exception through b(...) and then dropped.
     */
    override fun resetZoom() {
        third = null
        second = null
        val completer = fourth as k_2<Void>?
        if (completer != null) {
            completer.b(androidx.camera.core.m_2("Camera is not active."))
            fourth = null
        }
    }

    /**
     * Counts how often each position occurs as a line end, in the map that computeBoundary places
     * in fourth; a new position starts at a fresh Tally before its count is incremented.
     */
    fun addEndpoint(point: Position) {
        var tally = (fourth as MutableMap<Position, Tally>)[point]
        if (tally == null) {
            tally = Tally()
            (fourth as MutableMap<Position, Tally>)[point] = tally
        }
        tally.count++
    }

    /**
     * Null points are ignored. A position held in third is written before the new point, so it
     * keeps its place in order, and the list in second is created on first use.
     */
    fun addCoordinate(point: Position?) {
        if (point == null) {
            return
        }
        if (second as PositionList? == null) {
            second = PositionList()
        }
        val pending = third as Position?
        if (pending != null) {
            (second as PositionList).add(pending, false)
        }
        third = null
        (second as PositionList).add(point, false)
    }

    /**
     * Only first is carried over; the other slots of the copy start empty.
     */
    fun copy(): ZoomCaptureHandler {
        return ZoomCaptureHandler(first)
    }

    /**
     * Builds the type arguments for a classifier's type head. Raw types, and types written without
     * arguments whose head has parameters, get erased projections. An argument count that differs
     * from the head's parameter count gives one error argument per parameter. Otherwise, each
     * argument is mapped in order against its parameter.
     */
    fun computeArguments(javaType: SourceClassifierType, attr: MappingAttributes, typeHead: TypeHead): List<TypeArgument> {
        val classifierType = javaType as RuntimeClassifierType
        val eraseArguments = if (!classifierType.isRaw()) {
            if (classifierType.typeArguments().isEmpty()) {
                val parameters = typeHead.getParameters()
                !parameters.isEmpty()
            } else {
                false
            }
        } else {
            true
        }
        val parameters = typeHead.getParameters()
        if (eraseArguments) {
            // Parameters with recursive bounds become star projections. The others get an erased
            // type that is computed lazily through the storage manager, then a projection built
            // with the bound eraser held in fourth.
            return parameters.map { parameter ->
                if (TypeUtilities.hasRecursiveBounds(parameter, null, attr.visitedTypeParameters)) {
                    TypeArguments.starProjection(parameter, attr)
                } else {
                    val storageManager = (first as LazyJavaContext).storageManager()
                    val erasedType = DeferredType(
                        storageManager,
                        ErasedProjectionComputation(this, parameter, attr, typeHead, classifierType)
                    )
                    val erasedAttr = MappingAttributes.copyOf(attr, null, classifierType.isRaw(), null, null, 59)
                    ProjectionComputer.computeProjection(parameter, erasedAttr, fourth as BoundEraser, erasedType)
                }
            }
        }
        // For example, a head with two parameters given one argument yields two error arguments,
        // each named after its parameter.
        if (parameters.size != classifierType.typeArguments().size) {
            return parameters.map { parameter ->
                TypeArgument(
                    ErrorTypes.createErrorType(
                        ErrorKind.MISSED_TYPE_ARGUMENT_FOR_TYPE_PARAMETER,
                        parameter.getName().asString()
                    )
                )
            }.toList()
        }
        return classifierType.typeArguments().withIndex().map { (index, argument) ->
            val parameter = parameters[index]
            val argumentAttr = Rx.m(UsageKind.COMMON, false, false, null, 7)
            if (argument is SourceWildcardType) {
                val wildcard = argument as RuntimeWildcardType
                val bound = wildcard.bound()
                val upperBounds = wildcard.reflectType.upperBounds
                // Java reports Object as the upper bound of a '? super' wildcard, so that case
                // becomes in variance; any other upper bound, as in '? extends Number', becomes
                // out variance.
                val variance = if (upperBounds.firstOrNull() != Any::class.java) {
                    ProjectionKind.OUT_VARIANCE
                } else {
                    ProjectionKind.IN_VARIANCE
                }
                // The bound is kept only if the parameter is invariant or already has the same
                // variance; for example, '? super T' on an out parameter becomes a star
                // projection.
                if (bound != null && (parameter.getVariance() == ProjectionKind.INVARIANT || variance == parameter.getVariance())) {
                    val context = first as LazyJavaContext
                    require((argument as RuntimeWildcardType).bound() != null) {
                        "Nullability annotations on unbounded wildcards aren't supported"
                    }
                    // The first annotation on the wildcard that is a known nullability annotation.
                    val nullabilityAnnotation = LazyAnnotations(context, argument, false).firstOrNull { annotation ->
                        NullabilityNames.fqNames.any { annotation.fqName() == it }
                    }
                    // The bound is mapped afresh; a nullability annotation found on the wildcard
                    // itself is appended to the bound type's annotations so it is not lost.
                    var boundType = mapType(bound, Rx.m(UsageKind.COMMON, false, false, null, 7))
                    if (nullabilityAnnotation != null) {
                        val annotations = boundType.getAnnotations() + nullabilityAnnotation
                        boundType = TypeUtilities.replaceAnnotations(
                            boundType,
                            if (annotations.isEmpty()) AnnotationDefaults.empty else AnnotationsList(annotations, 0)
                        )
                    }
                    TypeUtilities.createProjection(boundType, variance, parameter)
                } else {
                    TypeArguments.starProjection(parameter, argumentAttr)
                }
            } else {
                // Non-wildcard arguments map to invariant projections with COMMON usage.
                TypeArgument(mapType(argument, argumentAttr), ProjectionKind.INVARIANT)
            }
        }.toList()
    }

    /**
     * Resolves the classifier to a type head and builds a simple type from it, or returns null
     * when a type parameter cannot be resolved. When lowerResult is given, this is the upper-bound
     * pass: it reuses the lower bound's attributes and may reuse the lower type itself. A missing
     * classifier throws instead of returning null.
     */
    fun computeSimpleType(javaType: SourceClassifierType, attr: MappingAttributes, lowerResult: PlainType?): PlainType? {
        val attributes = lowerResult?.attributes()
            ?: TypeHelpers.attributesOf(LazyAnnotations(first as LazyJavaContext, javaType, false))
        val classifierType = javaType as RuntimeClassifierType
        val classifier = classifierType.classifier
            ?: throw UnsupportedOperationException("Type not found: " + classifierType.reflectType)
        val howThisTypeIsUsed = attr.howThisTypeIsUsed
        val flexibility = attr.flexibility
        val forAnnotation = attr.isForAnnotationParameter
        val typeHead: TypeHead?
        if (classifier is SourceClass) {
            val fqName = (classifier as RuntimeClass).fqName()
            var descriptor: ClassInfo?
            if (forAnnotation && fqName == JavaTypeConstants.javaLangClass) {
                val reflectionTypes = ((first as LazyJavaContext).components as ResolverComponents).reflectionTypes
                val property = ReflectTypes.delegatedProperties[0]
                val lookup = reflectionTypes.classLookup
                val className = TypeHelpers.capitalizeAsciiOnly(property.name)
                val typeParameterCount = lookup.typeParameterCount
                val name = SimpleName.identifier(className)
                val classifierDescriptor = (reflectionTypes.scope.value as Scope)
                    .contributedClassifier(name, LookupSource.FROM_REFLECTION)
                descriptor = classifierDescriptor as? ClassInfo
                if (descriptor == null) {
                    val classId = ClassKey(WellKnownNames.kotlinReflect, name)
                    descriptor = reflectionTypes.notFoundClasses.getNotFoundClass(classId, listOf(typeParameterCount))
                }
            } else {
                descriptor = JavaToKotlinMapper.mapJavaToKotlin(
                    JavaToKotlinMapper.instance,
                    fqName,
                    (first as LazyJavaContext).module().builtIns()
                )
                if (descriptor != null) {
                    // Read-only collection classes are swapped for their mutable counterparts in
                    // two cases. For lower bounds and supertypes the swap is unconditional.
                    // Otherwise it happens only when the last argument is a '? super' wildcard
                    // (bounded, with Object as its upper bound) and the mutable class's last
                    // parameter is not out.
                    val readOnlyToMutable = PlatformClassMap.readOnlyToMutable
                    if (readOnlyToMutable.containsKey(DescriptorUtilities.fqNameUnsafe(descriptor))) {
                        if (flexibility != Flexibility.FLEXIBLE_LOWER_BOUND && howThisTypeIsUsed != UsageKind.SUPERTYPE) {
                            val lastArgument = classifierType.typeArguments().lastOrNull()
                            val wildcard = lastArgument as? SourceWildcardType
                            if (wildcard != null) {
                                val runtimeWildcard = wildcard as RuntimeWildcardType
                                if (runtimeWildcard.bound() != null) {
                                    val upperBounds = runtimeWildcard.reflectType.upperBounds
                                    if (upperBounds.firstOrNull() == Any::class.java) {
                                        val mutableFqName = readOnlyToMutable[DescriptorUtilities.fqNameUnsafe(descriptor)] as QualifiedName?
                                            ?: throw IllegalArgumentException("Given class $descriptor is not a read-only collection")
                                        val parameters = ResolveUtilities.builtIns(descriptor)
                                            .builtInClass(mutableFqName)
                                            .typeConstructor()
                                            .getParameters()
                                        val parameter = parameters.lastOrNull()
                                        if (parameter != null) {
                                            val variance = parameter.getVariance()
                                            if (variance != null && variance != ProjectionKind.OUT_VARIANCE) {
                                                descriptor = JavaToKotlinMapper.convertToMutable(descriptor)
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            descriptor = JavaToKotlinMapper.convertToMutable(descriptor)
                        }
                    }
                }
            }
            // Classes that the Java-to-Kotlin map does not cover go through the class resolver; if
            // that also fails, this method throws rather than returning null.
            if (descriptor == null) {
                val resolver = ((first as LazyJavaContext).components as ResolverComponents).classResolver.resolver
                descriptor = resolver.resolveClass(classifier)
            }
            typeHead = descriptor?.typeConstructor()
                ?: throw UnsupportedOperationException("Type not found: " + classifierType.reflectType)
        } else {
            if (classifier !is RuntimeTypeParameter) {
                throw IllegalStateException("Unknown classifier kind: $classifier")
            }
            // Type parameters are resolved through the lookup in second; an unresolved one leaves
            // typeHead null, which makes the caller build an error type.
            val typeParameter = (second as TypeParameterLookup).resolveTypeParameter(classifier)
            typeHead = typeParameter?.typeConstructor()
        }
        if (typeHead == null) {
            return null
        }
        // Lower bounds are never nullable; otherwise the type is nullable except in annotation
        // parameters and supertypes.
        val nullable = if (flexibility == Flexibility.FLEXIBLE_LOWER_BOUND) {
            false
        } else {
            !forAnnotation && howThisTypeIsUsed != UsageKind.SUPERTYPE
        }
        // In the upper-bound pass, the same non-raw head needs no fresh arguments, so the lower
        // type is reused and only marked nullable.
        if (lowerResult != null && lowerResult.typeConstructor() == typeHead && !classifierType.isRaw() && nullable) {
            return lowerResult.withNullability(true)
        }
        return TypeFactory.simpleType(attributes, typeHead, computeArguments(javaType, attr, typeHead), nullable)
    }

    /**
     * Links one output edge to the input. Camera data goes into the transformation only when the
     * input has a camera transform. It must run on the main thread and fails if the output already
     * has a consumer. The output is marked as consumed before its surface future is chained, and
     * both the transform and the callback run on a direct executor.
     */
    fun connectOutput(input: ProcessingEdge, entry: Map.Entry<*, *>) {
        val output = entry.value as ProcessingEdge
        val resolution = input.streamSpec.resolution
        val cropRect = (entry.key as OutputConfig).cropRect
        val camera = if (input.hasCameraTransform) second as androidx.camera.core.impl.H_2 else null
        val rotation = (entry.key as OutputConfig).rotation
        val mirroring = (entry.key as OutputConfig).mirroring
        val transformation = androidx.camera.core.h_2(resolution, cropRect, camera, rotation, mirroring)
        val format = (entry.key as OutputConfig).format
        MainThread.checkMainThread()
        output.checkNotClosed()
        b_2.f(!output.hasConsumer, "Consumer can only be linked once.")
        output.hasConsumer = true
        val settableSurface = output.settableSurface
        FutureChains.addCallback(
            FutureChains.transformAsync(
                settableSurface.surfaceFuture(),
                SurfaceTransform(output, settableSurface, format, transformation, null),
                DirectExecutors.direct()
            ),
            androidx.camera.core.U_2(6, this, output),
            DirectExecutors.direct()
        )
    }

    /**
     * Binds the id as parameter 1, or binds null when the id is null. setTransactionSuccessful is
     * reached only after the statement runs, and the finally block ends the transaction and
     * returns the shared statement even when the update throws.
     */
    fun delete(workSpecId: String?) {
        (first as LocalDatabase).assertNotMainThread()
        val statement = (third as SharedStatement).acquire()
        if (workSpecId == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, workSpecId)
        }
        (first as LocalDatabase).beginTransaction()
        try {
            statement.executeUpdateDelete()
            (first as LocalDatabase).setTransactionSuccessful()
        } finally {
            (first as LocalDatabase).endTransaction()
            (third as SharedStatement).release(statement)
        }
    }

    /**
     * Same pattern as delete but with the statement in fourth and no parameters.
     */
    fun deleteAll() {
        (first as LocalDatabase).assertNotMainThread()
        val statement = (fourth as SharedStatement).acquire()
        (first as LocalDatabase).beginTransaction()
        try {
            statement.executeUpdateDelete()
            (first as LocalDatabase).setTransactionSuccessful()
        } finally {
            (first as LocalDatabase).endTransaction()
            (fourth as SharedStatement).release(statement)
        }
    }

    /**
     * Ends the current coordinate batch: a pending position in third is appended, the list is
     * stored as an array in fourth, and second is cleared so the next addCoordinate starts a new
     * list. With no list started, it does nothing.
     */
    fun flushBatch() {
        val list = second as PositionList? ?: return
        val pending = third as Position?
        if (pending != null) {
            list.add(pending, false)
            third = null
        }
        val positions = (second as PositionList).toPositionArray()
        (fourth as MutableList<Any?>).add(positions)
        second = null
    }

    fun serializeAnyGetter(
        bean: Any?,
        generator: com.fasterxml.jackson.core.k_2,
        provider: com.fasterxml.jackson.databind.P_2
    ) {
        // A null value writes nothing. A non-map value is reported through the provider with the
        // accessor's name and the actual class before the method throws.
        val value = (second as AccessorMember).valueOf(bean) ?: return
        if (value !is Map<*, *>) {
            (first as com.fasterxml.jackson.databind.g_2).getType()
            provider.k(
                "Value returned by 'any-getter' " + (second as AccessorMember).memberName() +
                    "() not java.util.Map but " + value.javaClass.name
            )
            throw NullPointerException()
        }
        // A map serializer in fourth takes precedence; the general serializer in third is used
        // only when that slot is null.
        val mapSerializer = fourth as com.fasterxml.jackson.databind.ser.std.q_2?
        if (mapSerializer != null) {
            mapSerializer.g(value, generator, provider)
            return
        }
        (third as com.fasterxml.jackson.databind.x_2<Any>).serialize(value, generator, provider)
    }

    /**
     * Computes the boundary of the shape in first. For polylines, an empty line gives an empty
     * multi-point, a closed line gives its start point only if the rule accepts a count of 2, and
     * an open line gives both end points. Other non-multi-line shapes use their own boundary.
     */
    fun computeBoundary(): Shape? {
        val shape = first as Shape
        var endPoint: PointShape? = null
        if (shape is Polyline) {
            val line = shape
            val boundary: Shape?
            if (shape.isEmpty()) {
                boundary = MultiPointShape(null, second as ShapeFactory)
            } else {
                val closed = line.isClosed()
                val factory = line.factory
                if (closed) {
                    if ((third as BoundaryRule).isInBoundary(2)) {
                        boundary = if (!line.isEmpty()) factory.createPoint(line.points.positionAt(0)) else endPoint
                    } else {
                        boundary = MultiPointShape(null, second as ShapeFactory)
                    }
                } else {
                    val endPoints = arrayOfNulls<PointShape>(2)
                    endPoints[0] = if (line.isEmpty()) null else factory.createPoint(line.points.positionAt(0))
                    if (!line.isEmpty()) {
                        val last = line.points.size() - 1
                        endPoint = factory.createPoint(line.points.positionAt(last))
                    }
                    endPoints[1] = endPoint
                    boundary = MultiPointShape(endPoints, second as ShapeFactory)
                }
            }
            return boundary
        }
        if (shape is MultiPolyline) {
            val collection: ShapeCollection = shape
            if (!shape.isEmpty()) {
                val boundaryPositions = ArrayList<Position>()
                // A fresh sorted map replaces fourth on every call, so counts never carry over
                // between calls and boundary points come out in key order.
                fourth = TreeMap<Position, Tally>()
                for (i in 0 until collection.parts.size) {
                    val line = collection.parts[i] as Polyline
                    // Lines without points contribute nothing; a one-point line counts its single
                    // position twice.
                    if (line.points.size() != 0) {
                        addEndpoint(line.points.positionAt(0))
                        val last = line.points.size() - 1
                        addEndpoint(line.points.positionAt(last))
                    }
                }
                // Keep the endpoints whose occurrence count the boundary rule accepts.
                for (entry in (fourth as Map<Position, Tally>).entries) {
                    val count = entry.value.count
                    // For example, lines A–B and B–C give counts A=1, B=2 and C=1, so a rule that
                    // accepts 1 keeps A and C.
                    if ((third as BoundaryRule).isInBoundary(count)) {
                        boundaryPositions.add(entry.key)
                    }
                }
                val positions = boundaryPositions.toArray(Positions.empty)
                // A single surviving position is returned as a point and any other number as a
                // multi-point, including an empty one.
                return if (positions.size == 1) {
                    (second as ShapeFactory).createPoint(positions[0])
                } else {
                    (second as ShapeFactory).createMultiPoint(positions)
                }
            }
            return MultiPointShape(null, second as ShapeFactory)
        }
        return shape.boundary()
    }

    /**
     * Goes through the memoized lookup that the first constructor stored in fourth, keyed by the
     * class id and the parameter counts.
     */
    fun getNotFoundClass(classId: ClassKey, typeParametersCount: List<Int>): ClassInfo {
        val lookup = fourth as CachedFunction<ClassQuery, ClassInfo>
        return (lookup as CachedFunctionImpl<ClassQuery, ClassInfo>).invoke(ClassQuery(classId, typeParametersCount))
    }

    fun getDimensionAt(index: Int): Int {
        // A null entry in the shape array reports dimension -1.
        val shape = (first as Array<Shape?>)[index] ?: return -1
        return shape.getDimension()
    }

    fun getTypeAt(index: Int): Shape? {
        return (first as Array<Shape?>)[index]
    }

    /**
     * Inserts inside a transaction; the transaction is marked successful only if the insert
     * returns, and is always ended.
     */
    fun insertItem(progress: ProgressRecord) {
        (first as LocalDatabase).assertNotMainThread()
        (first as LocalDatabase).beginTransaction()
        try {
            (second as InsertionAdapter<ProgressRecord>).insert(progress)
            (first as LocalDatabase).setTransactionSuccessful()
        } finally {
            (first as LocalDatabase).endTransaction()
        }
    }

    /**
     * Keeps the first two names in second and third and builds a set only for a third distinct
     * name. For example, "a", "b", "a" return false, false, true; then "c" creates the set {a, b},
     * adds c and returns false.
     */
    fun isDuplicate(name: String): Boolean {
        val firstName = second as String?
        if (firstName == null) {
            second = name
            return false
        }
        if (name == firstName) {
            return true
        }
        val secondName = third as String?
        if (secondName == null) {
            third = name
            return false
        }
        if (name == secondName) {
            return true
        }
        if (fourth as HashSet<String>? == null) {
            val seen = HashSet<String>(16)
            fourth = seen
            seen.add(second as String)
            (fourth as HashSet<String>).add(third as String)
        }
        // HashSet.add returns false when the name is already present, which is reported as a
        // duplicate.
        return !(fourth as HashSet<String>).add(name)
    }

    /**
     * Returns 2 when the flag for the index is set or when the shape at that index is empty.
     * Otherwise it returns the locator's result for the point. Index 0 uses a locator cached in
     * second and every other index one cached in third, each built on first use.
     */
    fun checkVariance(index: Int, point: Position): Int {
        if ((fourth as BooleanArray)[index]) {
            return 2
        }
        if (!getTypeAt(index)!!.isEmpty() && !(fourth as BooleanArray)[index]) {
            val locator: PositionLocator
            if (index == 0) {
                if (second as PositionLocator? == null) {
                    second = IndexedLocator(getTypeAt(index))
                }
                locator = second as PositionLocator
            } else {
                if (third as PositionLocator? == null) {
                    third = IndexedLocator(getTypeAt(index))
                }
                locator = third as PositionLocator
            }
            return locator.locate(point)
        }
        return 2
    }
}
