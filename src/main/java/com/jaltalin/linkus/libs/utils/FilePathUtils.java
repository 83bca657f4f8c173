/*
 * Turns a content or file Uri into a filesystem path, returning null when it cannot. For document
 * Uris, getFilePathFromUri dispatches on the authority checks at the bottom: external-storage,
 * downloads or media. Downloads and media documents are resolved by reading the _data column
 * through queryDataColumn. Other content Uris either return their last path segment for one
 * photo-provider authority or are queried directly. File Uris return their own path.
 */
package com.jaltalin.linkus.libs.utils;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import log.Logger;

public class FilePathUtils {

    /**
     * 根据Uri获取文件路径（支持多类型Uri）
     *
     * @param context 上下文
     * @param uri     文件Uri
     * @return 文件绝对路径，获取失败返回null
     */
    @TargetApi(Build.VERSION_CODES.KITKAT) // 标记API版本要求（KITKAT及以上）
    public static String getFilePathFromUri(final Context context, final Uri uri) {
        // 处理文档Uri
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // 处理系统存储提供者的文档Uri
            if (isExternalStorageDocument(uri)) {
                // 解析文档ID（格式："primary:Download/file.txt"）
                final String docId = DocumentsContract.getDocumentId(uri);
                // "primary:Download/file.txt" splits into "primary" and "Download/file.txt".
                // Volumes other than primary fall through and the method returns null.
                final String[] split = docId.split(":");
                final String type = split[0];

                // 如果是主存储
                if ("primary".equalsIgnoreCase(type)) {
                    // 拼接路径：外部存储根目录 + 相对路径
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            }
            // 处理下载目录的文档Uri
            else if (isDownloadsDocument(uri)) {
                // A "raw:" prefix means the id already holds the path, so it is returned without
                // the prefix. Otherwise the id must be numeric; a value like "msf:12" makes
                // Long.valueOf throw, which is caught, and the method returns null.
                final String id = DocumentsContract.getDocumentId(uri);
                Logger.info("getPath isDownloadsDocument id" + id);
                if (!TextUtils.isEmpty(id)) {
                    if (id.startsWith("raw:")) {
                        return id.replaceFirst("raw:", "");
                    }
                    try {
                        // 将文档ID转换为实际文件Uri（如"content://downloads/public_downloads/123"）
                        final Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"),
                                Long.valueOf(id)
                        );
                        // 查询文件路径
                        return queryDataColumn(context, contentUri, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // 处理图片/视频/音频媒体文档Uri
            else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];

                // 根据媒体类型确定Content Uri
                Uri contentUri = null;
                // An unknown media type leaves contentUri null, and it is passed on as null to
                // queryDataColumn.
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                // 查询媒体文件路径
                final String selection = "_id=?";
                // For "image:123", split[1] is "123", the MediaStore row id matched by "_id=?".
                final String[] selectionArgs = new String[]{
                        split[1] // 媒体ID（如"image:123"中的123）
                };
                return queryDataColumn(context, contentUri, selection, selectionArgs);
            }
        }
        // 处理Content Uri（如"content://media/external/images/media/12345"）
        else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 判断是否为Google Photos的Uri（路径段为本地路径）
            if (isGooglePhotosUri(uri)) {
                // For this authority the last path segment is treated as the path itself, and no
                // query is made.
                return uri.getLastPathSegment();
            }
            // 查询实际文件路径
            return queryDataColumn(context, uri, null, null);
        }
        // 处理File Uri（如"file:///storage/emulated/0/DCIM/Camera/123.jpg"）
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // A file Uri already carries the path, so it is returned without a provider query.
            return uri.getPath();
        }
        // 无法识别的Uri类型返回null
        return null;
    }

    /**
     * 通过Content Provider查询文件路径（通用方法）
     *
     * @param context       上下文
     * @param uri           要查询的Content Uri
     * @param selection     查询条件
     * @param selectionArgs 查询条件参数
     * @return 文件路径，查询失败返回null
     */
    public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Reads the _data column of the first row only. A null cursor, an empty result or any
        // exception gives null.
        Cursor cursor = null;
        final String column = "_data"; // MediaStore中存储文件路径的列名
        final String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(
                    uri, projection, selection, selectionArgs, null
            );
            // 从结果集中获取文件路径
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws if the provider has no _data column. The catch
                // below turns that into a null result.
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 确保Cursor关闭，避免内存泄漏
            if (cursor != null) {
                // The finally block runs even after the return above, so the cursor is closed on
                // every path.
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 判断是否为下载目录的文档Uri
     * 示例Uri：content://com.android.providers.downloads.documents/document/123
     */
    public static boolean isDownloadsDocument(Uri uri) {
        // The authority check treats a null authority as no match, because equals is called on the
        // constant string.
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * 判断是否为媒体文档Uri（图片/视频/音频）
     * 示例Uri：content://com.android.providers.media.documents/document/image:123
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * 判断是否为系统存储提供者的文档Uri（如内部/外部存储）
     * 示例Uri：content://com.android.externalstorage.documents/document/primary:file.txt
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * 判断是否为Google Photos的Uri
     * 其最后一个路径段即为本地文件路径
     */
    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }
}
