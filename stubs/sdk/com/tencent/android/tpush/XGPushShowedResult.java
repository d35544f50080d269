// Stand-in for the Tencent Xinge push SDK (XG): registration and delivery happen on this device only.
package com.tencent.android.tpush;

/**
 * No notification is shown by this stand-in, so none of these is ever handed out.
 */
public class XGPushShowedResult {
}
