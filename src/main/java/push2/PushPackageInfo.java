/*
 * Holds one app's push status: the package name, push and package versions, blacklist and
 * push-enabled flags, and an alias. The package name is fixed at construction and must be
 * non-empty. Other fields start at -1, false or null until set.
 */
package push2;

import android.text.TextUtils;

/**
 * 应用推送状态的统一类
 *
 */
public final class PushPackageInfo {
    private String packageName;
    /**
     * A value of -1 marks a version that has not been set.
     */
    private long pushVersion = -1;
    private int packageVersion = -1;
    private boolean inBlackList = false;
    private boolean pushEnable = false;

    private String alias;

    public PushPackageInfo(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            // TextUtils.isEmpty rejects null and zero-length names alike, so every instance has a
            // non-empty package name.
            throw new IllegalAccessError("PushPackageInfo need a non-null pkgName.");
        }
        packageName = pkgName;
    }

    /**
     * 返回应用包名
     *
     * @return String
     */
    public final String getPackageName() {
        return packageName;
    }

    public final void setPackageVersion(int versionCode) {
        packageVersion = versionCode;
    }

    public final void setPushVersion(long versionCode) {
        pushVersion = versionCode;
    }

    public final void setAlias(String alias) {
        this.alias = alias;
    }

    public final void setPushEnable(boolean pushEnable) {
        this.pushEnable = pushEnable;
    }

    public final long getPushVersion() {
        return pushVersion;
    }

    public final boolean isInBlackList() {
        return inBlackList;
    }

    public final boolean isPushEnable() {
        return pushEnable;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PushPackageInfo{");
        sb.append("mPackageName=").append(packageName);
        sb.append(", mPushVersion=").append(pushVersion);
        sb.append(", mPackageVersion=").append(packageVersion);
        sb.append(", mInBlackList=").append(inBlackList);
        sb.append(", mPushEnable=").append(pushEnable);
        sb.append('}');
        return sb.toString();
    }
}
