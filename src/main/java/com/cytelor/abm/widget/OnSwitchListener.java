/*
 * Declares a single no-argument callback for a switch change.
 */
package com.cytelor.abm.widget;

public interface OnSwitchListener {

	public void onSwitchChange();
}
