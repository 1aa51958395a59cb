/*
 * Checks Gift ordering and equality, and the letter sections built over a GiftAdapter, using the
 * gift factory from MainActivityTest.
 */
package com.garnorio.timingbu;

import android.support.v7.widget.RecyclerView;
import android.widget.SectionIndexer;

import com.garnorio.indexablerecyclerview.LetterSectionIndexer;
import com.garnorio.timingbu.adapter.GiftAdapter;
import com.garnorio.timingbu.database.Gift;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.garnorio.timingbu.MainActivityTest.gift;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GiftRulesTest
{
	@Test
	public void giftsSortByPinyinOfChineseFirstCharacterElseUpperCasedName()
	{
		// The expected order: 李四 sorts by the pinyin of its first character, landing before lucy,
		// and 张三 after zoe. Latin names compare upper-cased, so abe precedes Bob.
		assertTrue(gift("李四", 1, "", false).compareTo(gift("lucy", 1, "", false)) < 0);
		assertTrue(gift("zoe", 1, "", false).compareTo(gift("张三", 1, "", false)) > 0);
		assertTrue(gift("abe", 1, "", false).compareTo(gift("Bob", 1, "", false)) < 0);
	}

	@Test
	public void giftsAreEqualByNameMoneyAndDescriptionWithEmptyLikeNull()
	{
		Gift gift = gift("Bob", 60, null, false);
		// A null and an empty description must count as equal, and hasReturned is not part of
		// equality, so these two gifts must also share a hash code.
		assertEquals(gift, gift("Bob", 60, "", true));
		assertEquals(gift.hashCode(), gift("Bob", 60, "", true).hashCode());
		assertFalse(gift.equals(gift("Bob", 60, "x", false)));
		assertFalse(gift.equals(gift("Bob", 61, null, false)));
		assertFalse(gift("Bob", 60, "x", false).equals(gift("Bob", 60, "y", false)));
	}

	@Test
	public void letterSectionsFindFirstGiftOrMaxValue()
	{
		GiftAdapter adapter = new GiftAdapter(RuntimeEnvironment.getApplication());
		// The mix covers a name starting with a digit, two B names in different case and a Chinese
		// name.
		adapter.initAll(Arrays.asList(gift("9lives", 1, "", false), gift("bob", 1, "", false),
				gift("Bea", 1, "", false), gift("张三", 1, "", false)));
		SectionIndexer indexer = new LetterSectionIndexer(adapter);

		Object[] sections = indexer.getSections();
		assertEquals(27, sections.length);
		assertArrayEquals(new Object[]{"#", "A", "B"}, Arrays.copyOf(sections, 3));
		assertEquals("Z", sections[26]);
		// '#' starts at 0 through 9lives, and B (2) first appears at 1. Z (26) maps to 3, so the
		// Chinese name's key word must begin with Z. A (1) has no gift and yields
		// Integer.MAX_VALUE.
		assertEquals(0, indexer.getPositionForSection(0));
		assertEquals(1, indexer.getPositionForSection(2));
		assertEquals(3, indexer.getPositionForSection(26));
		assertEquals(Integer.MAX_VALUE, indexer.getPositionForSection(1));
		assertEquals(2, indexer.getSectionForPosition(2));
	}
}
