// Stands in for Baidu location's LocationClientOption: of the options the device stand-in uses only the scan span.
package com.baidu.location;

public class LocationClientOption {
	public static final int GpsFirst = 1;

	int scanSpan;

	/** 以下设置在这里不改变什么：位置总是取系统记录的最近位置 */
	public void setOpenGps(boolean openGps) {
	}

	public void setPriority(int priority) {
	}

	public void setCoorType(String coorType) {
	}

	public void disableCache(boolean disable) {
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
	}

	/** 小于 1000 毫秒时只定位一次 */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
