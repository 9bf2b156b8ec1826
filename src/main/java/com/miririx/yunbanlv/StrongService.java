/*
 * A start and stop contract for a service, where either call may throw RemoteException.
 */
package com.miririx.yunbanlv;

import android.os.RemoteException;

public interface StrongService {
	public void startService() throws RemoteException;
	public void  stopService() throws RemoteException;
}
