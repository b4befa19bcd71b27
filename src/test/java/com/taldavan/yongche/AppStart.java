/*
 * Launches the app the way the home screen would and prints what its first screen shows, for
 * inspection rather than assertion. It resolves the launcher intent, starts that activity, then
 * walks its view tree, printing each visible text and hint.
 */
package com.taldavan.yongche;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (mvn -B test -Dtest=AppStart; the normal test run leaves it out): the server
 * stand-in with its seed, the app pointed at it, the manifest's launcher activity started as
 * Android starts it, and what its screen shows printed.
 */
public class AppStart extends TestBase {

	@Test
	public void start() throws Exception {
		// The activity is not named here. It comes from the manifest's launcher entry, so this
		// keeps working if the entry screen changes. A null intent means no launcher activity is
		// declared.
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		assertNotNull(launch);
		Class<? extends Activity> c = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() drives the activity through create, start and resume, so the printed views are
		// those of a shown screen.
		Activity a = Robolectric.buildActivity(c, launch).setup().get();
		System.out.println("server stand-in: " + server.base());
		System.out.println("screen: " + c.getName());
		print(a.getWindow().getDecorView());
	}

	/**
	 * Walks the tree depth first. A view that is not VISIBLE is skipped together with all of its
	 * children, so hidden branches print nothing even if their texts are set.
	 */
	private void print(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			if (t.getText().length() > 0)
				System.out.println("  " + v.getClass().getSimpleName() + ": " + t.getText());
			// A hint is printed even when text is present. Only an empty text line is left out.
			if (t.getHint() != null)
				System.out.println("  " + v.getClass().getSimpleName() + " (hint): " + t.getHint());
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
