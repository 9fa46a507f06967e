/*
 * Runs each test class in a sandbox that also acquires the javax.microedition classes, keeping
 * every other setting of the default configuration.
 */
package iec.aliennation;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Lets Robolectric's sandbox load javax.microedition.* (the porting layer in stubs/), which it
 * refuses for every "javax." class by default, so that GameMID loads as an Activity there.
 */
public class GameTestRunner extends RobolectricTestRunner {

	public GameTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// The builder starts from the default configuration, so the new configuration differs only
		// in shouldAcquire.
		InstrumentationConfiguration.Builder b =
				new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods,
				b.instrumentedPackages, b.instrumentedClasses, b.classesToNotAcquire,
				b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument,
				b.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String name) {
				// Any name the default already acquires stays acquired; only the
				// javax.microedition prefix is added.
				return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
			}
		};
	}
}
