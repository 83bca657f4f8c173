/*
 * Plain holder for login settings: a username and password, a local and a remote address each
 * split into a host string and an int port, and a pbxidentify string. Nothing is checked or
 * derived, and each setter stores its argument as given.
 */
package com.jaltalin.linkus.model;

public class LoginInfoModel {

    private String username;
    private String password;
    private String localip;
    /**
     * Ports are int, so an unset port reads as 0, while unset strings read as null.
     */
    private int localport;
    private String remoteip;
    private int remoteport;
    private String pbxidentify;

    public String getLocalip() {
        return localip;
    }

    public int getLocalport() {
        return localport;
    }

    public String getPassword() {
        return password;
    }

    public String getPbxidentify() {
        return pbxidentify;
    }

    public String getRemoteip() {
        return remoteip;
    }

    public int getRemoteport() {
        return remoteport;
    }

    public String getUsername() {
        return username;
    }

    public void setLocalip(String localip) {
        this.localip = localip;
    }

    public void setLocalport(int localport) {
        this.localport = localport;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPbxidentify(String pbxidentify) {
        this.pbxidentify = pbxidentify;
    }

    public void setRemoteip(String remoteip) {
        this.remoteip = remoteip;
    }

    public void setRemoteport(int remoteport) {
        this.remoteport = remoteport;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // Renders all seven fields in declaration order, quoting the strings but not the two
        // ports.
        return "LoginInfoModel{" +
                "username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", localip='" + localip + '\'' +
                ", localport=" + localport +
                ", remoteip='" + remoteip + '\'' +
                ", remoteport=" + remoteport +
                ", pbxidentify='" + pbxidentify + '\'' +
                '}';
    }
}
