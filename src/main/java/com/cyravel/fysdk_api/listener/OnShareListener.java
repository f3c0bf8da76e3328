/*
 * Share result callbacks: success or failure, each given a map of result values.
 */
package com.cyravel.fysdk_api.listener;

import java.util.HashMap;

/**
 * 分享回调
 */
public interface OnShareListener extends HttpRequestCallbackListener {
    void fySdkShareSuccess(HashMap<String, Object> resMap);
    void fySdkShareFail(HashMap<String, Object> resMap);
}
