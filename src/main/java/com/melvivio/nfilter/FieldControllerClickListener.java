package com.melvivio.nfilter;

import android.view.View;

public class FieldControllerClickListener implements View.OnClickListener {
    public final static long GLOBAL_FU = -5743565934200411539L;
    public final FieldController target;

    public FieldControllerClickListener(FieldController fieldController) {
        this.target = fieldController;
    }

    @Override
    public void onClick(View view) {
        FieldController.dispatchInput(target, GLOBAL_FU);
    }
}
