/*
 * Binds the RTK settings layout, whose root is a RelativeLayout, to typed references for two
 * buttons, a product image, a device-info container, a RecyclerView and four TextViews. The
 * inflate overloads build the layout and then bind it; bind can also be given an existing root
 * directly. Bind looks up nine ids in a fixed order and throws a NullPointerException naming the
 * first one that is absent, so a returned binding never holds a null view.
 */
package com.valledor.rtksurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valledor.rtksurvey.R;

public final class ActivityRtkSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnDisconnectBt;

  @NonNull
  public final Button btnRestartRtk;

  @NonNull
  public final ImageView ivProducts;

  @NonNull
  public final LinearLayout llDeviceInfo;

  @NonNull
  public final RecyclerView rvRtkSetting;

  @NonNull
  public final TextView tvCmccAccountExpirationTime;

  @NonNull
  public final TextView tvIccid;

  @NonNull
  public final TextView tvImei;

  @NonNull
  public final TextView tvQxAccountExpirationTime;

  /**
   * Holds the views exactly as bind found them; it checks nothing itself, so direct callers are
   * responsible for passing the right views.
   */
  public ActivityRtkSettingBinding(@NonNull RelativeLayout rootView, @NonNull Button btnDisconnectBt,
      @NonNull Button btnRestartRtk, @NonNull ImageView ivProducts,
      @NonNull LinearLayout llDeviceInfo, @NonNull RecyclerView rvRtkSetting,
      @NonNull TextView tvCmccAccountExpirationTime, @NonNull TextView tvIccid,
      @NonNull TextView tvImei, @NonNull TextView tvQxAccountExpirationTime) {
    this.rootView = rootView;
    this.btnDisconnectBt = btnDisconnectBt;
    this.btnRestartRtk = btnRestartRtk;
    this.ivProducts = ivProducts;
    this.llDeviceInfo = llDeviceInfo;
    this.rvRtkSetting = rvRtkSetting;
    this.tvCmccAccountExpirationTime = tvCmccAccountExpirationTime;
    this.tvIccid = tvIccid;
    this.tvImei = tvImei;
    this.tvQxAccountExpirationTime = tvQxAccountExpirationTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRtkSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRtkSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters at this step; attaching is done by
    // addView below, and parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_rtk_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRtkSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Because each check breaks out on its first failure, views later in the sequence are not
    // looked up at all once an earlier one is missing.
    missingId: {
      id = R.id.btn_disconnect_bt;
      Button btnDisconnectBt = rootView.findViewById(id);
      if (btnDisconnectBt == null) {
        break missingId;
      }

      id = R.id.btn_restart_rtk;
      Button btnRestartRtk = rootView.findViewById(id);
      if (btnRestartRtk == null) {
        break missingId;
      }

      id = R.id.iv_products;
      ImageView ivProducts = rootView.findViewById(id);
      if (ivProducts == null) {
        break missingId;
      }

      id = R.id.ll_device_info;
      LinearLayout llDeviceInfo = rootView.findViewById(id);
      if (llDeviceInfo == null) {
        break missingId;
      }

      // The RecyclerView is bound like any other view here; this class sets no adapter or layout
      // manager on it.
      id = R.id.rv_rtk_setting;
      RecyclerView rvRtkSetting = rootView.findViewById(id);
      if (rvRtkSetting == null) {
        break missingId;
      }

      // The four TextViews are matched only by id and type, so a layout that swaps two of these
      // ids still binds, just to the other text fields.
      id = R.id.tv_cmcc_account_expiration_time;
      TextView tvCmccAccountExpirationTime = rootView.findViewById(id);
      if (tvCmccAccountExpirationTime == null) {
        break missingId;
      }

      id = R.id.tv_iccid;
      TextView tvIccid = rootView.findViewById(id);
      if (tvIccid == null) {
        break missingId;
      }

      id = R.id.tv_imei;
      TextView tvImei = rootView.findViewById(id);
      if (tvImei == null) {
        break missingId;
      }

      id = R.id.tv_qx_account_expiration_time;
      TextView tvQxAccountExpirationTime = rootView.findViewById(id);
      if (tvQxAccountExpirationTime == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; any other root type throws
      // ClassCastException even after every lookup has succeeded.
      return new ActivityRtkSettingBinding((RelativeLayout) rootView, btnDisconnectBt,
          btnRestartRtk, ivProducts, llDeviceInfo, rvRtkSetting, tvCmccAccountExpirationTime,
          tvIccid, tvImei, tvQxAccountExpirationTime);
    }
    // Example: if btn_disconnect_bt is present but btn_restart_rtk is not, id holds
    // R.id.btn_restart_rtk and the message ends with its package:id/btn_restart_rtk name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
