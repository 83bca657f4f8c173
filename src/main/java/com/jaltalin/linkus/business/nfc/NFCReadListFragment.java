/*
 * Shows one tab of an NFC read-back result as a list. The basic type takes numbered keys from the
 * primary JSON. The advanced type builds network settings from the secondary JSON, with a few
 * primary keys mixed in. Arguments carry the type and the serialized read result: findView unpacks
 * them into the two JSON strings, then buildItems parses both and the adapter renders the entries
 * in build order.
 */
package com.jaltalin.linkus.business.nfc;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.utils.IntentUtils;

import java.util.ArrayList;

import app.resource.ResourceEntry;

import app.nfc.NfcReadResult;

public class NFCReadListFragment extends BaseFragment {

    /**
     * JSON text taken from the result's serial field, parsed again on each buildItems call.
     */
    private String primaryData;
    private String secondaryData;

    /**
     * Stays at the basic tab when no arguments are given.
     */
    private int type = 0;

    /**
     * Tab codes stored under the "type" argument by newInstance.
     */
    public static int TYPE_BASIC = 0;
    public static int TYPE_ADVANCED = 1;

    public NFCReadListFragment() {
        super(R.layout.fragment_normal_list_1);
    }

    public static NFCReadListFragment newInstance(int type, NfcReadResult nfcReadResult) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putSerializable("data", nfcReadResult);

        NFCReadListFragment fragment = new NFCReadListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private ArrayList<ResourceEntry> buildItems() {
        ArrayList<ResourceEntry> items = new ArrayList<>();

        // Both strings are parsed for either tab; the basic tab reads only the primary object, and
        // the advanced tab reads both.
        JSONObject primaryObj = JSON.parseObject(primaryData);
        JSONObject secondaryObj = JSON.parseObject(secondaryData);

        if (type == TYPE_BASIC) {
            // Adds keys "0" to "6" in order and skips any that are absent.
            for (int i = 0; i < 7; i++) {
                String key = String.valueOf(i);
                if (primaryObj.containsKey(key)) {
                    items.add(new ResourceEntry(key, primaryObj.getString(key)));
                }
            }

            //开机时间
            if (primaryObj.containsKey(NFCWriteConstants.keyIndex7)) {
                // Uptime goes in at position 5, or at the end if fewer than five of keys 0 to 6
                // were present.
                items.add(Math.min(5, items.size()), new ResourceEntry(NFCWriteConstants.keyIndex7, primaryObj.getString(NFCWriteConstants.keyIndex7)));
            }
        } else if (type == TYPE_ADVANCED) {
            // Keys "10" to "12" come first, each one only if it is present.
            for (int i = 10; i < 13; i++) {
                String key = String.valueOf(i);

                if (secondaryObj.containsKey(key)) {
                    items.add(new ResourceEntry(key, secondaryObj.getString(key)));
                }
            }

            // Key "12" holds the WAN type; it is null when absent.
            String wanType = secondaryObj.getString("12"); //wan type

            // keyIndex8 comes from the primary object, even on this tab.
            if (primaryObj.containsKey(NFCWriteConstants.keyIndex8)) {
                items.add(new ResourceEntry(NFCWriteConstants.keyIndex8, primaryObj.getString(NFCWriteConstants.keyIndex8)));
            }

            // For a static WAN type, keys 13 to 19 except 14 and 16 are added when present, then
            // 14 and 16 are always appended, with an empty value when absent. Example: if keys 13,
            // 15 and 17 are present, the order is 13, 15, 17, 14, 16.
            if (NFCWriteConstants.wanTypeStatic.equals(wanType)) {
                for (int i = 13; i < 20; i++) {
                    if (i == 14)
                        continue;
                    if (i == 16)
                        continue;

                    String key = String.valueOf(i);

                    if (secondaryObj.containsKey(key)) {
                        items.add(new ResourceEntry(key, secondaryObj.getString(key)));
                    }
                }

                if (secondaryObj.containsKey(NFCWriteConstants.keyIndex14)) {
                    items.add(new ResourceEntry(NFCWriteConstants.keyIndex14, secondaryObj.getString(NFCWriteConstants.keyIndex14)));
                } else {
                    items.add(new ResourceEntry(NFCWriteConstants.keyIndex14, ""));
                }

                if (secondaryObj.containsKey(NFCWriteConstants.keyIndex16)) {
                    items.add(new ResourceEntry(NFCWriteConstants.keyIndex16, secondaryObj.getString(NFCWriteConstants.keyIndex16)));
                } else {
                    items.add(new ResourceEntry(NFCWriteConstants.keyIndex16, ""));
                }
            }

            // Key "10" holds the device mode; it is null when absent.
            String connectType = secondaryObj.getString("10"); //device mode

            // Only a static device mode adds the second WAN block; if the WAN type key is missing,
            // the list ends here.
            if (NFCWriteConstants.connectTypeStatic.equals(connectType)) {
                if (!secondaryObj.containsKey(NFCWriteConstants.keyWanType))
                    return items;

                // Next come keyIndex9 from the primary object and, for a static second WAN type,
                // keys 21 to 25 when present.
                String wanType2 = secondaryObj.getString(NFCWriteConstants.keyWanType);
                items.add(new ResourceEntry(NFCWriteConstants.keyWanType, wanType2));

                if (primaryObj.containsKey(NFCWriteConstants.keyIndex9)) {
                    items.add(new ResourceEntry(NFCWriteConstants.keyIndex9, primaryObj.getString(NFCWriteConstants.keyIndex9)));
                }

                if (NFCWriteConstants.wanTypeStatic.equals(wanType2)) {
                    for (int i = 21; i < 26; i++) {
                        String key = String.valueOf(i);

                        if (secondaryObj.containsKey(key)) {
                            items.add(new ResourceEntry(key, secondaryObj.getString(key)));
                        }
                    }
                }
            }
        }

        return items;
    }

    @Override
    public void findView(View rootView) {
        // Without arguments or a result, both JSON strings stay null.
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt("type");
            NfcReadResult nfcReadResult = IntentUtils.getSerializable(args, "data", NfcReadResult.class);
            if (nfcReadResult != null) {
                primaryData = nfcReadResult.getSerial();
                secondaryData = nfcReadResult.getNetworkInfo();
            }
        }

        RecyclerView rv = rootView.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));

        // Items are built once, so the list reflects the arguments given at creation.
        ArrayList<ResourceEntry> items = buildItems();
        NFCReadItemAdapter adapter = new NFCReadItemAdapter(items);
        rv.setAdapter(adapter);
    }
}
