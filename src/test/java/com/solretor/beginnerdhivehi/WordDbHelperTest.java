/*
 * Checks WordDbHelper's queries directly on a freshly opened database. It covers the unit and
 * favourite filters of getWords and the matching counts. It also traces how words due before, at
 * or after now move from state 2 to 1.
 */
package com.solretor.beginnerdhivehi;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that Sv's jobs rest on, on the database the app creates. */
@RunWith(RobolectricTestRunner.class)
public class WordDbHelperTest {

	WordDbHelper db;

	@Before
	public void openDatabase() {
		db = new WordDbHelper(RuntimeEnvironment.getApplication());
		db.open();
	}

	static int rows(Cursor cursor) {
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	@Test
	public void unitAndFavouriteFiltersAndCounts() {
		for (int id : new int[] {1, 2, 6}) db.setLearnt(new long[] {SvTest.LATER, id});
		db.setFavorite(new long[] {7, 2});
		db.setFavorite(new long[] {7, 3}); // not learnt: neither listed nor counted
		// 29 is an ordinary filter value: anything other than 79 lists all learnt words of the
		// unit.
		assertEquals(2, rows(db.getWords(new int[] {1, 29})));
		assertEquals(1, rows(db.getWords(new int[] {1, 79})));
		assertEquals(1, rows(db.getWords(new int[] {2, 29})));
		assertEquals(0, rows(db.getWords(new int[] {2, 79})));
		assertEquals(2, db.countLearnt(1));
		assertEquals(1, db.countFavorites(1));
		assertEquals(1, db.countLearnt(2));
		db.setFavorite(new long[] {0, 2});
		assertEquals(0, db.countFavorites(1));
	}

	@Test
	public void wordsComeDueAtTheirReviewTime() {
		long now = 1000000;
		// Due at now-1 and at now both come due, and now+1 does not, because the test is due <=
		// now.
		db.setLearnt(new long[] {now - 1, 1});
		db.setLearnt(new long[] {now, 2});
		db.setLearnt(new long[] {now + 1, 3});
		assertEquals(2, db.countPendingWords(now));
		// State 2 words count as pending but not available until assignPendingWords moves them.
		assertEquals(0, db.countAvailableWords(now));
		db.assignPendingWords(now);
		assertEquals(1, db.getWordState(1));
		assertEquals(1, db.getWordState(2));
		assertEquals(2, db.getWordState(3));
		assertEquals(0, db.getWordState(4));
		assertEquals(0, db.countPendingWords(now));
		assertEquals(2, db.countAvailableWords(now));
	}
}
