/*
 * Reads and writes the sync version markers for extensions, groups, organization, pb and
 * permissions through a process-wide singleton that keeps no copy of its own. Every getter and
 * saver first fetches the CommonVersionModel that commonVersionDao().getCommonVersion() returns.
 * Getters fall back to fixed defaults when no row exists or when the version string that governs a
 * field is empty, and the group and organization getters also empty their local tables in that
 * case. Savers insert a new model when none is stored; otherwise they change one field on the
 * fetched model and update it, so the row's other fields survive. Reset methods pass straight to
 * DAO clear or reset queries.
 */
package app.login;

import android.text.TextUtils;

import com.jaltalin.linkus.model.CommonVersionModel;

import app.db.DbManager;
import log.Logger;

public class CommonVersionManager {

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    private static volatile CommonVersionManager instance;

    public static CommonVersionManager getInstance() {
        if (instance == null) {
            synchronized (CommonVersionManager.class) {
                if (instance == null) {
                    instance = new CommonVersionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Hits the database on every call with no caching, so each getter sees what a save or reset
     * just wrote; returns null while no row has been stored.
     */
    private CommonVersionModel getVersionModel() {
        CommonVersionModel commonVersionModel = DbManager.getInstance().getAppDatabase().commonVersionDao().getCommonVersion();
        Logger.info("CommonVersionManager getVersionModel:" + commonVersionModel);
        return commonVersionModel;
    }

    /**
     * The root flag counts only while an organization version is stored; with no row or an empty
     * org version the result is -1.
     */
    public int getEnbOrganizationRoot() {
        CommonVersionModel model = getVersionModel();
        if (model != null && !TextUtils.isEmpty(model.getOrgVersion())) {
            return model.getEnbOrganizationRoot();
        }
        return -1;
    }

    /**
     * Defaults to 0 when no row exists; no version string gates this value.
     */
    public int getExtVersion() {
        CommonVersionModel model = getVersionModel();
        if (model != null) {
            return model.getExtVersion();
        }
        return 0;
    }

    /**
     * With no group version stored, the ext group and group ref tables are emptied before
     * "0-0-0-0-0" is returned. Local group rows therefore never outlive their version, and calling
     * this getter can delete data.
     */
    public String getGroupVersion() {
        CommonVersionModel model = getVersionModel();
        if (model != null && !TextUtils.isEmpty(model.getGroupVersion())) {
            return model.getGroupVersion();
        } else {
            DbManager.getInstance().getAppDatabase().extGroupDao().deleteAll();
            DbManager.getInstance().getAppDatabase().extGroupRefDao().deleteAll();
            return "0-0-0-0-0";
        }
    }

    public int getExtMaxDelVersion() {
        CommonVersionModel model = getVersionModel();
        if (model != null) {
            return model.getExtMaxDelVersion();
        }
        return 0;
    }

    /**
     * Same rule as getGroupVersion: an empty org version empties the organization and organization
     * ref tables and yields the five-part zero version.
     */
    public String getOrgVersion() {
        CommonVersionModel model = getVersionModel();
        if (model != null && !TextUtils.isEmpty(model.getOrgVersion())) {
            return model.getOrgVersion();
        } else {
            DbManager.getInstance().getAppDatabase().organizationDao().deleteAll();
            DbManager.getInstance().getAppDatabase().organizationRefDao().deleteAll();
            return "0-0-0-0-0";
        }
    }

    /**
     * The reach-limit value is tied to the pb version; without a pb version it reads as -1.
     */
    public int getPbReachLimit() {
        CommonVersionModel model = getVersionModel();
        if (model != null && !TextUtils.isEmpty(model.getPbVersion())) {
            return model.getPbReachLimit();
        }
        return -1;
    }

    /**
     * The pb default has three parts ("0-0-0"), unlike the five-part group and org defaults, and
     * this getter deletes nothing.
     */
    public String getPbVersion() {
        CommonVersionModel model = getVersionModel();
        if (model != null && !TextUtils.isEmpty(model.getPbVersion())) {
            return model.getPbVersion();
        }
        return "0-0-0";
    }

    /**
     * Valid while either a group or an organization version is present; with both empty, or no
     * row, it returns 0.
     */
    public int getPermissionVersion() {
        CommonVersionModel model = getVersionModel();
        if (model != null && (!TextUtils.isEmpty(model.getGroupVersion()) || !TextUtils.isEmpty(model.getOrgVersion()))) {
            return model.getPermissionVersion();
        }
        return 0;
    }

    public void resetExtVersion() {
        DbManager.getInstance().getAppDatabase().commonVersionDao().resetExtVersions();
        Logger.info("CommonVersionManager resetExtVersion");
    }

    public void resetGroupVersion() {
        DbManager.getInstance().getAppDatabase().commonVersionDao().clearGroupVersion();
        Logger.info("CommonVersionManager resetGroupVersion");
    }

    public void resetOrgVersion() {
        DbManager.getInstance().getAppDatabase().commonVersionDao().clearOrgVersion();
        Logger.info("CommonVersionManager resetOrgVersion");
    }

    public void resetPbVersion() {
        DbManager.getInstance().getAppDatabase().commonVersionDao().clearPbVersion();
        Logger.info("CommonVersionManager resetPBVersion");
    }

    public void resetPermissionVersion() {
        DbManager.getInstance().getAppDatabase().commonVersionDao().resetPermissionVersion();
        Logger.info("CommonVersionManager resetPermissionVersion");
    }

    public void saveExtMaxDelVersion(int extensionMaxDeleteVersion) {
        CommonVersionModel model = getVersionModel();
        // With no stored row, a fresh model carrying only this field is inserted. Otherwise the
        // fetched row is changed in place and updated, which keeps its other versions. Every save
        // method below follows the same pattern.
        if (model == null) {
            model = new CommonVersionModel();
            model.setExtMaxDelVersion(extensionMaxDeleteVersion);
            DbManager.getInstance().getAppDatabase().commonVersionDao().insert(model);
        } else {
            model.setExtMaxDelVersion(extensionMaxDeleteVersion);
            DbManager.getInstance().getAppDatabase().commonVersionDao().update(model);
        }
        Logger.info("CommonVersionManager saveExtMaxDelVersion:%s", model.toString());
    }

    public void saveExtVersion(int extensionVersion) {
        CommonVersionModel model = getVersionModel();
        if (model == null) {
            model = new CommonVersionModel();
            model.setExtVersion(extensionVersion);
            DbManager.getInstance().getAppDatabase().commonVersionDao().insert(model);
        } else {
            model.setExtVersion(extensionVersion);
            DbManager.getInstance().getAppDatabase().commonVersionDao().update(model);
        }
        Logger.info("CommonVersionManager saveExtVersion:%s", model.toString());
    }

    public void saveGroupVersion(String groupVersion) {
        CommonVersionModel model = getVersionModel();
        if (model == null) {
            model = new CommonVersionModel();
            model.setGroupVersion(groupVersion);
            DbManager.getInstance().getAppDatabase().commonVersionDao().insert(model);
        } else {
            model.setGroupVersion(groupVersion);
            DbManager.getInstance().getAppDatabase().commonVersionDao().update(model);
        }
        Logger.info("CommonVersionManager saveGroupVersion:%s", model.toString());
    }

    /**
     * The organization version and the root flag are written together, which keeps them consistent
     * with the org-version gate in getEnbOrganizationRoot.
     */
    public void saveOrgVersion(String organizationVersion, int enbOrganizationRoot) {
        CommonVersionModel model = getVersionModel();
        if (model == null) {
            model = new CommonVersionModel();
            model.setOrgVersion(organizationVersion);
            model.setEnbOrganizationRoot(enbOrganizationRoot);
            DbManager.getInstance().getAppDatabase().commonVersionDao().insert(model);
        } else {
            model.setOrgVersion(organizationVersion);
            model.setEnbOrganizationRoot(enbOrganizationRoot);
            DbManager.getInstance().getAppDatabase().commonVersionDao().update(model);
        }
        Logger.info("CommonVersionManager saveOrgVersion:%s", model.toString());
    }

    /**
     * The pb version and the reach limit are saved as a pair, matching the pb-version gate in
     * getPbReachLimit.
     */
    public void savePbVersion(String pbVersion, int isReachExtLimit) {
        CommonVersionModel model = getVersionModel();
        if (model == null) {
            model = new CommonVersionModel();
            model.setPbVersion(pbVersion);
            model.setPbReachLimit(isReachExtLimit);
            DbManager.getInstance().getAppDatabase().commonVersionDao().insert(model);
        } else {
            model.setPbVersion(pbVersion);
            model.setPbReachLimit(isReachExtLimit);
            DbManager.getInstance().getAppDatabase().commonVersionDao().update(model);
        }
        Logger.info("CommonVersionManager savePBVersion:%s", model.toString());
    }

    public void savePermissionVersion(int permissionVersion) {
        CommonVersionModel model = getVersionModel();
        if (model == null) {
            model = new CommonVersionModel();
            model.setPermissionVersion(permissionVersion);
            DbManager.getInstance().getAppDatabase().commonVersionDao().insert(model);
        } else {
            model.setPermissionVersion(permissionVersion);
            DbManager.getInstance().getAppDatabase().commonVersionDao().update(model);
        }
        Logger.info("CommonVersionManager savePermissionVersion:%s", model.toString());
    }
}
