package org.com.rdaandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.com.rdaandroid.setting.RdaFeaturesTab;
import org.com.rdaandroid.setting.RemoteDeviceTabActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Steps a user takes through the app's screens, for the tests.
 */
public class Screens {
	static PausedExecutorService background;

	/** AsyncTasks wait until runTasks(), so their outcome is not a race. */
	public static void holdTasks() {
		background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	public static void runTasks() {
		background.runAll();
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Robolectric's shadowOf takes a TabActivity for its own fake shadow. */
	public static ShadowActivity shadow(Activity a) {
		return Shadow.extract(a);
	}

	public static RemoteDeviceTabActivity mainScreen() {
		return Robolectric.buildActivity(RemoteDeviceTabActivity.class).setup().get();
	}

	/** The main screen's Features tab switched to its sub-tab (0 Remote, 1 Local). */
	public static Activity subTab(RemoteDeviceTabActivity main, int tab) {
		RdaFeaturesTab features = (RdaFeaturesTab) main.getCurrentActivity();
		features.getTabWidget().getChildTabViewAt(tab).performClick();
		idle();
		return features.getCurrentActivity();
	}

	/** Starts the screen that was last asked for, as Android would, after checking its class. */
	public static <T extends Activity> T open(Class<T> screen) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	public static void tapRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		idle();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	public static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	public static void tap(Dialog d, int id) {
		d.findViewById(id).performClick();
		idle();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
