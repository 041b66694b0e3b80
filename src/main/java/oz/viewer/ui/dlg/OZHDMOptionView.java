/*
 * Builds a scrollable options panel for saving: a separator spinner with a custom-separator field,
 * an indent checkbox, an output-path field with a browse button, and two encoding radio buttons.
 * The constructor only creates the container. init creates the controls and showDialog attaches
 * them, so init must run before showDialog or any accessor. Other code reads and writes the
 * controls through integer keys passed to getComponent* and setComponent*, which dispatch on the
 * private i_ constants. Touch, editor and selection listeners receive this view, and the OK and
 * format results come from native JNI methods.
 */
package oz.viewer.ui.dlg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import app.overlay.layout.LinearLayoutAdder;
import app.overlay.layout.RadioGroupAdder;

import oz.resource.OZAndroidResource;

import app.dialog.listener.HdmBrowseTouchListener;
import app.dialog.listener.HdmEditTouchListener;
import app.dialog.listener.HdmEditorActionListener;
import app.dialog.listener.LayoutUtil;
import app.dialog.listener.HdmSeparatorSelectListener;

public class OZHDMOptionView extends ScrollView {

    private static final int i_ctlComboSeparator = 1;
    private static final int i_ctlEditOther = 2;
    private static final int i_ctrlIdent = 3;
    private static final int i_ctrlPath = 4;
    private static final int i_ctlComboPageEncodingAnsi = 5;
    private static final int i_ctlComboPageEncodingUnicode = 6;

    /**
     * Spinner labels, indexed like the spinner positions. seperate_value holds the literal
     * character for positions 0 to 5. Position 6, Other, has no literal and stands for the text in
     * m_ctlEditOther.
     */
    public String[] seperate = {"tab", "space", "|", "/", "~", "comma", "Other"};
    public String[] seperate_value = {"\t", " ", "|", "/", "~", ","};

    public Context m_context;

    public OZSpinner m_ctlComboSeparator;
    public OZEditText m_ctlEditOther;
    public OZCheckBox m_ctrlIdent;
    /**
     * Static, so one path field is shared by every instance of this class, and each call to init
     * replaces it.
     */
    public static OZEditText m_ctrlPath;
    public Button m_ctrlBrowse;
    public OZRadioButton m_ctlComboPageEncodingAnsi;
    public OZRadioButton m_ctlComboPageEncodingUnicode;
    /**
     * Extension of the last path passed to setComponentText, with the dot included. It is left
     * unchanged when that path has no dot.
     */
    public String m_format;
    public LinearLayout csvLayout;


    public Dialog browser;

    public OZSaveView ozView = null;

    /**
     * A ScrollView takes a single direct child, so every row built by showDialog goes into
     * csvLayout rather than into this view.
     */
    public OZHDMOptionView(Context context, OZSaveView ozView) {
        super(context);
        m_context = context;
        this.setBackgroundColor(Color.rgb(222, 222, 222));
        this.ozView = ozView;
        csvLayout = new LinearLayout(context);
        csvLayout.setOrientation(LinearLayout.VERTICAL);
        addView(csvLayout);
    }

    /**
     * Creates the controls but attaches none of them. The control fields stay null until this
     * runs, and the constructor does not call it.
     */
    public void init()
    {
        m_ctlComboSeparator = new OZSpinner(m_context);
        m_ctlComboSeparator.setTitleText(OZAndroidResource.getResource("txt.dlg.seperator.label"));
        ArrayAdapter<String> adapter = OZUtilView.getArrayAdapterDefaultSetting(m_context, seperate);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        m_ctlComboSeparator.setAdapter(adapter);

        m_ctlEditOther = new OZEditText(m_context);
        m_ctlEditOther.setTitleText(OZAndroidResource.getResource("txt.dlg.userdefined.label"));

        m_ctrlIdent = new OZCheckBox(m_context);
        m_ctrlIdent.setText(OZAndroidResource.getResource("IDC_CHECK_INDENT"));

        m_ctrlPath = new OZEditText(m_context);
        m_ctrlBrowse = new Button(m_context);
        m_ctrlBrowse.setText("...");

        m_ctlComboPageEncodingAnsi = new OZRadioButton(m_context);
        m_ctlComboPageEncodingAnsi.setTextColor(Color.BLACK);
        // Fixed ids 11 and 12 give the two radios distinct ids inside the RadioGroup, which tracks
        // its checked child by id.
        m_ctlComboPageEncodingAnsi.setId(11);
        // ANSI starts selected, so a fresh panel reports ANSI as checked and Unicode as unchecked.
        m_ctlComboPageEncodingAnsi.setChecked(true);
        m_ctlComboPageEncodingAnsi.layout(10, 0, 0, 0);
        m_ctlComboPageEncodingAnsi.setText(OZAndroidResource.getResource(61181));

        m_ctlComboPageEncodingUnicode = new OZRadioButton(m_context);
        m_ctlComboPageEncodingUnicode.setTextColor(Color.BLACK);
        m_ctlComboPageEncodingUnicode.setId(12);
        m_ctlComboPageEncodingUnicode.setText(OZAndroidResource.getResource(61182));
        m_ctlComboPageEncodingUnicode.setChecked(false);

    }

    /**
     * Sizes the dialog window from the display. Width is the shorter screen side minus 30 pixels,
     * and height is the full height minus 100. A 1080 by 1920 portrait display gives 1050 by 1820;
     * a 1920 by 1080 landscape display gives 1050 by 980. A null dialog is ignored.
     */
    public final void dialogSizeSetting(Dialog dialog){

        if ( dialog == null ) {
            return;
        }
        WindowManager windowManager = (WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay(); //디스플레이사이즈
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        int restrictedRealWidth = metrics.widthPixels;

        int restrictedRealHeight = metrics.heightPixels;

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width  = Math.min(restrictedRealWidth, restrictedRealHeight) - 30;
        lp.height  = restrictedRealHeight - 100;
        dialog.getWindow().setAttributes(lp);

    }

    /**
     * Appends the rows to csvLayout in display order. These are the type label, a row with the
     * spinner, custom field and indent checkbox, a divider, the path label, the path field with
     * the browse button, another divider, the encoding label and the radio group. Each call
     * appends the rows again, and it relies on init having created the controls.
     */
    public void showDialog()
    {
		TextView label = new OZTextView(m_context);
        label.setText(OZAndroidResource.getResource("save.type.label"));
        csvLayout.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));

        OZLinearLayout spinnerLayout = new OZLinearLayout(m_context, true);
        LinearLayoutAdder.addLayout( LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, csvLayout, spinnerLayout);
        LayoutUtil.addViewWithSize( LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, spinnerLayout, OZUtilView.getSpinner(m_context, m_ctlComboSeparator));
        LayoutUtil.addViewWithSize( LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, spinnerLayout, OZUtilView.getEditBox(m_context, m_ctlEditOther));
        // Hooks the custom-separator field's touch and editor-action listeners, passing the
        // separator key as the index.
        event(m_ctlEditOther, i_ctlComboSeparator);
        LayoutUtil.addViewWithSize( LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, spinnerLayout, OZUtilView.getCheckBox(m_context, m_ctrlIdent));
        // Separator choices are handled by a listener that receives this whole view rather than a
        // single control.
        m_ctlComboSeparator.setOnItemSelectedListener(new HdmSeparatorSelectListener(this));
		
        OZLinearLayout seperatorLayout = new OZLinearLayout(m_context, false);
        LinearLayoutAdder.addLayout( LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, csvLayout, seperatorLayout);
        OZUtilView.addSeperaterView(m_context, seperatorLayout);

		label = new OZTextView(m_context);
        label.setText(OZAndroidResource.getResource("save.path.label"));
        csvLayout.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout pathLayout = new OZLinearLayout(m_context, false);
        csvLayout.addView(pathLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttonLayout = new LinearLayout(m_context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER_VERTICAL);
        buttonLayout.addView(m_ctrlPath,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT, 0.15f));
        buttonLayout.addView(m_ctrlBrowse, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT, 0.85f));
        pathLayout.addView(buttonLayout);
        // The browse button is driven by a touch listener rather than a click listener, and that
        // listener receives this view.
        m_ctrlBrowse.setOnTouchListener(new HdmBrowseTouchListener(this));
        // The path field gets the same listener pair as the custom-separator field, also keyed
        // with the separator index.
        event(m_ctrlPath, i_ctlComboSeparator);

        OZLinearLayout encodingSeperatorLayout = new OZLinearLayout(m_context, false);
        LinearLayoutAdder.addLayout( LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, csvLayout, encodingSeperatorLayout);
        OZUtilView.addSeperaterView(m_context, encodingSeperatorLayout);

		label = new OZTextView(m_context);
        label.setText(OZAndroidResource.getResource("encoding.label.text"));
        csvLayout.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));

        ViewGroup radioGroup = new OZLinearLayout(m_context, true);
        csvLayout.addView(radioGroup, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));

        // The radios sit in a RadioGroup, so checking one unchecks the other. The group is then
        // wrapped in the OZLinearLayout created above.
        RadioGroup rdoRadioGroup = new RadioGroup(m_context);

        RadioGroupAdder.addButton( LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, rdoRadioGroup, m_ctlComboPageEncodingAnsi);
		// The divider goes between the two radios, inside the group itself.
		OZUtilView.addComponentSeperaterView(m_context, rdoRadioGroup);

        rdoRadioGroup.addView(m_ctlComboPageEncodingUnicode,  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));

        radioGroup.addView(rdoRadioGroup, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
    }


    /**
     * Gives an edit field a touch listener and an editor-action listener. Both receive this view
     * and the field, and only the touch listener also receives the index.
     */
    private void event(EditText ctrl, int index)
    {
        ctrl.setOnTouchListener(new HdmEditTouchListener(this, ctrl, index));
        ctrl.setOnEditorActionListener(new HdmEditorActionListener(this, ctrl));
    }

    /**
     * Reports the checked state for the indent checkbox and the two encoding radios. Any other
     * key, including the spinner and the text fields, returns false.
     */
    public boolean getComponentChecked(int index)
    {
        switch(index)
        {
            case i_ctlComboPageEncodingAnsi:
                return m_ctlComboPageEncodingAnsi.isChecked();
            case i_ctlComboPageEncodingUnicode:
                return m_ctlComboPageEncodingUnicode.isChecked();
            case i_ctrlIdent:
                return m_ctrlIdent.isChecked();
        }

        return false;
    }

    /**
     * For the path key only the text field's state is read, although setComponentEnable also
     * toggles the browse button. Unknown keys return false.
     */
    public boolean getComponentEnable(int index)
    {
        switch(index)
        {
            case i_ctlComboSeparator:
                return m_ctlComboSeparator.isEnabled();
            case i_ctlEditOther:
                return m_ctlEditOther.isEnabled();
            case i_ctlComboPageEncodingAnsi:
                return m_ctlComboPageEncodingAnsi.isEnabled();
            case i_ctlComboPageEncodingUnicode:
                return m_ctlComboPageEncodingUnicode.isEnabled();
            case i_ctrlIdent:
                return m_ctrlIdent.isEnabled();
            case i_ctrlPath:
                return m_ctrlPath.isEnabled();
        }

        return false;
    }

    /**
     * Returns the spinner's label, not its literal character, so a comma separator comes back as
     * "comma" and a custom one as "Other". The custom text itself is read through the
     * i_ctlEditOther key. The path comes back with backslashes turned into slashes, and unknown
     * keys give an empty string.
     */
    public String getComponentText(int index)
    {
        String value = "";

        switch(index)
        {

            case i_ctlComboSeparator:
                value = seperate[m_ctlComboSeparator.getSelectedItemPosition()];
                break;
            case i_ctlEditOther:
                value = m_ctlEditOther.getText().toString();
                break;
            case i_ctrlIdent:
                // This is the checkbox caption, not its checked state.
                value = m_ctrlIdent.getText().toString();
                break;
            case i_ctrlPath:
                value = m_ctrlPath.getText().toString().replace("\\", "/");
                break;
            default:
                value = "";
                break;
        }

        return value;
    }


    /**
     * Writes a checked state to the indent checkbox or to one of the encoding radios. Other keys
     * are ignored.
     */
    public void setComponentChecked(int index, boolean value)
    {
        switch(index)
        {
            case i_ctlComboPageEncodingAnsi:
                m_ctlComboPageEncodingAnsi.setChecked(value);
                break;
            case i_ctlComboPageEncodingUnicode:
                m_ctlComboPageEncodingUnicode.setChecked(value);
                break;
            case i_ctrlIdent:
                m_ctrlIdent.setChecked(value);
                break;
        }
    }

    /**
     * The path key enables or disables the browse button together with the path field. Unknown
     * keys do nothing.
     */
    public void setComponentEnable(int index, boolean value)
    {
        switch(index)
        {
            case i_ctlComboSeparator:
                m_ctlComboSeparator.setEnabled(value);
                break;
            case i_ctlEditOther:
                m_ctlEditOther.setEnabled(value);
                break;
            case i_ctlComboPageEncodingAnsi:
                m_ctlComboPageEncodingAnsi.setEnabled(value);
                break;
            case i_ctlComboPageEncodingUnicode:
                m_ctlComboPageEncodingUnicode.setEnabled(value);
                break;
            case i_ctrlIdent:
                m_ctrlIdent.setEnabled(value);
                break;
            case i_ctrlPath:
                m_ctrlPath.setEnabled(value);
                m_ctrlBrowse.setEnabled(value);
                break;
            default:
                break;
        }
    }

    /**
     * Writes text to the control chosen by the key. For the separator and path keys, value must
     * not be null, because it is dereferenced.
     */
    public void setComponentText(int index, String value)
    {
        switch(index)
        {
            // A separator is matched first against the labels, then against the literal
            // characters, both ignoring case. "Tab" selects position 0 by label. "," misses every
            // label, then selects position 5, comma, by literal. ";" matches neither and falls
            // through to Other.
            case i_ctlComboSeparator:
                boolean isFind = false;
                for(int i = 0; i < seperate.length; i++)
                {
                    if(value.equalsIgnoreCase(seperate[i])){
                        isFind = true;
                        m_ctlComboSeparator.setSelection(i);
                        break;
                    }
                }
                if(isFind)
                    break;
                for(int i = 0; i < seperate_value.length; i++)
                {
                    if(value.equalsIgnoreCase(seperate_value[i])){
                        isFind = true;
                        m_ctlComboSeparator.setSelection(i);
                        break;
                    }
                }
                if(isFind)
                    break;

                // Position 6 is Other. The unmatched value is stored as the custom separator, and
                // its field is enabled.
                m_ctlComboSeparator.setSelection(6);
                m_ctlEditOther.setText(value);
                m_ctlEditOther.setEnabled(true);
                break;
            case i_ctlEditOther:
                m_ctlEditOther.setText(value);
                break;
            case i_ctrlIdent:
                m_ctrlIdent.setText(value);
                break;
            case i_ctrlPath:
                // The path is stored with forward slashes, and m_format takes everything from the
                // last dot onward. For example, C:\out\report.csv is shown as C:/out/report.csv,
                // with m_format set to ".csv".
                String s = value.replace("\\", "/");
                int pointIndex = s.lastIndexOf(".");
                if(pointIndex != -1)
                {
                    m_format = s.substring(pointIndex);
                }
                m_ctrlPath.setText(s);
            default:
                break;
        }
    }




    //JNI
    public native boolean nativeOnOK();
    /**
     * Declared for JNI, so the body is supplied by native code. The string it returns comes from
     * that side, apart from the m_format field kept here.
     */
    public native String nativeGetFormat();
}
