/*
 * A single static helper. It replaces the intent's data and type with a FileProvider URI whose
 * authority is the package name plus a fixed suffix, then adds grant flags.
 */
package app.fileopen;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Puts a file into a view intent as a content:// URI of the app's GenericFileProvider, with read
 * (and, when asked, write) access granted to the app that opens it.
 */
public class FileProviderHelper {
    public static void setIntentDataAndType(Context context, Intent intent, String type, File file, boolean writeAble) {
        // getUriForFile throws IllegalArgumentException for a file outside the provider's
        // configured paths.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".generic.file.provider", file), type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (writeAble) intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }
}
