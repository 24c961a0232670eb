package com.zendarel.utils;

import java.util.concurrent.atomic.AtomicInteger;

public class IdUtil {

	/**
	 * Starts at 1, so 0 is never returned. The values handed out stay in 1..0x00ffffff.
	 */
	private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

	/**
	 * Generate a value suitable for use in
	 * {@code View.setId(int)}.
	 * This value will not collide with ID values generated at build time by aapt for R.id.
	 *
	 * @return a generated ID value
	 */
	public static int generateViewId() {
		// The compare-and-set retry loop gives each concurrent caller a distinct value without
		// locking.
		for (;;) {
			final int result = sNextGeneratedId.get();
			// aapt-generated IDs have the high byte nonzero; clamp to the range under that.
			int newValue = result + 1;
			if (newValue > 0x00ffffff) newValue = 1; // Roll over to 1, not 0.
			if (sNextGeneratedId.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}
}
