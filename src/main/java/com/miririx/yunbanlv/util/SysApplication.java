/*
 * Keeps one lazily created, process-wide list of the activities passed to addActivity, in the
 * order they were added. exit() walks that list, finishes each activity not already finishing,
 * then empties it.
 */
package com.miririx.yunbanlv.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Registry of open activities; exit() finishes them all. The services keep running.
 */
public class SysApplication {
	private static SysApplication instance = null;
	private List<Activity> activityList = new LinkedList<Activity>();

	private SysApplication(){
	}

	public static synchronized SysApplication getInstance(){
		if(instance == null){
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity){
		activityList.add(activity);
	}

	public void exit(){
		for (Activity activity : activityList){
			// Activities already finishing are skipped, so finish() is called at most once per
			// activity.
			if (!activity.isFinishing())
				activity.finish();
		}
		// Emptying the list means a later exit() only acts on activities added after this one.
		activityList.clear();
	}
}
