/*
 * Two static hooks with empty bodies, so calling them has no effect.
 */
package app.scan;

/**
 * Hooks CameraManager2 calls when the camera driver opens and closes. Nothing in the app keeps
 * camera state beyond CameraManager2 itself, so they do nothing.
 */
final class CameraLifecycle {

	static void onOpen() {
	}

	static void onClose() {
	}
}
