/*
 * Server list callbacks: success or failure, each given a map of result values.
 */
package com.cyravel.fysdk_api.listener;

import java.util.HashMap;

public interface OnGetServerListListener extends HttpRequestCallbackListener {
    void fySdkGetServerListSuccess(HashMap<String, Object> data);
    void fySdkGetServerListFail(HashMap<String, Object> data);
}
