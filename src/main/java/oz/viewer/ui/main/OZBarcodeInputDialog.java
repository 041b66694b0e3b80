/*
 * Shows a popup text-entry dialog for a barcode value on behalf of an ICEditWnd parent, prefilled
 * with a caption, with a clear button and a confirm button. The constructor sizes a toolbar height
 * from an asset image and prepares an empty vertical layout that setResizeLayerTop and setAddView
 * later size and attach. show() builds the dialog through OZScrollableDialogBuilder and hands its
 * edit box to the parent as m_barcodeEditText. The key, text-change, dismiss and button listeners
 * are separate classes that each receive this object. A configuration change closes any dialog
 * that is showing.
 */
package oz.viewer.ui.main;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.viewer.ui.BarcodeDismissListener;
import app.viewer.ui.BarcodeTextWatcher;
import app.viewer.ui.DialogKeyListener;
import app.viewer.ui.EnterKeyListener;
import app.viewer.ui.InitButtonClickListener;
import app.viewer.ui.LabelDismissListener;
import app.viewer.ui.NoOpTouchListener;
import app.viewer.ui.ShowKeyboardRunnable;

import java.io.IOException;
import java.io.InputStream;

import oz.client.shape.ui.ICEditWnd;
import oz.main.OZStorage;
import oz.resource.OZAndroidResource;
import oz.util.OZButton;
import oz.util.OZScrollableDialogBuilder;

public class OZBarcodeInputDialog extends ScrollView implements View.OnClickListener {

	private final int ICON_ID_MEMO_LABEL     = 1000;
	private final int ICON_ID_MEMO_INIT      = 1001;
	private final int ICON_ID_MEMO_COMPLETE  = 1002;
	        
	public Context mContext;
	/**
	 * Starts at 0, so setToolbarBackgroundColor yields a fully transparent background unless
	 * bg_alpha is raised first.
	 */
	public int bg_alpha = 0;
	public int bg_color = 0;
	public Dialog mPopupDlg = null;
	public TextView blankView1 = null;
	public TextView blankView2 = null;

	public LinearLayout llayout = null;
	/**
	 * Default of 40 stays in effect when the constructor cannot load the sizing image.
	 */
	public int TOOLBAR_ICON_HEIGHT = 40;
	
	/**
	 * Asset whose screen-scaled size sets TOOLBAR_ICON_HEIGHT.
	 */
	public String cmtInputMode     = "resource/comment05@2x.png";
	
	public EditText m_labelEditText;
	public OZButton m_initBtn;
	public OZButton m_confirmBtn;
	public Dialog mDialogLabel = null;
	public String m_caption;
	public boolean m_isMultiLine;
	public ICEditWnd mParent;
	
	public OZBarcodeInputDialog(Context context, ICEditWnd parent, boolean isMultiLine, String caption) {
		super(context);
		mContext = context;
		mParent = parent;
		m_caption = caption;
		m_isMultiLine = isMultiLine;
		
		Drawable d;
		try {
			// Any failure to open or decode the asset is swallowed, leaving TOOLBAR_ICON_HEIGHT at
			// its default.
			d = OZStorage.getDrawable(getResources().getAssets().open(OZStorage.getImagePath(cmtInputMode)));
			TOOLBAR_ICON_HEIGHT = OZStorage.getButtonSizeWithScreen(d);
		}catch(Exception e) {
		}
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT, 48);
		llayout = new LinearLayout(context);
		llayout.setLayoutParams(param);
		llayout.setOrientation(LinearLayout.VERTICAL);
		llayout.setOnTouchListener(new NoOpTouchListener());
		
		// llayout must exist before these calls, since both read it; with no children yet,
		// setResizeLayerTop gives a height of exactly one TOOLBAR_ICON_HEIGHT.
		inits();
		setResizeLayerTop();
	}
    
    /**
     * Builds a new dialog and edit box on every call, replacing mDialogLabel and m_labelEditText.
     */
    public void show() {
    	dialogLabelCreate();
    }

	@Override
	public void onClick(View v) {
	}

	/**
	 * Loads an image asset as the button background; when _is_resource is true the image is tinted
	 * with the theme's default text colour using SRC_ATOP, so its alpha shape is kept but every
	 * visible pixel takes that colour. An IOException leaves the button unchanged.
	 */
	public void changeDrawable(OZButton ozButton, String _imagepath, boolean _is_resource) {
		try {
			Drawable drawable_sub = null;
			InputStream is = getContext().getResources().getAssets().open(OZStorage.getImagePath(_imagepath));
			drawable_sub = OZStorage.getDrawable(is); 
			is.close();
			
			if(_is_resource) {
				TextView temp = new TextView(getContext());
				int color=temp.getTextColors().getDefaultColor();
				drawable_sub.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
			}
			
			ozButton.setBackgroundDrawable(drawable_sub, _is_resource);
		} catch (IOException e) {
		}
	}


    private TextView getTextView(String message) {
        TextView view = new TextView(getContext());
        int color = 0xffd9d9d9;
        view.setBackgroundColor(color);
        view.setPadding(OZStorage.padding_10, OZStorage.padding_5, OZStorage.padding_10, OZStorage.padding_5);
        view.setText(message);
        color = 0xff000000;
        view.setTextColor(color);
        return view;
    }

    /**
     * The returned field shows chk right-aligned; it cannot take focus from a touch, so tapping it
     * does not open typing.
     */
    private EditText getEditText(EditText edittext, int chk) {
        String s;
        EditText editText = new EditText(getContext());

        editText.setFocusableInTouchMode(false);
        editText.setGravity(Gravity.RIGHT);
        s = Integer.toString(chk);
        editText.setText(s);

        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(OZStorage.getPaddingInt(70), OZStorage.getPaddingInt(40));
        editText.setLayoutParams(param);

        int color = 0xff808080;
        editText.setTextColor(color);

        color = 0xffffffff;
        editText.setBackgroundColor(color);

        return editText;
    }

    private void addMenuLayout(LinearLayout group, View view, LinearLayout.LayoutParams param, int gravity) {
        LinearLayout layout = new LinearLayout(getContext());
        group.addView(layout, param);
        layout.addView(view);
        layout.setGravity(gravity);
    }
    
    /**
     * Overload that always starts from a new button.
     */
    private OZButton getOZButtonFromResouce(String[] resName, String image, String caption, boolean bCaption) {
        return getOZButtonFromResouce(null, resName, image, caption, bCaption);
    }

    private OZButton getOZButtonFromResouce(OZButton ozButton, String[] resName, String image, String caption, boolean bCaption) {
        if (ozButton == null) {
            ozButton = new OZButton(getContext());
        }
        ozButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        // The caption is applied only while the button is flagged as a resource; loading an image
        // below clears that flag.
        if (caption != null && !ozButton.isResource() ) {
        	ozButton.setText(OZAndroidResource.getResource(caption));
        }
        if (image != null) {
            try {
            	// changeDrawable handles IOException itself, so this catch only sees other
            	// exceptions, and then setResource(false) is skipped.
            	changeDrawable(ozButton, image, bCaption);
            	ozButton.setResource(false);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(toString(), "Failed get image : " + image);
            }
        }

        return ozButton;
    }
    
    /**
     * The tint flag passed down is always true, so every menu image gets the text-colour tint
     * first; bCaption then picks between the common sizing and a two-thirds size with a blue tint.
     */
    private OZButton getMenuButton(String image, int id, boolean bCaption) {
        OZButton v = getOZButtonFromResouce(new String[] { "OZInputComponentConfirmButton.Resource" }, image, null, true);
        if (bCaption == false) {
            setOZButtonCommonInit(v);
        } else {
            float height = v.getBackground().getIntrinsicHeight();
            // The cast binds before the arithmetic, so this is integer math: an intrinsic 100 x 50
            // drawable becomes 66 x 33.
            height = (int) height * 2 / 3;
            float width = v.getBackground().getIntrinsicWidth();
            width = (int) width * 2 / 3;
            v.setLayoutParams(new LinearLayout.LayoutParams((int) width, (int) height));
            v.getBackground().setColorFilter(new PorterDuffColorFilter(0xff3a669b, PorterDuff.Mode.SRC_ATOP));
        }
        return v;
    }

    private void setOZButtonCommonInit(OZButton ozButton) {
        if (ozButton == null)
            return;
        // Buttons from getMenuButton reach the first branch unless image loading threw before the
        // resource flag was cleared.
        if (ozButton.isResource() == false) {
            ozButton.setPadding(0, 0, 0, 0);
            setOZButtonLayout(ozButton);
        } else {
            ozButton.setLayoutParams(new LinearLayout.LayoutParams(ozButton.getBackground().getIntrinsicWidth(), ozButton.getBackground()
                    .getIntrinsicHeight()));
        }
    }

    private void setOZButtonLayout(OZButton ozButton) {
        ozButton.setAllCaps(false);

        float height, width;
        height = (float) ozButton.getBackground().getIntrinsicHeight();
        width = (float) ozButton.getBackground().getIntrinsicWidth();
        // Images are scaled by density only at densities up to 1.5: at 1.5 an 80 x 40 image
        // becomes 120 x 60, while at higher densities the intrinsic size is used unchanged.
        if (OZStorage.getDensityDPI() <= 1.5f) {
        	height = height * OZStorage.getDensityDPI();
        	width = width * OZStorage.getDensityDPI();
        }
        ozButton.setLayoutParams(new LinearLayout.LayoutParams((int) width, (int) height));
    }

    private OZScrollableDialogBuilder createBuilder(
    		OZButton posBtn, OZButton negBtn,
			OnClickListener posBtnListener,
			OnClickListener negBtnListener) {
		OZScrollableDialogBuilder builder = new OZScrollableDialogBuilder(getContext());
		builder.setUseCustomView(true);
		// 550 dp is converted to pixels for the dialog's minimum width.
		builder.setMinWidth(OZStorage.DpToPx(getContext(), (float)550, true, true, true));
		builder.addButton(posBtn, 11230, posBtnListener);
		builder.setUseCustomTitle(15);
		
		// Without both a second button and its listener, an empty TextView as wide as the positive
		// button's drawable fills the second slot.
		if(negBtn == null || negBtnListener == null) {
			Drawable disp = OZStorage.getResourceDrawable(posBtn.getBackground());
			TextView tv = new TextView(getContext());
			tv.setWidth(disp.getIntrinsicWidth());
			builder.addView(tv, 11230, 0);
		}else {
			builder.addButton(negBtn, 11230, negBtnListener);
		}
		return builder;
	}

    private void dialogLabelCreate() {
		InitButtonClickListener mInitBtnClickListener = new InitButtonClickListener(this);
		LabelDismissListener mLabelDismissListener = new LabelDismissListener(this);
		int nMargin10 = OZStorage.padding_10;
		LinearLayout llayout = new LinearLayout(getContext());
		llayout.setPadding(0, nMargin10, 0, nMargin10);

		// In single-line mode, CR and LF are stripped so the edit box never starts with line
		// breaks; m_caption must be non-null here.
		if(m_isMultiLine == false && m_caption.length() > 0) {
			m_caption = m_caption.replaceAll("[\n\r]", "");
		}
		
		m_initBtn = getMenuButton("resource/default_btn_empty_d@2x.png", ICON_ID_MEMO_INIT,	false);
        m_confirmBtn = getMenuButton("resource/default_btn_confirm_icon@2x.png",ICON_ID_MEMO_COMPLETE, false);
		
        // The clear button takes its white tint through OZButton's two-argument setter, while the
        // confirm button's drawable is tinted directly.
        m_initBtn.setBackgroundDrawable(m_initBtn.getBackground(), new PorterDuffColorFilter(0xffffffff, PorterDuff.Mode.SRC_ATOP));
        m_confirmBtn.getBackground().setColorFilter(new PorterDuffColorFilter(0xffffffff, PorterDuff.Mode.SRC_ATOP));

        // Clearing is offered only when there is an initial caption.
        if(m_caption.length() > 0) {
        	m_initBtn.setEnabled(true);
        }else {
        	m_initBtn.setEnabled(false);
        }
        
        OZScrollableDialogBuilder builder = createBuilder(m_initBtn, m_confirmBtn, mInitBtnClickListener, mLabelDismissListener);
        m_labelEditText = new EditText(getContext());

        // The parent's keyboard type and input filters are set before setText, so the caption
        // below also passes through those filters.
        mParent.keyboardTypeSetting_Normal(m_labelEditText);
        mParent.setFilters(m_labelEditText); 

        // setHeight is in pixels, so the box is 300 px tall on every density.
        m_labelEditText.setHeight(300);
        m_labelEditText.setGravity(Gravity.TOP);
        m_labelEditText.setText(m_caption);
        m_labelEditText.setTextColor(Color.BLACK);
        m_labelEditText.setBackgroundColor(Color.WHITE);
        int options = EditorInfo.IME_ACTION_DONE; 
       
        // Keeps the Done action and stops the keyboard from switching to its fullscreen extract
        // editor in landscape.
        options |= EditorInfo.IME_FLAG_NO_FULLSCREEN;
        m_labelEditText.setImeOptions(options); 

        // The parent keeps this reference, so it points at the newest edit box after each show().
        mParent.m_barcodeEditText = m_labelEditText;
		m_labelEditText.addTextChangedListener(new BarcodeTextWatcher(this));

		m_labelEditText.setOnKeyListener(new EnterKeyListener(this));
        builder.addView(m_labelEditText, 12100);
        // create() runs after every view has been added to the builder.
        mDialogLabel = builder.create();

        mDialogLabel.setOnKeyListener(new DialogKeyListener(this));
        mDialogLabel.setOnDismissListener(new BarcodeDismissListener(this));
        mDialogLabel.show();
        
        // The keyboard request is posted 100 ms after the dialog is shown and the box focused,
        // rather than run immediately.
        m_labelEditText.requestFocus();
        postDelayed(new ShowKeyboardRunnable(this), 100);
	}

	public void performInitBtnClick() {
		// setText also fires the BarcodeTextWatcher added in dialogLabelCreate, before the parent
		// is told the value is empty.
		m_labelEditText.setText("");
		mParent.nativeOnChange("");
	}

	public void btnInvalidate() {
	}
	
	public void closeShowingDialog() {
		// mDialogLabel is cleared only when the dialog was showing; a created but hidden dialog
		// keeps its reference.
		if(mDialogLabel != null && mDialogLabel.isShowing()) {
			mDialogLabel.dismiss();
			mDialogLabel = null;
		}
	}

	public boolean isShowingDialog() {
		if(mDialogLabel != null && mDialogLabel.isShowing()) {
			return true;
		}else {
			return false;
		}
	}
	public EditText getBarcodeInputEditText() {
		return m_labelEditText;
	}
	
	public void inits() {
		removeAll();
	}

	/**
	 * Requires llayout, so it must not run after dispose().
	 */
	public void removeAll() {
		if (llayout.getChildCount() > 0) {
			llayout.removeAllViews();
		}
	}

	public boolean onTouchEvent(MotionEvent ev) {
		// ScrollView still processes the event, but its result is discarded and false is returned.
		super.onTouchEvent(ev);
		return false; 
	}

    /**
     * After this, llayout is null, so setResizeLayerTop, removeAll, setAddView and
     * setToolbarBackgroundColor must not be called again.
     */
    public void dispose() {
        if (llayout != null) {
            if (llayout.getChildCount() > 0) {
                llayout.removeAllViews();
            }
            llayout = null;
        }

        if (mPopupDlg != null) {
            mPopupDlg = null;
        }

        blankView1 = null;
        blankView2 = null;
    }

	public void setResizeLayerTop() {
		int layoutTopMargin = 0;

		// One icon height per child plus one extra: with 2 children and a height of 40 this gives
		// 120.
		int height = layoutTopMargin + (llayout.getChildCount() + 1) * TOOLBAR_ICON_HEIGHT;
	
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, height, Gravity.LEFT);
		lp.topMargin = layoutTopMargin;
		setLayoutParams(lp); 
		// The top padding reserves one icon row above the children; the left side keeps llayout's
		// own padding, while the other sides copy this view's padding.
		llayout.setPadding(llayout.getPaddingLeft(), getPaddingTop() + TOOLBAR_ICON_HEIGHT, getPaddingRight(), getPaddingBottom());
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	// Dismisses the dialog before the framework handles the new configuration.
    	closeShowingDialog();
        super.onConfigurationChanged(newConfig);
    }

	public void setAddView() {
		// ScrollView holds a single child, so llayout is added only when it is empty.
		if (getChildCount() == 0) {
			addView(llayout);
			postInvalidate();
		}
	}

	public void setToolbarBackgroundColor(int color) {
		// Any int with the top alpha bit set is negative, so opaque colours such as 0xFF000000 are
		// ignored.
		if (color < 0)
			return;
		int r, g, b;
		r = Color.red(color);
		g = Color.green(color);
		b = Color.blue(color);
		// Red and blue are swapped: an input of 0x00112233 stores rgb(0x33, 0x22, 0x11), and the
		// background uses bg_alpha as its alpha.
		bg_color = Color.rgb(b, g, r);
		llayout.setBackgroundColor(Color.argb(bg_alpha, b, g, r));
	}

}
