package oz.viewer.ui.dlg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.dialog.listener.AboutEtcClickListener;

import java.io.InputStream;

import oz.main.MainFrameView;
import oz.main.OZStorage;
import oz.resource.OZAndroidResource;

public class OZAboutView extends RelativeLayout {
	/**
	 * Vertical white column holding the title bar and the content block; its final value is the
	 * single child of the scroll view built in the constructor.
	 */
	public LinearLayout aboutLayout;
	public Context m_context;
	public Dialog m_console;
	public String m_licenseText;
	public String m_productInfo;
	private String m_productName;
	private String m_productIconPath;
	/**
	 * Bitmap shown as the logo when the icon path is neither empty nor "null" in any letter case;
	 * the path string itself is only compared, never opened.
	 */
	private Bitmap m_productIcon;
	/**
	 * Queried while the content is built, so it must be non-null at construction; it decides
	 * whether the help button exists and whether it is visible.
	 */
	public MainFrameView m_mfView;

	public OZAboutView(Context context, Dialog console, String licenseText, String productInfo, String productName, String productIconPath, Bitmap productIcon, MainFrameView mfView) {
		super(context);
		m_context = context;
		m_console = console;
		m_licenseText = licenseText;
		m_productInfo = productInfo;
		m_productName = productName;
		m_productIconPath = productIconPath;
		m_productIcon = productIcon;
		m_mfView = mfView;
        
		aboutLayout = new LinearLayout(context);
		aboutLayout.setBackgroundColor(Color.WHITE);
        aboutLayout.setOrientation(LinearLayout.VERTICAL);

        addTitleView(context, aboutLayout);
		
        aboutLayout = new LinearLayout(context);
		aboutLayout.setBackgroundColor(Color.WHITE);
        aboutLayout.setOrientation(LinearLayout.VERTICAL);
        addTitleView(context, aboutLayout);
        
		LinearLayout ll = centerView();
        aboutLayout.addView(ll, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		ScrollView sv = new ScrollView(m_context);
        // WRAP_CONTENT height lets the column grow past the screen, in which case the scroll view
        // scrolls it.
        sv.addView(aboutLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Scroll view on top, gray filler below
        LinearLayout containerScrollLayout = new LinearLayout(getContext());
        containerScrollLayout.setOrientation(LinearLayout.VERTICAL);
        containerScrollLayout.addView(sv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		View tv = new View(getContext());
		tv.setBackgroundColor(Color.rgb(222, 222, 222));
		// Zero height with weight 1 gives the filler all height left after the scroll view. It
		// uses the content block's gray, so when the content is shorter than the screen the space
		// below matches it.
		containerScrollLayout.addView(tv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(containerScrollLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	private void addTitleView(Context context, ViewGroup container){
		LinearLayout titleV = new LinearLayout(context);
		titleV.setBackgroundColor(Color.rgb(85, 119, 152));
		titleV.setGravity(Gravity.CENTER_VERTICAL);
		container.addView(titleV, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		TextView titleTV = new TextView(context);
		// Two leading spaces act as a left indent. The bar's height is 35 scaled by the stored
		// density value, unlike the raw pixel spacers used in the content block.
		titleTV.setText("  "+OZAndroidResource.getResource("oz.reoprt.viewer.information.text"));
		titleTV.setTextColor(Color.rgb(245, 245, 245));
		titleTV.setGravity(Gravity.CENTER_VERTICAL);
		titleV.addView(titleTV, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(35*OZStorage.getDensityDPI())));
		
		TextView line = new TextView(context);
		line.setBackgroundColor(Color.WHITE);
		// A 1-pixel white strip separates the title bar from whatever the container gets next.
		container.addView(line, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
	}
	
	private LinearLayout centerView() {
		LinearLayout linearLayout = new LinearLayout(m_context);
		linearLayout.setId(111);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundColor(Color.rgb(222, 222, 222));

		// Spacer sizes in this method (30, 40, 20 and 35) are raw pixels, not scaled by density.
		linearLayout.addView(new TextView(m_context), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 30));
		
		LinearLayout ll = new LinearLayout(m_context);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		
		ImageView logo = new ImageView(m_context);
		logo.setScaleType(ImageView.ScaleType.FIT_XY);
		try{
		int iconWidth;
		int iconHeight;
		
		// The logo is never smaller than 72 by 72 pixels: a converted size of 48 is raised to 72,
		// while 96 stays 96.
		iconWidth = OZStorage.DpToPx(getContext(), (float)48, true);
		iconHeight = OZStorage.DpToPx(getContext(), (float)48, false);
		if (iconWidth <= 72){
			iconWidth = 72;
		}
		if (iconHeight <= 72){
			iconHeight = 72;
		}

		// These RelativeLayout params are converted by the LinearLayout row when the logo is added
		// there without its own params, keeping this width and height.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(iconWidth, iconHeight);

		logo.setLayoutParams(param);
		
		// A null path is not equal to "" and never matches "null", so it behaves like any other
		// non-empty path.
		boolean isIconPathAssigned = !"".equals(m_productIconPath);
		boolean isIconPathNull = isIconPathAssigned && ("null".equalsIgnoreCase(m_productIconPath));
		
		// A "null" icon path leaves the logo empty; a missing icon falls back to the default one
		if (isIconPathAssigned && (isIconPathNull || (m_productIcon != null))) {
			if (!isIconPathNull) {
				logo.setImageBitmap(m_productIcon);
			}
		} else {
			try (InputStream is = getResources().getAssets().open(
					OZStorage.getImagePath("resource/icon.png"))) {
				logo.setImageDrawable(OZStorage.getDrawable(is));
			}
		}
		}catch(Exception e){}
		
		LinearLayout llProduct = new LinearLayout(getContext());
		llProduct.setOrientation(LinearLayout.VERTICAL);
		llProduct.setPadding(0, 0, 40, 0);
		
		TextView tvProduct = new TextView(m_context);
        String trimmedProductName = "";
        // An empty name falls back to the resource default. Otherwise only the text before the
        // first newline is kept, e.g. "Viewer\nBuild 7" shows as "Viewer".
        if ("".equals(m_productName)) {
            trimmedProductName = OZAndroidResource.getResource("oz.reoprt.viewer.information.productname");
        } else {
            trimmedProductName = m_productName;
            if (trimmedProductName.contains("\n")) {
                trimmedProductName = trimmedProductName.substring(0, trimmedProductName.indexOf("\n"));
            }
        }
		tvProduct.setText(trimmedProductName);
		tvProduct.setSingleLine();
		tvProduct.setTextColor(Color.BLACK);
		tvProduct.setTextSize(15);
		TextView tvCopyRight = new TextView(m_context);
		tvCopyRight.setText(OZAndroidResource.getResource("oz.reoprt.viewer.information.copyright"));
		tvCopyRight.setTextColor(Color.BLACK);
		tvCopyRight.setTextSize(15);
		llProduct.addView(tvProduct);
		llProduct.addView(tvCopyRight);
		
		ll.addView(new TextView(m_context), new LinearLayout.LayoutParams(40, LayoutParams.WRAP_CONTENT));
		ll.addView(logo);
		ll.addView(new TextView(m_context), new LinearLayout.LayoutParams(20, LayoutParams.WRAP_CONTENT));
		ll.addView(llProduct, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		ll.addView(new TextView(m_context), new LinearLayout.LayoutParams(20, LayoutParams.WRAP_CONTENT));
		
		linearLayout.addView(ll, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		// Add  edit box
		LinearLayout divide = new LinearLayout(m_context);
		divide.setOrientation(LinearLayout.HORIZONTAL);
		divide.setGravity(Gravity.CENTER_VERTICAL);
		EditText aboutEdit = new EditText(m_context);
		// Not focusable by key or touch and with no long-press menu, so the license text is shown
		// without taking input.
		aboutEdit.setFocusable(false);
		aboutEdit.setFocusableInTouchMode(false);
		aboutEdit.setLongClickable(false);
		aboutEdit.setBackgroundResource(android.R.drawable.editbox_background_normal); // Set edit box style
		aboutEdit.setText(m_licenseText);
		aboutEdit.setTextColor(Color.BLACK);
		aboutEdit.setTextSize(15);
		divide.addView(new TextView(m_context), new LinearLayout.LayoutParams(35, LayoutParams.WRAP_CONTENT));
		// As the only weighted child in its row, the box takes all width left after the two 35 px
		// spacers, whatever the weight value.
		divide.addView(aboutEdit, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, (float) .2));
		divide.addView(new TextView(m_context), new LinearLayout.LayoutParams(35, LayoutParams.WRAP_CONTENT));
		
		// Add blank
		TextView dummy = new TextView(m_context);
		// A 20 px blank strip between sections; the same strip comes before the version label and
		// before the help row.
		linearLayout.addView(dummy, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 20));
		linearLayout.addView(divide, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		LinearLayout version = new LinearLayout(m_context);
		version.setOrientation(LinearLayout.HORIZONTAL);
		version.setGravity(Gravity.CENTER_VERTICAL);
		TextView versionDivide = new TextView(m_context);
		versionDivide.setTextColor(Color.BLACK);
		versionDivide.setText(OZAndroidResource.getResource("product.information.text"));
		versionDivide.setTextSize(15);
		version.addView(new TextView(m_context), new LinearLayout.LayoutParams(35, LayoutParams.WRAP_CONTENT));
		version.addView(versionDivide, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, (float) .2));
		version.addView(new TextView(m_context), new LinearLayout.LayoutParams(35, LayoutParams.WRAP_CONTENT));
		
		dummy = new TextView(m_context);
		linearLayout.addView(dummy, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 20));
		linearLayout.addView(version, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		LinearLayout productInfo = new LinearLayout(m_context);
		productInfo.setOrientation(LinearLayout.HORIZONTAL);
		productInfo.setGravity(Gravity.CENTER_VERTICAL);
		// Same read-only setup as the license box, showing the product information text; it
		// follows the version label directly with no blank strip between.
		EditText productInfoEdit = new EditText(m_context);
		
		productInfoEdit.setFocusable(false);
		productInfoEdit.setFocusableInTouchMode(false);
		productInfoEdit.setLongClickable(false);
		productInfoEdit.setBackgroundResource(android.R.drawable.editbox_background_normal); // Set edit box style
		productInfoEdit.setText(m_productInfo);
		productInfoEdit.setTextColor(Color.BLACK);
		productInfoEdit.setTextSize(15);
		productInfo.addView(new TextView(m_context), new LinearLayout.LayoutParams(35, LayoutParams.WRAP_CONTENT));
		productInfo.addView(productInfoEdit, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, (float) .2));
		productInfo.addView(new TextView(m_context), new LinearLayout.LayoutParams(35, LayoutParams.WRAP_CONTENT));

        linearLayout.addView(productInfo, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout hlayout = new LinearLayout(m_context);
        hlayout.setOrientation(LinearLayout.HORIZONTAL);
        // Right gravity pushes the help button and its 35 px spacers to the row's right end.
        hlayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        // Without ETC help the row stays empty and adds no height, though the 20 px strip above it
        // is still added.
        if (m_mfView.isShowETCHelp()) {
            Button aboutEtcButton = new Button(m_context);
	        // The button is created whenever help is enabled but is visible only when the screen
	        // came from the ETC menu. GONE takes no space, leaving just the 70 px of spacers.
	        aboutEtcButton.setVisibility(m_mfView.isFromETCMenu() ? View.VISIBLE : View.GONE);
	        aboutEtcButton.setText(OZAndroidResource.getResource("help.label"));
	        aboutEtcButton.setTextColor(Color.BLACK);
	        aboutEtcButton.setPadding(aboutEtcButton.getLeft(), aboutEtcButton.getTop(), aboutEtcButton.getRight(), aboutEtcButton.getBottom());
	        // If the background asset fails to open, the error is ignored and the button keeps its
	        // default background.
	        try (InputStream is = getResources().getAssets().open( OZStorage.getImagePath("resource/confirm@1.5.png"))) {aboutEtcButton.setBackgroundDrawable(OZStorage.getDrawable(is));}catch(Exception e){}
	        aboutEtcButton.setOnClickListener(new AboutEtcClickListener(this));

            hlayout.addView(new TextView(m_context), new LinearLayout.LayoutParams(35, LayoutParams.WRAP_CONTENT));
            // Width is 80 dp converted to pixels, unlike the raw pixel spacers on either side.
            hlayout.addView(aboutEtcButton, new LinearLayout.LayoutParams(OZStorage.DpToPx(getContext(), 80f /* dp */, true), LayoutParams.WRAP_CONTENT));
            hlayout.addView(new TextView(m_context), new LinearLayout.LayoutParams(35, LayoutParams.WRAP_CONTENT));
        }

        linearLayout.addView(new TextView(m_context), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 20));
        linearLayout.addView(hlayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// 30 px bottom margin, matching the one at the top of the block.
		linearLayout.addView(new TextView(m_context), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 30));
		
		return linearLayout;
	}

	/**
	 * Only stores the bitmap. The logo is chosen once, in the constructor, so a call after
	 * construction does not change what is shown.
	 */
	public void setProductIcon(Bitmap productIcon) {
		m_productIcon = productIcon;
	}

}
