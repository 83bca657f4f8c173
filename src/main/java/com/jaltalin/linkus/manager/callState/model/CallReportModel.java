/*
 * Holds the figures of one call report as plain strings, set field by field and read back through
 * matching getters; toString lists every field in declaration order. No value is parsed, checked
 * or converted here, so units and formats are whatever the caller stored.
 */
package com.jaltalin.linkus.manager.callState.model;

/**
 * Only the default constructor exists, so every field starts as null until its setter is called,
 * and equals is the inherited identity check.
 */
public class CallReportModel {
        /**
         * Brand and model are set separately; nothing here requires both to be present.
         */
        private String device_brand; // 设备品牌
        private String device_model; // 设备型号

        private String network_type;// 网络类型

        /**
         * Both the timestamp and the date are kept as text, and nothing keeps the two consistent
         * with each other.
         */
        private String timestamp;// 时间戳
        private String date;// 时间

        /**
         * This ID and cdr_id are independent fields; the class never derives one from the other.
         */
        private String call_id;// 呼叫嘚ID（呼叫的sipid）
        /**
         * Codec and duration are free text; the class enforces no unit or format on duration.
         */
        private String codec;
        private String duration;

        /**
         * The fields from here to tx_avg_jitter form two mirrored groups of four, one with the rx
         * prefix and one with tx, all stored as strings.
         */
        private String rx;
        private String rx_lost;
        private String rx_max_jitter;
        private String rx_avg_jitter;
        private String tx;
        private String tx_lost;
        private String tx_max_jitter;
        private String tx_avg_jitter;
        /**
         * Stored as given, like the rest; no set of allowed values is enforced.
         */
        private String ice_result;

        private String cdr_id;

        /**
         * Each getter returns the stored string as it is, and each setter accepts null.
         */
        public String getDevice_brand() {
            return device_brand;
        }

        public void setDevice_brand(String device_brand) {
            this.device_brand = device_brand;
        }

        public String getDevice_model() {
            return device_model;
        }

        public void setDevice_model(String device_model) {
            this.device_model = device_model;
        }

        public String getNetwork_type() {
            return network_type;
        }

        public void setNetwork_type(String network_type) {
            this.network_type = network_type;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getCall_id() {
            return call_id;
        }

        public void setCall_id(String call_id) {
            this.call_id = call_id;
        }

        public String getCodec() {
            return codec;
        }

        public void setCodec(String codec) {
            this.codec = codec;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getRx() {
            return rx;
        }

        public void setRx(String rx) {
            this.rx = rx;
        }

        public String getRx_lost() {
            return rx_lost;
        }

        public void setRx_lost(String rx_lost) {
            this.rx_lost = rx_lost;
        }

        public String getRx_max_jitter() {
            return rx_max_jitter;
        }

        public void setRx_max_jitter(String rx_max_jitter) {
            this.rx_max_jitter = rx_max_jitter;
        }

        public String getRx_avg_jitter() {
            return rx_avg_jitter;
        }

        public void setRx_avg_jitter(String rx_avg_jitter) {
            this.rx_avg_jitter = rx_avg_jitter;
        }

        public String getTx() {
            return tx;
        }

        public void setTx(String tx) {
            this.tx = tx;
        }

        public String getTx_lost() {
            return tx_lost;
        }

        public void setTx_lost(String tx_lost) {
            this.tx_lost = tx_lost;
        }

        public String getTx_max_jitter() {
            return tx_max_jitter;
        }

        public void setTx_max_jitter(String tx_max_jitter) {
            this.tx_max_jitter = tx_max_jitter;
        }

        public String getTx_avg_jitter() {
            return tx_avg_jitter;
        }

        public void setTx_avg_jitter(String tx_avg_jitter) {
            this.tx_avg_jitter = tx_avg_jitter;
        }

        public String getIce_result() {
            return ice_result;
        }

        public void setIce_result(String ice_result) {
            this.ice_result = ice_result;
        }

        public String getCdr_id() {
            return cdr_id;
        }

        public void setCdr_id(String cdr_id) {
            this.cdr_id = cdr_id;
        }

        /**
         * Each value is wrapped in single quotes without escaping, and an unset field prints as
         * 'null'; with only codec set to "X" the output has codec='X' and every other field as
         * 'null'.
         */
        @Override
        public String toString() {
            return "CallReportModel{" +
                    "device_brand='" + device_brand + '\'' +
                    ", device_model='" + device_model + '\'' +
                    ", network_type='" + network_type + '\'' +
                    ", timestamp='" + timestamp + '\'' +
                    ", date='" + date + '\'' +
                    ", call_id='" + call_id + '\'' +
                    ", codec='" + codec + '\'' +
                    ", duration='" + duration + '\'' +
                    ", rx='" + rx + '\'' +
                    ", rx_lost='" + rx_lost + '\'' +
                    ", rx_max_jitter='" + rx_max_jitter + '\'' +
                    ", rx_avg_jitter='" + rx_avg_jitter + '\'' +
                    ", tx='" + tx + '\'' +
                    ", tx_lost='" + tx_lost + '\'' +
                    ", tx_max_jitter='" + tx_max_jitter + '\'' +
                    ", tx_avg_jitter='" + tx_avg_jitter + '\'' +
                    ", ice_result='" + ice_result + '\'' +
                    ", cdr_id='" + cdr_id + '\'' +
                    '}';
        }
    }
