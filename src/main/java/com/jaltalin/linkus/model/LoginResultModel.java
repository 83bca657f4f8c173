/*
 * Holds the result of a login both as a Room entity in the login_result table and as a
 * Serializable object. Most fields are Strings stored as columns. Fields marked @Ignore exist only
 * on the in-memory or serialized object and are never written to the table. The class has no logic
 * beyond plain getters and setters and the equals, hashCode and toString overrides. equals and
 * hashCode compare the same set of fields, which leaves out id, codec, videoStatus and every
 * @Ignore field.
 */
package com.jaltalin.linkus.model;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.Objects;

@Entity(tableName = "login_result")
public class LoginResultModel implements Serializable {
    /**
     * This fixed value lets objects written with Java serialization still be read after the class
     * is recompiled, as long as the fields stay compatible. Changing the value makes every earlier
     * serialized form unreadable.
     */
    private static final long serialVersionUID = 753426578636889035L;
    /**
     * The id is a boxed Long, so a new object starts with id null. Room treats a null key as unset
     * and generates the next row id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private Long id;
    /**
     * Settings are kept as raw String values, even those named like ports, sizes or times such as
     * sipport, imFileSize or imRevokeTime. Any parsing falls to the caller, and null means the
     * value was never set.
     */
    private String os;
    private String sn;
    private String version;
    private String srveaskey;
    private String recordcode;
    private String sipport;
    private String sippasswd;
    private String sipAddress;
    private String sipmappingport;
    private String timezone;
    private String registername;
    private String userName;
    private String transport;
    private String strp;
    private String firebase;
    private String supportpresence;
    private String showPrivacyPolicy;
    private String imId;
    private String imToken;
    private String imAppkey;
    private String imType;
    private String imStatus;
    private String imRevokeTime;
    private String imFileSize;

    private String lcsLogin;
    private String registerIp;
    private String registerPort;
    private String pcLogin;
    private String strongPwd;
    private String realIpAddr;
    private String apiversion;
    /**
     * This is one of three int columns, along with supportMultiCall and pApiVersion. An int reads
     * 0 when never set, so a real 0 cannot be told apart from an absent value.
     */
    private int supportVersion;
    private String serverType;
    private String nameDisplayFmt;
    private String gdprConfirmTime;
    private int supportMultiCall;
    private String viewRecord;
    private String ctlRecord;
    private String firstStartTime;
    private String codec;
    private int pApiVersion;
    private String phoneBookStatus;
    private String enableOrganization;

    private String supportLargeExt;

    @Ignore
    private String isSSO;

    @Ignore
    private String oldSn;

    /**
     * Unlike its neighbours, this field is stored as a column. Like codec, it still takes no part
     * in equals or hashCode.
     */
    private String videoStatus;

    //是否重置应用数据
    @Ignore
    private String resetAppData;

    @Ignore
    private String lastCdrId;

    /**
     * This int is not persisted, so a row loaded from the table always reports 0 here.
     */
    @Ignore
    private int pwderrtimes;
    @Ignore
    private int ret;
    @Ignore
    private String errmsg;
    @Ignore
    private String webLogin;
    @Ignore
    private String encryptPwd;//加密后的密码
    @Ignore
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getApiversion() {
        return apiversion;
    }

    public String getCodec() {
        return codec;
    }

    public String getCtlRecord() {
        return ctlRecord;
    }

    public String getEnableOrganization() {
        return enableOrganization;
    }

    public String getEncryptPwd() {
        return encryptPwd;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getFirebase() {
        return firebase;
    }

    public String getFirstStartTime() {
        return firstStartTime;
    }

    public String getGdprConfirmTime() {
        return gdprConfirmTime;
    }

    /**
     * A new object returns null here. A row read back from the table carries the key that Room
     * generated on insert, and Room sets that key through setId.
     */
    public Long getId() {
        return id;
    }

    public String getImAppkey() {
        return imAppkey;
    }

    public String getImFileSize() {
        return imFileSize;
    }

    public String getImId() {
        return imId;
    }

    public String getImRevokeTime() {
        return imRevokeTime;
    }

    public String getImStatus() {
        return imStatus;
    }

    public String getImToken() {
        return imToken;
    }

    public String getImType() {
        return imType;
    }

    public String getIsSSO() {
        return isSSO;
    }

    public String getLastCdrId() {
        return lastCdrId;
    }

    public String getLcsLogin() {
        return lcsLogin;
    }

    public String getNameDisplayFmt() {
        return nameDisplayFmt;
    }

    public String getOldSn() {
        return oldSn;
    }

    public String getOs() {
        return os;
    }

    public int getPApiVersion() {
        return pApiVersion;
    }

    public String getPcLogin() {
        return pcLogin;
    }

    public String getPhoneBookStatus() {
        return phoneBookStatus;
    }

    public int getPwderrtimes() {
        return pwderrtimes;
    }

    public String getRealIpAddr() {
        return realIpAddr;
    }

    public String getRecordcode() {
        return recordcode;
    }

    public String getRegisterIp() {
        return registerIp;
    }

    public String getRegisterPort() {
        return registerPort;
    }

    public String getRegistername() {
        return registername;
    }

    public String getResetAppData() {
        return resetAppData;
    }

    public int getRet() {
        return ret;
    }

    public String getServerType() {
        return serverType;
    }

    public String getShowPrivacyPolicy() {
        return showPrivacyPolicy;
    }

    public String getSipAddress() {
        return sipAddress;
    }

    public String getSipmappingport() {
        return sipmappingport;
    }

    public String getSippasswd() {
        return sippasswd;
    }

    public String getSipport() {
        return sipport;
    }

    public String getSn() {
        return sn;
    }

    public String getSrveaskey() {
        return srveaskey;
    }

    public String getStrongPwd() {
        return strongPwd;
    }

    public String getStrp() {
        return strp;
    }

    public String getSupportLargeExt() {
        return supportLargeExt;
    }

    public int getSupportMultiCall() {
        return supportMultiCall;
    }

    public int getSupportVersion() {
        return supportVersion;
    }

    public String getSupportpresence() {
        return supportpresence;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getTransport() {
        return transport;
    }

    public String getUserName() {
        return userName;
    }

    public String getVersion() {
        return version;
    }

    public String getVideoStatus() {
        return videoStatus;
    }

    public String getViewRecord() {
        return viewRecord;
    }

    public String getWebLogin() {
        return webLogin;
    }

    /**
     * Two objects are equal when supportVersion, supportMultiCall, pApiVersion and every listed
     * String field match. Objects.equals counts two nulls as a match. Because id is not compared,
     * two stored rows with different keys but identical server values are equal.
     */
    @Override
    public boolean equals(Object o) {

        // Comparing with itself skips the long field-by-field check.
        if (this == o) return true;
        // This uses a getClass test rather than instanceof, so a subclass instance never equals a
        // LoginResultModel. That keeps the relation symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        LoginResultModel that = (LoginResultModel) o;
        // The ints supportMultiCall and pApiVersion are boxed before Objects.equals, which gives
        // the same result as ==. Any field added to this comparison must also go into hashCode, or
        // equal objects could hash differently.
        return supportVersion == that.supportVersion && Objects.equals(os, that.os) && Objects.equals(sn, that.sn) && Objects.equals(version, that.version) && Objects.equals(srveaskey, that.srveaskey) && Objects.equals(recordcode, that.recordcode) && Objects.equals(sipport, that.sipport) && Objects.equals(sippasswd, that.sippasswd) && Objects.equals(sipAddress, that.sipAddress) && Objects.equals(sipmappingport, that.sipmappingport) && Objects.equals(timezone, that.timezone) && Objects.equals(registername, that.registername) && Objects.equals(userName, that.userName) && Objects.equals(transport, that.transport) && Objects.equals(strp, that.strp) && Objects.equals(firebase, that.firebase) && Objects.equals(supportpresence, that.supportpresence) && Objects.equals(showPrivacyPolicy, that.showPrivacyPolicy) && Objects.equals(imId, that.imId) && Objects.equals(imToken, that.imToken) && Objects.equals(imAppkey, that.imAppkey) && Objects.equals(imType, that.imType) && Objects.equals(imStatus, that.imStatus) && Objects.equals(imRevokeTime, that.imRevokeTime) && Objects.equals(imFileSize, that.imFileSize) && Objects.equals(lcsLogin, that.lcsLogin) && Objects.equals(registerIp, that.registerIp) && Objects.equals(registerPort, that.registerPort) && Objects.equals(pcLogin, that.pcLogin) && Objects.equals(strongPwd, that.strongPwd) && Objects.equals(realIpAddr, that.realIpAddr) && Objects.equals(apiversion, that.apiversion) && Objects.equals(serverType, that.serverType) && Objects.equals(nameDisplayFmt, that.nameDisplayFmt) && Objects.equals(gdprConfirmTime, that.gdprConfirmTime) && Objects.equals(supportMultiCall, that.supportMultiCall) && Objects.equals(firstStartTime, that.firstStartTime) && Objects.equals(pApiVersion, that.pApiVersion) && Objects.equals(ctlRecord, that.ctlRecord) && Objects.equals(viewRecord, that.viewRecord) && Objects.equals(enableOrganization, that.enableOrganization) && Objects.equals(supportLargeExt, that.supportLargeExt) && Objects.equals(phoneBookStatus, that.phoneBookStatus);
    }

    /**
     * The hash covers exactly the fields that equals compares, so equal objects always get equal
     * hashes. Setting id leaves the hash unchanged, but any compared setter changes it. A model
     * should therefore not be changed while it is a HashMap key or sits in a HashSet.
     */
    @Override
    public int hashCode() {
        // Objects.hash boxes the int fields and accepts null Strings, which each contribute 0 to
        // the combined hash.
        return Objects.hash(os, sn, version, srveaskey, recordcode, sipport, sippasswd, sipAddress, sipmappingport, timezone, registername, userName, transport, strp, firebase, supportpresence, showPrivacyPolicy, imId, imToken, imAppkey, imType, imStatus, imRevokeTime, imFileSize, lcsLogin, registerIp, registerPort, pcLogin, strongPwd, realIpAddr, apiversion, supportVersion, serverType, nameDisplayFmt, gdprConfirmTime, supportMultiCall, ctlRecord, firstStartTime, pApiVersion, phoneBookStatus, viewRecord, enableOrganization, supportLargeExt);
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setApiversion(String apiversion) {
        this.apiversion = apiversion;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public void setCtlRecord(String ctlRecord) {
        this.ctlRecord = ctlRecord;
    }

    public void setEnableOrganization(String enableOrganization) {
        this.enableOrganization = enableOrganization;
    }

    /**
     * The value kept here is not stored in login_result, so it must be set again on any object
     * read back from Room.
     */
    public void setEncryptPwd(String encryptPwd) {
        this.encryptPwd = encryptPwd;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setFirebase(String firebase) {
        this.firebase = firebase;
    }

    public void setFirstStartTime(String firstStartTime) {
        this.firstStartTime = firstStartTime;
    }

    public void setGdprConfirmTime(String gdprConfirmTime) {
        this.gdprConfirmTime = gdprConfirmTime;
    }

    /**
     * Room calls this with the generated key when it reads a row. If a non-null id is set before
     * an insert, Room uses that value as the key instead of generating one.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setImAppkey(String imAppkey) {
        this.imAppkey = imAppkey;
    }

    public void setImFileSize(String imFileSize) {
        this.imFileSize = imFileSize;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public void setImRevokeTime(String imRevokeTime) {
        this.imRevokeTime = imRevokeTime;
    }

    public void setImStatus(String imStatus) {
        this.imStatus = imStatus;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public void setImType(String imType) {
        this.imType = imType;
    }

    /**
     * isSSO is not persisted, compared or printed, so the value lives only on this object and its
     * serialized copies.
     */
    public void setIsSSO(String isSSO) {
        this.isSSO = isSSO;
    }

    public void setLastCdrId(String lastCdrId) {
        this.lastCdrId = lastCdrId;
    }

    public void setLcsLogin(String lcsLogin) {
        this.lcsLogin = lcsLogin;
    }

    public void setNameDisplayFmt(String nameDisplayFmt) {
        this.nameDisplayFmt = nameDisplayFmt;
    }

    public void setOldSn(String oldSn) {
        this.oldSn = oldSn;
    }

    public void setOs(String os) {
        this.os = os;
    }

    /**
     * The setter name keeps a capital P after set, matching getPApiVersion. Renaming either
     * accessor can stop Room from pairing it with the pApiVersion column.
     */
    public void setPApiVersion(int pApiVersion) {
        this.pApiVersion = pApiVersion;
    }

    public void setPcLogin(String pcLogin) {
        this.pcLogin = pcLogin;
    }

    public void setPhoneBookStatus(String phoneBookStatus) {
        this.phoneBookStatus = phoneBookStatus;
    }

    public void setPwderrtimes(int pwderrtimes) {
        this.pwderrtimes = pwderrtimes;
    }

    public void setRealIpAddr(String realIpAddr) {
        this.realIpAddr = realIpAddr;
    }

    public void setRecordcode(String recordcode) {
        this.recordcode = recordcode;
    }

    public void setRegisterIp(String registerIp) {
        this.registerIp = registerIp;
    }

    public void setRegisterPort(String registerPort) {
        this.registerPort = registerPort;
    }

    public void setRegistername(String registername) {
        this.registername = registername;
    }

    public void setResetAppData(String resetAppData) {
        this.resetAppData = resetAppData;
    }

    /**
     * ret is not stored, so this value is lost when the model is saved and loaded again.
     */
    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public void setShowPrivacyPolicy(String showPrivacyPolicy) {
        this.showPrivacyPolicy = showPrivacyPolicy;
    }

    public void setSipAddress(String sipAddress) {
        this.sipAddress = sipAddress;
    }

    public void setSipmappingport(String sipmappingport) {
        this.sipmappingport = sipmappingport;
    }

    public void setSippasswd(String sippasswd) {
        this.sippasswd = sippasswd;
    }

    public void setSipport(String sipport) {
        this.sipport = sipport;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSrveaskey(String srveaskey) {
        this.srveaskey = srveaskey;
    }

    public void setStrongPwd(String strongPwd) {
        this.strongPwd = strongPwd;
    }

    public void setStrp(String strp) {
        this.strp = strp;
    }

    public void setSupportLargeExt(String supportLargeExt) {
        this.supportLargeExt = supportLargeExt;
    }

    /**
     * A stored int column. Leaving it unset writes 0, which is also what equals and hashCode see.
     */
    public void setSupportMultiCall(int supportMultiCall) {
        this.supportMultiCall = supportMultiCall;
    }

    public void setSupportVersion(int supportVersion) {
        this.supportVersion = supportVersion;
    }

    public void setSupportpresence(String supportpresence) {
        this.supportpresence = supportpresence;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setTransport(String transport) {
        this.transport = transport;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVideoStatus(String videoStatus) {
        this.videoStatus = videoStatus;
    }

    public void setViewRecord(String viewRecord) {
        this.viewRecord = viewRecord;
    }

    public void setWebLogin(String webLogin) {
        this.webLogin = webLogin;
    }

    /**
     * Prints id and nearly every field, ignored ones included, as name=value pairs, with Strings
     * wrapped in single quotes. A null String prints as the text null inside the quotes, for
     * example os='null'.
     */
    @Override
    public String toString() {
        return "LoginResultModel{" + "id=" + id + ", os='" + os + '\'' + ", sn='" + sn + '\'' + ", version='" + version + '\'' + ", srveaskey='" + srveaskey + '\'' + ", recordcode='" + recordcode + '\'' + ", sipport='" + sipport + '\'' + ", sippasswd='" + sippasswd + '\'' + ", sipAddress='" + sipAddress + '\'' + ", sipmappingport='" + sipmappingport + '\'' + ", timezone='" + timezone + '\'' + ", registername='" + registername + '\'' + ", userName='" + userName + '\'' + ", transport='" + transport + '\'' + ", strp='" + strp + '\'' + ", firebase='" + firebase + '\'' + ", supportpresence='" + supportpresence + '\'' + ", showPrivacyPolicy='" + showPrivacyPolicy + '\'' + ", imId='" + imId + '\'' + ", imToken='" + imToken + '\'' + ", imAppkey='" + imAppkey + '\'' + ", imType='" + imType + '\'' + ", imStatus='" + imStatus + '\'' + ", imRevokeTime='" + imRevokeTime + '\'' + ", imFileSize='" + imFileSize + '\'' + ", lcsLogin='" + lcsLogin + '\'' + ", registerIp='" + registerIp + '\'' + ", registerPort='" + registerPort + '\'' + ", pcLogin='" + pcLogin + '\'' + ", strongPwd='" + strongPwd + '\'' + ", realIpAddr='" + realIpAddr + '\'' + ", apiversion='" + apiversion + '\'' + ", supportVersion=" + supportVersion + ", serverType='" + serverType + '\'' + ", nameDisplayFmt='" + nameDisplayFmt + '\'' + ", gdprConfirmTime='" + gdprConfirmTime + '\'' + ", supportMultiCall=" + supportMultiCall + ", viewRecord='" + viewRecord + '\'' + ", ctlRecord='" + ctlRecord + '\'' + ", firstStartTime='" + firstStartTime + '\'' + ", codec='" + codec + '\'' + ", pApiVersion=" + pApiVersion + ", phoneBookStatus='" + phoneBookStatus + '\'' + ", enableOrganization='" + enableOrganization + '\'' + ", supportLargeExt='" + supportLargeExt + '\'' + ", oldSn='" + oldSn + '\'' + ", videoStatus='" + videoStatus + '\'' + ", resetAppData='" + resetAppData + '\'' + ", lastCdrId='" + lastCdrId + '\'' + ", pwderrtimes=" + pwderrtimes + ", ret=" + ret + ", errmsg='" + errmsg + '\'' + ", webLogin='" + webLogin + '\'' + ", encryptPwd='" + encryptPwd + '\'' + '}';
    }
}
