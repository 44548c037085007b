/*
 * Defines an ObjectBox entity for one observed point of a length measurement, holding its
 * coordinate-system settings, original, current and target coordinates in geodetic, Cartesian and
 * projected forms, plus GNSS data. Enum fields are stored through converters as Int, and gnssData
 * is stored as a String. The entity links to its owning measurement through a ToOne relation that
 * is built in init. It is also Parcelable: writeToParcel and the Parcel constructor must handle
 * fields in exactly the same order, and the relation and the store reference are not written to
 * the parcel.
 */
package com.valledor.appmodule.entity

import android.os.Parcel
import android.os.Parcelable
import com.valledor.appmodule.bean.ElevationTypeEnum
import com.valledor.appmodule.bean.GnssData
import com.valledor.appmodule.utils.CoordinateDisplayFormatConverter
import com.valledor.appmodule.utils.CoordinateTypeConverter
import com.valledor.appmodule.utils.ElevationTypeConverter
import com.valledor.appmodule.utils.GnssDataConverter
import com.valledor.appmodule.utils.ProjectionTypeConverter
import com.valledor.coordsys.bean.CoordinateDisplayFormatEnum
import com.valledor.coordsys.bean.CoordinateTypeEnum
import com.valledor.coordsys.bean.ProjectionTypeEnum
import io.objectbox.BoxStore
import io.objectbox.annotation.Convert
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToOne
import java.util.UUID

/**
 * 长度测量关联的观测点
 */
@Entity
data class LengthMeasurementPointEntity(
  @Id
  var id: Long = 0,
  var uuid: String? = UUID.randomUUID().toString(),
  var sequenceNumber: Int = 0,               //序列号
  var name: String = "",                   //名称
  var antennaHeight: Double = 0.0,           //天线高
  @Convert(converter = ElevationTypeConverter::class, dbType = Int::class) var elevationType: ElevationTypeEnum = ElevationTypeEnum.ELLIPSOID,
  var coordinateSystemId: Long = 0,          //从属的坐标系统ID
  var coordinateSystemUUID: String = "",
  var coordinateSystemName: String = "",     //从属的坐标系统名称
  @Convert(converter = CoordinateTypeConverter::class, dbType = Int::class) var coordinateType: CoordinateTypeEnum = CoordinateTypeEnum.GEODETIC,  //坐标类型
  @Convert(converter = CoordinateDisplayFormatConverter::class, dbType = Int::class) var coordinateDisplayFormat: CoordinateDisplayFormatEnum = CoordinateDisplayFormatEnum.GEODETIC_DEGREES,
  @Convert(converter = ProjectionTypeConverter::class, dbType = Int::class) var projectionType: ProjectionTypeEnum = ProjectionTypeEnum.TMERC,
  var isZoneVisible: Boolean = false,   //是否显示区域信息
  var geoidFilePath: String? = "",     //高程异常模型
  //原始大地坐标数据
  var originalGeodeticLatitude: Double = 0.0,   //Original纬度
  var originalGeodeticLongitude: Double = 0.0,  //Original经度
  var originalGeodeticHeight: Double = 0.0,     //Original高度
  //当前大地坐标数据
  var currentGeodeticLatitude: Double = 0.0,   //Current纬度
  var currentGeodeticLongitude: Double = 0.0,  //Current经度
  var currentGeodeticHeight: Double = 0.0,     //Current高度
  //目标大地坐标数据
  var targetGeodeticLatitude: Double = 0.0,   //纬度
  var targetGeodeticLongitude: Double = 0.0,  //经度
  var targetGeodeticHeight: Double = 0.0,     //高度
  //目标空间直角坐标数据
  var targetCartesianX: Double = 0.0,        //X坐标
  var targetCartesianY: Double = 0.0,        //Y坐标
  var targetCartesianZ: Double = 0.0,        //Z坐标
  //目标平面投影坐标数据
  var targetProjectedNorthing: Double = 0.0,      //北坐标
  var targetProjectedEasting: Double = 0.0,       //东坐标
  var targetProjectedHeight: Double = 0.0,        //高程
  var targetProjectedZone: Int = 0,
  var targetProjectedLatitudeBand: Char = Char(0),
  var targetProjectedMgrsGridSquare: String = "", // MGRS格网
  var targetProjectedHemisphere: Char = Char(0),  // 南北半球
  @Convert(converter = GnssDataConverter::class, dbType = String::class) var gnssData: GnssData = GnssData(),
  @Transient var reserved1: Double = 0.0,  //保留字段1  双精度浮点型
  @Transient var reserved2: Double = 0.0,  //保留字段2  双精度浮点型
  @Transient var reserved3: String = "",  //保留字段3  字符串
  @Transient var reserved4: String = "",  //保留字段4  字符串
  var createTime: Long = 0,
  var updateTime: Long = 0
) : Parcelable {

  //所属的长度测量
  lateinit var measurement: ToOne<LengthMeasurementEntity>

  // Without ObjectBox's byte-code transformer the relations are created here.
  init {
      // The init block runs after the primary constructor, including when the Parcel constructor
      // delegates to it, so every instance gets its own ToOne bound to this object; an unparcelled
      // copy therefore starts with a fresh relation, not the sender's target.
      measurement = ToOne(this, LengthMeasurementPointEntity_.measurement)
  }

  // ObjectBox attaches its BoxStore here when it puts or loads the entity, so that the ToOne can
  // resolve its target. The field is transient and is not persisted or parcelled.
  @JvmField
  @Transient
  internal var __boxStore: BoxStore? = null

  // Reads the values in the same order that writeToParcel writes them, and adding or reordering a
  // field requires changing both. Enums are rebuilt with valueOf from their names, so renaming a
  // constant breaks parcels written under the old name. The !! reads throw on a null string or
  // null gnssData, while uuid and geoidFilePath accept null. A value of 0 for isZoneVisible gives
  // false and any other value gives true.
  constructor(parcel: Parcel) : this(
    parcel.readLong(),
    parcel.readString(),
    parcel.readInt(),
    parcel.readString()!!,
    parcel.readDouble(),
    ElevationTypeEnum.valueOf(parcel.readString()!!),
    parcel.readLong(),
    parcel.readString()!!,
    parcel.readString()!!,
    CoordinateTypeEnum.valueOf(parcel.readString()!!),
    CoordinateDisplayFormatEnum.valueOf(parcel.readString()!!),
    ProjectionTypeEnum.valueOf(parcel.readString()!!),
    parcel.readInt() != 0,
    parcel.readString(),
    parcel.readDouble(),
    parcel.readDouble(),
    parcel.readDouble(),
    parcel.readDouble(),
    parcel.readDouble(),
    parcel.readDouble(),
    parcel.readDouble(),
    parcel.readDouble(),
    parcel.readDouble(),
    parcel.readDouble(),
    parcel.readDouble(),
    parcel.readDouble(),
    parcel.readDouble(),
    parcel.readDouble(),
    parcel.readDouble(),
    parcel.readInt(),
    parcel.readInt().toChar(),
    parcel.readString()!!,
    parcel.readInt().toChar(),
    parcel.readParcelable(LengthMeasurementPointEntity::class.java.classLoader)!!,
    parcel.readDouble(),
    parcel.readDouble(),
    parcel.readString()!!,
    parcel.readString()!!,
    parcel.readLong(),
    parcel.readLong()
  ) {
  }

  override fun describeContents(): Int {
    // The parcel carries no file descriptors.
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeLong(id)
    parcel.writeString(uuid)
    parcel.writeInt(sequenceNumber)
    parcel.writeString(name)
    parcel.writeDouble(antennaHeight)
    // Enums are written by name rather than by ordinal, so reordering the constants does not
    // change how they are parcelled.
    parcel.writeString(elevationType.name)
    parcel.writeLong(coordinateSystemId)
    parcel.writeString(coordinateSystemUUID)
    parcel.writeString(coordinateSystemName)
    parcel.writeString(coordinateType.name)
    parcel.writeString(coordinateDisplayFormat.name)
    parcel.writeString(projectionType.name)
    // The Boolean goes out as 1 or 0, for example true is written as 1.
    parcel.writeInt(if (isZoneVisible) 1 else 0)
    parcel.writeString(geoidFilePath)
    parcel.writeDouble(originalGeodeticLatitude)
    parcel.writeDouble(originalGeodeticLongitude)
    parcel.writeDouble(originalGeodeticHeight)
    parcel.writeDouble(currentGeodeticLatitude)
    parcel.writeDouble(currentGeodeticLongitude)
    parcel.writeDouble(currentGeodeticHeight)
    parcel.writeDouble(targetGeodeticLatitude)
    parcel.writeDouble(targetGeodeticLongitude)
    parcel.writeDouble(targetGeodeticHeight)
    parcel.writeDouble(targetCartesianX)
    parcel.writeDouble(targetCartesianY)
    parcel.writeDouble(targetCartesianZ)
    parcel.writeDouble(targetProjectedNorthing)
    parcel.writeDouble(targetProjectedEasting)
    parcel.writeDouble(targetProjectedHeight)
    parcel.writeInt(targetProjectedZone)
    // The Char is sent as its Int code, for example 'N' is written as 78 and rebuilt by toChar,
    // and the default Char(0) is written as 0.
    parcel.writeInt(targetProjectedLatitudeBand.code)
    parcel.writeString(targetProjectedMgrsGridSquare)
    parcel.writeInt(targetProjectedHemisphere.code)
    // This uses gnssData's own Parcelable form, and the reader loads it with this class's class
    // loader.
    parcel.writeParcelable(gnssData, flags)
    // The reserved fields are marked transient, so the store skips them, but they are still
    // written to and read from the parcel.
    parcel.writeDouble(reserved1)
    parcel.writeDouble(reserved2)
    parcel.writeString(reserved3)
    parcel.writeString(reserved4)
    parcel.writeLong(createTime)
    parcel.writeLong(updateTime)
  }

  // Naming the companion object CREATOR makes Kotlin emit the static CREATOR field that Android
  // looks up to rebuild Parcelable objects.
  companion object CREATOR : Parcelable.Creator<LengthMeasurementPointEntity> {
    override fun createFromParcel(parcel: Parcel): LengthMeasurementPointEntity {
      return LengthMeasurementPointEntity(parcel)
    }

    override fun newArray(size: Int): Array<LengthMeasurementPointEntity?> {
      // Returns an array of the requested size filled with nulls, which Android fills in when it
      // reads typed arrays.
      return arrayOfNulls(size)
    }
  }
}
