package com.melvivio.nfilter;

public class LayoutRetryTask implements Runnable {
    public final SecureKeypad owner;

    public LayoutRetryTask(SecureKeypad keypad) {
        owner = keypad;
    }

    @Override
    public void run() {
        SecureKeypad.getKeypadContainer(owner).setVisibility(0);
    }
}
