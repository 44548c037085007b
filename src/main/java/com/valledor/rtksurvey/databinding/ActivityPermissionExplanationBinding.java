/*
 * Binds activity_permission_explanation: two TextViews held as agree and not-agree buttons, four
 * LinearLayout sections and a content TextView, under a RelativeLayout root. inflate builds the
 * tree and passes it to bind. bind finds all seven views in field order and throws a
 * NullPointerException naming the first id not found. There is no getRootLayout, so the root is
 * reachable only as a plain View through getRoot.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valledor.rtksurvey.R;
import androidx.viewbinding.ViewBindings;

public final class ActivityPermissionExplanationBinding implements ViewBinding {
    /**
     * Private, and with no typed accessor, so callers that need RelativeLayout methods must cast
     * the result of getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Declared as TextView, so callers get click and text handling through the TextView API rather
     * than a Button type.
     */
    @NonNull
    public final TextView btnAgree;

    @NonNull
    public final TextView btnNotAgree;

    @NonNull
    public final LinearLayout llBluetooth;

    @NonNull
    public final LinearLayout llFileManager;

    @NonNull
    public final LinearLayout llLocation;

    @NonNull
    public final LinearLayout llTitle;

    @NonNull
    public final TextView tvContent;

    /**
     * Stores the root and the seven references unchanged; the fields are non-null only when this
     * is reached through bind.
     */
    public ActivityPermissionExplanationBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView btnAgree, @NonNull TextView btnNotAgree,
            @NonNull LinearLayout llBluetooth, @NonNull LinearLayout llFileManager,
            @NonNull LinearLayout llLocation, @NonNull LinearLayout llTitle,
            @NonNull TextView tvContent) {
        this.rootView = rootView;
        this.btnAgree = btnAgree;
        this.btnNotAgree = btnNotAgree;
        this.llBluetooth = llBluetooth;
        this.llFileManager = llFileManager;
        this.llLocation = llLocation;
        this.llTitle = llTitle;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPermissionExplanationBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, and returns the detached root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPermissionExplanationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot true the inflater would return parent rather than the new root. So
        // attaching is done by addView, and bind receives the layout's own root.
        View root = inflater.inflate(R.layout.activity_permission_explanation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPermissionExplanationBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id for the error message.
        int id;
        missingId: {
            // The checks run in this order: btnAgree, btnNotAgree, llBluetooth, llFileManager,
            // llLocation, llTitle, tvContent. With llLocation and tvContent both missing, the
            // message names llLocation.
            id = R.id.btnAgree;
            TextView btnAgree = ViewBindings.findChildViewById(rootView, id);
            if (btnAgree == null) {
                break missingId;
            }

            id = R.id.btnNotAgree;
            TextView btnNotAgree = ViewBindings.findChildViewById(rootView, id);
            if (btnNotAgree == null) {
                break missingId;
            }

            id = R.id.llBluetooth;
            LinearLayout llBluetooth = ViewBindings.findChildViewById(rootView, id);
            if (llBluetooth == null) {
                break missingId;
            }

            id = R.id.llFileManager;
            LinearLayout llFileManager = ViewBindings.findChildViewById(rootView, id);
            if (llFileManager == null) {
                break missingId;
            }

            id = R.id.llLocation;
            LinearLayout llLocation = ViewBindings.findChildViewById(rootView, id);
            if (llLocation == null) {
                break missingId;
            }

            id = R.id.llTitle;
            LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
            if (llTitle == null) {
                break missingId;
            }

            id = R.id.tvContent;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            // The RelativeLayout cast runs only after all seven views were found, and it throws
            // ClassCastException for any other root type.
            return new ActivityPermissionExplanationBinding((RelativeLayout) rootView, btnAgree,
                    btnNotAgree, llBluetooth, llFileManager, llLocation, llTitle, tvContent);
        }
        // The message reads like "Missing required view with ID:
        // com.valledor.rtksurvey:id/tvContent".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
