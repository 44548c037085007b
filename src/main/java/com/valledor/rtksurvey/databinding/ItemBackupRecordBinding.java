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

/**
 * The root is the SwipeMenuLayout, so rootView and smlRoot always hold the same instance.
 */
public final class ItemBackupRecordBinding implements ViewBinding {
    private final SwipeMenuLayout rootView;
    public final CheckBox cbSelect;
    public final FrameLayout flLayout;
    public final ImageView ivDownloadable;
    public final ImageView ivSynchronized;
    public final SwipeMenuLayout smlRoot;
    public final MarqueeTextView tvBackupName;
    public final TextView tvDelete;
    public final TextView tvRestore;

    public static ItemBackupRecordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemBackupRecordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null, since the view is added by hand
        // after inflation.
        View view = inflater.inflate(2131493056, parent, false);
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

    /**
     * Seven checks run in a fixed order. i holds the ID of the current lookup so the exception
     * names the first one that fails.
     */
    public static ItemBackupRecordBinding bind(View view) {
        int i = 2131296421;
        CheckBox box = ViewBindings.findChildViewById(view, 2131296421);
        if (box != null) {
            i = 2131296599;
            FrameLayout layout = ViewBindings.findChildViewById(view, 2131296599);
            if (layout != null) {
                i = 2131296700;
                ImageView downloadableView = ViewBindings.findChildViewById(view, 2131296700);
                if (downloadableView != null) {
                    i = 2131296731;
                    ImageView synchronizedView = ViewBindings.findChildViewById(view, 2131296731);
                    if (synchronizedView != null) {
                        // The root cast happens after the first four children are found. A layout
                        // missing one of those reports the missing ID; a wrong root type reports a
                        // ClassCastException only once they are present.
                        SwipeMenuLayout swipeLayout = (SwipeMenuLayout) view;
                        // smlRoot is taken from the root cast above, not from a lookup, so i moves
                        // on to the next child.
                        i = 2131297497;
                        MarqueeTextView nameView = ViewBindings.findChildViewById(view, 2131297497);
                        if (nameView != null) {
                            i = 2131297523;
                            TextView deleteView = ViewBindings.findChildViewById(view, 2131297523);
                            if (deleteView != null) {
                                i = 2131297624;
                                TextView restoreView = ViewBindings.findChildViewById(view, 2131297624);
                                if (restoreView != null) {
                                    // swipeLayout is passed twice, as rootView and as smlRoot.
                                    return new ItemBackupRecordBinding(swipeLayout, box, layout, downloadableView, synchronizedView, swipeLayout, nameView, deleteView, restoreView);
                                }
                            }
                        }
                    }
                }
            }
        }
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
