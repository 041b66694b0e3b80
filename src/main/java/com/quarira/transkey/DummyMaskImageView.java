package com.quarira.transkey;

import android.content.Context;
import android.widget.ImageView;

// a mask in TransKeyPopOver's input line: once laid out, the line scrolls to show it
public class DummyMaskImageView extends ImageView {
    private final TransKeyPopOver owner;

    public DummyMaskImageView(TransKeyPopOver owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        owner.scrollToEnd();
    }
}
