/*
 * Routes a click at a stored list position to a static handler on one of three adapter types. One
 * listener class serves all three lists, and kind picks the handler.
 */
package com.valledor.rtksurvey.adapter;

import android.view.View;

import com.chad.library.adapter4.BaseDifferAdapter;

// kind selects the adapter handler the click is forwarded to
public final class BaseStationSortClickListener implements View.OnClickListener {
    public final int kind; public final BaseDifferAdapter adapter; public final int position;
    public BaseStationSortClickListener(BaseDifferAdapter adapter, int position, int kind) { this.kind = kind; this.adapter = adapter; this.position = position; }
    @Override public void onClick(View v) {
        switch (kind) {
            // Each cast must match kind. An adapter of a different type paired with this kind
            // throws ClassCastException when the click happens, not when the listener is built.
            case 0: IceCorsMQTTBaseStationAdapter.onPositionClick((IceCorsMQTTBaseStationAdapter) adapter, position, v); break;
            case 1: IceCorsNtripBaseStationAdapter.onItemClick((IceCorsNtripBaseStationAdapter) adapter, position, v); break;
            default: SortOptionsAdapter.handleItemClick((SortOptionsAdapter) adapter, position, v); break;
        }
    }
}
