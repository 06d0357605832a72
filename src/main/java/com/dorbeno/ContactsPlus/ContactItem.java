/*
 * Holds one list row with a name, a member count kept as text and a string of group ids; matches
 * tests the name against a search keyword.
 */
package com.dorbeno.ContactsPlus;

import com.dorbeno.ContactsPlus.util.SearchMatcher;

public class ContactItem {
	private String id;
	private String sortKey;
	private String name;
	private String memberCount;
	private String group;
	private String memo;
	
	public ContactItem(String id, String sortKey, String name, int memberCount, String groupIds, String memo){
		this.id = id;
		this.sortKey = sortKey;
		this.name = name;
		this.memberCount = memberCount + "";
		this.group = groupIds;
		this.memo = memo;
	}
	
	public String getId(){
		return id;
	}

	/**
	 * Same three tests as CheckableContactItem.matches; e.g. keyword "ee" matches the name "Lee"
	 * by the substring test.
	 */
	public boolean matches(String keyword){
		return (SearchMatcher.initialsContain(name, keyword) 
				|| SearchMatcher.matchesJamo(name, keyword)	
				|| name.toUpperCase().indexOf(keyword.toUpperCase())>=0);
	}
	
	public String getName() {
		return name;
	}

	public String getMemberCount() {
		return memberCount;
	}

	public String getGroup() {
		return group;
	}
}
