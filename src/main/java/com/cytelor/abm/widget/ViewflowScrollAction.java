/*
 * Single-method callback that receives an int position, newPos.
 */
package com.cytelor.abm.widget;

public interface ViewflowScrollAction {
	public void scrollChanged(int newPos);
}
