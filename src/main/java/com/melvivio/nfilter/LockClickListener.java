package com.melvivio.nfilter;

import android.view.View;

public class LockClickListener implements View.OnClickListener {

    public final DefaultController lock;

    public LockClickListener(DefaultController lock) {
        this.lock = lock;
    }

    @Override
    public void onClick(View v) {
        DefaultController.dispatchListeners(lock, 7265331176354107495L);
    }
}
