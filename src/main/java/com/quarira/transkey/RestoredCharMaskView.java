package com.quarira.transkey;

import android.content.Context;
import android.widget.TextView;

// a mask in TransKeyCtrl's input line: once laid out, the line scrolls to show it
public class RestoredCharMaskView extends TextView {
    private final TransKeyCtrl owner;

    public RestoredCharMaskView(TransKeyCtrl owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        owner.scrollToEnd();
    }
}
