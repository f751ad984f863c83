/*
 * Finds the app's launcher activity through the package manager and builds it with Robolectric. It
 * then prints the action bar title, the disp_s text, the three text views of each list row, and
 * the text and enabled state of the moreq and svi_aa buttons. SvTest gets its Sv through start(),
 * so both follow whatever the manifest names as launcher.
 */
package com.solretor.beginnerdhivehi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric the way a launcher does and prints its first screen:
 * mvn test -Dtest=Launch. Surefire's default run leaves it out; the tests start Sv through it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	/** The manifest's MAIN/LAUNCHER activity, created, started, resumed and shown. */
	static Activity start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// This is null when the manifest declares no MAIN/LAUNCHER activity, and the next line
		// then throws NullPointerException.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() creates, starts, post-creates and resumes the activity and makes its window
		// visible, as a real launch would.
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	@Test
	public void firstScreen() throws Exception {
		Activity activity = start();
		System.out.println("title:  " + activity.getActionBar().getTitle());
		System.out.println("disp_s: " + ((TextView) activity.findViewById(R.id.disp_s)).getText());
		ListView list = activity.findViewById(R.id.svm);
		ListAdapter adapter = list.getAdapter();
		System.out.println("rows:   " + adapter.getCount());
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh from the adapter, with no recycled view.
			android.view.View row = adapter.getView(i, null, list);
			System.out.println("  " + ((TextView) row.findViewById(R.id.scre)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.tic_p)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.eli_y)).getText());
		}
		for (int id : new int[] {R.id.moreq, R.id.svi_aa}) {
			Button button = activity.findViewById(id);
			System.out.println(activity.getResources().getResourceEntryName(id) + ":  " + button.getText()
					+ (button.isEnabled() ? " (enabled)" : " (disabled)"));
		}
	}
}
