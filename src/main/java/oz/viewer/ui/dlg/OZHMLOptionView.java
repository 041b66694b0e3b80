/*
 * Builds a scrollable options panel holding one checkbox, whose caption comes from a resource key.
 * The constructor creates the container and calls init, so the checkbox exists at once, but it
 * appears on screen only after showDialog attaches it. Callers read and set the checkbox through
 * key 1, and the OK result comes from a native JNI method.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.overlay.layout.LinearLayoutAdder;

import oz.resource.OZAndroidResource;

import app.dialog.listener.LayoutUtil;

public class OZHMLOptionView extends ScrollView {

    /**
     * The only key the accessors recognize. Any other key is ignored or read as false.
     */
    private static final int i_ctrlSaveAsTable = 1;

    public OZCheckBox m_ctrlSaveAsTable = null;

    public Context m_context;
    public LinearLayout hmlLayout;

    /**
     * Runs init itself, so the accessors work before showDialog has been called.
     */
    public OZHMLOptionView(Context context) {
        super(context);
        m_context = context;
        setBackgroundColor(Color.rgb(222, 222, 222));
        hmlLayout = new LinearLayout(m_context);
        hmlLayout.setOrientation(LinearLayout.VERTICAL);
        addView(hmlLayout);
        init();
    }

    public void init() {
        m_ctrlSaveAsTable = new OZCheckBox(m_context);
        m_ctrlSaveAsTable.setText(OZAndroidResource.getResource("IDC_CHECK_CSV_SAVEASTABLE"));

    }

    /**
     * Appends a caption and a row holding the checkbox to hmlLayout. A second call appends them
     * again.
     */
    public void showDialog()
    {
        TextView label = new OZTextView(m_context);
        label.setText(OZAndroidResource.getResource("hangul.option.dlg.table.save.type"));
        hmlLayout.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));


        OZLinearLayout linearLayout = new OZLinearLayout(m_context, true);
        LinearLayoutAdder.addLayout( LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, hmlLayout, linearLayout);

        LayoutUtil.addViewWithSize( LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, linearLayout, OZUtilView.getCheckBox(m_context, m_ctrlSaveAsTable));
    }

    /**
     * Returns the checkbox state for key 1 and false for any other key.
     */
    public boolean getComponentChecked(int nIndex)
    {
        switch(nIndex)
        {
            case i_ctrlSaveAsTable:
                return m_ctrlSaveAsTable.isChecked();
        }
        return false;
    }

    public void setComponentChecked(int nIndex, boolean bValue)
    {
        if(nIndex == i_ctrlSaveAsTable)
        {
            m_ctrlSaveAsTable.setChecked(bValue);
        }
    }

    /**
     * Only key 1 has an effect. It enables or disables the checkbox.
     */
    public void setComponentEnable(int nIndex, boolean bValue)
    {
        if(nIndex == i_ctrlSaveAsTable)
        {
            m_ctrlSaveAsTable.setEnabled(bValue);
        }
    }



    //JNI
    public native boolean nativeOnOK();
}
