package com.huawei.gameservice.sdk.session;

/**
 * Keys a pay request must carry (the sign is added separately): userID is the cpId,
 * applicationID the appId, amount like "6.00".
 */
public final class RequiredParams {

	public static final String[] requiredKeys = {
			"userID", "applicationID", "amount", "productName", "productDesc", "requestId"
	};

	private RequiredParams() {
	}
}
