/*
 * Runnable that starts an AppIronExpressTask built from the owner's handler and the Context that
 * the handler's stored reference returns.
 */
package com.eltenor.appironexpress;

import android.content.Context;

class AppIronStarterTask implements Runnable {
    final AppIronStarterLifecycleHandler$1 owner;

    AppIronStarterTask(AppIronStarterLifecycleHandler$1 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        (
                new AppIronExpressTask(
                        this.owner.handler,
                        (Context) AppIronStarterLifecycleHandler.getContextRef(this.owner.handler).get()
                )
        ).execute(new Void[0]);
    }
}
