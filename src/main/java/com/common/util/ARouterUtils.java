/*
 * Resolves ARouter route paths to the app's base fragment and activity types by building the
 * route, calling navigation() and casting whatever it returns.
 */
package com.common.util;

import com.alibaba.android.arouter.launcher.ARouter;
import com.common.base.BaseAbsActivity;
import com.common.base.BaseAbsFragment;

public class ARouterUtils {

    /**
     * 获取对应的Fragment
     *
     * @param url
     * @return
     */
    public static BaseAbsFragment getFragment(String url) {
        // The cast fails with a ClassCastException if the route resolves to something that is not
        // a BaseAbsFragment.
        return (BaseAbsFragment) ARouter.getInstance().build(url).navigation();
    }

    /**
     * 获取对应的Activity
     *
     * @param url
     */
    public static BaseAbsActivity getActivity(String url) {
        // The cast is unchecked, so a route that resolves to another type throws here.
        return (BaseAbsActivity) ARouter.getInstance().build(url).navigation();
    }

}
