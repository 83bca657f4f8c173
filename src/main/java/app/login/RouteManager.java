/*
 * Stores dial routes, each a name and a prefix, in the app database and builds the list shown to
 * the user. Server routes are fetched through AppSdk in one of two JSON shapes and stored with
 * custom flag "0", while routes added by the user carry "1". Every add, update and delete rebuilds
 * a shared static list that starts with a fixed first entry and ends with a "none" entry.
 */
package app.login;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.model.ResultModel;
import com.jaltalin.linkus.model.RouteModel;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import app.db.DbManager;

public class RouteManager {

    private static volatile RouteManager instance;
    /**
     * Shared by all callers: buildRouteList clears and refills this same object and returns it, so
     * a list held from an earlier call changes too.
     */
    private static List<RouteModel> routes = new ArrayList<>();

    public static RouteManager getInstance() {
        if (instance == null) {
            synchronized (RouteManager.class) {
                if (instance == null) {
                    instance = new RouteManager();
                }
            }
        }
        return instance;
    }

    /**
     * Inserts each route as a server route and writes the new row id back into the model; an empty
     * or null list is skipped.
     */
    private void saveRoutes(List<RouteModel> serverList) {
        if (!ListUtils.isNotEmpty(serverList)) return;
        for (RouteModel route : serverList) {
            route.setCustom("0");
            long id = DbManager.getInstance().getAppDatabase()
                    .routeDao().insert(route);
            route.setId(id);
        }
    }

    public void refreshRoutes() {
        queryRoutes(false);
    }

    public void clearRoutes() {
        DbManager.getInstance().getAppDatabase().routeDao().deleteAll();
    }

    public void deleteRoute(Context context, Long routeId) {
        DbManager.getInstance().getAppDatabase().routeDao().deleteById(routeId);
        buildRouteList(context);
    }

    public List<RouteModel> queryRoutes(boolean isCustom) {
        List<RouteModel> list;
        if (isCustom) {
            list = DbManager.getInstance().getAppDatabase().routeDao().queryByCustom("1");
        } else {
            list = DbManager.getInstance().getAppDatabase().routeDao().queryAll();
        }
        return list;
    }

    /**
     * For a supported server, block 1 is requested and checked for errcode 0, and each item of
     * outbound_first_dial_pattern gives a route from route_name and first_dial_pattern. Otherwise
     * block 0 is read and its data array is mapped straight to route models.
     */
    public void fetchRoutesFromServer() {
        List<RouteModel> routeList = new ArrayList<>();
        if (LoginManager.getInstance().isCurrentServerSupported()) {
            ResultModel msgData = AppSdk.getRoutesBlock(1);
            if (msgData != null && msgData.getCode() == 0) {
                String jsonStr = msgData.getObject().toString();
                if (!TextUtils.isEmpty(jsonStr)) {
                    JSONObject json = JSON.parseObject(jsonStr);
                    Logger.debug("PSeries getRoutesBlock json:%s", JSON.toJSONString(json));
                    if (json.getIntValue("errcode") == 0) {
                        if (json.containsKey("outbound_first_dial_pattern")) {
                            JSONArray array = json.getJSONArray("outbound_first_dial_pattern");
                            if (ListUtils.isNotEmpty(array)) {
                                for (Object item : array) {
                                    JSONObject obj = (JSONObject) item;
                                    RouteModel routeModel = new RouteModel();
                                    routeModel.setName(obj.getString("route_name"));
                                    routeModel.setPrefix(obj.getString("first_dial_pattern"));
                                    routeModel.setCustom("0");
                                    routeList.add(routeModel);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            ResultModel msgData = AppSdk.getRoutesBlock(0);
            if (msgData != null && msgData.getObject() != null && !TextUtils.isEmpty(msgData.getObject().toString())) {
                JSONObject resultJson = JSON.parseObject(msgData.getObject().toString());
                JSONArray dataArray = resultJson.getJSONArray("data");
                if (dataArray != null) {
                    routeList = dataArray.toJavaList(RouteModel.class);
                }
                Logger.info("SSeries getRoutesBlock json:%s", msgData.getObject().toString());
            }
        }
        // All stored server routes are deleted before saving, even when the fetch produced
        // nothing, so a failed fetch leaves only user routes.
        resetRouteFlags();
        if (ListUtils.isNotEmpty(routeList)) {
            Logger.info("getFromServer  routeList is not null");
            saveRoutes(routeList);
        }
    }

    private void resetRouteFlags() {
        DbManager.getInstance().getAppDatabase().routeDao().deleteByCustom("0");
    }

    /**
     * Two stored routes give four entries: the default entry with custom "1", the two routes in
     * query order, then the none entry with custom "2". Both fixed entries have an empty prefix.
     */
    public List<RouteModel> buildRouteList(Context context) {
        routes.clear();
        List<RouteModel> list = queryRoutes(false);
        RouteModel routeModel = new RouteModel();
        routeModel.setPrefix("");
        routeModel.setCustom("1");
        routeModel.setName(context.getString(R.string.appsettings_idr_row_name));
        routes.add(routeModel);

        if (ListUtils.isNotEmpty(list)) {
            routes.addAll(list);
        }

        RouteModel none = new RouteModel();
        none.setPrefix("");
        none.setCustom("2");
        none.setName(context.getString(R.string.appsettings_idr_row_none));
        routes.add(none);
        return routes;
    }

    /**
     * A null route, or one with an empty name or prefix, is ignored without error. Otherwise the
     * route is stored as a user route, gets its row id, and the list is rebuilt.
     */
    public void addRoute(Context context, RouteModel route) {
        if (route == null) return;
        if (TextUtils.isEmpty(route.getName()) || TextUtils.isEmpty(route.getPrefix())) {
            return;
        }
        route.setCustom("1");
        long id = DbManager.getInstance().getAppDatabase()
                .routeDao().insert(route);
        route.setId(id);
        buildRouteList(context);
    }

    /**
     * With isCustom, the DAO counts rows with custom flag "1" and this name; otherwise it counts
     * through countExcludingCustom with the same flag.
     */
    public int countRoutes(boolean isCustom, String name) {
        if (isCustom) {
            return DbManager.getInstance().getAppDatabase().routeDao().countByCustom("1", name);
        }
        return DbManager.getInstance().getAppDatabase().routeDao().countExcludingCustom("1", name);
    }

    /**
     * Returns null when no stored route has this prefix.
     */
    public String getRouteName(String prefix) {
        RouteModel route = DbManager.getInstance().getAppDatabase().routeDao().queryByPrefix(prefix);
        if (route != null) {
            return route.getName();
        }
        return null;
    }

    /**
     * Applies the same checks as addRoute; the row is updated in place and the list rebuilt.
     */
    public void updateRoute(Context context, RouteModel route) {
        if (route == null) return;
        if (TextUtils.isEmpty(route.getName()) || TextUtils.isEmpty(route.getPrefix())) {
            return;
        }
        DbManager.getInstance().getAppDatabase()
                .routeDao().update(route);
        buildRouteList(context);
    }
}
