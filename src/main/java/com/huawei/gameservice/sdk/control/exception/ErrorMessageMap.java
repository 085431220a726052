package com.huawei.gameservice.sdk.control.exception;

import java.util.HashMap;

/**
 * error code and message map.
 */
@SuppressWarnings("serial")
final class ErrorMessageMap extends HashMap<Integer, String> {

    /**
     * constructor.
     */
    ErrorMessageMap() {
        // Codes with no entry here map to no message.
        put(110000, "buoy_server_exception");
        put(110002, "buoy_server_response_error");
        put(110003, "buoy_server_response_error");
    }

}
