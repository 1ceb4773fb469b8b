/*
 * Single-method callback interface that a listener implements to answer a paging request.
 */
package com.cytelor.abm.adapter;

public interface MyAdapterListener {
	/**
	 * 加载下一页数据
	 */
	public void loadNextData();
}
