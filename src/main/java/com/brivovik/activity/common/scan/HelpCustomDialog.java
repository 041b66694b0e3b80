/*
 * Shows a full-screen, dimmed, translucent help dialog with an image, a check box and a close
 * button. Their layout and ids are found by name at onCreate from the context's package, and the
 * views are kept in fields. Click wiring comes in two forms: one listener shared by both controls,
 * or a separate listener for each. Both forms dereference views set in onCreate, so they must be
 * called after it. setImage silently does nothing before onCreate.
 */
package com.brivovik.activity.common.scan;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

/**
 * 상품스캔화면) 도움말 Dialog
 */
public class HelpCustomDialog extends Dialog {

    public Context context;
    public ImageView imageView;
    public CheckBox checkBox;
    public Button closeButton;
    public String packageName;

    public int imageId;
    public int checkId;
    public int closeId;

    public HelpCustomDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresh parameters replace the window's attributes, keeping only dim-behind at 0.8 before
        // fullscreen is added.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        getWindow().setAttributes(lpWindow);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        packageName = context.getPackageName();

        Resources resources = context.getResources();

        setContentView(resources.getIdentifier("ve_act_com_sca_scan_dialog_help", "layout", packageName));

        imageId = resources.getIdentifier("ve_act_com_sca_scan_img_dialog", "id", packageName);
        checkId = resources.getIdentifier("ve_act_com_sca_scan_check_help", "id", packageName);
        // The close button's name uses a different prefix from the other two ids; each name must
        // match the layout exactly or findViewById gets id 0.
        closeId = resources.getIdentifier("ve_act_com_scan_btn_close", "id", packageName);

        checkBox = (CheckBox) findViewById(checkId);
        imageView = (ImageView) findViewById(imageId);
        closeButton = (Button) findViewById(closeId);
    }

    /**
     * The same listener receives clicks from both the close button and the check box, so it must
     * tell them apart by the view passed in.
     */
    public void setClickListener(View.OnClickListener listener) {
        if (null != listener) closeButton.setOnClickListener(listener);
        if (null != listener) checkBox.setOnClickListener(listener);
    }

    /**
     * okListener goes to the close button and cancelListener to the check box; a null argument
     * leaves that control's current listener unchanged.
     */
    public void setClickListener(View.OnClickListener okListener, View.OnClickListener cancelListener) {
        if (null != okListener) closeButton.setOnClickListener(okListener);
        if (null != cancelListener) checkBox.setOnClickListener(cancelListener);
    }

    public void setImage(int resId) {
        // The image id is applied only once the view exists; earlier calls are lost.
        if (imageView != null)
            imageView.setImageResource(resId);
    }
}
