/*
 * Empty subclass of the androidx FileProvider; it inherits all of its behaviour unchanged.
 */
package com.jaltalin.linkus.im.common.media.picker.model;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
