/*
 * Models GNSS receiver states as a closed set of Parcelable values that can be passed through
 * Android Parcels. The states fall into a Gps branch (receiver, permission and availability
 * states, plus an Error carrying a code and an optional message), an Rtk branch (fix-quality
 * levels) and a top-level Idle. Every state except Error is a singleton data object. Each
 * singleton writes a single marker int, and its creator reads that int back and returns the same
 * instance, so identity checks still hold after unparceling. Error is the only state with data; it
 * writes the enum name first and then the message.
 */
package com.valledor.appmodule.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Because the class is sealed, a when over GnssStatus is exhaustive only once it covers Gps, Rtk
 * and Idle, or their leaves. Adding a subclass therefore forces every such when to handle it.
 */
sealed class GnssStatus : Parcelable {

    sealed class Gps : com.valledor.appmodule.bean.GnssStatus() {

        /**
         * Equality comes from the data class, so two errors match only if both code and message
         * are equal. The message defaults to null, and the parcel round trip keeps that null.
         */
        data class Error(val errorCode : GpsErrorCodeEnum , val errorMessage : String? = null) : Gps() {
            /**
             * Returns 0 because nothing written is a file descriptor; every state below does the
             * same.
             */
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // The enum is stored by name, not by ordinal. Reordering GpsErrorCodeEnum
                // constants therefore leaves decoding intact, but renaming one breaks reading data
                // written under the old name.
                dest.writeString(errorCode.name)
                // The message is written second, so createFromParcel must read the code first and
                // the message second.
                dest.writeString(errorMessage)
            }

            /**
             * Naming the companion CREATOR makes Kotlin emit a static field of that name on Error,
             * which is where Android's Parcelable lookup expects the creator.
             */
            companion object CREATOR : Parcelable.Creator<Error> {
                override fun createFromParcel(source: Parcel) : Error {
                    // Kotlin evaluates arguments left to right, so the first readString yields the
                    // code and the second the message. A null code throws on !!, and a name with
                    // no matching constant makes valueOf throw IllegalArgumentException.
                    return Error(GpsErrorCodeEnum.valueOf(source.readString()!!), source.readString())
                }

                override fun newArray(size: Int): Array<Error?> {
                    // Returns a null-filled array of the requested size for the framework to
                    // populate.
                    return arrayOfNulls(size)
                }

            }
        }
        /**
         * Carries no data, and data object supplies equals, hashCode and a toString that prints
         * just the name.
         */
        data object Unavailable : Gps(), Parcelable {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // The 1 is only a marker and its value is never checked. It must stay paired with
                // the readInt in the creator so the parcel read position stays aligned for any
                // data written after it.
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Unavailable> {
                override fun createFromParcel(parcel: Parcel): Unavailable {
                    // Consumes the marker, ignores its value and returns the shared instance
                    // instead of building a new one.
                    parcel.readInt()
                    return Unavailable
                }

                override fun newArray(size: Int): Array<Unavailable?> = arrayOfNulls(size)
            }
        }
        /**
         * Uses the same marker-int layout as Unavailable, as does every singleton state below, so
         * a change to the layout of one must be repeated in all of them.
         */
        data object PermissionDenied : Gps(), Parcelable {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<PermissionDenied> {
                override fun createFromParcel(parcel: Parcel): PermissionDenied {
                    parcel.readInt()
                    return PermissionDenied
                }

                override fun newArray(size: Int): Array<PermissionDenied?> = arrayOfNulls(size)
            }
        }
        data object Started : Gps(), Parcelable {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Started> {
                override fun createFromParcel(parcel: Parcel): Started {
                    parcel.readInt()
                    return Started
                }

                override fun newArray(size: Int): Array<Started?> = arrayOfNulls(size)
            }
        }

        data object Stopped : Gps(), Parcelable {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Stopped> {
                override fun createFromParcel(parcel: Parcel): Stopped {
                    parcel.readInt()
                    return Stopped
                }

                override fun newArray(size: Int): Array<Stopped?> = arrayOfNulls(size)
            }
        }

        data object Available : Gps(), Parcelable {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Available> {
                override fun createFromParcel(parcel: Parcel): Available {
                    parcel.readInt()
                    return Available
                }

                override fun newArray(size: Int): Array<Available?> = arrayOfNulls(size)
            }
        }

        data object OutOfService : Gps(), Parcelable {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<OutOfService> {
                override fun createFromParcel(parcel: Parcel): OutOfService {
                    parcel.readInt()
                    return OutOfService
                }

                override fun newArray(size: Int): Array<OutOfService?> = arrayOfNulls(size)
            }
        }
        data object TemporarilyUnavailable : Gps(), Parcelable {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<TemporarilyUnavailable> {
                override fun createFromParcel(parcel: Parcel): TemporarilyUnavailable {
                    parcel.readInt()
                    return TemporarilyUnavailable
                }

                override fun newArray(size: Int): Array<TemporarilyUnavailable?> = arrayOfNulls(size)
            }
        }



        /**
         * Enabled and Disabled sit in the same Gps branch as Started and Stopped, so a check for
         * is Gps matches all four.
         */
        data object Enabled : Gps(), Parcelable {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Enabled> {
                override fun createFromParcel(parcel: Parcel): Enabled {
                    parcel.readInt()
                    return Enabled
                }

                override fun newArray(size: Int): Array<Enabled?> = arrayOfNulls(size)
            }
        }
        data object Disabled : Gps(), Parcelable {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Disabled> {
                override fun createFromParcel(parcel: Parcel): Disabled {
                    parcel.readInt()
                    return Disabled
                }

                override fun newArray(size: Int): Array<Disabled?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Fix-quality states, kept apart from Gps so that code can match the whole group with is Rtk.
     */
    sealed class Rtk : com.valledor.appmodule.bean.GnssStatus() {
        data object NotFix : Rtk(), Parcelable {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<NotFix> {
                override fun createFromParcel(parcel: Parcel): NotFix {
                    parcel.readInt()
                    return NotFix
                }

                override fun newArray(size: Int): Array<NotFix?> = arrayOfNulls(size)
            }
        }
        data object Pseudo : Rtk(), Parcelable {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Pseudo> {
                override fun createFromParcel(parcel: Parcel): Pseudo {
                    parcel.readInt()
                    return Pseudo
                }

                override fun newArray(size: Int): Array<Pseudo?> = arrayOfNulls(size)
            }
        }
        data object Single : Rtk(), Parcelable {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Single> {
                override fun createFromParcel(parcel: Parcel): Single {
                    parcel.readInt()
                    return Single
                }

                override fun newArray(size: Int): Array<Single?> = arrayOfNulls(size)
            }
        }

        /**
         * Inside Rtk the bare name Float resolves to this object rather than kotlin.Float, so a
         * numeric float in this scope must be written as kotlin.Float.
         */
        data object Float : Rtk(), Parcelable {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            /**
             * By the same scoping, Creator<Float> and Array<Float?> here refer to this object, not
             * to the number type.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<Float> {
                override fun createFromParcel(parcel: Parcel): Float {
                    parcel.readInt()
                    return Float
                }

                override fun newArray(size: Int): Array<Float?> = arrayOfNulls(size)
            }
        }

        data object Fixed : Rtk(), Parcelable {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Fixed> {
                override fun createFromParcel(parcel: Parcel): Fixed {
                    parcel.readInt()
                    return Fixed
                }

                override fun newArray(size: Int): Array<Fixed?> = arrayOfNulls(size)
            }
        }

        /**
         * Base-station mode shares the Rtk branch with the fix levels, so exhaustive whens over
         * Rtk must also handle it.
         */
        data object BaseStationMode : Rtk(), Parcelable {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<BaseStationMode> {
                override fun createFromParcel(parcel: Parcel): BaseStationMode {
                    parcel.readInt()
                    return BaseStationMode
                }

                override fun newArray(size: Int): Array<BaseStationMode?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Idle sits directly under GnssStatus, outside both Gps and Rtk, so is Gps and is Rtk checks
     * are false for it.
     */
    data object Idle : GnssStatus(), Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Idle> {
            override fun createFromParcel(parcel: Parcel): Idle {
                parcel.readInt()
                // Returning the existing object keeps Idle a singleton, so comparisons with ===
                // Idle still hold after unparceling.
                return Idle
            }

            override fun newArray(size: Int): Array<Idle?> = arrayOfNulls(size)
        }
    }

}
