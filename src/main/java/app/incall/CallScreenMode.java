/*
 * Lists six screen modes; Null comes first, so its ordinal is 0.
 */
package app.incall;

public enum CallScreenMode {
    Null, Voice, DoorPreviewRing, VideoRing, DoorPreview, Video
}
