/*
 * Binds item_measurement_record_library, a FrameLayout row with a select checkbox, two
 * MarqueeTextViews for record name and time, a sequence-number TextView and a UnitTextView for the
 * record value. The two inflate overloads funnel into bind, which resolves the five children in a
 * fixed order and throws on the first missing one. A binding object therefore exists only when
 * every child is found. Callers then reach each child through its final public field and the row
 * itself through getRoot.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valledor.common.uiwidgets.MarqueeTextView;
import com.valledor.common.uiwidgets.UnitTextView;
import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class ItemMeasurementRecordLibraryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox cbSelect;

  @NonNull
  public final MarqueeTextView tvRecordName;

  @NonNull
  public final MarqueeTextView tvRecordTime;

  @NonNull
  public final TextView tvSequenceNumber;

  @NonNull
  public final UnitTextView utvRecordValue;

  @NonNull
  public static ItemMeasurementRecordLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeasurementRecordLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params, with attachToRoot false.
    // Attachment is done by the explicit addView below, so passing true with a null parent ends in
    // a NullPointerException there.
    View root = inflater.inflate(R.layout.item_measurement_record_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeasurementRecordLibraryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The order of checks decides what is reported. If tv_record_time and utv_record_value are
      // both absent, the block exits at tv_record_time and that is the id named.
      id = R.id.cb_select;
      CheckBox cbSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      id = R.id.tv_record_name;
      MarqueeTextView tvRecordName = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordName == null) {
        break missingId;
      }

      id = R.id.tv_record_time;
      MarqueeTextView tvRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTime == null) {
        break missingId;
      }

      id = R.id.tv_sequence_number;
      TextView tvSequenceNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvSequenceNumber == null) {
        break missingId;
      }

      id = R.id.utv_record_value;
      UnitTextView utvRecordValue = ViewBindings.findChildViewById(rootView, id);
      if (utvRecordValue == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; otherwise ClassCastException is
      // thrown. Every argument has already passed its null check.
      return new ItemMeasurementRecordLibraryBinding((FrameLayout) rootView, cbSelect, tvRecordName,
          tvRecordTime, tvSequenceNumber, utvRecordValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public ItemMeasurementRecordLibraryBinding(@NonNull FrameLayout rootView,
      @NonNull CheckBox cbSelect, @NonNull MarqueeTextView tvRecordName,
      @NonNull MarqueeTextView tvRecordTime, @NonNull TextView tvSequenceNumber,
      @NonNull UnitTextView utvRecordValue) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.tvRecordName = tvRecordName;
    this.tvRecordTime = tvRecordTime;
    this.tvSequenceNumber = tvSequenceNumber;
    this.utvRecordValue = utvRecordValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
