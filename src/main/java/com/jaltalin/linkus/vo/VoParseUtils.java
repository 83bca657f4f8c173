/*
 * Parses a JSON string into a CallDeviceVo, passing clazz to fastjson's TypeReference so that the
 * type variable T resolves to it.
 */
package com.jaltalin.linkus.vo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

public class VoParseUtils {

    public static <T> CallDeviceVo<T> parseCallDeviceVo(String json, Class<T> clazz) {
        return JSON.parseObject(json, new TypeReference<CallDeviceVo<T>>(clazz) {
        });
    }
}
