package com.huawei.gameservice.sdk.model;

import java.util.Map;

/**
 * Pay result with the pay service's reply fields.
 */
public class PayResult extends Result {
    private Map<String, String> resultMap;

    public PayResult(int rtnCode, Map<String, String> resultMap) {
        super(rtnCode);
        this.resultMap = resultMap;
    }

    public PayResult(int rtnCode, String description, Map<String, String> resultMap) {
        super(rtnCode, description);
        this.resultMap = resultMap;
    }

    public Map<String, String> getResultMap() {
        return resultMap;
    }

    @Override
    public String toString() {
        return super.toString() + ", resultMap:" + resultMap;
    }
}
