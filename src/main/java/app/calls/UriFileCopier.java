package app.calls;

import android.content.Context;
import android.net.Uri;

import com.jaltalin.linkus.libs.utils.FileUtils;

import app.core.AppStorage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Copies content addressed by a Uri into a local file.
 */
public class UriFileCopier {

	/**
	 * Copies the Uri content into the documents directory and returns the target File, or null
	 * when the Uri cannot be read or the copy fails.
	 */
	private static File copyUriToFile(Context context, Uri uri, String filename) {
		InputStream inputStream = null;
		try {
			inputStream = context.getContentResolver().openInputStream(uri);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

		// The documents directory is pruned with a limit of 100 before each new file is written.
		FileUtils.deleteIfOversized(AppStorage.getDocumentsDir(), 100);
		File target = new File(AppStorage.getDocumentsDir(), filename);
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(target);
			byte[] mByte = new byte[1024];
			int bt;
			// Copies in 1024-byte chunks until read returns -1 at end of stream.
			while ((bt = inputStream.read(mByte)) != -1) {
				fileOutputStream.write(mByte, 0, bt);
			}
			inputStream.close();
			fileOutputStream.flush();
			fileOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return target;
	}

	public static String copyUriToAbsolutePath(Context context, Uri uri, String filename) {
		File file = copyUriToFile(context, uri, filename);
		return file == null ? null : file.getAbsolutePath();
	}
}
