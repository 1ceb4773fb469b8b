/*
 * Keeps the current screen code and object id in static fields shared across the process, with
 * setters and equality checks against them.
 */
package com.cytelor.abm.service;

public final class CurrentActivity {
	private static int currentActivityName;
	private static int objId;

	/**
	 * Private constructor; the class is used only through its static members.
	 */
	private CurrentActivity() {

	}

	public static int getCurrentActivityName() {
		return currentActivityName;
	}

	public static int getObjId() {
		return objId;
	}

	public static void setCurrentActivity(int currentActivityName, int objId) {
		CurrentActivity.currentActivityName = currentActivityName;
		CurrentActivity.objId = objId;
	}

	/**
	 * Resets objId to zero, so a later two-argument check with a nonzero id fails until the id is
	 * set again.
	 */
	public static void setCurrentActivity(int currentActivityName) {
		setCurrentActivity(currentActivityName, 0);
	}

	public static boolean isCurrentActivity(int currentActivityName) {
		if (CurrentActivity.currentActivityName == currentActivityName) {
			return true;
		}

		return false;
	}

	public static boolean isCurrentActivity(int currentActivityName, int objId) {
		if (CurrentActivity.currentActivityName == currentActivityName
				&& CurrentActivity.objId == objId) {
			return true;
		}

		return false;
	}

}
