/*
 * Binds the outdoor-navigation settings dialog layout to typed references for a close frame, seven
 * FrameLayouts, seven LineStyleViews, a LabeledFieldView and a TextView. inflate turns the layout
 * resource into a view tree and passes its root to bind; bind can also be called directly on a
 * view already inflated from this layout. bind looks up all seventeen children in a fixed order
 * and throws a NullPointerException naming the first one it cannot find, so the constructor is
 * only reached with every view present. getRoot exposes the outer RelativeLayout for the dialog to
 * display.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valledor.appmodule.uiwidgets.LabeledFieldView;
import com.valledor.common.uiwidgets.LineStyleView;
import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class DialogOutdoorNavSettingsBinding implements ViewBinding {
    /**
     * Outer RelativeLayout; private, and returned only through getRoot as a View.
     */
    private final RelativeLayout rootView;

    /**
     * Public views are final and assigned once; a binding from bind never holds null in any of
     * them.
     */
    public final FrameLayout flClose;

    public final FrameLayout flCurrentTrackLine;

    public final FrameLayout flMeasurementGraphicsLine;

    public final FrameLayout flNavigationLine;

    public final FrameLayout flRouteLine;

    public final FrameLayout flStartAndEndLine;

    public final FrameLayout flTrackLine;

    public final FrameLayout flViewGraphicsLine;

    /**
     * LabeledFieldView and LineStyleView are custom widget classes; the binding only holds them
     * and calls nothing on them.
     */
    public final LabeledFieldView lfvDataItemsNumber;

    public final LineStyleView lsvCurrentTrackLine;

    public final LineStyleView lsvMeasurementGraphicsLine;

    public final LineStyleView lsvNavigationLine;

    public final LineStyleView lsvRouteLine;

    public final LineStyleView lsvStartAndEndLine;

    public final LineStyleView lsvTrackLine;

    public final LineStyleView lsvViewGraphicsLine;

    public final TextView tvDataItemsSettings;

    /**
     * No parent is given, so the root is neither attached nor given container layout params; the
     * caller decides where it goes.
     */
    public static DialogOutdoorNavSettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogOutdoorNavSettingsBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false here even when a parent is given: the parent only supplies
        // layout params, and attaching happens below so that bind is handed the inflated root and
        // not the parent.
        View root = inflater.inflate(R.layout.dialog_outdoor_nav_settings, parent, false);
        // A true attachToParent needs a non-null parent, since addView on null throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Assigns the arguments without checks; passing null here is not caught, whereas bind refuses
     * to construct with any view absent.
     */
    public DialogOutdoorNavSettingsBinding(RelativeLayout rootView, FrameLayout flClose,
        FrameLayout flCurrentTrackLine, FrameLayout flMeasurementGraphicsLine,
        FrameLayout flNavigationLine, FrameLayout flRouteLine, FrameLayout flStartAndEndLine,
        FrameLayout flTrackLine, FrameLayout flViewGraphicsLine, LabeledFieldView lfvDataItemsNumber,
        LineStyleView lsvCurrentTrackLine, LineStyleView lsvMeasurementGraphicsLine,
        LineStyleView lsvNavigationLine, LineStyleView lsvRouteLine,
        LineStyleView lsvStartAndEndLine, LineStyleView lsvTrackLine,
        LineStyleView lsvViewGraphicsLine, TextView tvDataItemsSettings) {
        this.rootView = rootView;
        this.flClose = flClose;
        this.flCurrentTrackLine = flCurrentTrackLine;
        this.flMeasurementGraphicsLine = flMeasurementGraphicsLine;
        this.flNavigationLine = flNavigationLine;
        this.flRouteLine = flRouteLine;
        this.flStartAndEndLine = flStartAndEndLine;
        this.flTrackLine = flTrackLine;
        this.flViewGraphicsLine = flViewGraphicsLine;
        this.lfvDataItemsNumber = lfvDataItemsNumber;
        this.lsvCurrentTrackLine = lsvCurrentTrackLine;
        this.lsvMeasurementGraphicsLine = lsvMeasurementGraphicsLine;
        this.lsvNavigationLine = lsvNavigationLine;
        this.lsvRouteLine = lsvRouteLine;
        this.lsvStartAndEndLine = lsvStartAndEndLine;
        this.lsvTrackLine = lsvTrackLine;
        this.lsvViewGraphicsLine = lsvViewGraphicsLine;
        this.tvDataItemsSettings = tvDataItemsSettings;
    }

    /**
     * rootView must have been inflated from this layout and be a RelativeLayout, or the final cast
     * throws ClassCastException.
     */
    public static DialogOutdoorNavSettingsBinding bind(View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        missingId: {
            // id is overwritten before each lookup, so after an early exit it holds the ID that
            // failed; the order of these steps sets which ID is reported when several are absent.
            id = R.id.fl_close;
            FrameLayout flClose = ViewBindings.findChildViewById(rootView, id);
            if (flClose == null) {
                break missingId;
            }

            id = R.id.fl_current_track_line;
            FrameLayout flCurrentTrackLine = ViewBindings.findChildViewById(rootView, id);
            if (flCurrentTrackLine == null) {
                break missingId;
            }

            id = R.id.fl_measurement_graphics_line;
            FrameLayout flMeasurementGraphicsLine = ViewBindings.findChildViewById(rootView, id);
            if (flMeasurementGraphicsLine == null) {
                break missingId;
            }

            id = R.id.fl_navigation_line;
            FrameLayout flNavigationLine = ViewBindings.findChildViewById(rootView, id);
            if (flNavigationLine == null) {
                break missingId;
            }

            id = R.id.fl_route_line;
            FrameLayout flRouteLine = ViewBindings.findChildViewById(rootView, id);
            if (flRouteLine == null) {
                break missingId;
            }

            id = R.id.fl_start_and_end_line;
            FrameLayout flStartAndEndLine = ViewBindings.findChildViewById(rootView, id);
            if (flStartAndEndLine == null) {
                break missingId;
            }

            id = R.id.fl_track_line;
            FrameLayout flTrackLine = ViewBindings.findChildViewById(rootView, id);
            if (flTrackLine == null) {
                break missingId;
            }

            id = R.id.fl_view_graphics_line;
            FrameLayout flViewGraphicsLine = ViewBindings.findChildViewById(rootView, id);
            if (flViewGraphicsLine == null) {
                break missingId;
            }

            // findChildViewById is generic, so the cast to the declared class happens at this
            // assignment: a view with this ID that is not a LabeledFieldView causes a
            // ClassCastException here instead of the missing-view exception.
            id = R.id.lfv_data_items_number;
            LabeledFieldView lfvDataItemsNumber = ViewBindings.findChildViewById(rootView, id);
            if (lfvDataItemsNumber == null) {
                break missingId;
            }

            // Same as above for each LineStyleView lookup: wrong type throws ClassCastException,
            // absence breaks out of the block.
            id = R.id.lsv_current_track_line;
            LineStyleView lsvCurrentTrackLine = ViewBindings.findChildViewById(rootView, id);
            if (lsvCurrentTrackLine == null) {
                break missingId;
            }

            id = R.id.lsv_measurement_graphics_line;
            LineStyleView lsvMeasurementGraphicsLine = ViewBindings.findChildViewById(rootView, id);
            if (lsvMeasurementGraphicsLine == null) {
                break missingId;
            }

            id = R.id.lsv_navigation_line;
            LineStyleView lsvNavigationLine = ViewBindings.findChildViewById(rootView, id);
            if (lsvNavigationLine == null) {
                break missingId;
            }

            id = R.id.lsv_route_line;
            LineStyleView lsvRouteLine = ViewBindings.findChildViewById(rootView, id);
            if (lsvRouteLine == null) {
                break missingId;
            }

            id = R.id.lsv_start_and_end_line;
            LineStyleView lsvStartAndEndLine = ViewBindings.findChildViewById(rootView, id);
            if (lsvStartAndEndLine == null) {
                break missingId;
            }

            id = R.id.lsv_track_line;
            LineStyleView lsvTrackLine = ViewBindings.findChildViewById(rootView, id);
            if (lsvTrackLine == null) {
                break missingId;
            }

            id = R.id.lsv_view_graphics_line;
            LineStyleView lsvViewGraphicsLine = ViewBindings.findChildViewById(rootView, id);
            if (lsvViewGraphicsLine == null) {
                break missingId;
            }

            // Last lookup; if this one fails, every earlier view was present and the message names
            // tv_data_items_settings.
            id = R.id.tv_data_items_settings;
            TextView tvDataItemsSettings = ViewBindings.findChildViewById(rootView, id);
            if (tvDataItemsSettings == null) {
                break missingId;
            }

            // Only reached with all seventeen child lookups successful; the constructor call
            // itself adds no further checks.
            return new DialogOutdoorNavSettingsBinding((RelativeLayout) rootView, flClose,
                flCurrentTrackLine, flMeasurementGraphicsLine, flNavigationLine, flRouteLine,
                flStartAndEndLine, flTrackLine, flViewGraphicsLine, lfvDataItemsNumber,
                lsvCurrentTrackLine, lsvMeasurementGraphicsLine, lsvNavigationLine, lsvRouteLine,
                lsvStartAndEndLine, lsvTrackLine, lsvViewGraphicsLine, tvDataItemsSettings);
        }
        // getResourceName yields the full package:type/entry name, e.g. a missing fl_route_line
        // gives a message ending in "id/fl_route_line"; an ID unknown to these resources makes it
        // throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Hands back the stored root; the same RelativeLayout on every call.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
