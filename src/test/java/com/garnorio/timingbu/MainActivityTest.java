/*
 * Runs the main screen end to end under Robolectric against the real DBFlow database. Each test
 * saves gifts, starts MainActivity, then clicks rows, menu items and dialog buttons, checking both
 * the stored rows and the adapter's list. Dialogs are reached as the latest shown MaterialDialog,
 * and each button press is followed by three seconds of looper time so posted work completes. The
 * backup tests write, read or delete TiMingBu.json in the external-storage folder from Utils.
 */
package com.garnorio.timingbu;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garnorio.timingbu.adapter.GiftAdapter;
import com.garnorio.timingbu.database.Gift;
import com.garnorio.timingbu.util.Utils;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * The file that export writes and import reads, so tests create, inspect or delete it
	 * directly.
	 */
	private static final File BACKUP = new File(Utils.BACKUP_FILE_PATH, "TiMingBu.json");

	private MainActivity activity;
	private RecyclerView list;

	/**
	 * Builds an unsaved Gift. The other test classes use it through a static import.
	 */
	static Gift gift(String name, int money, String description, boolean hasReturned)
	{
		Gift gift = new Gift();
		gift.setName(name);
		gift.setMoney(money);
		gift.setDescription(description);
		gift.setHasReturned(hasReturned);
		return gift;
	}

	/** Saves the gifts, then starts the app and waits past its deferred setup and the toolbar collapse. */
	private void start(Gift... gifts)
	{
		for (Gift gift : gifts)
		{
			// Saving before the activity starts makes these gifts what it loads on creation.
			gift.save();
		}
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		list = (RecyclerView) activity.findViewById(R.id.recycler_view);
	}

	private static void idle()
	{
		// Runs main-looper tasks, including delayed ones, up to three seconds ahead on the fake
		// clock.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	private List<String> rowNames()
	{
		List<String> names = new ArrayList<>();
		// Reads the adapter's list rather than its views, so rows that are not laid out count too.
		for (Gift gift : ((GiftAdapter) list.getAdapter()).getGifts())
		{
			names.add(gift.getName());
		}
		return names;
	}

	private static List<String> storedNames()
	{
		List<String> names = new ArrayList<>();
		// An unordered query of every stored gift. Callers only compare size or contents, or a
		// single remaining row.
		for (Gift gift : SQLite.select().from(Gift.class).queryList())
		{
			names.add(gift.getName());
		}
		return names;
	}

	private static MaterialDialog dialog()
	{
		// Assumes the latest shown dialog is a MaterialDialog, so any other dialog type makes the
		// cast fail.
		return (MaterialDialog) ShadowDialog.getLatestDialog();
	}

	private static void type(int id, String text)
	{
		((EditText) dialog().findViewById(id)).setText(text);
	}

	private static void press(DialogAction action)
	{
		// Idles after the click so work the button handler posts, such as saving and list updates,
		// has run before any assertion.
		dialog().getActionButton(action).performClick();
		idle();
	}

	private static String text(View row, int id)
	{
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void startShowsStoredGiftsSorted()
	{
		start(gift("张三", 200, "", false), gift("bob", 100, null, true), gift("Alice", 50, "x", false));

		TypedValue actionBarSize = new TypedValue();
		activity.getTheme().resolveAttribute(R.attr.actionBarSize, actionBarSize, true);
		// Once startup time has passed, the toolbar must sit at the theme's actionBarSize height
		// and the fab at full scale.
		assertEquals(activity.getResources().getDimensionPixelSize(actionBarSize.resourceId),
				activity.findViewById(R.id.toolbar).getHeight());
		assertEquals(1f, activity.findViewById(R.id.fab).getScaleX(), 0f);
		assertEquals(3, list.getChildCount());
		// Lower-case bob still sorts between Alice and 张三, and 张三 comes last because its sort key
		// starts with Z.
		String[] expected = {"Alice", "bob", "张三"};
		for (int i = 0; i < 3; i++)
		{
			assertEquals(expected[i], text(list.getChildAt(i), R.id.tv_item_name));
		}
		// Money renders as the amount, a space and 元.
		assertEquals("100 元", text(list.getChildAt(1), R.id.tv_item_money));
		int returnedColor = activity.getResources().getColor(R.color.colorPrimaryDark);
		// bob is the returned gift, so its name must be drawn in colorPrimaryDark. Alice is not
		// returned, so hers must not be.
		assertEquals(returnedColor, ((TextView) list.getChildAt(1).findViewById(R.id.tv_item_name)).getCurrentTextColor());
		assertFalse(returnedColor == ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_name)).getCurrentTextColor());
	}

	@Test
	public void addSavesGiftAndInsertsItSorted()
	{
		start(gift("Alice", 50, "", false), gift("Carol", 80, "", false));
		activity.findViewById(R.id.fab).performClick();
		type(R.id.et_name, "Bob");
		type(R.id.et_money, "300");
		type(R.id.et_description, "wedding");
		press(DialogAction.POSITIVE);

		assertEquals(3, storedNames().size());
		assertTrue(storedNames().contains("Bob"));
		// Bob must be inserted at position 1, between Alice and Carol, both in the adapter and in
		// the visible rows.
		assertEquals("Bob", rowNames().get(1));
		assertEquals("Bob", text(list.getChildAt(1), R.id.tv_item_name));
	}

	@Test
	public void addIsEnabledOnlyWithNameAndMoneyAndCancelAddsNothing()
	{
		start(gift("Alice", 50, "", false));
		activity.findViewById(R.id.fab).performClick();
		View add = dialog().getActionButton(DialogAction.POSITIVE);
		assertFalse(add.isEnabled());
		type(R.id.et_name, "Zed");
		assertFalse(add.isEnabled());
		// Money made only of spaces must count as empty.
		type(R.id.et_money, "  ");
		assertFalse(add.isEnabled());
		type(R.id.et_money, "20");
		assertTrue(add.isEnabled());
		// Cancel stores nothing, so only Alice remains.
		press(DialogAction.NEGATIVE);
		assertEquals(1, storedNames().size());

		// A gift that sorts after every row is appended at the end.
		activity.findViewById(R.id.fab).performClick();
		type(R.id.et_name, "Zed");
		type(R.id.et_money, "20");
		press(DialogAction.POSITIVE);
		assertEquals("Zed", rowNames().get(1));
	}

	@Test
	public void modifySavesChangedGiftAndRefreshesRow()
	{
		start(gift("Alice", 50, "", false));
		// Outside selection mode, clicking a row opens the modify dialog prefilled with that gift.
		list.getChildAt(0).performClick();
		assertEquals("Alice", ((EditText) dialog().findViewById(R.id.et_name)).getText().toString());
		type(R.id.et_money, "75");
		press(DialogAction.POSITIVE);

		// Only one gift is stored, so index 0 is Alice even though the query is unordered.
		Gift stored = SQLite.select().from(Gift.class).queryList().get(0);
		assertEquals(75, stored.getMoney());
		assertEquals("75 元", text(list.getChildAt(0), R.id.tv_item_money));
	}

	@Test
	public void modifyIsEnabledOnlyWhenSomethingDiffers()
	{
		start(gift("Alice", 50, "note", false));
		list.getChildAt(0).performClick();
		View modify = dialog().getActionButton(DialogAction.POSITIVE);
		CheckBox returned = (CheckBox) dialog().findViewById(R.id.cb_has_returned);
		// Starts disabled because the prefilled fields equal the stored gift.
		assertFalse(modify.isEnabled());
		returned.setChecked(true);
		assertTrue(modify.isEnabled());
		returned.setChecked(false);
		assertFalse(modify.isEnabled());
		type(R.id.et_description, "other");
		assertTrue(modify.isEnabled());
		// The trailing space must be ignored, so "note " matches "note" and disables modify again.
		type(R.id.et_description, "note ");
		assertFalse(modify.isEnabled());
		// "050" must count as a change even though its number is 50, so the comparison cannot be
		// on the numeric value.
		type(R.id.et_money, "050");
		assertTrue(modify.isEnabled());
	}

	@Test
	public void selectedGiftsAreDeletedOnConfirm()
	{
		start(gift("Alice", 50, "", false), gift("Bob", 60, "", false), gift("Carol", 70, "", false));
		// A long click enters selection mode, shows the contextual bar in place of cab_stub and
		// selects the row. While selection mode is active, a plain click toggles a row instead of
		// opening a dialog.
		list.getChildAt(0).performLongClick();
		Toolbar cab = (Toolbar) activity.findViewById(R.id.cab_stub);
		// The title counts selected gifts, and after the second row is clicked it reads 2.
		assertEquals("已选 1 项", cab.getTitle().toString());
		list.getChildAt(2).performClick();
		assertEquals("已选 2 项", cab.getTitle().toString());

		// Delete opens a confirmation, and only its positive button removes Alice and Carol from
		// the database and the list and then closes the bar.
		cab.getMenu().performIdentifierAction(R.id.action_delete, 0);
		press(DialogAction.POSITIVE);

		assertEquals(Arrays.asList("Bob"), storedNames());
		assertEquals(Arrays.asList("Bob"), rowNames());
		assertEquals(View.GONE, cab.getVisibility());
	}

	@Test
	public void cancelOrBackLeavesSelectionAndDeletesNothing()
	{
		start(gift("Alice", 50, "", false), gift("Bob", 60, "", false));
		list.getChildAt(0).performLongClick();
		Toolbar cab = (Toolbar) activity.findViewById(R.id.cab_stub);
		cab.getMenu().performIdentifierAction(R.id.action_delete, 0);
		// Cancelling the confirmation also ends selection mode without deleting anything.
		press(DialogAction.NEGATIVE);
		assertEquals(View.GONE, cab.getVisibility());

		list.getChildAt(1).performLongClick();
		// Back while selecting only closes the bar and must not finish the activity.
		activity.onBackPressed();
		idle();
		assertEquals(View.GONE, cab.getVisibility());
		assertFalse(activity.isFinishing());
		// Out of selection mode a click opens the modify dialog instead of selecting.
		list.getChildAt(1).performClick();
		assertEquals("Bob", ((EditText) dialog().findViewById(R.id.et_name)).getText().toString());
		assertEquals(2, storedNames().size());
		assertEquals(2, rowNames().size());
	}

	@Test
	public void exportWritesAllGiftsAsJson() throws Exception
	{
		start(gift("Alice", 50, "", false), gift("张三", 60, "喜酒", true));
		shadowOf(activity).clickMenuItem(R.id.action_export);
		press(DialogAction.POSITIVE);

		// The file holds a JSON array that Gson reads back into Gift objects, and the description
		// and the returned flag must survive the round trip.
		Gift[] exported = new Gson().fromJson(new String(Files.readAllBytes(BACKUP.toPath()), StandardCharsets.UTF_8), Gift[].class);
		assertEquals(2, exported.length);
		assertEquals("张三", exported[1].getName());
		assertEquals("喜酒", exported[1].getDescription());
		assertTrue(exported[1].isHasReturned());
		assertEquals(activity.getString(R.string.export_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exportFailsWhenBackupFolderCannotBeMade() throws Exception
	{
		start(gift("Alice", 50, "", false));
		File folder = new File(Utils.BACKUP_FILE_PATH);
		deleteBackup();
		folder.delete();
		folder.getParentFile().mkdirs();
		// Puts an ordinary file where the backup folder should be, so export cannot create the
		// folder. It is deleted again after the press.
		assertTrue(folder.createNewFile());
		shadowOf(activity).clickMenuItem(R.id.action_export);
		press(DialogAction.POSITIVE);
		folder.delete();

		assertEquals(activity.getString(R.string.export_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void importAddsNewGiftsAndSkipsExistingOnes() throws Exception
	{
		start(gift("Bob", 60, "", false));
		BACKUP.getParentFile().mkdirs();
		try (FileWriter writer = new FileWriter(BACKUP))
		{
			// The JSON Bob, with 60 and no description, equals the stored Bob whose description is
			// empty, so it counts as existing, while Alice is new.
			writer.write("[{\"name\":\"Bob\",\"money\":60},{\"name\":\"Alice\",\"money\":50,\"description\":\"x\"}]");
		}
		shadowOf(activity).clickMenuItem(R.id.action_import);

		// The list shows both gifts, sorted, before the toast appears.
		assertEquals(Arrays.asList("Alice", "Bob"), rowNames());
		// The toast comes after the list update, so the test polls up to 500 times at 10 ms,
		// idling the main looper each time.
		for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++)
		{
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
		// The toast reports one gift imported and one already present.
		assertEquals("成功导入 1 条，1 条已存在", ShadowToast.getTextOfLatestToast());
		assertEquals(2, storedNames().size());
	}

	@Test
	public void importOfMissingFileChangesNothing()
	{
		start(gift("Bob", 60, "", false));
		deleteBackup();
		shadowOf(activity).clickMenuItem(R.id.action_import);
		idle();

		assertEquals(Arrays.asList("Bob"), rowNames());
		// A missing file must produce no toast at all.
		assertNull(ShadowToast.getLatestToast());
	}

	private static void deleteBackup()
	{
		// Asserting that the file is gone fails early if a leftover backup could not be removed.
		BACKUP.delete();
		assertFalse(BACKUP.exists());
	}
}
