/*
 * Orders two strings by comparing their PingYinUtil.getPingYin results lexicographically, and both
 * arguments must be Strings or the casts throw ClassCastException.
 */
package com.solsalia.precom.activity.dmpt;

import java.util.Comparator;

public class Pinyin_Comparator implements Comparator {

	public int compare(Object obj1, Object obj2) {
		String pingyin1 = PingYinUtil.getPingYin((String) obj1);
		String pingyin2 = PingYinUtil.getPingYin((String) obj2);
		return pingyin1.compareTo(pingyin2);
	}
	
	public boolean equals(Object obj) {
	    return super.equals(obj);
	}

}
