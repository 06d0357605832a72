package com.dorbeno.ContactsPlus.util;

import com.dorbeno.ContactsPlus.CheckableContactItem;
import com.dorbeno.ContactsPlus.ContactEntry;
import com.dorbeno.ContactsPlus.ContactItem;
import com.dorbeno.ContactsPlus.ContactSummary;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Arranges, marks and merges the rows of the list screens. The type argument names the item
 * class: "Contact" CheckableContactItem, "Favorites" ContactEntry, "Group" ContactSummary and
 * "Company" ContactItem.
 */
public class ContactMerger {
	private static final int LOCAL = 0;
	private static final int LATIN = 1;
	private static final int OTHER = 2;

	/**
	 * Groups the items by the first character of their name key, in the order that typeList picks:
	 * 1 local letters, A-Z, then digits and symbols; 2 A-Z, local letters, then digits and
	 * symbols; 3 digits and symbols, local letters, then A-Z. Inside a group the given order stays.
	 */
	public static <T> ArrayList<T> merge(ArrayList<T> list, int typeList, String language, String type) {
		int[] order;
		switch (typeList) {
			case 2:
				order = new int[] { LATIN, LOCAL, OTHER };
				break;
			case 3:
				order = new int[] { OTHER, LOCAL, LATIN };
				break;
			default:
				order = new int[] { LOCAL, LATIN, OTHER };
				break;
		}
		ArrayList<T> result = new ArrayList<T>();
		for (int kind : order) {
			for (T item : list) {
				if (kindOf(key(item, type)) == kind) {
					result.add(item);
				}
			}
		}
		return result;
	}

	/**
	 * Sets the mark of every item to selected.
	 */
	public static <T> ArrayList<T> normalizeDiffList(ArrayList<T> list, boolean selected, String type) {
		for (T item : list) {
			mark(item, selected, type);
		}
		return list;
	}

	/**
	 * Marks the items of all whose contact id is that of an item in shown or in found, and returns
	 * them in the order of all.
	 */
	public static <T> ArrayList<T> mergeDiffList(ArrayList<T> all, ArrayList<T> shown, ArrayList<T> found,
			String type) {
		HashSet<String> ids = new HashSet<String>();
		for (T item : shown) {
			ids.add(id(item, type));
		}
		for (T item : found) {
			ids.add(id(item, type));
		}
		ArrayList<T> result = new ArrayList<T>();
		for (T item : all) {
			if (ids.contains(id(item, type))) {
				mark(item, true, type);
				result.add(item);
			}
		}
		return result;
	}

	private static int kindOf(String key) {
		if (key == null || key.length() == 0) {
			return OTHER;
		}
		char c = Character.toUpperCase(key.charAt(0));
		if (c >= 'A' && c <= 'Z') {
			return LATIN;
		}
		return Character.isLetter(c) ? LOCAL : OTHER;
	}

	private static String key(Object item, String type) {
		if ("Contact".equals(type)) {
			return ((CheckableContactItem) item).getName();
		} else if ("Favorites".equals(type)) {
			return ((ContactEntry) item).getSearchText();
		} else if ("Group".equals(type)) {
			return ((ContactSummary) item).getSearchText();
		}
		return ((ContactItem) item).getName();
	}

	private static String id(Object item, String type) {
		if ("Favorites".equals(type)) {
			return ((ContactEntry) item).getContactId();
		}
		return ((CheckableContactItem) item).getId();
	}

	private static void mark(Object item, boolean selected, String type) {
		if ("Contact".equals(type)) {
			((CheckableContactItem) item).setChecked(selected);
		} else if ("Favorites".equals(type)) {
			((ContactEntry) item).setSelected(selected);
		}
	}
}
