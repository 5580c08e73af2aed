/*
 * open builds each activity from an Intent's component name. start polls for the Intent the launch
 * activity starts and opens that activity too, then stops the server. For each activity, show
 * idles the main looper, prints its title, and calls printLists and texts to walk the view tree
 * for list rows. It then draws the whole window into a bitmap and writes it to target/. Native
 * graphics mode makes that bitmap hold rendered pixels, and the HTTP proxy properties send the
 * app's requests to the local server.
 */
package ru.alrobex.homeandgardencoupons;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;

import couponsapi.CouponsApiServer;
import dalvik.system.CloseGuard;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start: with the coupons API stand-in of stubs/ on a free port, Robolectric as the host
 * starts the launcher activity as Android does, follows the Intent it starts, prints each screen's
 * title and lists and saves it as target/*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		// Turns off CloseGuard's reports of resources left unclosed.
		CloseGuard.setEnabled(false);
		// Port 0 asks for a free port, and getPort reports it for the proxy property.
		CouponsApiServer api = new CouponsApiServer(0, new File("stubs/server/couponsapi/coupons.xml"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(api.getPort()));
		Context context = RuntimeEnvironment.getApplication();
		Activity splash = open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		show(splash, "splash");
		Intent next = null;
		// Polls up to 600 times, 100 ms apart (about a minute), idling the looper so the splash's
		// posted results run.
		for (int i = 0; i < 600 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		// The dialog's progress and maximum read as stores loaded out of all stores.
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		System.out.println("progress dialog: " + dialog.getProgress() + "/" + dialog.getMax() + " stores loaded");
		show(open(next), "main");
		api.stop();
	}

	private static Activity open(Intent intent) throws Exception {
		// Turns the component's class name into an activity class so Robolectric can build it with
		// that same Intent.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void show(Activity activity, String name) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		// AppCompat screens keep their title in the support action bar; other activities keep it
		// on the activity.
		CharSequence title = activity instanceof AppCompatActivity
				? ((AppCompatActivity) activity).getSupportActionBar().getTitle() : activity.getTitle();
		System.out.println("== " + name + ": " + title);
		View decor = activity.getWindow().getDecorView();
		printLists(decor);
		// The bitmap takes the decor view's size from the layout done during setup.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Walks the tree depth-first. An AdapterView prints its row count and each row's text, a
	 * HorizontalListView prints the logo count of its first child, and any other ViewGroup
	 * recurses into its children. Neither list kind is entered further.
	 */
	private static void printLists(View view) {
		if (view instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": " + adapter.getCount() + " rows");
			for (int i = 0; i < adapter.getCount(); i++) {
				// Builds a new view for each position instead of reading laid-out children, so
				// rows outside the visible area are printed too.
				System.out.println("  " + texts(adapter.getView(i, null, (ViewGroup) view)));
			}
		} else if (view instanceof HorizontalListView) {
			ViewGroup row = (ViewGroup) ((ViewGroup) view).getChildAt(0);
			System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": " + row.getChildCount() + " logos");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printLists(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/**
	 * Joins the text of every TextView under the view, depth-first, each followed by one space. A
	 * view that is neither a TextView nor a ViewGroup gives "".
	 */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + " ";
		}
		String texts = "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts += texts(((ViewGroup) view).getChildAt(i));
		}
		return texts;
	}
}
