/*
 * Holds a contact picker's selection as a process-wide singleton in two lists: defaultData, filled
 * by setDefaultData from the own account and the already selected accounts, and cacheData for
 * choices added with saveCache. Lookups and removal compare entries by getExtension() alone, with
 * null equal to null. getAllData and getAllSelectedSize report both lists together, defaults
 * first. setDefaultData appends to what is already there, so earlier defaults remain until
 * clearData empties both lists.
 */
package com.jaltalin.linkus.im.business.contact;

import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.libs.e.i;
import com.jaltalin.linkus.libs.e.i0.e_2;
import com.jaltalin.linkus.model.ExtensionModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ImSelectManager {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ImSelectManager instance = null;

    public static ImSelectManager getInstance() {
        if (instance == null) {
            synchronized (ImSelectManager.class) {
                if (instance == null) {
                    instance = new ImSelectManager();
                }
            }
        }
        return instance;
    }

    /**
     *  清除数据
     * */
    public void clearData(){
        defaultData.clear();
        cacheData.clear();
    }

    private List<ExtensionModel> defaultData = new ArrayList<>();          // 默认数据，受保护的

    private List<ExtensionModel> cacheData = new ArrayList<>();            // 用来暂时缓存选择的数据


    /**
     *  获取所有的数据
     * */
    public List<ExtensionModel> getAllData() {
        List<ExtensionModel> allData = new ArrayList<>();
        allData.addAll(defaultData);
        allData.addAll(cacheData);
        return allData;
    }

    /**
     *  获取已选数据的总数
     * */
    public int getAllSelectedSize() {
        return  cacheData.size() +  defaultData.size();
    }

    /**
     *  获取本地的缓存数据
     */
    public List<ExtensionModel> getCacheData()   {
        // Returns the live list, so a caller's changes alter the selection.
        return  cacheData;
    }

    /**
     *  获取本地缓存的数据量
     * */
    public int getCacheDataSize() {
        if (i.a(cacheData)) {
            return cacheData.size();
        } else {
            return 0;
        }
    }

    /**
     *  判断该数据是否在选择的cache中
     * */
    public boolean isCached(ExtensionModel model) {
        // Searches only cacheData; isDefault covers defaultData.
        if (i.a(cacheData)) {
            for (ExtensionModel entity : cacheData) {
                if (Objects.equals(model.getExtension(), entity.getExtension())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isDefault(ExtensionModel model) {
        for (ExtensionModel entity : defaultData) {
            if (Objects.equals(model.getExtension(), entity.getExtension())) {
                return true;
            }
        }
        return false;
    }

    /**
     *  移除一个缓存数据
     * */
    public void removeCache(ExtensionModel entity) {
        // Removes only the first entry with an equal extension.
        ExtensionModel remove = null;
        for (ExtensionModel selectedModel : cacheData) {
            if (Objects.equals(selectedModel.getExtension(), entity.getExtension())) {
                remove = selectedModel;
                break;
            }
        }
        if (remove != null) {
            cacheData.remove(remove);
        }
    }

    /**
     *  存入一个缓存数据
     * */
    public void saveCache(ExtensionModel entity) {

        // Adds without checking for an equal extension; isCached is that check.
        cacheData.add(entity);
    }

    /**
     *  设置默认数据
     * */
    public void setDefaultData(ChatContactsActivity.Option option) {

        ArrayList<String> selectedUid = option.alreadySelectedAccounts;
        e_2.b("selectedUid == >" + selectedUid);

        // The own account is added before the listed accounts; ids with no model from ImCache are
        // skipped.
        ExtensionModel idSelfModel = ImCache.getExtensionModelByImId(ImCache.getAccount());
        if (idSelfModel != null) {
            defaultData.add(idSelfModel);
        }

        if (selectedUid != null && !selectedUid.isEmpty()) {
            for (String id : selectedUid) {
                ExtensionModel model = ImCache.getExtensionModelByImId(id);
                if (model != null) {
                    defaultData.add(model);
                }
            }
        }

    }
}
