/*
 * Turns selectable-component settings from the connector into ItemInfo lists, picking the source
 * by the type code given at construction: 81 reads parallel radio arrays, 55 reads combo pairs, 87
 * reads toggle pairs, and any other code yields an empty list. An item maps to its string value
 * through a non-empty checkedValue, else its display text, and setSelectItemFromString marks an
 * item selected by matching that same value.
 */
package oz.viewer.ui.df.ctrl;

import java.util.ArrayList;
import java.util.Arrays;

import oz.viewer.ui.df.DFManager;
import oz.viewer.ui.df.view.DFInputCompSelectable.DFSelectableInterface;
import oz.viewer.ui.df.view.DFInputCompSelectable.ItemInfo;

public class DFInterfaceSelectable extends DFInterfaceBaseIC implements DFSelectableInterface {
	private int mType;

	public DFInterfaceSelectable(DFManager manager, int type) {
		super(manager);
		mType = type;
	}

	/**
	 * Array 4 holds display/value pairs, so its length must be even; e.g. ["A","1","B",""] gives A
	 * with checkedValue "1" and B with checkedValue left unset, while an odd length makes aItem[i
	 * + 1] go out of bounds.
	 */
	private void getItems_Combo(ArrayList items) { //コンボは2つ続く -> 表示文字列、設定値
		Object[] aItem = getInfoArray(4);
		for (int i = 0; i < aItem.length; i = i + 2) {
			ItemInfo item = new ItemInfo();
			item.item = aItem[i].toString();
			if (!aItem[i + 1].toString().isEmpty()) item.checkedValue = aItem[i + 1].toString();
			items.add(item);
		}
	}

	//改行区切りの各行を「項目,設定値」として解析する
	private void getItems_ComboLike(ArrayList items, String sLike) {
		String s;
		for (String splitted : Arrays.asList(sLike.split("\n"))) {
			s = splitted; //1行分
			// Limit 3 means at most two splits: "Red,1,x" gives item "Red" and checkedValue "1"
			// with the rest dropped, while "Red" alone leaves checkedValue unset.
			String[] aItem = s.split(",", 3);
			ItemInfo item = new ItemInfo();
			item.item = aItem[0];
			if (aItem.length > 1) item.checkedValue = aItem[1];
			items.add(item);
		}
	}

	/**
	 * Arrays 9 to 12 are indexed by the length of array 8, so each must be at least as long, and a
	 * null entry in the Boolean arrays throws when unboxed.
	 */
	private void getItems_Radio(ArrayList items) {
		Object[] aItem = getInfoArray(8);
		Object[] aValue = getInfoArray(9);
		Object[] aVisible = getInfoArray(11);
		Object[] aEnable = getInfoArray(10);
		Object[] aSelected = getInfoArray(12);

		for (int i = 0; i < aItem.length; i++) {
			ItemInfo item = new ItemInfo();
			item.item = aItem[i].toString();
			item.checkedValue = aValue[i].toString();
			item.visible = (Boolean) aVisible[i];
			item.enable = (Boolean) aEnable[i];
			item.selected = (Boolean) aSelected[i];
			items.add(item);
		}
	}

	private void getItems_Toggle(ArrayList items) {
		Object[] aItem = getInfoArray(14);
		// Same display/value pairing and even-length requirement as the combo reader, but from
		// array 14.
		for (int i = 0; i < aItem.length; i = i + 2) {
			ItemInfo item = new ItemInfo();
			item.item = aItem[i].toString(); //表示名
			if (!aItem[i + 1].toString().isEmpty()) item.checkedValue = aItem[i + 1].toString();
			items.add(item);
		}
	}

	@Override
	public int getItemWidth() {
		// Integer division truncates: a dialog width of 1003 gives 250.
		return getManager().getDialogWidth() / 4;
	}

	@Override
	public ArrayList getItems() {
		ArrayList items = new ArrayList();
		switch (mType) {
			case 81:
				getItems_Radio(items);
				break;
			case 55:
				getItems_Combo(items);
				break;
			case 87:
				getItems_Toggle(items);
				break;
		}
		return items;
	}

	@Override
	public String getParamValue(String key) {
		return getManager().getConnector().getParamValue(key);
	}

	@Override
	public String getPlaceholder() { //ToDo: 未検証
		// Only types 55 and 87 use the inherited placeholder; radio and any other type get null.
		switch (mType) {
			case 55:
			case 87:
				return super.getPlaceholder();
		}
		return null;
	}

	@Override
	public String getSelectedItemString(ItemInfo item) {
		if (item != null) {
			if (item.checkedValue != null && !item.checkedValue.isEmpty())
				return item.checkedValue;
			else
				return item.item;
		} else return null;
	}

	@Override
	public String getSelectionList() {
		return getInfoS(5);
	}

	@Override
	public boolean isAllowEmpty() { //ToDo: 未検証
		return super.isAllowEmpty();
	}

	@Override
	public boolean isMultiselectable() {
		int key;
		// The type picks which boolean key holds the multi-select flag; types without one are
		// never multi-selectable.
		switch (mType) {
			case 81:
				key = 13;
				break;
			case 55:
				key = 7;
				break;
			default:
				return false;
		}
		return getInfoB(key);
	}

	@Override
	public void setSelectItemFromString(ItemInfo item, String s) {
		// Only sets selected to true on a match; a non-matching or null string leaves the current
		// flag unchanged.
		if (item != null && s != null && s.equals(getSelectedItemString(item))) {
			item.selected = true;
		}
	}

}
