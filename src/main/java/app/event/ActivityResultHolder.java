/*
 * Bundles an activity result's request code, result code and returned Intent into one object; the
 * constructor sets all three and the class offers only getters.
 */
package app.event;

import android.content.Intent;

public class ActivityResultHolder {

    private int requestCode;

    private int resultCode;

    private Intent data;

    public ActivityResultHolder(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public Intent getData() {
        return data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
