/*
 * Builds codec choices for settings screens from a fixed name-to-label table and the codec string
 * stored in general config, and changes that stored string. Every list or name method first
 * rebuilds the table, so the extra opus entry follows the current login's API checks. The stored
 * value may hold one codec or a comma-separated list; the list methods split it, while the
 * single-name methods compare it whole. applyCodec pushes a change to the server through the SDK
 * before saving it locally.
 */
package app.codec;

import android.content.Context;
import android.text.TextUtils;

import app.config.GeneralConfigManager;
import app.contacts2.ExtensionManager;
import app.login.LoginManager;
import app.login.SdkApiProvider;

import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.LoginResultModel;
import com.jaltalin.linkus.model.ResultModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import log.Logger;

public class CodecManager {

    /**
     * Lazily created singleton; being volatile, together with the double check in getInstance,
     * ensures only one instance is published across threads.
     */
    private static volatile CodecManager instance;

    /**
     * Parallel to codecLabelIds by index; populateCodecMap loops over this array's length, so both
     * arrays must stay the same length.
     */
    private final String[] codecNames = {"ulaw", "alaw", "ilbc", "g722", "g729"};
    private final int[] codecLabelIds = {R.string.all_g711, R.string.all_g711a, R.string.all_ilbc, R.string.all_g722, R.string.all_g729};

    /**
     * Insertion-ordered, so every list follows ulaw, alaw, ilbc, g722, g729 and then opus when
     * present.
     */
    private final Map<String, Integer> codecMap = new LinkedHashMap<>();

    public static CodecManager getInstance() {
        if (instance == null) {
            synchronized (CodecManager.class) {
                if (instance == null) {
                    instance = new CodecManager();
                }
            }
        }

        return instance;
    }

    private void populateCodecMap() {
        boolean isCloudOrSoftwareApi13 = LoginManager.getInstance().isCloudOrSoftwareApi13();
        // Cleared first so an opus entry from an earlier login state does not survive when the
        // checks now fail.
        codecMap.clear();
        for (int i = 0; i < codecNames.length; i++) {
            codecMap.put(codecNames[i], codecLabelIds[i]);
        }
        if (isCloudOrSoftwareApi13 || LoginManager.getInstance().isSeriesApi23()) {
            codecMap.put("opus", R.string.all_opus);
        }
    }

    public List<CodecItem> getCodecItems() {
        if (!LoginManager.getInstance().isLoggedIn()) {
            return null;
        }
        populateCodecMap();
        String selectedCodec = getSelectedCodec();
        // Example: a stored value of "alaw,g722" yields every table codec with alaw and g722
        // marked selected; empty or null storage marks none, and names not in the table are
        // ignored.
        String[] selectedCodecs = TextUtils.isEmpty(selectedCodec) ? null : selectedCodec.split(",");
        List<String> codecList = selectedCodecs == null ? new ArrayList<>() : Arrays.asList(selectedCodecs);
        List<CodecItem> codecItems = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : codecMap.entrySet()) {
            String key = entry.getKey();
            Integer value = entry.getValue();
            codecItems.add(new CodecItem(value, key, codecList.contains(key)));
        }
        return codecItems;
    }

    public List<CodecItem> getCurrentCodecItems() {
        // Unlike getCodecItems, this gates on the login result model, not on isLoggedIn.
        if (LoginManager.getInstance().getLoginResultModel() == null) {
            return null;
        }
        String currentCodec = readSelectedCodec();
        populateCodecMap();
        List<CodecItem> codecItems = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : codecMap.entrySet()) {
            String key = entry.getKey();
            Integer value = entry.getValue();
            // Compares the whole stored string, so only a single-codec value marks an item: "g722"
            // selects g722, while "alaw,g722" selects nothing.
            codecItems.add(new CodecItem(value, key, Objects.equals(currentCodec, key)));
        }
        return codecItems;
    }

    public List<CodecItem> getSelectedCodecItems() {
        if (!LoginManager.getInstance().isLoggedIn()) {
            return null;
        }
        populateCodecMap();
        String selectedCodec = getSelectedCodec();
        String[] selectedCodecs = TextUtils.isEmpty(selectedCodec) ? null : selectedCodec.split(",");
        List<CodecItem> codecItems = new ArrayList<>();
        if (selectedCodecs != null) {
            // Keeps the stored order and drops names missing from the table, such as opus when the
            // API checks fail; items come back unselected.
            for (String codecName : selectedCodecs) {
                Integer labelId = codecMap.get(codecName);
                if (labelId != null) {
                    codecItems.add(new CodecItem(labelId, codecName, false));
                }
            }
        }
        return codecItems;
    }

    public String getSelectedCodecNames() {
        populateCodecMap();
        String selectCodec = getSelectedCodec();
        String[] selectedCodecs = TextUtils.isEmpty(selectCodec) ? null : selectCodec.split(",");
        String names = "";
        if (selectedCodecs == null) {
            return names;
        }
        for (int i = 0; i < selectedCodecs.length; i++) {
            String codecName = selectedCodecs[i];
            Integer labelId = codecMap.get(codecName);
            if (labelId != null) {
                names += App.getInstance().getContext().getString(labelId);
                if (i != selectedCodecs.length - 1) {
                    names += ",";
                }
            }
        }
        return names;
    }

    public String getSelectedCodec() {
        return readSelectedCodec();
    }

    public String readSelectedCodec() {
        String codec = GeneralConfigManager.getInstance().getMobileCodec();
        Logger.log("getSelectCodec:%s", codec);
        return codec;
    }

    public String getSelectedCodecName() {
        populateCodecMap();
        String codec = readSelectedCodec();
        Context ctx = App.getInstance().getContext();
        // Looks up the stored value as one key, so a comma-separated list or an unknown value
        // returns an empty string.
        Integer labelId = codecMap.get(codec);
        if (labelId != null) {
            return ctx.getString(labelId);
        }
        return "";
    }

    public boolean supportsMultiCall() {
        LoginResultModel loginResult = LoginManager.getInstance().getLoginResultModel();
        return loginResult != null && loginResult.getSupportMultiCall() > 4;
    }

    public boolean applyCodec(String codec) {
        // The server push runs only when the API supports it and the codec differs from the stored
        // one; an unchanged codec goes straight to saving.
        if (LoginManager.getInstance().supportsPApi10() && !Objects.equals(codec, readSelectedCodec())) {
            ExtensionModel extension = ExtensionManager.getInstance().getLoginExtension();
            // With no login extension the push is skipped, and the codec is still saved locally.
            if (extension != null) {
                JSONObject params = new JSONObject();
                params.put("ext_num", extension.getExtension());
                params.put("linkus_mobile_codec", codec);
                ResultModel result = SdkApiProvider.getInstance().getSdkApi().commonJniOperateBlock(24, params.toJSONString());
                // A null or failed SDK result returns false before saving, so local storage keeps
                // the old codec.
                if (result == null || !result.isSuccess()) {
                    return false;
                }
            }
        }
        return saveCodec(codec);
    }

    public boolean saveCodec(String codec) {
        return GeneralConfigManager.getInstance().saveMobileCodec(codec);
    }

    public boolean isOpusEnabled() {
        return LoginManager.getInstance().isSeriesApi23();
    }
}
