/*
 * Gives typed access to the activity_download_file layout, whose LinearLayout root holds three
 * required child views. inflate builds the tree and passes its root to bind, which resolves the
 * children by id before constructing the binding, or throws NullPointerException naming the first
 * id it cannot find.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityDownloadFileBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final RecyclerView rvFileList;

    @NonNull
    public final TextView tvCurrentPath;

    /**
     * Stores the references as given; only bind checks that each view is present.
     */
    public ActivityDownloadFileBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
                                       @NonNull RecyclerView rvFileList, @NonNull TextView tvCurrentPath) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.rvFileList = rvFileList;
        this.tvCurrentPath = tvCurrentPath;
    }

    /**
     * Returns the same object as getRoot, typed as LinearLayout.
     */
    @NonNull
    public final LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDownloadFileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDownloadFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // With attach false the returned view is the layout root, not the parent, which the cast
        // in bind relies on; because attaching is done below by hand, attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_download_file, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDownloadFileBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first one missing is reported by its resource name.
        int id;
        // The lookup order decides which id is reported: with rvFileList and tvCurrentPath both
        // absent, only rvFileList's name appears.
        missingId: {
            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.rvFileList;
            RecyclerView rvFileList = ViewBindings.findChildViewById(rootView, id);
            if (rvFileList == null) {
                break missingId;
            }

            id = R.id.tvCurrentPath;
            TextView tvCurrentPath = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentPath == null) {
                break missingId;
            }

            // rootView must be a LinearLayout, or this cast throws ClassCastException.
            return new ActivityDownloadFileBinding((LinearLayout) rootView, ivBack, rvFileList, tvCurrentPath);
        }
        // getResourceName turns the int id back into a readable name in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
