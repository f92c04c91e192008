/*
 * Ends each subscription at once by handing the observer an empty subscription and then the single
 * value false.
 */
package app.operators;

import m9.Source;
import m9.Observer;

import r9.EmptySubscription;

public final class StateEmitter extends Source {

	@Override
	public final void subscribeActual(Observer observer) {
		observer.onSubscribed(EmptySubscription.INSTANCE);
		observer.onSuccess(false);
	}

}
