/*
 * Sets up a receipt barcode screen: the layout, image view and title string are found by resource
 * name, the BarcodeNum extra is read, and the title is set from the titleResId string.
 */
package com.brivovik.activity.basic.history;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.brivovik.activity.common.BaseActivity;
import com.brivovik.common.util.ResourceChecker;

public class ReceiptBarcodeActivity extends BaseActivity
{

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // On API level 10 or lower the title bar is dropped before the layout is set.
        if(Integer.parseInt(Build.VERSION.SDK) <=10)
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        Resources resources = getResources();
        String packageName = getPackageName();

        setContentView(resources.getIdentifier("ve_act_bas_his_receiptbarcodeactivity", "layout", packageName));
        int imageViewId =
            resources.getIdentifier("ve_act_vas_his_img_barcode", "id", packageName);
        // titleResId is the field declared at the end of the class; a name that is not found gives
        // 0.
        titleResId =
                resources.getIdentifier("ve_common_receipt_refund_exchange", "string", packageName);

        ImageView imageView = (ImageView)findViewById(imageViewId);

        Intent intent = getIntent();
        String barcodeNum = intent.getStringExtra("BarcodeNum");

        this.setTitle(ResourceChecker.getResString(getResources(), titleResId));

    }
	
	/** 제목을 나타냄.  */
    public int titleResId ;

}
