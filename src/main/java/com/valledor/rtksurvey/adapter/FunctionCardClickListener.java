/*
 * Forwards a click on a function card to its content, delete or add handler, passing along the
 * adapter and card item held by the listener.
 */
package com.valledor.rtksurvey.adapter;

import android.view.View;

import com.valledor.rtksurvey.bean.FunctionCardItem;

// kind selects the adapter handler the click is forwarded to
public final class FunctionCardClickListener implements View.OnClickListener {
    public final int kind; public final FunctionCardAdapter adapter; public final FunctionCardItem item;
    public FunctionCardClickListener(FunctionCardAdapter adapter, FunctionCardItem item, int kind) { this.kind = kind; this.adapter = adapter; this.item = item; }
    @Override public void onClick(View v) {
        switch (kind) {
            // The handlers are reached through FunctionCardAdapter.Companion instead of an
            // instance, so the adapter has to be passed in explicitly.
            case 0: FunctionCardAdapter.Companion.onContentClick(adapter, item, v); break;
            case 1: FunctionCardAdapter.Companion.onDeleteClick(adapter, item, v); break;
            default: FunctionCardAdapter.Companion.onAddClick(adapter, item, v); break;
        }
    }
}
