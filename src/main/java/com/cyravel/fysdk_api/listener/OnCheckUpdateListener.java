/*
 * Update check callbacks: success or failure, each given a map of result values.
 */
package com.cyravel.fysdk_api.listener;

import java.util.HashMap;

public interface OnCheckUpdateListener extends HttpRequestCallbackListener {
    void fySdkCheckUpdateSuccess(HashMap<String, Object> data);
    void fySdkCheckUpdateFail(HashMap<String, Object> data);
}
