/*
 * Builds the action sheets that let the user choose how a number is dialled (through a DOD number,
 * through a route prefix, or directly), plus small confirm and choice sheets whose rows just run
 * listeners supplied by the caller. Every sheet here can be cancelled, closes on an outside touch,
 * and is shown only when it holds at least one row. The DOD paths load the DOD list on a
 * BackgroundTask behind a progress dialog, then show a CallDodPopupView; the number the user picks
 * there is packed into a JSON string that goes to CallManager. The route paths read
 * RouteManager.buildRouteList and then split: showRouteDialog sends each pick to
 * dialWithRouteModel, while the chooser opened by dialWithRoute sends it to dialByRouteType, and
 * the two read a route's custom value differently. The helpers ending in FromMenu and Once only
 * adapt the row-click signature and drop the position.
 */
package app.calls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.InfoContainerActivity;
import com.jaltalin.linkus.business.dod.CallDodPopupView;
import com.jaltalin.linkus.business.dod.DodManager;
import com.jaltalin.linkus.business.dod.vo.DodListResponseVo;
import com.jaltalin.linkus.business.dod.vo.DodVo;
import com.jaltalin.linkus.business.dod.vo.RecentDodVo;
import com.jaltalin.linkus.business.setting.SettingPrefixDetailFragment;
import com.jaltalin.linkus.libs.base.BaseActivity;
import com.jaltalin.linkus.libs.base.BaseBindingActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.ThemeUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.model.RouteModel;

import java.util.List;
import java.util.Objects;

import app.login.CallManager;
import app.login.LoginManager;
import app.login.RouteManager;
import app.ui.sheet.ActionSheetDialog;
import com.lxj.xpopup.XPopup;

/**
 * 号码拨号操作的 Dialog 封装工具类。
 */
public class CallActions {

    /**
     * 显示拨号方式选择菜单。
     *
     * @param activity    宿主 Activity
     * @param number      被拨打号码
     * @param name        联系人名称
     * @param deleteAction 额外功能项，可为 null。
     */
    public static void showDialOptions(Activity activity, String number, String name,
                                       ActionSheetDialog.OnItemClickListener deleteAction) {
        // Rows appear in the order they are added: delete first when deleteAction is given, then
        // DOD when it is enabled, then route list and direct dial. DOD and route picks from this
        // sheet always start voice calls, because the Once helpers pass isVideo false.
        ActionSheetDialog dialog = new ActionSheetDialog(activity)
                .build()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);

        if (deleteAction != null) {
            dialog.addItemWithResId(R.string.del, ActionSheetDialog.TextColor.Black, deleteAction);
        }

        if (DodManager.getInstance().isDodEnabled()) {
            dialog.addItemWithResId(R.string.dod, ActionSheetDialog.TextColor.Black, (i) ->
                    dialWithDodOnce(activity, number, name, i));
        }

        dialog.addItemWithResId(R.string.route_list, ActionSheetDialog.TextColor.Black, (i) ->
                dialWithRouteOnce(activity, number, name, i));

        // The direct row skips both DOD and routes and hands the bare number to ThemeUtils.dial.
        dialog.addItemWithResId(R.string.dial_direct, ActionSheetDialog.TextColor.Black, (i) ->
                dialDirectOnce(activity, number, i));

        if (dialog.getItemCount() > 0) {
            dialog.show();
        }
    }

    /**
     * 显示 DOD / 线路 列表，由用户选择号码下发方式。
     *
     * @param activity  宿主 Activity
     * @param number    被点击的号码
     * @param isVideo   是否外呼视频（仅对普通线路路径生效）
     */
    public static void showNumberOptions(Activity activity, String number, boolean isVideo) {
        // Unlike showDialOptions, this sheet offers the DOD row whether or not DodManager reports
        // DOD enabled. That row leads to showDodChooser, which does nothing unless the host is a
        // BaseActivity. isVideo reaches only the route branch.
        ActionSheetDialog dialog = new ActionSheetDialog(activity)
                .build()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addItemWithResId(R.string.dod, ActionSheetDialog.TextColor.Black, (i) ->
                        showDodChooserFromMenu(activity, number, i))
                .addItemWithResId(R.string.route_list, ActionSheetDialog.TextColor.Black, (i) ->
                        showRouteDialogFromMenu(activity, number, isVideo, i));
        if (dialog.getItemCount() > 0) {
            dialog.show();
        }
    }

    /**
     * 显示二次确认弹出框。
     *
     * @param activity        宿主 Activity
     * @param isDelete        true 显示"删除", false 显示"拨打"
     * @param confirmAction   点击"删除"/"拨打"后的回调
     * @param cancelAction    点击"取消"后的回调
     */
    public static void showConfirm(Activity activity, boolean isDelete,
                                   ActionSheetDialog.OnItemClickListener confirmAction,
                                   ActionSheetDialog.OnItemClickListener cancelAction) {
        // The confirm row, labelled delete or call according to isDelete, is added before cancel,
        // so it is the top row.
        ActionSheetDialog dialog = new ActionSheetDialog(activity)
                .build()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);
        if (isDelete) {
            dialog.addItemWithResId(R.string.del, ActionSheetDialog.TextColor.Black,
                    confirmAction);
        } else {
            dialog.addItemWithResId(R.string.dialer_call, ActionSheetDialog.TextColor.Black,
                    confirmAction);
        }
        dialog.addItemWithResId(R.string.cancel, ActionSheetDialog.TextColor.Black,
                cancelAction);
        if (dialog.getItemCount() > 0) {
            dialog.show();
        }
    }

    /**
     * 通用带"额外功能"项的菜单：第一项为点击/长按回调，按服务器支持情况追加第二项。
     */
    public static void showMenuWithExtra(Activity activity,
                                         ActionSheetDialog.OnItemClickListener primaryAction,
                                         ActionSheetDialog.OnItemLongClickListener primaryLongAction,
                                         ActionSheetDialog.OnItemClickListener secondaryAction) {
        // The first row carries both a click and a long-click listener. The optional second row
        // reuses secondaryAction under one of two labels.
        ActionSheetDialog dialog = new ActionSheetDialog(activity)
                .build()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addItemWithResIdAndListener(R.string.dial, ActionSheetDialog.TextColor.Black,
                        primaryAction, primaryLongAction);

        // The server-support check takes priority. When it passes, the second row reads "more".
        // When only the multi-call check passes, it reads "cancel". When neither passes, the sheet
        // holds only the dial row.
        if (LoginManager.getInstance().isCurrentServerSupported()) {
            dialog.addItemWithResId(R.string.more, ActionSheetDialog.TextColor.Black,
                    secondaryAction);
        } else if (LoginManager.getInstance().supportsMultiCall6()) {
            dialog.addItemWithResId(R.string.cancel, ActionSheetDialog.TextColor.Black,
                    secondaryAction);
        }

        if (dialog.getItemCount() > 0) {
            dialog.show();
        }
    }

    /**
     * 通用两选一弹出框：第一项为点击/长按回调，第二项按 flag 选择文案并使用 option1Action，最后一项使用 option2Action。
     */
    public static void showTwoChoiceMenu(Activity activity, boolean flag,
                                         ActionSheetDialog.OnItemClickListener primaryAction,
                                         ActionSheetDialog.OnItemLongClickListener primaryLongAction,
                                         ActionSheetDialog.OnItemClickListener option1Action,
                                         ActionSheetDialog.OnItemClickListener option2Action) {
        // option1Action serves whichever transfer label flag selects, and option2Action sits
        // behind the cancel row, giving three rows in all.
        ActionSheetDialog dialog = new ActionSheetDialog(activity)
                .build()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addItemWithResIdAndListener(R.string.dial, ActionSheetDialog.TextColor.Black,
                        primaryAction, primaryLongAction);

        if (flag) {
            dialog.addItemWithResId(R.string.crm_trans_1st, ActionSheetDialog.TextColor.Black,
                    option1Action);
        } else {
            dialog.addItemWithResId(R.string.crm_tranfer2unconnected, ActionSheetDialog.TextColor.Black,
                    option1Action);
        }

        dialog.addItemWithResId(R.string.cancel, ActionSheetDialog.TextColor.Black, option2Action);

        if (dialog.getItemCount() > 0) {
            dialog.show();
        }
    }

    /**
     * 通用两按钮弹出框。
     */
    public static void showTwoActionDialog(Activity activity,
                                           ActionSheetDialog.OnItemClickListener delayAction,
                                           ActionSheetDialog.OnItemClickListener nowAction) {
        // Delay-send is added before send-now, so it is the upper row.
        ActionSheetDialog dialog = new ActionSheetDialog(activity)
                .build()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);

        dialog.addItemWithResId(R.string.message_list_delay_send,
                ActionSheetDialog.TextColor.Black, delayAction);
        dialog.addItemWithResId(R.string.send_now,
                ActionSheetDialog.TextColor.Black, nowAction);

        if (dialog.getItemCount() > 0) {
            dialog.show();
        }
    }

    /**
     * 通用单项确认弹出框。
     */
    public static void showSingleOption(Activity activity, int titleRes,
                                        ActionSheetDialog.OnItemClickListener action) {
        // titleRes can be any string resource; showCancelMenu builds on this method with the
        // cancel label.
        ActionSheetDialog dialog = new ActionSheetDialog(activity)
                .build()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addItemWithResId(titleRes, ActionSheetDialog.TextColor.Black, action);
        if (dialog.getItemCount() > 0) {
            dialog.show();
        }
    }

    /**
     * Loads the DOD numbers for the given number and lets the user pick one. The pick dials at
     * once, as a multiparty call when CallManager reports multiparty mode.
     */
    private static void showDodChooser(Activity activity, String number) {
        // Only a BaseActivity host can show the progress dialog, so any other Activity returns
        // here without loading or showing anything.
        BaseActivity baseActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
        if (baseActivity == null) return;

        new BackgroundTask<Void, Void, DodListResponseVo>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                baseActivity.showProgressDialog();
            }

            @Override
            protected DodListResponseVo doInBackground(Void... voids) {
                return DodManager.getInstance().searchDodList(1, number);
            }

            @Override
            protected void onPostExecute(DodListResponseVo vo) {
                // The progress dialog is closed before the result is inspected, so it goes away on
                // success and on failure alike.
                baseActivity.closeProgressDialog();
                // Errcode 0 is the only success. Any other code shows the generic failure toast
                // and no popup.
                if (vo.getErrcode() == 0) {
                    List<DodVo> dodVos = vo.getDod_list();
                    RecentDodVo recentDodVo = vo.getRecent_data();
                    // lastDod is null when the response carries no recent DOD record; it is passed
                    // on to the popup as it is.
                    String lastDod = recentDodVo != null ? recentDodVo.getDod_number() : null;
                    // The popup does not close on an outside touch, can be dragged, and is
                    // destroyed when dismissed. Its boolean argument is true whenever the response
                    // offset is not -1.
                    new XPopup.Builder(activity)
                            .dismissOnTouchOutside(Boolean.FALSE)
                            .enableDrag(true)
                            .isDestroyOnDismiss(true)
                            .asCustom(new CallDodPopupView(activity, dodVos, vo.getOffset() != -1, lastDod, number, (dod) -> {
                                DodVo dodVo = (DodVo) dod;
                                // The payload always holds dod=1 and the picked dod_number.
                                // trunk_id and dod_name are added only for a nonzero
                                // trunk_inline_id; for example, trunk_inline_id 0 yields just
                                // {"dod":1,"dod_number":...}.
                                JSONObject msgObj = new JSONObject();
                                msgObj.put("dod", 1);
                                msgObj.put("dod_number", dodVo.getDod_number());
                                if (dodVo.getTrunk_inline_id() != 0) {
                                    msgObj.put("trunk_id", dodVo.getTrunk_id());
                                    msgObj.put("dod_name", dodVo.getDod_name());
                                }
                                // In multiparty mode the pick goes to makeMultipartyCall;
                                // otherwise dialCall places a single call. Both receive the JSON
                                // text as their last argument.
                                if (CallManager.getInstance().isMultiparty()) {
                                    CallManager.getInstance().makeMultipartyCall(number, "", "", activity, msgObj.toJSONString());
                                } else {
                                    CallManager.getInstance().dialCall(activity, number, "", "", true, msgObj.toJSONString());
                                }

                            }))
                            .show();
                } else {
                    ToastUtils.showToast(R.string.lbl_operation_failed);
                }
            }

            @Override
            protected void onCancelled(DodListResponseVo dodVos) {
                // Closing the dialog here covers a cancelled task as well as a finished one.
                baseActivity.closeProgressDialog();
            }
        }.executeParallel();
    }

    private static void showRouteChooser(Activity activity, List<RouteModel> routeList, String number, String name, boolean isVideo) {
        ActionSheetDialog dialog = new ActionSheetDialog(activity)
                .build()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setTitleRes(R.string.make_call_using);
        int length = routeList.size();
        for (int i = 0; i < length; i++) {
            RouteModel route = routeList.get(i);
            String itemName = route.getName();
            // Only middle rows get a colon between name and prefix; the first and last rows join
            // the two directly. For example, routes A/9, B/8 and C/7 give the labels A9, B: 8 and
            // C7.
            if (!(i == 0 || i == length - 1)) {
                itemName += ": ";
            }
            // Only the first row passes the jump_2default icon; the rest pass 0.
            int iconResId = i == 0 ? R.drawable.jump_2default : 0;
            // route is a new local on each pass, so every row's lambda dials with its own route.
            dialog.addItemWithClickListener(itemName + route.getPrefix(), ActionSheetDialog.TextColor.Blue, iconResId, (pos) -> {
                dialByRouteType(route, isVideo, activity, number, name, pos);

            });
        }
        if (dialog.getItemCount() > 0) {
            dialog.show();
        }
    }

    /**
     * 显示线路列表；没有可用线路时直接拨打。
     */
    public static void showRouteDialog(Activity activity, String number, boolean isVideo) {
        ActionSheetDialog dialog = new ActionSheetDialog(activity)
                .build()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setTitleRes(R.string.make_call_using);
        List<RouteModel> routeList = RouteManager.getInstance().buildRouteList(activity);
        if (ListUtils.isNotEmpty(routeList)) {
            int length = routeList.size();
            for (int i = 0; i < length; i++) {
                RouteModel route = routeList.get(i);
                String itemName = route.getName();
                // Labels follow the same first, middle and last rule as in showRouteChooser.
                if (!(i == 0 || i == length - 1)) {
                    itemName += ": ";
                }
                int iconResId = i == 0 ? R.drawable.jump_2default : 0;
                // Picks here go to dialWithRouteModel, which treats custom "2" as a
                // prefix-settings screen, unlike dialByRouteType.
                dialog.addItemWithClickListener(itemName + route.getPrefix(), ActionSheetDialog.TextColor.Blue, iconResId, (pos) ->
                        dialWithRouteModel(route, number, activity, isVideo, pos));
            }
            if (dialog.getItemCount() > 0) {
                dialog.show();
            }
            // Returning here stops the direct-dial fallback below from running after the sheet is
            // shown.
            return;
        }
        // This is the fallback for a null or empty route list: the number is dialled with empty
        // name and prefix, as a multiparty or single call depending on CallManager. Only the
        // single call keeps isVideo.
        if (CallManager.getInstance().isMultiparty()) {
            CallManager.getInstance().makeMultipartyRouteCall(number, "", "", activity);
        } else {
            CallManager.getInstance().dialRouteCall(activity, number, "", "", isVideo);
        }
    }

    /**
     * Runs the same DOD lookup and popup as showDodChooser, but the pick goes to
     * callWithSpecialCall with the contact name, and there is no multiparty branch.
     */
    private static void dialWithDod(Activity activity, String number, String name, boolean isVideo) {
        BaseActivity baseActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
        BaseBindingActivity baseBindingActivity = activity instanceof BaseBindingActivity ? (BaseBindingActivity) activity : null;
        // Any host that is neither type returns here, so nothing loads and nothing is shown.
        if (baseActivity == null && baseBindingActivity == null) {
            return;
        }

        new BackgroundTask<Void, Void, DodListResponseVo>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The two checks run separately rather than as if/else, so a host matching both
                // types gets both progress-dialog calls.
                if (baseActivity != null) {
                    baseActivity.showProgressDialog();
                }
                if (baseBindingActivity != null) {
                    baseBindingActivity.showProgressDialog();
                }
            }

            @Override
            protected DodListResponseVo doInBackground(Void... voids) {
                return DodManager.getInstance().searchDodList(1, number);
            }

            @Override
            protected void onPostExecute(DodListResponseVo vo) {

                if (baseActivity != null) {
                    baseActivity.closeProgressDialog();
                }
                if (baseBindingActivity != null) {
                    baseBindingActivity.closeProgressDialog();
                }

                if (vo.getErrcode() == 0) {
                    List<DodVo> dodVos = vo.getDod_list();
                    RecentDodVo recentDodVo = vo.getRecent_data();
                    String lastDod = recentDodVo != null ? recentDodVo.getDod_number() : null;
                    new XPopup.Builder(activity)
                            .dismissOnTouchOutside(Boolean.FALSE)
                            .enableDrag(true)
                            .isDestroyOnDismiss(true)
                            .asCustom(new CallDodPopupView(activity, dodVos, vo.getOffset() != -1, lastDod, number, (dod) -> {
                                DodVo dodVo = (DodVo) dod;
                                JSONObject msgObj = new JSONObject();
                                msgObj.put("dod", 1);
                                msgObj.put("dod_number", dodVo.getDod_number());
                                if (dodVo.getTrunk_inline_id() != 0) {
                                    msgObj.put("trunk_id", dodVo.getTrunk_id());
                                    msgObj.put("dod_name", dodVo.getDod_name());
                                }
                                // isVideo becomes 1 for video and 0 for voice in the last
                                // argument.
                                CallManager.getInstance().callWithSpecialCall(activity, number, name, msgObj.toJSONString(), isVideo ? 1 : 0);
                            }))
                            .show();
                } else {
                    ToastUtils.showToast(R.string.lbl_operation_failed);
                }

            }

            @Override
            protected void onCancelled(DodListResponseVo dodVos) {
                if (baseActivity != null) {
                    baseActivity.closeProgressDialog();
                }
                if (baseBindingActivity != null) {
                    baseBindingActivity.closeProgressDialog();
                }
            }
        }.executeParallel();
    }

    private static void dialWithRoute(Activity activity, String number, String name, boolean isVideo) {
        java.util.List<RouteModel> models = RouteManager.getInstance().buildRouteList(activity);
        // The chooser opens only when the list holds two or more routes; otherwise the call is
        // placed at once, without any prefix.
        if (ListUtils.isNotEmpty(models) && models.size() >= 2) {
            showRouteChooser(activity, models, number, name, isVideo);
        } else {
            // isVideo chooses between callWithVideo and callNumber; both receive only the number
            // and name.
            if (isVideo) {
                CallManager.getInstance().callWithVideo(activity, number, name);
            } else {
                CallManager.getInstance().callNumber(activity, number, name);
            }
        }
    }

    /**
     * Adapts the row-click signature to dialWithDod; the position is not passed on.
     */
    private static void dialWithDodFromMenu(Activity activity, String number, String name, boolean isVideo, int position) {
        dialWithDod(activity, number, name, isVideo);
    }

    /**
     * Adapts the row-click signature to dialWithRoute; the position is not passed on.
     */
    private static void dialWithRouteFromMenu(Activity activity, String number, String name, boolean isVideo, int position) {
        dialWithRoute(activity, number, name, isVideo);
    }

    /**
     * Direct dial hands the number to ThemeUtils.dial. isVideo never reaches this helper, so the
     * dial row behaves the same for voice and video menus.
     */
    private static void dialDirect(Activity activity, String number, int position) {
        ThemeUtils.dial(activity, number);
    }

    /**
     * Fixes isVideo to false, so DOD picks from showDialOptions always start voice calls.
     */
    private static void dialWithDodOnce(Activity activity, String number, String name, int position) {
        dialWithDod(activity, number, name, false);
    }

    /**
     * Fixes isVideo to false, so route picks from showDialOptions always start voice calls.
     */
    private static void dialWithRouteOnce(Activity activity, String number, String name, int position) {
        dialWithRoute(activity, number, name, false);
    }

    /**
     * Makes the same call as dialDirect; showDialOptions' direct row uses this helper.
     */
    private static void dialDirectOnce(Activity activity, String number, int position) {
        ThemeUtils.dial(activity, number);
    }

    /**
     * Decides by its custom value how a route from showRouteChooser is dialled: "0" passes the
     * prefix separately, "1" either prepends the prefix or passes it separately, and any other
     * value opens InfoContainerActivity instead of calling.
     */
    private static void dialByRouteType(RouteModel route, boolean isVideo, Activity activity, String number, String name, int position) {
        String str = route.getCustom();
        // c starts at 65535, so any custom value other than "0" or "1" falls through to the branch
        // that opens InfoContainerActivity.
        char c = 65535;
        // Each case is confirmed with equals, so only the exact strings "0" and "1" change c.
        switch (str.hashCode()) {
            case 48:
                if (str.equals("0")) {
                    c = 0;
                }
                break;
            case 49:
                if (str.equals("1")) {
                    c = 1;
                }
                break;
        }

        if (c == 0) {
            // For custom "0", video goes to callWithRoute and voice to callDirect, both with the
            // prefix as its own argument rather than joined to the number.
            if (isVideo) {
                CallManager.getInstance().callWithRoute(activity, number, route.getPrefix(), name);
            } else {
                CallManager.getInstance().callDirect(activity, number, route.getPrefix(), name);
            }
        } else if (c != 1) {
            // Other custom values open InfoContainerActivity with type 13 and a data bundle
            // holding number, name and from=1; no call is placed here.
            Intent intent = new Intent(activity, InfoContainerActivity.class);
            intent.putExtra("type", 13);
            Bundle bundle = new Bundle();
            bundle.putString("number", number);
            bundle.putString("name", name);
            bundle.putInt("from", 1);
            intent.putExtra("data", bundle);
            activity.startActivity(intent);
        } else if (isVideo) {
            CallManager.getInstance().callWithVideo(activity, route.getPrefix() + number, name);
        } else if (Objects.equals(activity.getString(R.string.no_prefix), route.getName())) {
            CallManager.getInstance().callDirect(activity, number, route.getPrefix(), name);
        } else {
            CallManager.getInstance().callNumber(activity, route.getPrefix() + number, name);
        }
    }

    /**
     * Drops the position so the DOD row of showNumberOptions can reuse showDodChooser.
     */
    private static void showDodChooserFromMenu(Activity activity, String number, int position) {
        showDodChooser(activity, number);
    }

    /**
     * Drops the position so the route row of showNumberOptions can reuse showRouteDialog.
     */
    private static void showRouteDialogFromMenu(Activity activity, String number, boolean isVideo, int position) {
        showRouteDialog(activity, number, isVideo);
    }

    /**
     * Dials a route picked in showRouteDialog. Any custom value other than "2" places a call,
     * while "2" opens the prefix detail screen instead.
     */
    private static void dialWithRouteModel(RouteModel route, String number, Activity activity, boolean isVideo, int position) {
        if (!route.getCustom().equals("2")) {
            // For custom values other than "1", the prefix stays a separate argument. For example,
            // custom "0", prefix 9 and number 100 dial 100 with prefix 9.
            String prefix = route.getPrefix();
            String name = route.getName();
            // custom "1": the prefix is dialled as part of the number
            if (route.getCustom().equals("1")) {
                number = prefix + number;
                prefix = "";
            }
            // In multiparty mode, makeMultipartyRouteCall receives the route name and prefix;
            // otherwise dialRouteCall also carries isVideo.
            if (CallManager.getInstance().isMultiparty()) {
                CallManager.getInstance().makeMultipartyRouteCall(number, name, prefix, activity);
            } else {
                CallManager.getInstance().dialRouteCall(activity, number, prefix, name, isVideo);
            }
        } else if (activity instanceof BaseActivity) {
            Bundle bundle = new Bundle();
            bundle.putString("number", number);
            // from is 6 in multiparty mode and 2 otherwise, and only the non-multiparty bundle
            // carries isVideo under "type".
            if (CallManager.getInstance().isMultiparty()) {
                bundle.putInt("from", 6);
            } else {
                bundle.putInt("from", 2);
                bundle.putBoolean("type", isVideo);
            }
            SettingPrefixDetailFragment fragment = new SettingPrefixDetailFragment();
            fragment.setArguments(bundle);
            fragment.setContainerId(R.id.prefix_fragment_container);
            ((BaseActivity) activity).switchContent(fragment);
        }
    }

    /**
     * Shows a one-row sheet whose only row, cancel, runs cancelAction.
     */
    public static void showCancelMenu(Activity activity, ActionSheetDialog.OnItemClickListener cancelAction) {
        showSingleOption(activity, R.string.cancel, cancelAction);
    }

    /**
     * Voice entry point: the same sheet as dialWithPrompt, but with isVideo false.
     */
    public static void dial(Activity activity, String number, String name) {
        dialWithOptions(activity, number, name, false);
    }

    /**
     * Works like showDialOptions without a delete row, except that isVideo reaches the DOD and
     * route paths. The direct row ignores isVideo.
     */
    private static void dialWithOptions(Activity activity, String number, String name, boolean isVideo) {
        ActionSheetDialog dialog = new ActionSheetDialog(activity)
                .build()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);

        if (DodManager.getInstance().isDodEnabled()) {
            dialog.addItemWithResId(R.string.dod, ActionSheetDialog.TextColor.Black, (i) ->
                    dialWithDodFromMenu(activity, number, name, isVideo, i));
        }

        dialog.addItemWithResId(R.string.route_list, ActionSheetDialog.TextColor.Black, (i) ->
                dialWithRouteFromMenu(activity, number, name, isVideo, i));

        dialog.addItemWithResId(R.string.dial_direct, ActionSheetDialog.TextColor.Black, (i) ->
                dialDirect(activity, number, i));

        if (dialog.getItemCount() > 0) {
            dialog.show();
        }

    }

    /**
     * Video entry point: passes isVideo true, so DOD and route picks place video calls, while the
     * direct row still uses ThemeUtils.dial.
     */
    public static void dialWithPrompt(Activity activity, String number, String name) {
        dialWithOptions(activity, number, name, true);
    }
}
