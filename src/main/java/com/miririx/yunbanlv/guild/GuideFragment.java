/*
 * Inflates first_fragment, paints firstimage with whatever background() returns and hides goApp.
 * Subclasses change only the picture by overriding background(), because onCreateView calls it
 * during view creation.
 */
package com.miririx.yunbanlv.guild;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miririx.yunbanlv.R;

/**
 * Guide page on the first_fragment layout with the first background; its button stays hidden.
 */
public class GuideFragment extends Fragment{
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.first_fragment, container, false);
		view.findViewById(R.id.firstimage).setBackgroundResource(background());
		view.findViewById(R.id.goApp).setVisibility(View.GONE);
		return view;
	}

	/**
	 * Called from onCreateView, so an override can rely only on state that exists before the view
	 * is created.
	 */
	protected int background() {
		return R.drawable.first;
	}
}
