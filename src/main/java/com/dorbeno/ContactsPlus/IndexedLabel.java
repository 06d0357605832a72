/*
 * Pairs an int index with a label; getIndexText returns the index as decimal text, so 3 gives "3".
 */
package com.dorbeno.ContactsPlus;

public class IndexedLabel{
	private int index;
	private String label;
	
	public IndexedLabel(int index, String label){
		this.index = index;
		this.label = label;
	}

	public int getIndex() {
		return index;
	}

	public String getLabel() {
		return label;
	}
	
	public String getIndexText(){
		return index + "";
	}
}
