/*
 * Turns a Retrofit callback for BaseModel responses into two outcomes: onSuccess with the data and
 * message when the HTTP call succeeds with a body whose code is 200, and onFailed otherwise. A
 * non-200 body code passes the server message on, while transport errors, non-2xx statuses and
 * empty bodies all end in one localized network-error text.
 */
package com.solsano.common.network;

import android.content.res.Resources;

import com.solsano.R;
import com.solsano.SolsaNoApplication;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ObjectCallBack<T> implements Callback<BaseModel<T>> {

    private Object object;

    public ObjectCallBack(Object object) {
        this.object = object;
    }

    @Override
    public void onResponse(Call<BaseModel<T>> call, Response<BaseModel<T>> response) {
        BaseModel<T> result = response.body();
        // A non-2xx HTTP status or an empty body fails as a transport failure does.
        if (response.isSuccessful() && result != null) {
            if (result.getCode() == 200) {
                onSuccess(result.getData(), result.getMessage());
            } else {
                onFailed(result.getMessage());
            }
        } else {
            // onFailure drops this exception, so an HTTP 500 yields the common_network_error text
            // rather than the status.
            onFailure(call, new IOException("HTTP " + response.code()));
        }
    }

    @Override
    public void onFailure(Call<BaseModel<T>> call, Throwable throwable) {
        Resources resources = SolsaNoApplication.getInstance().getResources();
        onFailed(resources.getString(R.string.common_network_error));
    }

    protected abstract void onSuccess(T data, String message);

    protected abstract void onFailed(String message);

}
