/*
 * Callbacks a Player makes after native creation, after each rendered frame and before native
 * teardown.
 */
package com.im360.player;

public interface IPlayerDelegate
{
	public abstract void onPlayerInitialized();
	public abstract void onPlayerDestroy();
	public abstract void onPlayerRender();
}
