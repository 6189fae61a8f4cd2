/*
 * Integer ids for the game's screens; HelpScreen stores HELP_SCREEN in
 * LetterLandFreeActivity.currentLayer. The ids run from 1 to 8 and are all distinct.
 */
package com.belrivan.letterlandmahjonghdfree;

class Layers {

	public static final int MAIN_LAYER = 1;
	public static final int CHAPTER_LAYER = 2;
	public static final int CREDITS_LAYER = 3;

	public static final int GAME_LAYER = 4;
	public static final int LEVEL_SCREEN = 5;
	public static final int HELP_SCREEN = 6;
	public static final int PAUSE_SCREEN = 7;
	public static final int WIN_SCREEN = 8;

}
