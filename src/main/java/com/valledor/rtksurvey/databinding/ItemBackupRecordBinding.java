/*
 * Binds a row whose root is a SwipeMenuLayout containing a CheckBox, a FrameLayout, two
 * ImageViews, a MarqueeTextView name label and delete and restore TextViews. bind looks the
 * children up one by one and fails on the first one missing. The root itself fills two fields,
 * rootView and smlRoot. Callers reach everything through the public final fields, getRoot or the
 * typed getRootView.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valledor.common.uiwidgets.MarqueeTextView;
import com.valledor.common.uiwidgets.SwipeMenuLayout;
import com.valledor.rtksurvey.R;

public final class ItemBackupRecordBinding implements ViewBinding {
    private final SwipeMenuLayout rootView;
    public final CheckBox cbSelect;
    public final FrameLayout flLayout;
    public final ImageView ivDownloadable;
    public final ImageView ivSynchronized;
    /**
     * Same object as rootView; bind passes the cast root for both.
     */
    public final SwipeMenuLayout smlRoot;
    public final MarqueeTextView tvBackupName;
    public final TextView tvDelete;
    public final TextView tvRestore;

    public static ItemBackupRecordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false, then adds the row to parent only on request, which
     * requires a non-null parent in that case.
     */
    public static ItemBackupRecordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_backup_record, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public ItemBackupRecordBinding(SwipeMenuLayout rootView, CheckBox cbSelect, FrameLayout flLayout, ImageView ivDownloadable, ImageView ivSynchronized, SwipeMenuLayout smlRoot, MarqueeTextView tvBackupName, TextView tvDelete, TextView tvRestore) {
        this.rootView = rootView;
        this.cbSelect = cbSelect;
        this.flLayout = flLayout;
        this.ivDownloadable = ivDownloadable;
        this.ivSynchronized = ivSynchronized;
        this.smlRoot = smlRoot;
        this.tvBackupName = tvBackupName;
        this.tvDelete = tvDelete;
        this.tvRestore = tvRestore;
    }

    public static ItemBackupRecordBinding bind(View view) {
        // i holds the ID of the lookup in progress, so the exception names the first missing view;
        // with the checkbox, frame and downloadable icon present but iv_synchronized absent, the
        // message names iv_synchronized.
        int i = R.id.cb_select;
        CheckBox box = ViewBindings.findChildViewById(view, R.id.cb_select);
        if (box != null) {
            i = R.id.fl_layout;
            FrameLayout layout = ViewBindings.findChildViewById(view, R.id.fl_layout);
            if (layout != null) {
                i = R.id.iv_downloadable;
                ImageView downloadableView = ViewBindings.findChildViewById(view, R.id.iv_downloadable);
                if (downloadableView != null) {
                    i = R.id.iv_synchronized;
                    ImageView synchronizedView = ViewBindings.findChildViewById(view, R.id.iv_synchronized);
                    if (synchronizedView != null) {
                        // smlRoot is the root itself, which findChildViewById does not search, so
                        // it is taken by casting the root rather than by ID; the cast comes after
                        // four lookups, so a wrong root type surfaces only once those four
                        // children are found.
                        SwipeMenuLayout swipeLayout = (SwipeMenuLayout) view;
                        i = R.id.tv_backup_name;
                        MarqueeTextView nameView = ViewBindings.findChildViewById(view, R.id.tv_backup_name);
                        if (nameView != null) {
                            i = R.id.tv_delete;
                            TextView deleteView = ViewBindings.findChildViewById(view, R.id.tv_delete);
                            if (deleteView != null) {
                                i = R.id.tv_restore;
                                TextView restoreView = ViewBindings.findChildViewById(view, R.id.tv_restore);
                                if (restoreView != null) {
                                    return new ItemBackupRecordBinding(swipeLayout, box, layout, downloadableView, synchronizedView, swipeLayout, nameView, deleteView, restoreView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null; getResourceName converts i to its
        // package:type/entry name.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Same object as getRoot() returns, typed as SwipeMenuLayout.
     */
    public final SwipeMenuLayout getRootView() {
        return this.rootView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
