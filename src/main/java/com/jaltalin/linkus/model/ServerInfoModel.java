/*
 * Holds where a PBX can be reached and who is logging in: local and remote addresses with ports, a
 * PBX identifier, a type, a user name and an email, plus flags for login by extension or by bound
 * email. The constructor fills the connection and identity fields. resetCode and serverType start
 * null, and both login flags start false; setters fill them later. Being Serializable, the object
 * can be written with Java serialization.
 */
package com.jaltalin.linkus.model;

import java.io.Serializable;

public class ServerInfoModel implements Serializable{
    /**
     * Fixed serialization id. Changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = -7438232665177122190L;
    private String resetCode;
    private String serverType;

    private String type;
    private String pbxidentify;//pbx标识
    private String localIp;
    private String remoteIp;
    private String userName;
    private String email;
    /**
     * The two login flags are independent and both default to false; nothing here stops both being
     * true.
     */
    private boolean isExtLogin = false;//是否分机登录
    private boolean isEmailLogin = false;//是否绑定邮箱登录
    private int remotePort;
    private int localPort;

    /**
     * Parameter order differs from field order, with the local address and port first and then the
     * remote pair. Because both pairs are String and int, swapping arguments compiles and silently
     * mixes the two endpoints.
     */
    public ServerInfoModel(String localIp, int localPort, String remoteIp, int remotePort, String pbxidentify,
                           String type, String username, String email){

        this.remoteIp = remoteIp;
        this.localIp = localIp;
        this.pbxidentify = pbxidentify;
        this.type = type;
        this.userName = username;
        this.email = email;
        this.remotePort = remotePort;
        this.localPort = localPort;
    }

    public String getEmail() {
        return email;
    }

    public String getLocalIp() {
        return localIp;
    }

    public int getLocalPort() {
        return localPort;
    }

    public String getPbxidentify() {
        return pbxidentify;
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    public int getRemotePort() {
        return remotePort;
    }

    public String getResetCode() {
        return resetCode;
    }

    public String getServerType() {
        return serverType;
    }

    public String getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isEmailLogin() {
        return isEmailLogin;
    }

    public boolean isExtLogin() {
        return isExtLogin;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailLogin(boolean emailLogin) {
        isEmailLogin = emailLogin;
    }

    public void setExtLogin(boolean extLogin) {
        isExtLogin = extLogin;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

    public void setPbxidentify(String pbxidentify) {
        this.pbxidentify = pbxidentify;
    }

    public void setRemoteIp(String remoteIp) {
        this.remoteIp = remoteIp;
    }

    public void setRemotePort(int remotePort) {
        this.remotePort = remotePort;
    }

    public void setResetCode(String resetCode) {
        this.resetCode = resetCode;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
