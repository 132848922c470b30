package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the Fabric SDK's Fabric (io.fabric.sdk.android.Fabric). Starting it does nothing:
 * the Twitter kit stand-in needs no start-up.
 */
public class Fabric {

	public static Fabric with(Context pContexto, Kit... pKits) {
		// Ignores the kits and returns a new object on each call; the real Fabric.with starts the
		// kits and returns one shared instance.
		return new Fabric();
	}
}
