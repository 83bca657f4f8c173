/*
 * Holds one shared SdkApi for the app. The provider is a lazily created singleton, and the
 * SdkApiImpl is created on the first getSdkApi call and reused after that.
 */
package app.login;

import com.jaltalin.linkus.jni.SdkApi;
import com.jaltalin.linkus.jni.SdkApiImpl;

public class SdkApiProvider {

    private static volatile SdkApiProvider instance;
    private SdkApi sdkApi;

    public static SdkApiProvider getInstance() {
        if (instance == null) {
            synchronized (SdkApiProvider.class) {
                if (instance == null) {
                    instance = new SdkApiProvider();
                }
            }
        }
        return instance;
    }

    public SdkApi getSdkApi() {
        if (sdkApi == null) {
            sdkApi = new SdkApiImpl();
        }
        return sdkApi;
    }
}
