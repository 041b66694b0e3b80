package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import oz.main.OZStorage;
import oz.resource.OZAndroidResource;
import oz.util.OZPasswordTransformationMethod;

/**
 * Builds the pieces the viewer's dialogs are made of: title bars, separators, labelled fields,
 * and the file-format icon numbers.
 */
public class OZUtilView {
	private static final int SEPARATOR_COLOR = Color.rgb(200, 200, 200);
	private static final int TITLE_BACKGROUND = Color.rgb(90, 90, 90);

	/** The extensions of the export formats by icon number. */
	private static final Object[][] ICON_EXTENSIONS = {
		{25, "ozd"}, {26, "pdf"}, {27, "xls"}, {28, "doc"}, {29, "ppt"}, {30, "html"},
		{31, "txt"}, {32, "csv"}, {33, "jpg"}, {34, "tif"}, {35, "svg"}, {36, "hwp"},
		{38, "hml"}, {45, "mht"}, {51, "nxl"}, {52, "png"}, {54, "xlsx"},
	};

	/** What the title bar shows: the title, a cancel button, and an OK button unless hidden. */
	public static class TitleViewOption {
		public ViewGroup parent;
		public String title;
		public View.OnClickListener cancelListener;
		public View.OnClickListener okListener;
		public String cancelBtnStr = OZAndroidResource.getResource(60015);
		public String okBtnStr = OZAndroidResource.getResource(60014);
		public boolean visibleOkBtn = true;
		public float titleTextSize = 18;
		public float titleTextSize_jp = 16;

		public TitleViewOption(ViewGroup parent, String title, View.OnClickListener cancelListener, View.OnClickListener okListener) {
			this.parent = parent;
			this.title = title;
			this.cancelListener = cancelListener;
			this.okListener = okListener;
		}
	}

	public static void addTitleView(ViewGroup parent, String title, View.OnClickListener cancelListener, View.OnClickListener okListener) {
		addTitleView(new TitleViewOption(parent, title, cancelListener, okListener));
	}

	/** Adds a bar to the option's parent: cancel on the left, the title in the middle, OK on the right. */
	public static void addTitleView(TitleViewOption option) {
		Context context = option.parent.getContext();
		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(TITLE_BACKGROUND);

		Button cancel = new Button(context);
		cancel.setText(option.cancelBtnStr);
		cancel.setOnClickListener(option.cancelListener);
		bar.addView(cancel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView title = new TextView(context);
		title.setText(option.title);
		title.setTextColor(Color.WHITE);
		title.setGravity(Gravity.CENTER);
		title.setTextSize("ja".equalsIgnoreCase(OZStorage.getLanguage()) ? option.titleTextSize_jp : option.titleTextSize);
		bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		Button ok = new Button(context);
		ok.setText(option.okBtnStr);
		ok.setOnClickListener(option.okListener);
		ok.setVisibility(option.visibleOkBtn ? View.VISIBLE : View.INVISIBLE);
		bar.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		option.parent.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private static void addLine(Context context, ViewGroup parent, int topMargin, int sideMargin) {
		View line = new View(context);
		line.setBackgroundColor(SEPARATOR_COLOR);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		params.setMargins(sideMargin, topMargin, sideMargin, 0);
		parent.addView(line, params);
	}

	/** A full-width line between groups, with a gap above it. */
	public static void addSeperaterView(Context context, ViewGroup parent) {
		addLine(context, parent, OZStorage.DpToPx(context, 10f, true), 0);
	}

	public static void addSeperaterTopMarginZeroView(Context context, ViewGroup parent) {
		addLine(context, parent, 0, 0);
	}

	/** A line between the fields inside a group, indented from the group's sides. */
	public static void addComponentSeperaterView(Context context, ViewGroup parent) {
		addLine(context, parent, 0, OZStorage.DpToPx(context, 5f, false));
	}

	/** The field's label above the field. */
	public static ViewGroup getEditBox(Context context, OZEditText edit) {
		return getLabelled(context, edit.getTextView(), edit);
	}

	/** The box with its label, which shows beside it unless the box holds the text itself. */
	public static ViewGroup getCheckBox(Context context, OZCheckBox box) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(box, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		if (!box.isLeftCheckLayout) {
			layout.addView(box.getTextView(), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		return layout;
	}

	public static ViewGroup getTwinCheckBox(Context context, OZCheckBox left, OZCheckBox right) {
		return getTwin(context, getCheckBox(context, left), getCheckBox(context, right));
	}

	public static ViewGroup getTwinEditBox(Context context, EditText left, EditText right) {
		return getTwin(context, left, right);
	}

	public static ViewGroup getTwinLabel(Context context, TextView left, TextView right) {
		return getTwin(context, left, right);
	}

	public static ViewGroup getSpinner(Context context, OZSpinner spinner) {
		return getLabelled(context, spinner.getTextView(), spinner);
	}

	public static ViewGroup getSpinner(Context context, OZTextView label, Spinner spinner) {
		return getLabelled(context, label, spinner);
	}

	/** The four choices in one group, one below the other. */
	public static ViewGroup getRadioButtonFour(Context context, OZRadioButton first, OZRadioButton second, OZRadioButton third, OZRadioButton fourth) {
		RadioGroup group = new RadioGroup(context);
		group.setOrientation(RadioGroup.VERTICAL);
		group.addView(first);
		group.addView(second);
		group.addView(third);
		group.addView(fourth);
		return group;
	}

	private static ViewGroup getLabelled(Context context, TextView label, View field) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		if (label.getParent() == null) {
			layout.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		layout.addView(field, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return layout;
	}

	private static ViewGroup getTwin(Context context, View left, View right) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(left, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(right, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return layout;
	}

	/**
	 * A row that leads to another dialog: its title, the current value and an arrow; the caller
	 * sets what a click on it opens.
	 */
	public static ViewGroup getDialogLogLinkView(Context context, String title, TextView value) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setClickable(true);
		TextView titleView = new OZTextView(context);
		titleView.setText(title);
		row.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		if (value != null) {
			row.addView(value, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		TextView arrow = new OZTextView(context);
		arrow.setText(" >");
		row.addView(arrow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return row;
	}

	/** Makes the field take typing; a password field hides what is typed. */
	public static void event(OZEditText edit, boolean isPassword, Context context) {
		edit.m_isInputType = true;
		edit.setFocusableInTouchMode(true);
		if (isPassword) {
			edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			edit.setTransformationMethod(new OZPasswordTransformationMethod(OZPasswordTransformationMethod.DOT));
		} else {
			edit.setInputType(InputType.TYPE_CLASS_TEXT);
		}
	}

	public static void setEditTextDefaultSetting(EditText edit) {
		edit.setSingleLine(true);
		edit.setTextColor(Color.BLACK);
		edit.setBackgroundResource(android.R.drawable.editbox_background_normal);
	}

	public static <T> ArrayAdapter<T> getArrayAdapterDefaultSetting(Context context, T[] items) {
		ArrayAdapter<T> adapter = new ArrayAdapter<T>(context, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	public static <T> ArrayAdapter<T> getArrayAdapterDefaultSetting(Context context, List<T> items) {
		ArrayAdapter<T> adapter = new ArrayAdapter<T>(context, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	/** Sets the image at the asset path as the view's background, when the asset is there. */
	public static void setBackGround(TextView view, String imagePath) {
		Drawable drawable = OZStorage.getDrawableFromAssetsPath(view.getContext(), imagePath);
		if (drawable != null) {
			view.setBackgroundDrawable(drawable);
		}
	}

	public static void setBackGround(ImageButton view, String imagePath) {
		Drawable drawable = OZStorage.getDrawableFromAssetsPath(view.getContext(), imagePath);
		if (drawable != null) {
			view.setBackgroundDrawable(drawable);
		}
	}

	/** Splits at each occurrence of the separator, taken literally; an empty text gives no parts. */
	public static String[] split(String text, String separator) {
		ArrayList<String> parts = new ArrayList<String>();
		if (text == null || text.length() == 0) {
			return new String[0];
		}
		int start = 0;
		int index;
		while ((index = text.indexOf(separator, start)) >= 0) {
			parts.add(text.substring(start, index));
			start = index + separator.length();
		}
		parts.add(text.substring(start));
		return parts.toArray(new String[parts.size()]);
	}

	/** The icon number of an extension, with or without its dot, in any case; 0 if unknown. */
	public static int getIconNumberFromExtention(String extension) {
		if (extension == null) {
			return 0;
		}
		String ext = extension.startsWith(".") ? extension.substring(1) : extension;
		if ("tiff".equalsIgnoreCase(ext)) {
			ext = "tif";
		}
		for (Object[] entry : ICON_EXTENSIONS) {
			if (((String) entry[1]).equalsIgnoreCase(ext)) {
				return (Integer) entry[0];
			}
		}
		return 0;
	}

	/** The extension, with its dot, of an icon number; "" if unknown. */
	public static String getExtensionFromIconNumber(int iconNumber) {
		for (Object[] entry : ICON_EXTENSIONS) {
			if ((Integer) entry[0] == iconNumber) {
				return "." + entry[1];
			}
		}
		return "";
	}

	/**
	 * The icon of a number (1 is a folder, the others are file formats). The viewer ships no icon
	 * images: each number gets a plain square of its own colour.
	 */
	public static Drawable getIconDrawable(Context context, int iconNumber) {
		GradientDrawable icon = new GradientDrawable();
		icon.setColor(iconNumber == 1 ? Color.rgb(240, 190, 60) : Color.HSVToColor(new float[] {(iconNumber * 29) % 360, 0.55f, 0.7f}));
		int size = OZStorage.DpToPx(context, 20f, false);
		icon.setSize(size, size);
		icon.setBounds(0, 0, size, size);
		return icon;
	}

	public static Drawable getIconFromExtension(Context context, String extension) {
		return getIconDrawable(context, getIconNumberFromExtention(extension));
	}
}
