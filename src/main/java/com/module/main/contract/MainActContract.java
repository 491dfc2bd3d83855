/*
 * Links a view that gets each RxPermissions Permission result through accept to a presenter that
 * adds nothing to BasePresenter.
 */
package com.module.main.contract;

import com.common.mvp.BasePresenter;
import com.common.mvp.BaseView;
import com.tbruyelle.rxpermissions2.Permission;

/**
 * @Description c层契约接口
 */

public interface MainActContract {

    interface View extends BaseView {
        void accept(Permission permission);
    }

    interface Presenter extends BasePresenter {

    }
}
