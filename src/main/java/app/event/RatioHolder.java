/*
 * Carries a single float ratio, set once and read by getRatio.
 */
package app.event;

public class RatioHolder {

    private float ratio;

    public RatioHolder(float ratio) {
        this.ratio = ratio;
    }

    public float getRatio() {
        return ratio;
    }
}
