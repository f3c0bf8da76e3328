/*
 * Server config callbacks: success or failure, each given a map of result values.
 */
package com.cyravel.fysdk_api.listener;

import java.util.HashMap;

public interface OnGetServerConfigListener extends HttpRequestCallbackListener {
    void fySdkGetServerConfigSuccess(HashMap<String, Object> data);
    void fySdkGetServerConfigFail(HashMap<String, Object> data);
}
