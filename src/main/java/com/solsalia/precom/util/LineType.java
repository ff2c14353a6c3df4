/*
 * Four int codes, 0 to 3, naming a line's position type.
 */
package com.solsalia.precom.util;

public class LineType {
	public static final int NORMAL = 0;
	public static final int BEGIN = 1;
	public static final int END = 2;
	public static final int ONLYONE = 3;

}
