package com.quarira.transkey;

// posted after the hide delay: turns the last typed key's image into the password mask
public class SettingsStore implements Runnable {
    private final TransKeyCtrl owner;

    public SettingsStore(TransKeyCtrl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshMaskImages();
    }
}
