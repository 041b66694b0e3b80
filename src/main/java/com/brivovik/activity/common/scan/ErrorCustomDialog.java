/*
 * Shows a full-screen, dimmed, translucent dialog with an error message and one button. The layout
 * and both view ids are looked up by name at onCreate from the context's package, and the views
 * found are stored in fields. setClickListener must run after onCreate, because button is assigned
 * there. setText is ignored until then.
 */
package com.brivovik.activity.common.scan;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

/**
 * 공통) Error Dialog
 */
public class ErrorCustomDialog extends Dialog {

    public Context context;
    public Button button = null;
    public TextView textView = null;
    public String packageName;
    public int textId;
    public int buttonId;

    public ErrorCustomDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh LayoutParams replaces the window attributes with defaults plus a dim-behind of
        // 0.8.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        getWindow().setAttributes(lpWindow);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        packageName = context.getPackageName();
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no resource of that name and type exists.
        setContentView(resources.getIdentifier("ve_act_com_sca_scan_dialog_error", "layout", packageName));
        textId = resources.getIdentifier("ve_act_com_sca_text_error", "id", packageName);
        buttonId = resources.getIdentifier("ve_act_com_sca_btn_error", "id", packageName);

        textView = (TextView) findViewById(textId);
        button = (Button) findViewById(buttonId);
    }

    public void setClickListener(View.OnClickListener listener) {
        // A null listener leaves any existing listener on the button in place.
        if (null != listener)
            button.setOnClickListener(listener);
    }

    public void setText(String text) {
        // Text passed before onCreate is dropped, not stored for later.
        if (textView != null)
            textView.setText(text);
    }
}
