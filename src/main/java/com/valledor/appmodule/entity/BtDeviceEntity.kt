/*
 * Stores a Bluetooth device record in ObjectBox and carries it between Android components as a
 * Parcelable. In the database the type and mode enums go through their converters as Int, while
 * the parcel carries them by enum name. writeToParcel and Creator.createFromParcel walk the same
 * fields in the same order, so the two must change together. The two @Transient flags are marked
 * transient yet still travel in the parcel.
 */
package com.valledor.appmodule.entity

import android.os.Parcel
import android.os.Parcelable
import com.valledor.appmodule.bean.BtDeviceTypeEnum
import com.valledor.appmodule.bean.BtModeEnum
import com.valledor.appmodule.utils.BtDeviceTypeConverter
import com.valledor.appmodule.utils.BtModeConverter
import io.objectbox.annotation.Convert
import io.objectbox.annotation.Entity
import java.util.UUID

@Entity
data class BtDeviceEntity(
    var id: Long = 0,
    var uuid: String? = UUID.randomUUID().toString(),
    var name: String = "",
    var alias: String = "",
    var macAddress: String = "",
    // IMEI 编号
    var deviceIMEI: String = "",
    var deviceICCID: String = "",
    /**
     * 设备ID
     */
    var deviceId: String = "",
    @Convert(converter = BtDeviceTypeConverter::class, dbType = Int::class) var deviceType: BtDeviceTypeEnum = BtDeviceTypeEnum.UNKNOWN,
    @Convert(converter = BtModeConverter::class, dbType = Int::class) var connectionMode: BtModeEnum = BtModeEnum.BLE,
    var lastConnectedTime: Long = 0L,
    @Transient
    var isConnecting: Boolean = false,//是否正在连接
    @Transient
    var isShowingMenu: Boolean = false,//是否正在显示菜单
    var createTime: Long = 0L,
    var updateTime: Long = 0L
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here is the wire format: Creator reads back the identical sequence, so a field
     * added or moved on one side only shifts every later read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(uuid)
        out.writeString(name)
        out.writeString(alias)
        out.writeString(macAddress)
        out.writeString(deviceIMEI)
        out.writeString(deviceICCID)
        out.writeString(deviceId)
        // Written by name, so on reading valueOf throws IllegalArgumentException if that constant
        // no longer exists.
        out.writeString(deviceType.name)
        out.writeString(connectionMode.name)
        out.writeLong(lastConnectedTime)
        // Booleans go as Int 1 or 0, and the reader counts any nonzero value as true.
        out.writeInt(if (isConnecting) 1 else 0)
        out.writeInt(if (isShowingMenu) 1 else 0)
        out.writeLong(createTime)
        out.writeLong(updateTime)
    }

    class Creator : Parcelable.Creator<BtDeviceEntity> {
        /**
         * Only uuid is read as nullable; the other strings use !!, so a null there throws.
         */
        override fun createFromParcel(parcel: Parcel): BtDeviceEntity {
            return BtDeviceEntity(
                id = parcel.readLong(),
                uuid = parcel.readString(),
                name = parcel.readString()!!,
                alias = parcel.readString()!!,
                macAddress = parcel.readString()!!,
                deviceIMEI = parcel.readString()!!,
                deviceICCID = parcel.readString()!!,
                deviceId = parcel.readString()!!,
                deviceType = BtDeviceTypeEnum.valueOf(parcel.readString()!!),
                connectionMode = BtModeEnum.valueOf(parcel.readString()!!),
                lastConnectedTime = parcel.readLong(),
                isConnecting = parcel.readInt() != 0,
                isShowingMenu = parcel.readInt() != 0,
                createTime = parcel.readLong(),
                updateTime = parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<BtDeviceEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BtDeviceEntity> = Creator()
    }

}
