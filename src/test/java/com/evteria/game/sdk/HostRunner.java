/*
 * Runs the tests under Robolectric, with every org.apache.http class taken from the test classpath
 * instead of android-all.
 */
package com.evteria.game.sdk;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with org.apache.http taken whole from httpclient: android-all carries a few old
 * classes of that package (the SSL socket factory among them) that do not fit httpclient 4.5, so
 * https through DefaultHttpClient fails when the two are mixed.
 */
public class HostRunner extends RobolectricTestRunner {
	public HostRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// doNotAcquirePackage leaves the whole package to the ordinary class loader, so
		// android-all's copies never mix with httpclient's.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http").build();
	}
}
