package com.brivovik.common.midi.sheetmusic;

/** @class DictInt 
 *
 * The DictInt is an optimized map between integers.  It stores the
 * keys and values in contiguous arrays, with the keys sorted.
 *
 */

public class DictInt {

	public int size;		// Number of elements in dictionary
	
	/**
	 * Cursor left by the last contains call. get and set read the matching slot from it.
	 */
	public int lastIndex = 0; 
	
	public int[] keys;		// The keys in the dictionary
	public int[] values;	// The values in the dictionary
	
	
	public DictInt() { 
		size = 0; 
		
		// Starting capacity is 23, and add doubles it when full.
		keys = new int[23];
		values = new int[23];
	}
	
	/** Get the number of elements in dictionary */
	public final int size() { 
		return size; 
	}
	
	/** Get the value for the key - 0 if the key is not in the dictionary */
	public final int get(int key) {
		// Relies on contains leaving lastIndex on the matching key.
		if (contains(key)) 
			return values[lastIndex];
		return 0;
	}
	
	/** Add a key/value pair to the map */
	public void add(int key, int value) {
		if (size == keys.length) {
			int[] newkeys = new int[keys.length * 2];
			int[] newvalues = new int[keys.length * 2];
			for (int i = 0; i < keys.length; i++) {
				newkeys[i] = keys[i];
				newvalues[i] = values[i];
			}
			keys = newkeys;
			values = newvalues;
		}
		
		// Shifts larger keys right so keys stay ascending. add does not check for duplicates, and
		// an equal key lands after the existing ones.
		int i = size-1;
		while (i >= 0 && key < keys[i]) {
			keys[i+1] = keys[i];
			values[i+1] = values[i];
			i--;
		}
		keys[i+1] = key;
		values[i+1] = value;
		size++;
	}
	
	/** Get the key at the given index */
	public final int keyAt(int index)
	{
		return keys[index];
	}
	
	/** Return true if the dictionary contains the key */
	public boolean contains(int key) {
		/* Perform a linear search from lastIndex to find the key */
		if (size == 0)
			return false;
		
		/* Restart from the first entry if lastIndex is out of range or past the key */
		if (lastIndex < 0 || lastIndex >= size) {
			lastIndex = 0;
		} else if (key < keys[lastIndex]) {
			lastIndex = 0;
		}
		
		// The scan starts at the cursor, so ascending lookups cost little. A smaller key first
		// resets the cursor to 0.
		while (lastIndex < size && key > keys[lastIndex])
			lastIndex++;
		
		return (lastIndex < size && key == keys[lastIndex]);
	}
	
	public void set(int key, int value) {
		// Replaces an existing key in place; otherwise inserts, so set never creates duplicates.
		if (contains(key)) {
			keys[lastIndex] = key;
			values[lastIndex] = value;
		}
		else
			add(key, value);
	}
}
