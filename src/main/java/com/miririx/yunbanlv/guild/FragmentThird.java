/*
 * Builds the third guide page. It inflates the shared first_fragment layout and puts the third
 * drawable behind its image. It shows the goApp button with a fade-in and a spin, and opens
 * MainActivity when that button is tapped. The image view and button are held in static fields, so
 * each inflation replaces the references held by the class.
 */
package com.miririx.yunbanlv.guild;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.miririx.yunbanlv.MainActivity;
import com.miririx.yunbanlv.R;

public class FragmentThird extends Fragment{
/**
 * Static, so a later call to onCreateView on any instance overwrites this reference and the button
 * below.
 */
private static ImageView imageView;
static Button button;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout's root params are not applied here; the
		// fragment machinery adds the returned view to its container.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.first_fragment, null);
		imageView = (ImageView) view.findViewById(R.id.firstimage);
		button = (Button) view.findViewById(R.id.goApp);
		imageView.setBackgroundResource(R.drawable.third);
		button.setVisibility(View.VISIBLE);
		// Fades from fully transparent to fully opaque over 3000 ms.
		AlphaAnimation alphaAnimation = new AlphaAnimation((float) 0.0,(float) 1.0);
		alphaAnimation.setDuration(3000);
		TranslateAnimation translateAnimation = new TranslateAnimation(0,0,-300,200);
		// Turns a full 360 degrees around the button's centre, with the pivot at half of its own
		// width and half of its own height.
		final RotateAnimation rotateAnimation = new RotateAnimation(0,360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(3000);
		rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		translateAnimation.setFillAfter(true);
		translateAnimation.setDuration(3000);
		translateAnimation.setRepeatCount(0);
		button.setAnimation(alphaAnimation);
		// A view holds one animation at a time, so this call replaces the alpha animation set just
		// above as the button's animation.
		button.setAnimation(rotateAnimation);
		rotateAnimation.startNow();
		alphaAnimation.startNow();
		//设置按钮点击事件
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(getActivity(), MainActivity.class);
				startActivity(mIntent);

			}
		});
		return view;
	}


}
