/*
 * Lets the user pick one string from a wheel, or type a new one, and returns the text to the
 * calling activity. onCreate builds the item array from the "request_array" extra, adding a
 * new-entry label when "creatable" is true or when the array is missing or empty. It then selects
 * the entry equal to the "request" extra. Each finished scroll or item click calls refreshText,
 * which copies the chosen item into the edit text, or clears it and raises the keyboard when the
 * label is chosen. Save returns whatever the edit text holds, so the answer need not be one of the
 * items.
 */
package com.brivovik.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.brivovik.common.util.ResourceChecker;
import com.brivovik.common.util.TitleBarInfo;
import com.brivovik.common.widget.ArrayWheelAdapter;
import com.brivovik.common.widget.OnWheelChangedListener;
import com.brivovik.common.widget.OnWheelClickedListener;
import com.brivovik.common.widget.OnWheelScrollListener;
import com.brivovik.common.widget.WheelView;

/**
 * @file StringSelectActivity.java
 * @brief 文字列選択アクティビティクラス
 *
 */
public class StringSelectActivity extends BaseActivity implements
        OnWheelChangedListener,
        OnWheelScrollListener,
        OnWheelClickedListener
{
    /** Main text strings */
    public String originalValue = "";
    /**
     * Copied from the "request_id" extra (default -1) and sent back unchanged in the result.
     */
    public int requestId = -1;

    /** Wheel items */
    public String[] items = null;
    /**
     * Defaults to true when the extra is absent; when true, the last item is the new-entry label
     * and refreshText treats it specially.
     */
    public boolean creatable;

    /** EditText */
    public EditText editText;

    /** Wheel instances */
    public WheelView wheel;

    /** Resource ids */
    public int editTextId;
    public int wheelId;
    public int saveButtonId;
    public int cancelButtonId;
    public int newLabelId;

    public String packageName;

    /**
     * onCreate
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Resources packageResources;
        Intent intent;
        int selected;
        String title;
        String[] requestArray;

        selected = 0;

        super.onCreate(savedInstanceState);

        // On API level 10 and below the title feature is turned off, and this must happen before
        // setContentView.
        if (Integer.parseInt(Build.VERSION.SDK) <= 10){
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        /* Getting resources packagename,id */
        this.packageName = this.getPackageName();
        packageResources = this.getResources();
        // Looked up by resource name in this package; newLabelId names a string resource, not a
        // view.
        this.editTextId = packageResources.getIdentifier(
                "ve_act_com_text_data", "id", this.packageName);
        this.wheelId = packageResources.getIdentifier(
                "ve_act_com_stringpicker", "id", this.packageName);
        this.saveButtonId = packageResources.getIdentifier(
                "ve_act_com_btn_save", "id", this.packageName);
        this.cancelButtonId = packageResources.getIdentifier(
                "ve_act_com_btn_cancel", "id", this.packageName);
        this.newLabelId = packageResources.getIdentifier(
                "ve_common_picker_label_new", "string", this.packageName);

        setContentView(packageResources.getIdentifier("ve_act_com_stringselectactivity",
                "layout",
                this.packageName));

        intent = this.getIntent();
        title = intent.getStringExtra("title");
        this.originalValue = intent.getStringExtra("request");
        this.requestId = intent.getIntExtra("request_id", -1);
        requestArray = intent.getStringArrayExtra("request_array");
        this.creatable = intent.getBooleanExtra("creatable", true);

        // A missing "request" extra becomes "", so the search below and the comparison on save
        // never see null.
        if (this.originalValue == null) {
            this.originalValue = "";
        }

        // With no list from the caller the wheel holds only the label, whatever creatable says.
        if (requestArray == null || requestArray.length == 0) {
            this.items = new String[1];
            this.items[0] = ResourceChecker.getResString(this.getResources(),
                    this.newLabelId);
        } else {
            if (this.creatable == true) {
                // add new item
                this.items = new String[requestArray.length + 1];
                System.arraycopy(requestArray, 0, this.items, 0, requestArray.length);
                this.items[this.items.length - 1] = ResourceChecker.getResString(this.getResources(),
                        this.newLabelId);
            } else {
                this.items = new String[requestArray.length];
                System.arraycopy(requestArray, 0, this.items, 0, requestArray.length);
            }
        }

        // With an original value of "B" in that example the wheel starts at index 1; a value not
        // in the list starts it at index 0.
        selected = StringSelectActivity.linearSearch(this.items, this.originalValue);
        if (selected == -1) {
            // if original value is not found, select first element
            selected = 0;
        }

        TitleBarInfo tmp = new TitleBarInfo(this);
        tmp.setTitleInfo(title);

        this.editText = (EditText)this.findViewById(this.editTextId);
        this.wheel = (WheelView)this.findViewById(this.wheelId);

        // Without a wheel in the layout the wheel listeners are skipped, but the buttons are still
        // wired.
        if (this.wheel != null) {
            StringWheelAdapter adapter = new StringWheelAdapter(this, this.items);
            this.wheel.setViewAdapter(adapter);
            this.wheel.setCurrentItem(selected);
            this.wheel.addChangingListener(this);
            this.wheel.addScrollingListener(this);
            this.wheel.addClickingListener(this);
        }

        View btn;

        /* Search for button. */
        btn = this.findViewById(this.saveButtonId);
        View cancelBtn = this.findViewById(this.cancelButtonId);

        if (btn != null) {
            btn.setOnClickListener(this);
        }
        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(this);
        }

        // Fills the edit text for the first selection; with an empty list and creatable true,
        // index 0 is the label, so the field starts blank with the keyboard shown.
        this.refreshText();
    }

    /**
     * 配列の線形検索
     * @param tmplist
     * @param val
     * @return int
     */
    public static int linearSearch(String[] tmplist,
            String val) {
        // Returns the first index whose element equals val by String.equals, so a duplicate
        // resolves to its earliest position; -1 when none match.
        int i;

        for (i = 0; i < tmplist.length; i++) {
            if (tmplist[i].equals(val)) {
                return i;
            }
        }
        return -1;
    }

    // テキストの更新
    public final void refreshText() {
        // Only the last index counts as the label, and only when creatable is true; otherwise the
        // chosen item, even the label, is copied into the edit text.
        int currentItem = this.wheel.getCurrentItem();

        if (this.creatable == true) {
            if (currentItem != this.items.length - 1) {
                if (this.editText != null) {
                    this.editText.setText(this.items[currentItem]);
                }
            } else {
                if (this.editText != null) {
                    // Clearing and focusing the field lets the user type the new value, and
                    // SHOW_FORCED asks the input method to show the keyboard explicitly.
                    this.editText.setText("");
                    this.editText.requestFocus();
                }

                InputMethodManager imm;
                imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if (this.editText != null) {
                    imm.showSoftInput(this.editText, InputMethodManager.SHOW_FORCED);
                }
            }
        } else {
            if (this.editText != null) {
                this.editText.setText(this.items[currentItem]);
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
        String selectedValue = null;

        id = v.getId();

        // Save returns RESULT_OK with the edit text, which may be typed text rather than an item;
        // "modified" is true when it differs from originalValue. Cancel finishes without a result,
        // so the caller gets RESULT_CANCELED; other views are ignored.
        if (id == this.saveButtonId) {
            if (this.editText != null) {
                selectedValue = this.editText.getText().toString();
            }
            if (this.originalValue == null) {
                this.originalValue = "";
            }
            boolean ismodified = selectedValue.equals(this.originalValue);

            resultIntent = new Intent();
            resultIntent.putExtra("response", selectedValue);
            resultIntent.putExtra("request_id", this.requestId);
            resultIntent.putExtra("modified", !ismodified);
            setResult(Activity.RESULT_OK, resultIntent);
        } else if(id == this.cancelButtonId) {
        } else {
            return;
        }

        finish();
    }

    /**
     * Wheel scrolled listener
     * @param wheel
     */
    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    /**
     * Wheel scrolled listener
     * @param wheel
     */
    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Updates the edit text once the wheel comes to rest.
        this.refreshText();
    }

    /**
     * Wheel changed listener
     * @param wheel
     * @param oldValue
     * @param newValue
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
    }

     /**
     * Wheel clicked listener
     * @param wheel
     * @param itemIndex
     */
    @Override
    public void onItemClicked(WheelView wheel, int itemIndex) {
        // Moves the wheel to the tapped item and then updates the edit text to match.
        wheel.setCurrentItem(itemIndex, true);
        this.refreshText();
    }

    /**
     * @class StringWheelAdapter
     * @brief Adapter for string wheels.
     */
    public final class StringWheelAdapter extends ArrayWheelAdapter<String> {
        // Constructors
        /**
         * Constructor
         * @param context
         * @param items
         */
        public StringWheelAdapter(Context context, String[] items) {
            // Shows the given strings in order on the wheel in 16-size text; the two overrides
            // below only forward to the superclass.
            super(context, items);
            setTextSize(16);
        }

        /**
         * Override super's setDefTextAttribute
         * @param text
         */
        @Override
        public final void setDefTextAttribute(TextView text){
            super.setDefTextAttribute(text);
        }

        /**
         * Override super's getItem
         * @param index
         * @param cachedView
         * @param parent
         * @return View
         */
        @Override
        public final View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }
    }
}
