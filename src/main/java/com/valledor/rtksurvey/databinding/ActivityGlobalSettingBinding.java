/*
 * Binds the activity_global_setting layout. The view tree is inflated, then bind resolves by ID
 * the save button, three LabeledFieldView rows, a SwitchButton and a TextView, and keeps them with
 * the RelativeLayout root. Both inflate overloads funnel into bind, so lookup and failure handling
 * live in one place. bind can also be called directly on a view that was already inflated.
 */
package com.valledor.rtksurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.common.uiwidgets.SwitchButton;
import com.valledor.rtksurvey.R;

public final class ActivityGlobalSettingBinding implements ViewBinding {
    @Override
    public View getRoot() {
        return rootView;
    }

    private final RelativeLayout rootView;

    public final Button btnSave;

    public final LabeledFieldView lfvBtMode;

    public final LabeledFieldView lfvGpsMode;

    public final LabeledFieldView lfvTileMapSource;

    public final SwitchButton sbMockLocation;

    public final TextView tvMockLocation;

    public ActivityGlobalSettingBinding(RelativeLayout rootView, Button btnSave,
            LabeledFieldView lfvBtMode, LabeledFieldView lfvGpsMode,
            LabeledFieldView lfvTileMapSource, SwitchButton sbMockLocation,
            TextView tvMockLocation) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.lfvBtMode = lfvBtMode;
        this.lfvGpsMode = lfvGpsMode;
        this.lfvTileMapSource = lfvTileMapSource;
        this.sbMockLocation = sbMockLocation;
        this.tvMockLocation = tvMockLocation;
    }

    public RelativeLayout getRootLayout() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a container and is not
     * attached anywhere.
     */
    public static ActivityGlobalSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityGlobalSettingBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing parent while forcing attachToRoot false lets the inflater derive layout params
        // from parent without adding the view. The optional addView below does the attaching, and
        // it needs parent to be non-null.
        View root = inflater.inflate(R.layout.activity_global_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in a fixed order from btn_save to tv_mock_location and stop at the first null.
     * findViewById also matches rootView itself, not just its descendants.
     */
    public static ActivityGlobalSettingBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.btn_save;
            Button btnSave = rootView.findViewById(R.id.btn_save);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.lfv_bt_mode;
            LabeledFieldView lfvBtMode = rootView.findViewById(R.id.lfv_bt_mode);
            if (lfvBtMode == null) {
                break missingId;
            }

            id = R.id.lfv_gps_mode;
            LabeledFieldView lfvGpsMode = rootView.findViewById(R.id.lfv_gps_mode);
            if (lfvGpsMode == null) {
                break missingId;
            }

            id = R.id.lfv_tile_map_source;
            LabeledFieldView lfvTileMapSource = rootView.findViewById(R.id.lfv_tile_map_source);
            if (lfvTileMapSource == null) {
                break missingId;
            }

            id = R.id.sb_mock_location;
            SwitchButton sbMockLocation = rootView.findViewById(R.id.sb_mock_location);
            if (sbMockLocation == null) {
                break missingId;
            }

            id = R.id.tv_mock_location;
            TextView tvMockLocation = rootView.findViewById(R.id.tv_mock_location);
            if (tvMockLocation == null) {
                break missingId;
            }

            return new ActivityGlobalSettingBinding((RelativeLayout) rootView, btnSave, lfvBtMode, lfvGpsMode,
                    lfvTileMapSource, sbMockLocation, tvMockLocation);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        // It runs only on the failure path, after id was set by the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
