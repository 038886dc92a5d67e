/*
 * Stand-in for CommonsWare's cwac-merge MergeAdapter (see the README), which is not served by any
 * repository. It shows several adapters one after another as one list. Its sections are the
 * sections of the pieces that are SectionIndexers, counted in turn across the pieces, and it
 * tells its own observers whenever a piece's data changes.
 */
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MergeAdapter extends BaseAdapter implements SectionIndexer {

    private final List<ListAdapter> pieces = new ArrayList<ListAdapter>();

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    /** Appends a piece after the ones already added. */
    public void addAdapter(ListAdapter adapter) {
        pieces.add(adapter);
        adapter.registerDataSetObserver(observer);
        notifyDataSetChanged();
    }

    /** The piece that holds the row at position, or null past the last row. */
    public ListAdapter getAdapter(int position) {
        for (ListAdapter piece : pieces) {
            int size = piece.getCount();
            if (position < size) {
                return piece;
            }
            position -= size;
        }
        return null;
    }

    @Override
    public int getCount() {
        int total = 0;
        for (ListAdapter piece : pieces) {
            total += piece.getCount();
        }
        return total;
    }

    @Override
    public Object getItem(int position) {
        for (ListAdapter piece : pieces) {
            int size = piece.getCount();
            if (position < size) {
                return piece.getItem(position);
            }
            position -= size;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        for (ListAdapter piece : pieces) {
            int size = piece.getCount();
            if (position < size) {
                return piece.getItemId(position);
            }
            position -= size;
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (ListAdapter piece : pieces) {
            int size = piece.getCount();
            if (position < size) {
                return piece.getView(position, convertView, parent);
            }
            position -= size;
        }
        return null;
    }

    /** The sum of the pieces' view type counts, so no two pieces share a type. */
    @Override
    public int getViewTypeCount() {
        int total = 0;
        for (ListAdapter piece : pieces) {
            total += piece.getViewTypeCount();
        }
        return Math.max(total, 1);
    }

    /** The piece's own type, shifted past the types of the pieces before it. */
    @Override
    public int getItemViewType(int position) {
        int typeOffset = 0;
        for (ListAdapter piece : pieces) {
            int size = piece.getCount();
            if (position < size) {
                int type = piece.getItemViewType(position);
                // A negative type from a piece is passed through unshifted here; cwac-merge adds
                // the offset to whatever type the piece returns.
                return type < 0 ? type : typeOffset + type;
            }
            position -= size;
            typeOffset += piece.getViewTypeCount();
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        for (ListAdapter piece : pieces) {
            int size = piece.getCount();
            if (position < size) {
                return piece.isEnabled(position);
            }
            position -= size;
        }
        return false;
    }

    /**
     * The merged row where the section starts, the section counted across the pieces that are
     * SectionIndexers. 0 for a section past the last one.
     */
    @Override
    public int getPositionForSection(int section) {
        int start = 0;
        for (ListAdapter piece : pieces) {
            if (piece instanceof SectionIndexer) {
                SectionIndexer indexer = (SectionIndexer) piece;
                int sections = sectionCount(indexer);
                if (section < sections) {
                    return start + indexer.getPositionForSection(section);
                }
                section -= sections;
            }
            start += piece.getCount();
        }
        return 0;
    }

    /**
     * The merged section of the row: the sections of the pieces before it plus the row's section
     * in its own piece (none there if the piece is no SectionIndexer). 0 past the last row.
     */
    @Override
    public int getSectionForPosition(int position) {
        int sectionsBefore = 0;
        for (ListAdapter piece : pieces) {
            int size = piece.getCount();
            if (position < size) {
                if (piece instanceof SectionIndexer) {
                    return sectionsBefore + ((SectionIndexer) piece).getSectionForPosition(position);
                }
                return sectionsBefore;
            }
            position -= size;
            if (piece instanceof SectionIndexer) {
                sectionsBefore += sectionCount((SectionIndexer) piece);
            }
        }
        return 0;
    }

    /** The sections of all pieces that are SectionIndexers, in piece order. */
    @Override
    public Object[] getSections() {
        List<Object> sections = new ArrayList<Object>();
        for (ListAdapter piece : pieces) {
            if (piece instanceof SectionIndexer) {
                Object[] own = ((SectionIndexer) piece).getSections();
                if (own != null) {
                    sections.addAll(Arrays.asList(own));
                }
            }
        }
        return sections.toArray();
    }

    private static int sectionCount(SectionIndexer indexer) {
        Object[] sections = indexer.getSections();
        return sections == null ? 0 : sections.length;
    }
}
