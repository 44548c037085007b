/*
 * Single click listener whose action depends on kind, with target and arg holding the objects that
 * action needs. Kind 0 runs a ClickAction, 1 sends a title menu item to a window callback, 2
 * forwards the click and then dismisses a bottom bar, and 3 handles a click on a MapView's
 * compass; any other value, including the 4 set by the map constructors, forwards to a c_2
 * listener.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.Window;

import java.util.List;

import org.maplibre.android.maps.MapView;

public final class ClickHandler implements View.OnClickListener {
    public final Object arg;
    public final Object target;
    public int kind;

    public ClickHandler(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    /**
     * variant is not read; the result is the same as from the two-argument constructor.
     */
    public ClickHandler(Context context, org.maplibre.android.maps.r_2 map, int variant) {
        this(context, map);
        this.kind = 4;
    }

    public ClickHandler(ToolbarWrapper wrapper) {
        kind = 1;
        this.target = wrapper;
        // The menu item is built once here, from the toolbar's context and title, and the same
        // item is reused on every click.
        this.arg = new app.menu.TitleMenuItem(wrapper.toolbar.getContext(), ((ToolbarWrapper)this.target).title);
    }

    public ClickHandler(Context context, org.maplibre.android.maps.r_2 map) {
        kind = 4;
        arg = new org.maplibre.android.maps.c_2(context, map);
        target = map.b;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            default:
                ((org.maplibre.android.maps.K_2) this.target).getClass();
                ((org.maplibre.android.maps.c_2) arg).onClick(view);
                break;
            case 3:
                MapView mapView = (MapView) target;
                org.maplibre.android.maps.r_2 map = mapView.e;
                // The click does nothing until both the map and the compass widget exist.
                if (map != null && mapView.k != null) {
                    mapView.getClass();
                    List<org.maplibre.android.location.a_2> items = map.g;
                    // centerX and centerY are half of map.c.w() and map.c.v(); they go to map.d.j
                    // together with a 150 ms value.
                    float centerX = map.c.w() / 2.0f;
                    float centerY = ((MapView) this.target).e.c.v() / 2.0f;
                    for (org.maplibre.android.location.a_2 item : items) {
                        item.a.getClass();
                    }
                    map.d.j(150L, 0.0d, centerX, centerY);
                    ((org.maplibre.android.maps.d) arg).c(3);
                    app.compass.CompassWidget compass = ((MapView)this.target).k;
                    compass.fadePending = true;
                    // The compass is posted as its own Runnable, so its run() executes 650 ms
                    // later with fadePending already set.
                    compass.postDelayed(compass, 650L);
                    return;
                } else {
                    return;
                }
            case 1:
                ToolbarWrapper wrapper = (ToolbarWrapper) this.target;
                Window.Callback callback = wrapper.windowCallback;
                // Clicks with no callback, or before the menu is prepared, are dropped; otherwise
                // the item is dispatched with feature id 0.
                if (callback == null || !wrapper.menuPrepared) return;
                callback.onMenuItemSelected(0, (app.menu.TitleMenuItem) arg);
                break;
            case 2:
                ((View.OnClickListener) arg).onClick(view);
                ((app.bar.BottomBar) target).dispatchDismiss(1);
                break;
            case 0:
                ((app.action.ClickAction) arg).perform();
        }
    }
}
