/*
 * Stand-in for the CWAC bus library (com.commonsware.cwac.bus), which no registry serves:
 * receivers register under a filter and get every message sent that matches it.
 */
package com.commonsware.cwac.bus;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBus<M, F> {

	public interface Receiver<M> {
		void onReceive(M message);
	}

	private final List<Object[]> mRegistrations = new ArrayList<Object[]>();

	protected abstract boolean isMatch(M message, F filter);

	public void register(F filter, Receiver<M> receiver) {
		synchronized (mRegistrations) {
			mRegistrations.add(new Object[] {filter, receiver});
		}
	}

	public void unregister(Receiver<M> receiver) {
		synchronized (mRegistrations) {
			for (int i = mRegistrations.size() - 1; i >= 0; i--) {
				if (mRegistrations.get(i)[1] == receiver) {
					mRegistrations.remove(i);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void send(M message) {
		List<Object[]> registrations;
		synchronized (mRegistrations) {
			registrations = new ArrayList<Object[]>(mRegistrations);
		}
		for (Object[] registration : registrations) {
			if (isMatch(message, (F) registration[0])) {
				((Receiver<M>) registration[1]).onReceive(message);
			}
		}
	}
}
