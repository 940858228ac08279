package com.xr.mobile;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the stand-in servers (package stubs) and Gson loaded once for the whole JVM, so that
 * every sandbox talks to the same servers and tests can read what they hold.
 */
public class AppTestRunner extends RobolectricTestRunner {
	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Packages that are not acquired load once, outside the sandboxes. Gson is included so the
		// JsonObjects the stubs return are the same class the tests use.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("stubs.").doNotAcquirePackage("com.google.gson.").build();
	}
}
