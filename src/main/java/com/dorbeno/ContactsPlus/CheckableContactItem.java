package com.dorbeno.ContactsPlus;

import com.dorbeno.ContactsPlus.util.SearchMatcher;

public class CheckableContactItem {
	private String id;
	private String sortKey;
	private String name;
	private String phone;
	private String index;
	private String memo;
	private String email;
	private boolean checked;
	
	public CheckableContactItem(String id, String sortKey, String name, String phone,
			int index, String memo, String email){
		this.id = id;
		this.sortKey = sortKey;
		this.name = name;
		this.phone = phone;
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

	public boolean matches(String keyword){
		return (SearchMatcher.initialsContain(name, keyword) 
				|| SearchMatcher.matchesJamo(name, keyword)	
				|| name.toUpperCase().indexOf(keyword.toUpperCase())>=0);
	}
	
	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public boolean isChecked() {
		return checked;
	}
}
