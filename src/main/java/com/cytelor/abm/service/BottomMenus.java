/*
 * Fixed set of bottom-menu entries, with Blank as the sixth value.
 */
package com.cytelor.abm.service;

public enum BottomMenus {
	News, Friend, Realize, Business, Me,Blank
}
