/*
 * Adapts Retrofit's callback to an activity-facing success/failure pair. A body code of 200 goes
 * to onSuccess with the data and message, and any other code goes to onFailed with the server's
 * message. HTTP errors, empty bodies and transport failures all reach onFailed with the localized
 * network error string.
 */
package com.solsano.common.network;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.solsano.R;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseCallBack<T> implements Callback<BaseModel<T>> {

    private Activity activity;

    public BaseCallBack(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(@NonNull Call<BaseModel<T>> call, @NonNull Response<BaseModel<T>> response) {
        BaseModel<T> model = response.body();
        // An HTTP error status or an empty body fails as a transport failure does.
        if (!response.isSuccessful() || model == null) {//传输异常或服务器异常
            // The exception only routes the failure through onFailure, which ignores it, so the
            // HTTP code is never shown.
            onFailure(call, new IOException("HTTP " + response.code()));
            return;
        }

        // This compares the code inside the body, not the HTTP status checked above.
        if (model.getCode() == 200) {
            onSuccess(model.getData(), model.getMessage());
        } else {
            onFailed(model.getMessage());
        }
    }

    @Override
    public void onFailure(@NonNull Call<BaseModel<T>> call, @NonNull Throwable t) {
        onFailed(activity.getResources().getString(R.string.common_network_error));
    }

    protected abstract void onSuccess(T data, String msg);

    protected abstract void onFailed(String msg);

}
