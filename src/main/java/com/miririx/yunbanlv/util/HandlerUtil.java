package com.miririx.yunbanlv.util;

import android.os.Handler;

//用于安全处理handler.sendEmptyMessage
public class HandlerUtil {
	/**
	 * A null handler is ignored. A null what throws when unboxed.
	 */
	public static void sendEmptyMessage(Handler h,Integer what){
		if(h!=null){
			h.sendEmptyMessage(what);
		}
	}
}
