/*
 * Checks ARouterUtils against routes added to ARouter at run time. The class runs on TestApp,
 * whose seeded route cache lets ARouter start under Robolectric. Before each test, ARouter's init
 * flags are reset and it is initialised again. The test then registers one group holding a
 * fragment route and an activity route. getFragment must return a new instance of the routed class
 * on each call, and getActivity must start the routed activity.
 */
package com.common.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.common.app.BaseApplication;
import com.common.app.TestApp;
import com.common.base.BaseAbsActivity;
import com.common.base.BaseAbsFragment;
import com.common.util.ARouterUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** Routes registered at run time (no annotation processor runs here) are reached through ARouterUtils. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ARouterUtilsTest {
    /**
     * An empty subclass is enough, because it only serves as a route target.
     */
    public static class RoutedFragment extends BaseAbsFragment {
    }

    /**
     * The overrides do nothing: the test checks only which activity is started, never its layout
     * or data.
     */
    public static class RoutedActivity extends BaseAbsActivity {
        @Override
        protected int getLayout() { return 0; }
        @Override
        protected void initBundleData(Intent intent) {}
        @Override
        protected void initView() {}
        @Override
        protected void initData() {}
        @Override
        protected void onClickEvent(View view) {}
    }

    @Before
    public void initOnThisApp() throws Exception {
        // ARouter inits once per process and keeps that application; tests share one process, so it
        // starts again here on this test's application (as the app's start does on a device).
        for (String name : new String[]{"com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter"}) {
            // Clears the static hasInit flag on both the facade and the internal class through
            // reflection, so the next init runs again.
            Field hasInit = Class.forName(name).getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.setBoolean(null, false);
        }
        // Initialises on this test's application, which is also the one whose started activities
        // are read below.
        ARouter.init(BaseApplication.getApp());
    }

    @Test
    public void navigatesRegisteredRoutes() {
        ARouter.getInstance().addRouteGroup(atlas -> {
            // Each route is keyed by the same path its RouteMeta carries, and both routes are in
            // group "lib".
            atlas.put("/lib/fragment", RouteMeta.build(RouteType.FRAGMENT, RoutedFragment.class, "/lib/fragment", "lib", -1, Integer.MIN_VALUE));
            atlas.put("/lib/activity", RouteMeta.build(RouteType.ACTIVITY, RoutedActivity.class, "/lib/activity", "lib", -1, Integer.MIN_VALUE));
        });

        BaseAbsFragment fragment = ARouterUtils.getFragment("/lib/fragment");
        assertTrue(fragment instanceof RoutedFragment);
        // A second call gives a different object, so nothing caches the fragment.
        assertNotSame(fragment, ARouterUtils.getFragment("/lib/fragment"));

        ARouterUtils.getActivity("/lib/activity");
        // Idling the main looper runs anything the navigation posted there before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The activity is looked for on the application, which is where the navigation started it
        // from.
        Intent started = shadowOf(BaseApplication.getApp()).getNextStartedActivity();
        assertEquals(RoutedActivity.class.getName(), started.getComponent().getClassName());
    }
}
