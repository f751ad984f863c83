/*
 * Builds and serves the app's SQLite word store. onCreate makes tables w and day, seeds the single
 * day row and loads every word from a tab-separated raw resource; the other methods read or update
 * those rows with bound arguments. open() must run before any query, since it sets db and rolls
 * the day row over to today. A word moves from state 0 to 2 through setLearnt, from 2 to 1 through
 * assignPendingWords once its due time has passed, and back to 2 on the next setLearnt. The
 * counting methods all go through count, which binds long arguments as strings for
 * queryNumEntries.
 */
package com.solretor.beginnerdhivehi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The word database. Table w holds one row a word, with its unit, its state (st: 0 not learnt,
 * 1 due for review, 2 learnt and waiting for its review time "due") and its favourite mark (fav:
 * 0 or 7). Table day holds the one day row: the day it counts (dy, yyyyMMdd), the level (lv),
 * the words learnt that day (td) and the locked flag (lk).
 */
public class WordDbHelper extends SQLiteOpenHelper {

	private final Context context;
	/**
	 * Set only by open(); every query method reads it, so calling one before open() throws
	 * NullPointerException.
	 */
	private SQLiteDatabase db;

	public WordDbHelper(Context context) {
		// Version 1: onCreate runs once, when words.db does not yet exist.
		super(context, "words.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL("CREATE TABLE w (_id INTEGER PRIMARY KEY, unit INTEGER, ph TEXT, mea TEXT, uit TEXT, ott TEXT,"
				+ " st INTEGER DEFAULT 0, due INTEGER DEFAULT 0, fav INTEGER DEFAULT 0)");
		database.execSQL("CREATE TABLE day (_id INTEGER PRIMARY KEY, dy INTEGER, lv INTEGER, td INTEGER, lk INTEGER)");
		// The day row starts at level 1, with no words learnt and lk 0; dy is today as a yyyyMMdd
		// number.
		database.execSQL("INSERT INTO day VALUES (1, ?, 1, 0, 0)", new Object[] {today()});
		// res/raw/words: unit, word, meaning, the word in Latin letters and its word class, one
		// word a line.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getResources().openRawResource(R.raw.words), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// Fields are split on tabs; a line with fewer than five fields throws
				// ArrayIndexOutOfBoundsException, and a non-numeric unit throws
				// NumberFormatException, ending onCreate.
				String[] field = line.split("\t");
				ContentValues values = new ContentValues();
				values.put("unit", Integer.parseInt(field[0]));
				values.put("ph", field[1]);
				values.put("mea", field[2]);
				values.put("uit", field[3]);
				values.put("ott", field[4]);
				// _id is left unset, so SQLite numbers the words from 1 in file order.
				database.insert("w", null, values);
			}
		} catch (IOException e) {
			// onCreate cannot throw IOException, so it is rethrown unchecked; SQLiteOpenHelper
			// runs onCreate inside a transaction, so the failure leaves no half-built tables.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}

	public void open() {
		db = getWritableDatabase();
		refreshStats();
	}

	private static long today() {
		// Locale.US keeps the digits ASCII for parseLong; as a number, a later day is always
		// larger, so dy compares as a plain integer.
		return Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
	}

	/**
	 * rawQuery and queryNumEntries take selection arguments only as strings, so each long becomes
	 * its decimal text.
	 */
	private static String[] args(long... values) {
		String[] strings = new String[values.length];
		for (int i = 0; i < values.length; i++) strings[i] = String.valueOf(values[i]);
		return strings;
	}

	/**
	 * Counts rows of w that match selection, with values bound to its question marks in order.
	 */
	private long count(String selection, long... values) {
		return DatabaseUtils.queryNumEntries(db, "w", selection, args(values));
	}

	/** On a new day, the day row counts it from 0 learnt words. */
	public void refreshStats() {
		// On the same day the WHERE clause leaves the row alone, so repeated calls keep td; only a
		// change of day sets dy to today and td to 0. Level and lock stay as they are.
		db.execSQL("UPDATE day SET dy = ?, td = 0 WHERE dy <> ?", new Object[] {today(), today()});
	}

	/** Columns 0 to 10 as Sv.readDayRow reads them; those the app keeps no value for are 0 or ''. */
	public Cursor getDayRow() {
		// Level sits at index 4, td at 8 and lk at 10; the tests read them by these indexes.
		return db.rawQuery("SELECT _id, dy, 0, 0, lv, 0, '', '', td, 0, lk FROM day", null);
	}

	public void setLevel(int level) {
		db.execSQL("UPDATE day SET lv = ?", new Object[] {level});
	}

	/** Columns 0 to 16 as Sv.readWordRow reads them, 15 and 16 the lengths of word and meaning. */
	public Cursor getWord(int id) {
		// fav sits at index 11; the word's state and due time are not in this row.
		return db.rawQuery("SELECT _id, ph, mea, uit, 0, 0, 0, 0, 0, '', 0, fav, 0, '', 0, length(ph), length(mea)"
				+ " FROM w WHERE _id = ?", args(id));
	}

	/** {unit, filter}: the unit's learnt words, favourites only for filter 79. */
	public Cursor getWords(int[] unitFilter) {
		// Only words with st above 0 are listed, so a favourite mark on a word not yet learnt
		// never shows. Any filter value other than 79 lists all of them.
		return db.rawQuery("SELECT _id, ph, mea, uit, ott FROM w WHERE unit = ? AND st > 0"
				+ (unitFilter[1] == 79 ? " AND fav = 7" : "") + " ORDER BY _id", args(unitFilter[0]));
	}

	public int getWordState(long id) {
		return (int) DatabaseUtils.longForQuery(db, "SELECT st FROM w WHERE _id = ?", args(id));
	}

	/** {value, id}: 7 marks the word a favourite, 0 clears it. */
	public void setFavorite(long[] valueId) {
		// Any value is stored, but only 7 is counted or filtered as a favourite.
		db.execSQL("UPDATE w SET fav = ? WHERE _id = ?", new Object[] {valueId[0], valueId[1]});
	}

	public long countLearnt(int unit) {
		return count("unit = ? AND st > 0", unit);
	}

	public long countFavorites(int unit) {
		return count("unit = ? AND st > 0 AND fav = 7", unit);
	}

	public long countPendingWords(long now) {
		// Counts learnt words whose due time is at or before now; due is in milliseconds, as
		// setLearnt's callers give it.
		return count("st = 2 AND due <= ?", now);
	}

	public void assignPendingWords(long now) {
		// due is kept as it is, so the moved words meet countAvailableWords' test for the same now
		// at once.
		db.execSQL("UPDATE w SET st = 1 WHERE st = 2 AND due <= ?", new Object[] {now});
	}

	public long countAvailableWords(long now) {
		return count("st = 1 AND due <= ?", now);
	}

	// Learnt words in units 1 to k, the running totals that Sv.checkMilestones compares.
	public long countFirstLevel() {
		return count("unit <= ? AND st > 0", 1);
	}

	public long countSecondLevel() {
		return count("unit <= ? AND st > 0", 2);
	}

	public long countThirdLevel() {
		return count("unit <= ? AND st > 0", 3);
	}

	public long countFourthLevel() {
		return count("unit <= ? AND st > 0", 4);
	}

	public long countFifthLevel() {
		return count("unit <= ? AND st > 0", 5);
	}

	public long countSixthLevel() {
		return count("unit <= ? AND st > 0", 6);
	}

	/** The first word in this state, in unit order, or 0 when there is none. */
	public int firstWord(int state) {
		// Sorting by unit before _id puts a word in a lower unit first, whatever its id.
		Cursor cursor = db.rawQuery("SELECT _id FROM w WHERE st = ? ORDER BY unit, _id LIMIT 1", args(state));
		int id = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		return id;
	}

	/** {due, id}: the word is learnt, and due for review at that time. */
	public void setLearnt(long[] dueId) {
		// Sets state 2 whatever the state was before, so the same call serves a first learning and
		// a finished review.
		db.execSQL("UPDATE w SET st = 2, due = ? WHERE _id = ?", new Object[] {dueId[0], dueId[1]});
	}

	public void addLearntToday() {
		// The day is rolled over first, so a count left from an earlier day starts again: a td of
		// 5 from yesterday becomes 0 and then 1.
		refreshStats();
		db.execSQL("UPDATE day SET td = td + 1");
	}
}
