/*
 * A Robolectric runner that builds each sandbox's class loader from the default configuration but
 * leaves org.apache.http and stubserver classes to the ordinary loader. Because stubserver is left
 * out, the server object stored in system properties keeps a single class that every test sandbox
 * can cast to.
 */
package com.drarono.autoknow.host;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** The host's runner: keeps httpclient 4.5 ({@code org.apache.http.}) out of the sandbox, where android-all's old copies would clash,
 * and the replacement web server, which runs once for the whole JVM. */
public class AutoKnowTestRunner extends RobolectricTestRunner {
	public AutoKnowTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(org.junit.runners.model.FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.").doNotAcquirePackage("stubserver.").build();
	}
}
