package app.login;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.model.ResultModel;
import com.jaltalin.linkus.model.VoiceRecordModel;

import app.core.AppStorage;

import app.event.TimeoutHolder;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import log.Logger;

public class VoiceRecordManager {

    /**
     * Static and null until loadDownloadedFiles runs; findDownloadedFile handles null, but
     * getDownloadedFiles returns it as is.
     */
    private static List<String> downloadedFiles ;

    private static volatile VoiceRecordManager instance;

    private boolean loaded = false ;

    private ResultModel parseRecordList(int num , String keyword){
        ResultModel resultModel = SdkApiProvider.getInstance().getSdkApi().getRecordList( false , num , keyword);
        ResultModel model = new ResultModel();
        // On any failure the result keeps its default code and object; success with no payload
        // also leaves the object unset.
        if (resultModel != null && resultModel.getCode() == 0) {
            if (resultModel.getObject() != null){
                String result = resultModel.getObject().toString();
                List<VoiceRecordModel> datas = new ArrayList<>();
                if (!TextUtils.isEmpty(result)) {
                    JSONObject object = JSON.parseObject(result);
                    JSONArray voiceJsonArray = object.getJSONArray("data");
                    if (voiceJsonArray != null) {
                        datas = voiceJsonArray.toJavaList(VoiceRecordModel.class);
                    }
                }
                model.setObject(datas);
            }
        }
        return model;
    }

    private ResultModel parsePersonalRecordList(int num , String keyword){
        ResultModel model = new ResultModel();
        ResultModel resultModel = SdkApiProvider.getInstance().getSdkApi().getRecordList( true , num , keyword);
        if (resultModel != null && resultModel.getCode() == 0) {
            // The personal list sets code 0 itself and always returns a list, empty when
            // total_number is 0 or the array is missing.
            model = new ResultModel();
            model.setCode(0);
            List<VoiceRecordModel> datas = new ArrayList<>();
            if (resultModel.getObject() != null){
                String result = resultModel.getObject().toString();
                if (!TextUtils.isEmpty(result)) {
                    JSONObject object = JSON.parseObject(result);
                    int totalNumber = object.getIntValue("total_number");
                    if (totalNumber > 0){
                        JSONArray voiceJsonArray = object.getJSONArray("personal_recording_list");
                        if (ListUtils.isNotEmpty(voiceJsonArray)){
                            for (JSONObject jsonObject : (Iterable<JSONObject>) (Iterable) voiceJsonArray){
                                VoiceRecordModel recordModel = new VoiceRecordModel();
                                // Numeric fields are turned into strings to fit the shared model;
                                // missing keys become 0.
                                recordModel.setMsgId(""+jsonObject.getIntValue("id"));
                                recordModel.setTimestamp(jsonObject.getIntValue("timestamp"));
                                recordModel.setCallernum(jsonObject.getString("number"));
                                recordModel.setDuration(""+jsonObject.getIntValue("duration"));
                                recordModel.setFileSize(jsonObject.getIntValue("size"));
                                recordModel.setFilename(jsonObject.getString("record_file"));
                                if (jsonObject.containsKey("number_type")) {
                                    recordModel.setNumber_type(jsonObject.getString("number_type"));
                                }
                                if (jsonObject.containsKey("contact_name")) {
                                    recordModel.setContact_name(jsonObject.getString("contact_name"));
                                }
                                datas.add(recordModel);
                            }
                        }
                    }
                }
            }
            model.setObject(datas);
        }
        return model;
    }

    private void collectWavFiles(File[] files) {
        if(files != null){
            for (File file : files) {
                if(file.isDirectory()){
                    collectWavFiles(file.listFiles());
                }else{
                    String path = file.getAbsolutePath();
                    // Includes unfinished downloads by suffix, not only .wav files; the walk
                    // descends into subfolders.
                    if(path.endsWith(".wav") || path.endsWith("download") || path.endsWith("nohttp")){
                        downloadedFiles.add(path);
                    }
                }
            }
        }
    }

    public static VoiceRecordManager getInstance() {
        if (instance == null) {
            synchronized (VoiceRecordManager.class) {
                if (instance == null) {
                    instance = new VoiceRecordManager();
                }
            }
        }
        return instance;
    }

    public List<String> getDownloadedFiles() {
        return downloadedFiles;
    }

    public ResultModel getRecordList(int num, String keyword) {
        if (LoginManager.getInstance().isCurrentServerSupported()){
            return parsePersonalRecordList(num, keyword);
        }
        return parseRecordList(num, keyword);
    }

    public String findDownloadedFile(String name) {
        Logger.info("download文件夹下全部文件：" + downloadedFiles);
        if (ListUtils.isNotEmpty(downloadedFiles)) {
            for (String filePath : downloadedFiles) {
                // Matches by substring, so the first path that contains name wins, and a short
                // name can match the wrong file.
                if (filePath.contains(name)) {
                    return filePath ;
                }
            }
        }
        return null;
    }

    public void refreshVoiceMailUnreadCount(Context context) {
        int state = LoginManager.getInstance().hasPApiVersion() ? 1 : 0 ;
        ResultModel resultModel = AppSdk.getVoiceMailUnReadCountBlock(state);
        int unReadCount = 0;
        if (resultModel != null && resultModel.getCode() == 0) {
            // Unboxing throws if a success result carries a null object.
            unReadCount = (Integer) resultModel.getObject();
        }
        Logger.info("getVoiceMailUnreadCount"+"   unReadCount=="+unReadCount);
        MmkvStore.putIntAndCommit(context, "voicemailUnreadcount" , unReadCount);
        EventBus.getDefault().post(new TimeoutHolder(unReadCount));
    }

    public void loadDownloadedFiles() {
        // Rebuilt from scratch each time, so files deleted on disk drop out of the list.
        downloadedFiles = new ArrayList<>();
        String savePath = AppStorage.getDownloadDir();
        if (!TextUtils.isEmpty(savePath)) {
            File fileDir = new File(savePath);
            File[] files = fileDir.listFiles();
            collectWavFiles(files);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setVoiceMailUnreadCount(Context context , int count) {
        MmkvStore.putIntAndCommit(context, "voicemailUnreadcount" , count);
    }
}
