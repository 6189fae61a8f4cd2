/*
 * Layer numbers, lowest first. MENUS and ALERTS share value 6, and TOP is 7, one above both.
 */
package com.belrivan.letterlandmahjonghdfree;

public class ZOrder {
	public static final int BACKGROUND = 0;
	public static final int OVER_BACKGROUND = 1;
	public static final int HOLDER = 2;
	public static final int OVER_HOLDER = 3;
	public static final int DISPLAY = 4;
	public static final int BUTTONS = 5;
	public static final int MENUS = BUTTONS + 1;
	public static final int ALERTS = BUTTONS + 1;
	public static final int TOP = ALERTS + 1;
}
