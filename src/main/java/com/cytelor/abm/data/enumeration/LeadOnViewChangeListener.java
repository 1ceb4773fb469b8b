/*
 * Callback interface with one method, OnViewChange, that receives an int argument.
 */
package com.cytelor.abm.data.enumeration;

public interface LeadOnViewChangeListener {
	public void OnViewChange(int view);
}
