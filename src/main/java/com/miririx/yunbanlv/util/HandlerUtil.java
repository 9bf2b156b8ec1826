package com.miririx.yunbanlv.util;

import android.os.Handler;

//用于安全处理handler.sendEmptyMessage
public class HandlerUtil {
	/**
	 * A null handler is ignored. ii is unboxed, so a null ii throws.
	 */
	public static void sendEmptyMessage(Handler h,Integer ii){
		if(h!=null){
			h.sendEmptyMessage(ii);
		}
	}
}
