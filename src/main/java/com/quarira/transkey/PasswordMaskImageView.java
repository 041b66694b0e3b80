package com.quarira.transkey;

import android.content.Context;
import android.widget.ImageView;

// a mask in TransKeyCtrl's input line: once laid out, the line scrolls to show it
public class PasswordMaskImageView extends ImageView {
    private final TransKeyCtrl owner;

    public PasswordMaskImageView(TransKeyCtrl owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        owner.scrollToEnd();
    }
}
