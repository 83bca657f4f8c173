/*
 * Holds one phone contact, adding an id, photo paths and a map of numbers keyed by int type on top
 * of BaseContactModel, which supplies the name and pinyin model that toString prints.
 * appendToNumberArray builds the map and shifts keys so that repeated types do not overwrite each
 * other. Other methods read the map back as keys, as values or as a partial-number match. On first
 * read, the photo getters fall back to a default path from AppStorage and store it in the field.
 */
package com.jaltalin.linkus.model;

import android.text.TextUtils;

import com.jaltalin.linkus.libs.widget.alphalistview.BaseContactModel;

import app.core.AppStorage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 通讯录实体
 */
public class MobileContactModel extends BaseContactModel {

    private static final long serialVersionUID = -8754927901491220273L;
    /**
     * Starts at -1 rather than null, so getId returns null only after setId(null).
     */
    private Long id = -1l;
    //原图地址
    protected String photoUri = null;
    //存放高清图地址
    private String photoHDUri = null;
    //联系人号码信息值对
    protected HashMap<Integer, String> numberArray = null;
    /**
     * One counter is shared by every repeated type and only grows, so keys made for duplicates
     * stay distinct across types.
     */
    private int count = 1;

    /**
     * 追加号码列表
     *
     * @param linkusNumberType 号码对应key
     * @param number           号码
     */
    public void appendToNumberArray(int linkusNumberType, String number) {
        if (numberArray == null) {
            numberArray = new HashMap<>();
        }

        // Types 1000 and 1001 are never shifted, so a second number of either type replaces the
        // first.
        if (linkusNumberType == 1000 || linkusNumberType == 1001) {
            numberArray.put(linkusNumberType, number);
            return;
        }

        // Repeated type example: a second type-2 number makes count 2 and key 2+4000=4002. A
        // duplicate of type 3 then makes count 3 and key 6003. A third type-2 number makes count 4
        // and key 8002.
        if (numberArray.containsKey(linkusNumberType)) {
            count++;
            numberArray.put(linkusNumberType + count * 2000, number);
            return;
        }

        numberArray.put(linkusNumberType, number);
    }

    /**
     * 包含当前号码
     *
     * @param number 号码
     * @return boolean
     */
    public boolean containsNumber(String number) {
        // containsValue needs an exact whole-string match and scans every value, while getMobile
        // finds substrings.
        if (numberArray != null)
            return numberArray.containsValue(number);
        return false;
    }

    public Long getId() {
        return id;
    }

    /**
     * 获取相似的号码
     *
     * @param number 号码
     * @return String
     */
    public String getMobile(String number) {
        // Returns null when there are no numbers and an empty string when none matches. Otherwise
        // it returns the first value containing number, taken in HashMap order rather than
        // insertion order. number must not be null, because String.contains would throw.
        if (numberArray == null || numberArray.size() == 0) {
            return null;
        }
        int[] keyArray = new int[numberArray.size()];
        Iterator iterator = numberArray.entrySet().iterator();
        int i = 0;
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            //获得了key
            keyArray[i] = (int) entry.getKey();
            i++;
        }
        for (int j = 0; j < keyArray.length; j++) {
            if (numberArray.containsKey(keyArray[j])) {
                String curN = numberArray.get(keyArray[j]);
                if (curN != null && curN.contains(number)) {
                    return curN;
                }
            }
        }
        return "";
    }

    public HashMap<Integer, String> getNumberArray() {
        return numberArray;
    }

    /**
     * 获取号码写入的序号
     *
     * @return int[]
     */
    public int[] getNumberKeyArray() {
        // Keys come back in HashMap iteration order. getNumberStrArray walks the same map in the
        // same order, so index i of both arrays refers to one entry while the map is left
        // unchanged between the calls.
        if (numberArray == null || numberArray.size() == 0) {
            return null;
        }
        int[] keyArray = new int[numberArray.size()];
        Iterator iterator = numberArray.entrySet().iterator();
        int i = 0;
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            //获得了key
            keyArray[i] = (int) entry.getKey();
            i++;
        }
        return keyArray;
    }

    /**
     * 获取号码写入的序号的value值
     *
     * @return String[]
     */
    public String[] getNumberStrArray() {
        if (numberArray == null || numberArray.size() == 0) {
            return null;
        }
        String[] keyArray = new String[numberArray.size()];
        Iterator iterator = numberArray.entrySet().iterator();
        int i = 0;
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            //获得了value
            keyArray[i] = (String) entry.getValue();
            i++;
        }
        return keyArray;
    }

    /**
     * Falls back to photoUri and then to the default path, and caches the choice. A later
     * setPhotoUri does not change it until setPhotoHDUri is called, and only null is checked, so
     * an empty photoUri is copied as is.
     */
    public String getPhotoHDUri() {
        if (photoHDUri == null && photoUri != null) {
            photoHDUri = photoUri;
        } else if (photoHDUri == null) {
            photoHDUri = AppStorage.getPhotoPath("uploadphoto2.jpg");
        }
        return photoHDUri;
    }

    public String getPhotoUri() {
        // Both empty and null trigger the default, which is written back into photoUri. A
        // photoHDUri still unset then copies that default on its next read.
        if (TextUtils.isEmpty(photoUri)) {
            photoUri = AppStorage.getPhotoPath("uploadphoto2.jpg");
        }
        return photoUri;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPhotoHDUri(String photoHDUri) {
        this.photoHDUri = photoHDUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    @Override
    public String toString() {
        return "MobileContactModel{" +
                ", numberArray=" + numberArray +
                ", photoUri='" + photoUri + '\'' +
                ", photoHDUri='" + photoHDUri + '\'' +
                ", name='" + name + '\'' +
                ", pinyinModel=" + getPinyinModel() +
                '}';
    }
}
