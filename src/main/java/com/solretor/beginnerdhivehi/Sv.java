/*
 * Shows the main word-list screen. On creation it opens the word database, reads the single
 * day-progress row into fields, may raise the stored level, assigns any pending words for today
 * and fills a ListView for the chosen unit. The six unit buttons, the favourites toggle and the
 * meanings toggle all rewrite the shared fields selectedUnit, favFilter, listVisibility and
 * listType, then rebuild the list through showDayList or showWordList. Each rebuild replaces and
 * closes the previous cursor. Tapping a word either opens the Yn screen or shows a dialog with the
 * word, its meaning and a heart button that writes the favourite flag, while the Next and More
 * buttons leave for the Bp and Yn screens depending on today's count against the daily goal.
 */
package com.solretor.beginnerdhivehi;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;
import java.util.Random;

public class Sv extends Activity {

	/**
	 * Number of words that countPendingWords reports for the time taken in onCreate;
	 * assignPendingWords runs only when this is at least one.
	 */
	long pendingCount = 0;
	/**
	 * Heart state within one open dialog: 0 until the first tap, then 32 after marking a favourite
	 * and 46 after unmarking, so later taps alternate without rereading favorited.
	 */
	int favState = 0;
	/**
	 * Cursor behind the current list adapter; each rebuild closes the old one only after the new
	 * adapter has been set on the ListView.
	 */
	Cursor listCursor;
	/**
	 * Words to learn per day; it stays 0 unless lockedFlag is 0 in onCreate, where it becomes 12.
	 */
	int dailyGoal = 0;
	/**
	 * Time captured once in onCreate and reused by setupMoreButton when counting available words.
	 */
	long todayMillis = 0;
	// 77: meanings hidden, 99: meanings shown
	int listVisibility = 77;
	// 29: all words, 79: favourites only
	int favFilter = 29;
	/**
	 * Unit 1 to 6 whose words are listed; it is always the first element of the query array passed
	 * to getWords.
	 */
	int selectedUnit = 1;
	// 96: clickable list without meanings, 97: list with meanings
	int listType = 96;
	private String tag = "za";
	/**
	 * The activity itself, kept so the anonymous item click listener can build its Dialog.
	 */
	final Context context = this;

	//db stuff
		//db helper
		WordDbHelper dbHelper;

		//DAY
		int rowId = 0, dayFlag1 = 0;
		long dayTime1 = 0, dayTime2 = 0;
		String dayText1 = " ";
		String dayText2 = " ";
		/**
		 * Filled from columns 0 to 10 of the day row by readDayRow. learntToday (column 8) drives
		 * the Next button and the title, and lockedFlag (column 10) gates the unit, favourite and
		 * visibility controls.
		 */
		int dayCount1 = 0, learntToday = 0, dayCount2 = 0, dayCount3 = 0, lockedFlag = 0;

		//WORD
		int wordId = 0;
		long wordTime = 0;
		String dhivehiWord = " ";
		int wordFlag = 0;
		String englishWord = " ";
		int wordFlag2 = 0;
		String wordNote = " ";
		String wordNote2 = " ";
		int wordCount = 0;
		long wordTime2 = 0;
		long wordTime1 = 0;
		/**
		 * favorited holds 0 or 7: the dialog shows the filled heart for 7 and writes 7 to mark a
		 * favourite and 0 to unmark it.
		 */
		int favorited = 0, wordRank = 0;
		String wordExample = " ";
		long exampleTime = 0;
		int fontSizeKey = 0;
		int fontSizeKey2 = 0;
		String spareText = " ";
		
		//STATS
		int statId = 0;
		int statFlag = 0;
		long statTime = 0;
		String statText = " ";
		long statTime2 = 0;
		String statText2 = " ";
		int statCount = 0;
		int statCount2 = 0;
		int statLevel = 0;
		int statCount3 = 0;
		/**
		 * Read from column 10 of the same day row as lockedFlag; the dialog sets the heart icon
		 * only when this is 0.
		 */
		int statMark = 0;

	private InterstitialAd interstitialAd;

	private ImageButton favButton;
	private ImageButton visibilityButton;
	/**
	 * Static, so the value outlives a single instance of this activity; holds the time the last
	 * exit hint was shown.
	 */
	private static long lastBackPressTime;

	/**
	 * Shows the hint horizontally centred, 300 px from the gravity edge, and stamps the time that
	 * onBackPressed compares against.
	 */
	public void showExitHint() {
		Toast toast = Toast.makeText(getBaseContext(),
		"Press again to exit!", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 300);
		toast.show();
		lastBackPressTime = System.currentTimeMillis();
	}

	/**
	 * Math.random is uniform on [0, 1), so this is true on about one call in two hundred.
	 */
	public static boolean shouldShowAd() {
		return Math.random() < 0.005;
	}

	@Override
	public void onBackPressed() {
		// Only a second press within 1500 ms of the hint exits. For example, with the hint at
		// t=10000, a press at 11200 exits, while a press at 11600 shows the hint again and
		// restarts the window.
		if (lastBackPressTime + 1500 > System.currentTimeMillis()) {
			super.onBackPressed();
		} else {
			showExitHint();
		}
	}

	/**
	 * Must run before any other method here that uses dbHelper; onCreate calls it first.
	 */
	private void initDatabase() {
		dbHelper = new WordDbHelper(this);
		dbHelper.open();
	}

	private void loadWordRow(int paramInt) {
		readWordRow(dbHelper.getWord(paramInt));
	}

	private void loadDayProgress() {
		readDayRow(dbHelper.getDayRow());
	}

	/**
	 * Copies the 11 columns into the day fields. With several rows the last one wins, and on an
	 * empty cursor the fields keep their previous values. The cursor is closed in every case.
	 */
	private void readDayRow(Cursor paramCursor) {
		if (paramCursor.moveToFirst()) {
			do {
				rowId = paramCursor.getInt(0);
				dayTime1 = paramCursor.getLong(1);
				dayTime2 = paramCursor.getLong(2);
				dayCount1 = paramCursor.getInt(3);
				dayCount2 = paramCursor.getInt(4);
				dayFlag1 = paramCursor.getInt(5);
				dayText1 = paramCursor.getString(6);
				dayText2 = paramCursor.getString(7);
				learntToday = paramCursor.getInt(8);
				dayCount3 = paramCursor.getInt(9);
				lockedFlag = paramCursor.getInt(10);
			} while (paramCursor.moveToNext());
		}
		paramCursor.close();
	}

	/**
	 * Same pattern for the 17 word columns; the dialog uses dhivehiWord, englishWord, favorited,
	 * wordId and the two font keys right after this runs.
	 */
	private void readWordRow(Cursor paramCursor) {
		if (paramCursor.moveToFirst()) {
			do {
				wordId = paramCursor.getInt(0);
				dhivehiWord = paramCursor.getString(1);
				englishWord = paramCursor.getString(2);
				wordNote = paramCursor.getString(3);
				wordCount = paramCursor.getInt(4);
				wordTime1 = paramCursor.getLong(5);
				wordTime = paramCursor.getLong(6);
				wordFlag = paramCursor.getInt(7);
				wordFlag2 = paramCursor.getInt(8);
				wordNote2 = paramCursor.getString(9);
				wordTime2 = paramCursor.getLong(10);
				favorited = paramCursor.getInt(11);
				wordRank = paramCursor.getInt(12);
				wordExample = paramCursor.getString(13);
				exampleTime = paramCursor.getLong(14);
				fontSizeKey = paramCursor.getInt(15);
				fontSizeKey2 = paramCursor.getInt(16);
			} while (paramCursor.moveToNext());
		}
		paramCursor.close();
	}

	/**
	 * For the dta column it binds nothing itself and returns true, so the adapter leaves that view
	 * alone, and a value of 0 calls colorCounters. All other columns return false and get the
	 * default text binding.
	 */
	private class ColumnViewBinder implements SimpleCursorAdapter.ViewBinder {
		@Override
		public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
			if (columnIndex == cursor.getColumnIndex("dta")) {
				if (cursor.getLong(columnIndex) == 0) {
					colorCounters();
				}
				return true;
			}
			return false;
		}
	}
	/**
	 * Looks up ccre and mrsu through the activity, so it recolours the first matching views in the
	 * hierarchy rather than a given row.
	 */
	private void colorCounters() {

		TextView textView = findViewById(R.id.ccre);
		TextView mrsuView = findViewById(R.id.mrsu);
		textView.setTextColor(getResources().getColor(R.color.white));
		mrsuView.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * The array is {unit, filter}, where filter 29 lists all words and 79 favourites only. It
	 * binds ph, uit and ott to the row layout without meanings. The click handler is attached only
	 * when listType is already 96, so callers set listType first.
	 */
	void showDayList(int[] paramArrayOfInt) {
		Cursor localCursor = dbHelper.getWords(paramArrayOfInt);
		String[] arrayOfString = {"ph","uit","ott"};
		SimpleCursorAdapter localAdapter = new SimpleCursorAdapter(this, R.layout.sv_ln,
				localCursor, arrayOfString, new int[]{R.id.scre,
						R.id.tic_p, R.id.eli_y});
		((ListView) findViewById(R.id.svm)).setAdapter(localAdapter);
		if (listCursor != null) {listCursor.close();}
		listCursor = localCursor;
		if (listType == 96) {setItemClickHandler(96);}
	}

	/**
	 * Works like showDayList but also binds mea, uses the row layout with meanings and installs
	 * ColumnViewBinder; it attaches no click handler.
	 */
	void showWordList(int[] paramArrayOfInt) {
		Cursor localCursor = dbHelper.getWords(paramArrayOfInt);
		String[] arrayOfString = {"ph","mea","uit","ott"};
		SimpleCursorAdapter localAdapter = new SimpleCursorAdapter(this, R.layout.lv_ln,
				localCursor, arrayOfString, new int[]{R.id.ccre,
						R.id.mrsu, R.id.tic_p, R.id.eli_y});
		localAdapter.setViewBinder(new ColumnViewBinder());
		((ListView) findViewById(R.id.svm)).setAdapter(localAdapter);
		if (listCursor != null) {listCursor.close();}
		listCursor = localCursor;
	}

	/**
	 * Only type 96 installs a listener. On a tap the word row is loaded first so the fields are
	 * current. A word state of 1 sends the user to Yn with {14, word id, 0} and finishes this
	 * screen; any other state opens the word dialog.
	 */
	private void setItemClickHandler(final int type) {
		if (type == 96)
			((ListView) findViewById(R.id.svm))
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, final View view,
							int position, final long id) {
						final int clickedId = (int) id;

						loadWordRow(clickedId);
						if (dbHelper.getWordState(id) == 1) {

							Bundle localBundle = new Bundle();
							int[] arrayOfInt = new int[3];
							arrayOfInt[0] = 14;
							arrayOfInt[1] = clickedId;
							arrayOfInt[2] = 0;
				            localBundle.putIntArray("yk_gx", arrayOfInt);
				            Intent localIntent = new Intent(Sv.this, Yn.class);
				            localIntent.putExtras(localBundle);
				            // These flags clear the task so Yn starts as its only activity, and
				            // finish() ends this one as well.
				            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				            startActivity(localIntent);
				            finish();

						}
						else {

						// Reset for each opened dialog so that the first heart tap decides from
						// favorited.
						favState = 0;
						final Dialog dialog = new Dialog(context, R.style.DialogTheme);
						dialog.setContentView(R.layout.y_fv);

						AdView mAdView = dialog.findViewById(R.id.fv_adv);
		  				AdRequest adRequest = new AdRequest.Builder().build();
		  				mAdView.loadAd(adRequest);

						maybeShowInterstitial();

						// The stats row is refreshed and then read into the stat fields before
						// statMark is checked below.
						dbHelper.refreshStats();

						//get stats
						loadStats();
						
						final TextView wordView = dialog.findViewById(R.id.mld_t);
	  					final TextView meaningView = dialog.findViewById(R.id.mld_c);
						TextView promptView = dialog.findViewById(R.id.llu_tv);
						final ImageButton listButton = dialog.findViewById(R.id.lwl_but);
						final ImageButton heartButton = dialog.findViewById(R.id.hrt_bt);

						Random random = new Random();	
						// nextInt(8)+1 gives 1 to 8; values 4 to 8 all show the last prompt, so it
						// appears five times in eight.
						int rand_msg = random.nextInt(8) + 1;
							if (rand_msg == 1) {
								promptView.setText("     .. do you remember?");
							}else if (rand_msg == 2) {
								promptView.setText("    ... focus.");
							}else if (rand_msg == 3) {
								promptView.setText("    .. let it sink in.");
							}else if (rand_msg > 3) {
								promptView.setText("    .. take a moment.");
							} 
						
						// Larger font keys pick smaller text: fontSizeKey 10 or more gives 28
						// instead of 46, and fontSizeKey2 30 or more gives 22 instead of 26.
						if (fontSizeKey >= 10) wordView.setTextSize(28f); else wordView.setTextSize(46f);
						if (fontSizeKey2 >= 30) meaningView.setTextSize(22f); else meaningView.setTextSize(26f);

						// Doubled single quotes in stored text collapse to one for display; for
						// example, don''t becomes don't.
						String word = dhivehiWord.replace("''", "'");
						String meaning = englishWord.replace("''", "'");
						wordView.setText(word);
						meaningView.setText(meaning);
						
						// If statMark is nonzero, or favorited is neither 0 nor 7, the heart keeps
						// the icon from the layout.
						if (statMark == 0) {
							if (favorited == 0) {
								heartButton.setImageResource(R.drawable.ic_favorite_border_white_36dp);
							}else if (favorited == 7) {
								heartButton.setImageResource(R.drawable.ic_favorite_white_36dp);	
							}
						}

						heartButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The first tap flips according to favorited. Later taps toggle
								// between 32 and 46, so they keep alternating even though
								// favorited is not reloaded. Each write passes {value, wordId},
								// with 7 to mark and 0 to unmark.
								if (favState == 0) {
									if (favorited == 0) {
										favState = 32;
										long[] dd = {7, wordId};
										dbHelper.setFavorite(dd);
										heartButton.setImageResource(R.drawable.ic_favorite_white_36dp);
									}else if (favorited == 7) {
										favState = 46;
										long[] dd = {0, wordId};
										dbHelper.setFavorite(dd);
										heartButton.setImageResource(R.drawable.ic_favorite_border_white_36dp);
									}
								}
								else if (favState == 32) {
									favState = 46;
									long[] dd = {0, wordId};
									dbHelper.setFavorite(dd);
									heartButton.setImageResource(R.drawable.ic_favorite_border_white_36dp);
								}	
								else if (favState == 46) {
									favState = 32;
									long[] dd = {7, wordId};
									dbHelper.setFavorite(dd);
									heartButton.setImageResource(R.drawable.ic_favorite_white_36dp);
								}
							}
						});

						listButton.setImageResource(R.drawable.ic_list_white_48dp);
						listButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

					    dialog.show();

					}
					}
			});
	}

	private void setupMoreButton() {

		// Counts the words available at todayMillis; with none, More turns black and is disabled
		// without a listener.
		long availableCount = dbHelper.countAvailableWords(todayMillis);
	
		Button MoreBtn = findViewById(R.id.moreq);
		if (availableCount >= 1) {
			MoreBtn.setTextColor(getResources().getColor(R.color.white));
			MoreBtn.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {	
					Bundle localBundle = new Bundle();
					int[] arrayOfInt = new int[3];
					// Yn receives {77, 999, 0} under the same key that the word tap uses.
					arrayOfInt[0] = 77;
					arrayOfInt[1] = 999;
					arrayOfInt[2] = 0;
				    localBundle.putIntArray("yk_gx", arrayOfInt);
				    Intent localIntent = new Intent(Sv.this, Yn.class);
				    localIntent.putExtras(localBundle);
				    localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				    startActivity(localIntent);
				    finish();
				}
			});
		}
		else {
			MoreBtn.setTextColor(getResources().getColor(R.color.black));
			MoreBtn.setEnabled(false);
		}
	}

	private void setupNextButton() {

		final Button NextBtn = findViewById(R.id.svi_aa);
		NextBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

				// learntToday <= dailyGoal-1 is the same as learntToday < dailyGoal. For example,
				// 11 of 12 opens practice, while 12 disables the button instead.
				if (learntToday <= dailyGoal-1) {
					openPracticeScreen();	
				}
				else if (learntToday >= dailyGoal) {
					NextBtn.setTextColor(getResources().getColor(R.color.black));
					NextBtn.setEnabled(false);	
				}
			}
		});
	}

	private void setupUnitButtons() {

		final Button sBtn = findViewById(R.id.bt_s);
		final Button dBtn = findViewById(R.id.bt_d);
		final Button tBtn = findViewById(R.id.bt_t);
		final Button eBtn = findViewById(R.id.bt_e);
		final Button lBtn = findViewById(R.id.bt_l);
		final Button mBtn = findViewById(R.id.bt_m);

		sBtn.setTextColor(getResources().getColor(R.color.white));	
		dBtn.setTextColor(getResources().getColor(R.color.black));	
		tBtn.setTextColor(getResources().getColor(R.color.black));	
		eBtn.setTextColor(getResources().getColor(R.color.black));
		lBtn.setTextColor(getResources().getColor(R.color.black));
		mBtn.setTextColor(getResources().getColor(R.color.black));	


		// Unit 1 ignores lockedFlag, unlike units 2 to 6. listType is set before the rebuild so
		// that showDayList attaches the click handler for the list without meanings.
		sBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

				selectedUnit = 1;

				int[] idata25 = new int[2];
				idata25[0] = 1;
				idata25[1] = 29;

				int[] idata27 = new int[2];
				idata27[0] = 1;
				idata27[1] = 79;
				
				if (listVisibility == 77) {
					
					if (favFilter == 29) {
						listType = 96;
						showLearntCount(selectedUnit);
						showDayList(idata25);
					}
					else if (favFilter == 79) {
						listType = 96;
						showReviewCount(selectedUnit);
						showDayList(idata27);
					}
				}
				else if (listVisibility == 99) {
					
					if (favFilter == 29) {
						listType = 97;
						showLearntCount(selectedUnit);
						showWordList(idata25);
					}
					else if (favFilter == 79) {
						listType = 97;
						showReviewCount(selectedUnit);
						showWordList(idata27);
					}
				}	
				
				
				sBtn.setTextColor(getResources().getColor(R.color.white));	
				dBtn.setTextColor(getResources().getColor(R.color.black));	
				tBtn.setTextColor(getResources().getColor(R.color.black));	
				eBtn.setTextColor(getResources().getColor(R.color.black));
				lBtn.setTextColor(getResources().getColor(R.color.black));
				mBtn.setTextColor(getResources().getColor(R.color.black));	
			} 
		});


		dBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

				selectedUnit = 2;

				int[] idata25 = new int[2];
				idata25[0] = 2;
				idata25[1] = 29;

				int[] idata27 = new int[2];
				idata27[0] = 2;
				idata27[1] = 79;
				
				// Units 2 to 6 do nothing while lockedFlag is nonzero, not even change the
				// highlight.
				if (lockedFlag == 0) {
						if (listVisibility == 77) {
							
							if (favFilter == 29) {
								listType = 96;
								showLearntCount(selectedUnit);
								showDayList(idata25);
							}
							else if (favFilter == 79) {
								listType = 96;
								showReviewCount(selectedUnit);
								showDayList(idata27);
							}
						}
						else if (listVisibility == 99) {
							
							if (favFilter == 29) {
								listType = 97;
								showLearntCount(selectedUnit);
								showWordList(idata25);
							}
							else if (favFilter == 79) {
								listType = 97;
								showReviewCount(selectedUnit);
								showWordList(idata27);
							}		
						}	
						
						sBtn.setTextColor(getResources().getColor(R.color.black));	
						dBtn.setTextColor(getResources().getColor(R.color.white));	
						tBtn.setTextColor(getResources().getColor(R.color.black));	
						eBtn.setTextColor(getResources().getColor(R.color.black));
						lBtn.setTextColor(getResources().getColor(R.color.black));
						mBtn.setTextColor(getResources().getColor(R.color.black));	
				}
			} 
		});


		tBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

				selectedUnit = 3;

				int[] idata25 = new int[2];
				idata25[0] = 3;
				idata25[1] = 29;

				int[] idata27 = new int[2];
				idata27[0] = 3;
				idata27[1] = 79;
				
				if (lockedFlag == 0) {
						if (listVisibility == 77) {
							
							if (favFilter == 29) {
								listType = 96;
								showDayList(idata25);
								showLearntCount(selectedUnit);
							}
							else if (favFilter == 79) {
								listType = 96;
								showDayList(idata27);
								showReviewCount(selectedUnit);
							}
						}
						else if (listVisibility == 99) {
							
							if (favFilter == 29) {
								listType = 97;
								showWordList(idata25);
								showLearntCount(selectedUnit);
							}
							else if (favFilter == 79) {
								listType = 97;
								showWordList(idata27);
								showReviewCount(selectedUnit);
							}		
						}	
						
						sBtn.setTextColor(getResources().getColor(R.color.black));	
						dBtn.setTextColor(getResources().getColor(R.color.black));	
						tBtn.setTextColor(getResources().getColor(R.color.white));	
						eBtn.setTextColor(getResources().getColor(R.color.black));
						lBtn.setTextColor(getResources().getColor(R.color.black));
						mBtn.setTextColor(getResources().getColor(R.color.black));	
				}
			} 
		});


		eBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

				selectedUnit = 4;
				
				int[] idata25 = new int[2];
				idata25[0] = 4;
				idata25[1] = 29;
					
				int[] idata27 = new int[2];
				idata27[0] = 4;
				idata27[1] = 79;

				if (lockedFlag == 0) {
						if (listVisibility == 77) {
							
							if (favFilter == 29) {
								listType = 96;
								showDayList(idata25);
								showLearntCount(selectedUnit);
							}
							else if (favFilter == 79) {
								listType = 96;
								showDayList(idata27);
								showReviewCount(selectedUnit);
							}
						}
						else if (listVisibility == 99) {
							
							if (favFilter == 29) {
								listType = 97;
								showWordList(idata25);
								showLearntCount(selectedUnit);
							}
							else if (favFilter == 79) {
								listType = 97;
								showWordList(idata27);
								showReviewCount(selectedUnit);
							}		
						}	
						
						sBtn.setTextColor(getResources().getColor(R.color.black));	
						dBtn.setTextColor(getResources().getColor(R.color.black));	
						tBtn.setTextColor(getResources().getColor(R.color.black));	
						eBtn.setTextColor(getResources().getColor(R.color.white));
						lBtn.setTextColor(getResources().getColor(R.color.black));
						mBtn.setTextColor(getResources().getColor(R.color.black));	
				}
			}  
		});

		
		lBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

				selectedUnit = 5;

				int[] idata25 = new int[2];
				idata25[0] = 5;
				idata25[1] = 29;

				int[] idata27 = new int[2];
				idata27[0] = 5;
				idata27[1] = 79;
				
				if (lockedFlag == 0) {
						if (listVisibility == 77) {
							
							if (favFilter == 29) {
								listType = 96;
								showDayList(idata25);
								showLearntCount(selectedUnit);
							}
							else if (favFilter == 79) {
								listType = 96;
								showDayList(idata27);
								showReviewCount(selectedUnit);
							}
						}
						else if (listVisibility == 99) {
							
							if (favFilter == 29) {
								listType = 97;
								showWordList(idata25);
								showLearntCount(selectedUnit);
							}
							else if (favFilter == 79) {
								listType = 97;
								showWordList(idata27);
								showReviewCount(selectedUnit);
							}		
						}	
						
						sBtn.setTextColor(getResources().getColor(R.color.black));	
						dBtn.setTextColor(getResources().getColor(R.color.black));	
						tBtn.setTextColor(getResources().getColor(R.color.black));	
						eBtn.setTextColor(getResources().getColor(R.color.black));
						lBtn.setTextColor(getResources().getColor(R.color.white));
						mBtn.setTextColor(getResources().getColor(R.color.black));	
				}
			}  
		});


		mBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

				selectedUnit = 6;
				
				int[] idata25 = new int[2];
				idata25[0] = 6;
				idata25[1] = 29;

				int[] idata27 = new int[2];
				idata27[0] = 6;
				idata27[1] = 79;
					
				if (lockedFlag == 0) {
						if (listVisibility == 77) {
							
							if (favFilter == 29) {
								listType = 96;
								showDayList(idata25);
								showLearntCount(selectedUnit);
							}
							else if (favFilter == 79) {
								listType = 96;
								showDayList(idata27);
								showReviewCount(selectedUnit);
							}
						}
						else if (listVisibility == 99) {
							
							if (favFilter == 29) {
								listType = 97;
								showWordList(idata25);
								showLearntCount(selectedUnit);
							}
							else if (favFilter == 79) {
								listType = 97;
								showWordList(idata27);
								showReviewCount(selectedUnit);
							}		
						}	
						
						sBtn.setTextColor(getResources().getColor(R.color.black));	
						dBtn.setTextColor(getResources().getColor(R.color.black));	
						tBtn.setTextColor(getResources().getColor(R.color.black));	
						eBtn.setTextColor(getResources().getColor(R.color.black));
						lBtn.setTextColor(getResources().getColor(R.color.black));
						mBtn.setTextColor(getResources().getColor(R.color.white));	
				}
			}  
		});


	}

	private void setupShareButton() {

		ImageButton ShareBtn = findViewById(R.id.svi_sha);
		ShareBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

				Random rand = new Random();
				// nextInt(3)+1 gives 1 to 3; values 1 and 2 replace the message, and 3 keeps the
				// default.
				int messageIndex = rand.nextInt(3) + 1;
	
				String shareText = "Word by word. Beginner Dhivehi android app.  > https://play.google.com/store/apps/details?id=com.solretor.beginnerdhivehi <";
				
				if (messageIndex == 1) {
					shareText = "Checkout 'Beginner Dhivehi' Android App.    > https://play.google.com/store/apps/details?id=com.solretor.beginnerdhivehi <";
				}else if (messageIndex == 2) {
					shareText = "I'm learning Dhivehi with 'Beginner Dhivehi' Android App.  > https://play.google.com/store/apps/details?id=com.solretor.beginnerdhivehi < ";
				}

				Intent localIntent1 = new Intent();
				localIntent1.setAction(Intent.ACTION_SEND);
				localIntent1.putExtra(Intent.EXTRA_TEXT, shareText);
				localIntent1.setType("text/plain");
				// A plain-text ACTION_SEND started without a chooser, so the system resolves or
				// asks for the target app.
				startActivity(localIntent1);
				
			}
		});
	}

	private void openPracticeScreen() {

		Bundle localBundle = new Bundle();
		// Bp reads {57, 0} under bk_gx; like the other exits, this clears the task and finishes
		// this screen.
		int[] arrayOfInt = new int[2];
		arrayOfInt[0] = 57;
		arrayOfInt[1] = 0;
        localBundle.putIntArray("bk_gx", arrayOfInt);
        Intent localIntent = new Intent(Sv.this, Bp.class);
        localIntent.putExtras(localBundle);
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(localIntent);
        finish();
	}

	/**
	 * Reads the same day row as loadDayProgress, but into the stat fields; for example, column 4
	 * becomes statLevel here and dayCount2 there.
	 */
	private void loadStats() {
		readStatsRow(dbHelper.getDayRow());
	}

	private void readStatsRow(Cursor paramCursor) {
		if (paramCursor.moveToFirst()) {
			do {
				statId = paramCursor.getInt(0);
				statTime = paramCursor.getLong(1);
				statTime2 = paramCursor.getLong(2);
				statCount = paramCursor.getInt(3);
				statLevel = paramCursor.getInt(4);
				statFlag = paramCursor.getInt(5);
				statText = paramCursor.getString(6);
				statText2 = paramCursor.getString(7);
				statCount2 = paramCursor.getInt(8);
				statCount3 = paramCursor.getInt(9);
				statMark = paramCursor.getInt(10);
			} while (paramCursor.moveToNext());
		}
		paramCursor.close();
	}

	/**
	 * When the random check passes, a new interstitial is built on each call and shown from
	 * onAdLoaded, so nothing appears until the ad has loaded.
	 */
	private void maybeShowInterstitial() {
		if (shouldShowAd()) {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					interstitialAd.show();
				}
			});
		}	
	}

	private void setupPrivacyButton() {
		Button prvBtn = findViewById(R.id.svi_sho);
		prvBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
			    Intent intent = new Intent(Intent.ACTION_VIEW);
			    intent.setData(Uri.parse("http://privacy-policy.example/pp.html"));
			    startActivity(intent);
            }
           });
	}

	/**
	 * Shows the unit's learnt count over its fixed total: 249 for unit 1, 272 for unit 6 and 250
	 * otherwise. For example, unit 3 with 40 learnt shows "40 / 250". A unit outside 1 to 6 leaves
	 * the text unchanged.
	 */
	public void showLearntCount(int paramInt) {
		TextView localTextView = findViewById(R.id.disp_s);
		String str = String.valueOf(this.dbHelper.countLearnt(paramInt));
		if (paramInt == 1) {
			str = str + " / 249";
			localTextView.setText(str);
		} else if (paramInt == 2) {
			str = str + " / 250";
			localTextView.setText(str);
		} else if (paramInt == 3) {
			str = str + " / 250";
			localTextView.setText(str);
		} else if (paramInt == 4) {
			str = str + " / 250";
			localTextView.setText(str);
		} else if (paramInt == 5) {
			str = str + " / 250";
			localTextView.setText(str);
		} else if (paramInt == 6) {
			str = str + " / 272";
			localTextView.setText(str);
		}
	}


	/**
	 * Each check runs only when statLevel matches, using the value read by loadStats; because
	 * statLevel is not reread after setLevel, one call raises the level by at most one. Thresholds
	 * sit within 20 below 249, 499, 749, 999 and 1249, and level 7 needs exactly 1520. For
	 * example, at level 2 a count of 485 sets level 3, while 478 does not.
	 */
	public void checkMilestones() {
		
		int learntCount;

		if (statLevel == 1) {
			learntCount = (int) dbHelper.countFirstLevel();
			if ((learntCount <= 249) & (learntCount >= 229)) {
				dbHelper.setLevel(2);
			}
		}
		if (statLevel == 2) {
			learntCount = (int) dbHelper.countSecondLevel();
			if ((learntCount <= 499) & (learntCount >= 479)) {
				dbHelper.setLevel(3);
			}
		}
		if (statLevel == 3) {
			learntCount = (int) dbHelper.countThirdLevel();
			if ((learntCount <= 749) & (learntCount >= 729)) {
				dbHelper.setLevel(4);
			}
		}
		if (statLevel == 4) {
			learntCount = (int) dbHelper.countFourthLevel();
			if ((learntCount <= 999) & (learntCount >= 979)) {
				dbHelper.setLevel(5);
			}
		}
		if (statLevel == 5) {
			learntCount = (int) dbHelper.countFifthLevel();
			if ((learntCount >= 1229) & (learntCount <= 1249)) {
				dbHelper.setLevel(6);
			}
		}

		if (statLevel == 6) {
			learntCount = (int) dbHelper.countSixthLevel();
			if (learntCount == 1520) {
				dbHelper.setLevel(7);
			}
		}

	}
	

	/**
	 * Same layout and totals as showLearntCount, but the count is the unit's favourites.
	 */
	public void showReviewCount(int selectedUnit2) {
		TextView txtReviewCount = findViewById(R.id.disp_s);
		String str = String.valueOf(this.dbHelper.countFavorites(selectedUnit2));
		if (selectedUnit2 == 1) {
			str = str + " / 249";
			txtReviewCount.setText(str);
		} else if (selectedUnit2 == 2) {
			str = str + " / 250";
			txtReviewCount.setText(str);
		} else if (selectedUnit2 == 3) {
			str = str + " / 250";
			txtReviewCount.setText(str);
		} else if (selectedUnit2 == 4) {
			str = str + " / 250";
			txtReviewCount.setText(str);
		} else if (selectedUnit2 == 5) {
			str = str + " / 250";
			txtReviewCount.setText(str);
		} else if (selectedUnit2 == 6) {
			str = str + " / 272";
			txtReviewCount.setText(str);
		}
	}

	/**
	 * Order matters here. The database must be open before the day and stats rows are read, and
	 * dailyGoal must be set before the title and the Next button compare learntToday with it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.y_sv);

		ActionBar actionBar = getActionBar();
		
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		
		//init db
		initDatabase();

		//get day progress
		loadDayProgress();
		loadStats();
		
		//check milestones
		checkMilestones();

		//setup privacy btn
		setupPrivacyButton();
		//calculate daily goal
		if (lockedFlag == 0) {dailyGoal = 12;}

		//get pending added words
		Calendar c = Calendar.getInstance();
		todayMillis = c.getTimeInMillis();
		// Words pending as of now are assigned only when at least one exists.
		pendingCount = dbHelper.countPendingWords(todayMillis);

		//if there are pending words
		if (pendingCount >= 1) {
			dbHelper.assignPendingWords(todayMillis);
		}
		
		//show progress in action bar
		actionBar.setTitle(Integer.toString(learntToday) + " /" + dailyGoal + " words learnt today.");
		
		//setup share button
		setupShareButton();

		//setup more button
		setupMoreButton();
		
		//setup next button
		Button NextBtn = findViewById(R.id.svi_aa);
		// With lockedFlag nonzero, dailyGoal is 0, so this branch is taken for any non-negative
		// learntToday. Otherwise setupNextButton adds a listener that rechecks the count on each
		// click.
		if (learntToday >= dailyGoal) {
			NextBtn.setText("+1");
			NextBtn.setTextColor(getResources().getColor(R.color.black));
			NextBtn.setEnabled(false); 
		}
		else setupNextButton();

		//view words
		
		int[] idata2x = new int[2];
		// The first list uses the field defaults: unit 1, all words, meanings hidden.
		idata2x[0] = selectedUnit;
		idata2x[1] = favFilter;
		showDayList(idata2x);
		if (listType == 96) {setItemClickHandler(96);}

		//setup unit numbers
		showLearntCount(selectedUnit);
		setupUnitButtons();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu paramMenu) {
		getMenuInflater().inflate(R.menu.sv, paramMenu);
		return true;
	}

	  @Override
	  protected void onDestroy() {
	  	super.onDestroy();
		dbHelper.close();
	  }

	@Override
	public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
		return super.onOptionsItemSelected(paramMenuItem);
	}

	 @Override
	  protected void onPause() {
	    super.onPause();
	    // onPause closes the helper and onResume reopens it, so database calls from handlers run
	    // while the activity is resumed.
	    dbHelper.close();
	  }
	
	
	/**
	 * Toggles favFilter between 29 and 79, swaps the heart icon and the count text, and rebuilds
	 * the list in the current visibility mode. It relies on favButton having been found in onStart
	 * and does nothing while lockedFlag is nonzero.
	 */
	public void svi_fvoc(View view) {
						
			if (lockedFlag == 0) {
					if (favFilter == 29) {
						favButton.setImageResource(R.drawable.ic_favorite_white_36dp);
						favFilter = 79;
						showReviewCount(selectedUnit);
						
						if (listVisibility == 77) {
							
							int[] idata35 = new int[2];
							idata35[0] = selectedUnit;
							idata35[1] = 79;
							
							showDayList(idata35);
							listType = 96;
						}
						else if (listVisibility == 99) {

							int[] idata37 = new int[2];
							idata37[0] = selectedUnit;
							idata37[1] = 79;
							
							showWordList(idata37);
							listType = 97;
						}
					}
					else if (favFilter == 79) {
						favButton.setImageResource(R.drawable.ic_favorite_border_white_36dp);
						favFilter = 29;
						showLearntCount(selectedUnit);
						
						if (listVisibility == 77) {
							
							int[] idata39 = new int[2];
							idata39[0] = selectedUnit;
							idata39[1] = 29;
							
							showDayList(idata39);
							listType = 96;
						}
						else if (listVisibility == 99) {

							int[] idata3 = new int[2];
							idata3[0] = selectedUnit;
							idata3[1] = 29;
							
							showWordList(idata3);
							listType = 97;
						}
					}
					

			}
	}

	/**
	 * Swaps listVisibility between 77 and 99, rebuilds the list with or without meanings for the
	 * current unit and filter, and refreshes the count text; it does nothing while lockedFlag is
	 * nonzero.
	 */
	public void svi_saoc(View view) {
		
		if (lockedFlag == 0) {
			if (listVisibility == 77) { //meanings hidden
				listType = 97;
				
				if (favFilter == 29) { //nfav
					showWordList(new int[]{selectedUnit, 29});
					showLearntCount(selectedUnit);
				}
				else if (favFilter == 79) { //fav
					showWordList(new int[]{selectedUnit, 79});
					showReviewCount(selectedUnit);
				}
				
				visibilityButton.setImageResource(R.drawable.ic_visibility_white_36dp);
				listVisibility = 99;
			}
			else if (listVisibility == 99) { //meanings shown
				
				// listType must be 96 before showDayList runs so that the method attaches the word
				// click handler.
				listType = 96;
				if (favFilter == 29) { //nfav
					showDayList(new int[]{selectedUnit, 29});
					listType = 96;
					showLearntCount(selectedUnit);
				}
				else if (favFilter == 79) { //fav
					showDayList(new int[]{selectedUnit, 79});
					listType = 96;
					showReviewCount(selectedUnit);
				}

				visibilityButton.setImageResource(R.drawable.ic_visibility_off_white_36dp);
				listVisibility = 77;
			}

		}
		
	}

    @Override
    protected void onResume() {
		super.onResume();
		dbHelper.open();
	}

	/**
	 * Finds the two toggle buttons and sets their icons from the current fields, so the icons
	 * match the state whenever the activity becomes visible; while lockedFlag is nonzero the
	 * buttons keep their layout state.
	 */
	@Override
	protected void onStart() {
		super.onStart();
			
		//find views
		favButton = findViewById(R.id.svi_fv);
		visibilityButton = findViewById(R.id.svi_sa);

		if (lockedFlag == 0) {//if not locked enable buttons
			favButton.setEnabled(true);
			visibilityButton.setEnabled(true);

			//set fav button image

			if      (favFilter == 29) 
					favButton.setImageResource(R.drawable.ic_favorite_border_white_36dp);

			else if (favFilter == 79) 
					favButton.setImageResource(R.drawable.ic_favorite_white_36dp);

			//set show button image

			if      (listVisibility == 77) 
					visibilityButton.setImageResource(R.drawable.ic_visibility_off_white_36dp);

			else if (listVisibility == 99) 
					visibilityButton.setImageResource(R.drawable.ic_visibility_white_36dp);


		}
	}

}
