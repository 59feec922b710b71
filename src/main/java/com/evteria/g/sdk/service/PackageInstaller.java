/*
 * Calls PackageManager's installPackage(Uri, IPackageInstallObserver, int, String) by reflection,
 * because the public SDK does not expose it. Any failure is rethrown unchanged through
 * sneakyThrow, including a failed method lookup, a denied access, or an InvocationTargetException
 * that wraps an error thrown inside the call.
 */
package com.evteria.g.sdk.service;

import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.lang.reflect.Method;

public class PackageInstaller {
    public static void installPackage(PackageManager pm, Uri packageURI, IPackageInstallObserver observer, int flags, String installerPackageName) {
        try {
            Class[] types = {android.net.Uri.class, android.content.pm.IPackageInstallObserver.class, int.class, java.lang.String.class};
            Object[] args = {packageURI, observer, flags, installerPackageName};
            Method method = pm.getClass().getMethod("installPackage", types);
            method.setAccessible(true);
            method.invoke(pm, args);

        } catch (Throwable t) {
            sneakyThrow(t);
        }
    }

    /**
     * The unchecked cast lets a checked Throwable escape without a throws clause at the call site.
     */
    private static <T extends Throwable> void sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
