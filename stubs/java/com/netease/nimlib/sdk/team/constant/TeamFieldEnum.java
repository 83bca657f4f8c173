// Stand-in for the NetEase IM SDK (not served): team fields that can be changed.
package com.netease.nimlib.sdk.team.constant;

public enum TeamFieldEnum {
    Name, Announcement, Introduce, Extension
}
