/*
 * Inflates the activity_rtk_data_link layout and holds references to its save button, two Wi-Fi
 * text inputs, the Wi-Fi container, the scroll view and two text views. The inflate overloads
 * delegate to bind, which checks the seven children in a fixed order and either returns a fully
 * populated holder or throws for the first ID it cannot find. Both root getters return one
 * RelativeLayout.
 */
package com.valledor.rtksurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.valledor.rtksurvey.R;

public final class ActivityRtkDataLinkBinding implements ViewBinding {

    public final Button btnSave;

    public final EditText etWifiPassword;

    public final EditText etWifiSsid;

    public final LinearLayout llWifi;

    public final NestedScrollView nsvContent;

    /**
     * Held as a TextView despite its name, so callers get only TextView methods on it.
     */
    public final TextView spinnerDataLink;

    public final TextView tvTitle;

    private final RelativeLayout rootView;

    /**
     * Assigns the arguments without null checks. bind is the path that ensures all seven are
     * present.
     */
    public ActivityRtkDataLinkBinding(final RelativeLayout rootView, final Button btnSave,
            final EditText etWifiPassword, final EditText etWifiSsid,
            final LinearLayout llWifi, final NestedScrollView nsvContent,
            final TextView spinnerDataLink, final TextView tvTitle) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.etWifiPassword = etWifiPassword;
        this.etWifiSsid = etWifiSsid;
        this.llWifi = llWifi;
        this.nsvContent = nsvContent;
        this.spinnerDataLink = spinnerDataLink;
        this.tvTitle = tvTitle;
    }

    /**
     * Delegates with a null parent and no attachment, for callers that set the root as content
     * themselves.
     */
    public static ActivityRtkDataLinkBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityRtkDataLinkBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // With attachToRoot false, the parent only supplies layout params. Adding the root to the
        // parent happens below, and only if requested, so the returned binding's root is always
        // the inflated layout itself.
        final View root = inflater.inflate(R.layout.activity_rtk_data_link, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityRtkDataLinkBinding bind(View rootView) {
        // Each lookup runs only if the previous one succeeded, so id ends on the first missing
        // view. For example, if et_wifi_ssid is absent, ll_wifi and the later IDs are never looked
        // up.
        int id;
        id = R.id.btn_save;
        final Button btnSave = ViewBindings.findChildViewById(rootView, id);
        if (btnSave != null) {
            id = R.id.et_wifi_password;
            final EditText etWifiPassword = ViewBindings.findChildViewById(rootView, id);
            if (etWifiPassword != null) {
                id = R.id.et_wifi_ssid;
                final EditText etWifiSsid = ViewBindings.findChildViewById(rootView, id);
                if (etWifiSsid != null) {
                    id = R.id.ll_wifi;
                    final LinearLayout llWifi = ViewBindings.findChildViewById(rootView, id);
                    if (llWifi != null) {
                        id = R.id.nsv_content;
                        final NestedScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
                        if (nsvContent != null) {
                            id = R.id.spinner_data_link;
                            final TextView spinnerDataLink = ViewBindings.findChildViewById(rootView, id);
                            if (spinnerDataLink != null) {
                                id = R.id.tv_title;
                                final TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                                if (tvTitle != null) {
                                    // Casting to RelativeLayout fails with ClassCastException if
                                    // the layout's root is some other type.
                                    return new ActivityRtkDataLinkBinding(
                                            (RelativeLayout) rootView, btnSave, etWifiPassword,
                                            etWifiSsid, llWifi, nsvContent, spinnerDataLink,
                                            tvTitle);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the failing ID into its resource name for the NullPointerException message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public final RelativeLayout getRootView() {
        return rootView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
