/*
 * Flattens sections into one list for a ListView. getCount adds one header row per section to that
 * section's rows. getItem, getItemId and getView turn a flat position into a section and a row
 * before calling the subclass's section-based methods. Two view types keep header views and item
 * views from being recycled into each other. Every lookup walks the sections from the first, so
 * its cost grows with the number of sections before the position.
 */
package com.sg.jallanor.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter over sections for PinnedHeaderListView. The flat list holds, per section, one header row
 * followed by that section's rows; a header row has row index -1 within its section.
 */
public abstract class BaseSectionedAdapter extends BaseAdapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            count += getCountForSection(section) + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // For a header row the subclass receives row -1, so its getItem and getItemId must accept
        // that value.
        return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    /**
     * Section that the flat position belongs to.
     */
    public int getSectionForPosition(int position) {
        int section = 0;
        // A section with n rows covers n + 1 flat positions, with local position 0 as its header.
        // Example with counts 2 and 3: position 4 exceeds 2 and becomes 4 − 3 = 1 in section 1,
        // which is row 0; position 3 becomes 0, the header of section 1. The position must be
        // below getCount.
        while (position > getCountForSection(section)) {
            position -= getCountForSection(section) + 1;
            section++;
        }
        return section;
    }

    /**
     * Row of the flat position within its section, -1 for the section's header row.
     */
    public int getPositionInSectionForPosition(int position) {
        int section = 0;
        while (position > getCountForSection(section)) {
            position -= getCountForSection(section) + 1;
            section++;
        }
        return position - 1;
    }

    public boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }
}
