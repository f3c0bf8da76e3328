/*
 * Logout callbacks: success or failure, each given a map of result values.
 */
package com.cyravel.fysdk_api.listener;

import java.util.HashMap;

public interface OnLogoutListener extends HttpRequestCallbackListener {
    void fySdkLogoutSuccess(HashMap<String, Object> data);
    void fySdkLogoutFail(HashMap<String, Object> data);
}
