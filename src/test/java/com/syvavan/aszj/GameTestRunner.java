package com.syvavan.aszj;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, with the game's drawing layer loaded inside the sandbox. Robolectric leaves every
 * "javax." class to the outer class loader, where android.graphics has no native runtime; the game's own
 * javax.microedition.lcdui classes must see the sandbox's android.graphics like the rest of the game.
 */
public class GameTestRunner extends RobolectricTestRunner {
	private static final String LCDUI = "javax.microedition.lcdui.";

	public GameTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
		return new LcduiConfiguration(b);
	}

	private static class LcduiConfiguration extends InstrumentationConfiguration {
		LcduiConfiguration(InstrumentationConfiguration.Builder b) {
			super(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages, b.instrumentedClasses,
					b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument,
					b.classesToNotInstrumentRegex);
		}

		@Override
		public boolean shouldAcquire(String name) {
			return name.startsWith(LCDUI) || super.shouldAcquire(name);
		}
	}
}
