/*
 * Fills a grid with one page of smiley icons from the face set that SmilesManager holds for a
 * given type. The constructor switches the manager returned by getInstance to that type, then
 * copies a window of up to 32 face names and their drawable ids into per-page arrays. getView
 * reads those arrays by position, shows the drawable, and tags the image view with the face name.
 */
package com.cytelor.abm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cytelor.abm.R;
import com.cytelor.abm.widget.SmilesManager;

public class SmileAdapter extends BaseAdapter {

	private Context mContext;
	private String[] face;
	private int [] faceRes;
	private String[] currentFace;
	private int [] currentFaceRes;
	private LayoutInflater mInflater;   
	public ViewHolder viewHolder = null;
	private int pageSize=32;
	public static class ViewHolder {
		
		public ImageView smiles = null;
	}

	public SmileAdapter(Context context,int pageIndex,int type) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.setSmileType(pageIndex,type);
	}
	
	/**
	 * 设置显示
	 * @param pageIndex
	 * @param type
	 */
	private void setSmileType(int pageIndex,int type){
		// Every page but the last holds pageSize entries; the last holds whatever is left over.
		int length=pageSize;
		SmilesManager faceManager =SmilesManager.getInstance(mContext);
		faceManager.setCurrenttype(type);
		face = faceManager.getCurrentFace();
		faceRes=faceManager.getCurrentResources();
		//默认数量是32 但是表情总数量除32余不一定是0 否则最后一页会报错
		int maxpage=faceManager.getFaceTypePage(face.length);
		
		// For example, with 70 faces and maxpage 3, page 2 gets 70 - 32*2 = 6 entries, which are
		// indices 64 to 69.
		if(pageIndex==maxpage-1){
			//最后一页 数量不足
			length=face.length-pageSize*pageIndex;
		}
		currentFace=new String[length];
		currentFaceRes=new int[length];
		for(int i=0;i<currentFace.length;i++){
			// Maps a slot on this page to its index in the full set, so slot 0 of page 1 reads
			// face[32].
			int j=i+pageSize*pageIndex;
			currentFace[i]=face[j];
			currentFaceRes[i]=faceRes[j];
		}
			
	}
	
	@Override
	public int getCount() {
		return currentFace == null ? 0 : currentFace.length;
	}

	@Override
	public String getItem(int position) {
  		return currentFace[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {  
			convertView =mInflater.inflate(R.layout.smiles_gridview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.smiles = (ImageView) convertView.findViewById(R.id.smiles);
			convertView.setTag(viewHolder);
		} else {  
			viewHolder = (ViewHolder) convertView.getTag();  
		}  
		 //为imageView设置图片资源 
		 viewHolder.smiles.setImageResource(currentFaceRes[position]);
		 // The face name rides on the view's tag so a click on the icon can recover which face it
		 // shows.
		 viewHolder.smiles.setTag(currentFace[position]);
		return convertView;
	}

}
