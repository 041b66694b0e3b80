/*
 * Closes the error console and clears the error UI's reference to it; m_console must be non-null
 * when the button is clicked.
 */
package app.dialog.listener;

import android.view.View;

import oz.viewer.ui.dlg.OZErrorMsgUI;

public final class ErrorConsoleCloseListener implements android.view.View.OnClickListener {
    public final OZErrorMsgUI errorView;

    public ErrorConsoleCloseListener(OZErrorMsgUI ui) {
        errorView = ui;
    }

    public final void onClick(View view) {
        errorView.m_console.dismiss();
        errorView.m_console = null;
    }
}
