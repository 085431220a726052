/*
 * Maps buoy error codes to message keys, filled once in the constructor. Codes 110002 and 110003
 * share one key, and a code outside 110000 to 110007 has no entry, so get returns null for it.
 */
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
        put(110000, "buoy_server_exception");
        put(110001, "buoy_gamebox_not_found");
        put(110002, "buoy_server_response_error");
        put(110003, "buoy_server_response_error");
        put(110004, "buoy_download_failed");
        put(110005, "buoy_network_error_retry");
        put(110006, "buoy_storage_error");
        put(110007, "buoy_file_damaged_retry");
    }

}
