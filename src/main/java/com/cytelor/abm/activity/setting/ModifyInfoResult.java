/*
 * Callback for when a profile change succeeds.
 */
package com.cytelor.abm.activity.setting;

public interface ModifyInfoResult {

	public void modifySuccess();
	
}
