/*
 * Stand-in for io.fabric.sdk.android.Kit (Fabric SDK): the type of the kits that Fabric.with takes.
 * The code never names it; com.crashlytics.android.Crashlytics is one.
 */
package io.fabric.sdk.android;

/**
 * Has no members, unlike Fabric's Kit.
 */
public abstract class Kit {
}
