/*
 * Builds the MHT save-options panel: a grey scrolling page whose vertical column holds a font
 * spinner, a font-size spinner and two password fields. init must run first, because it creates
 * the four controls that showDialog lays out and that getComponentText and setComponentText read
 * and write. Those accessors pick a control by the private IDs 1 to 4. They map spinner positions
 * to entries of fontNames or fontSize, which stay index-aligned with the adapters built from them.
 * The font list is scanned from the system font folder once and kept across later init calls,
 * while addComponentText can lengthen the size list at run time.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.overlay.layout.LinearLayoutAdder;
import app.dialog.listener.LayoutUtil;
import app.dialog.listener.MhtFontFileFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import oz.resource.OZAndroidResource;

public class OZMHTOptionView extends ScrollView
{
    /**
     * Font names in the order given to the font spinner's adapter, so a spinner position is also
     * an index here; stays null until the first init call fills it.
     */
    public List fontNames = null;
    /**
     * Font sizes as text; index 0 is the empty entry, so a size spinner left at position 0 reports
     * an empty size. addComponentText replaces this array with a longer copy.
     */
    public String[] fontSize = new String[] {"", "8", "9", "10", "11", "12", "14", "16", "18", "20", "22", "24", "26", "28", "36", "48", "72"};

    public OZSpinner m_ctrlFont;
    public OZSpinner m_ctlFontSize;
    public OZEditText m_ctrlPassword1;
    public OZEditText m_ctrlPassword2;
    public LinearLayout mhtLayout;
    public Context m_context = null;

    /**
     * Control IDs accepted by getComponentText, setComponentText and addComponentText; other
     * values are ignored or yield an empty string.
     */
    private static final int i_ctrlFont = 1;
    private static final int i_ctlFontSize = 2;
    private static final int i_ctrlPassword1 = 3;
    private static final int i_ctrlPassword2 = 4;

    public OZMHTOptionView(Context context)
    {
        super(context);
        this.m_context = context;
        
        setBackgroundColor(Color.rgb(222, 222, 222));

        // All controls go into this one vertical column, which is the ScrollView's single direct
        // child.
        mhtLayout = new LinearLayout(context);
        mhtLayout.setOrientation(LinearLayout.VERTICAL);
        addView(mhtLayout);
    }

    /**
     * Only the font-size ID is handled: it appends strText as a new size and rebuilds
     * m_ctlFontSize over the longer array; other IDs do nothing.
     */
    public void addComponentText(int nControlID, String strText)
    {
        switch (nControlID) 
        {
            case i_ctlFontSize:
                // Copies into an array one slot longer, e.g. the default 17 sizes become 18 with
                // strText at index 17.
                String[] newFontSize = new String[fontSize.length + 1];
                for (int i = 0; i < fontSize.length; i++) 
                {
                    newFontSize[i] = fontSize[i];
                }
                
                newFontSize[fontSize.length] = strText;
                fontSize = newFontSize;
                
                // The old selection is read before m_ctlFontSize is replaced; before init there is
                // no spinner, so 0 is used.
                int oldPos = (m_ctlFontSize != null) ? m_ctlFontSize.getSelectedItemPosition() : 0;
                ArrayAdapter adtFontSize =  OZUtilView.getArrayAdapterDefaultSetting(m_context, newFontSize);
                adtFontSize.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                m_ctlFontSize = new OZSpinner(m_context);
                m_ctlFontSize.setAdapter(adtFontSize);
                m_ctlFontSize.setTitleText(OZAndroidResource.getResource("excel.option.dlg.labe130"));
                // A new spinner already starts at position 0, so only a later position needs
                // restoring, and it still names the same size because the new entry goes at the
                // end.
                if (oldPos > 0)
                {
                    m_ctlFontSize.setSelection(oldPos);
                }
                
            break;

            default:
                break;
        }
    }

    /**
     * Returns one control's value as text: spinner positions are mapped back through fontNames or
     * fontSize, password fields give their typed text, and unknown IDs give an empty string. The
     * controls must already exist from init.
     */
    public String getComponentText(int nControlID)
    {
        String rtn = "";
        
        switch (nControlID) 
        {
            case i_ctrlFont:
                // Position 0 is the leading blank entry, so an untouched font spinner yields an
                // empty string.
                rtn = (String)fontNames.get(m_ctrlFont.getSelectedItemPosition());
                break;

            case i_ctlFontSize:
                rtn = fontSize[m_ctlFontSize.getSelectedItemPosition()];
                break;

            case i_ctrlPassword1:
                rtn = m_ctrlPassword1.getText().toString();
                break;

            case i_ctrlPassword2:
                rtn = m_ctrlPassword2.getText().toString();
                break;

            default:
                rtn = "";
                break;
        }
        return rtn;
    }

    /**
     * Creates the four controls and their adapters, which showDialog and both accessors rely on.
     */
    public void init()
    {
        // The folder scan runs only once; later calls reuse the cached list.
        if (fontNames == null) 
        {
            fontNames = new ArrayList();
            
            // Blank first entry, matching the empty first font size.
            fontNames.add("");
            File f[] = new File("/system/fonts/").listFiles(new MhtFontFileFilter());
            for (int i = 0; i < f.length; i++) 
            {
                String fName = f[i].getName();
                // Keeps the name up to the last ".ttf", e.g. "Sans.ttf" becomes "Sans".
                fontNames.add(fName.subSequence(0, fName.lastIndexOf(".ttf")).toString());
            }
        }

        ArrayAdapter adtFont =  OZUtilView.getArrayAdapterDefaultSetting(m_context, fontNames);
        adtFont.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        m_ctrlFont = new OZSpinner(m_context);
        m_ctrlFont.setAdapter(adtFont);
        m_ctrlFont.setTitleText(OZAndroidResource.getResource("excel.option.dlg.label29"));
        
        ArrayAdapter adtFontSize =  OZUtilView.getArrayAdapterDefaultSetting(m_context, fontSize);
        adtFontSize.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        m_ctlFontSize = new OZSpinner(m_context);
        m_ctlFontSize.setAdapter(adtFontSize);
        m_ctlFontSize.setTitleText(OZAndroidResource.getResource("excel.option.dlg.labe130"));

        m_ctrlPassword1 = new OZEditText(m_context);
        m_ctrlPassword1.setTitleText(OZAndroidResource.getResource("mht.save.option.user.password"));
        
        m_ctrlPassword2 = new OZEditText(m_context);
        m_ctrlPassword2.setTitleText(OZAndroidResource.getResource("mht.save.option.user.password.confirm"));
    }

    public native boolean nativeOnOK();

    /**
     * Selects the first spinner entry equal to strText, or sets a password field's text. With no
     * matching entry the selection stays as it was; unknown IDs are ignored.
     */
    public void setComponentText(int nControlID, String strText)
    {
        AdapterView spinner = null;
        switch (nControlID) 
        {
            case i_ctrlFont:
                for (int i = 0; i < fontNames.size(); i++) 
                {
                    if (strText.equals(fontNames.get(i))) 
                    {
                        spinner = m_ctrlFont;
                        spinner.setSelection(i);
                        return;
                    }
                }
                break;

            case i_ctlFontSize:
                // For example "12" matches index 5 of the default list, so the size spinner moves
                // to position 5.
                for (int i = 0; i < fontSize.length; i++) 
                {
                    if (strText.equals(fontSize[i])) 
                    {
                        spinner = m_ctlFontSize;
                        spinner.setSelection(i);
                        return;
                    }
                }
                break;

            case i_ctrlPassword1:
                m_ctrlPassword1.setText(strText);
                break;

            case i_ctrlPassword2:
                m_ctrlPassword2.setText(strText);
                break;

            default:
                break;
        }
    }

    /**
     * Lays out the controls made by init from top to bottom: font label, a row with the font and
     * size spinners split by a separator, a separator row, the security label, then the two
     * password boxes. Each call appends another full set to mhtLayout.
     */
    public void showDialog()
    {
        TextView lbl = new OZTextView(m_context);
        lbl.setText(OZAndroidResource.getResource("excel.option.dlg.label29"));
        mhtLayout.addView(lbl, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        OZLinearLayout fontLayout = new OZLinearLayout(m_context, true);
        // -1 and -2 are the platform values of MATCH_PARENT and WRAP_CONTENT, so the row spans the
        // width and wraps its height.
        LinearLayoutAdder.addLayout(-1, -2, mhtLayout, fontLayout);
        LayoutUtil.addViewWithSize(-1, -2, fontLayout,
            OZUtilView.getSpinner(m_context, m_ctrlFont));
        OZUtilView.addComponentSeperaterView(m_context, fontLayout);
        fontLayout.addView(OZUtilView.getSpinner(m_context, m_ctlFontSize),
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // passLayout holds only the separator. The password fields go into securityLayout under the
        // security label.
        OZLinearLayout passLayout = new OZLinearLayout(m_context, false);
        LinearLayoutAdder.addLayout(-1, -2, mhtLayout, passLayout);
        OZUtilView.addSeperaterView(m_context, passLayout);
        
        TextView lblPassword = new OZTextView(m_context);
        lblPassword.setText(OZAndroidResource.getResource("mht.save.option.security"));
        mhtLayout.addView(lblPassword, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        OZLinearLayout securityLayout = new OZLinearLayout(m_context, true);
        LinearLayoutAdder.addLayout(-1, -2, mhtLayout, securityLayout);
        // Passes a private option string to the input method to start it in English input mode for
        // the password.
        m_ctrlPassword1.setPrivateImeOptions("defaultInputmode=english");
        ViewGroup vg = OZUtilView.getEditBox(m_context, m_ctrlPassword1);
        OZUtilView.event(m_ctrlPassword1, true, m_context);
        securityLayout.addView(vg, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        OZUtilView.addComponentSeperaterView(m_context, securityLayout);
        m_ctrlPassword2.setPrivateImeOptions("defaultInputmode=english");
        ViewGroup vg2 = OZUtilView.getEditBox(m_context, m_ctrlPassword2);
        OZUtilView.event(m_ctrlPassword2, true, m_context);
        securityLayout.addView(vg2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
