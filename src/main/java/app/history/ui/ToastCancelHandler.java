/*
 * Cancels the manager's toast when a message with what 0 arrives, so a posted message can hide it
 * on the handler's thread.
 */
package app.history.ui;

import android.os.Handler;
import android.os.Message;

import oz.viewer.ui.history.HistoryNavigationManager;

public final class ToastCancelHandler extends Handler
{
	public final HistoryNavigationManager historyManager;

	public ToastCancelHandler(HistoryNavigationManager historyManager) {
		this.historyManager = historyManager;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 0)
			historyManager.mToast.cancel();
	}
}
