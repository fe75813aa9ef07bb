package com.bley.profiling;

/**
 * Stand-in for the helper library's profiler: remembers when it was started.
 */
public class ProfilerX {

	private boolean enabled;
	private long startTime;

	public ProfilerX(boolean enabled) {
		this.enabled = enabled;
	}

	public void start() {
		if (enabled) {
			startTime = System.currentTimeMillis();
		}
	}
}
