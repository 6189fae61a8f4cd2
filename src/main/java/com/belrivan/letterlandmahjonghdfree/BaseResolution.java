package com.belrivan.letterlandmahjonghdfree;

/**
 * Design resolution in points that scenes, pages and the indicator are sized against.
 */
class BaseResolution {

	public static final float WIDTH = 1024.0f;
	public static final float HEIGHT = 768.0f;

}
