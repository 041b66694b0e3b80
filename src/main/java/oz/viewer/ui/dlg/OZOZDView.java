/*
 * Builds the options panel for saving OZD output: two password fields and three checkboxes for
 * memo, save all and save image. They sit in a grey scrolling column under a title row with reset
 * and apply listeners. Values move between the controls and native code through the m_ fields.
 * UpdateData(false) fills the fields from the native accessors, and UpdateData(true) copies the
 * controls into the fields and pushes them back. init must run before showDialog or
 * UpdateData(true), because it creates the controls they use, and showDialog shows whatever the m_
 * fields hold when it is called.
 */
package oz.viewer.ui.dlg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.overlay.layout.LinearLayoutAdder;
import app.dialog.listener.LayoutUtil;
import app.dialog.listener.OptionApplyClickListener;
import app.dialog.listener.OptionResetClickListener;
import app.dialog.listener.PasswordEditorActionListener;
import app.dialog.listener.PasswordFieldTouchListener;
import app.dialog.listener.PasswordFieldTwoTouchListener;
import app.dialog.listener.PasswordTwoEditorActionListener;

import oz.main.OZStorage;
import oz.resource.OZAndroidResource;

public class OZOZDView extends ScrollView
{
    public Context m_context = null;
    public int m_saveFileType = 0;
    
    /**
     * Decides whether the save-image checkbox is enabled when showDialog builds it; set through
     * isEnableSaveImage.
     */
    public boolean m_isEnableSaveImage = true;
    
    /**
     * Values last read from native code or from the controls by UpdateData; showDialog seeds the
     * controls from them.
     */
    public String m_password1 = "";
    public String m_password2 = "";
    public boolean m_isMemo;
    public boolean m_isSaveAll;
    public boolean m_isSaveImage;
    
    public EditText u_passwordEdit1 = null;
    public EditText u_passwordEdit2 = null;

    public OZCheckBox memoCheck = null;
    public OZCheckBox saveAllCheck = null;
    public OZCheckBox saveImageCheck = null;

    public LinearLayout ozdLayout = null;

    public Dialog optionDialog = null;

    public OZOZDView(Context context)
    {
        super(context);
        this.m_context = context;

        // Every row is added to this vertical column, the ScrollView's single direct child.
        ozdLayout = new LinearLayout(m_context);
        ozdLayout.setOrientation(LinearLayout.VERTICAL);
        
        setBackgroundColor(Color.rgb(222, 222, 222));

        addView(ozdLayout);
    }

    /**
     * Adds the title row with a reset listener and an apply listener, both constructed with this
     * view.
     */
    private void addTitleView(ViewGroup parent, String tileStr)
    {
        OZUtilView.addTitleView(parent, tileStr,
            new OptionResetClickListener(this),
            new OptionApplyClickListener(this));
    }

    /**
     * Synchronises the m_ fields in one direction. With false, each native accessor gets 1 and a
     * placeholder argument, and its return value becomes the field. With true, the fields are read
     * from the controls and passed to the same accessors with 0, and their results are ignored.
     */
    public void UpdateData(boolean isUIToNative)
    {
        if (isUIToNative == false)
        {
            m_password1 = nativePassword1(1, "");
            m_password2 = nativePassword2(1, "");
            m_isMemo    = nativeIsMemo(1, false);
            m_isSaveAll = nativeIsSaveAll(1, false);
            m_isSaveImage = nativeIsSaveImage(1, false);
        }
        else
        {
            // The controls are created by init; before that these references are null.
            m_password1 = u_passwordEdit1.getText().toString();
            m_password2 = u_passwordEdit2.getText().toString();
            m_isMemo    = memoCheck.isChecked();
            m_isSaveAll = saveAllCheck.isChecked();
            m_isSaveImage = saveImageCheck.isChecked();
            
            nativePassword1(0, m_password1);
            nativePassword2(0, m_password2);
            nativeIsMemo(0, m_isMemo);
            nativeIsSaveAll(0, m_isSaveAll);
            nativeIsSaveImage(0, m_isSaveImage);
        }
    }

    public void init()
    {
        u_passwordEdit1 = new EditText(m_context);
        OZUtilView.setEditTextDefaultSetting(u_passwordEdit1);
        u_passwordEdit2 = new EditText(m_context);
        OZUtilView.setEditTextDefaultSetting(u_passwordEdit2);
        
        // Text size drops from 16 to 12 when the scaled density is above 1, e.g. 12 at density 2.0
        // but 16 at exactly 1.0.
        float fTextSize = 16f;
        if (OZStorage.m_scaledDensity > 1)
            fTextSize = 12f;
        
        u_passwordEdit1.setTextSize(fTextSize);
        u_passwordEdit2.setTextSize(fTextSize);
        
        memoCheck      = new OZCheckBox(m_context);
        saveAllCheck   = new OZCheckBox(m_context);
        saveImageCheck = new OZCheckBox(m_context);
    }

    /**
     * Takes effect only if called before showDialog, since the value is read once when the
     * checkbox is built.
     */
    public void isEnableSaveImage(boolean isEnableSaveImage)
    {
        m_isEnableSaveImage = isEnableSaveImage;
    }

    /**
     * Each native accessor takes a direction flag: UpdateData passes 1 to read the current value
     * and 0 to store the given one.
     */
    public native boolean nativeIsMemo(int isNativeToUI, boolean check);

    public native boolean nativeIsSaveAll(int isNativeToUI, boolean check);

    public native boolean nativeIsSaveImage(int isNativeToUI, boolean check);
    
    public native boolean nativeOnApply();

    public native String nativePassword1(int isNativeToUI, String password);

    public native String nativePassword2(int isNativeToUI, String password);
    
    public void setOptionDialog(Dialog d)
    {
        optionDialog = d;
    }

    /**
     * Hides the soft keyboard if it is open for either password field's window.
     */
    public void settingInit()
    {
        InputMethodManager m_Imm = (InputMethodManager)m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
        m_Imm.hideSoftInputFromWindow(u_passwordEdit1.getWindowToken(), 0);
        m_Imm.hideSoftInputFromWindow(u_passwordEdit2.getWindowToken(), 0);
    }

    /**
     * Builds the panel from the current m_ fields: title row, a row with both password fields and
     * a separator, a row with the three checkboxes split by separators, and an empty footer. Each
     * call appends another full set to ozdLayout.
     */
    public void showDialog()
    {
        addTitleView(ozdLayout,
            OZAndroidResource.getResource(61079));

        OZLinearLayout firstLineLayout = new OZLinearLayout(m_context, false);
        LinearLayoutAdder.addLayout(-1, -2, ozdLayout, firstLineLayout);
        
        u_passwordEdit1.setSingleLine(true);
        u_passwordEdit1.setPrivateImeOptions("defaultInputmode=english");
        // A null or empty password gives an empty field with InputType TYPE_NULL; a stored
        // password is shown in a masked password-text field.
        if ((m_password1 == null) || ("".equals(m_password1)))
        {
            u_passwordEdit1.setText("");
            u_passwordEdit1.setInputType(InputType.TYPE_NULL);
        }
        else
        {
            u_passwordEdit1.setText(m_password1);
            u_passwordEdit1.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        
        u_passwordEdit1.setHint(OZAndroidResource.getResource("password.label.text"));
        u_passwordEdit1.setHintTextColor(Color.GRAY);
        // Touching the field does not focus it directly; the touch listener set next receives the
        // touch instead.
        u_passwordEdit1.setFocusableInTouchMode(false);
        u_passwordEdit1.setOnTouchListener(new PasswordFieldTouchListener(this));
        firstLineLayout.addView(u_passwordEdit1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        u_passwordEdit1.setOnEditorActionListener(new PasswordEditorActionListener(this));

        u_passwordEdit2.setSingleLine(true);
        u_passwordEdit2.setPrivateImeOptions("defaultInputmode=english");
        if ((m_password2 == null) || ("".equals(m_password2)))
        {
            u_passwordEdit2.setText("");
            u_passwordEdit2.setInputType(InputType.TYPE_NULL);
        }
        else
        {
            u_passwordEdit2.setText(m_password2);
            u_passwordEdit2.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        
        u_passwordEdit2.setHint(OZAndroidResource.getResource("dlg.ozz.verify.password"));
        u_passwordEdit2.setHintTextColor(Color.GRAY);
        u_passwordEdit2.setFocusableInTouchMode(false);
        u_passwordEdit2.setOnTouchListener(new PasswordFieldTwoTouchListener(this));
        firstLineLayout.addView(u_passwordEdit2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        u_passwordEdit2.setOnEditorActionListener(new PasswordTwoEditorActionListener(this));

        OZUtilView.addSeperaterView(m_context, firstLineLayout);

        OZLinearLayout secondLineLayout = new OZLinearLayout(m_context, true);
        LinearLayoutAdder.addLayout(-1, -2, ozdLayout, secondLineLayout);
        
        memoCheck.setChecked(m_isMemo);
        memoCheck.setText(OZAndroidResource.getResource("memo.add.possible.text"));
        // -2, -2 is WRAP_CONTENT for both width and height, so the checkbox keeps its natural
        // size.
        LayoutUtil.addViewWithSize(-2, -2, secondLineLayout,
            OZUtilView.getCheckBox(m_context, memoCheck));
        OZUtilView.addComponentSeperaterView(m_context, secondLineLayout);
        
        saveAllCheck.setChecked(m_isSaveAll);
        saveAllCheck.setText(OZAndroidResource.getResource("IDC_CHK_OZZ_OPTION_SAVEL_ALL"));
        ViewGroup vg2 = OZUtilView.getCheckBox(m_context, saveAllCheck);
        // IDs come from the OZOnCheckedChangeListener constants for the second and third checkbox.
        saveAllCheck.setId(OZOnCheckedChangeListener.OZD_CHECK2);
        secondLineLayout.addView(vg2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        OZUtilView.addComponentSeperaterView(m_context, secondLineLayout);

        saveImageCheck.setChecked(m_isSaveImage);
        saveImageCheck.setText(OZAndroidResource.getResource("IDC_CHK_OZZ_OPTION_SAVE_IMAGE"));
        // A disabled checkbox keeps its stored checked state but cannot be toggled by the user.
        saveImageCheck.setEnabled(m_isEnableSaveImage);
        ViewGroup vg3 = OZUtilView.getCheckBox(m_context, saveImageCheck);
        saveImageCheck.setId(OZOnCheckedChangeListener.OZD_CHECK3);
        secondLineLayout.addView(vg3, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        ViewGroup footer = new OZLinearLayout(m_context, false);
        ozdLayout.addView(footer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // An empty TextView 30 pixels tall pads the bottom of the column.
        footer.addView(new TextView(m_context), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 30));
    }
}
