package com.lzf.easyfloat.data;

/** Stand-in for EasyFloat's FloatConfig (not served): the default float window settings. */
public class FloatConfig {
}
