/*
 * Row model for the contact list. It carries name, number, a type, an arbitrary payload object,
 * and UI state such as first/last in a letter group, highlight ranges, section bounds, selection,
 * the search query and flags. The section letter and PinyinModel are derived lazily from the name
 * through CharacterParser the first time getSortLetters finds no letters. SortModelComparator
 * relies on those letters and the name for ordering. Fields marked @Ignore are left out by Room.
 */
package com.jaltalin.linkus.libs.widget.alphalistview;

import android.text.TextUtils;

import androidx.room.Ignore;

import java.io.Serializable;

/**
 * 联系人列表数据 model
 */

public class SortModel implements Serializable {

    private static final long serialVersionUID = -7195381932940663859L;

    private String number;
    /**
     * type and itemType both default to -1 until set.
     */
    private int type = -1;
    private Object object;
    private int itemType = -1;
    @Ignore
    protected String name = "";
    @Ignore
    private String sortLetters = "";
    /**
     * Filled by initSortLetters, or directly through setPinyinModel.
     */
    @Ignore
    private PinyinModel pinyinModel = null;
    /**
     * 相同拼音首字母第一个
     */
    @Ignore
    protected boolean first = false;
    /**
     * 相同拼音首字母最后一个
     */
    @Ignore
    protected boolean last = false;
    /**
     * 高亮开始位置（name）
     */
    @Ignore
    protected int highlightedNameStart = -1;
    /**
     * 高亮结束位置（name）
     */
    @Ignore
    protected int highlightedNameEnd = -1;
    /**
     * 高亮开始位置（number）
     */
    @Ignore
    protected int highlightedNumStart = -1;
    /**
     * 高亮结束位置（number）
     */
    @Ignore
    protected int highlightedNumEnd = -1;
    /**
     * Section bounds default to -1 until a caller sets them.
     */
    @Ignore
    private int sectionStart = -1;
    @Ignore
    private int sectionEnd = -1;
    /**
     * 是否点击选中了列表 item
     */
    @Ignore
    protected boolean selected;

    /**
     * 搜索的关键字
     */
    @Ignore
    private String query;

    /**
     * The cache and highlighted flags are only stored and read back here.
     */
    @Ignore
    private boolean cache;

    @Ignore
    private boolean highlighted;

    public void setHighlightedNumEnd(int highlightedNumEnd) {
        this.highlightedNumEnd = highlightedNumEnd;
    }

    public void setHighlightedNameEnd(int highlightedNameEnd) {
        this.highlightedNameEnd = highlightedNameEnd;
    }

    public void setSectionEnd(int sectionEnd) {
        this.sectionEnd = sectionEnd;
    }

    public void setSectionStart(int sectionStart) {
        this.sectionStart = sectionStart;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }

    public int getHighlightedNameEnd() {
        return highlightedNameEnd;
    }

    public int getHighlightedNumEnd() {
        return highlightedNumEnd;
    }

    public int getSectionEnd() {
        return sectionEnd;
    }

    public int getSectionStart() {
        return sectionStart;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        Object object = super.clone();
        return object;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    /**
     * Changing the name does not clear sortLetters or pinyinModel; they keep describing the old
     * name until initSortLetters runs again.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setPinyinModel(PinyinModel pinyinModel) {
        this.pinyinModel = pinyinModel;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHighlightedNumStart() {
        return highlightedNumStart;
    }

    public int getHighlightedNameStart() {
        return highlightedNameStart;
    }

    public String getNumber() {
        return number;
    }

    public Object getObject() {
        return object;
    }

    public String getQuery() {
        return query;
    }

    public PinyinModel getPinyinModel() {
        return pinyinModel;
    }

    public String getSortLetters() {
        // Lazy initialization: letters are computed only when empty or null. A parsed result is
        // never empty ("#" at worst), so the parse runs once per model.
        if (TextUtils.isEmpty(sortLetters)) {
            initSortLetters();
        }
        return sortLetters;
    }

    /**
     * Overwrites any PinyinModel set earlier. An empty or null name yields the default model, so
     * the letter becomes "#".
     */
    public void initSortLetters() {
        pinyinModel = CharacterParser.getInstance().parse(name);
        sortLetters = pinyinModel.getFirstLetter();
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isCache() {
        return cache;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isFirst() {
        return first;
    }

    public boolean isLast() {
        return last;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }


    public void setHighlightedNumStart(int highlightedNumStart) {
        this.highlightedNumStart = highlightedNumStart;
    }

    public void setHighlightedNameStart(int highlightedNameStart) {
        this.highlightedNameStart = highlightedNameStart;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }


    /**
     * Shows the identity, grouping and cache fields; highlight ranges and selection are not
     * included.
     */
    @Override
    public String toString() {
        return "SortModel{" +
                "number='" + number + '\'' +
                ", type=" + type +
                ", object=" + object +
                ", itemType=" + itemType +
                ", name='" + name + '\'' +
                ", sortLetters='" + sortLetters + '\'' +
                ", pinyinModel=" + pinyinModel +
                ", first=" + first +
                ", last=" + last +
                ", isCache=" + cache +
                '}';
    }
}
