/*
 * Builds a parameter row of type 2: a label and a Spinner. The Spinner displays entries from
 * items, while the values it returns come from a parallel list split from the default value. The
 * row is built once in createView, and getInputView and getValue both look the Spinner up inside
 * it by viewId. The constructor turns the selected value into selectedIndex, which the Spinner
 * starts on.
 */
package app.listener;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import oz.viewer.ui.dlg.OZUtilView;
import oz.viewer.ui.main.overlay.AOverlayUtil;
import oz.viewer.ui.main.overlay.AParameterManager;

public final class SpinnerParameterItem extends ParameterItem
{
    public final AParameterManager manager;
    /**
     * items and values match by index: position i shows items[i] and returns values[i].
     */
    public String[] items, values;
    public int selectedIndex;
    public int viewId = 10000;
    public LinearLayout rowLayout;

    public SpinnerParameterItem(AParameterManager manager, String label, String key, String items, String defaultValue, int widthPercent, String selected)
    {
        super(manager.getContext(), 2, label, key, defaultValue, widthPercent);

        this.manager = manager;

        // An empty selected string puts a blank entry at index 0 of both lists, which keeps them
        // aligned and gives indexOfValue("") a match at 0. A null or any other string adds
        // nothing.
        boolean useEmptySelection = selected != null && selected.isEmpty();
        this.items = splitValues(items, useEmptySelection);
        values = splitValues(getDefaultValue(), useEmptySelection);

        selectedIndex = indexOfValue(selected);
    }

    // Splits a "$OZ$"-separated list, optionally prepending an empty entry.
    public static String[] splitValues(String value, boolean useEmptySelection)
    {
        // For example, if split yields {"a", "b"} and useEmptySelection is true, the result is
        // {"", "a", "b"}.
        String[] split = OZUtilView.split(value, "$OZ$");
        String[] result = new String[split.length + (useEmptySelection ? 1 : 0)];
        int start = 0;
        if (useEmptySelection)
        {
            result[0] = "";
            start = 1;
        }
        System.arraycopy(split, 0, result, start, split.length);
        return result;
    }

    public final int indexOfValue(String value)
    {
        // Returns the first matching index, or -1 when nothing matches, which includes null.
        for (int i = 0; i < values.length; i++)
            if (values[i].equals(value))
                return i;

        return -1;
    }

    @Override
    public View getInputView()
    {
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
        int sel = ((Spinner) createView().findViewById(viewId)).getSelectedItemPosition();
        // A position outside values gives "", for example when nothing is selected or when items
        // is longer than values.
        return sel < 0 || sel >= values.length ? "" : values[sel];
    }

    @Override
    public View createView()
    {
        if (rowLayout == null)
        {
            rowLayout = new LinearLayout(manager.getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setGravity(Gravity.CENTER_VERTICAL);
            rowLayout.setPadding(AOverlayUtil.getDP20(), 0, 0, 0);

            TextView labelText = new TextView(manager.getContext());
            labelText.setTextColor(Color.BLACK);
            labelText.setText(label);
            labelText.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.rightMargin = AOverlayUtil.getDP10();
            labelText.setLayoutParams(params);
            rowLayout.addView(labelText);

            Spinner spinner = new Spinner(manager.getContext());
            spinner.setId(viewId);

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(manager.getContext(), android.R.layout.simple_spinner_item, items);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setPadding(AOverlayUtil.getDP10(), AOverlayUtil.getDP10(), AOverlayUtil.getDP10(), AOverlayUtil.getDP10());
            spinner.setSelection(selectedIndex);

            rowLayout.addView(spinner, new LinearLayout.LayoutParams(width + AOverlayUtil.getDP20(), LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        return rowLayout;
    }
}
