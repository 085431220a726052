package com.huawei.gameservice.sdk.pay;

import android.os.Message;
import android.os.RemoteException;

import com.huawei.android.hwpay.service.IHuaweiPayService;
import com.huawei.gameservice.sdk.util.LogUtil;

/**
 * Waits for the bound service, makes the blocking pay call, then posts the reply string to
 * PayHandler as MSG_PAY_RETURN.
 */
final class PayTask implements Runnable {

	private PayManager manager;

	PayTask(PayManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		String result = "";
		try {
			IHuaweiPayService payService;
			synchronized (manager.lock) {
				// The loop handles spurious wakeups and the disconnect callback, which notifies
				// while payService is null. The service is read under the lock, as a disconnect
				// may clear the field right after.
				while (manager.payService == null) {
					manager.lock.wait();
				}
				payService = manager.payService;
			}

			result = payService.pay(manager.payInfo,
					manager.serviceCallback);

			// Unbinds after every successful call, so each payment binds again. On an exception
			// the binding, activity and serviceBound are left as they are.
			manager.activity.getApplicationContext().unbindService(manager.serviceConnection);

			synchronized (manager.lock) {
				manager.payService = null;
			}
			manager.activity = null;
			manager.serviceBound = false;

			LogUtil.i(PayManager.TAG, "After Pay: " + result + " huaweiPayService "
					+ manager.payService + " mContext" + manager.activity);

		} catch (RemoteException e) {
			LogUtil.e(PayManager.TAG, "huaweiPayService.pay RemoteException:", e);
			// Failures are sent as returnCode "30099", which PayHandler maps to result 2.
			result = new StringBuffer()
					.append("{\"returnCode\":\"30099\",\"errMsg\":\"").append(e.toString())
					.append("\"}").toString();
		} catch (InterruptedException ex) {
			LogUtil.e(PayManager.TAG, "huaweiPayService.pay InterruptedException:", ex);
			result = new StringBuffer()
					.append("{\"returnCode\":\"30099\",\"errMsg\":\"").append(ex.toString())
					.append("\"}").toString();
		}
		Message msg = manager.handler.obtainMessage(PayHandler.MSG_PAY_RETURN);
		msg.obj = result;
		manager.handler.sendMessage(msg);
	}

}
