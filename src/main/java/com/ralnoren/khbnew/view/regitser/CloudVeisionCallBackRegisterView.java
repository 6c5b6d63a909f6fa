/*
 * Callbacks for a cloud version answer that has data, or for an error text.
 */
package com.ralnoren.khbnew.view.regitser;

import com.ralnoren.khbnew.bean.CloudVersionBean;

public interface CloudVeisionCallBackRegisterView {

    void onSuccess(CloudVersionBean cloudVersionBean);

    void onError(String error);
}
