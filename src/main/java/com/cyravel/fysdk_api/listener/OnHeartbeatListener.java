/*
 * Heartbeat callbacks: success or failure, each given a map of result values.
 */
package com.cyravel.fysdk_api.listener;

import java.util.HashMap;

public interface OnHeartbeatListener extends HttpRequestCallbackListener {
    void fySdkHeartbeatSuccess(HashMap<String, Object> data);
    void fySdkHeartbeatFail(HashMap<String, Object> data);
}
