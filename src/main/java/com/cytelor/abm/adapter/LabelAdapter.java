/*
 * Shows one page of labels as a grid and marks each label that also appears in the list of chosen
 * labels. The page's labels are fetched from LabelManager once in the constructor, so a new page
 * needs a new adapter. getView sets the label text and the view's selected state for each cell.
 */
package com.cytelor.abm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytelor.abm.R;
import com.cytelor.abm.widget.LabelManager;

import java.util.List;

public class LabelAdapter extends BaseAdapter {
	private Context mContext;
	private String[] currentLabels;
	private List<String> labelList;
	private LayoutInflater mInflater;

	public static final int PAGE_SIZE = 16;
	public ViewHolder viewHolder = null;

	public LabelAdapter(Context context, int page, List<String> labelList) {
		this.mContext = context;
		this.labelList = labelList;
		mInflater = LayoutInflater.from(mContext);
		LabelManager lm = LabelManager.getInstance();
		// If LabelManager returns null for the page, getCount reports an empty grid.
		currentLabels = lm.getLabel(page);
	}

	@Override
	public int getCount() {
		return currentLabels == null ? 0 : currentLabels.length;
	}

	@Override
	public String getItem(int position) {
		return currentLabels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.label_choose_item, null);
			viewHolder = new ViewHolder();
			viewHolder.txtLabel = (TextView) convertView
					.findViewById(R.id.txtLabel);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String label = currentLabels[position];
		// The selected state drives the cell's appearance and is reset on every bind, so recycled
		// cells show the right state.
		viewHolder.txtLabel.setSelected(isChoose(label));
		viewHolder.txtLabel.setText(currentLabels[position]);

		return convertView;
	}
	
	public static class ViewHolder {
		public TextView txtLabel = null;
	}

	/**
	 * This is a linear search with equals, so a null labelList means no label is chosen.
	 */
	private boolean isChoose(String label) {
		boolean result = false;
		if (labelList != null) {
			for (int i = 0; i < labelList.size(); i++) {
				if (label.equals(labelList.get(i))) {
					result = true;
					break;
				}
			}			
		}
		return result;
	}

}
