/*
 * Unwraps responses for fragments in the same way BaseCallBack does for activities: body code 200
 * goes to onSuccess, any other code goes to onFailed with the server's message, and HTTP or
 * transport failures become a network error.
 */
package com.solsano.common.network;

import android.support.annotation.NonNull;

import com.solsano.R;
import com.solsano.common.base.BaseFragment;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class FragmentCallBack<T> implements Callback<BaseModel<T>> {
    private BaseFragment fragment;

    public FragmentCallBack(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(@NonNull Call<BaseModel<T>> call, @NonNull Response<BaseModel<T>> response) {
        BaseModel<T> model = response.body();
        // An HTTP error status or an empty body fails as a transport failure does.
        if (!response.isSuccessful() || model == null) {//传输异常或服务器异常
            // This runs even while the fragment is detached, and reaches onFailed only if the
            // guard in onFailure passes.
            onFailure(call, new IOException("HTTP " + response.code()));
            return;
        }

        if (model.getCode() == 200) {
            onSuccess(model.getData(), model.getMessage());
        } else {
            onFailed(model.getMessage());
        }
    }

    @Override
    public void onFailure(@NonNull Call<BaseModel<T>> call, @NonNull Throwable t) {
        // The error string needs the fragment's context. When the fragment is null or detached,
        // onFailed is never called, so the subclass gets no callback for that failure.
        if(fragment!=null&&fragment.getContext()!=null&& fragment.getContext().getResources()!=null)
        onFailed(fragment.getContext().getResources().getString(R.string.common_network_error));
    }

    protected abstract void onSuccess(T data, String msg);

    protected abstract void onFailed(String msg);
}
