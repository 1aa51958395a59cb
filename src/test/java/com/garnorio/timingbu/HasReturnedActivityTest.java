/*
 * Drives the has-returned screen and the letter index strip through Robolectric. Gifts are saved
 * to the database first, each activity is built and its main looper run ahead three seconds, and
 * touches are sent as synthetic MotionEvents. The tests check that only returned gifts are listed
 * and their detail dialog is read-only. They also check that every way of leaving closes with the
 * slide-out animation, and that pressing the strip either scrolls or does nothing without
 * crashing.
 */
package com.garnorio.timingbu;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garnorio.indexablerecyclerview.IndexableRecyclerView;
import com.garnorio.timingbu.adapter.GiftAdapter;
import com.garnorio.timingbu.database.Gift;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.garnorio.timingbu.MainActivityTest.gift;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The has-returned screen, reached from the main menu, and the letter index strip of the lists.
 */
@RunWith(RobolectricTestRunner.class)
public class HasReturnedActivityTest
{
	/**
	 * Builds through setup (create, start, resume, visible), then runs queued and delayed
	 * main-thread tasks up to three seconds ahead so work posted during setup has run.
	 */
	private static <T extends Activity> T start(Class<T> type, Intent intent)
	{
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		return activity;
	}

	/**
	 * Sends a single event with equal down and event times straight to the list's
	 * dispatchTouchEvent, bypassing the activity's swipe check. It then idles so any scroll the
	 * event posts takes effect.
	 */
	private static void touch(RecyclerView list, int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void listsOnlyReturnedGiftsWithReadOnlyDetail()
	{
		// Only two of the three gifts are marked returned, so Alice must not be listed.
		gift("Alice", 50, "", false).save();
		gift("李四", 80, "满月", true).save();
		gift("Bob", 60, "", true).save();
		MainActivity main = start(MainActivity.class, null);
		shadowOf(main).clickMenuItem(R.id.action_has_returned);
		Intent intent = shadowOf(main).getNextStartedActivity();
		HasReturnedActivity activity = start(HasReturnedActivity.class, intent);

		RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
		GiftAdapter adapter = (GiftAdapter) list.getAdapter();
		assertEquals(2, adapter.getItemCount());
		assertEquals("Bob", adapter.getItemByPosition(0).getName());
		assertEquals("李四", adapter.getItemByPosition(1).getName());

		// Child 1 is the 李四 row, so its click must open the detail dialog for that gift.
		list.getChildAt(1).performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("李四", ((TextView) dialog.findViewById(R.id.tv_gift_name)).getText().toString());
		assertEquals("80 元", ((TextView) dialog.findViewById(R.id.tv_gift_money)).getText().toString());
		assertEquals("满月", ((TextView) dialog.findViewById(R.id.tv_gift_desc)).getText().toString());
		CheckBox returned = (CheckBox) dialog.findViewById(R.id.cb_has_returned);
		assertTrue(returned.isChecked());
		// The checkbox shows the stored state but is disabled, so it cannot be changed.
		assertFalse(returned.isEnabled());
	}

	@Test
	public void upBackAndSwipeCloseWithSlideOut()
	{
		// Three separate instances, each closed a different way: the toolbar up item, a back press
		// and a swipe.
		HasReturnedActivity up = start(HasReturnedActivity.class, null);
		shadowOf(up).clickMenuItem(android.R.id.home);
		HasReturnedActivity back = start(HasReturnedActivity.class, null);
		back.onBackPressed();
		HasReturnedActivity swipe = start(HasReturnedActivity.class, null);
		long now = SystemClock.uptimeMillis();
		// The swipe starts at x=10, inside the left third, and moves 290 px right against 10 px
		// down within 40 ms, which is fast and horizontal enough to count as a back fling.
		swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 150, 305, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 300, 310, 0));

		for (HasReturnedActivity activity : new HasReturnedActivity[]{up, back, swipe})
		{
			assertTrue(activity.isFinishing());
			// Every path must both finish the activity and set slide_out_right as its exit
			// transition.
			assertEquals(R.anim.slide_out_right, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
		}
	}

	@Test
	public void touchingALetterScrollsToItsFirstGift()
	{
		// One gift per letter from A to P, so each letter's first gift sits at its section index
		// minus one.
		String[] names = {"Ann", "Ben", "Cat", "Dan", "Eve", "Fay", "Gus", "Hal", "Ivy", "Jay", "Kim", "Lee", "Max", "Ned", "Oz", "Pam"};
		for (String name : names)
		{
			gift(name, 10, "", false).save();
		}
		MainActivity activity = start(MainActivity.class, null);
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
		float density = activity.getResources().getDisplayMetrics().density;
		// Assumes the strip spans the list height minus 80 dp, split evenly into 27 sections.
		// Example: 800 px at density 1 gives (800 - 80) / 27 ≈ 26.7 px per section.
		float sectionHeight = (list.getHeight() - 80 * density) / 27;

		// 'I' is section 9 after '#'; Ivy is the ninth gift.
		touch(list, MotionEvent.ACTION_DOWN, list.getWidth() - 5, sectionHeight * 9.5f);
		// x is the right edge minus 5 px, inside the strip, and y at 9.5 section heights is the
		// middle of section 9, so rounding cannot reach H or J.
		touch(list, MotionEvent.ACTION_UP, list.getWidth() - 5, sectionHeight * 9.5f);
		// Position 8 is Ivy, which must now be the first visible row.
		assertEquals(8, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

		// A letter with no gift leaves the list where it is.
		touch(list, MotionEvent.ACTION_DOWN, list.getWidth() - 5, sectionHeight * 26.5f);
		// Z has no gift, so getPositionForSection returns Integer.MAX_VALUE and the first visible
		// row must still be 8.
		assertEquals(8, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
	}

	@Test
	public void pressOnTheStripOfAListWithoutIndexerDoesNotCrash()
	{
		// This list has a layout manager but no adapter, so setAdapter never passed it to the
		// indexer.
		IndexableRecyclerView list = new IndexableRecyclerView(RuntimeEnvironment.getApplication());
		list.setLayoutManager(new LinearLayoutManager(list.getContext()));
		// The view is never attached to a window, so it is laid out by hand at 480×800. x=475
		// falls on the strip.
		list.layout(0, 0, 480, 800);
		touch(list, MotionEvent.ACTION_DOWN, 475, 100);
		// The test passes if neither event throws.
		touch(list, MotionEvent.ACTION_UP, 475, 100);
	}
}
