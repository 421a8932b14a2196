/*
 * Integer screen-state contract: read the state, set it, or move to it with a flag.
 */
package com.garvotor.outsdk;

public interface StateControl {

	public abstract int getState();

	public abstract void setState(final int state);

	public abstract void transitionTo(final int targetState, final int spec);

}
