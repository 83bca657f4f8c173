/*
 * Room type converter pair that stores a List<Integer> column as a fastjson JSON array string and
 * parses that text back into a list.
 */
package com.jaltalin.linkus.model;

import androidx.room.TypeConverter;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class ExtGroupConverter {
    @TypeConverter
    public String objectToString(List<Integer> datas) {
        return JSON.toJSONString(datas);
    }

    @TypeConverter
    public List<Integer> stringToObject(String json) {
        return JSON.parseArray(json, Integer.class);
    }
}
