/*
 * Shows gifts in a grid, each cell with a thumbnail image and a price. getView stores the current
 * gift in giftInfo, and getViewHolder stores the cell's holder in viewHolder. showHeldBaby and
 * showBabyInfo read both fields, so they only work after these two steps in the same getView call.
 */
package com.cytelor.abm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytelor.abm.R;
import com.cytelor.abm.file.ImageLoader;
import com.cytelor.abm.pojo.GiftInfo;
import com.cytelor.abm.util.bitmap.BitmapManager;

import java.util.List;

public class GiftsAdapter extends BaseAdapter{

	private Context mContext;
    private List<GiftInfo> mData;
	private GiftInfo giftInfo;
	private ViewHolder viewHolder = null;
	
	private LayoutInflater mInflater;
	
    public GiftsAdapter(Context context) {
    	mContext=context;
    	mInflater = LayoutInflater.from(context);
    }

    /**
     * The list is only stored and no change is signalled, so callers must notify the adapter
     * themselves.
     */
    public void setData(List<GiftInfo> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public GiftInfo getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        giftInfo = mData.get(position);
        
        View view = getViewHolder(convertView);
        
        showHeldBaby();
        showBabyInfo();
        
        return view;
	}

	/**
	 * A new cell is inflated and tagged with its holder, while a recycled cell gives back the
	 * holder it already carries. Either way the holder becomes the current viewHolder.
	 */
	private View getViewHolder(View convertView) {
		if (convertView == null) {
			 convertView = mInflater.inflate(R.layout.gift_info_gridview_item, null);
			 viewHolder = new ViewHolder();
			 viewHolder.imgGift =(ImageView)convertView.findViewById(R.id.imgBaby);
			 viewHolder.GiftPrice = (TextView)convertView.findViewById(R.id.txtBabyPrice);
			 
		     convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		return convertView;
	}
	
	static class ViewHolder {
		ImageView imgGift;
		TextView GiftPrice;
	}

	private void showHeldBaby() {
	    ImageLoader.instance().showImageAsyn(viewHolder.imgGift, giftInfo.getThumbUrl(), BitmapManager.getDefaultPicture(mContext), 13500);
    }

	private void showBabyInfo() {
	    // The price goes through String.valueOf because TextView.setText with an int would treat
	    // the value as a string resource ID.
	    viewHolder.GiftPrice.setText(String.valueOf(giftInfo.getPrice()));
    } 
}
