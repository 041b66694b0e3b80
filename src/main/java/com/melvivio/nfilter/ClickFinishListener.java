package com.melvivio.nfilter;

import android.view.View;

public class ClickFinishListener implements View.OnClickListener {
    public final FieldController controller;

    public ClickFinishListener(FieldController fieldController) {
        this.controller = fieldController;
    }

    @Override
    public void onClick(View view) {
        FieldController.dispatchInput(this.controller, 660169175562888022L);
    }
}
