/*
 * A scrollable options panel for saving as TIFF: the encoding type (G3, G4 or JPG), saving to one
 * file, and three ways to size the output (zoom ratio, width and height in pixels, or DPI). init
 * must run first to build and preset the controls; showDialog then lays them out on the vertical
 * tiffLayout and wires the click and edit listeners. After that, other code reads and drives the
 * controls by integer key through getComponentChecked, getComponentText, setComponentChecked,
 * setComponentEnable and setComponentText. nativeOnOK is the one native entry point.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import app.overlay.layout.LinearLayoutAdder;
import app.overlay.layout.RadioGroupAdder;

import app.dialog.listener.LayoutUtil;
import app.dialog.listener.TiffSizeZoomListener;
import app.dialog.listener.TiffSizePixelListener;
import app.dialog.listener.TiffSizeDpiListener;
import app.dialog.listener.TiffInputTouchListener;
import app.dialog.listener.TiffOptionEditorActionListener;

import oz.main.OZStorage;
import oz.resource.OZAndroidResource;

public class OZTIFFOptionView extends ScrollView {

    /**
     * These keys are final instance fields set to constant expressions, which makes them
     * compile-time constants, and that is why they can serve as case labels in the accessor
     * switches. Keys 1 to 11 must stay distinct, or two cases would collide and fail to compile.
     */
    private final int i_ctrlG3 = 0x0001;
    private final int i_ctrlG4 = 0x0002;
    private final int i_ctrlSaveMultiPage = 0x0003;
    private final int i_ctrlSizeZoom = 0x0004;
    public OZCheckBox m_ctrlSizeZoom = null;
    private final int i_editPrintRatio = 0x0005;
    public OZEditText m_editPrintRatio = null;
    private final int i_ctrlSizePixel = 0x0006;
    public OZCheckBox m_ctrlSizePixel = null;
    private final int i_ctrlSizeWidth = 0x0007;
    public OZEditText m_ctrlSizeWidth = null;
    private final int i_ctrlSizeHeight = 0x0008;
    public OZEditText m_ctrlSizeHeight = null;
    private final int i_ctrlSizeDpi = 0x0009;
    public OZCheckBox m_ctrlSizeDpi = null;
    private final int i_nDpi = 0x000A;
    public OZEditText m_nDpi = null;
    private final int i_ctrlJPG = 0x000B;
    public OZRadioButton m_ctrlG3 = null;
    public OZRadioButton m_ctrlG4 = null;
    
    public OZRadioButton m_ctrlJPG = null;
    public OZCheckBox m_ctrlSaveMultiPage = null;


    /**
     * The single vertical child of this ScrollView; showDialog appends every section to it in
     * order, so scrolling covers the whole form.
     */
    public LinearLayout tiffLayout;
    public boolean flag = false;

    public Context m_context;

    /**
     * Builds only the empty scroll container and its vertical layout; the controls stay null until
     * init runs.
     */
    public OZTIFFOptionView(Context context) {
        super(context);
        m_context = context;

        setBackgroundColor(Color.rgb(222, 223, 222));
        tiffLayout = new LinearLayout(m_context);
        tiffLayout.setOrientation(LinearLayout.VERTICAL);
        addView(tiffLayout);
    }

    
    /**
     * Gives an edit field a touch listener and an editor-action listener, both of which receive
     * this view and the field, so they can call back into the accessor methods.
     */
    private void event(EditText editText) {
        editText.setOnTouchListener(new TiffInputTouchListener(this, editText));
        editText.setOnEditorActionListener(new TiffOptionEditorActionListener(this, editText));
    }

    /**
     * Maps a key to one of the seven checkable controls and returns its state. Keys with no
     * checkable control, such as i_nDpi or an unknown number, fall to the default and give false.
     * Before init the fields are still null, so a valid key then throws NullPointerException.
     */
    public boolean getComponentChecked(int componentId) {
        CompoundButton checkbox = null;

        switch (componentId) {
            case i_ctrlJPG:
                checkbox = m_ctrlJPG;
                break;
            case i_ctrlG3:
                checkbox = m_ctrlG3;
                break;
            case i_ctrlG4:
                checkbox = m_ctrlG4;
                break;
            case i_ctrlSaveMultiPage:
                checkbox = m_ctrlSaveMultiPage;
                break;
            case i_ctrlSizeZoom:
                checkbox = m_ctrlSizeZoom;
                break;
            case i_ctrlSizePixel:
                checkbox = m_ctrlSizePixel;
                break;
            case i_ctrlSizeDpi:
                checkbox = m_ctrlSizeDpi;
                break;
            default:
                return false;
        }

        return checkbox.isChecked();
    }

    /**
     * Only the four edit fields have text here: width, height, print ratio and DPI. Any other key
     * returns an empty string instead of failing. For example, i_nDpi right after init gives "72".
     */
    public String getComponentText(int componentId) {
        TextView textView = null;
        switch (componentId) {
            case i_ctrlSizeWidth:
                textView = m_ctrlSizeWidth;
                break;
            case i_ctrlSizeHeight:
                textView = m_ctrlSizeHeight;
                break;
            case i_editPrintRatio:
                textView = m_editPrintRatio;
                break;
            case i_nDpi:
                textView = m_nDpi;
                break;
            default:
                return "";
        }

        return textView.getText().toString();
    }


    /**
     * Creates every control and sets its defaults: G3 is the checked encoding, zoom sizing is on
     * with ratio "100", pixel and DPI sizing are off, and DPI is "72". It must run before
     * showDialog and before any accessor, since all of them dereference these fields.
     */
    public void init() {
        m_ctrlG3 = new OZRadioButton(m_context);
        m_ctrlG3.setTextColor(Color.BLACK);
        // The radio buttons get ids 21, 22 and 23 rather than their key constants, so their view
        // ids do not match the keys used by the accessors.
        m_ctrlG3.setId(21);
        // G3 is checked before it joins the RadioGroup, so the group starts with G3 as its
        // selection.
        m_ctrlG3.setChecked(true);
        m_ctrlG3.layout(10, 0, 0, 0);
        m_ctrlG3.setText(OZAndroidResource.getResource("tiff.save.option.encoding.G3"));

        m_ctrlG4 = new OZRadioButton(m_context);
        m_ctrlG4.setTextColor(Color.BLACK);
        m_ctrlG4.setId(22);
        m_ctrlG4.setText(OZAndroidResource.getResource("tiff.save.option.encoding.G4"));
        m_ctrlG4.setChecked(false);
        
        
        
        m_ctrlJPG = new OZRadioButton(m_context);
        m_ctrlJPG.setTextColor(Color.BLACK);
        m_ctrlJPG.setId(23);
        m_ctrlJPG.setText(OZAndroidResource.getResource("tiff.save.option.encoding.jpg"));
        m_ctrlJPG.setChecked(false);
        
        
        m_ctrlSaveMultiPage = new OZCheckBox(m_context);
        m_ctrlSaveMultiPage.setText(OZAndroidResource.getResource("tiff.save.option.save.one.file"));

        m_ctrlSizeZoom = new OZCheckBox(m_context);
        // For the three sizing checkboxes, the view id is set to the same value as the key
        // constant, so getId() on one of them matches the key the accessors expect.
        m_ctrlSizeZoom.setId(i_ctrlSizeZoom);
        m_ctrlSizeZoom.setChecked(true);
        m_ctrlSizeZoom.setText("  " + OZAndroidResource.getResource("chart.format.change.bar.ratio.label"));

        m_editPrintRatio = new OZEditText(m_context);
        m_editPrintRatio.setTitleText(OZAndroidResource.getResource("jpg.option.dlg.ratio.label"));
        m_editPrintRatio.setText("100");

        m_ctrlSizePixel = new OZCheckBox(m_context);
        m_ctrlSizePixel.setId(i_ctrlSizePixel);
        m_ctrlSizePixel.setChecked(false);
        m_ctrlSizePixel.setText("  " + OZAndroidResource.getResource("chart.format.change.bar.size.label"));

        m_ctrlSizeWidth = new OZEditText(m_context);
        m_ctrlSizeWidth.setTitleText(OZAndroidResource.getResource("excel.option.dlg.label23-1"));

        m_ctrlSizeHeight = new OZEditText(m_context);
        m_ctrlSizeHeight.setTitleText(OZAndroidResource.getResource("excel.option.dlg.label24-1"));

        m_ctrlSizeDpi = new OZCheckBox(m_context);
        m_ctrlSizeDpi.setId(i_ctrlSizeDpi);
        m_ctrlSizeDpi.setChecked(false);
        m_ctrlSizeDpi.setText("  " + OZAndroidResource.getResource("IDC_TIFF_SIZE_DPI"));

        m_nDpi = new OZEditText(m_context);
        m_nDpi.setTitleText(OZAndroidResource.getResource("tiff.save.option.save.resolution"));
        m_nDpi.setText("72");
    }

    /**
     * Declared native, so its body comes from a loaded native library; calling it before that
     * library is loaded throws UnsatisfiedLinkError.
     */
    public native boolean nativeOnOK();


    /**
     * Sets any of the seven checkable controls by key and quietly ignores other keys. Setting a
     * radio button this way goes through the RadioGroup once showDialog has placed it there, so
     * checking G4 unchecks G3.
     */
    public void setComponentChecked(int componentId, boolean checked) {
        CompoundButton checkableView = null;
        switch (componentId) {
            case i_ctrlG3:
                checkableView = m_ctrlG3;
                break;
            case i_ctrlG4:
                checkableView = m_ctrlG4;
                break;
            case i_ctrlSaveMultiPage:
                checkableView = m_ctrlSaveMultiPage;
                break;
            case i_ctrlSizeZoom:
                checkableView = m_ctrlSizeZoom;
                break;
            case i_ctrlSizePixel:
                checkableView = m_ctrlSizePixel;
                break;
            case i_ctrlSizeDpi:
                checkableView = m_ctrlSizeDpi;
                break;
            case i_ctrlJPG:
                checkableView = m_ctrlJPG;
                break;
            default:
                return;
        }
        checkableView.setChecked(checked);
    }

    /**
     * Covers all eleven keys, checkboxes, radio buttons and edit fields alike, so callers can grey
     * out the inputs of a sizing mode that is not selected. Unknown keys are ignored.
     */
    public void setComponentEnable(int componentId, boolean enabled) {
        View view = null;
        switch (componentId) {
            case i_ctrlSizeWidth:
                view = m_ctrlSizeWidth;
                break;
            case i_ctrlSizeHeight:
                view = m_ctrlSizeHeight;
                break;
            case i_ctrlG3:
                view = m_ctrlG3;
                break;
            case i_ctrlG4:
                view = m_ctrlG4;
                break;
            case i_ctrlSaveMultiPage:
                view = m_ctrlSaveMultiPage;
                break;
            case i_editPrintRatio:
                view = m_editPrintRatio;
                break;
            case i_ctrlSizeZoom:
                view = m_ctrlSizeZoom;
                break;
            case i_ctrlSizePixel:
                view = m_ctrlSizePixel;
                break;
            case i_ctrlSizeDpi:
                view = m_ctrlSizeDpi;
                break;
            case i_nDpi:
                view = m_nDpi;
                break;
            case i_ctrlJPG:
                view = m_ctrlJPG;
                break;
            default:
                return;
        }

        view.setEnabled(enabled);
    }

    /**
     * Counterpart of getComponentText for the same four edit fields; other keys are ignored and no
     * text changes.
     */
    public void setComponentText(int componentId, String nativeString) {
        TextView textView = null;
        switch (componentId) {
            case i_ctrlSizeWidth:
                textView = m_ctrlSizeWidth;
                break;
            case i_ctrlSizeHeight:
                textView = m_ctrlSizeHeight;
                break;
            case i_editPrintRatio:
                textView = m_editPrintRatio;
                break;
            case i_nDpi:
                textView = m_nDpi;
                break;
            default:
                return;
        }

        textView.setText(nativeString);
    }


    /**
     * Builds the visible form once, in this order: encoding title and radio group, separator,
     * save-type title and the one-file checkbox, separator, then three sizing blocks (zoom with
     * ratio, pixel with width and height, DPI with its value) with separators between them.
     * Calling it a second time would try to add controls that already have a parent, which Android
     * rejects with IllegalStateException.
     */
    public void showDialog() {
        TextView textView = new OZTextView(m_context);
        textView.setText(OZAndroidResource.getResource("tiff.save.option.encoding.type"));
        tiffLayout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        OZLinearLayout layout = new OZLinearLayout(m_context, true);
        tiffLayout.addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        
        // All three encoding buttons share this group, which makes their selection exclusive. The
        // separators between them are added to the same group.
        RadioGroup group = new RadioGroup(m_context);
        
        RadioGroupAdder.addButton(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, group, m_ctrlG3); //G3
        OZUtilView.addComponentSeperaterView(m_context, group);
        
        RadioGroupAdder.addButton(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, group, m_ctrlG4); //G4
        OZUtilView.addComponentSeperaterView(m_context, group);
        
        
        // JPG is added with addView directly rather than through RadioGroupAdder, and no separator
        // follows it because it is the last button.
        group.addView(m_ctrlJPG, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)); //JPG
        layout.addView(group, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        
        OZLinearLayout layout2 = new OZLinearLayout(m_context, false);
        LinearLayoutAdder.addLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, tiffLayout, layout2);
        OZUtilView.addSeperaterView(m_context, layout2);

        TextView textView2 = new OZTextView(m_context);
        textView2.setText(OZAndroidResource.getResource("tiff.save.option.save.type.title"));
        tiffLayout.addView(textView2, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        OZLinearLayout layout3 = new OZLinearLayout(m_context, true);
        LinearLayoutAdder.addLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, tiffLayout, layout3);

        layout3.addView(OZUtilView.getCheckBox(m_context, m_ctrlSaveMultiPage), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        OZLinearLayout layout4 = new OZLinearLayout(m_context, false);
        LinearLayoutAdder.addLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, tiffLayout, layout4);
        OZUtilView.addSeperaterView(m_context, layout4);

        // Each sizing checkbox gets its listener before it is added, so a click on zoom, pixel or
        // DPI can switch the other modes and their fields through this view.
        m_ctrlSizeZoom.setOnClickListener(new TiffSizeZoomListener(this));
        // The checkbox row height is the density value times 45, truncated to int. With a density
        // of 2.0, for example, the row is 90 pixels tall.
        tiffLayout.addView(OZUtilView.getCheckBox(m_context, m_ctrlSizeZoom), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (OZStorage.getDensityDPI() * 45f)));
        OZLinearLayout layout5 = new OZLinearLayout(m_context, true);
        LinearLayoutAdder.addLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, tiffLayout, layout5);
        layout5.addView(OZUtilView.getEditBox(m_context, m_editPrintRatio), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        event(m_editPrintRatio);
        OZLinearLayout layout6 = new OZLinearLayout(m_context, false);
        LinearLayoutAdder.addLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, tiffLayout, layout6);
        OZUtilView.addSeperaterView(m_context, layout6);

        m_ctrlSizePixel.setOnClickListener(new TiffSizePixelListener(this));
        tiffLayout.addView(OZUtilView.getCheckBox(m_context, m_ctrlSizePixel), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (OZStorage.getDensityDPI() * 45f)));
        OZLinearLayout layout7 = new OZLinearLayout(m_context, true);
        LinearLayoutAdder.addLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, tiffLayout, layout7);
        // Width and height share layout7, one after the other, with a component separator between
        // them.
        LayoutUtil.addViewWithSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, layout7, OZUtilView.getEditBox(m_context, m_ctrlSizeWidth));
        event(m_ctrlSizeWidth);
        OZUtilView.addComponentSeperaterView(m_context, layout7);
        layout7.addView(OZUtilView.getEditBox(m_context, m_ctrlSizeHeight), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        event(m_ctrlSizeHeight);
        OZLinearLayout layout8 = new OZLinearLayout(m_context, false);
        LinearLayoutAdder.addLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, tiffLayout, layout8);
        OZUtilView.addSeperaterView(m_context, layout8);

        m_ctrlSizeDpi.setOnClickListener(new TiffSizeDpiListener(this));
        tiffLayout.addView(OZUtilView.getCheckBox(m_context, m_ctrlSizeDpi), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (OZStorage.getDensityDPI() * 45f)));

        OZLinearLayout layout9 = new OZLinearLayout(m_context, true);
        LinearLayoutAdder.addLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, tiffLayout, layout9);
        // The DPI field is the last row. Unlike the earlier sections, no separator layout follows
        // it.
        LayoutUtil.addViewWithSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, layout9, OZUtilView.getEditBox(m_context, m_nDpi));
        event(m_nDpi);

    }




}
