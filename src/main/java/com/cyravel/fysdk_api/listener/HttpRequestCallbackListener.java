/*
 * Common type of every result listener that NetworkerHelper and JAlert pass along with a request;
 * NetworkerHelper casts it back to the listener type that the request's event name belongs to.
 */
package com.cyravel.fysdk_api.listener;

public interface HttpRequestCallbackListener {
}
