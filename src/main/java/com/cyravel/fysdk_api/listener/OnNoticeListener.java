/*
 * Notice callbacks: success or failure, each given a map of result values.
 */
package com.cyravel.fysdk_api.listener;

import java.util.HashMap;

public interface OnNoticeListener extends HttpRequestCallbackListener {
    void fySdkGetNoticeSuccess(HashMap<String, Object> data);
    void fySdkGetNoticeFail(HashMap<String, Object> data);
}
