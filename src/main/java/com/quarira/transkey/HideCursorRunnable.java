package com.quarira.transkey;

// posted after the hide delay: turns the last typed key's image into the password mask
public class HideCursorRunnable implements Runnable {
    private final TransKeyDialog owner;

    public HideCursorRunnable(TransKeyDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshMaskViews();
    }
}
