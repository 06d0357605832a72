package com.dorbeno.ContactsPlus;

import com.dorbeno.ContactsPlus.util.SearchMatcher;

public class ContactItem {
	private String id;
	private String sortKey;
	private String name;
	private String index;
	private String group;
	private String memo;
	
	public ContactItem(String id, String sortKey, String name, int index, String groupIds, String memo){
		this.id = id;
		this.sortKey = sortKey;
		this.name = name;
		this.index = index + "";
		this.group = groupIds;
		this.memo = memo;
	}
	
	public String getId(){
		return id;
	}

	public boolean matches(String keyword){
		return (SearchMatcher.initialsContain(name, keyword) 
				|| SearchMatcher.matchesJamo(name, keyword)	
				|| name.toUpperCase().indexOf(keyword.toUpperCase())>=0);
	}
	
	public String getName() {
		return name;
	}

	public String getIndex() {
		return index;
	}

	public String getGroup() {
		return group;
	}
}
