/*
 * Holds the string codes shared by the NFC write screen and its WAN list adapter. Option, WAN-type
 * and connect-type codes are compared with `equals` against row text. The numeric-string keys name
 * the fields of the network-info JSON: the screen reads them back from storage and writes them
 * into the map it submits.
 */
package com.jaltalin.linkus.business.nfc;

public class NFCWriteConstants {
    //Switch 0-disable 1-enable
    static String optionDisabled = "0";
    static String optionEnabled = "1";

    //wan type 0-dhcp 1-static 2-pppoe
    static String wanTypeDhcp = "0";
    static String wanTypeStatic = "1";
    static String wanTypePppoe = "2";

    static String keyIndex7 = "7";
    static String keyIndex8 = "8";
    static String keyIndex9 = "9";

    static String keyConnectType = "10";
    static String keyDhcpFlag = "11";
    /**
     * Never filled from a list row; submitFormData sets it to 1 (the value of wanTypeStatic) when
     * it handles the connect type or the DHCP flag.
     */
    static String keyVlanMode = "12";

    static String keyLanIp = "13";
    static String keyIndex14 = "14";
    static String keyLanNetmask = "15";
    static String keyIndex16 = "16";
    static String keyLanGateway = "17";

    static String keyLanDns = "18";
    static String keyLanDnsSecondary = "19";

    static String keyWanType = "20";
    static String keyWanIp = "21";
    static String keyWanNetmask = "22";
    static String keyWanGateway = "23";

    static String keyWanDns = "24";
    static String keyWanDnsSecondary = "25";

    static String keyIndex26 = "26";
    static String keyIndex27 = "27";
    static String keyPppoeUser = "28";
    static String keyPppoePassword = "29";

    //connectType 0-dhcp 1-static 2-pppoe
    static String connectTypeDhcp = "0";
    static String connectTypeStatic = "1";
    static String connectTypePppoe = "2";
}
