/*
 * Fetches the cloud version configuration through ApiManager's client and passes the outcome to
 * the view's onSuccess or onError.
 */
package com.ralnoren.khbnew.presenter;

import android.content.Context;

import com.ralnoren.khbnew.api.ApiManager;
import com.ralnoren.khbnew.bean.CloudVersionBean;
import com.ralnoren.khbnew.view.regitser.CloudVeisionCallBackRegisterView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterPresenter {

    private final CloudVeisionCallBackRegisterView view;

    public RegisterPresenter(Context context, CloudVeisionCallBackRegisterView view) {
        this.view = view;
    }

    /** Asks the server that ApiManager was last set to for its cloud version configuration. */
    public void cloudversion() {
        // Runs asynchronously; Retrofit on Android calls back on the main thread. Throws
        // NullPointerException if ApiManager.initApi has not run.
        ApiManager.getApi().cloudversion().enqueue(new Callback<CloudVersionBean>() {
            @Override
            public void onResponse(Call<CloudVersionBean> call, Response<CloudVersionBean> response) {
                CloudVersionBean bean = response.body();
                // A non-2xx status gives a null body, and an answer without data gives null data;
                // both reach onError with the HTTP status message.
                if (bean != null && bean.getData() != null) {
                    view.onSuccess(bean);
                } else {
                    view.onError(response.message());
                }
            }

            @Override
            public void onFailure(Call<CloudVersionBean> call, Throwable t) {
                // Network and parse errors land here; toString gives the exception's class and
                // message.
                view.onError(t.toString());
            }
        });
    }
}
