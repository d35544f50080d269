// Stand-in for Fabric and Crashlytics: nothing is sent anywhere; reports go to the device log.
package io.fabric.sdk.android;

public abstract class Kit {
}
