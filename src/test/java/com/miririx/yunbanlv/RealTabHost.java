/*
 * Replaces Robolectric's TabHost shadow with one that adds nothing to ShadowViewGroup, so the real
 * Android code of TabHost runs.
 */
package com.miririx.yunbanlv;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its TabSpec run their own code. Robolectric's ShadowTabHost adds each tab's
 * indicator to the TabHost instead of its TabWidget, so the tab activities'
 * getTabWidget().getChildAt(i) is null and no indicator switches tabs.
 * Installed for every test in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/**
	 * An empty shadow, so TabSpec's own methods run too.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
