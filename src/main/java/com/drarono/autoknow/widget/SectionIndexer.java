package com.drarono.autoknow.widget;

/**
 * <p>Interface for indexer for rows in a list adapter.</p>
 */
public interface SectionIndexer {
    /**
     * <p>Given a group number, return the offset of the group's first
     * row.</p>
     *
     * @param sectionIndex The index of the group of rows
     *
     * @return The offset of the first row in that group
     */
    int getPositionForSection(int sectionIndex);

    /**
     * <p>Given a position in the list, returns the index of the
     * corresponding group.</p>
     *
     * @param position The offset in the group's list
     *
     * @return The index of the group that holds the row at position
     */
    int getSectionForPosition(int position);

    /**
     * <p>Returns an array of objects representing sections of the list.</p>
     *
     * @return The array of objects representing the different sections
     * of the list.
     */
    Object[] getSections();
}
