package com.syvavan.aszj;

import java.util.Objects;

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
		return new LcduiConfiguration(b, sandboxKey(method));
	}

	/** Tests that share a key share a sandbox (and the game's static state); null: all tests share one. */
	protected Object sandboxKey(FrameworkMethod method) {
		return null;
	}

	/**
	 * Runs each test method in a sandbox of its own, so a game started by one test leaves no static state
	 * (singletons, the player, screens) to the next.
	 */
	public static class Fresh extends GameTestRunner {
		public Fresh(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected Object sandboxKey(FrameworkMethod method) {
			return method.getDeclaringClass().getName() + "." + method.getName();
		}
	}

	private static class LcduiConfiguration extends InstrumentationConfiguration {
		private final Object key;

		LcduiConfiguration(InstrumentationConfiguration.Builder b, Object key) {
			super(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages, b.instrumentedClasses,
					b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument,
					b.classesToNotInstrumentRegex);
			this.key = key;
		}

		@Override
		public boolean equals(Object o) {
			return super.equals(o) && o instanceof LcduiConfiguration && Objects.equals(key, ((LcduiConfiguration) o).key);
		}

		@Override
		public int hashCode() {
			return 31 * super.hashCode() + Objects.hashCode(key);
		}

		@Override
		public boolean shouldAcquire(String name) {
			return name.startsWith(LCDUI) || super.shouldAcquire(name);
		}
	}
}
