package app.ui;

import android.view.View;
import android.widget.PopupWindow;

import java.util.WeakHashMap;

/**
 * A runnable posted for a drop-down popup: action 1 hides the list selection,
 * any other action shows the popup again when its list has more items than it shows.
 */
public final class DropDownRunnable implements Runnable {
    public final int action;
    public final DropDownPopup popup;

    public DropDownRunnable(DropDownPopup popup, int action) {
        this.action = action;
        this.popup = popup;
    }

    @Override
    public final void run() {
        // The default branch handles every action except 1.
        switch(action) {
            default:
                final DropDownPopup popup = this.popup;
                final View anchor = popup.dropDownList;
                if(anchor != null) {
                    final WeakHashMap viewMap = androidx.core.view.Z_2.a;
                    // Shows again only when attached, when the list has more items than child
                    // views, and when the child count does not exceed maxVisibleItems.
                    if(anchor.isAttachedToWindow() && popup.dropDownList.getCount() > popup.dropDownList.getChildCount() && popup.dropDownList.getChildCount() <= popup.maxVisibleItems) {
                        // Set before show so the reshown popup does not need to interact with the
                        // input method and may cover it.
                        popup.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                        popup.show();
                    }
                }
                break;
            case 1:
                final DropDownListView list = this.popup.dropDownList;
                if(list != null) {
                    // The selection is hidden first, then the layout request lets the change take
                    // effect.
                    list.setListSelectionHidden(true);
                    list.requestLayout();
                }
                break;
        }
    }
}
