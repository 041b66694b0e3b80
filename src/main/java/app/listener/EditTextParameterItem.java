/*
 * Builds a parameter row of type 1: a text label followed by a single-line EditText that starts
 * with the default value. The row is built once in createView and cached in rowLayout.
 * getInputView and getValue both go through createView, so the EditText is always looked up inside
 * this row by viewId. The value returned is whatever text is in the field at that moment.
 */
package app.listener;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import oz.viewer.ui.dlg.OZLinearLayout;
import oz.viewer.ui.main.overlay.AOverlayUtil;
import oz.viewer.ui.main.overlay.AParameterManager;
import app.overlay.layout.LinearLayoutAdder;

public final class EditTextParameterItem extends ParameterItem
{
    public final AParameterManager manager;
    /**
     * Every item uses the same id, but findViewById searches only the row's own subtree, so rows
     * of different items do not clash.
     */
    public int viewId = 10000;
    public LinearLayout rowLayout;

    public EditTextParameterItem(AParameterManager manager, String label, String key, String defaultValue, int widthPercent)
    {
        super(manager.getContext(), 1, label, key, defaultValue, widthPercent);

        this.manager = manager;
    }

    @Override
    public View getInputView()
    {
        // Builds the row first if it does not exist yet, so this works even before the row has
        // been added to any layout.
        return createView().findViewById(viewId);
    }

    @Override
    public String getKey()
    {
        return key;
    }

    @Override
    public String getValue()
    {
        EditText editText = (EditText) getInputView();
        return editText.getText().toString();
    }

    @Override
    public View createView()
    {
        if (rowLayout == null)
        {
            rowLayout = new LinearLayout(manager.getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setGravity(Gravity.CENTER_VERTICAL);
            rowLayout.setPadding(AOverlayUtil.getDP20(), AOverlayUtil.getDP10(), 0, AOverlayUtil.getDP10());

            OZLinearLayout backgroundLayout = new OZLinearLayout(manager.getContext());
            backgroundLayout.setGravity(Gravity.CENTER_VERTICAL);

            EditText editText = new EditText(manager.getContext());
            editText.setPadding(AOverlayUtil.getDP10(), 0, AOverlayUtil.getDP10(), 0);
            editText.setId(viewId);
            editText.setPadding(0, 0, 0, 0);
            editText.setSingleLine(true);
            editText.setText(defaultValue);
            editText.setGravity(Gravity.CENTER);
            editText.setTextColor(Color.BLACK);
            editText.setBackgroundDrawable(null);

            // The field width is the width computed in ParameterItem plus 20 dp; for example,
            // width 80 px with getDP20 returning 40 gives 120 px.
            backgroundLayout.addView(editText, new LinearLayout.LayoutParams(width + AOverlayUtil.getDP20(), LinearLayout.LayoutParams.MATCH_PARENT));
            TextView labelText = new TextView(manager.getContext());
            labelText.setTextColor(Color.BLACK);
            labelText.setText(label);
            labelText.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.rightMargin = AOverlayUtil.getDP10();
            labelText.setLayoutParams(params);
            // The label is added before the input box, so it sits at the left of the horizontal
            // row.
            rowLayout.addView(labelText);
            LinearLayoutAdder.addLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, rowLayout, backgroundLayout);

        }

        return rowLayout;
    }
}
