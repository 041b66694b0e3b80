/*
 * Shows one edit field filled from the "request" extra and returns its text to the calling
 * activity. onCreate sets the layout, finds ids by resource name, sets the title and wires save
 * and cancel to onClick. Save hides the keyboard and returns the text with "modified" set when it
 * differs from the original; cancel hides the keyboard and finishes with no result.
 */
package com.brivovik.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.brivovik.common.util.DeviceInfo;
import com.brivovik.common.util.TitleBarInfo;

/**
 * @file TextEditActivity.java
 * @brief テキスト編集アクティビティクラス
 *
 */
public class TextEditActivity extends BaseActivity {
    /** Main text strings */
    public String originalValue = "";
    public int requestId = -1;
    public EditText editText;

    /** Resource ids */
    public int editTextId;
    public int saveButtonId;
    public int cancelButtonId;
    public String packageName;

    /**
     * onCreate
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent;
        String title;

        super.onCreate(savedInstanceState);

        String sdkversion = android.os.Build.VERSION.SDK;
        boolean ver4bigger = false;
        // ver4bigger is true only below API level 14; it is combined with the accessibility check
        // further down.
        if ( Integer.parseInt( sdkversion ) < 14){
            ver4bigger = true;
        }

        // Window features must be requested before setContentView, so the title is turned off here
        // on level 10 and below.
        if (Integer.parseInt(Build.VERSION.SDK) <= 10){
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        /* Getting resources packagename,id */
        this.packageName = this.getPackageName();
        Resources packageResources = this.getResources();

        // The layout comes before the id lookups so that findViewById below searches the loaded
        // content.
        setContentView(packageResources.getIdentifier("ve_act_com_text_edit_activity",
                "layout",
                this.packageName));

        this.editTextId = packageResources.getIdentifier(
                "ve_act_com_edit_contents", "id", this.packageName);
        this.saveButtonId = packageResources.getIdentifier(
                "ve_act_com_btn_save", "id", this.packageName);
        this.cancelButtonId = packageResources.getIdentifier(
                "ve_act_com_btn_cancel", "id", this.packageName);

        intent = this.getIntent();
        title = intent.getStringExtra("title");
        this.originalValue = intent.getStringExtra("request");
        this.requestId = intent.getIntExtra("request_id", -1);
        this.editText = (EditText)this.findViewById(this.editTextId);

        if (title != null) {
            TitleBarInfo tmp = new TitleBarInfo(this);
            tmp.setTitleInfo(title);
        }

        // With no "request" extra the field keeps its layout text, and originalValue stays null
        // until save treats it as "".
        if (this.originalValue != null && this.editText != null) {
            this.editText.setText(this.originalValue);
        }

        View btn;
        View btn2;

        /* Search for button. */
        btn = this.findViewById(this.saveButtonId);
        btn2 = findViewById(cancelButtonId);

        if (btn != null) {
            btn.setOnClickListener(this);
        }
        if (btn2 != null) {
            btn2.setOnClickListener(this);
        }

        setTitle(title);
        // Below API level 14, and when DeviceInfo reports accessibility as enabled, both buttons
        // become focusable in touch mode.
        if (DeviceInfo.isEnabledAccessibilty(getContentResolver())
                && ver4bigger) {
            if (btn != null) {
                 btn.setFocusableInTouchMode(true);
            }
            if (btn2 !=null){
                 btn2.setFocusableInTouchMode(true);
            }
        }
    }

    /**
     * onClick
     * @param v
     */
    public void onClick(View v) {
        int id;
        Intent resultIntent = null;
        boolean finish = false;
        InputMethodManager imm;

        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        id = v.getId();

        // Save and cancel are tested separately; a click on any other view leaves finish false and
        // nothing happens. Both paths hide the keyboard for the field's window before finishing.
        if (id == this.saveButtonId) {
            if (this.editText != null) {
                imm.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
            }
            String selectedValue = this.editText.getText().toString();

            if (this.originalValue == null) {
                this.originalValue = "";
            }

            // "modified" is sent as the negation, true when the text differs from the original,
            // with a missing original counted as "".
            boolean ismodified = selectedValue.equals(this.originalValue);

            resultIntent = new Intent();
            resultIntent.putExtra("response", this.editText.getText().toString());
            resultIntent.putExtra("request_id", this.requestId);
            resultIntent.putExtra("modified", !ismodified);
            setResult(Activity.RESULT_OK, resultIntent);

            finish = true;
        }

        // Cancel calls no setResult, so the caller gets RESULT_CANCELED.
        if (id == this.cancelButtonId) {
            if (this.editText != null) {
                imm.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
            }

            finish = true;
        }

        if (finish == true) {
            finish();
        }
    }
}
