/*
 * Close button handler for the console UI: dismisses the console dialog and then sets m_console to
 * null, so the owner holds no reference to the closed dialog.
 */
package app.dialog.listener;

import android.view.View;

import oz.viewer.ui.dlg.OZConsoleUI;

// 닫기 버튼
public final class ConsoleCloseListener implements android.view.View.OnClickListener {

    public final OZConsoleUI consoleUi;

    public ConsoleCloseListener(OZConsoleUI parent) {
        consoleUi = parent;
    }

    @Override
    public void onClick(View v) {
        consoleUi.m_console.dismiss(); //dialog 창을 종료하는 처리를 한다.
        consoleUi.m_console = null;
    }
}
