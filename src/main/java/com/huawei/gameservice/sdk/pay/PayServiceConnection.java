package com.huawei.gameservice.sdk.pay;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.huawei.android.hwpay.service.IHuaweiPayService;
import com.huawei.gameservice.sdk.util.LogUtil;

final class PayServiceConnection implements ServiceConnection {

	private PayManager manager;

	PayServiceConnection(PayManager manager) {
		this.manager = manager;
	}

	/**
	 * Publishes the binder under the lock and wakes PayTask, which waits on that monitor while
	 * payService is null.
	 */
	@Override
	public final void onServiceConnected(ComponentName className,
			IBinder service) {

		LogUtil.i(PayManager.TAG, "huaweiPayService onServiceConnected 3");
		synchronized (manager.lock) {
			manager.payService = IHuaweiPayService.Stub.asInterface(service);

			// wake up the pay task waiting for the service
			manager.lock.notifyAll();
		}
	}

	/**
	 * A waiting PayTask wakes, sees null and waits again. serviceBound is reset so the next
	 * startPay binds anew.
	 */
	@Override
	public final void onServiceDisconnected(ComponentName className) {

		LogUtil.i(PayManager.TAG, "huaweiPayService onServiceDisconnected ");
		synchronized (manager.lock) {
			manager.lock.notifyAll();
			manager.payService = null;
		}
		manager.serviceBound = false;
	}

}
