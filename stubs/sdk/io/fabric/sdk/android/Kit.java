package io.fabric.sdk.android;

/**
 * Stand-in for the Fabric SDK's Kit (io.fabric.sdk.android.Kit): the base of every kit handed to
 * Fabric.with. It holds nothing.
 */
public abstract class Kit {
}
