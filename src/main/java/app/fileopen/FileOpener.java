/*
 * Opens a local file in another app by sending an ACTION_VIEW intent. The intent's MIME type is
 * chosen from the file's extension. Video and audio files use separate methods with their own
 * flags, and all other types go through openFile. FileProviderHelper fills in the intent's data
 * and type. If no activity can take the intent, the exception is printed and a short "no app
 * found" toast is shown instead.
 */
package app.fileopen;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.jaltalin.linkus.libs.R;

import java.io.File;

public class FileOpener {

    /**
     * 根据后缀名来打开文件
     */
    public static void openByExtension(Context context, File file, String extension) {
        //判断文件是否存在
        if (!file.exists()) return;
        switch (extension) {
            case "3gp":
            case "mp4":
                openVideo(context, file);//视频
                break;
            case "mp3":
            case "m4a":
            case "mid":
            case "xmf":
            case "ogg":
            case "wav":
                openAudio(context, file);//音频
                break;
            case "jpg":
            case "gif":
            case "png":
            case "jpeg":
            case "bmp":
                openFile(context, file, "image/*"); //图片
                break;
            case "chm":
                openFile(context, file, "application/x-chm");
                break;
            case "txt":
                openFile(context, file, "text/plain");
                break;
            case "doc":
            case "docx":
                openFile(context, file, "application/msword");
                break;
            case "xls":
            case "xlsx":
                openFile(context, file, "application/vnd.ms-excel");
                break;
            case "htm":
            case "html":
                openFile(context, file, "text/html");
                break;
            case "apk":
                openFile(context, file, "application/vnd.android.package-archive");
                break;
            case "pdf":
                openFile(context, file, "application/pdf");
                break;
            case "ppt":
                openFile(context, file, "application/vnd.ms-powerpoint");
                break;
            default:
                openFile(context, file, "*/*");
                break;
        }
    }

    /**
     * Android 打开视频文件
     */
    public static void openVideo(Context context, File file) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK allows the launch from a Context that is not an Activity. CLEAR_TOP clears
        // activities above an existing instance of the target in that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        FileProviderHelper.setIntentDataAndType(context, intent, "video/*", file, false);
        try {
            context.startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
            Toast.makeText(context, R.string.im_notfound_app, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Android 打开音频文件
     */
    private static void openAudio(Context context, File file) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        FileProviderHelper.setIntentDataAndType(context, intent, "audio/*", file, false);
        try {
            context.startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
            Toast.makeText(context, R.string.im_notfound_app, Toast.LENGTH_SHORT).show();
        }
    }

    // 按指定的 MIME 类型打开文件，没有可用应用时给出提示
    public static void openFile(Context context, File file, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Read permission is granted on the intent's URI so the receiving app can open the file
        // through it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        FileProviderHelper.setIntentDataAndType(context, intent, mimeType, file, true);
        try {
            // If the activity cannot be started, the failure is caught here, so callers never see
            // it. The user only gets the toast.
            context.startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
            Toast.makeText(context, R.string.im_notfound_app, Toast.LENGTH_SHORT).show();
        }
    }

}
