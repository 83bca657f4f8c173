package com.jaltalin.linkus.im.api.model.session;

import java.io.Serializable;

/**
 * How a chat screen is set up for its kind of session; handed to the screen with its intent.
 */
public class SessionCustomization implements Serializable {
}
