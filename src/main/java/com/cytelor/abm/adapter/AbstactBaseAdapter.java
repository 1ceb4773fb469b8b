/*
 * Pages a growing list of items for a view-flow widget: getCount reports pages rather than items,
 * using the subclass's pageSize, and scrollChanged asks the subclass to load more when the last
 * page is reached while needLoad is set. Subclasses build each page view through the two-argument
 * getView and supply loadingData and loadingTimeOut. startTimer arms a one-shot 30-second timeout
 * whose task posts to the handler, so loadingTimeOut and the toast run on the handler's thread
 * rather than the timer thread.
 */
package com.cytelor.abm.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.cytelor.abm.R;
import com.cytelor.abm.widget.ViewflowScrollAction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class AbstactBaseAdapter<T> extends BaseAdapter implements
		ViewflowScrollAction {
	protected List<T> data = null;
	private boolean needLoad = true;
	private int lastViewPostion = -1;
	protected View lastView = null;
	private final int timeoutMessage = 1;
	/**
	 * Built with the no-argument constructor, so it delivers on the looper of the thread that
	 * creates the adapter.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == timeoutMessage) {
				loadingTimeOut();
				cancelTimer();// 取消计时器
				Toast.makeText(mContent, R.string.loading_timeout_error,
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	private Context mContent;
	protected LayoutInflater mInflater;
	private Timer timer;

	public AbstactBaseAdapter(Context content) {
		this.mContent = content;
		this.mInflater = (LayoutInflater) content
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setData(List<T> data) {
		this.data = data;
	}

	public void addData(List<T> data) {
		if (data != null) {
			if (this.data == null) {
				this.data = new ArrayList<T>();
			}
			// Appends to the current list, which may be the very list a caller passed to setData.
			this.data.addAll(data);
		}
	}

	public void setNeedLoad(boolean needLoad) {
		this.needLoad = needLoad;
	}

	public boolean getNeedLoad() {
		return needLoad;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return drawView(position, convertView);
	}

	private View drawView(int position, View convertView) {
		View view = getView(position, convertView);
		if (position > lastViewPostion) {
			lastView = view;
		}
		return view;
	}

	/**
	 * 需要实现的方法，完成原有getView的功能
	 * 
	 * @param position
	 *            位置
	 * @param view
	 *            是否已有布局
	 * @return 完整的布局
	 */
	protected abstract View getView(final int position, View view);

	@Override
	public int getCount() {
		int listSize = 0;
		// Empty data with needLoad set still counts one page, so a loading page can show.
		// Otherwise pages round up: 25 items with pageSize 10 give 2 + 1 = 3, and empty data
		// without needLoad gives 0. pageSize must be nonzero.
		if ((data == null || data.size() == 0) && needLoad) {
			listSize = 1;
		} else {
			int size = data == null ? 0 : data.size();
			listSize = size / pageSize();
			if (size % pageSize() != 0) {
				listSize += 1;
			}
		}
		return listSize;
	}

	/**
	 * 加载数据
	 */
	protected abstract void loadingData();

	@Override
	public void scrollChanged(int i) {
		// Page 0 never triggers a load; with 3 pages only i = 2 calls loadingData.
		if (needLoad && i != 0 && i + 1 == getCount()) {
			loadingData();
		}
	}

	/**
	 * 返回每页的条目数
	 * 
	 * @return 每页的条目数
	 */
	protected abstract int pageSize();

	protected abstract void loadingTimeOut();

	/**
	 * 开个定时器，30s后提示加载超时
	 */
	public void startTimer() {
		// 开个定时器，限定30s
		timer = new Timer(true);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis() + 30 * 1000);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(timeoutMessage);
			}
		}, calendar.getTime());
	}

	/**
	 * 取消超时器
	 */
	public void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}
}
