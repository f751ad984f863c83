/*
 * Drives Sv, Yn and Bp under Robolectric against the words.db that WordDbHelper.onCreate seeds.
 * Each test first sets word states and the day row through its own helper. It then starts the
 * launcher through Launch.start, or builds Yn and Bp with crafted extras, and checks views,
 * dialogs, started intents and stored rows. next asserts the flags and the finishing that every
 * hand-off between these screens uses. The unit totals, words and meanings expected here are those
 * of res/raw/words.
 */
package com.solretor.beginnerdhivehi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs of Sv, Yn and Bp, on the database the app creates. */
@RunWith(RobolectricTestRunner.class)
public class SvTest {

	/**
	 * Used as the due time for learnt words, so assignPendingWords leaves them in state 2.
	 */
	static final long LATER = 4102444800000L; // 2100: not due while the tests run

	WordDbHelper db;

	@Before
	public void openDatabase() {
		db = new WordDbHelper(RuntimeEnvironment.getApplication());
		db.open();
	}

	void learn(int... ids) {
		for (int id : ids) db.setLearnt(new long[] {LATER, id});
	}

	// n more learnt words in the unit, beside the shipped ones.
	void addLearnt(int unit, int n) {
		// One transaction wraps the inserts, so hundreds of rows commit once. The new rows get ids
		// after the shipped words, with state 2 and LATER as due.
		SQLiteDatabase w = db.getWritableDatabase();
		w.beginTransaction();
		for (int i = 0; i < n; i++)
			w.execSQL("INSERT INTO w (unit, ph, mea, uit, ott, st, due) VALUES (?, 'x', 'x', 'x', 'x', 2, ?)",
					new Object[] {unit, LATER});
		w.setTransactionSuccessful();
		w.endTransaction();
	}

	/**
	 * Column indexes are those of getDayRow; 4 is the level.
	 */
	int dayColumn(int column) {
		Cursor cursor = db.getDayRow();
		cursor.moveToFirst();
		int value = cursor.getInt(column);
		cursor.close();
		return value;
	}

	int favourite(int id) {
		Cursor cursor = db.getWord(id);
		cursor.moveToFirst();
		// Index 11 of getWord's row is fav.
		int value = cursor.getInt(11);
		cursor.close();
		return value;
	}

	static Sv start() throws Exception {
		// The cast fails unless the manifest's launcher is Sv.
		return (Sv) Launch.start();
	}

	static String text(Object view) {
		return ((TextView) view).getText().toString();
	}

	static int icon(Object imageButton) {
		// Robolectric records the resource id each drawable was made from, so icons compare as
		// R.drawable ids.
		return shadowOf(((ImageButton) imageButton).getDrawable()).getCreatedFromResId();
	}

	static ListView list(Sv sv) {
		return sv.findViewById(R.id.svm);
	}

	static android.view.View row(Sv sv, int position) {
		return list(sv).getAdapter().getView(position, null, list(sv));
	}

	static Dialog tap(Sv sv, int position) {
		ListView list = list(sv);
		// Returns the latest dialog Robolectric saw. That can be one from an earlier tap, or null,
		// when the tap started an activity instead.
		list.performItemClick(row(sv, position), position, list.getAdapter().getItemId(position));
		return ShadowDialog.getLatestDialog();
	}

	static Intent next(Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// These are the three flags Yn.openWordList sets; a start without all of them fails here.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
		assertTrue(activity.isFinishing());
		return intent;
	}

	@Test
	public void job1_opensUnitOneWithTodaysCount() throws Exception {
		// Two learnt words and two counts for today. The title shows today's count against the
		// goal of 12, and disp_s shows unit 1's learnt words against its total. Rows have no
		// meaning view until svi_sa is tapped, and moreq stays disabled because no word is due.
		learn(1, 2);
		db.addLearntToday();
		db.addLearntToday();
		Sv sv = start();
		assertEquals("2 /12 words learnt today.", sv.getActionBar().getTitle());
		assertEquals("2 / 249", text(sv.findViewById(R.id.disp_s)));
		assertEquals(2, list(sv).getCount());
		assertEquals("ގެ", text(row(sv, 0).findViewById(R.id.scre)));
		assertEquals("ge", text(row(sv, 0).findViewById(R.id.tic_p)));
		assertNull(row(sv, 0).findViewById(R.id.mrsu));
		assertFalse(sv.findViewById(R.id.moreq).isEnabled());
	}

	@Test
	public void job2_eachUnitButtonShowsItsUnit() throws Exception {
		learn(1, 6, 11, 16, 21, 26);
		Sv sv = start();
		int[] buttons = {R.id.bt_s, R.id.bt_d, R.id.bt_t, R.id.bt_e, R.id.bt_l, R.id.bt_m};
		String[] totals = {"249", "250", "250", "250", "250", "272"};
		// Runs from the last button down, so unit 1 is checked after another unit was shown, not
		// only as the start screen.
		for (int unit = 5; unit >= 0; unit--) {
			sv.findViewById(buttons[unit]).performClick();
			assertEquals("1 / " + totals[unit], text(sv.findViewById(R.id.disp_s)));
			assertEquals(1, list(sv).getCount());
			// Ids 1, 6, 11, 16, 21 and 26 lie one in each unit, so each unit lists a single row,
			// whose id is 5 times the button index plus 1.
			assertEquals(5 * unit + 1, list(sv).getAdapter().getItemId(0));
			// Only the selected unit's button turns white.
			for (int other = 0; other < 6; other++)
				assertEquals(other == unit ? Color.WHITE : Color.BLACK,
						((Button) sv.findViewById(buttons[other])).getCurrentTextColor());
		}
	}

	@Test
	public void job3_favouritesFilterAndBack() throws Exception {
		learn(1, 2);
		// Word 2 is the only favourite, so the filter lists it alone, and a second tap lists both
		// words again.
		db.setFavorite(new long[] {7, 2});
		Sv sv = start();
		sv.findViewById(R.id.svi_fv).performClick();
		assertEquals("1 / 249", text(sv.findViewById(R.id.disp_s)));
		assertEquals(1, list(sv).getCount());
		assertEquals("މީހާ", text(row(sv, 0).findViewById(R.id.scre)));
		assertEquals(R.drawable.ic_favorite_white_36dp, icon(sv.findViewById(R.id.svi_fv)));
		sv.findViewById(R.id.svi_fv).performClick();
		assertEquals("2 / 249", text(sv.findViewById(R.id.disp_s)));
		assertEquals(2, list(sv).getCount());
		assertEquals(R.drawable.ic_favorite_border_white_36dp, icon(sv.findViewById(R.id.svi_fv)));
	}

	@Test
	public void job4_meaningsShownAndHidden() throws Exception {
		learn(1);
		Sv sv = start();
		// svi_sa toggles the meaning view in every row and its own eye icon.
		sv.findViewById(R.id.svi_sa).performClick();
		assertEquals("house", text(row(sv, 0).findViewById(R.id.mrsu)));
		assertEquals(R.drawable.ic_visibility_white_36dp, icon(sv.findViewById(R.id.svi_sa)));
		sv.findViewById(R.id.svi_sa).performClick();
		assertNull(row(sv, 0).findViewById(R.id.mrsu));
		assertEquals(R.drawable.ic_visibility_off_white_36dp, icon(sv.findViewById(R.id.svi_sa)));
	}

	@Test
	public void job5_wordDialogShowsTheWordAndCloses() throws Exception {
		learn(5);
		Dialog dialog = tap(start(), 0);
		assertTrue(dialog.isShowing());
		assertEquals("ބައްޕަގެ", text(dialog.findViewById(R.id.mld_t)));
		assertEquals("father's", text(dialog.findViewById(R.id.mld_c)));
		// The prompt line is picked from four texts, so any of them passes.
		assertTrue(Arrays.asList("     .. do you remember?", "    ... focus.", "    .. let it sink in.",
				"    .. take a moment.").contains(text(dialog.findViewById(R.id.llu_tv))));
		// 46 and 26 are the sizes for a word and a meaning of ordinary length; the next test
		// checks the smaller ones.
		assertEquals(46f, ((TextView) dialog.findViewById(R.id.mld_t)).getTextSize(), 0f);
		assertEquals(26f, ((TextView) dialog.findViewById(R.id.mld_c)).getTextSize(), 0f);
		assertTrue(dialog.findViewById(R.id.fv_adv) instanceof AdView);
		// lwl_but dismisses the dialog.
		dialog.findViewById(R.id.lwl_but).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void job5_longWordsAndMeaningsGetSmallerFonts() throws Exception {
		// Words 26 and 30 are both in the sixth unit. Only the long part gets a smaller size: 28
		// for word 26's word and 22 for word 30's meaning.
		learn(26, 30);
		Sv sv = start();
		sv.findViewById(R.id.bt_m).performClick();
		Dialog longWord = tap(sv, 0);
		assertEquals(28f, ((TextView) longWord.findViewById(R.id.mld_t)).getTextSize(), 0f);
		assertEquals(26f, ((TextView) longWord.findViewById(R.id.mld_c)).getTextSize(), 0f);
		Dialog longMeaning = tap(sv, 1);
		assertEquals(46f, ((TextView) longMeaning.findViewById(R.id.mld_t)).getTextSize(), 0f);
		assertEquals(22f, ((TextView) longMeaning.findViewById(R.id.mld_c)).getTextSize(), 0f);
	}

	@Test
	public void job6_heartMarksAndClearsAFavourite() throws Exception {
		learn(1, 2);
		Sv sv = start();
		Dialog dialog = tap(sv, 0);
		dialog.findViewById(R.id.hrt_bt).performClick();
		assertEquals(7, favourite(1));
		assertEquals(R.drawable.ic_favorite_white_36dp, icon(dialog.findViewById(R.id.hrt_bt)));
		dialog.findViewById(R.id.hrt_bt).performClick();
		assertEquals(0, favourite(1));
		assertEquals(R.drawable.ic_favorite_border_white_36dp, icon(dialog.findViewById(R.id.hrt_bt)));
		// A third tap marks word 1 again before the dialog closes, which the last assert checks.
		dialog.findViewById(R.id.hrt_bt).performClick();
		dialog.findViewById(R.id.lwl_but).performClick();
		// The next word's dialog starts afresh: one tap marks it.
		tap(sv, 1).findViewById(R.id.hrt_bt).performClick();
		assertEquals(7, favourite(2));
		assertEquals(7, favourite(1));
	}

	@Test
	public void job7_moreOpensReviewOfDueWords() throws Exception {
		// A due time of 1 ms is long past, so the start moves word 1 to state 1 and moreq turns
		// on.
		db.setLearnt(new long[] {1, 1});
		Sv sv = start();
		Button more = sv.findViewById(R.id.moreq);
		assertTrue(more.isEnabled());
		assertEquals(Color.WHITE, more.getCurrentTextColor());
		more.performClick();
		// 77 with 999 asks Yn for the first due word rather than a named one.
		assertArrayEquals(new int[] {77, 999, 0}, next(sv, Yn.class).getExtras().getIntArray("yk_gx"));
	}

	@Test
	public void job8_nextOpensPracticeUntilTheGoal() throws Exception {
		Sv sv = start();
		sv.findViewById(R.id.svi_aa).performClick();
		assertArrayEquals(new int[] {57, 0}, next(sv, Bp.class).getExtras().getIntArray("bk_gx"));
		// Twelve counts reach the goal, after which a fresh start shows svi_aa as a disabled "+1".
		for (int i = 0; i < 12; i++) db.addLearntToday();
		Button nextButton = start().findViewById(R.id.svi_aa);
		assertEquals("+1", nextButton.getText().toString());
		assertFalse(nextButton.isEnabled());
		assertEquals(Color.BLACK, nextButton.getCurrentTextColor());
	}

	@Test
	public void job9_shareSendsAMessage() throws Exception {
		Sv sv = start();
		sv.findViewById(R.id.svi_sha).performClick();
		Intent intent = shadowOf(sv).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("text/plain", intent.getType());
		assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.solretor.beginnerdhivehi"));
	}

	@Test
	public void job10_privacyPolicyOpensItsAddress() throws Exception {
		Sv sv = start();
		sv.findViewById(R.id.svi_sho).performClick();
		Intent intent = shadowOf(sv).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://privacy-policy.example/pp.html", intent.getDataString());
	}

	@Test
	public void job11_backTwiceLeaves() throws Exception {
		Sv sv = start();
		// The first back press only shows a toast; the second finishes the activity.
		sv.onBackPressed();
		assertEquals("Press again to exit!", ShadowToast.getTextOfLatestToast());
		assertFalse(sv.isFinishing());
		sv.onBackPressed();
		assertTrue(sv.isFinishing());
	}

	@Test
	public void job12_startAdvancesTheLevelInItsWindow() throws Exception {
		// 229 learnt words in unit 1, with level 1 stored: starting Sv alone raises the stored
		// level to 2.
		addLearnt(1, 229);
		start();
		assertEquals(2, dayColumn(4));
	}

	int levelAfterCheck(Sv sv, int level) {
		db.setLevel(level);
		// Both the stored level and Sv's field are set, so checkMilestones starts from the given
		// level; the result is read back from the day row.
		sv.statLevel = level;
		sv.checkMilestones();
		return dayColumn(4);
	}

	@Test
	public void milestoneWindowsEdgesAndRunningTotals() throws Exception {
		Sv sv = start();
		// Level 1's window, traced on unit 1's learnt count: 228 stays at 1, 229 and 249 move to
		// 2, and 250 lies past the window and leaves level 1.
		addLearnt(1, 228);
		assertEquals(1, levelAfterCheck(sv, 1));
		addLearnt(1, 1);
		assertEquals(2, levelAfterCheck(sv, 1));
		addLearnt(1, 20);
		assertEquals(2, levelAfterCheck(sv, 1));
		addLearnt(1, 1);
		assertEquals(1, levelAfterCheck(sv, 1));
		// 250 in unit 1 and 229 in unit 2: level 2's window counts both.
		addLearnt(2, 229);
		assertEquals(3, levelAfterCheck(sv, 2));
		// 1041 more in unit 6 bring units 1 to 6 to 1520, which moves level 6 to 7. One more word
		// in unit 3 makes 1521, outside the window, so level 6 stays.
		addLearnt(6, 1520 - 479);
		assertEquals(7, levelAfterCheck(sv, 6));
		addLearnt(3, 1);
		assertEquals(6, levelAfterCheck(sv, 6));
	}

	@Test
	public void job13_learntWordsComeDueOnStart() throws Exception {
		// Word 1 is past due and word 2 is due far ahead, so the start moves only word 1 to state
		// 1. Tapping its row opens Yn for it by id instead of the word dialog.
		db.setLearnt(new long[] {1, 1});
		learn(2);
		Sv sv = start();
		assertEquals(1, db.getWordState(1));
		assertEquals(2, db.getWordState(2));
		tap(sv, 0);
		assertArrayEquals(new int[] {14, 1, 0}, next(sv, Yn.class).getExtras().getIntArray("yk_gx"));
	}

	@Test
	public void job14_reviewRecordsTheWordAndReturns() throws Exception {
		// Words 2 and 3 are past due and moved to state 1, so 77/999 picks word 2, the first by
		// unit and id.
		db.setLearnt(new long[] {1, 2});
		db.setLearnt(new long[] {1, 3});
		db.assignPendingWords(System.currentTimeMillis());
		Yn named = Robolectric.buildActivity(Yn.class, extras(Yn.class, "yk_gx", 14, 3, 0)).setup().get();
		assertEquals("ބައްޕަ", text(named.findViewById(R.id.wd_t)));
		Yn first = Robolectric.buildActivity(Yn.class, extras(Yn.class, "yk_gx", 77, 999, 0)).setup().get();
		assertEquals("މީހާ", text(first.findViewById(R.id.wd_t)));
		assertEquals("person", text(first.findViewById(R.id.wd_m)));
		first.findViewById(R.id.wd_ok).performClick();
		assertEquals(2, db.getWordState(2));
		// Recording puts word 2 back in state 2, due three days on, so even a day later nothing is
		// pending.
		assertEquals(0, db.countPendingWords(System.currentTimeMillis() + 86400000L));
		// After Sv is built from the return intent, word 3 is still due and moreq is enabled.
		Sv sv = Robolectric.buildActivity(Sv.class, next(first, Sv.class)).setup().get();
		assertEquals(1, db.getWordState(3));
		assertTrue(sv.findViewById(R.id.moreq).isEnabled());
	}

	@Test
	public void job15_practiceLearnsTheNextWordAndReturns() throws Exception {
		// With word 1 learnt, the first word in state 0 is word 2.
		learn(1);
		Bp bp = Robolectric.buildActivity(Bp.class, extras(Bp.class, "bk_gx", 57, 0)).setup().get();
		assertEquals("މީހާ", text(bp.findViewById(R.id.wd_t)));
		assertEquals("person", text(bp.findViewById(R.id.wd_m)));
		bp.findViewById(R.id.wd_ok).performClick();
		assertEquals(2, db.getWordState(2));
		// 86000000 ms is just under the one-day due time Bp.record sets, so word 2 is not yet
		// pending.
		assertEquals(0, db.countPendingWords(System.currentTimeMillis() + 86000000L));
		Sv sv = Robolectric.buildActivity(Sv.class, next(bp, Sv.class)).setup().get();
		// Bp counted one word for today, and unit 1 now has words 1 and 2 learnt.
		assertEquals("1 /12 words learnt today.", sv.getActionBar().getTitle());
		assertEquals("2 / 249", text(sv.findViewById(R.id.disp_s)));
	}

	@Test
	public void practiceWithNoWordLeftGoesBack() throws Exception {
		// With every word in state 2, firstWord(0) gives 0, getWord finds no row and Bp goes
		// straight back to Sv.
		db.getWritableDatabase().execSQL("UPDATE w SET st = ?", new Object[] {2});
		Bp bp = Robolectric.buildActivity(Bp.class, extras(Bp.class, "bk_gx", 57, 0)).setup().get();
		next(bp, Sv.class);
	}

	static Intent extras(Class<?> screen, String key, int... values) {
		// Puts an int array extra under the key the screen reads.
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, values);
	}

	@Test
	public void job16_lockedKeepsTheExtrasInert() throws Exception {
		// With the day row locked, the test expects a goal of 0 and a disabled svi_aa. It also
		// expects unit, favourite and meaning buttons that change nothing, and no heart icon in
		// the dialog.
		db.getWritableDatabase().execSQL("UPDATE day SET lk = ?", new Object[] {1});
		learn(1, 6);
		Sv sv = start();
		assertEquals("0 /0 words learnt today.", sv.getActionBar().getTitle());
		assertFalse(sv.findViewById(R.id.svi_aa).isEnabled());
		sv.findViewById(R.id.bt_d).performClick();
		sv.findViewById(R.id.svi_fv).performClick();
		sv.findViewById(R.id.svi_sa).performClick();
		assertEquals("1 / 249", text(sv.findViewById(R.id.disp_s)));
		assertEquals("ގެ", text(row(sv, 0).findViewById(R.id.scre)));
		assertNull(row(sv, 0).findViewById(R.id.mrsu));
		assertEquals(Color.WHITE, ((Button) sv.findViewById(R.id.bt_s)).getCurrentTextColor());
		assertNull(((ImageButton) tap(sv, 0).findViewById(R.id.hrt_bt)).getDrawable());
	}

	@Test
	public void newDayCountsFromZero() throws Exception {
		for (int i = 0; i < 12; i++) db.addLearntToday();
		// With an earlier dy, the next refresh counts today from 0, so the goal is open again.
		db.getWritableDatabase().execSQL("UPDATE day SET dy = ?", new Object[] {20000101});
		Sv sv = start();
		assertEquals("0 /12 words learnt today.", sv.getActionBar().getTitle());
		assertTrue(sv.findViewById(R.id.svi_aa).isEnabled());
	}

	@Test
	public void job18_menuInflates() throws Exception {
		assertTrue(start().onCreateOptionsMenu(new RoboMenu(RuntimeEnvironment.getApplication())));
	}
}
