/*
 * Inflates fragment_withdraw into the tab container without attaching it. There is no logic or
 * state here, so everything the page shows comes from that layout.
 */
package com.miririx.yunbanlv.personalaccount;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miririx.yunbanlv.R;

/**
 * Tab "提现". No withdraw request exists, so the page only says withdrawal is not offered.
 */
public class WithdrawFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_withdraw, container, false);
	}
}
