/*
 * Thread that, after a 20-second wait, may put the notification stream volume back to current.
 */
package com.miririx.yunbanlv.util;

import android.media.AudioManager;

public class SetVolumeThread extends Thread{
	
	Integer max = null;
	Integer current = null;
	
	public SetVolumeThread(Integer max, Integer current){
		this.max = max;
		this.current = current;
	}
	
	@Override
	public void run() {
		try {
			// A null max or current throws on unboxing; the catch prints it and the volume is left
			// unchanged.
			if(current < max){
				// 等待20秒
				Thread.currentThread().sleep(20000);
				// Each waiting thread decrements the shared counter; only the thread that takes it
				// to zero restores the volume.
				GlobalVariableUtil.volumeMaxNum = GlobalVariableUtil.volumeMaxNum - 1;
				if(GlobalVariableUtil.volumeMaxNum == 0){
					// 恢复音量
					GlobalVariableUtil.mAudioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, current, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			max = null;
			current = null;
		}
	}
}
