/*
 * Cleanup screen with two actions, clearing cached files and clearing chat records, each confirmed
 * in an alert dialog first. A confirmed action runs in an AsyncTask: onPreExecute shows a shared
 * progress dialog on the UI thread, doInBackground does the deletion, and onPostExecute shows a
 * completion toast and cancels the dialog. Cache cleaning empties two root directories but keeps
 * the roots themselves, while chat cleaning removes all rows through the message and chat data
 * providers.
 */
package com.cytelor.abm.activity.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.cytelor.abm.R;
import com.cytelor.abm.data.provider.ChatDataProvider;
import com.cytelor.abm.data.provider.MsgDataProvider;
import com.cytelor.abm.file.FileManager2;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.widget.MyProgressDialog;

import java.io.File;

public class MySettingCleanActivity extends Activity implements OnClickListener {
	private MyProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.xx_clean);

		findViewById(R.id.rtset_clean).setOnClickListener(this);
		findViewById(R.id.xx_clean_memory).setOnClickListener(this);
		findViewById(R.id.xx_clean_record).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.rtset_clean:
			finish();
			break;
		case R.id.xx_clean_memory:
			cacheClean(v);
			break;
		case R.id.xx_clean_record:
			chatClean(v);
			break;
		}
	}

	public void chatClean(final View view) {
		// Only the positive button starts work; the negative listener is empty, so that button
		// just dismisses the dialog.
		new AlertDialog.Builder(this).setTitle(R.string.progress_tip).setMessage(R.string.cleaning_chat_msg).setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				cleanChat();
			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).create().show();
	}

	private void cleanChat() {
		// onPreExecute and onPostExecute run on the UI thread, which lets them touch the dialog
		// and toast while the deletion runs off it; the "" argument and the String result are not
		// used.
		new AsyncTask<String, Integer, String>() {
			@Override
			protected void onPreExecute() {
				createDialog(getString(R.string.cleaning_cache), R.string.clean_timeout);
			}

			@Override
			protected String doInBackground(String... arg0) {
				// All messages are deleted first, then all chats.
				cleanAllChatAndMsg();
				return null;
			}

			@Override
			protected void onPostExecute(String unused) {
				Toast.makeText(MySettingCleanActivity.this, "清理完成", Toast.LENGTH_SHORT).show();
				cancelDialog();
			}
		}.execute("");
	}

	public void cacheClean(View view) {
		new AlertDialog.Builder(this).setTitle(R.string.progress_tip).setMessage(R.string.cleaning_cache_msg).setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				cleanCache();
			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).create().show();
	}

	private void cleanCache() {
		new AsyncTask<String, Integer, String>() {
			@Override
			protected void onPreExecute() {
				createDialog(getString(R.string.cleaning_cache), R.string.clean_timeout);
			}

			@Override
			protected String doInBackground(String... arg0) {
				// Each root has its own try block, so a failure under the SD-card root still lets
				// the app root be cleaned; errors are only logged, and the toast reports
				// completion either way.
				try {
					// Passing false empties the directory but keeps the root itself.
					deleteFile(new File(FileManager2.ROOT_PATH_SDCARD), false);
				} catch (Exception e) {
					LogUtil.e("clear sdcard file:" + e.getMessage());
				}
				
				try { 
					deleteFile(new File(FileManager2.ROOT_PATH_APP), false);
				} catch (Exception e) {
					LogUtil.e("clear app file:" + e.getMessage());
				}
				
				return null;
			}

			@Override
			protected void onPostExecute(String unused) {
				Toast.makeText(MySettingCleanActivity.this, "清理完成", Toast.LENGTH_SHORT).show();
				cancelDialog();
			}
		}.execute("");
	}
	
	/**
	 * Recursive delete: directory children are always removed (del is true for them) after their
	 * own contents, and the node itself only when del is true. Example: root/a/b.txt with del
	 * false deletes b.txt, then a, and keeps root; a path that does not exist does nothing.
	 */
	private void deleteFile(File file,boolean del){
		
		if(file.exists()){
			if(file.isDirectory()){
				File[] files = file.listFiles();
				for(int i=0;i<files.length;i++){
					deleteFile(files[i], true);
				}
			}
			
			// The boolean from delete is ignored, so an entry that cannot be removed stays without
			// any report.
			if(del)
				file.delete();
		}
	}

	private void createDialog(String message, int timeOutTip) {
		if (progressDialog == null) {
			// Same reuse rule as the about screen: built once with 1000 * 60 = 60000 and the
			// timeout text, then only the message changes on later calls.
			progressDialog = new MyProgressDialog(this, 1000 * 60, getString(timeOutTip), getString(R.string.progress_wait), message);
		} else {
			progressDialog.setMessage(message);
		}

		progressDialog.show();
	}

	private void cancelDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	/**
	 * Called from doInBackground, so both providers are created and used on the worker thread.
	 */
	private void cleanAllChatAndMsg() {
		MsgDataProvider msgData = new MsgDataProvider(this);
		ChatDataProvider chatData = new ChatDataProvider(this);
		
		msgData.deleteAllMsg();
		chatData.deleteAllChat();
	}
}
