/*
 * Rebuilds one of 22 object types from an Android Parcel, chosen by the kind number given at
 * construction. The same kind drives both methods, so the branches of newArray and
 * createFromParcel must stay paired. Kinds 0 through 9 read a sectioned layout. Each takes an end
 * position from h_2.y, then loops over int headers whose low 16 bits select a field. Headers that
 * match no case go to h_2.x. Kinds 10, 11, 13, 18 and 19 read plain values in a fixed order that
 * must mirror the writer, while kinds 12, 14 to 17, 20 and the default pass values or the whole
 * parcel to the target type.
 */
package app.parcel3

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import android.os.WorkSource
import app.config.AuxRecord
import app.config.ConfigRecord
import app.parcel2.TagRecord
import app.profile.ProfileRecord
import app.records.HolderRecord
import app.records.IntentRecord
import app.records.ItemRecord
import app.records.ListRecord
import app.state.ExtendedRecord
import app.tracking.ActivityRecord
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.material.datepicker.b_2
import com.google.android.material.datepicker.c_2
import com.google.android.material.datepicker.d
import com.google.android.material.datepicker.p_2
import com.tencent.bugly.crashreport.biz.UserInfoBean
import com.tencent.bugly.crashreport.common.info.PlugInBean
import com.tencent.bugly.crashreport.common.strategy.StrategyBean
import com.tencent.bugly.crashreport.crash.CrashDetailBean
import kotlin.jvm.internal.h_2
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.location.e_2
import org.maplibre.android.maps.s_2
import org.maplibre.android.util.DefaultStyle
import org.maplibre.android.util.TileServerOptions

/** Parcelable creator shared by several record types; [kind] selects the type that is read. */
class TypedParcelCreator(@JvmField val kind: Int) : Parcelable.Creator<Any?> {
    /**
     * The returned array is filled with nulls of the chosen element type; size 0 gives an empty
     * array, and a negative size makes arrayOfNulls throw.
     */
    override fun newArray(size: Int): Array<out Any?> = when (kind) {
        0 -> arrayOfNulls<TimeRecord>(size)
        1 -> arrayOfNulls<TextRecord>(size)
        2 -> arrayOfNulls<ActivityRecord>(size)
        3 -> arrayOfNulls<LocationAvailability>(size)
        4 -> arrayOfNulls<LocationRequest>(size)
        5 -> arrayOfNulls<LocationResult>(size)
        6 -> arrayOfNulls<IntentRecord>(size)
        7 -> arrayOfNulls<ListRecord>(size)
        8 -> arrayOfNulls<ItemRecord>(size)
        9 -> arrayOfNulls<HolderRecord>(size)
        10 -> arrayOfNulls<ExtendedRecord>(size)
        11 -> arrayOfNulls<c_2>(size)
        12 -> arrayOfNulls<d>(size)
        13 -> arrayOfNulls<p_2>(size)
        14 -> arrayOfNulls<UserInfoBean>(size)
        15 -> arrayOfNulls<PlugInBean>(size)
        16 -> arrayOfNulls<StrategyBean>(size)
        17 -> arrayOfNulls<CrashDetailBean>(size)
        18 -> arrayOfNulls<e_2>(size)
        19 -> arrayOfNulls<s_2>(size)
        // Kind 21, and every kind not listed above including negatives, falls through to the
        // TileServerOptions branch below.
        20 -> arrayOfNulls<DefaultStyle>(size)
        else -> arrayOfNulls<TileServerOptions>(size)
    }

    /**
     * Every branch reads forward from the parcel's current data position, so the caller must leave
     * that position at the start of this record's data.
     */
    override fun createFromParcel(parcel: Parcel): Any? = when (kind) {
        0 -> {
            // The value from h_2.y is used only as the loop bound and as the first argument to
            // h_2.l, so every field of this record must lie before that position.
            val endPos = h_2.y(parcel)
            var timeSeconds = 0L
            var daySpan = 0
            var hourSpan = 0
            var minuteSpan = 0
            var secondSpan = 0
            // Fields may arrive in any order and any may be missing. A missing field keeps the
            // default set above, so a parcel with no fields yields TimeRecord(0, 0, 0, 0, 0).
            while (parcel.dataPosition() < endPos) {
                val head = parcel.readInt()
                // Int.toChar keeps only the low 16 bits, so a header such as 0x00080005 matches
                // field 5 here; the full header is still what the h_2 readers receive.
                when (head.toChar()) {
                    '\u0005' -> timeSeconds = h_2.t(head, parcel)
                    '\u0001' -> daySpan = h_2.s(head, parcel)
                    '\u0002' -> hourSpan = h_2.s(head, parcel)
                    '\u0003' -> minuteSpan = h_2.s(head, parcel)
                    '\u0004' -> secondSpan = h_2.s(head, parcel)
                    else -> h_2.x(head, parcel)
                }
            }

            // h_2.l runs only after the loop has stopped, once dataPosition has reached or passed
            // endPos.
            h_2.l(endPos, parcel)
            // Field 5 supplies the first constructor argument although its case is listed first in
            // the loop, so argument order follows the constructor, not the field numbers.
            TimeRecord(timeSeconds, daySpan, hourSpan, minuteSpan, secondSpan)
        }

        // Uses the same header loop as kind 0, here with fourteen string fields numbered 2 to 15;
        // field 1 has no case and is passed to h_2.x like any unknown number.
        1 -> {
            val endPos = h_2.y(parcel)
            var titleText: String? = null
            var primaryText: String? = null
            var availabilityText: String? = null
            var trapText: String? = null
            var travelDayText: String? = null
            var removalDayText: String? = null
            var agreementNumberText: String? = null
            var billNumberText: String? = null
            var invoiceNumberText: String? = null
            var registerNumberText: String? = null
            var routeNumberText: String? = null
            var vesselNumberText: String? = null
            var emergencyContactText: String? = null
            var emergencyPhoneText: String? = null
            // If a field number appears twice, the later read overwrites the earlier one, so the
            // last occurrence wins.
            while (parcel.dataPosition() < endPos) {
                val head = parcel.readInt()
                when (head.toChar()) {
                    '\u0003' -> primaryText = h_2.g(head, parcel)
                    '\u0004' -> availabilityText = h_2.g(head, parcel)
                    '\u0005' -> trapText = h_2.g(head, parcel)
                    '\u0006' -> travelDayText = h_2.g(head, parcel)
                    '\u0007' -> removalDayText = h_2.g(head, parcel)
                    '\u0002' -> titleText = h_2.g(head, parcel)
                    '\b' -> agreementNumberText = h_2.g(head, parcel)
                    '\t' -> billNumberText = h_2.g(head, parcel)
                    '\n' -> invoiceNumberText = h_2.g(head, parcel)
                    '\u000b' -> registerNumberText = h_2.g(head, parcel)
                    '\u000c' -> routeNumberText = h_2.g(head, parcel)
                    '\r' -> vesselNumberText = h_2.g(head, parcel)
                    '\u000e' -> emergencyContactText = h_2.g(head, parcel)
                    '\u000f' -> emergencyPhoneText = h_2.g(head, parcel)
                    else -> h_2.x(head, parcel)
                }
            }

            h_2.l(endPos, parcel)
                // The record is created empty and filled afterwards in field-number order: a takes
                // field 2, b takes field 3, and so on up to n from field 15. A field absent from
                // the parcel is assigned null.
                TextRecord().also { rec ->
                rec.a = titleText
                rec.b = primaryText
                rec.c = availabilityText
                rec.d = trapText
                rec.e = travelDayText
                rec.f = removalDayText
                rec.g = agreementNumberText
                rec.h = billNumberText
                rec.i = invoiceNumberText
                rec.j = registerNumberText
                rec.k = routeNumberText
                rec.l = vesselNumberText
                rec.m = emergencyContactText
                rec.n = emergencyPhoneText
            }
        }

        // Two of the four fields are read with h_2.t into Long variables and two with h_2.s into
        // Int variables; the defaults of -1 and 1 remain for any field that is missing.
        2 -> {
            val endPos = h_2.y(parcel)
            var activityType = -1L
            var activityConfidence = 1
            var elapsedRealtimeMillis = -1L
            var timestampMillis = 1
            while (parcel.dataPosition() < endPos) {
                val head = parcel.readInt()
                when (head.toChar()) {
                    '\u0003' -> activityType = h_2.t(head, parcel)
                    '\u0004' -> elapsedRealtimeMillis = h_2.t(head, parcel)
                    '\u0001' -> activityConfidence = h_2.s(head, parcel)
                    '\u0002' -> timestampMillis = h_2.s(head, parcel)
                    else -> h_2.x(head, parcel)
                }
            }

            h_2.l(endPos, parcel)
            // Arguments are passed as field 1, field 3, field 2, field 4, which is the
            // constructor's order rather than the wire numbering.
            ActivityRecord(activityConfidence, activityType, timestampMillis, elapsedRealtimeMillis)
        }

        // With no fields present, the result is built from 1000, 1, 1, 0 and a null array, in the
        // constructor's argument order.
        3 -> {
            val endPos = h_2.y(parcel)
            var cellStatus = 1000
            var locationStatus = 1
            var wifiStatus = 0L
            var updateIntervalMillis = 1
            var resultArray: Array<ActivityRecord>? = null
            while (parcel.dataPosition() < endPos) {
                val head = parcel.readInt()
                when (head.toChar()) {
                    '\u0004' -> cellStatus = h_2.s(head, parcel)
                    '\u0001' -> locationStatus = h_2.s(head, parcel)
                    '\u0003' -> wifiStatus = h_2.t(head, parcel)
                    '\u0002' -> updateIntervalMillis = h_2.s(head, parcel)
                    '\u0005' -> resultArray = (h_2.j(
                        parcel, head, ActivityRecord.CREATOR
                    ) as Array<ActivityRecord>?)
                    // The flag in field 6 is read and discarded.
                    '\u0006' -> h_2.o(head, parcel)
                    else -> h_2.x(head, parcel)
                }
            }

            h_2.l(endPos, parcel)
            LocationAvailability(
                cellStatus,
                locationStatus,
                updateIntervalMillis,
                wifiStatus,
                resultArray
            )
        }

        // The LocationRequest loop has sixteen cases, for fields 1 to 17 except 4, so a header
        // carrying 4 goes to h_2.x.
        4 -> {
            val endPos = h_2.y(parcel)
            var priority = 102
            var intervalMillis = 3600000L
            var fastestIntervalMillis = 600000L
            var expirationTime = 0L
            // numUpdates and both max-wait values start at the largest Int and Long, and keep
            // those limits when fields 6, 5 or 10 are absent.
            var numUpdates = Int.MAX_VALUE
            var smallestDisplacement = 0.0f
            var hideFromAppOps = false
            var maxWaitTimeMillis = Long.MAX_VALUE
            var elapsedRealtimeMaxWaitTimeMillis = Long.MAX_VALUE
            var updateAgeMillis = -1L
            var modulePackage = 0
            var throttleMode = 0
            var tag: String? = null
            var travelModeEnabled = false
            // workSource starts as a new empty WorkSource rather than null, so it is null only if
            // field 16 is present and its read returns null.
            var workSource: WorkSource? = WorkSource()
            var tagRecord: TagRecord? = null
            while (parcel.dataPosition() < endPos) {
                val head = parcel.readInt()
                when (head.toChar()) {
                    '\u0001' -> priority = h_2.s(head, parcel)
                    '\u0002' -> intervalMillis = h_2.t(head, parcel)
                    '\u0003' -> fastestIntervalMillis = h_2.t(head, parcel)
                    '\u0005' -> maxWaitTimeMillis = h_2.t(head, parcel)
                    '\u0006' -> numUpdates = h_2.s(head, parcel)
                    '\b' -> expirationTime = h_2.t(head, parcel)
                    '\n' -> elapsedRealtimeMaxWaitTimeMillis = h_2.t(head, parcel)
                    '\u0007' -> {
                        // Unlike the other fields, field 7 is read directly with readFloat, and
                        // h_2.H must be given the header and 4 before that read.
                        h_2.H(parcel, head, 4)
                        smallestDisplacement = parcel.readFloat()
                    }
                    '\t' -> hideFromAppOps = h_2.o(head, parcel)
                    '\u000b' -> updateAgeMillis = h_2.t(head, parcel)
                    '\f' -> modulePackage = h_2.s(head, parcel)
                    '\r' -> throttleMode = h_2.s(head, parcel)
                    '\u000e' -> tag = h_2.g(head, parcel)
                    '\u000f' -> travelModeEnabled = h_2.o(head, parcel)
                    '\u0010' -> workSource = h_2.f(parcel,
                        head,
                        WorkSource.CREATOR
                    ) as WorkSource?
                    '\u0011' -> tagRecord = h_2.f(parcel,
                        head,
                        TagRecord.CREATOR
                    ) as TagRecord?
                    else -> h_2.x(head, parcel)
                }
            }

            h_2.l(endPos, parcel)
            // Arguments follow the constructor, not the field numbers: expirationTime from field 8
            // comes fourth and numUpdates from field 6 comes seventh.
            LocationRequest(
                priority,
                intervalMillis,
                fastestIntervalMillis,
                expirationTime,
                maxWaitTimeMillis,
                elapsedRealtimeMaxWaitTimeMillis,
                numUpdates,
                smallestDisplacement,
                hideFromAppOps,
                updateAgeMillis,
                modulePackage,
                throttleMode,
                tag,
                travelModeEnabled,
                workSource,
                tagRecord
            )
        }

        5 -> {
            val endPos = h_2.y(parcel)
            // When field 1 is absent, the result wraps LocationResult.b instead of null.
            var locationEntries: List<Location>? = LocationResult.b
            while (parcel.dataPosition() < endPos) {
                val head = parcel.readInt()
                when (head.toChar()) {
                    '\u0001' -> locationEntries = h_2.k(
                        parcel,
                        head,
                        Location.CREATOR
                    ) as List<Location>?

                    else -> h_2.x(head, parcel)
                }
            }

            h_2.l(endPos, parcel)
            LocationResult(locationEntries)
        }

        // Fields 1 and 2 default to 0. Field 3 is an Intent read with h_2.f using Intent.CREATOR
        // and is null when absent.
        6 -> {
            val endPos = h_2.y(parcel)
            var primary = 0
            var secondary = 0
            var intentValue: Intent? = null
            while (parcel.dataPosition() < endPos) {
                val head = parcel.readInt()
                when (head.toChar()) {
                    '\u0001' -> primary = h_2.s(head, parcel)
                    '\u0002' -> secondary = h_2.s(head, parcel)
                    '\u0003' -> intentValue = h_2.f(parcel,
                        head,
                        Intent.CREATOR
                    ) as Intent?
                    else -> h_2.x(head, parcel)
                }
            }

            h_2.l(endPos, parcel)
            IntentRecord(primary, secondary, intentValue)
        }

        // Field 1 comes from h_2.i as an ArrayList with no element type fixed here, and ListRecord
        // receives it as read.
        7 -> {
            val endPos = h_2.y(parcel)
            var itemList: ArrayList<*>? = null
            var listTitle: String? = null
            while (parcel.dataPosition() < endPos) {
                val head = parcel.readInt()
                when (head.toChar()) {
                    '\u0001' -> itemList = h_2.i(head, parcel)
                    '\u0002' -> listTitle = h_2.g(head, parcel)
                    else -> h_2.x(head, parcel)
                }
            }

            h_2.l(endPos, parcel)
            ListRecord(itemList, listTitle)
        }

        // Field 2 holds a nested ConfigRecord read with its CREATOR and stays null if absent;
        // childCount defaults to 0.
        8 -> {
            val endPos = h_2.y(parcel)
            var childCount = 0
            var settings: ConfigRecord? = null
            while (parcel.dataPosition() < endPos) {
                val head = parcel.readInt()
                when (head.toChar()) {
                    '\u0001' -> childCount = h_2.s(head, parcel)
                    '\u0002' -> settings = h_2.f(parcel,
                        head,
                        ConfigRecord.CREATOR
                    ) as ConfigRecord?

                    else -> h_2.x(head, parcel)
                }
            }

            h_2.l(endPos, parcel)
            ItemRecord(childCount, settings)
        }

        // Field 2 holds a ProfileRecord and field 3 an AuxRecord, each read with its own CREATOR
        // and null when missing; count comes from field 1 and defaults to 0.
        9 -> {
            val endPos = h_2.y(parcel)
            var count = 0
            var owner: ProfileRecord? = null
            var extraData: AuxRecord? = null
            while (parcel.dataPosition() < endPos) {
                val head = parcel.readInt()
                when (head.toChar()) {
                    '\u0001' -> count = h_2.s(head, parcel)
                    '\u0002' -> owner = h_2.f(parcel,
                        head,
                        ProfileRecord.CREATOR
                    ) as ProfileRecord?

                    '\u0003' -> extraData =
                        h_2.f(parcel, head, AuxRecord.CREATOR) as AuxRecord?

                    else -> h_2.x(head, parcel)
                }
            }

            h_2.l(endPos, parcel)
            HolderRecord(count, owner, extraData)
        }

        // Kind 10 has no header or end position. Nine ints and one string are read back to back
        // into a to g and i to k, so this exact order must match the writer; h keeps whatever
        // ExtendedRecord() gives it.
        10 -> ExtendedRecord().apply {
                c = 255
                d = -1
                a = parcel.readInt()
                b = parcel.readInt()
                c = parcel.readInt()
                d = parcel.readInt()
                e = parcel.readInt()
                f = parcel.readString()
                g = parcel.readInt()
                i = parcel.readInt()
                j = parcel.readInt()
                k = parcel.readInt()
            }

        // Three p_2 values and then one b_2 are read with readParcelable, each using the class
        // loader of its own class, in the order the constructor takes them. Any of them is null if
        // null was written.
        11 -> {
            val startMonth = parcel.readParcelable<p_2>(p_2::class.java.classLoader)
            val endMonth = parcel.readParcelable<p_2>(p_2::class.java.classLoader)
            val openMonth = parcel.readParcelable<p_2>(p_2::class.java.classLoader)
            val validator = parcel.readParcelable<b_2>(
                b_2::class.java.classLoader
            )
            c_2(startMonth, endMonth, openMonth, validator)
        }

        // Kind 12 reads a single long and passes it to d.
        12 -> d(parcel.readLong())
        // The two ints are read left to right, so the first value written becomes the first
        // argument to p_2.r.
        13 -> p_2.r(parcel.readInt(), parcel.readInt())
        // Kinds 14 to 17 hand the parcel to the bean's own constructor, so this class does not
        // depend on their internal layout.
        14 -> UserInfoBean(parcel)
        15 -> PlugInBean(parcel)
        16 -> StrategyBean(parcel)
        17 -> CrashDetailBean(parcel)
        // Reads forty values with no markers between them, so position alone identifies each one.
        // Inserting, removing or reordering any line here shifts every later field out of step
        // with the writer.
        18 -> e_2().apply {
            a = parcel.readFloat()
            b = parcel.readInt()
            c = parcel.readInt()
            d = parcel.readString()
            e = parcel.readInt()
            f = parcel.readString()
            g = parcel.readInt()
            h = parcel.readString()
            i = parcel.readInt()
            j = parcel.readString()
            k = parcel.readInt()
            l = parcel.readString()
            m = parcel.readInt()
            n = parcel.readString()
            // readValue reads a type-tagged entry that can be null, which is how o to s hold
            // nullable Ints while b, c, e and the others use plain readInt.
            o = parcel.readValue(Int::class.java.classLoader) as Int?
            p = parcel.readValue(Int::class.java.classLoader) as Int?
            q = parcel.readValue(Int::class.java.classLoader) as Int?
            r = parcel.readValue(Int::class.java.classLoader) as Int?
            s = parcel.readValue(Int::class.java.classLoader) as Int?
            t = parcel.readFloat()
            // Each boolean travels as one byte: any nonzero byte reads as true and zero as false.
            u = parcel.readByte().toInt() != 0
            v = parcel.readLong()
            // createIntArray returns null when a null array was written, so w may be null.
            w = parcel.createIntArray()
            x = parcel.readFloat()
            y = parcel.readFloat()
            z = parcel.readByte().toInt() != 0
            A = parcel.readFloat()
            B = parcel.readFloat()
            // C is read with RectF's class loader and is null if null was written.
            C = parcel.readParcelable<RectF>(RectF::class.java.classLoader)
            D = parcel.readString()
            E = parcel.readString()
            F = parcel.readFloat()
            G = parcel.readByte().toInt() != 0
            H = parcel.readByte().toInt() != 0
            I = parcel.readValue(Boolean::class.java.classLoader) as Boolean?
            J = parcel.readValue(Boolean::class.java.classLoader) as Boolean?
            K = parcel.readValue(Int::class.java.classLoader) as Int?
            L = parcel.readFloat()
            M = parcel.readFloat()
            N = parcel.readFloat()
        }

        // The values assigned here are the object's starting state, and the parcel reads below
        // then follow the stream's order.
        19 -> s_2().apply {
            c = true
            d = true
            e = 8388661
            h = true
            i = 8388691
            k = -1
            l = true
            m = 8388691
            o = 0.0
            p = 25.5
            q = 0.0
            r = 60.0
            s = true
            t = true
            u = true
            v = true
            w = true
            x = true
            y = true
            z = true
            A = 4
            B = false
            C = true
            K = true
            L = false
            M = ""
            N = 1048576L
            O = 5L
            P = 60
            // The read order does not follow the field letters: e comes before f, d after f, k
            // after n, and F, G and H come before z. Any change must keep this exact sequence.
            a = parcel.readParcelable<CameraPosition>(CameraPosition::class.java.classLoader)
            b = parcel.readByte().toInt() != 0
            c = parcel.readByte().toInt() != 0
            e = parcel.readInt()
            f = parcel.createIntArray()
            d = parcel.readByte().toInt() != 0
            // The bitmap is read with s_2's class loader, not Bitmap's, unlike the CameraPosition
            // read above.
            val bitmap = parcel.readParcelable<Bitmap>(s_2::class.java.classLoader)
            // Only a non-null bitmap is wrapped as a BitmapDrawable in g; a null entry leaves g as
            // s_2() set it.
            if (bitmap != null) {
                g = BitmapDrawable(bitmap)
            }

            h = parcel.readByte().toInt() != 0
            i = parcel.readInt()
            j = parcel.createIntArray()
            l = parcel.readByte().toInt() != 0
            m = parcel.readInt()
            n = parcel.createIntArray()
            k = parcel.readInt()
            o = parcel.readDouble()
            p = parcel.readDouble()
            q = parcel.readDouble()
            r = parcel.readDouble()
            s = parcel.readByte().toInt() != 0
            t = parcel.readByte().toInt() != 0
            u = parcel.readByte().toInt() != 0
            v = parcel.readByte().toInt() != 0
            w = parcel.readByte().toInt() != 0
            x = parcel.readByte().toInt() != 0
            y = parcel.readByte().toInt() != 0
            // F is a string placed between the byte flags y and G, so its read must stay at this
            // spot.
            F = parcel.readString()
            G = parcel.readByte().toInt() != 0
            H = parcel.readByte().toInt() != 0
            z = parcel.readByte().toInt() != 0
            A = parcel.readInt()
            B = parcel.readByte().toInt() != 0
            C = parcel.readByte().toInt() != 0
            D = parcel.readString()
            E = parcel.createStringArray()
            // J, a float, is read before I, an int, which is the reverse of their letter order.
            J = parcel.readFloat()
            I = parcel.readInt()
            K = parcel.readByte().toInt() != 0
            L = parcel.readByte().toInt() != 0
            M = parcel.readString()
            // N and O are two longs read back to back, followed by P as an int, which ends the
            // sequence.
            N = parcel.readLong()
            O = parcel.readLong()
            P = parcel.readInt()
        }

        // Kind 20 and the default pass the parcel to the type's own constructor. This default
        // matches newArray's, so any unknown kind also reads a TileServerOptions.
        20 -> DefaultStyle(parcel)
        else -> TileServerOptions(parcel)
    }
}
