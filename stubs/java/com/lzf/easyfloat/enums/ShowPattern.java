package com.lzf.easyfloat.enums;

/** Stand-in for EasyFloat's ShowPattern (not served): where the float window is shown. */
public enum ShowPattern {
    ALL_TIME
}
