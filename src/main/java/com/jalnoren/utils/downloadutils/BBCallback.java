/*
 * Sorts Retrofit results: only a 2xx reply with a body reaches onSuccess, while other replies,
 * network errors and exceptions thrown by onSuccess reach onFail as text.
 */
package com.jalnoren.utils.downloadutils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 接口回调：成功的应答交给 onSuccess，失败和处理出错交给 onFail
 */
public abstract class BBCallback<T> implements Callback<T> {

    public abstract void onSuccess(Call<T> call, Response<T> response) throws Exception;

    public abstract void onFail(String msg) throws Exception;

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try {
            if (response.isSuccessful() && response.body() != null) {
                onSuccess(call, response);
            } else {
                // A 404 reply gives "HTTP 404", and a 200 reply with no body gives "HTTP 200".
                onFail("HTTP " + response.code());
            }
        } catch (Exception e) {
            fail(e);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        fail(t);
    }

    private void fail(Throwable t) {
        try {
            // A null message becomes "null"; an exception thrown by onFail here is only printed.
            onFail(String.valueOf(t.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
