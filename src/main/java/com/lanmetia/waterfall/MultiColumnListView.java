/*
 * Shows any ListAdapter in two equal columns: setAdapter wraps it in RowAdapter, which turns every
 * two items into one ListView row. Each row is a horizontal LinearLayout of two FrameLayout cells,
 * and the wrapped adapter still builds and recycles the item views inside them. Changes reported
 * by the wrapped adapter are forwarded, so the rows refresh with it.
 */
package com.lanmetia.waterfall;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 两列的图片墙：把adapter的每两项排成一行
 */
public class MultiColumnListView extends ListView {

	private static final int COLUMNS = 2;

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new RowAdapter(adapter));
	}

	private static class RowAdapter extends BaseAdapter {

		private final ListAdapter items;

		RowAdapter(ListAdapter items) {
			this.items = items;
			items.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			// Rounds up: 5 items give 3 rows, the last of them holding one item.
			return (items.getCount() + COLUMNS - 1) / COLUMNS;
		}

		@Override
		public Object getItem(int row) {
			// A row stands for its left item only.
			return items.getItem(row * COLUMNS);
		}

		@Override
		public long getItemId(int row) {
			return row;
		}

		@Override
		public View getView(int row, View convertView, ViewGroup parent) {
			LinearLayout line = (LinearLayout) convertView;
			if (line == null) {
				line = new LinearLayout(parent.getContext());
				for (int i = 0; i < COLUMNS; i++) {
					// Width 0 with weight 1 splits the row evenly between the cells.
					line.addView(new FrameLayout(parent.getContext()),
							new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
				}
			}
			for (int i = 0; i < COLUMNS; i++) {
				int position = row * COLUMNS + i;
				FrameLayout cell = (FrameLayout) line.getChildAt(i);
				if (position >= items.getCount()) {
					// Invisible rather than gone, so a lone last item keeps half the width.
					cell.setVisibility(INVISIBLE);
					continue;
				}
				cell.setVisibility(VISIBLE);
				View old = cell.getChildAt(0);
				// The cell's previous view is offered for reuse, and only a different returned
				// view replaces it.
				View item = items.getView(position, old, cell);
				if (item != old) {
					cell.removeAllViews();
					cell.addView(item);
				}
			}
			return line;
		}
	}
}
