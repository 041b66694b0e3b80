package com.melvivio.nfilter;

import android.view.View;

public class LongClickClearListener implements View.OnLongClickListener {
    public final PadController lockScreen;

    public LongClickClearListener(PadController lockScreenVar) {
        this.lockScreen = lockScreenVar;
    }

    @Override
    public boolean onLongClick(View v) {
        this.lockScreen.handler.removeMessages(0);
        this.lockScreen.handler.sendEmptyMessage(0);
        return true;
    }
}
