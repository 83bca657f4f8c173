package com.lzf.easyfloat.enums;

/** Stand-in for EasyFloat's SidePattern (not served): how the window snaps to an edge. */
public enum SidePattern {
    RESULT_SIDE
}
