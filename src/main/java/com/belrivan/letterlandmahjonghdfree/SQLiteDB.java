/*
 * Keeps level progress and a saved tile layout in two SQLite tables through static helpers built
 * on raw SQL strings. chapterinfo holds one row per chapter and level. It is filled with zeroed
 * stats when the database is first created and later updated by saveLevelInfo. tilegame holds one
 * row per saved tile, written by saveTileGame or saveTileGameBundle and cleared by
 * deleteAllRowsTileGame. Most helpers take the database as a parameter, but the last three read
 * the static db field instead.
 */
package com.belrivan.letterlandmahjonghdfree;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteDB extends SQLiteOpenHelper {

	/**
	 * Rows are found by chapter and level, not by id. hint has no default, so the inserts below
	 * leave it null.
	 */
	String sqlCreate = "CREATE TABLE chapterinfo (" +
								"id INTEGER PRIMARY KEY AUTOINCREMENT, "  +
								"chapter INTEGER, " +
								"level  INTEGER, " +
								"stars INTEGER, " +
								"time  INTEGER, " +
								"score INTEGER, " +
								"hint INTEGER)";

	/**
	 * Read only by resetAllScores, getCompletedGames and IsChapterComplete, so it has to be
	 * assigned before any of those is called.
	 */
	public static SQLiteDatabase db;

	public SQLiteDB(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// If any step throws, the exception is caught and the later steps are skipped, so the
		// tilegame table is not created when an insert fails.
		try
		{
			db.execSQL(sqlCreate);
			populateChapterInfo(db);
			createGameTable(db);
		}
		catch(Exception ex)
		{

		}
	}



	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Inserts 4 chapters × 21 levels = 84 rows with stars, time and score at 0.
	 */
	public static void populateChapterInfo(SQLiteDatabase db)
	{

		for(int nChapter=1; nChapter <= 4; nChapter++)
		{
			for(int nLevel=1; nLevel<= 21; nLevel++)
			{
				String strQuery = "INSERT INTO chapterinfo " 		+
				"(chapter, level, stars, time, score) "   	+
				"VALUES(" + nChapter + "," 	+ nLevel + ",0,0,0)";
				db.execSQL(strQuery);
			}
		}
	}

	// Adds levels 22-42 for every chapter if they are not there yet
	public static void populateNewChapterInfo(SQLiteDatabase db)
	{

		String strQuery;

		// A nonzero count means the extra levels already exist, so repeated calls add nothing. A
		// count of 0 adds 4 × 21 = 84 more rows.
		strQuery = "SELECT COUNT(id) AS levels FROM chapterinfo WHERE level>21";

		Cursor c = db.rawQuery(strQuery,null);
		int nResult = 0;
		if (c.moveToFirst()) {
            nResult = c.getInt(0);
       	}
		c.deactivate();
		c.close();

		if(nResult <= 0)
		{
			for(int nChapter=1; nChapter <= 4; nChapter++)
			{
				for(int nLevel=22; nLevel<= 42; nLevel++)
				{
					strQuery = "INSERT INTO chapterinfo " 		+
					"(chapter, level, stars, time, score) "   	+
					"VALUES(" + nChapter + "," 	+ nLevel + ",0,0,0)";
					db.execSQL(strQuery);
				}
			}
		}
	}

	public static void saveLevelInfo(SQLiteDatabase db,
			int nChapter,
			int nLevel,
			int Stars,
			int Seconds,
			int Score,
			int Hint)
	{
		// Overwrites all four stats on the row matching chapter and level. With no matching row,
		// the UPDATE changes nothing and raises no error.
		String strQuery = "UPDATE chapterinfo " +
						   "SET stars= " +  Stars + ", "	+
						   "time= " 	 +  Seconds + ", "	+
						   "score = " 	 +  Score + ", "	+
						   "hint = " 	 +  Hint + " "	 +
						   "WHERE chapter=" + nChapter + " " +
						   "AND level=" + nLevel;
		db.execSQL(strQuery);
	}


	public static Cursor getChapterInfo(SQLiteDatabase db, int nChapter)
	{
		// The cursor is returned unpositioned and still open, so the caller must move and close
		// it.
		Cursor c = db.rawQuery("SELECT level, score, stars FROM chapterinfo"
							+ 	" WHERE chapter="+ nChapter, null);
		return c;
	}

	public static Cursor getTotalPointsChapter(SQLiteDatabase db, int nChapter)
	{
		Cursor c = db.rawQuery("SELECT level, score  FROM chapterinfo"
						+	" WHERE chapter="+ nChapter, null);
		return c;
	}

	public static Cursor getLevelInfo(SQLiteDatabase db, int nChapter, int nLevel)
	{
		Cursor c = db.rawQuery("SELECT level, stars, time, score FROM chapterinfo"
						+	" WHERE chapter="+ nChapter + " AND level="+ nLevel, null);
		return c;
	}


	public static void createGameTable(SQLiteDatabase db)
	{
		// time, score and hint sit on every tile row because the table has no separate per-game
		// record.
		String strQuery = "CREATE TABLE tilegame" +
		"(id INTEGER PRIMARY KEY AUTOINCREMENT, "  +
		"chapter INTEGER, " +
		"level  INTEGER, " +
		"col INTEGER, " +
		"row  INTEGER, " +
		"levelz INTEGER, " +
		"imagenum  INTEGER, " +
		"time INTEGER, " +
		"score INTEGER, " +
		"hint INTEGER, " +
		"imagenum2 INTEGER)";

		db.execSQL(strQuery);
	}

	public static void saveTileGame(SQLiteDatabase db,
			int chapter, int level, int col, int row, int levelZ, int imagenum, int time, int score,
			int hint, int imagenum2)
	{

		try
		{
			String strQuery = "INSERT INTO tilegame "
			+ "(chapter,level,col,row,levelz,imagenum,time, score,hint,imagenum2)  "
			+ "VALUES(" + chapter + "," + level + "," + col + "," + row + "," + levelZ + "," + imagenum + "," + time + ","+ score + "," + hint + "," + imagenum2 +")";
			db.execSQL(strQuery);

		 }
		 catch(Exception ex)
		 {
			// The failure is printed, not thrown, so a caller saving tile after tile keeps going
			// past a bad row.
			String strE = ex.getMessage();
			System.out.print(strE);

		 }

	}

	public static void saveTileGameBundle(SQLiteDatabase db, String strQuery)
	{

		try
		{
			// Runs a caller-built statement as given, with errors printed the same way as in
			// saveTileGame.
			db.execSQL(strQuery);

		 }
		 catch(Exception ex)
		 {
			String strE = ex.getMessage();
			System.out.print(strE);

		 }

	}


	public static void deleteAllRowsTileGame(SQLiteDatabase db)
	{
			String strQuery = "DELETE FROM tilegame";

			db.execSQL(strQuery);
	}

	public static boolean lookingForASavedGame(SQLiteDatabase db)
	{
		boolean bResult = false;
		int counts = 0;

		String strQuery = "SELECT COUNT(id) as counts FROM tilegame";

		Cursor c = db.rawQuery(strQuery,null);
		if (c.moveToFirst()) {
            counts = c.getInt(0);
       	}
		c.deactivate();
		c.close();

		// An empty table gives a count of 0 and so false.
		bResult = (counts > 0 );

		return bResult;
	}

	public static Cursor getSavedStats(SQLiteDatabase db)
	{
		// Gives one row per chapter: the tile count and the highest col, row and levelz. level,
		// time, score, hint and imagenum2 are bare columns, taken from one row of that group.
		Cursor cSavedGame = db.rawQuery("SELECT COUNT(id) as  total, chapter, level, time, MAX(col) AS MaxCol, MAX(row) AS MaxRow, MAX(levelz) AS MaxZ, score, hint, imagenum2 FROM tilegame  GROUP BY chapter",null);

		// The cursor comes back already on its first row, or as null when tilegame is empty, so
		// callers test for null.
		if(!cSavedGame.moveToFirst())
		{
			cSavedGame.deactivate();
			cSavedGame.close();
			cSavedGame = null;
		}

		return cSavedGame;

	}

	public static Cursor getAllSavedGame(SQLiteDatabase db, int Chapter, int nLevel)
	{
		Cursor cSavedGame = db.rawQuery(
				"SELECT id, chapter, level, col, row, levelz, imagenum, time, score, hint, imagenum2 FROM tilegame" +
				" WHERE chapter="+ Chapter + " AND level="+ nLevel, null);
		return cSavedGame;
	}

	public static void resetAllScores()
	{
			// Clears stars and time for every level but keeps score and hint.
			final String strQuery = "UPDATE chapterinfo SET stars=0, time=0 ";
			db.execSQL(strQuery);
	}

	public static int getCompletedGames()
	{
			// Counts levels with at least one star across all chapters.
			final String strQuery = "SELECT COUNT(id) FROM chapterinfo WHERE stars>=1";
			final Cursor c = db.rawQuery(strQuery,null);
			int nResult = 0;

			if (c.moveToFirst()) {
                nResult = c.getInt(0);
           	}

			c.deactivate();
			c.close();

			return nResult;
	}

	public static int IsChapterComplete(int nChapter)
	{
			// Returns a count, not a flag. For example, it gives 21 once levels 1 to 21 of the
			// chapter each have a star and no higher levels exist.
			final String strQuery = "SELECT COUNT(id) FROM chapterinfo WHERE stars>=1 AND chapter="+ nChapter;
			final Cursor c = db.rawQuery(strQuery,null);
			int nResult = 0;

			if (c.moveToFirst())
			{
                nResult = c.getInt(0);
           	}

			c.deactivate();
			c.close();

			return nResult;
	}

}
