/*
 * Login callbacks: success or failure, each given a map of result values.
 */
package com.cyravel.fysdk_api.listener;

import java.util.HashMap;

public interface OnLoginListener extends HttpRequestCallbackListener {
    void fySdkLoginSuccess(HashMap<String, Object> data);
    void fySdkLoginFail(HashMap<String, Object> data);
}
