package com.cytelor.abm.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 把可序列化对象存进以 name 命名的 SharedPreferences：Java 序列化后 Base64 成字符串
 */
public class SaveObjectUtils {

	private SharedPreferences preferences;

	public SaveObjectUtils(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * 保存对象；object 为 null 时删除该 key
	 */
	public void setObject(String key, Object object) {
		SharedPreferences.Editor editor = preferences.edit();
		if (object == null) {
			editor.remove(key);
		} else {
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(bos);
				oos.writeObject(object);
				oos.close();
				editor.putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT));
			} catch (Exception e) {
				LogUtil.e("setObject " + e.getMessage());
				return;
			}
		}
		editor.commit();
	}

	/**
	 * 读取对象；没有保存过或读不出来时返回 null
	 */
	public <T> T getObject(String key, Class<T> clazz) {
		String data = preferences.getString(key, null);
		if (data == null) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
			Object object = ois.readObject();
			ois.close();
			return clazz.cast(object);
		} catch (Exception e) {
			LogUtil.e("getObject " + e.getMessage());
			return null;
		}
	}
}
