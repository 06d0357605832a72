/*
 * Holds one contact row plus a checked flag, false until setChecked changes it; matches tests the
 * name against a search keyword.
 */
package com.dorbeno.ContactsPlus;

import com.dorbeno.ContactsPlus.util.SearchMatcher;

public class CheckableContactItem {
	private String id;
	private String sortKey;
	private String name;
	private String displayName;
	private String index;
	private String memo;
	private String email;
	private boolean checked;
	
	public CheckableContactItem(String id, String sortKey, String name, String displayName,
			int index, String memo, String email){
		this.id = id;
		this.sortKey = sortKey;
		this.name = name;
		this.displayName = displayName;
		// Stored as decimal text: 7 becomes "7".
		this.index = index + "";
		this.memo = memo;
		this.email = email;
		
		checked = false;
	}
	
	public String getId(){
		return id;
	}
	
	public void setChecked(boolean checked){
		this.checked = checked;
	}

	/**
	 * True if any of three tests passes; the last is a case-insensitive substring search, so "IM"
	 * matches "Kim".
	 */
	public boolean matches(String keyword){
		return (SearchMatcher.initialsContain(name, keyword) 
				|| SearchMatcher.matchesJamo(name, keyword)	
				|| name.toUpperCase().indexOf(keyword.toUpperCase())>=0);
	}
	
	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public boolean isChecked() {
		return checked;
	}
}
