// Stands in for Tencent X5's WebSettings: hands each setting on to the android.webkit.WebSettings of the WebView inside.
package com.tencent.smtt.sdk;

public class WebSettings {
	public enum RenderPriority {
		HIGH
	}

	public enum PluginState {
		ON
	}

	private final android.webkit.WebSettings settings;

	WebSettings(android.webkit.WebSettings settings) {
		this.settings = settings;
	}

	public void setJavaScriptEnabled(boolean flag) {
		settings.setJavaScriptEnabled(flag);
	}

	public void setRenderPriority(RenderPriority priority) {
		settings.setRenderPriority(android.webkit.WebSettings.RenderPriority.valueOf(priority.name()));
	}

	public void setPluginsEnabled(boolean flag) {
		settings.setPluginsEnabled(flag);
	}

	public void setPluginState(PluginState state) {
		settings.setPluginState(android.webkit.WebSettings.PluginState.valueOf(state.name()));
	}

	public void setBuiltInZoomControls(boolean enabled) {
		settings.setBuiltInZoomControls(enabled);
	}

	public void setAllowFileAccess(boolean allow) {
		settings.setAllowFileAccess(allow);
	}

	public void setDomStorageEnabled(boolean flag) {
		settings.setDomStorageEnabled(flag);
	}

	public void setMixedContentMode(int mode) {
		settings.setMixedContentMode(mode);
	}
}
