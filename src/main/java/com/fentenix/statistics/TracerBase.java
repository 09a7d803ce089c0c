/*
 * Base for tracers: dispatch forwards a record to the subclass's onRecord only while enabled is
 * true, which the constructor sets along with flags and the Placeholder config.
 */
package com.fentenix.statistics;

import java.util.Map;

public abstract class TracerBase {
	private volatile int flags = 0x3F;
	private volatile boolean enabled = true;
	private Placeholder config = Placeholder.INSTANCE;

	public TracerBase(Placeholder data) {
		super();
		flags = 0x3F;
		enabled = true;
		this.config = data;
	}

	public final void dispatch(String e, String message, Map<String, String> detail) {
		if (!enabled) {
			return;
		}
		onRecord(e, message, detail);
	}

	protected abstract void onRecord(String e, String message, Map<String, String> details);
}
