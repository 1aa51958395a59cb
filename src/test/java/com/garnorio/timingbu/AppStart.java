/*
 * Boots the launcher activity under Robolectric with native graphics, prints the toolbar title and
 * each laid-out row's name and money, then renders the whole window into a PNG. The launcher class
 * comes from the package manager's launch intent, so the test follows whichever activity is
 * declared as the launcher.
 */
package com.garnorio.timingbu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way a launcher does, prints the main screen and writes a screenshot of it to
 * target/start.png. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart
{
	@Test
	public void start() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launch intent names the class only as a string, so it is loaded by reflection and
		// narrowed to Activity for buildActivity.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		// Advances the main looper three seconds so delayed main-thread tasks posted during setup
		// run before the screen is read.
		shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(3));

		System.out.println("Title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
		// Only rows the RecyclerView has laid out are printed, not every gift.
		for (int i = 0; i < list.getChildCount(); i++)
		{
			View row = list.getChildAt(i);
			System.out.println(((TextView) row.findViewById(R.id.tv_item_name)).getText() + "  "
					+ ((TextView) row.findViewById(R.id.tv_item_money)).getText());
		}

		View window = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size. NATIVE graphics mode is what makes the
		// draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png"))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
