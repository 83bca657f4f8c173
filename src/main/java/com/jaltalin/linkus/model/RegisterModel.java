/*
 * Turns a login result into registration settings, replacing missing numeric text with defaults,
 * and compares instances field by field.
 */
package com.jaltalin.linkus.model;

import android.text.TextUtils;

import java.util.Objects;

public class RegisterModel {
    private String ipAdderss;
    private int port;
    private String userName;
    private String password;
    private String registerName;
    private int transport;
    private int strp;
    private String realIpAddr;

    public RegisterModel(LoginResultModel resultModel) {
        String sipServerPort = resultModel.getRegisterPort();
        this.ipAdderss = resultModel.getRegisterIp();
        // The port falls back to 5060 when the text is null, empty or has any non-digit character:
        // "5080" gives 5080, while "50a0" or "" gives 5060. Text that is all digits but beyond int
        // range, such as "99999999999", still makes Integer.valueOf throw NumberFormatException.
        this.port = TextUtils.isEmpty(sipServerPort) || !TextUtils.isDigitsOnly(sipServerPort) ? 5060 : Integer.valueOf(sipServerPort);
        this.userName = resultModel.getUserName();
        this.password = resultModel.getSippasswd();
        this.registerName = resultModel.getRegistername();
        // Unlike port, transport and strp are only checked for emptiness, so non-numeric text
        // throws NumberFormatException. Empty or null text gives 1 for transport and 0 for strp.
        this.transport = TextUtils.isEmpty(resultModel.getTransport()) ? 1 : Integer.valueOf(resultModel.getTransport());
        this.strp = TextUtils.isEmpty(resultModel.getStrp()) ? 0 : Integer.valueOf(resultModel.getStrp());
        this.realIpAddr = resultModel.getRealIpAddr();
    }

    /**
     * equals and hashCode cover the same eight fields, so two models built from identical login
     * results are equal and hash alike. Keep both methods in step when adding a field.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RegisterModel that = (RegisterModel) o;
        return port == that.port && transport == that.transport && strp == that.strp && Objects.equals(ipAdderss, that.ipAdderss) && Objects.equals(userName, that.userName) && Objects.equals(password, that.password) && Objects.equals(registerName, that.registerName) && Objects.equals(realIpAddr, that.realIpAddr);
    }

    public String getIpAdderss() {
        return ipAdderss;
    }

    public String getPassword() {
        return password;
    }

    public int getPort() {
        return port;
    }

    public String getRealIpAddr() {
        return realIpAddr;
    }

    public String getRegisterName() {
        return registerName;
    }

    public int getStrp() {
        return strp;
    }

    public int getTransport() {
        return transport;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public int hashCode() {
        return Objects.hash(ipAdderss, port, userName, password, registerName, transport, strp, realIpAddr);
    }
}
