/*
 * Stores one int volume from its constructor; the class exposes no getter.
 */
package app.event;

public class VolumeHolder {

    private int volume;

    public VolumeHolder(int volume) {
        this.volume = volume;
    }
}
