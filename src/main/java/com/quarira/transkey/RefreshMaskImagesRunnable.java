package com.quarira.transkey;

// posted after the hide delay: turns the last typed key's image into the password mask
public class RefreshMaskImagesRunnable implements Runnable {
    private final TransKeyCtrl owner;

    public RefreshMaskImagesRunnable(TransKeyCtrl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshMaskImages();
    }
}
