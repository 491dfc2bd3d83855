package com.common.app;

import android.content.pm.PackageInfo;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

/**
 * Under Robolectric there is no dex file, so ARouter's start-up scan of
 * com.alibaba.android.arouter.routes finds nothing (not even its own interceptor service, and
 * navigating an activity route then throws). ARouter reads that list from SharedPreferences when the
 * app version is unchanged, so this seeds that cache from the class path before
 * BaseApplication.onCreate() runs ARouter.init(): it stands in for the host's dex scan only.
 */
public class TestApp extends BaseApplication {
    @Override
    public void onCreate() {
        try {
            Set<String> routes = new HashSet<>();
            String pkg = "com/alibaba/android/arouter/routes";
            Enumeration<URL> dirs = TestApp.class.getClassLoader().getResources(pkg);
            while (dirs.hasMoreElements()) {
                URL u = dirs.nextElement();
                if (!"file".equals(u.getProtocol())) continue;
                String[] names = new File(u.toURI()).list();
                if (names == null) continue;
                for (String n : names) {
                    if (n.endsWith(".class")) routes.add(pkg.replace('/', '.') + "." + n.substring(0, n.length() - 6));
                }
            }
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", routes)
                    .putString("LAST_VERSION_NAME", pi.versionName)
                    .putInt("LAST_VERSION_CODE", pi.versionCode)
                    .commit();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        super.onCreate();
    }
}
