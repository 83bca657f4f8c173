/*
 * Room maps each non-@Ignore field to a column of account through the getters and setters, and
 * builds rows with the no-argument constructor. The composite key snCode plus extension means
 * saving the same pair again addresses the same row. Both key parts start as empty strings, so a
 * key column is never null. Java serialization carries the whole object between screens, @Ignore
 * fields included.
 */
package com.jaltalin.linkus.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

import java.io.Serializable;

/**
 * A saved login (table account, one row per PBX serial and extension); the @Ignore fields only
 * travel with a login attempt or a row of the account list.
 */
@Entity(tableName = "account", primaryKeys = {"snCode", "extension"})
public class AccountModel implements Serializable {

    // One half of the primary key; @NonNull is needed because Room rejects nullable primary-key
    // fields.
    @NonNull
    private String snCode = "";
    @NonNull
    private String extension = "";
    // Addresses and ports are kept as plain strings; nothing here parses or checks them.
    private String localIP;
    private String localPort;
    private String publicIP;
    private String publicPort;
    private String pbxidentify;
    // Stored as a plain column; toString leaves it out.
    private String password;
    private String loginMode;
    private String photoUri;
    private String userName;
    private String loginName = ""; // a new account has an empty name: the login screens compare it to what is typed
    private String ssoTag;

    // @Ignore keeps these fields out of the table, so a row read back from Room has them at 0,
    // false or null.
    @Ignore
    private int itemType;
    @Ignore
    private boolean first;
    @Ignore
    private boolean last;
    @Ignore
    private int loginType;
    @Ignore
    private String type;
    @Ignore
    private String ipV6;
    @Ignore
    private int resultCod;
    @Ignore
    private String deviceName;
    @Ignore
    private String tfaCode;
    @Ignore
    private String tfaToken;
    @Ignore
    private int trustDevice;

    // The constructor Room uses; @Ignore on the others keeps Room from picking one of them.
    public AccountModel() {
    }

    // Builds a row for a list that carries only itemType; snCode and extension stay empty strings.
    @Ignore
    public AccountModel(int itemType) {
        this.itemType = itemType;
    }

    // Sets the key, addresses, loginName and pbxidentify; a null loginName replaces the empty
    // default, and the password, login mode and @Ignore fields stay unset.
    @Ignore
    public AccountModel(@NonNull String snCode, @NonNull String extension, String localIP, String localPort,
                        String publicIP, String publicPort, String loginName, String pbxidentify) {
        this.snCode = snCode;
        this.extension = extension;
        this.localIP = localIP;
        this.localPort = localPort;
        this.publicIP = publicIP;
        this.publicPort = publicPort;
        this.loginName = loginName;
        this.pbxidentify = pbxidentify;
    }

    @NonNull
    public String getSnCode() {
        return snCode;
    }

    public void setSnCode(@NonNull String snCode) {
        this.snCode = snCode;
    }

    @NonNull
    public String getExtension() {
        return extension;
    }

    public void setExtension(@NonNull String extension) {
        this.extension = extension;
    }

    public String getLocalIP() {
        return localIP;
    }

    public void setLocalIP(String localIP) {
        this.localIP = localIP;
    }

    public String getLocalPort() {
        return localPort;
    }

    public void setLocalPort(String localPort) {
        this.localPort = localPort;
    }

    public String getPublicIP() {
        return publicIP;
    }

    public void setPublicIP(String publicIP) {
        this.publicIP = publicIP;
    }

    public String getPublicPort() {
        return publicPort;
    }

    public void setPublicPort(String publicPort) {
        this.publicPort = publicPort;
    }

    public String getPbxidentify() {
        return pbxidentify;
    }

    public void setPbxidentify(String pbxidentify) {
        this.pbxidentify = pbxidentify;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLoginMode() {
        return loginMode;
    }

    public void setLoginMode(String loginMode) {
        this.loginMode = loginMode;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getSsoTag() {
        return ssoTag;
    }

    public void setSsoTag(String ssoTag) {
        this.ssoTag = ssoTag;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getType() {
        return type;
    }

    public String getIpV6() {
        return ipV6;
    }

    public int getResultCod() {
        return resultCod;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getTfaCode() {
        return tfaCode;
    }

    public void setTfaCode(String tfaCode) {
        this.tfaCode = tfaCode;
    }

    public String getTfaToken() {
        return tfaToken;
    }

    public void setTfaToken(String tfaToken) {
        this.tfaToken = tfaToken;
    }

    public int getTrustDevice() {
        return trustDevice;
    }

    public void setTrustDevice(int trustDevice) {
        this.trustDevice = trustDevice;
    }

    @NonNull
    @Override
    public String toString() {
        // Shows only the key, loginName, loginMode and itemType; addresses, the password, tokens
        // and codes are left out.
        return "AccountModel{snCode=" + snCode + ", extension=" + extension + ", loginName=" + loginName
                + ", loginMode=" + loginMode + ", itemType=" + itemType + '}';
    }
}
