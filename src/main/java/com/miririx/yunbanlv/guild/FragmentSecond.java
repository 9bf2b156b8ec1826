/*
 * Reuses GuideFragment's whole view setup and changes only the picture, by overriding
 * background().
 */
package com.miririx.yunbanlv.guild;

import com.miririx.yunbanlv.R;

/**
 * Guide page on the first_fragment layout with the second background; its button stays hidden.
 */
public class FragmentSecond extends GuideFragment{
	@Override
	protected int background() {
		return R.drawable.second;
	}
}
