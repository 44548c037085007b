/*
 * Binds a file list row: a FrameLayout root holding a download button and text views for the file
 * name and size. inflate creates the row unattached and passes it to bind, which finds the three
 * children by id in order and throws naming the first absent one, so a constructed instance never
 * holds null children.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.valledor.rtksurvey.R;

public final class ItemFileListBinding implements ViewBinding {
    public final Button btnDownload;
    private final FrameLayout rootView;
    public final TextView tvFileName;
    public final TextView tvFileSize;

    public static ItemFileListBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemFileListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false so the returned view is the row itself; attachToParent true
        // requires a non-null viewGroup for addView.
        View view = layoutInflater.inflate(R.layout.item_file_list, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    public static ItemFileListBinding bind(View view) {
        // For example, a row containing btn_download and tv_file_name but no tv_file_size ends the
        // checks with missingId equal to tv_file_size, which the throw below turns into its
        // resource name.
        int missingId = R.id.btn_download;
        Button button = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.btn_download);
        if (button != null) {
            missingId = R.id.tv_file_name;
            TextView textView = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.tv_file_name);
            if (textView != null) {
                missingId = R.id.tv_file_size;
                TextView textView2 = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.tv_file_size);
                if (textView2 != null) {
                    return new ItemFileListBinding((FrameLayout) view, button, textView, textView2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public final FrameLayout getRoot() {
        return this.rootView;
    }

    public final View getRootView() {
        return this.rootView;
    }

    /**
     * rootView stays private. Callers use getRoot() for the FrameLayout type, or getRootView() for
     * the plain View that ViewBinding requires.
     */
    public ItemFileListBinding(FrameLayout frameLayout, Button button, TextView textView, TextView textView2) {
        this.rootView = frameLayout;
        // tvFileName and tvFileSize share the TextView type, so only the order of textView and
        // textView2 in the bind call keeps name and size apart.
        this.btnDownload = button;
        this.tvFileName = textView;
        this.tvFileSize = textView2;
    }
}
