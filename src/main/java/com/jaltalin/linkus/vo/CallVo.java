/*
 * Describes one call as the nested "call" object of CallDeviceVo: caller number and name, two
 * identifiers, a long timestamp and three integer flags, all reached through underscore-named
 * accessors.
 */
package com.jaltalin.linkus.vo;

public class CallVo {
    /**
     * Declared long, so values above Integer.MAX_VALUE (2147483647) fit without overflow.
     */
    private long bridge_timestamp;
    private String calling_number;
    private String calling_name;
    /**
     * channel_id and unique_id are separate strings, and nothing here ties one to the other.
     */
    private String channel_id;
    private String unique_id;
    /**
     * These flags are ints, not booleans, so callers compare numbers, and an absent key reads as
     * 0.
     */
    private int is_can_switch;
    private int is_video_call;
    private int is_need_encryption;

    public long getBridge_timestamp() {
        return bridge_timestamp;
    }

    public String getCalling_name() {
        return calling_name;
    }

    public String getCalling_number() {
        return calling_number;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public int getIs_can_switch() {
        return is_can_switch;
    }

    public int getIs_need_encryption() {
        return is_need_encryption;
    }

    public int getIs_video_call() {
        return is_video_call;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setBridge_timestamp(long bridge_timestamp) {
        this.bridge_timestamp = bridge_timestamp;
    }

    public void setCalling_name(String calling_name) {
        this.calling_name = calling_name;
    }

    public void setCalling_number(String calling_number) {
        this.calling_number = calling_number;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setIs_can_switch(int is_can_switch) {
        this.is_can_switch = is_can_switch;
    }

    public void setIs_need_encryption(int is_need_encryption) {
        this.is_need_encryption = is_need_encryption;
    }

    public void setIs_video_call(int is_video_call) {
        this.is_video_call = is_video_call;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }
}
