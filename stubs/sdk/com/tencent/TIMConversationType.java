// Stand-in for the Tencent IM SDK (TIM): an in-memory replacement of its client; no server is reached.
package com.tencent;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
