/*
 * Shared mutable game state kept in static fields. The class is package-private, so only classes
 * in this package read or write it; HelpScreen, for example, checks bSounds before playing its
 * close sound.
 */
package com.belrivan.letterlandmahjonghdfree;

class Globals {
	
	public static final boolean adButtons = true;
	
	public static boolean bXmassTheme = false;

	public static boolean bGameScreenShowed = false;
	public static boolean bPlaySongResume = false;
	public static boolean bMusic = true;

	public static boolean bSounds = true;
	public static boolean bSoundsPlayed = false;
	public static int nCurrentScreen = 0;
	
	public static int Chapter = 0;
	public static int Level = 0;
	public static int timesOnStart = 0;
	public static int nSelChapterPage = 0;
	/**
	 * Four entries, all starting at 0.
	 */
	public static int[] SelChapterPage = {0, 0, 0, 0};
	
	public static boolean bTouch = true;
	
	public static boolean fromLockScreen = false;
	
	public static boolean SilentMode = false;
	
	public static boolean EndTransition = true;	

	public static int GamesCounter = 1;
	public static int GamesBestCounter = 0;

	public static int CurrentDevice = 0;
	
}
