/*
 * Maps adapter positions to 27 letter sections by the first character of each row's key word, and
 * finds a section's first row by scanning positions from the top. The adapter must also implement
 * IndexerAdapterListener.
 */
package com.garnorio.indexablerecyclerview;

import android.support.v7.widget.RecyclerView;
import android.widget.SectionIndexer;

/**
 * Sections '#' and A to Z over an adapter's key words: a key word belongs to the section of its
 * first letter, and to '#' when it starts with no letter from A to Z.
 */
public class LetterSectionIndexer implements SectionIndexer {

    /**
     * Splitting on the empty pattern yields one string per character: '#' at index 0, then A at 1
     * through Z at 26.
     */
    private static final String[] SECTIONS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".split("");

    private final RecyclerView.Adapter mAdapter;
    private final IndexerAdapterListener mListener;

    public LetterSectionIndexer(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        // An adapter that does not implement IndexerAdapterListener fails here with
        // ClassCastException.
        mListener = (IndexerAdapterListener) adapter;
    }

    @Override
    public Object[] getSections() {
        return SECTIONS;
    }

    /**
     * Returns the first position in the section, or Integer.MAX_VALUE when the section is empty.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        // This is a linear scan calling getSectionForPosition on each row, and the first match
        // wins.
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            if (getSectionForPosition(i) == sectionIndex) {
                return i;
            }
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public int getSectionForPosition(int position) {
        String keyWord = mListener.getKeyWordByPosition(position);
        char first = keyWord.isEmpty() ? '#' : Character.toUpperCase(keyWord.charAt(0));
        // Example: "bob" gives 'B', so 'B' - 'A' + 1 = 2, while "9lives" gives 0, the '#' section.
        return first >= 'A' && first <= 'Z' ? first - 'A' + 1 : 0;
    }

    public interface IndexerAdapterListener {
        String getKeyWordByPosition(int position);
    }
}
