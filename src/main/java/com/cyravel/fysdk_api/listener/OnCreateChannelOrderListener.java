/*
 * Channel order callbacks: success or failure, each given a map of result values.
 */
package com.cyravel.fysdk_api.listener;

import java.util.HashMap;

public interface OnCreateChannelOrderListener extends HttpRequestCallbackListener {
    void fySdkCreateChannelOrderSuccess(HashMap<String, Object> data);
    void fySdkCreateChannelOrderFail(HashMap<String, Object> data);
}
