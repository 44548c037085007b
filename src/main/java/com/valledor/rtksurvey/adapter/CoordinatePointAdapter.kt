/*
 * Lists measured points with the distance from each one to a current position. The distance is
 * stored in the entity's reserved1 and shown in a unit-aware field.
 * updateDistancesToCurrentPosition converts the position and every point to ENU, writes the
 * spatial distances and then sends a Payload.Distance rebind, which the payload overload handles
 * by refreshing only the field text. While setScrollState reports scrolling, updates are held
 * back, and only the latest position is applied once scrolling stops. On the owner's ON_DESTROY,
 * the selection flag and distance on each current entity are reset.
 */
package com.valledor.rtksurvey.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseDifferAdapter
import com.valledor.appmodule.entity.PointMeasurementEntity
import com.valledor.common.base.createViewModel
import com.valledor.common.helper.GeoHelper
import com.valledor.common.utils.DistanceCalculator
import com.valledor.common.utils.UnitConverter
import com.valledor.common.utils.UnitFormatter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.rtksurvey.databinding.ItemCoordinatePointListBinding

class CoordinatePointAdapter(lifecycleOwner: LifecycleOwner) :
    BaseDifferAdapter<PointMeasurementEntity, CoordinatePointAdapter.VH>(CoordinatePointCallback()) {

    /**
     * Each row's field is set up with this view model in VH's init, so the displayed units follow
     * its settings.
     */
    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)
    /**
     * Keeps only the latest position received during a scroll, and each new one overwrites the
     * last.
     */
    private var pendingUpdate: GeodeticCoordinate? = null

    private val geoHelper= GeoHelper.createInstance()
    private var isScrolling = false

    init {
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { source, event ->
            when (event) {
                Lifecycle.Event.ON_DESTROY -> {
                    // The reset writes into the entity objects themselves, not into copies made by
                    // the adapter.
                    items.forEach {
                        it.isSelected = false
                        it.reserved1 = 0.0
                    }
                }

                else -> {

                }
            }
        })
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): VH {
        return VH(parent)
    }

    override fun onBindViewHolder(
        holder: VH,
        position: Int,
        item: PointMeasurementEntity?
    ) {
        item ?: return
        holder.binding.lfvCoordinatePoint.apply {
            setLabelText(item.name)
            // A full bind sets the label to the point name and the field to its stored distance.
            setFieldText(item.reserved1)
        }
    }

    override fun onBindViewHolder(
        holder: VH,
        position: Int,
        item: PointMeasurementEntity?,
        payloads: List<Any>
    ) {
        // Only the first payload is checked. A Distance payload refreshes just the field value,
        // and any other payload, or none, goes to the base class bind.
        if (payloads.isNotEmpty()) {
            if (payloads[0] is Payload.Distance) {
                holder.binding.lfvCoordinatePoint.apply {
                    setFieldText(item?.reserved1 ?: 0.0)
                }
            } else {
                super.onBindViewHolder(holder, position, item, payloads)
            }
        } else {
            super.onBindViewHolder(holder, position, item, payloads)
        }
    }

    fun setScrollState(isScrolling: Boolean) {
        this.isScrolling = isScrolling
        // When scrolling stops, the held-back position is applied once and then cleared.
        if (!isScrolling) {
            pendingUpdate?.let {
                updateDistancesToCurrentPosition(it)
                pendingUpdate = null
            }
        }
    }

    fun updateDistancesToCurrentPosition(geodeticCoordinate: GeodeticCoordinate) {
        if (isScrolling) {
            // Nothing is computed now, because a later setScrollState(false) replays this
            // position.
            pendingUpdate = geodeticCoordinate
            return
        }
       // A position with both latitude and longitude exactly 0.0 is ignored, so the previous
       // distances stay.
       if (geodeticCoordinate.longitude==0.0&&geodeticCoordinate.latitude==0.0)return

        // The current position and every point go through the same helper, with arguments in the
        // order longitude, latitude, height. This puts the distances in one common frame.
        val coordinateENU = geoHelper.wgs84ToENU(geodeticCoordinate.longitude, geodeticCoordinate.latitude, geodeticCoordinate.height)
        items.forEach { point ->
            val pointENU = geoHelper.wgs84ToENU(
                point.currentGeodeticLongitude,
                point.currentGeodeticLatitude,
                point.currentGeodeticHeight
            )
            val distance = DistanceCalculator.spatialDistance(coordinateENU,pointENU)
            // return@forEach moves on to the next point rather than leaving the method.
            if (point.reserved1 == distance)return@forEach
                point.reserved1 = distance
        }
        // All rows are notified with the Distance payload, so they take the partial bind path.
        notifyItemRangeChanged(0, items.size, Payload.Distance)
    }


    inner class VH(
        parent: ViewGroup,
        val binding: ItemCoordinatePointListBinding = ItemCoordinatePointListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.lfvCoordinatePoint.apply {
                // Each holder sets up its field once, when it is created, as a length in meters
                // starting at 0.0 with the two-decimal length formatter. Later binds only change
                // the value.
                initUnitField(
                    unitViewModel,
                    0.0,
                    UnitConverter.UnitType.LENGTH,
                    UnitConverter.LengthUnit.METER,
                    null,
                    null,
                    UnitFormatter.lengthFormatter2f
                )

            }
        }
    }

    /**
     * Marks a refresh that changes only the distance, as opposed to a full rebind.
     */
    sealed class Payload {
        data object Distance : Payload()
    }

}
