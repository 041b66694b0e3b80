package com.quarira.transkey;

// posted after the hide delay: turns the last typed key's image into the password mask
public class AddDummyImageRunnable implements Runnable {
    private final TransKeyPopOver owner;

    public AddDummyImageRunnable(TransKeyPopOver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.addDummyImage();
    }
}
