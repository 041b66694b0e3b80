/*
 * Holds a list-style input component's items and converts its stored string value to selected
 * indexes and back. Items are parsed once from the component JSON into parallel name and value
 * arrays. Optional enabled and visible flag arrays are also built when a subclass turns on
 * supportEnabled or supportVisible. getSelectedItemsIndex reads the value as one CSV row, and
 * makeValueString writes indexes back as one. Both directions consult isIndexBaseValue and
 * supportMultiselectable, so a subclass override changes reading and writing together.
 */
package oz.api.custom;

import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class OZListItemInfo extends OZInputCompInfo implements IOZListItemInfo {
	public static final String K_SA_ITEMS_NAME = "sa_items_name";
	public static final String K_SA_ITEMS_ENABLE = "sa_items_enable";
	public static final String K_SA_ITEMS_VISIBLE = "sa_items_visible";
	public static final String K_SA_MULTISEL = "sa_multisel";
	
	/**
	 * Null until getItems runs, which fills the name and value arrays together with the same
	 * length.
	 */
	private String[] mItemsName = null;
	private String[] mItemsValue = null;
	/**
	 * These stay null unless the matching support flag is on, and while null, every index reports
	 * enabled or visible.
	 */
	private boolean[] mItemsEnabled = null;
	private boolean[] mItemsVisible = null;
	
	public OZListItemInfo(OZInputCompCmd cmd, int index, JSONObject json, JSONObject def) {
		super(cmd, index, json, def);
	}

	/**
	 * Quotes a value for one CSV field. It is wrapped in double quotes when it holds a comma,
	 * quote or newline, and inner quotes are doubled, so a"b becomes "a""b". Carriage returns are
	 * stripped only when a newline is present, and null passes through.
	 */
	public static String wrapCSV(String value) {
		if(value == null)
			return value;
		
		boolean flagWrap = false;
		
		if(value.indexOf(',') != -1)
			flagWrap = true;
		
		if(value.indexOf('"') != -1) {
			value = value.replaceAll("\"", "\"\"");
			flagWrap = true;
		}
		
		if(value.indexOf('\n') != -1) {
			value = value.replaceAll("\r", "");
			flagWrap = true;
		}
		
		if(flagWrap)
			value = String.format("\"%s\"", value);
		
		return value;
	}
	
	@Override
	public int getItemCount() {
		return getItems().length;
	}
	
	@Override
	public String[] getItems() {
		// Parsing runs once, so later calls return the cached arrays.
		if(mItemsName == null) {
			// item name
			JSONArray jsonArrItems = getObject().optJSONArray(K_SA_ITEMS_NAME);
			// sa_items_name is a flat array of name/value pairs: ["Apple","a","Pear","p"] gives
			// names Apple, Pear and values a, p.
			int itemsLength = (jsonArrItems == null ? 0 : jsonArrItems.length() / 2);
			// A missing, empty or odd-length array yields no items rather than a partial list.
			if(jsonArrItems == null || jsonArrItems.length() == 0 || jsonArrItems.length() % 2 == 1) {
				mItemsName = new String[0];
				mItemsValue = new String[0];
			}
			else {
				mItemsName = new String[itemsLength];
				mItemsValue = new String[itemsLength];
				for(int i = 0 ; i < itemsLength ; i++) {
					mItemsName[i] = jsonArrItems.optString(i * 2);
					mItemsValue[i] = jsonArrItems.optString(i * 2 + 1);
				}
			}
			
			
			if(supportEnabled()) {
				// item enabled
				mItemsEnabled = new boolean[itemsLength];
				// Flags are copied by position, and items without an entry keep the default false,
				// so they count as disabled.
				JSONArray jArrEnabled = getObject().optJSONArray(K_SA_ITEMS_ENABLE);
				if(jArrEnabled != null) {
					int length = jArrEnabled.length();
					for(int i = 0 ; i < length ; i++) {
						mItemsEnabled[i] = jArrEnabled.optBoolean(i);
					}
				}
			}
			
			if(supportVisible()) {
				// item visible
				mItemsVisible = new boolean[itemsLength];
				// Items past the end of sa_items_visible stay false and are reported hidden.
				JSONArray jArrVisibles = getObject().optJSONArray(K_SA_ITEMS_VISIBLE);
				if(jArrVisibles != null) {
					int length = jArrVisibles.length();
					for(int i = 0 ; i < length ; i++) {
						mItemsVisible[i] = jArrVisibles.optBoolean(i);
					}
				}
			}
		}
		
		return mItemsName;
	}
	/**
	 * Returns Items Value
	 * Items Value are used for parsing selected index of value 
	 * @return the item values, loaded on first use
	 */
	public String[] getItemsValue() {
		if(mItemsValue == null)
			getItems();
		return mItemsValue;
	}

	/**
	 * Returns the lowest selected index, because the selection is sorted, or -1 when nothing is
	 * selected.
	 */
	public int getSelectedIndex() {
		int[] indexes = getSelectedItemsIndex();
		if(indexes != null && indexes.length > 0)
			return indexes[0];
		return -1;
	}
	
	@Override
	public int[] getSelectedIndexes() {
		return getSelectedItemsIndex();
	}

	/**
	 * Parses the stored value as the first CSV row and matches each token against the item value,
	 * or the item name when the value is empty. When isIndexBaseValue is true, each token is read
	 * as an item index instead. Returns sorted, distinct indexes, or an empty
	 * array when nothing matches.
	 */
	public int[] getSelectedItemsIndex() {
		String value = getValue();
		String[] values = getCmd().parseCSVReadFirstRow(value);
		if(values == null || values.length <= 0) {
			return new int[0];
		}
		int itemCount = getItemCount();
		String[] items = getItems();
		String[] itemsValue = getItemsValue();
		HashSet<Integer> itemIdxSet = new HashSet<Integer>();
		boolean supportMultiselectable = supportMultiselectable();
		// This is true in this class, so tokens are read as indexes unless a subclass overrides
		// it.
		boolean indexBase = isIndexBaseValue();
		for (String v : values) {
			if (indexBase) {
				try {
					// Surrounding whitespace is ignored, while non-numeric tokens and out-of-range
					// indexes are dropped, so with three items "0, 5,x,2" selects {0,2}.
					int idx = Integer.parseInt(v.trim());
					if (idx >= 0 && idx < itemCount)
						itemIdxSet.add(idx);
				} catch (NumberFormatException e) {
				}
				continue;
			}
			// With multiselection off, the scan stops at the first item matching this token, but
			// every token is still processed.
			for (int i = 0; i < itemCount; i++) {
				String itemCmp = itemsValue[i];
				if(itemCmp == null || itemCmp.isEmpty())
					itemCmp = items[i];
				if(itemCmp.equals(v)) {
					itemIdxSet.add(i);
					if(!supportMultiselectable)
						break;
				}
			}
		}
		// The set drops repeated matches, and sorting makes the order independent of token order.
		if (!itemIdxSet.isEmpty()) {
			int size = itemIdxSet.size();
			Integer[] tempArray = itemIdxSet.toArray(new Integer[size]);
			int[] result = new int[size];
			for (int i = 0; i < size; i++)
				result[i] = tempArray[i].intValue();
			
			Arrays.sort(result);
			
			return result;
		}
		return new int[0];
	}

	public boolean isIndexBaseValue() {
		return true;
	}
	
	@Override
	public boolean isItemEnabled(int index) {
		if (mItemsValue == null)
			getItems();
		if (mItemsEnabled != null) {
			// Out-of-range indexes report false when flags exist.
			if (index >= 0 && index < getItemCount())
				return mItemsEnabled[index];

			return false;
		}

		return true;
	}
	
	@Override
	public boolean isItemVisible(int index) {
		if (mItemsValue == null)
			getItems();
		if (mItemsVisible != null) {
			if (index >= 0 && index < getItemCount())
				return mItemsVisible[index];

			return false;
		}

		return true;
	}
	
	@Override
	public boolean isMultiSelectable() {
		return getObject().optBoolean(K_SA_MULTISEL, false);
	}
	
	/**
	 * Copies the input before sorting, so the caller's array is untouched. Duplicates and
	 * out-of-range indexes are skipped, and entries are comma-joined. With three items, {2,0,2,9}
	 * gives "0,2" in index mode, or only "0" when multiselection is off, because the loop stops
	 * after the smallest valid index.
	 */
	public String makeValueString(int[] indexes) {
		String result = null;
		if(indexes == null || indexes.length <= 0) {
			return "";
		}
		int[] indexesBuf = Arrays.copyOf(indexes, indexes.length);
		Arrays.sort(indexesBuf);
		StringBuilder sb = new StringBuilder();
		int itemCount = getItemCount();
		String[] items = getItems();
		String[] itemsValue = getItemsValue();
		boolean isFirst = true;

		HashSet<Integer> itemIdxSet = new HashSet<Integer>();
		boolean supportMultiselectable = supportMultiselectable();
		boolean indexBase = isIndexBaseValue();
		for (int i : indexesBuf) {
			if (i >= 0 && i < itemCount) {
				if(itemIdxSet.contains(i)) {
					continue;
				}
				itemIdxSet.add(i);
				String itemCmp = itemsValue[i];
				if(itemCmp == null || itemCmp.isEmpty())
					itemCmp = items[i];
				if(!isFirst) {
					sb.append(',');
				} else {
					isFirst = false;
				}
				
				if(indexBase) {
					sb.append(i);	
				} else {
					// In value mode, each entry is the item value, or its name when the value is
					// empty, escaped by wrapCSV.
					sb.append(wrapCSV(itemCmp));
				}
				
				if(!supportMultiselectable)
					break;
			}
		}
		if(sb.length() > 0) {
			result = sb.toString();
		}
		
		return (result == null ? "" : result);
	}
	
	public boolean supportEnabled() {
		return false;
	}
	
	public boolean supportMultiselectable() {
		return true;
	}
	
	public boolean supportVisible() {
		return false;
	}
	
	public void setSelectedIndex(int index) {
		// Any negative index clears the selection.
		String val = (index > -1 ? makeValueString(new int[]{index}) : "");
		setValue(val);
	}

	@Override
	public void setSelectedIndexes(int[] indexes) {
		String newValue = (indexes == null || indexes.length <= 0 ? "" : makeValueString(indexes));
		setValue(newValue);
	}

}
