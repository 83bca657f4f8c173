// Stand-in for the NetEase IM SDK (not served): kind of session.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    None, P2P, Team
}
