package com.brivovik.activity.basic.history;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovik.activity.common.BaseActivity;
import com.brivovik.common.code.EncodeResolver;
import com.brivovik.common.code.type.TypeWbXml2;
import com.brivovik.common.code.type.Xml2SubFieldInfo;
import com.brivovik.common.database.DatabaseHelper;
import com.brivovik.common.util.DeviceInfo;
import com.brivovik.common.util.FileManager;
import com.brivovik.common.util.ResourceChecker;
import com.brivovik.common.util.TitleBarInfo;

import app.log.RandomTextSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The TasteMenuBarActivity class.
 * This class is printing view if the data of a TasteMenuBar received.
 */
public class TasteMenuBarActivity extends BaseActivity
{
	/** The log tag. */
	public static final String TAG = TasteMenuBarActivity.class.getName();

	/** The tag of a field in a data or section of order list. */
	public static final int FIELD_ORDER_AMOUNT =3;

	/** The tag of a field in a data or section of order list. */
	public static final int FIELD_CURRENCY =	1;

	/** The tag of a field in a data or section of order list. */
	public static final int FIELD_TAX =			2;

	/** The tag of a field in a data or section of order list. */
	public static final int FIELD_OIL_ALLERGY =	4;

	/** The tag of a field in a data or section of order list. */
	public static final int FIELD_STD_ADDRESS =	5;

	/** The tag of a field in a data or section of order list. */
	public static final int FIELD_PHONE =		6;

	/** The tag of a field in a data or section of order list. */
	public static final int FIELD_URL =			7;

	/** The tag of a field in a data or section of order list. */
	public static final int FIELD_AD_MESSAGE =	8;

	/** The tag of a field in a data or section of order list. */
	private static final int FIELD_SECTION_NAME =	10;

	/** The tag of a field in a data or section of order list. */
	private static final int FIELD_MENU_NUMBER =	12;

	/** The tag of a field in a data or section of order list. */
	private static final int FIELD_MENU_NAME =		13;

	/** The tag of a field in a data or section of order list. */
	private static final int FIELD_MENU_ROMAN_LANGUAGE =14;

	/** The tag of a field in a data or section of order list. */
	private static final int FIELD_MENU_PRICE =	16;

	/** The tag of a field in a data or section of order list. */
	private static final int FIELD_MENU_TASTE =	15;

	/** The tag of a field in a data or section of order list. */
	private static final int FIELD_MENU_MATERIAL =18;

	/** The tag of a field in a data or section of order list. */
	private static final int FIELD_MENU_COOKING =	19;

	/** The tag of a field is a section of order list. */
	public static final int SUBFIELD_MENU_LIST =	17;

	/** Current data object. */
	public TypeWbXml2 menuData = null;

	/** A list to store a sub of whole data. */
	public ArrayList<Xml2SubFieldInfo> subDataList = null;

	/** A list to store a common of whole data. */
	public ArrayList<Xml2SubFieldInfo> commonList = null;

	/** An array list of {@link TasteMenuBarActivity.MenuRow} to store tailed menu datas.
	 * @see TasteMenuBarActivity.MenuRow */
	public ArrayList menuRows = null;

	/** An instance of {@link TitleBarInfo}, to get information of title bar. */
	public TitleBarInfo titleBar = null;

	/** An instance of {@link ListView}, to show list view. */
	public ListView listView = null;

	/** To show contents no of current data. */
	public String contentsNo = null;

	/** To show page id of current data. */
	public String pageId = null;

	/** To show file path of current data. */
	public String filePath = null;

	/** To show total count of page. */
	public String pageCount = null;

	/** To show present used language. */
	public String language = null;

	/** To show Address. */
	public byte[] addressBytes = null;

	/** To show contents of advertisement. */
	public byte[] advertisementBytes = null;

	/** To show phone number. */
	public String phone = null;

	/** To show URL. */
	public String url = null;

	/** To show Currency information. */
	public String currency = null;

	/** To show Tax information. */
	public String tax = null;

	/** An array list to store taboo information. */
	public String[] tabooNames = null;

	/** An array list to store five tastes. */
	public String[] fiveTastes = null;

	/** An array list to store arguments of order. */
	public String[] orderNames = null;

	/** The order number, -1 if ordering is not available. */
	public int orderNum = -1;

	/** A flag to know there exists a graph or not. */
	public boolean hasGraph = false;

	/** To store package name. */
	public String packageName = null;

	/** The layout id of item of listview. */
	public int rowLayoutId;

	/** The layout id of header of listview. */
	public int headerLayoutId;

	/** The id of linearLayout that shows the details of a menu. */
	public int linearDetailId;

	/** The id of listview. */
	public int listId;

	/** The id of textView that shows address. */
	public int addressTextId;

	/** The id of textView that shows phone number. */
	public int phoneTextId;

	/** The id of textView that shows URL. */
	public int urlTextId;

	/** The id of textView that shows advertisement message. */
	public int adTextId;

	/** The id of textView that shows the name of section. */
	public int sectionTextId;

	/** The id of linearLayout that shows section. */
	public int sectionId;

	/** The id of textView that shows the name of menu. */
	public int nameTextId;

	/** The id of textView that shows roman name of menu. */
	public int romanTextId;

	/** The id of textView that shows materials. */
	public int materialTextId;

	/** The id of imageView that shows graph. */
	public int graphImageId;

	/** The id of textView that shows the price. */
	public int moneyTextId;

	/** The id of textView that shows the amount. */
	public int amountTextId;

	/** The id of linearLayout that has 'quantity-down' and 'quantity-up'. */
	public int linearAmountId;

	/** The id of 'quantity-down' button. */
	public int qtyDownId;

	/** The id of 'quantity-up' button. */
	public int qtyUpId;

	/** The id of 'order' menu on option menu. */
	public int orderMenuId;

	/** The id of 'delete' menu on option menu. */
	public int deleteMenuId;

	/** The id of 'share' menu on option menu. */
	public int shareMenuId;

	/** The resource id of linearLayout that shows amount and quantity. */
	public int enableAmountId;

	/** The id of linearLayout that has 5 taste textViews. */
	public int linearTasteId;

	/** The id of textView that shows recipe. */
	public int recipeTextId;

	/** The id of textView that shows taste statement 'salty'. */
	public int saltyTextId;

	/** The id of textView that shows taste statement 'sweetness'. */
	public int sweetnessTextId;

	/** The id of textView that shows taste statement 'sour'. */
	public int sourTextId;

	/** The id of textView that shows taste statement 'bitters'. */
	public int bittersTextId;

	/** The id of textView that shows taste statement 'pungency'. */
	public int pungencyTextId;

	/** The id of option menu of current context. */
	public int menuId;

	/** The string id of share string resource. */
	public int shareFailStringId;

	/** The string id of quantity instruction string resource. */
	public int notCheckStringId;

	/**
	 * Convert 1 to 4 bytes of big-endian field data to an integer.
	 * @param bytes field data
	 * @return integer value
	 */
	public static int bytesToInt(byte[] bytes)
	{
		// Bytes are read big-endian, first byte most significant: {0x01, 0x2C} gives 256 + 44 =
		// 300. A length of 0 or above 4 returns 0, and a null array throws.
		int value = 0;
		int field;

		switch (bytes.length)
		{
		case 1:
			field = bytes[0];
			// The cast back to byte sign-extends, so a single byte from 0x80 to 0xFF yields -128
			// to -1 rather than 128 to 255.
			value = value | (byte)((field << 0) & 0x000000FF);
			break;

		case 2:
			field = bytes[0];
			// The cast to short sign-extends the two-byte result: {0x80, 0x00} gives -32768 and
			// {0xFF, 0xFF} gives -1.
			value = value | (short)((field << 8) & 0x0000FF00);
			field = bytes[1];
			value = value | (short)((field << 0) & 0x000000FF);
			break;

		case 3:
			field = bytes[0];
			// Three-byte values are never sign-extended and range from 0 to 16777215.
			value = value | ((field << 16) & 0x00FF0000);
			field = bytes[1];
			value = value | ((field << 8) & 0x0000FF00);
			field = bytes[2];
			value = value | ((field << 0) & 0x000000FF);
			break;

		case 4:
			field = bytes[0];
			// The first byte lands in bit 31, so a first byte of 0x80 or above yields a negative
			// int.
			value = value | ((field << 24) & 0xFF000000);
			field = bytes[1];
			value = value | ((field << 16) & 0x00FF0000);
			field = bytes[2];
			value = value | ((field << 8) & 0x0000FF00);
			field = bytes[3];
			value = value | ((field << 0) & 0x000000FF);
			break;

		default:
			break;

		}
		return value;
	}

	/**
	 * Get the text of a language from multi-language field data.
	 * The data is a list of entries of a 1 byte language tag, a 2 bytes length and the text.
	 * @param language language id
	 * @param bytes field data
	 * @return text, or null on error
	 */
	public static String decodeText(int language, byte[] bytes)
	{
		// One two-byte buffer is reused for every entry's length.
		final byte[] lenBytes = new byte[2];
		byte[] valueBytes = null;

		int pos = 0;

		try
		{
			// Each pass consumes a 1-byte tag, a 2-byte length, then that many text bytes. For
			// example, tag 1 with length {0x00, 0x05} advances pos by 8. If the data is cut short,
			// arraycopy throws and the method returns null.
			while (pos < bytes.length)
			{
				byte tag = bytes[pos];
				pos += 1;

				System.arraycopy(bytes, pos, lenBytes, 0, 2);
				// The two-byte conversion is signed, so a length of 0x8000 or more comes out
				// negative. The array allocation then throws and the result is null.
				int length = bytesToInt(lenBytes);
				pos += 2;

				// A matching tag ends the scan at once, so later entries are never read.
				if (tag == language)
				{
					valueBytes = new byte[length];
					System.arraycopy(bytes, pos, valueBytes, 0, length);
					break;
				}
				else if (tag == 2)
				{
					// keep the English text
					valueBytes = new byte[length];
					System.arraycopy(bytes, pos, valueBytes, 0, length);
				}
				else
				{
					// another language: skipped, so the kept text stays; a negative length still throws here
					byte[] skipped = new byte[length];
				}
				pos += length;
			}

			if (valueBytes == null)
			{
				// use the first entry
				System.arraycopy(bytes, 1, lenBytes, 0, 2);
				int length = bytesToInt(lenBytes);
				valueBytes = new byte[length];
				System.arraycopy(bytes, 3, valueBytes, 0, length);
			}

			return new String(valueBytes, DeviceInfo.getCharSet(language));
		}
		catch(Exception e)
		{
			// Every failure is logged and turns into a null result.
			Log.e(TAG, "" + e.getMessage());
		}
		return null;
	}


	/**
	 * Refresh a list view.
	 * @param activity the TasteMenuBarActivity object
	 */
	public static void refreshList(TasteMenuBarActivity activity)
	{
		int index = 0;
		int top = 0;
		View v = null;

		if (activity.listView != null) {
			// The first visible position and its child's pixel offset are saved so the rebuilt
			// adapter does not snap the list back to the top.
			index = activity.listView.getFirstVisiblePosition();

			v = activity.listView.getChildAt(0);
		}
		// With no child laid out yet, the offset is 0.
		top = (v == null) ? 0 : v.getTop();

		// Set menu list area
		TasteMenuAdapter adapter = activity.new TasteMenuAdapter(activity, activity.rowLayoutId, activity.menuRows);

		if (activity.listView != null) {
			// The new adapter wraps the same menuRows list, so each row keeps its quantity and the
			// rebind shows the changed values.
			activity.listView.setAdapter(adapter);
			// This must come after setAdapter, because setting an adapter resets the scroll
			// position.
			activity.listView.setSelectionFromTop(index, top);
		}
	}


	/**
	 * Call to share activity.
	 */
	public void CallShareAtivity()
	{
		// With no contents number, the data arrived in the intent and the parsed object itself is
		// encoded. Otherwise the stored record is referenced by its contents number and page id.
		boolean result = false;

		// Decide type of share
		if (contentsNo == null)
		{
			// use datas
			result = EncodeResolver.get().encode(this, menuData.getContentsType(), menuData.getTitle(), menuData);
		}
		else
		{
			// use db
			result = EncodeResolver.get().encode(this, 9, contentsNo, pageId);
		}
		// A failed encode only shows a short toast.
		if (!result)
		{
			Toast.makeText(getApplicationContext(), ResourceChecker.getResString( getResources(), shareFailStringId) , Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Parse sub data list to an array and execute function recursively.
	 * @param size negative number of the remaining sub fields
	 * @param index current index of a sub field in wbXml data
	 * @param currentFieldId field id of the parent field
	 * @return next index of a sub field
	 */
	public final int parseSubDataList(int size, int index, int currentFieldId)
	{
		// The count arrives negative. A parent of -3 owns the next three entries of the sub data
		// list, so the loop counts up to zero and consumes one entry per pass.
		int idx = index;
		MenuRow row = new MenuRow();
		// language must already hold a numeric id; parseInt throws otherwise.
		String charSet = DeviceInfo.getCharSet( Integer.parseInt(language) );
		int prevFieldId = currentFieldId;
		int currentSize = size;

		while (currentSize < 0)
		{
			currentSize++;

			Xml2SubFieldInfo subInfo = menuData.getSubDataInfo(idx);
			idx++;

			//Get the field id
			int fieldId = subInfo.getFieldId();
			// A negative value marks a group field. Its absolute value is the number of nested
			// entries that follow it.
			int tempSize = subInfo.getFieldDataInt();

			if (tempSize < 0)
			{
				//case of categories with sub field.
				if (prevFieldId == SUBFIELD_MENU_LIST)
				{
					// store menu data to array
					menuRows.add(row);
					// Under the menu list, the row built so far is appended before the first
					// nested group. Changing prevFieldId keeps later groups at this level from
					// appending it again.
					prevFieldId = fieldId;
				}
				// The recursive call returns the index just past the nested entries, so this loop
				// resumes after them instead of reading them twice.
				idx = parseSubDataList(tempSize, idx, prevFieldId);
			}

			// The switch also runs for a group field itself. Group ids not listed fall to default.
			switch (fieldId)
			{
			case FIELD_MENU_NUMBER:
				row.number = subInfo.getFieldDataString(charSet,"");

				break;

			case FIELD_MENU_NAME:
				row.nameBytes = subInfo.getFieldData();

				break;

			case FIELD_MENU_ROMAN_LANGUAGE:
				row.romanLanguage = subInfo.getFieldDataString(charSet, "");

				break;

			case FIELD_MENU_MATERIAL:
				row.materialIndices = subInfo.getFieldData();

				break;

			case FIELD_MENU_TASTE:
				Bitmap bitmap = null;
				int fiveTastesLength = 5;
				int[] tastes = new int[fiveTastesLength];
				int value = 0;

				byte[] rawTastes = subInfo.getFieldData();
				// Taste data shorter than two bytes leaves the row without a graph and leaves
				// hasGraph unchanged.
				if (rawTastes == null || rawTastes.length < 2)
				{
					break;
				}
				// There are five 2-bit levels from 0 to 3: the low pair of the first byte, then
				// the second byte from its top pair down. For example, {0x02, 0x6C}: 0x6C is 01 10
				// 11 00, giving levels 2, 1, 2, 3, 0.
				tastes[0] = rawTastes[0] & 3;
				tastes[1] = (rawTastes[1] >> 6) & 3;
				tastes[2] = (rawTastes[1] >> 4) & 3;
				tastes[3] = (rawTastes[1] >> 2) & 3;
				tastes[4] = rawTastes[1] & 3;

				for (int facetNo = 0; facetNo < fiveTastesLength; ++facetNo)
				{
					// The total is the divisor for the slice angles in CircleGraph. The example
					// above gives a total of 8, so a level of 2 spans 90 degrees.
					value = value + tastes[facetNo];
				}

				WindowManager wm = (WindowManager) getSystemService( WINDOW_SERVICE );
				Display display = wm.getDefaultDisplay();
				// The bitmap is a square a quarter of the display width. A 480-pixel-wide display
				// gives 120 by 120.
				int width = display.getWidth() / 4;
				int height = width;
				bitmap = Bitmap.createBitmap(width,
						height,
						Bitmap.Config.ARGB_8888
						);

				// The graph view is never attached, measured or laid out. It is drawn straight
				// into the bitmap, so onDraw takes its size from setGeometry.
				CircleGraph graph = new CircleGraph(TasteMenuBarActivity.this, tastes, value);

				graph.setLayoutParams(new ViewGroup.LayoutParams(width,height));
				graph.setGeometry(width, height);
				graph.invalidate();

				Canvas canvas = new Canvas(bitmap);
				// Drawing onto an explicit canvas runs onDraw synchronously, so the bitmap is
				// complete before it is stored in the row.
				graph.draw(canvas);
				row.graphBitmap = bitmap;
				// One row with a graph is enough to show the five-taste legend in the header.
				hasGraph = true;

				break;

			case FIELD_MENU_PRICE:
				row.priceText = subInfo.getFieldDataString(charSet, "");
				break;

			case FIELD_MENU_COOKING:
				row.recipeBytes = subInfo.getFieldData();

				break;

			default:
				break;
			}
		}
		// At the menu list level the row is not appended at the end; rows there are appended by
		// the nested groups.
		if (currentFieldId != SUBFIELD_MENU_LIST) {
			menuRows.add(row);
		}
		// The returned index is past everything consumed here, including nested groups.
		return idx;
	}


	/**
	 * Build the header view from the common data.
	 * @return header view
	 */
	public final View buildHeaderView()
	{
		// This must run after parseCommonData, because it reads the common fields and hasGraph
		// that parsing sets.
		LayoutInflater factory = getLayoutInflater();

		// print header view
		View headerView = factory.inflate(headerLayoutId, null, false);

		TextView addressTextView = null;
		TextView adBarTextView = null;
		TextView phoneTextView = null;
		TextView urlTextView = null;

		TextView saltyTextView = null;
		TextView sweetnessTextView = null;
		TextView sourTextView = null;
		TextView bittersTextView = null;
		TextView pungencyTextView = null;

		LinearLayout linearLayout = null;

		if (headerView != null)
		{
			addressTextView = ((TextView)headerView.findViewById(linearDetailId));
			addressTextView = ((TextView)headerView.findViewById(addressTextId));
			phoneTextView = ((TextView)headerView.findViewById(phoneTextId));
			urlTextView = ((TextView)headerView.findViewById(urlTextId));

			adBarTextView = ((TextView)headerView.findViewById(adTextId));

			linearLayout = ((LinearLayout)headerView.findViewById(linearTasteId));
			saltyTextView = ((TextView)headerView.findViewById(saltyTextId));
			sweetnessTextView = ((TextView)headerView.findViewById(sweetnessTextId));
			sourTextView = ((TextView)headerView.findViewById(sourTextId));
			bittersTextView = ((TextView)headerView.findViewById(bittersTextId));
			pungencyTextView = ((TextView)headerView.findViewById(pungencyTextId));
		}

		// fiveTastes needs at least five entries, in the same order as the five decoded taste
		// levels.
		if (fiveTastes != null)
		{
			if (saltyTextView != null)
			{
				saltyTextView.setText(fiveTastes[0]);
			}
			if (sweetnessTextView != null)
			{
				sweetnessTextView.setText(fiveTastes[1]);
			}
			if (sourTextView != null)
			{
				sourTextView.setText(fiveTastes[2]);
			}
			if (bittersTextView != null)
			{
				bittersTextView.setText(fiveTastes[3]);
			}
			if (pungencyTextView != null)
			{
				pungencyTextView.setText(fiveTastes[4]);
			}
		}

		// set advertisement
		if (advertisementBytes != null)
		{
			String decodedString = null;
			decodedString = decodeText(Integer.parseInt(language), advertisementBytes);

			// If decoding fails, the text view keeps its layout text and stays visible.
			if (adBarTextView != null &&
					decodedString != null)
			{
				adBarTextView.setText(decodedString);
			}
		}
		else
		{
			if (adBarTextView != null)
			{
				// The view is hidden rather than left empty so it takes no space.
				adBarTextView.setVisibility(View.GONE);
			}
		}

		// set address
		if (addressBytes != null)
		{
			String decodedString = null;
			decodedString = decodeText(Integer.parseInt(language), addressBytes);

			if (decodedString != null)
			{
				if (addressTextView != null)
				{
					// Html.fromHtml turns the anchor into a link span, so the address opens a map
					// search for the same decoded text.
					addressTextView.setText( Html.fromHtml(
							"<a href = \"http://maps.google.com/maps?q=" + decodedString + "\"> " + decodedString
							));
					// Without LinkMovementMethod, a link span in a TextView is drawn but does not
					// react to taps.
					addressTextView.setMovementMethod( LinkMovementMethod.getInstance());
				}
			}
		}
		else
		{
			if (addressTextView != null)
			{
				addressTextView.setVisibility(View.GONE);
			}
		}

		// set phone number
		if (phone != null)
		{
			if (phoneTextView != null)
			{
				phoneTextView.setText( phone );
				// Linkify turns recognized phone numbers in the text into dial links.
				Linkify.addLinks(phoneTextView, Linkify.PHONE_NUMBERS);
			}
		}
		else
		{
			if (phoneTextView != null)
			{
				phoneTextView.setVisibility(View.GONE);
			}
		}

		// set url
		if (url != null)
		{
			if (urlTextView != null)
			{
				urlTextView.setText(
						Html.fromHtml(
								"<a href = \"http://" + url + "\"> " + url
								));
			}
			if (urlTextView != null)
			{
				urlTextView.setMovementMethod( LinkMovementMethod.getInstance());
			}
		}
		else
		{
			if (urlTextView != null)
			{
				urlTextView.setVisibility(View.GONE);
			}
		}

		// five taste graph
		if (linearLayout != null)
		{
			if (hasGraph)
			{
				// The legend row appears only when at least one menu row produced a graph.
				linearLayout.setVisibility(LinearLayout.VISIBLE);
			}
			else
			{
				linearLayout.setVisibility(LinearLayout.GONE);
			}

		}
		return headerView;
	}

	/**
	 * Parses the common data.
	 *
	 * @param langId the lang id
	 */
	public final void parseCommonData(int langId)
	{
		// Here the language id only selects the charset for the string fields.
		int language = langId;
		String charSet = DeviceInfo.getCharSet( language );
		int idx1 = 0;
		// Each call starts a fresh row list and drops any earlier rows.
		menuRows = new ArrayList();

		// parse common list
		for (int i = 0; i < commonList.size(); ++i)
		{
			Xml2SubFieldInfo subInfo = menuData.getCommonInfo(i);

			switch (subInfo.getFieldId())
			{
			case FIELD_CURRENCY:
				currency = subInfo.getFieldDataString(charSet, "");
				// Only listed codes map to a localized string. An unknown code, or a resource name
				// missing from the package, yields 0, and currency becomes null.
				int currencyId = getCurrencyId(currency);
				currency = (currencyId == 0) ? null : ResourceChecker.getResString( getResources(), currencyId);
				break;

			case FIELD_TAX:
				tax = subInfo.getFieldDataString(charSet, "");
				break;

			case FIELD_ORDER_AMOUNT:
				// A negative order amount marks ordering as unavailable. That hides the order menu
				// item and the quantity controls.
				orderNum = subInfo.getFieldDataInt();
				break;

			case FIELD_OIL_ALLERGY:
				subInfo.getFieldData();
				break;

			case FIELD_STD_ADDRESS:
				addressBytes = subInfo.getFieldData();
				break;

			case FIELD_PHONE:
				phone = subInfo.getFieldDataString(charSet, "");
				break;

			case FIELD_URL:
				url = subInfo.getFieldDataString(charSet, "");
				break;

			case FIELD_AD_MESSAGE:
				advertisementBytes = subInfo.getFieldData();
				break;
			default:
				break;
			}
		}

		// parse sub field list
		while (idx1 < subDataList.size())
		{
			// Each top-level pass creates a row, but only a section name field adds it to the
			// list.
			MenuRow row = new MenuRow();
			Xml2SubFieldInfo subInfo = menuData.getSubDataInfo(idx1);
			idx1++;

			// Get the field id.
			int fieldId = subInfo.getFieldId();
			int tempSize = subInfo.getFieldDataInt();

			if (fieldId == FIELD_SECTION_NAME)
			{
				// A section row carries only its name bytes. getView draws it as a header, and its
				// quantity stays 0, so it never enters an order.
				row.sectionBytes = subInfo.getFieldData();
				menuRows.add(row);
			}

			if (tempSize < 0)
			{
				// The top-level field id becomes the parent id, so a group under the menu list
				// field follows the menu list rule in parseSubDataList.
				idx1 = parseSubDataList(tempSize, idx1, fieldId);
			}
		}
	}

	/**
	 * Return the string resource id of a currency code.
	 * @param currency currency string
	 * @return currency id, 0 if the code is unknown
	 */
	private int getCurrencyId(String currency)
	{
		// Codes match exactly and case-sensitively, and a null currency throws. getIdentifier
		// returns 0 when no resource of that name exists, so a listed code can still give 0.
		Resources resources = getResources();
		int currencyId = 0;

		if (currency.equals("AED"))
		{
			currencyId = resources.getIdentifier("ve_common_taste_money", "string", packageName);
		}
		else if (currency.equals("ALL"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_all", "string", packageName);
		}
		else if (currency.equals("AND"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_and", "string", packageName);
		}
		else if (currency.equals("AOA"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_aoa", "string", packageName);
		}
		else if (currency.equals("ARS"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_ars", "string", packageName);
		}
		else if (currency.equals("AUD"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_aud", "string", packageName);
		}
		else if (currency.equals("AWG"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_awg", "string", packageName);
		}
		else if (currency.equals("AZN"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_azn", "string", packageName);
		}
		else if (currency.equals("BAM"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_bam", "string", packageName);
		}
		else if (currency.equals("BBD"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_bbd", "string", packageName);
		}
		else if (currency.equals("BDT"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_bdt", "string", packageName);
		}
		else if (currency.equals("BHD"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_bhd", "string", packageName);
		}
		else if (currency.equals("BMD"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_bmd", "string", packageName);
		}
		else if (currency.equals("BND"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_bnd", "string", packageName);
		}
		else if (currency.equals("BOB"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_bob", "string", packageName);
		}
		else if (currency.equals("BRL"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_brl", "string", packageName);
		}
		else if (currency.equals("BSD"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_bsd", "string", packageName);
		}
		else if (currency.equals("BTN"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_btn", "string", packageName);
		}
		else if (currency.equals("BWP"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_bwp", "string", packageName);
		}
		else if (currency.equals("BYR"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_byr", "string", packageName);
		}
		else if (currency.equals("BZD"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_bzd", "string", packageName);
		}
		else if (currency.equals("CAD"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_cad", "string", packageName);
		}
		else if (currency.equals("CDF"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_cdf", "string", packageName);
		}
		else if (currency.equals("CHF"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_chf", "string", packageName);
		}
		else if (currency.equals("CLP"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_clp", "string", packageName);
		}
		else if (currency.equals("CNY"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_cny", "string", packageName);
		}
		else if (currency.equals("COP"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_cop", "string", packageName);
		}
		else if (currency.equals("CRC"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_crc", "string", packageName);
		}
		else if (currency.equals("CUC"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_cuc", "string", packageName);
		}
		else if (currency.equals("CUP"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_cup", "string", packageName);
		}
		else if (currency.equals("CVE"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_cve", "string", packageName);
		}
		else if (currency.equals("DJF"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_djf", "string", packageName);
		}
		else if (currency.equals("DKK"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_dkk", "string", packageName);
		}
		else if (currency.equals("DOP"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_dop", "string", packageName);
		}
		else if (currency.equals("DZD"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_dzd", "string", packageName);
		}
		else if (currency.equals("EEK"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_eek", "string", packageName);
		}
		else if (currency.equals("EGP"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_egp", "string", packageName);
		}
		else if (currency.equals("ERN"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_ern", "string", packageName);
		}
		else if (currency.equals("ETB"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_etb", "string", packageName);
		}
		else if (currency.equals("EUR"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_eur", "string", packageName);
		}
		else if (currency.equals("FJD"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_fjd", "string", packageName);
		}
		else if (currency.equals("FKP"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_fkp", "string", packageName);
		}
		else if (currency.equals("GBP"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_gbp", "string", packageName);
		}
		else if (currency.equals("GHC"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_ghc", "string", packageName);
		}
		else if (currency.equals("GIP"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_gip", "string", packageName);
		}
		else if (currency.equals("GMD"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_gmd", "string", packageName);
		}
		else if (currency.equals("GNF"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_gnf", "string", packageName);
		}
		else if (currency.equals("GTQ"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_gtq", "string", packageName);
		}
		else if (currency.equals("GYD"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_gyd", "string", packageName);
		}
		else if (currency.equals("HKD"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_hkd", "string", packageName);
		}
		else if (currency.equals("HNL"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_hnl", "string", packageName);
		}
		else if (currency.equals("HRK"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_hrk", "string", packageName);
		}
		else if (currency.equals("HTG"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_htg", "string", packageName);
		}
		else if (currency.equals("HUF"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_huf", "string", packageName);
		}
		else if (currency.equals("IDR"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_idr", "string", packageName);
		}
		else if (currency.equals("ILS"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_ils", "string", packageName);
		}
		else if (currency.equals("INR"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_inr", "string", packageName);
		}
		else if (currency.equals("IRR"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_irr", "string", packageName);
		}
		else if (currency.equals("ISK"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_isk", "string", packageName);
		}
		else if (currency.equals("JMD"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_jmd", "string", packageName);
		}
		else if (currency.equals("JPY"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_jpy", "string", packageName);
		}
		else if (currency.equals("KES"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_kes", "string", packageName);
		}
		else if (currency.equals("KHR"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_khr", "string", packageName);
		}
		else if (currency.equals("KPW"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_kpw", "string", packageName);
		}
		else if (currency.equals("KRW"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_krw", "string", packageName);
		}
		else if (currency.equals("KYD"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_kyd", "string", packageName);
		}
		else if (currency.equals("LAK"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_lak", "string", packageName);
		}
		else if (currency.equals("LKR"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_lkr", "string", packageName);
		}
		else if (currency.equals("LRD"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_lrd", "string", packageName);
		}
		else if (currency.equals("LSL"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_lsl", "string", packageName);
		}
		else if (currency.equals("LTL"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_ltl", "string", packageName);
		}
		else if (currency.equals("LVL"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_lvl", "string", packageName);
		}
		else if (currency.equals("LYD"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_lyd", "string", packageName);
		}
		else if (currency.equals("MMK"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_mmk", "string", packageName);
		}
		else if (currency.equals("MNT"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_mnt", "string", packageName);
		}
		else if (currency.equals("MOP"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_mop", "string", packageName);
		}
		else if (currency.equals("MRO"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_mro", "string", packageName);
		}
		else if (currency.equals("MUR"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_mur", "string", packageName);
		}
		else if (currency.equals("MWK"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_mwk", "string", packageName);
		}
		else if (currency.equals("MXN"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_mxn", "string", packageName);
		}
		else if (currency.equals("MYR"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_myr", "string", packageName);
		}
		else if (currency.equals("MZN"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_mzn", "string", packageName);
		}
		else if (currency.equals("NAD"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_nad", "string", packageName);
		}
		else if (currency.equals("NGN"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_ngn", "string", packageName);
		}
		else if (currency.equals("NIO"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_nio", "string", packageName);
		}
		else if (currency.equals("NOK"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_nok", "string", packageName);
		}
		else if (currency.equals("NPR"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_npr", "string", packageName);
		}
		else if (currency.equals("NZD"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_nzd", "string", packageName);
		}
		else if (currency.equals("PAB"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_pab", "string", packageName);
		}
		else if (currency.equals("PEN"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_pen", "string", packageName);
		}
		else if (currency.equals("PGK"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_pgk", "string", packageName);
		}
		else if (currency.equals("PKR"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_pkr", "string", packageName);
		}
		else if (currency.equals("PYG"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_pyg", "string", packageName);
		}
		else if (currency.equals("QAR"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_qae", "string", packageName);
		}
		else if (currency.equals("RWF"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_rwf", "string", packageName);
		}
		else if (currency.equals("SAR"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_sar", "string", packageName);
		}
		else if (currency.equals("SBD"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_sbd", "string", packageName);
		}
		else if (currency.equals("SCR"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_scr", "string", packageName);
		}
		else if (currency.equals("SEK"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_sek", "string", packageName);
		}
		else if (currency.equals("SGD"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_sgd", "string", packageName);
		}
		else if (currency.equals("SHP"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_shp", "string", packageName);
		}
		else if (currency.equals("SLL"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_sll", "string", packageName);
		}
		else if (currency.equals("SOS"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_sos", "string", packageName);
		}
		else if (currency.equals("SRD"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_srd", "string", packageName);
		}
		else if (currency.equals("STD"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_std", "string", packageName);
		}
		else if (currency.equals("THB"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_thb", "string", packageName);
		}
		else if (currency.equals("TMM"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_tmm", "string", packageName);
		}
		else if (currency.equals("TND"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_tnd", "string", packageName);
		}
		else if (currency.equals("TOP"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_top", "string", packageName);
		}
		else if (currency.equals("TRY"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_try", "string", packageName);
		}
		else if (currency.equals("TTD"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_ttd", "string", packageName);
		}
		else if (currency.equals("TWD"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_twd", "string", packageName);
		}
		else if (currency.equals("UGX"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_ugx", "string", packageName);
		}
		else if (currency.equals("USD"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_usd", "string", packageName);
		}
		else if (currency.equals("UYU"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_uyu", "string", packageName);
		}
		else if (currency.equals("VND"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_vnd", "string", packageName);
		}
		else if (currency.equals("VUV"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_vuv", "string", packageName);
		}
		else if (currency.equals("WST"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_wst", "string", packageName);
		}
		else if (currency.equals("XCD"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_xcd", "string", packageName);
		}
		else if (currency.equals("ZAR"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_zar", "string", packageName);
		}
		else if (currency.equals("ZMK"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_zmk", "string", packageName);
		}
		else if (currency.equals("ZWD"))
		{
			currencyId = resources.getIdentifier("ve_common_currency_zwd", "string", packageName);
		}

		// A result of 0 means no string is available for this code.
		return currencyId;
	}

	/**
	 * Load the taboo, five tastes and order arrays of a language.
	 * @param language language id
	 */
	public final void loadTabooArrays(String language)
	{
		// The id must be numeric; parseInt throws otherwise.
		int id = Integer.parseInt(language);
		Resources resources = getResources();
		// A name missing from the package gives id 0. getStringArray then throws
		// Resources.NotFoundException for the chosen language.
		int resId1 = resources.getIdentifier("ve_common_taboo_food_en", "array", packageName);
		int resId2 = resources.getIdentifier("ve_common_taboo_food_ko", "array", packageName);
		int resId3 = resources.getIdentifier("ve_common_taboo_food_de", "array", packageName);
		int resId4 = resources.getIdentifier("ve_common_taboo_food_ja", "array", packageName);
		int resId5 = resources.getIdentifier("ve_common_taboo_food_cn", "array", packageName);
		int resId6 = resources.getIdentifier("ve_common_taboo_food_tw", "array", packageName);
		int resId7 = resources.getIdentifier("ve_common_taboo_food_th", "array", packageName);
		int resId8 = resources.getIdentifier("ve_common_taboo_food_ar", "array", packageName);
		int resId9 = resources.getIdentifier("ve_common_taboo_food_fr", "array", packageName);
		int resId10 = resources.getIdentifier("ve_common_taboo_food_es", "array", packageName);
		int resId11 = resources.getIdentifier("ve_common_five_tastes_en", "array", packageName);
		int resId12 = resources.getIdentifier("ve_common_five_tastes_ko", "array", packageName);
		int resId13 = resources.getIdentifier("ve_common_five_tastes_de", "array", packageName);
		int resId14 = resources.getIdentifier("ve_common_five_tastes_ja", "array", packageName);
		int resId15 = resources.getIdentifier("ve_common_five_tastes_cn", "array", packageName);
		int resId16 = resources.getIdentifier("ve_common_five_tastes_tw", "array", packageName);
		int resId17 = resources.getIdentifier("ve_common_five_tastes_th", "array", packageName);
		int resId18 = resources.getIdentifier("ve_common_five_tastes_ar", "array", packageName);
		int resId19 = resources.getIdentifier("ve_common_five_tastes_fr", "array", packageName);
		int resId20 = resources.getIdentifier("ve_common_five_tastes_es", "array", packageName);
		int resId21 = resources.getIdentifier("ve_common_order_en", "array", packageName);
		int resId22 = resources.getIdentifier("ve_common_order_ko", "array", packageName);
		int resId23 = resources.getIdentifier("ve_common_order_de", "array", packageName);
		int resId24 = resources.getIdentifier("ve_common_order_ja", "array", packageName);
		int resId25 = resources.getIdentifier("ve_common_order_cn", "array", packageName);
		int resId26 = resources.getIdentifier("ve_common_order_tw", "array", packageName);
		int resId27 = resources.getIdentifier("ve_common_order_th", "array", packageName);
		int resId28 = resources.getIdentifier("ve_common_order_ar", "array", packageName);
		int resId29 = resources.getIdentifier("ve_common_order_fr", "array", packageName);
		int resId30 = resources.getIdentifier("ve_common_order_es", "array", packageName);

		// The three arrays always come from the same language, so labels and taboo names match the
		// decoded text.
		switch (id)
		{
		case 2: // English
			tabooNames = getResources().getStringArray( resId1 );
			fiveTastes = getResources().getStringArray( resId11 );
			orderNames = getResources().getStringArray( resId21 );
			break;

		case 1: // Korean
			tabooNames = getResources().getStringArray( resId2 );
			fiveTastes = getResources().getStringArray( resId12 );
			orderNames = getResources().getStringArray( resId22 );
			break;

		case 3: // Japanese
			tabooNames = getResources().getStringArray( resId4 );
			fiveTastes = getResources().getStringArray( resId14 );
			orderNames = getResources().getStringArray( resId24 );
			break;

		case 4: // Chinese
			tabooNames = getResources().getStringArray( resId5 );
			fiveTastes = getResources().getStringArray( resId15 );
			orderNames = getResources().getStringArray( resId25 );
			break;

		case 7: // French
			tabooNames = getResources().getStringArray( resId9 );
			fiveTastes = getResources().getStringArray( resId19 );
			orderNames = getResources().getStringArray( resId29 );
			break;

		case 5: // German
			tabooNames = getResources().getStringArray( resId3 );
			fiveTastes = getResources().getStringArray( resId13 );
			orderNames = getResources().getStringArray( resId23 );
			break;

		case 8: // Spanish
		// Ids 8 and 9 both use the Spanish arrays.
		case 9:
			tabooNames = getResources().getStringArray( resId10 );
			fiveTastes = getResources().getStringArray( resId20 );
			orderNames = getResources().getStringArray( resId30 );
			break;

		case 10: // Arabic
			tabooNames = getResources().getStringArray( resId8 );
			fiveTastes = getResources().getStringArray( resId18 );
			orderNames = getResources().getStringArray( resId28 );
			break;

		case 13: // Thai
			tabooNames = getResources().getStringArray( resId7 );
			fiveTastes = getResources().getStringArray( resId17 );
			orderNames = getResources().getStringArray( resId27 );
			break;

		case 15: // Taiwanese
			tabooNames = getResources().getStringArray( resId6 );
			fiveTastes = getResources().getStringArray( resId16 );
			orderNames = getResources().getStringArray( resId26 );
			break;

		// Any other id falls back to the English arrays.
		default:
			tabooNames = getResources().getStringArray( resId1 );
			fiveTastes = getResources().getStringArray( resId11 );
			orderNames = getResources().getStringArray( resId21 );
			break;
		}
	}


	/**
	 * Remove data from db.
	 *
	 * @param content_no
	 *            content number
	 * @param page_id
	 *            page id
	 * @return the boolean
	 */
	public final boolean deleteRecord(String content_no, String page_id)
	{
		// All database deletes here share one transaction, so the page row and content row are
		// removed together or not at all.
		DatabaseHelper.getInstance(this.getApplicationContext()).beginTransaction();
		boolean result=false;

		try
		{
			// pageCount is the page total read in onCreate, and a null or non-numeric value throws
			// into the catch. At one page or fewer this is the last page, so the whole content is
			// removed.
			if (Integer.parseInt(pageCount) <= 1)
			{
				// Delete page .
				result = DatabaseHelper.getInstance(this.getApplicationContext()).delete(
							"DELETE FROM VMRCFLPG_T WHERE contents_no = ? AND page_id = ? ",
							new String[] {
								content_no, page_id
							}
				);

				if (!result)
				{
					// Returning here skips setTransactionSuccessful; the finally block still ends
					// the transaction.
					return false;
				}

				// Delete content.
				result = DatabaseHelper.getInstance(this.getApplicationContext()).delete(
							"DELETE FROM VMRCONTM_T WHERE contents_no = ? ;",
							new String[] {
								content_no
							}
				);

				if (!result)
				{
					return false;
				}

				// Delete file
				if (filePath != null)
				{
					File temp = new File(filePath);

					// This local shadows the field and holds the parent folder path.
					String filePath = temp.getParent();

					if(filePath != null)
					{
						temp = new File(filePath);
						String fileFolerderName = temp.getName();
						if(fileFolerderName != null)
						{
							// The folder is removed only when its name equals the contents number.
							// A file stored outside a per-content folder therefore never takes
							// another directory with it.
							if(fileFolerderName.equals(content_no))
							{
								FileManager.deleteDir(filePath); // folder(contents_no)
							}
						}
					}
				}
			}
			else
			{
				// Delete page .
				result = DatabaseHelper.getInstance(this.getApplicationContext()).delete(
							"DELETE FROM VMRCFLPG_T WHERE contents_no = ? AND page_id = ? ",
							new String[] {
								content_no, page_id
							}
					);

				if (!result)
				{
					return false;
				}

				// Delete file
				if (filePath != null)
				{
					// Other pages remain, so only this page's file is removed.
					FileManager.deleteFile(filePath); // file(page_no)
				}
			}

			// This is reached only when every delete reported success.
			DatabaseHelper.getInstance(this.getApplicationContext()).setTransactionSuccessful();
			result = true;
		}
		catch(Exception e)
		{
			Log.e(TAG, "" + e.getMessage());
			result = false;
		}
		finally
		{
			// This runs on every path, including the early returns, so the transaction never stays
			// open.
			DatabaseHelper.getInstance(this.getApplicationContext()).endTransaction();
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		//Set title bar gone if the API level is 10 or lower
		if (Integer.parseInt(Build.VERSION.SDK) <= 10)
		{
			// Window features must be requested before setContentView, so this check comes first.
			// Build.VERSION.SDK is the API level as a string.
			supportRequestWindowFeature( Window.FEATURE_NO_TITLE );
		}

		/* Set view from xml */
		Resources resources = getResources();
		packageName = getPackageName();
		// Resources are looked up by name in this package at runtime. A misspelled name yields id
		// 0 instead of a build error.
		setContentView(resources.getIdentifier("ve_act_bas_his_tastemenubaractivity", "layout",
					packageName ));

		rowLayoutId = resources.getIdentifier("ve_act_bas_his_tastemenu_db_row", "layout", packageName);
		headerLayoutId = resources.getIdentifier("ve_act_bas_his_tastemenu_db_header", "layout", packageName);
		linearDetailId = resources.getIdentifier("ve_act_bas_his_linear_detail", "id", packageName);
		listId = resources.getIdentifier("ve_act_bas_his_list", "id", packageName);
		addressTextId = resources.getIdentifier("ve_act_bas_his_text_address", "id", packageName);
		phoneTextId = resources.getIdentifier("ve_act_bas_his_text_phone", "id", packageName);
		urlTextId = resources.getIdentifier("ve_act_bas_his_text_url", "id", packageName);
		adTextId = resources.getIdentifier("ve_act_bas_his_text_advertisement", "id", packageName);
		sectionTextId = resources.getIdentifier("ve_common_textSection", "id", packageName);
		sectionId = resources.getIdentifier("ve_common_section", "id", packageName);
		resources.getIdentifier("ve_act_bas_his_linear_menu_name", "id", packageName);
		nameTextId = resources.getIdentifier("ve_act_bas_his_text_name", "id", packageName);
		romanTextId = resources.getIdentifier("ve_act_bas_his_text_roman_language", "id", packageName);
		materialTextId = resources.getIdentifier("ve_act_bas_his_text_material", "id", packageName);
		graphImageId = resources.getIdentifier("ve_act_bas_his_img_graph", "id", packageName);
		moneyTextId = resources.getIdentifier("ve_act_bas_his_text_money", "id", packageName);
		amountTextId = resources.getIdentifier("ve_act_bas_his_text_amount", "id", packageName);
		linearAmountId = resources.getIdentifier("ve_act_bas_his_linear_amount", "id", packageName);
		qtyDownId = resources.getIdentifier("ve_act_bas_his_btn_qty_down", "id", packageName);
		qtyUpId = resources.getIdentifier("ve_act_bas_his_btn_qty_up", "id", packageName);
		orderMenuId = resources.getIdentifier("ve_act_bas_his_wishlist_menu_order", "id", packageName);
		deleteMenuId = resources.getIdentifier("ve_act_bas_his_wishlist_menu_delete", "id", packageName);
		shareMenuId = resources.getIdentifier("ve_act_bas_his_wishlist_menu_share", "id", packageName);
		enableAmountId = resources.getIdentifier("ve_act_bas_his_linear_enable_amount", "id", packageName);
		linearTasteId = resources.getIdentifier("ve_act_bas_his_linear_taste", "id", packageName);
		recipeTextId = resources.getIdentifier("ve_act_bas_his_text_recipe", "id", packageName);
		saltyTextId = resources.getIdentifier("ve_act_bas_his_text_taste_salty", "id", packageName);
		sweetnessTextId = resources.getIdentifier("ve_act_bas_his_text_taste_sweetness", "id", packageName);
		sourTextId = resources.getIdentifier("ve_act_bas_his_text_taste_sour", "id", packageName);
		bittersTextId = resources.getIdentifier("ve_act_bas_his_text_taste_bitters", "id", packageName);
		pungencyTextId = resources.getIdentifier("ve_act_bas_his_text_taste_pungency", "id", packageName);
		resources.getIdentifier("ve_common_taboo_material_array", "array", packageName);
		menuId = resources.getIdentifier("ve_act_bas_his_tastemenu", "menu", packageName);
		shareFailStringId = resources.getIdentifier("ve_common_share_failed_createbarcode", "string", packageName);
		notCheckStringId = resources.getIdentifier("ve_common_taste_menu_not_check", "string", packageName);

		// listId must be resolved before this lookup.
		listView =
			(ListView)this.findViewById(listId);
		titleBar = new TitleBarInfo(this);

		// get intent.
		Intent intent = this.getIntent();
		intent.getIntExtra("display_flag", 3);
		// A contents number means a stored record is shown. Otherwise the data comes as the
		// "contents" parcelable extra.
		contentsNo = intent.getStringExtra("contents_no");
		pageId = intent.getStringExtra("page_id");
		intent.getStringExtra("page_no");

		// case of a stored record.
		Cursor c = null;
		if (contentsNo != null)
		{
			if (contentsNo.length() >= 1)
			{
				if (pageId != null &&
					pageId.length() >= 1)
				{
					// With a page id, that page is loaded. tot_cnt is the number of pages of the
					// content, and it later decides how much deleteRecord removes.
					c = DatabaseHelper.getInstance(this.getApplicationContext()).rawQuery(
							"SELECT c.tot_cnt, d.logical_title, d.language, a.page_id, a.page_no, a.page_desc," +
							"    a.page_nm, a.filepath, a.filesize, a.cipher_cd, a.ins_dt, a.memo  " +
							"FROM    VMRCFLPG_T a,    (SELECT count(*) tot_cnt    FROM VMRCFLPG_T    " +
							"WHERE contents_no = ?) c,    VMRCONTM_T d WHERE    a.contents_no = ? AND " +
							"a.page_id = ? AND d.contents_no = ? ;",
							new String[] {
								contentsNo, contentsNo, pageId, contentsNo
							}
					);
				}
				else
				{
					// Without a page id, the first page by page_id is loaded.
					c = DatabaseHelper.getInstance(this.getApplicationContext()).rawQuery(
							"SELECT 1 as cur_rownum, b.tot_cnt, logical_title, language, " +
							"    symbology_cd, physical_title, physical_path, copyright, total_page, " +
							"   a.page_id, a.page_no, a.page_nm, a.page_desc, a.filepath, a.filesize, a.memo," +
							"    a.ins_dt FROM    VMRCFLPG_T a,    (SELECT count(*) as tot_cnt" +
							"        FROM VMRCFLPG_T        WHERE contents_no = ?) as b,    VMRCONTM_T as c" +
							" WHERE    a.contents_no = ? AND c.contents_no = ? ORDER BY page_id ASC limit 1;",
							new String[] {
								contentsNo, contentsNo, contentsNo
							}
					);
				}

				if (c != null &&
					c.getCount() >= 1)
				{
					pageCount = c.getString(c.getColumnIndex("tot_cnt"));
					// pageId is overwritten from the row, so the no-page-id case still ends up
					// with a concrete page for delete and share.
					pageId = c.getString(c.getColumnIndex("page_id"));
					c.getString(c.getColumnIndex("page_no"));
					String page_desc = c.getString(c.getColumnIndex("page_desc"));
					filePath = c.getString(c.getColumnIndex("filepath"));
						c.getString(c.getColumnIndex("page_nm"));
					String logical_title = c.getString(c.getColumnIndex("logical_title"));
					language = c.getString(c.getColumnIndex("language"));

					if (page_desc != null)
					{
						// page_desc holds the style number that parseData needs. A non-numeric
						// value throws here.
						int style = Integer.parseInt(page_desc);
						// The taboo, taste and order arrays are loaded before the header and rows
						// are built, because both index into them.
						loadTabooArrays(language);

						if (logical_title != null)
						{
							titleBar.setTitleInfo(logical_title);
						}

						menuData = new TypeWbXml2();
						menuData.parseData(style, filePath);
						commonList = menuData.getCommonList();
						subDataList = menuData.getSubDataList();

						// set list of menulist
						parseCommonData(Integer.parseInt(language));

						// The header needs hasGraph and the common fields, so it is built only
						// after parseCommonData.
						View headerView = buildHeaderView();

						if (listView != null &&
							headerView != null)
						{
							// The header is added before setAdapter, because older ListView
							// versions reject addHeaderView once an adapter is set. Passing false
							// makes the header non-selectable.
							listView.addHeaderView(headerView,null,false);
						}
						TasteMenuAdapter adapter = new TasteMenuAdapter(this, rowLayoutId, menuRows);

						if (listView != null)
						{
							listView.setAdapter(adapter);
						}
						c.close();
					}
				}
				else
				{
					if (c != null)
					{
						c.close();
					}

				}
			}

			if (listView != null)
			{
				// The context menu is registered only for stored records.
				registerForContextMenu(listView);
			}

		}
		else
		{
			menuData = (TypeWbXml2)intent.getParcelableExtra("contents");

			if (menuData != null)
			{
				// The parcel carries the saved bytes, which are parsed here to fill the common and
				// sub data lists.
				menuData.parseByteData(menuData.getStyleNo(), menuData.getSaveData());
				commonList = menuData.getCommonList();
				subDataList = menuData.getSubDataList();
				// language is kept as a string so both paths share the same parseInt calls later.
				language = "" + menuData.getLanguage();

				if(titleBar != null)
				{
					titleBar.setTitleInfo(menuData.getTitle());
				}

				loadTabooArrays(language);

				parseCommonData(Integer.parseInt(language));

				View headerView =buildHeaderView();

				if (listView != null &&
					headerView != null)
				{
					listView.addHeaderView(headerView,null,false);
				}

				TasteMenuAdapter adapter = new TasteMenuAdapter(this, rowLayoutId, menuRows);
				if ( listView != null )
				{
					listView.setAdapter(adapter);
				}
			}
			else
			{
				// There is nothing to show without data.
				this.finish();
			}
		}
	}

   	/*
   	 * (non-Javadoc)
   	 *
   	 * @see
   	 * android.app.Activity#onCreateOptionsMenu(android.view.Menu)
   	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater menuInflater = getMenuInflater();
		// Items are removed after inflating, so the menu resource must declare all three.
		menuInflater.inflate(menuId, menu);

		// other case except db
		if (orderNum < 0)
		{
			// delete order
			menu.removeItem(orderMenuId);
		}

		// Delete and share are offered only for stored records.
		if (contentsNo == null)
		{
			menu.removeItem(deleteMenuId);
			menu.removeItem(shareMenuId);
		}
		return super.onCreateOptionsMenu(menu);
	}


	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection.
		int menuItemId = item.getItemId();
		if (menuItemId == orderMenuId)
		{
			ArrayList orderList = new ArrayList();
			MenuRow row = null;

			// Only rows with a positive quantity are ordered. Section rows keep quantity 0 and
			// never qualify.
			for(int i = 0;i<menuRows.size();i++)
			{
				row = (MenuRow)menuRows.get(i);

				if (row.quantity > 0)
				{
					orderList.add(row);
				}
			}

			if(orderList.size() == 0)
			{
				Toast.makeText(this, ResourceChecker.getResString( getResources(), notCheckStringId) , Toast.LENGTH_SHORT).show();
			}
			else
			{
				Intent intent = new Intent(this, FoodOrderActivity.class);
				// NUMBER tells the receiver how many ORDER extras follow.
				intent.putExtra("NUMBER", orderList.size());
				for (int i = 0; i < orderList.size(); i++)
				{
					row = (MenuRow)orderList.get(i);
					byte[] menuNameBytes = row.nameBytes;
					String menuNumber = row.number;
					String menuNameString = decodeText(Integer.parseInt(language), menuNameBytes);
					menuNameString = menuNumber + ". " + menuNameString;
					String menuPrice = row.priceText;
					String menuQty = Integer.toString(row.quantity);

					// There is one extra per ordered row, keyed by RandomTextSource.join of
					// "ORDER" and the index from 0 to NUMBER-1. Each value holds the numbered
					// name, the price text and the quantity, in that order.
					intent.putExtra(RandomTextSource.join("ORDER", i), new String[]{menuNameString, menuPrice, menuQty});
				}
				intent.putExtra("ORDER_NUM", orderNum);
				intent.putExtra("TAX", tax);
				intent.putExtra("CURRENCY", currency);
				startActivity(intent);
			}
		}
		else if (menuItemId == shareMenuId)
		{
			CallShareAtivity();
		}
		else if (menuItemId == deleteMenuId)
		{
			// The activity finishes whether or not the delete succeeded.
			deleteRecord(contentsNo, pageId);

			// finish to take effect
			this.finish();
		}

		return super.onOptionsItemSelected(item);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public final void onResume()
	{
		super.onResume();
	}


	/**
	 * Internal class MenuRow
	 * To show 'taste menu' or 'standard menu' data as view area.
	 *
	 */
	public final class MenuRow
	{

		/** The section name. */
		public byte[] sectionBytes = null;

		/** The menu number. */
		public String number = null;

		/** The name bytes. */
		public byte[] nameBytes = null;

		/** The roman language. */
		// If the current language is not in english, show roman language.
		public String romanLanguage = null;

		/** A string {@link String} to show a price information. */
		public String priceText = null;

		/** A bitmap to store 'graph bitmap' data. */
		// condition graph
		public Bitmap graphBitmap = null;

		/** The recipe bytes. */
		public byte [] recipeBytes = null;

		/** An array of bytes which stores indices of taboo materials. */
		public byte[] materialIndices = null;

		/** The quantity. */
		public int quantity = 0;

	}

	/** An adapter class for menu list. */
	public final class TasteMenuAdapter extends ArrayAdapter implements SectionIndexer
	{
		/** The inflater. */
		public LayoutInflater inflater = null;

		/** A class 'ViewHolder' to store member variables. */
		public ViewHolder holder = null;

		/** The menu data {@link List} to store menu data. */
		public final List<MenuRow> rows;

		/**
		 * A class 'ViewHolder' to store members as fields.
		 *
		 */
		public final class ViewHolder
		{

			/** The menu name text. */
			public TextView nameText = null;

			/** The roman name text. */
			public TextView romanText = null;

			/** The taboo material text. */
			public TextView materialText = null;

			/** The recipe text. */
			public TextView recipeText = null;

			/** The price text. */
			public TextView moneyText = null;

			/** The quantity text. */
			public TextView amountText = null;

			/** The five tastes graph image. */
			public ImageView graphImage = null;

			/** The 'quantity-down' button. */
			public Button qtyDownButton = null;

			/** The 'quantity-up' button. */
			public Button qtyUpButton = null;

			/** The section name text. */
			public TextView sectionText = null;

			/** The section layout. */
			public LinearLayout sectionLayout = null;

			/** The menu detail layout. */
			public LinearLayout detailLayout = null;

			/** The amount and quantity layout. */
			public LinearLayout amountLayout = null;
		}

		/** The outer activity {@link TasteMenuBarActivity}. */
		public final TasteMenuBarActivity outerActivity;

		/**
		 * A click listener to change the quantity of a menu row.
		 */
		public final class QuantityClickListener implements View.OnClickListener
		{

			/** The outer adapter {@link TasteMenuAdapter}. */
			public final TasteMenuAdapter outerAdapter;

			/** The position. */
			public final int position;

			/** The row to show quantity. */
			public MenuRow row = null;

			/**
			 * A constructor to set arguments.
			 *
			 * @param position
			 *            the position
			 */
			public QuantityClickListener(int position)
			{
				// The row is captured when the listener is created. getView creates new listeners
				// on every bind, so a recycled button always acts on its current row.
				this.position = position;
				outerAdapter = TasteMenuAdapter.this;
				row = (MenuRow)outerAdapter.rows.get(position);

			}

			/*
			 * (non-Javadoc)
			 *
			 * @see
			 * android.view.View.OnClickListener#onClick(android.view.View)
			 */
			@Override
			public final void onClick(View v)
			{
				if (v.getId() == outerActivity.qtyUpId)
				{
					if (row != null)
					{
						row.quantity = row.quantity + 1;
						// rows and menuRows are the same list in every adapter built here, so this
						// stores the same object back.
						outerActivity.menuRows.set(position, row);
						// Rebuilding the adapter redraws the quantity text while keeping the
						// scroll position.
						refreshList(outerActivity);
					}
				}
				else if (v.getId() == outerActivity.qtyDownId)
				{
					// The quantity never goes below 0.
					if (row != null &&
						row.quantity > 0)
					{
						row.quantity = row.quantity - 1;
						outerActivity.menuRows.set(position,row);
						refreshList(outerActivity);
					}
				}
			}

		}

		/**
		 * Instantiates a new taste menu adapter.
		 *
		 * @param activity
		 *            the activity {@link Context}
		 * @param resId
		 *            the resource id
		 * @param arrayList
		 *            the array list
		 */
		public TasteMenuAdapter(Context activity, int resId, ArrayList arrayList)
		{
			super(activity, resId, arrayList);

			outerActivity = TasteMenuBarActivity.this;

			// The adapter keeps the caller's list rather than a copy, so changes to menuRows
			// appear after the next rebind.
			this.rows = arrayList;

			inflater = (LayoutInflater)activity.getSystemService( LAYOUT_INFLATER_SERVICE );
		}


		/*
		 * (non-Javadoc)
		 *
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public final int getCount()
		{
			return (rows == null) ? 0 : rows.size();
		}


		/*
		 * (non-Javadoc)
		 *
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public final Object getItem(int position)
		{
			// A position past the end gives null instead of throwing; a negative position still
			// throws.
			return (getCount() > position) ? (MenuRow)rows.get(position) : null;
		}


		/*
		 * (non-Javadoc)
		 *
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public final long getItemId(int position)
		{
			return position;
		}


		/*
		 * (non-Javadoc)
		 *
		 * @see android.widget.SectionIndexer#getPositionForSection(int)
		 */
		@Override
		public final int getPositionForSection(int section)
		{
			// Every position maps to section 0, and getSections returns null.
			return 0;
		}


		/*
		 * (non-Javadoc)
		 *
		 * @see android.widget.SectionIndexer#getSectionForPosition(int)
		 */
		@Override
		public final int getSectionForPosition(int position)
		{
			return 0;
		}


		/*
		 * (non-Javadoc)
		 *
		 * @see android.widget.SectionIndexer#getSections()
		 */
		@Override
		public final Object[] getSections()
		{
			return null;
		}


		/*
		 * (non-Javadoc)
		 *
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		@Override
		public final View getView(int position, View convertView, ViewGroup parent)
		{

			View v = convertView;
			byte[] sectionBytes = null;
			byte[] menuNameBytes = null;
			String menuNumber = null;
			String romanNameString = null;
			String priceString = null;
			byte[] recipeNameBytes = null;
			int quantity = 0;
			Bitmap bitmap = null;
			byte[] materialBytes = null;

			if (rows == null)
			{
				outerActivity.finish();
			}

			// A new view gets a holder stored as its tag. Recycled views reuse the holder from
			// their tag.
			if (v == null)
			{
				// init view holder
				v = inflater.inflate(outerActivity.rowLayoutId,null);
				holder = new ViewHolder();

				if (v != null)
				{
					holder.nameText = ((TextView)v.findViewById(outerActivity.nameTextId));
					holder.romanText = ((TextView)v.findViewById(outerActivity.romanTextId));
					holder.materialText = ((TextView)v.findViewById(outerActivity.materialTextId));
					holder.moneyText = ((TextView)v.findViewById(outerActivity.moneyTextId));
					holder.recipeText = ((TextView)v.findViewById(outerActivity.recipeTextId));
					holder.graphImage = ((ImageView)v.findViewById(outerActivity.graphImageId));
					holder.amountText = ((TextView)v.findViewById(outerActivity.amountTextId));

					v.findViewById(outerActivity.linearAmountId);
					holder.qtyDownButton = ((Button)v.findViewById(outerActivity.qtyDownId));
					holder.qtyUpButton = ((Button)v.findViewById(outerActivity.qtyUpId));

					holder.sectionText = ((TextView)v.findViewById(outerActivity.sectionTextId));

					holder.sectionLayout = ((LinearLayout)v.findViewById(outerActivity.sectionId));
					holder.detailLayout = ((LinearLayout)v.findViewById(outerActivity.linearDetailId));
					holder.amountLayout = ((LinearLayout)v.findViewById(outerActivity.enableAmountId));
				}
				v.setTag(holder);
			}

			// set current view items from holder
			MenuRow row = (MenuRow)rows.get(position);
			holder = (ViewHolder)v.getTag();

			if (row != null)
			{
				// assign value value
				sectionBytes = row.sectionBytes;
				menuNameBytes = row.nameBytes;
				menuNumber = row.number;
				romanNameString = row.romanLanguage;
				priceString = row.priceText;
				recipeNameBytes = row.recipeBytes;
				quantity = row.quantity;
				bitmap = row.graphBitmap;
				materialBytes= row.materialIndices;

				if (sectionBytes != null)
				{
					// shows sections of the line
					if (holder.sectionLayout != null)
					{
						// A recycled view may have shown either kind of row, so each branch sets
						// the visibility of both the section and the detail layouts.
						holder.sectionLayout.setVisibility(View.VISIBLE);
					}
					if (holder.sectionText != null)
					{
						holder.sectionText.setVisibility(View.VISIBLE);
					}

					String decodedString = decodeText(Integer.parseInt(outerActivity.language), sectionBytes);

					if (holder.sectionText != null &&
						decodedString != null)
					{
						holder.sectionText.setText(decodedString);
					}

					// 메뉴내용은 가린다.
					if (holder.detailLayout != null)
					{
						holder.detailLayout.setVisibility(View.GONE);
					}
				}
				else
				{
					//Draw the rest of the data except for the sections.
					// Restore orders that have been hidden
					if (holder.sectionLayout != null)
					{
						holder.sectionLayout.setVisibility(View.GONE);
					}
					if (holder.detailLayout != null)
					{
						holder.detailLayout.setVisibility(View.VISIBLE);
					}

					// 주문하기 체크박스를 표시
					if (holder.amountLayout != null)
					{
						// Quantity controls follow the order flag on every bind, for the same
						// recycling reason.
						if (outerActivity.orderNum < 0)
						{
							holder.amountLayout.setVisibility(View.GONE);
						}
						else
						{
							holder.amountLayout.setVisibility(View.VISIBLE);
						}
					}

					if (holder.nameText != null)
					{
						// display menu name
						if (menuNameBytes != null)
						{
							holder.nameText.setVisibility(View.VISIBLE);
							String decodedName = decodeText(Integer.parseInt(outerActivity.language), menuNameBytes);

							if (holder.nameText != null &&
								decodedName !=null)
							{
								// add the number of the menu
								holder.nameText.setText( menuNumber + ". " + decodedName);
							}
						}
						else
						{
							holder.nameText.setVisibility(View.GONE);
						}
					}

					if (holder.romanText != null)
					{
						if (romanNameString != null)
						{
							holder.romanText.setVisibility(View.VISIBLE);
							holder.romanText.setText("(" + romanNameString + ")");
						}
						else
						{
							holder.romanText.setVisibility(View.GONE);
						}
					}

					// assign taboo information what the user did choose
					if (materialBytes != null)
					{
						String materialString = "";
						if (tabooNames != null)
						{
							for (int j = 0; j < materialBytes.length; ++j)
							{
								// Indices are read as signed bytes, so values of 128 and above
								// become negative and are skipped along with other out-of-range
								// values.
								int tabooIndex = materialBytes[j];
								if (tabooIndex < 0 ||
									tabooIndex >= tabooNames.length)
								{
									continue;
								}
								if (j < tabooNames.length &&
									j < 1)
								{
									// draw a line.
									materialString = materialString + tabooNames[tabooIndex];
								}
								else if (j < tabooNames.length &&
										  j > 0)
								{
									materialString = materialString + ", " + tabooNames[tabooIndex];
								}
							}
						}
						if (holder.materialText != null)
						{
							holder.materialText.setVisibility(View.VISIBLE);
							holder.materialText.setText(materialString);
						}
					}
					else
					{
						if (holder.materialText != null)
						{
							holder.materialText.setVisibility(View.GONE);
						}
					}

					// show five tastes picture
					if (bitmap != null &&
						hasGraph)
					{
						// The graph appears only for rows that have their own bitmap.
						if (holder.graphImage != null)
						{
							holder.graphImage.setVisibility(View.VISIBLE);
							holder.graphImage.setBackgroundColor( Color.WHITE );
							holder.graphImage.setImageBitmap(bitmap);
						}
					}
					else
					{
						if (holder.graphImage != null)
						{
							holder.graphImage.setVisibility(View.GONE);
						}
					}

					// shows amount
					if (priceString != null)
					{
						if (holder.moneyText != null)
						{
							holder.moneyText.setVisibility(View.VISIBLE);
						}

						// whether draw amount
						if (outerActivity.orderNum < 0)
						{
							if (holder.amountLayout != null)
							{
								holder.amountLayout.setVisibility(View.GONE);
							}
						}
						else
						{
							if (holder.amountLayout != null)
							{
								holder.amountLayout.setVisibility(View.VISIBLE);
							}

							String quantityString = null;
							if (outerActivity.orderNames != null)
							{
								// orderNames must have at least four entries; index 3 is the
								// quantity label.
								quantityString = outerActivity.orderNames[3];
							}

							// set quantity buttons
							if (holder.amountText != null)
							{
								holder.amountText.setText(quantityString + " : " + quantity);
							}
							if (holder.qtyDownButton != null)
							{
								// New listeners are set on every bind because this view may now
								// show another position.
								holder.qtyDownButton.setOnClickListener(new QuantityClickListener(position));
							}
							if (holder.qtyUpButton != null)
							{
								holder.qtyUpButton.setOnClickListener(new QuantityClickListener(position));
							}
						}

						// The currency string goes directly in front of the price, with no
						// separator.
						priceString = outerActivity.currency + priceString;
						if (holder.moneyText != null)
						{
							holder.moneyText.setText(priceString);
						}
					}
					else
					{
						if (holder.moneyText != null)
						{
							holder.moneyText.setVisibility(View.GONE);
						}
					}

					if (recipeNameBytes != null)
					{
						String decodedString = decodeText(Integer.parseInt(outerActivity.language), recipeNameBytes);

						if (holder.recipeText != null)
						{
							holder.recipeText.setVisibility(View.VISIBLE);
							holder.recipeText.setText(decodedString);
						}
					}
					else
					{
						if (holder.recipeText != null)
						{
							holder.recipeText.setVisibility(View.GONE);
						}
					}
				}
			}
			return v;
		}
	}

	/**
	 * An user-defined class, to show graph with 5 colors according to a range of item selected.
	 */
	public class CircleGraph extends View
	{

		/** The fill paint {@link Paint} to set the color of fill. */
		public final Paint fillPaint = new Paint();

		/** The stroke paint {@link Paint} to set the color of stroke. */
		public final Paint strokePaint = new Paint();

		/** The taste values, 0 to 3 each. */
		public int[] value = null;

		/** The sum of all taste values. */
		public int real = 0;

		/** The start angle of the current arc. */
		public float sweepDegree = 0.F;

		/** The sweep angle of the current arc. */
		public float sweepAngle = 0.F;

		/** The w {@link Integer} to show area of width of the circle. */
		public int w = 0;

		/** The h {@link Integer} to show area of height of the circle. */
		public int h = 0;


		/**
		 * Instantiates a new circle graph.
		 *
		 * @param context
		 *            the context
		 * @param attrs
		 *            the attrs
		 */
		public CircleGraph(Context context, AttributeSet attrs)
		{
			super(context, attrs);
		}


		/**
		 * Instantiates a new circle graph.
		 *
		 * @param context
		 *            the context
		 * @param value
		 *            the value
		 * @param real
		 *            the real
		 */
		public CircleGraph(Context context, int[] value, int real)
		{
			super(context);
			this.value = value;
			this.real = real;
		}


		/*
		 * (non-Javadoc)
		 *
		 * @see android.view.View#onDraw(android.graphics.Canvas)
		 */
		@Override
		public final void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);

			// There is one RGB colour per taste slice, in the order of the five decoded levels.
			int color[][] = {
				{
						0, 0, 255
				}, {
						255, 102, 255
				}, {
						230, 230, 0
				}, {
						0, 0, 0
				}, {
						255, 0, 0
				}
			};

			// The alpha values are 255 for the innermost ring, 150 for the middle ring and 113 for
			// the outer ring.
			int alpha[] = {
					255, 150, 113
			};

			canvas.drawColor(Color.TRANSPARENT);
			fillPaint.setAntiAlias(true);
			fillPaint.setStyle(Paint.Style.FILL);
			fillPaint.setColor(Color.GREEN);
			fillPaint.setStrokeWidth(0);

			strokePaint.setAntiAlias(true);
			strokePaint.setColor(Color.WHITE);
			strokePaint.setStrokeWidth(2);
			strokePaint.setStyle(Paint.Style.STROKE);

			// These are three concentric bounds, inset by 2 pixels, an eighth of the size and a
			// quarter of the size. For w = h = 120 they span 2 to 118, 15 to 105 and 30 to 90.
			RectF rect1 = new RectF(2, 2, w - 2, h - 2);
			RectF rect2 = new RectF(w / 8, h / 8, w - w / 8, h - h / 8);
			RectF rect3 = new RectF(w / 4, h / 4, w - w / 4, h - h / 4);
			// Android measures angles clockwise from three o'clock, so 270 starts the first slice
			// at twelve o'clock.
			sweepDegree = 270.F;

			// A total of 0 would divide by zero below, so only a black outline is drawn.
			if (real < 1)
			{
				// draw a black circle to show range of 0
				strokePaint.setColor(Color.BLACK);
				canvas.drawArc(rect1, 0, 360, true, strokePaint);
				return;
			}
			for (int i = 0; i < 5; i++)
			{
				strokePaint.setColor(Color.WHITE);
				// Each slice angle is its level's share of the total. Levels 2, 1, 2, 3, 0 with
				// total 8 give 90, 45, 90, 135 and 0 degrees, which sum to 360.
				sweepAngle = (((float)value[i] / (float)real)) * 360;
				int d = value[i];

				int r = color[i][0];
				int g = color[i][1];
				int b = color[i][2];
				// The level sets how many rings are filled from the centre out: 1 fills the inner
				// ring, 2 the inner two, 3 all three. White strokes mark the boundaries. Level 0
				// draws nothing but still advances by its zero angle.
				switch (d)
				{
				case 1:
					canvas.drawArc(rect1, sweepDegree, sweepAngle, true, strokePaint);
					canvas.drawArc(rect2, sweepDegree, sweepAngle, true, strokePaint);

					fillPaint.setColor(Color.argb(alpha[0], r, g, b));
					canvas.drawArc(rect3, sweepDegree, sweepAngle, true, fillPaint);
					canvas.drawArc(rect3, sweepDegree, sweepAngle, true, strokePaint);
					break;
				case 2:
					canvas.drawArc(rect1, sweepDegree, sweepAngle, true, strokePaint);

					fillPaint.setColor(Color.argb(alpha[1], r, g, b));
					canvas.drawArc(rect2, sweepDegree, sweepAngle, true, fillPaint);
					canvas.drawArc(rect2, sweepDegree, sweepAngle, true, strokePaint);

					fillPaint.setColor(Color.argb(alpha[0], r, g, b));
					canvas.drawArc(rect3, sweepDegree, sweepAngle, true, fillPaint);
					canvas.drawArc(rect3, sweepDegree, sweepAngle, true, strokePaint);
					break;
				case 3:
					fillPaint.setColor(Color.argb(alpha[2], r, g, b));
					canvas.drawArc(rect1, sweepDegree, sweepAngle, true, fillPaint);
					canvas.drawArc(rect1, sweepDegree, sweepAngle, true, strokePaint);

					fillPaint.setColor(Color.argb(alpha[1], r, g, b));
					canvas.drawArc(rect2, sweepDegree, sweepAngle, true, fillPaint);
					canvas.drawArc(rect2, sweepDegree, sweepAngle, true, strokePaint);

					fillPaint.setColor(Color.argb(alpha[0], r, g, b));

					canvas.drawArc(rect3, sweepDegree, sweepAngle, true, fillPaint);
					canvas.drawArc(rect3, sweepDegree, sweepAngle, true, strokePaint);
					break;
				default:
					break;
				}
				// The next slice starts where this one ended.
				sweepDegree = sweepDegree + sweepAngle;
			}
			strokePaint.setColor(Color.BLACK);

			// The outline is drawn last so it sits above every slice.
			canvas.drawArc(rect1, 0, 360, true, strokePaint);
		}

		/**
		 * Sets the geometry.
		 *
		 * @param w
		 *            the w
		 * @param h
		 *            the h
		 */
		public void setGeometry(int w, int h)
		{
			// onDraw sizes the rings from these values, not from the view's measured size.
			this.w = w;
			this.h = h;
		}
	}

}
