/*
 * Click listener for the three command buttons of a CodeInputView. Code 0 goes to the back
 * handler, 1 to cancel, and any other value to confirm, each given the input view and the clicked
 * View.
 */
package com.valledor.common.uiwidgets;

import android.view.View;

public final class CodeInputClickListener implements View.OnClickListener {
    public final CodeInputView view;
    public final int operation;

    public CodeInputClickListener(CodeInputView codeInputView, int operation) {
        this.operation = operation;
        this.view = codeInputView;
    }

    @Override
    public final void onClick(View view) {
        int operation = this.operation;
        CodeInputView codeInputView = this.view;
        switch (operation) {
            case 0:
                CodeInputView.onBackClick(codeInputView, view);
                return;
            case 1:
                CodeInputView.onCancelClick(codeInputView, view);
                return;
            default:
                CodeInputView.onConfirmClick(codeInputView, view);
                return;
        }
    }
}
