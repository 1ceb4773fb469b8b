/*
 * Indicator contract: gets view-switch callbacks plus its ViewFlow and scroll offsets.
 */
package com.cytelor.abm.widget;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	void setViewFlow(ViewFlow view);

	void onScrolled(int h, int v, int oldh, int oldv);
}
