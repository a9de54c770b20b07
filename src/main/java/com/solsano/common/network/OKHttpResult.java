/*
 * Callback reporting a request's success flag, status code, data and tag.
 */
package com.solsano.common.network;

public interface OKHttpResult {

    void OnResult(boolean isSuccess, int code, Object data, Object tag);

}
