/*
 * Implemented by a context to hear when its progress dialog times out.
 */
package com.cytelor.abm.widget;

public interface MyProgressDialogTimeout {
	public void timeout();
}
