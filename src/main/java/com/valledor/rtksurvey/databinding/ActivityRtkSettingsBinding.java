/*
 * Holds direct references to the views of the activity_rtk_settings layout, so callers reach them
 * without their own lookups. Both inflate overloads build the view tree from the layout resource
 * and pass its root to bind. bind finds each required child by id and fails with the resource name
 * of the first absent one; otherwise it passes the root and all found views to the constructor.
 * Every field is final and set once, so a binding always points at the same views; a fresh tree
 * needs a new inflate or bind call.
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
import androidx.viewbinding.ViewBindings;

import com.valledor.rtksurvey.R;

public final class ActivityRtkSettingsBinding implements ViewBinding {
  /**
   * Top of the layout, returned by getRoot; bind casts to RelativeLayout, so the layout's
   * outermost view must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnDisconnectBt;

  @NonNull
  public final Button btnRestartRtk;

  @NonNull
  public final ImageView ivProducts;

  @NonNull
  public final LinearLayout llBtns;

  @NonNull
  public final LinearLayout llDeviceInfo;

  @NonNull
  public final RecyclerView rvRtkSettings;

  @NonNull
  public final TextView tvCmccAccountExpirationTime;

  @NonNull
  public final TextView tvDeviceId;

  @NonNull
  public final TextView tvIccid;

  @NonNull
  public final TextView tvImei;

  @NonNull
  public final TextView tvQxAccountExpirationTime;

  /**
   * Stores the given views as they are, with no checks of its own; bind is the path that ensures
   * every argument is non-null and comes from the one tree.
   */
  public ActivityRtkSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnDisconnectBt, @NonNull Button btnRestartRtk, @NonNull ImageView ivProducts,
      @NonNull LinearLayout llBtns, @NonNull LinearLayout llDeviceInfo,
      @NonNull RecyclerView rvRtkSettings, @NonNull TextView tvCmccAccountExpirationTime,
      @NonNull TextView tvDeviceId, @NonNull TextView tvIccid, @NonNull TextView tvImei,
      @NonNull TextView tvQxAccountExpirationTime) {
    this.rootView = rootView;
    this.btnDisconnectBt = btnDisconnectBt;
    this.btnRestartRtk = btnRestartRtk;
    this.ivProducts = ivProducts;
    this.llBtns = llBtns;
    this.llDeviceInfo = llDeviceInfo;
    this.rvRtkSettings = rvRtkSettings;
    this.tvCmccAccountExpirationTime = tvCmccAccountExpirationTime;
    this.tvDeviceId = tvDeviceId;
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
  public static ActivityRtkSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot turn the root's layout_* attributes into LayoutParams,
    // which fits a root later handed to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRtkSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when a parent is given, so the parent only shapes
    // the root's LayoutParams and attaching is left to the next step.
    View root = inflater.inflate(R.layout.activity_rtk_settings, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException;
    // addView places the root after any children parent already has.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRtkSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is set before each search, so on a break it still names the view that failed. If
    // btn_restart_rtk and tv_imei were both absent, only btn_restart_rtk would be reported,
    // because the checks stop at the first miss.
    missingId: {
      id = R.id.btn_disconnect_bt;
      Button btnDisconnectBt = ViewBindings.findChildViewById(rootView, id);
      if (btnDisconnectBt == null) {
        break missingId;
      }

      id = R.id.btn_restart_rtk;
      Button btnRestartRtk = ViewBindings.findChildViewById(rootView, id);
      if (btnRestartRtk == null) {
        break missingId;
      }

      id = R.id.iv_products;
      ImageView ivProducts = ViewBindings.findChildViewById(rootView, id);
      if (ivProducts == null) {
        break missingId;
      }

      id = R.id.ll_btns;
      LinearLayout llBtns = ViewBindings.findChildViewById(rootView, id);
      if (llBtns == null) {
        break missingId;
      }

      id = R.id.ll_device_info;
      LinearLayout llDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceInfo == null) {
        break missingId;
      }

      id = R.id.rv_rtk_settings;
      RecyclerView rvRtkSettings = ViewBindings.findChildViewById(rootView, id);
      if (rvRtkSettings == null) {
        break missingId;
      }

      id = R.id.tv_cmcc_account_expiration_time;
      TextView tvCmccAccountExpirationTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCmccAccountExpirationTime == null) {
        break missingId;
      }

      id = R.id.tv_device_id;
      TextView tvDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceId == null) {
        break missingId;
      }

      id = R.id.tv_iccid;
      TextView tvIccid = ViewBindings.findChildViewById(rootView, id);
      if (tvIccid == null) {
        break missingId;
      }

      id = R.id.tv_imei;
      TextView tvImei = ViewBindings.findChildViewById(rootView, id);
      if (tvImei == null) {
        break missingId;
      }

      id = R.id.tv_qx_account_expiration_time;
      TextView tvQxAccountExpirationTime = ViewBindings.findChildViewById(rootView, id);
      if (tvQxAccountExpirationTime == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, for example when bind is
      // given the root of another layout.
      return new ActivityRtkSettingsBinding((RelativeLayout) rootView, btnDisconnectBt,
          btnRestartRtk, ivProducts, llBtns, llDeviceInfo, rvRtkSettings,
          tvCmccAccountExpirationTime, tvDeviceId, tvIccid, tvImei, tvQxAccountExpirationTime);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message names
    // the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
