/*
 * Adapts a Retrofit callback for BaseModel<T> replies into two hooks: onSuccess receives the data
 * and message when the HTTP call succeeds with a body whose code is 200, and onFailed receives a
 * message in every other case.
 */
package com.solsano.common.network;

import android.app.Dialog;

import com.solsano.R;
import com.solsano.SolsaNoApplication;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class OtherCallBack<T> implements Callback<BaseModel<T>> {


    private Dialog dialog;
    public OtherCallBack(Dialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Call<BaseModel<T>> call, Response<BaseModel<T>> response) {
        BaseModel<T> baseModel = response.body();
        // An unsuccessful HTTP status or a null body fails as a transport failure does.
        if (response.isSuccessful() && baseModel != null) {
            // Any other code in the body, including 0, counts as a failure that carries the
            // server's message.
            if (baseModel.getCode() == 200) {
                onSuccess(baseModel.getData(), baseModel.getMessage());
            } else {
                onFailed(baseModel.getMessage());
            }
        } else {
            onFailure(call, new IOException("HTTP " + response.code()));
        }
    }

    @Override
    public void onFailure(Call<BaseModel<T>> call, Throwable t) {
        // The Throwable is ignored, so every transport failure shows the same localized
        // network-error text.
        onFailed(SolsaNoApplication.getInstance().getResources().getString(R.string.common_network_error));
    }

    protected abstract void onSuccess(T t, String message);
    protected abstract void onFailed(String message);

}
