package com.quarira.transkey;

import android.content.Context;
import android.widget.ImageView;

// a mask in TransKeyPopOver's input line: once laid out, the line scrolls to show it
public class RedrawnMaskImageView extends ImageView {
    private final TransKeyPopOver owner;

    public RedrawnMaskImageView(TransKeyPopOver owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        owner.scrollToEnd();
    }
}
