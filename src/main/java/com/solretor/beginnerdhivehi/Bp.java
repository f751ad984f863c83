/*
 * Supplies Yn's two hooks for practice: pickWord hands Yn.onCreate the first word still in state
 * 0, and record, run on the OK tap just before the return to Sv, marks it learnt and counts it for
 * today.
 */
package com.solretor.beginnerdhivehi;

/**
 * Practice screen. Sv opens it with {57, 0} under "bk_gx". It shows the next word not yet learnt
 * the way Yn shows a due one, and goes back to Sv when none is left.
 */
public class Bp extends Yn {

	@Override
	int pickWord() {
		int[] arrayOfInt = getIntent().getExtras().getIntArray("bk_gx");
		// Any other first value gives 0, the same answer firstWord gives when no word is left.
		return arrayOfInt[0] == 57 ? dbHelper.firstWord(0) : 0;
	}

	/** Learnt today, and due for review a day later. */
	@Override
	void record() {
		dbHelper.setLearnt(new long[] {System.currentTimeMillis() + 86400000L, wordId});
		dbHelper.addLearntToday();
	}
}
