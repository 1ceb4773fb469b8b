/*
 * Single-method callback that the completion listener runs once the requested play count is
 * reached.
 */
package com.cytelor.abm.activity.call;

public interface BellPlayOver {

	public void run();
}
