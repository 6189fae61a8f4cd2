/*
 * Integer codes for gesture states: no gesture, zoom, zoom in, zoom out and drag.
 */
package com.belrivan.letterlandmahjonghdfree;

class PinchMode {
	public static final int NONE = 0;
	public static final int ZOOM = 1;
	
	public static final int ZOOMIN = 2;
	public static final int ZOOMOUT = 3;
	
	public static final int DRAG = 4;
}
