package com.melvivio.nfilter;

import android.view.View;

import com.melvivio.nfilter.util.NFilterUtils;

public class KeypadClickListener2 implements View.OnClickListener {
    public final SecureKeypadView2 owner;

    public KeypadClickListener2(SecureKeypadView2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (!SecureKeypadView2.canAddDigit(this.owner)) {
            return;
        }

        SecureKeypadView2.nextCursor(this.owner);
        byte[] ret = NFilterUtils.getInstance().encrypt(((String)view.getTag()).getBytes());

        SecureKeypadView2.getDigitBuffer(this.owner)[SecureKeypadView2.getCursor(this.owner)] =ret[0];
        SecureKeypadView2.emitKeys(this.owner, 0L);
    }
}
