package com.quarira.transkey;

// posted after the hide delay: turns the last typed key's image into the password mask
public class RefreshMaskViewsRunnable implements Runnable {
    private final TransKeyDialog owner;

    public RefreshMaskViewsRunnable(TransKeyDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshMaskViews();
    }
}
