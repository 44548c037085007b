/*
 * Binds the fragment_my layout: a login FrameLayout, an avatar image, a user name TextView and an
 * included layout_settings block, all under a LinearLayout root. bind looks up the children in
 * order; the include root is found as a plain View and wrapped at once by
 * LayoutMyFunctionBinding.bind, so the holder keeps a nested binding for it rather than the raw
 * view. The first missing ID ends the lookups with a NullPointerException that names it.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valledor.rtksurvey.R;

public final class FragmentMyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flLogin;

  @NonNull
  public final ImageView ivLoginAvatar;

  /**
   * Nested holder for the included layout_settings block; its own views are reached through it,
   * not through this class.
   */
  @NonNull
  public final LayoutMyFunctionBinding layoutSettings;

  @NonNull
  public final TextView tvUserName;

  /**
   * Types differ across all four children, so arguments are matched by type as well as position.
   */
  public FragmentMyBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flLogin,
      @NonNull ImageView ivLoginAvatar, @NonNull LayoutMyFunctionBinding layoutSettings,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.flLogin = flLogin;
    this.ivLoginAvatar = ivLoginAvatar;
    this.layoutSettings = layoutSettings;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; attaching needs a non-null parent and
    // happens below.
    View root = inflater.inflate(R.layout.fragment_my, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID set for the error below.
    int id;
    missingId: {
      // Lookups run fl_login, iv_login_avatar, layout_settings, tv_user_name; the first missing
      // one is the one reported.
      FrameLayout flLogin = ViewBindings.findChildViewById(rootView, R.id.fl_login);
      if (flLogin == null) {
        id = R.id.fl_login;
        break missingId;
      }
      ImageView ivLoginAvatar = ViewBindings.findChildViewById(rootView, R.id.iv_login_avatar);
      if (ivLoginAvatar == null) {
        id = R.id.iv_login_avatar;
        break missingId;
      }
      View layoutSettings = ViewBindings.findChildViewById(rootView, R.id.layout_settings);
      if (layoutSettings == null) {
        id = R.id.layout_settings;
        break missingId;
      }
      // The nested bind runs before tv_user_name is checked, so any exception it raises for the
      // included layout surfaces first.
      LayoutMyFunctionBinding binding_layoutSettings = LayoutMyFunctionBinding.bind(layoutSettings);
      TextView tvUserName = ViewBindings.findChildViewById(rootView, R.id.tv_user_name);
      if (tvUserName == null) {
        id = R.id.tv_user_name;
        break missingId;
      }
      // Reached only after all four lookups succeed; the cast requires a LinearLayout root.
      return new FragmentMyBinding((LinearLayout) rootView, flLogin, ivLoginAvatar,
          binding_layoutSettings, tvUserName);
    }
    // Only missing IDs from this method reach here; errors from the nested bind propagate
    // directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
