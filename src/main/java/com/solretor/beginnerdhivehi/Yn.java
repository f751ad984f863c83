/*
 * Shows one word and records it. onCreate opens its own WordDbHelper, asks pickWord for an id and
 * fills the word and meaning views from getWord, turning doubled apostrophes into single ones;
 * when no row matches it goes back to Sv at once. The OK tap runs record and then openWordList;
 * onDestroy closes the helper. Bp overrides pickWord and record, and record uses the wordId that
 * onCreate set.
 */
package com.solretor.beginnerdhivehi;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

/**
 * Review screen. Sv opens it with {14, id, 0} for a tapped due word, or {77, 999, 0} for the
 * first due word, under "yk_gx". Recording the review returns to Sv.
 */
public class Yn extends Activity {

	WordDbHelper dbHelper;
	int wordId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.y_yn);

		dbHelper = new WordDbHelper(this);
		dbHelper.open();

		wordId = pickWord();
		Cursor localCursor = dbHelper.getWord(wordId);
		// With no such word there is nothing to show: back to Sv.
		if (!localCursor.moveToFirst()) {
			localCursor.close();
			openWordList();
			return;
		}
		((TextView) findViewById(R.id.wd_t)).setText(localCursor.getString(1).replace("''", "'"));
		((TextView) findViewById(R.id.wd_m)).setText(localCursor.getString(2).replace("''", "'"));
		localCursor.close();

		findViewById(R.id.wd_ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				record();
				openWordList();
			}
		});
	}

	int pickWord() {
		int[] arrayOfInt = getIntent().getExtras().getIntArray("yk_gx");
		if (arrayOfInt[0] == 14) return arrayOfInt[1];
		// 77 counts only together with 999; any other pair, or an unknown first value, gives 0 and
		// so goes back to Sv.
		if (arrayOfInt[0] == 77 && arrayOfInt[1] == 999) return dbHelper.firstWord(1);
		return 0;
	}

	/**
	 * The word is learnt again, due three days from now: later than the review time that made it
	 * due.
	 */
	void record() {
		dbHelper.setLearnt(new long[] {System.currentTimeMillis() + 3 * 86400000L, wordId});
	}

	// Opens Sv with the flags Sv uses to open this screen.
	void openWordList() {
		Intent localIntent = new Intent(this, Sv.class);
		// CLEAR_TASK together with NEW_TASK starts Sv in a cleared task, so no earlier screen
		// stays behind it.
		localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(localIntent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbHelper.close();
	}
}
