/*
 * Shows one saved WbXml2 record as a detail screen. onCreate looks up resource ids by name, then
 * loads the record from the database (by contents number, with or without a page id) or from a
 * parcelable in the intent, and parses it into a common list and a sub-field list. Drawing waits
 * until the window first gains focus; display then walks the sub-fields to fill an image, a
 * summary split over two views by breakText, and inflated detail rows. The options menu edits the
 * page memo through TextEditActivity and onActivityResult, shares through EncodeResolver, or
 * deletes the page; without a contents number those three items are removed.
 */
package com.brivovik.activity.basic.history;

import text.StringBuilderFactory;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovik.activity.common.BaseActivity;
import com.brivovik.activity.common.TextEditActivity;
import com.brivovik.common.code.EncodeResolver;
import com.brivovik.common.code.type.TypeWbXml2;
import com.brivovik.common.code.type.Xml2SubFieldInfo;
import com.brivovik.common.database.DatabaseHelper;
import com.brivovik.common.util.DeviceInfo;
import com.brivovik.common.util.FileManager;
import com.brivovik.common.util.ResourceChecker;
import com.brivovik.common.util.TitleBarInfo;

import app.log.LogUtil;

import java.io.File;
import java.util.ArrayList;

public class SmartGuideActivity extends BaseActivity {
	/* TAG */
	public static final String TAG = SmartGuideActivity.class.getName();

	// memo
	private static final int MEMO_REQUEST = 0;
	
	// data

	public ArrayList<Xml2SubFieldInfo> subDataList = null;
	/**
	 * display iterates subDataList in order; commonList is searched by field id when a sub-field
	 * refers to a shared image.
	 */
	public ArrayList<Xml2SubFieldInfo> commonList = null;	
	// title bar
	public TitleBarInfo titleBarInfo = null;

	/**
	 * Parsed record, either built from the intent's parcelable or created and filled from the
	 * stored file in onCreate.
	 */
	public TypeWbXml2 contents = null;

	/**
	 * A null contentsNo marks a record that came from the intent; it decides the share call and
	 * whether the edit, share and delete menu items are kept.
	 */
	public String contentsNo = null;
	public String pageId = null;
	public String filePath = null;
	/**
	 * Kept as the text of tot_cnt; deletePage parses it to decide whether the whole content goes
	 * with the page.
	 */
	public String totalCount = null;
	/**
	 * Numeric language code held as text; display parses it with Integer.parseInt to pick a
	 * charset.
	 */
	public String language = null;

	public String packageName = null;
	/**
	 * Resource ids are looked up by name in onCreate; getIdentifier returns 0 when no resource of
	 * that name and type exists.
	 */
	public int detailLayoutId = 0;
	public int menuResId = 0;
	public int detailDataId = 0;
	public int detailLayoutContainerId = 0;
	public int detailTitleId = 0;
	public int userImageId = 0;
	public int summaryId = 0;
	public int summary2Id = 0;
	public int summaryTitleId = 0;
	public int deleteMenuId = 0;
	public int shareMenuId = 0;
	public int editMenuId = 0;
	public int shareFailedStringId = 0;
	public int memoEditStringId = 0;
	public int saveSucceedStringId = 0;
	public int saveFailedStringId = 0;
	
	// memo
	public String memo;
	
	/* hasDisplayed Flag */
	public boolean hasDisplayed = false;
	/**
	 * Chooses one of three load paths from the extras. Only the two database paths reach the
	 * cursor block at the end; the intent path parses its data and returns early.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// no title bar up to API level 10
		if (Integer.parseInt(Build.VERSION.SDK) <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		Resources res = getResources();
		packageName = getPackageName();
		int layoutId = res.getIdentifier("ve_act_bas_his_smartguideactivity", "layout", packageName);

		setContentView(layoutId);
		
		/* id */
		detailLayoutId = res.getIdentifier("ve_act_bas_his_smartguide_detail_layout", "layout", packageName);
		menuResId = res.getIdentifier("ve_act_bas_his_smartguidemenu", "menu",packageName);
		detailDataId = res.getIdentifier("ve_act_bas_his_detaildata", "id", packageName);
		detailLayoutContainerId = res.getIdentifier("ve_act_bas_his_detaillayout", "id", packageName);
		detailTitleId = res.getIdentifier("ve_act_bas_his_detailtitle", "id", packageName);
		userImageId = res.getIdentifier("ve_act_bas_his_usermain_img", "id",packageName);
		summaryId = res.getIdentifier("ve_act_bas_his_summary", "id",packageName);
		summary2Id = res.getIdentifier("ve_act_bas_his_summary2", "id",packageName);
		summaryTitleId = res.getIdentifier("ve_act_bas_his_summary_title","id", packageName);

		/* id(menu) */
		deleteMenuId = res.getIdentifier("ve_act_bas_his_wishlist_menu_delete","id", packageName);
		shareMenuId = res.getIdentifier("ve_act_bas_his_wishlist_menu_share","id", packageName);
		editMenuId = res.getIdentifier("ve_act_bas_his_menu_edit", "id",packageName);
		
		
		/* id(string) */
		res.getIdentifier("ve_common_history_item_deleted", "string",packageName);
		shareFailedStringId = res.getIdentifier("ve_common_share_failed_createbarcode", "string", packageName);
		memoEditStringId = res.getIdentifier("ve_common_text_memoedit", "string",packageName);
		saveSucceedStringId = res.getIdentifier("ve_common_save_succeed","string", packageName);
		saveFailedStringId = res.getIdentifier("ve_common_save_failed","string", packageName);
		
		res.getIdentifier("ve_act_bas_his_leaflet_round","drawable", packageName);

		titleBarInfo = new TitleBarInfo(this);
		Intent intent = getIntent();

		intent.getIntExtra("display_flag", 3);

		contentsNo = intent.getStringExtra("contents_no");
		pageId = intent.getStringExtra("page_id");

		intent.getStringExtra("page_no");

		Cursor cursor = null;
		// Stored content with a page id
		if ((contentsNo != null) && (pageId != null)
				&& (contentsNo != null) && (contentsNo.length() >= 1)
				&& (pageId != null) && (pageId.length() >= 1)) {
			// Joins the page row, a page-count subquery and the content row. The arguments follow
			// the placeholder order: count subquery, page contents_no, page_id, then content
			// contents_no.
			cursor = DatabaseHelper.getInstance(getApplicationContext()).rawQuery("SELECT c.tot_cnt, d.logical_title, d.language, a.page_id, a.page_no, a.page_desc,    a.page_nm, a.filepath, a.filesize, a.cipher_cd, a.ins_dt, a.memo  FROM    VMRCFLPG_T a,    (SELECT count(*) tot_cnt    FROM VMRCFLPG_T    WHERE contents_no = ?) c,    VMRCONTM_T d WHERE    a.contents_no = ? AND a.page_id = ? AND d.contents_no = ? ;",
							new String[] { contentsNo, contentsNo, pageId,contentsNo });
		} else if ((contentsNo != null) && (contentsNo.length() >= 1)) {
			// Stored content without a page id: first page
			cursor = DatabaseHelper.getInstance(getApplicationContext()).rawQuery("SELECT 1 as cur_rownum, b.tot_cnt, logical_title, language,     symbology_cd, physical_title, physical_path, copyright, total_page,    a.page_id, a.page_no, a.page_nm, a.page_desc, a.filepath, a.filesize, a.memo,    a.ins_dt FROM    VMRCFLPG_T a,    (SELECT count(*) as tot_cnt        FROM VMRCFLPG_T        WHERE contents_no = ?) as b,    VMRCONTM_T as c WHERE    a.contents_no = ? AND c.contents_no = ? ORDER BY page_id ASC limit 1;",
							new String[] { contentsNo, contentsNo, contentsNo });
		} else if (contentsNo == null) {
			// Content passed in the intent
			contents = intent.getParcelableExtra("contents");
			// With no contents number and no parcelable there is nothing to show, so the activity
			// finishes.
			if (contents != null) {
				
				// Re-parses the saved bytes so the common and sub-field lists are filled before
				// display reads them.
				contents.parseByteData(contents.getStyleNo(), contents.getSaveData());
				commonList = contents.getCommonList();
				subDataList = contents.getSubDataList();
				
				// display later runs Integer.parseInt on this value, so a language that is not all
				// digits throws there.
				language = StringBuilderFactory.create("").append(contents.getLanguage()).toString();

				// Title bar
				if (titleBarInfo != null) {
					titleBarInfo.setTitleInfo(contents.getTitle());
				}
			} else {
				finish();
			}
			// Returns because no cursor was opened on this path.
			return;
		} else {
			// Reached when contentsNo is present but empty; subDataList stays null, so display
			// returns at its first check.
			return;
		}

		if (cursor != null) {
			// Values are read from the cursor's current row. With zero rows the fields stay null
			// and display draws nothing.
			if (cursor.getCount() >= 1) {
				totalCount = cursor.getString(cursor.getColumnIndex("tot_cnt"));
				// pageId is replaced by the row's value. On the path without a page id, this is
				// the lowest page id (ORDER BY page_id ASC limit 1), which memo updates and
				// deletion then use.
				pageId = cursor.getString(cursor.getColumnIndex("page_id"));
				cursor.getString(cursor.getColumnIndex("page_no"));
				// page_desc holds the style number, parsed with parseInt at the step that builds
				// contents.
				String BarcodpageTypeTp = cursor.getString(cursor.getColumnIndex("page_desc"));
				filePath = cursor.getString(cursor.getColumnIndex("filepath"));
				String pageTitle = cursor.getString(cursor.getColumnIndex("page_nm"));
				String conTitle = cursor.getString(cursor.getColumnIndex("logical_title"));
				language = cursor.getString(cursor.getColumnIndex("language"));
				memo = cursor.getString(cursor.getColumnIndex("memo"));
				// Get the view on the resource ID
				TextView summaryTitle = (TextView) findViewById(summaryTitleId);
				if (summaryTitle != null) {
					if (pageTitle != null) {
						// Set Title name
						summaryTitle.setText(pageTitle);
					}
				}
				if (conTitle != null) {
					titleBarInfo.setTitleInfo(conTitle);
				}
				contents = new TypeWbXml2();

				int styleNo = Integer.parseInt(BarcodpageTypeTp);
				// The style number and file path together tell TypeWbXml2 how to read the stored
				// file.
				contents.parseData(styleNo, filePath);
				commonList = contents.getCommonList();
				subDataList = contents.getSubDataList();

			}
			if (cursor != null) {
				cursor.close();
			}
		}

	}

	// Shares the current content through EncodeResolver
	public void CallShareAtivity() {
		// Content from the intent is encoded with its own type and title. Stored content passes
		// type 9 with contentsNo and pageId.
		boolean result=false;
		if(contentsNo==null){
			result = EncodeResolver.get().encode(this, contents.getContentsType(), contents.getTitle(), contents);
		}else{
			result = EncodeResolver.get().encode(this, 9, contentsNo, pageId);
		}
		// A false result from encode shows the share-failed toast; true shows nothing.
		if (!result){
			// Error handle	
			Toast.makeText(getApplicationContext(), ResourceChecker.getResString(getResources(), shareFailedStringId), Toast.LENGTH_SHORT).show();
		}
		return;
	}

	public final void updateMemo(String memo){
		boolean isOperationSuccessful=true;
		// Arguments follow the placeholders: new memo, then contents_no and page_id of the current
		// page.
		String []args= new String[]{memo,contentsNo,pageId};
		try {
			isOperationSuccessful=DatabaseHelper.getInstance(getApplicationContext()).update("UPDATE VMRCFLPG_T SET memo = ? WHERE contents_no = ? AND page_id = ? ", args);
			// A false update result is turned into an exception, so both failure routes share one
			// toast and one log call.
			if(!isOperationSuccessful) {
				throw new Exception("db update error");
			}
			Toast.makeText(getApplicationContext(),ResourceChecker.getResString(getResources(), saveSucceedStringId),Toast.LENGTH_SHORT).show();

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),ResourceChecker.getResString(getResources(), saveFailedStringId),Toast.LENGTH_SHORT).show();
			LogUtil.logError(e, StringBuilderFactory.create(""), TAG);
		}
	}
	/**
	 * Deletes a page. When it is the only page, the content and its
	 * folder are deleted too.
	 *
	 * @param contentsNo
	 *            contents number
	 * @param pageId
	 *            page id
	 */
	public final boolean deletePage(String contentsNo, String pageId) {

		// rc becomes true only after every delete succeeds and the transaction is marked
		// successful.
		boolean rc = false;
		
		DatabaseHelper db = DatabaseHelper.getInstance(getApplicationContext());
		// All deletes share one transaction. An early return skips setTransactionSuccessful, so
		// the finally block ends the transaction without marking it successful.
		db.beginTransaction();
		File parent = null;
		try {
			// A tot_cnt of 1 or less means this is the last page. A null or non-numeric totalCount
			// throws here and is caught below, so the method returns false.
			if (Integer.parseInt(totalCount) <= 1) {
				
				boolean result = DatabaseHelper
						.getInstance(getApplicationContext())
						.delete("DELETE FROM VMRCFLPG_T WHERE contents_no = ? AND page_id = ? ",
								new String[] { contentsNo, pageId });
				if (!result) {
					// error:
					return rc;
				}
				result = DatabaseHelper.getInstance(getApplicationContext()).delete(
						"DELETE FROM VMRCONTM_T WHERE contents_no = ? ;",
						new String[] { contentsNo });
				if (!result) {
					// error:
					return rc;
				}
				// The folder is removed only when the file's parent directory is named exactly
				// contentsNo. For example, filePath "a/123/p1.dat" with contentsNo "123" deletes
				// "a/123"; with contentsNo "45" nothing is deleted from disk.
				if (filePath != null) {
					parent = new File(filePath);
					if (parent != null) {
						String dir = parent.getParent();
						if (dir != null) {
							File file2 = new File(dir);
							if (file2 != null) {
								String dirName = file2.getName();
								if (dirName != null && dirName.equals(contentsNo)) {
									FileManager.deleteDir(dir);
								}
							}
						}
					}
				}
			} else {				
				// Other pages remain, so only this page's row and its own file are removed.
				boolean result = DatabaseHelper.getInstance(getApplicationContext()).delete( "DELETE FROM VMRCFLPG_T WHERE contents_no = ? AND page_id = ? ", new String[] { contentsNo, pageId });
				
				if (!result) {
					// error:
					return rc;
				}
				if (filePath != null) {
					FileManager.deleteFile(filePath);
				}
			}
			db.setTransactionSuccessful();
			rc = true;
		} catch (Exception e) {
			Log.e(TAG, "" + e.getMessage());
		} finally {
			db.endTransaction();
		}
		return rc;
	}

	/**
	 * Fills the summary view with as many width-fitted lines as its height allows and puts the
	 * rest in summary2. It needs measured views, which is why display runs after the window gains
	 * focus.
	 */
	public void breakText(String text) {
		if (text == null) {
			return;
		}
		TextView summary = (TextView) findViewById(summaryId);
		TextView summary2 = (TextView) findViewById(summary2Id);
		// Removes line breaks so that only the view width decides where lines break.
		String splitText = text.replaceAll("(\r\n|\r|\n|\n\r)", "");
		StringBuilder sb = new StringBuilder();
		Paint paint = null;
		if (summary != null) {
			paint = summary.getPaint();
		}
		Rect bounds = new Rect();
		// The bounds of the whole original text supply the line height used to count how many
		// lines fit.
		paint.getTextBounds(text, 0, text.length(), bounds);
		int maxWidth = 0;
		int maxHeight = 0;
		if (summary != null) {
			maxWidth = summary.getWidth() - summary.getPaddingLeft()
					- summary.getPaddingRight() - 10; // 10 pixel right margin
			maxHeight = summary.getHeight();
		}
		int textHeight = bounds.height();
		if ((textHeight != 0) && (maxHeight != 0)) {
			// Example: a view 200 px high and text 20 px high give 200 / 20 - 1 = 9 lines.
			int lineCount = (int) (maxHeight / textHeight) - 1; // lines that fit
																// in the view,
																// minus one
			int breakedCount = 0;
			try {
				// Each pass measures how many characters fit in maxWidth, moves them into sb as
				// one line, and keeps the rest in splitText.
				while (breakedCount < lineCount) {
					breakedCount++;
					int rawCharCount = paint.breakText(splitText, true,
							maxWidth, null);
					sb.append(splitText.substring(0, rawCharCount));
					sb.append("\n");
					splitText = (String) splitText.substring(rawCharCount);
				}

				if (breakedCount < lineCount && summary != null) {
					// The number of writing lines smaller than the number of
					// lines that can be displayed :
					summary.setText(sb.substring(0, sb.length() - 1));
					summary.setGravity(Gravity.TOP);
					if (summary2 != null) {
						summary2.setVisibility(View.GONE);
					}
				} else if (summary != null) {
					// The number of writing lines is bigger than the number of
					// lines that can be displayed:
					summary.setText(sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "");
					// If text still remains
					if (splitText != null && splitText.length() > 0) {
						// the rest goes to the second view
						if (summary2 != null) {
							summary2.setVisibility(View.VISIBLE);
							summary2.setText(splitText);
						}
					} else {
						// all text fits
						summary.setGravity(Gravity.TOP);
						if (summary2 != null) {
							summary2.setVisibility(View.GONE);
						}
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "" + e.getMessage());
			}
		} else {
			// Exception when the value can not be obtained based on the height
			// setting of the view:
			if (summary != null) {
				// The text without line breaks goes into the first view, and the second view is
				// hidden.
				summary.setText("" + splitText);
				summary.setGravity(Gravity.TOP);
			}
			if (summary2 != null) {
				summary2.setVisibility(View.GONE);
			}
		}
	}

	

	/**
	 * Runs once the layout has sizes. It walks subDataList by index, reads each entry through
	 * contents.getSubDataInfo, and the field id picks how the entry is rendered.
	 */
	public void display() {
		if (language == null || subDataList == null) {
			return;
		}
		// The charset derived from the language code decodes every string field below.
		String charSet = DeviceInfo.getCharSet(Integer.parseInt(language));
		LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout dispContents = null;
		View detailView = null;
		dispContents = (LinearLayout) findViewById(detailLayoutContainerId);

		// These locals keep their values across loop passes. detailView carries the row inflated
		// by a field 9 into the next field 10, and typeTag keeps its previous value if reading a
		// new one fails.
		int typeTag = 0;
		byte[] data = null;
		Bitmap bmp = null;
		Xml2SubFieldInfo info = null;
		ImageView user = null;

		String strData;

		for (int i = 0; i < subDataList.size(); i++) {
			info = contents.getSubDataInfo(i);
			switch (info.getFieldId()) {
			// The field's integer names the field id of a common-list entry that holds the image
			// bytes. Only the first match is decoded, then the inner loop stops. A null field
			// leaves the switch at once.
			case 5:
				// image kept in the common list under the referenced field id
				try {
					if (info.getFieldData() == null) {
						break;
					}
					typeTag = info.getFieldDataInt();
				} catch (Exception e) {
					Log.e(TAG, "" + e.getMessage());
				}
				for (int j = 0; j < commonList.size(); j++) {
					Xml2SubFieldInfo commonInfo = contents.getCommonInfo(j);
					if (commonInfo != null && commonInfo.getFieldId() == typeTag) {
						data = commonInfo.getFieldData();
						if (data != null) {
							// decodeByteArray returns null for bytes it cannot decode, and the
							// image then stays unchanged.
							bmp = BitmapFactory.decodeByteArray(data, 0,
									data.length);
							user = (ImageView) findViewById(userImageId);
							if (user != null && bmp != null) {
								user.setImageBitmap(bmp);
							}
						}
						break;
					}
				}
				break;
			case 6:
				// image kept in the field itself
				data = info.getFieldData();
				if (data != null) {
					bmp = BitmapFactory.decodeByteArray(data, 0,
							data.length);
					user = (ImageView) findViewById(userImageId);
					if (user != null && bmp != null) {
						user.setImageBitmap(bmp);
					}
				}
				break;
			case 7:
				// summary
				strData = info.getFieldDataString(charSet, "");
				if (strData != null && strData.length() > 0) {
					// A non-empty summary is laid out over both views. An empty one only hides the
					// second view.
					breakText(strData);
				} else {
					findViewById(summaryId);
					TextView summary2 = (TextView) findViewById(summary2Id);
					if (summary2 != null) {
						summary2.setVisibility(View.GONE);
					}
				}

				break;
			case 9:
				// detail title, starts a new detail view
				strData = info.getFieldDataString(charSet, "");
				// Each field 9 inflates a new row without a parent and sets its title. The row is
				// added to the container only when a field 10 follows, so a 9 with no 10 after it
				// is never shown.
				detailView = (LinearLayout) factory.inflate(detailLayoutId, null);
				TextView title = null;
				if (detailView != null) {
					title = (TextView) detailView.findViewById(detailTitleId);
				}
				if (title != null) {
					title.setText(strData);
				}
				break;
			case 10:
				// detail data, added together with the current detail view
				strData = info.getFieldDataString(charSet, "");
				TextView data2 = (TextView) detailView.findViewById(detailDataId);
				data2.setText(strData);
				if (dispContents != null) {
					dispContents.addView(detailView);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode,Intent data) {

		switch (requestCode) {
		case MEMO_REQUEST:
			if (data == null) {
				break;
			}
			// Keeps the returned text in the field, so the next edit starts from it, then writes
			// it to the page row.
			memo=data.getStringExtra("response");
			updateMemo(memo);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(menuResId, menu);
		// Without a contents number there is nothing to edit, share or delete
		if(contentsNo == null){
			menu.removeItem(editMenuId);
			menu.removeItem(deleteMenuId);
			menu.removeItem(shareMenuId);
		
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		
		// Memo edit action
		if (itemId == editMenuId) {
			// The current memo goes in as "request"; the edited text comes back through
			// onActivityResult under "response".
			Intent intent = new Intent(this, TextEditActivity.class);
			intent.putExtra("request", memo);
			intent.putExtra("title",ResourceChecker.getResString(getResources(),memoEditStringId));
			startActivityForResult(intent, MEMO_REQUEST);
		}
		
		// Share action
		else if (itemId == shareMenuId) {
			CallShareAtivity();
		}
		
		// Delete action
		else if (itemId == deleteMenuId) {
			// The activity finishes whether or not deletePage succeeded.
			deletePage(contentsNo, pageId);
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	/*
	 * (No-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public final void onResume() {
		super.onResume();
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// display runs on the first focus change only. Running it again would add the detail rows
		// a second time.
		if (hasDisplayed == false) {
			display();
			hasDisplayed = true;
		}
	}
	
}
