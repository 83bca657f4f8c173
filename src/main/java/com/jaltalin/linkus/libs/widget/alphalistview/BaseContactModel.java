/*
 * Holds a contact's display name together with a lazily computed sort letter and the parsed model
 * that letter comes from. PinyinComparator orders contacts by reading getSortLetters and getName.
 * The Room @Ignore marks keep every one of these fields out of the database.
 */
package com.jaltalin.linkus.libs.widget.alphalistview;

import android.text.TextUtils;

import androidx.room.Ignore;

import java.io.Serializable;

public class BaseContactModel implements Serializable, Cloneable {

    @Ignore
    private static final long serialVersionUID = -6262758454310095473L;

    @Ignore
    protected String name = "";

    @Ignore
    private String sortLetters = "";

    @Ignore
    private PinyinModel pinyinModel = null;

    /**
     * Object.clone copies the fields shallowly, so a clone shares the same PinyinModel instance.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getName() {
        return name;
    }

    public PinyinModel getPinyinModel() {
        return pinyinModel;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either value makes this call parse
     * the current name.
     */
    public String getSortLetters() {
        if (TextUtils.isEmpty(sortLetters)) {
            initSortLetters();
        }
        return sortLetters;
    }

    /**
     * Recomputes both fields from the current name; setName alone leaves a stale letter in place.
     */
    public void initSortLetters() {
        pinyinModel = CharacterParser.getInstance().parse(name);//获取拼音模型
        sortLetters = pinyinModel.getFirstLetter();//获取首字母
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinyinModel(PinyinModel pinyinModel) {
        this.pinyinModel = pinyinModel;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
