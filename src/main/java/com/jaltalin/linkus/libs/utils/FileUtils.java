/*
 * Static helpers for file-system chores, crash logging, zip packaging and multipart HTTP uploads.
 * A crash report is built from device info, app info and the stack trace, then appended to
 * crash.txt in a given directory. Copying goes through copyStreamToFile, which uses
 * createFileIfAbsent and ensureDirectory to prepare the target, while the delete helpers recurse
 * through directories. zipFiles works out a base path for each source and hands it to
 * addFileToZip, which writes entries through one shared buffered stream. Both upload methods build
 * an OkHttp client that adds an Authorization header, logs headers and uses the socket factory
 * from SslUtils; they return the response body or a JSON error string.
 */
package com.jaltalin.linkus.libs.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.CharArrayWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import log.Logger;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * @description 读写文件的工具类
 */
public class FileUtils {

    /**
     * Context that loadDebugSendEmailFlag reads from; while it is null, the flag cannot load and
     * stays at -1.
     */
    private static Context appContext;
    /**
     * Cached three-way flag: -1 means not loaded yet, 1 means enabled and 0 means disabled; once
     * it is 0 or 1, it is never reloaded.
     */
    private static int debugFlag = -1;

    /**
     * @param textFile 要替换文本的文件
     * @param oldtext 要替换的正则表达式
     * @param newtext 替换后的文本
     */
    public static void replaceTextInFile(File textFile, String oldtext, String newtext) {
        String temp = "";
        try {
            FileReader fread = new FileReader(textFile);
            BufferedReader bufread = new BufferedReader(fread);
            CharArrayWriter cwriter = new CharArrayWriter();// 输入容器流
            while ((temp = bufread.readLine()) != null) {
                // oldtext is a regex and newtext a replacement string, so regex metacharacters in
                // oldtext, and '$' or '\' in newtext, are not taken literally.
                temp = temp.replaceAll(oldtext, newtext);
                cwriter.write(temp);
                // 因为字符串读完一行不会在文本最后不会带换行符，所以用以下方法重新加上回车符，保证写入流的文本与原文件一致
                cwriter.append(System.getProperty("line.separator"));
            }
            bufread.close();
            // Opening a FileWriter truncates textFile, so every line is first collected in cwriter
            // and written back only after the reader is closed.
            FileWriter fwriter = new FileWriter(textFile);// 输出
            cwriter.writeTo(fwriter);
            fwriter.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @description 日志写入文件
     */
    public static void writeCrashLog(Context context, Throwable throwable, String logsDir) {
        // The report is built before logsDir is checked, so an empty logsDir still gathers device
        // info but writes nothing.
        Map<String, String> deviceMap = AppUtil.getDeviceInfo(context);
        StringBuilder sbLog = new StringBuilder();
        sbLog.append(AppUtil.formatDeviceInfo(deviceMap));
        sbLog.append("\n");
        sbLog.append(AppUtil.getAppInfo());
        sbLog.append("\n");
        sbLog.append(Log.getStackTraceString(throwable));

        if (TextUtils.isEmpty(logsDir)) {
            return;
        }
        File crashFile;
        File logsFileDir = new File(logsDir);
        if (!logsFileDir.exists()) {
            logsFileDir.mkdirs();
        }

        // Every report goes into the same crash.txt and is appended at its end, so the file keeps
        // growing until something else deletes it.
        crashFile = new File(logsDir + "/" + "crash.txt");
        if (!crashFile.exists()) {
            try {
                crashFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        appendToFile(sbLog, crashFile);
    }

    /**
     * @param sbLog 写入文件
     * @param crashFile
     */
    private static void appendToFile(StringBuilder sbLog, File crashFile) {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(crashFile, "rw");
            // Seeking to the current length makes the "rw" RandomAccessFile write after the
            // existing content instead of over it from offset 0.
            raf.seek(crashFile.length());
            raf.write(sbLog.toString().getBytes());
            raf.write("\n".getBytes());
            raf.write("\n".getBytes());
            // Each report is followed by a blank line and a line of equals signs, which marks
            // where one crash ends and the next begins.
            raf.write("=========================================".getBytes());
            raf.write("\n".getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // raf stays null when the constructor throws, which is why close is guarded.
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 直接删除文件夹/文件
     */
    public static void deletePath(String path) {
        // Passes deleteSelf true, so a directory is removed together with its contents, and a
        // plain file is simply deleted.
        deleteRecursively(path, true);
    }

    public static File pathToFile(String absolutePath) {
        // Null or empty input becomes null, which the null checks in ensureDirectory,
        // deleteDirectory, createFileIfAbsent and copyFile turn into false.
        return TextUtils.isEmpty(absolutePath) ? null : new File(absolutePath);
    }

    public static boolean ensureDirectory(File targetDir) {
        // True when the directory exists or mkdirs creates it along with its parents; null, or an
        // existing non-directory at the path, gives false.
        return targetDir != null && (targetDir.exists() ? targetDir.isDirectory() : targetDir.mkdirs());
    }

    /**
     * Sums file lengths in bytes, descending into subdirectories; e.g. a folder with files of 100
     * and 200 bytes and a subfolder holding 50 bytes gives 350. If an exception occurs, it is
     * printed and the sum counted so far at this level is returned.
     */
    public static long getPathSize(String absolutePath) {
        long size = 0;

        try {

            File file = new File(absolutePath);

            // A nonexistent path adds nothing, so 0 is returned.
            if (!file.exists()) {

            } else if (file.isDirectory()) {// 如果是文件夹

                File[] fileList = file.listFiles();
                for (File f : fileList) {
                    if (f.isDirectory()) {
                        size += getPathSize(f.getAbsolutePath());
                    } else {
                        size += f.length();
                    }
                }

            } else if (file.isFile()) {// 如果是文件
                size += file.length();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * @description 判断是否超过指定大小  超过则删除文件
     */
    public static void deleteIfOversized(String absolutePath, int megabytes) {
        // The limit is compared in bytes; e.g. megabytes 2 gives 2097152, and because of >= a path
        // of exactly that size is already deleted.
        if (getPathSize(absolutePath) >= megabytes * 1024 * 1024) {
            deletePath(absolutePath);
        }
    }

    public static boolean deleteFile(File targetFile) {
        // False for null, true when nothing exists at the path, and otherwise true only when a
        // regular file is actually removed; a directory always gives false.
        return targetFile != null && (!targetFile.exists() || targetFile.isFile() && targetFile.delete());
    }

    public static boolean deleteDirectory(File targetFile) {
        if (targetFile == null) {
            return false;
        }

        if (!targetFile.exists()) {
            return true;
        }

        // An existing path that is not a directory is refused, not deleted.
        if (!targetFile.isDirectory()) {
            return false;
        }

        File[] childList = targetFile.listFiles();
        if (childList != null && childList.length != 0) {
            // Stops at the first child that cannot be removed and returns false, leaving the
            // remaining children and the directory itself in place.
            for (File childFile : childList) {
                if (childFile.isFile() && !deleteFile(childFile)) {
                    return false;
                } else if (childFile.isDirectory() && !deleteDirectory(childFile)) {
                    return false;
                }
            }
        }

        // Reached once every child is gone, or when listFiles gave null or an empty array; the
        // final delete then decides the result.
        return targetFile.delete();
    }

    public static boolean deleteDirectoryByPath(String absolutePath) {
        // An empty path becomes null in pathToFile, so the result is false.
        return deleteDirectory(pathToFile(absolutePath));
    }


    /**
     * @description { 列举子路径列表, 传入多个路径 }
     */
    public static List<String> listChildPaths(String... dirs) {
        // Null or no arguments give null. A nonexistent, empty or unreadable directory only adds
        // nothing, so the method can also return an empty non-null list.
        if (dirs == null || dirs.length == 0) {
            return null;
        }

        List<String> pathList = new ArrayList<>();
        for (String dir : dirs) {
            // Only the direct children of each path are listed. A plain file path gets null from
            // listFiles and is skipped.
            File targetFile = new File(dir);
            if (!targetFile.exists()) {
                continue;
            }

            File[] files = targetFile.listFiles();
            if (files == null || files.length <= 0) {
                continue;
            }

            for (File file : files) {
                pathList.add(file.getAbsolutePath());
            }
        }

        return pathList;
    }

    /**
     * @description 将字节数格式化为B/KB/MB/GB/TB
     */
    public static String formatSize(long size) {
        // The shift truncates to whole kilobytes before any division; e.g. 1023 gives "1023B", and
        // 1536 gives kiloByte 1.0 and "1.00KB" rather than 1.50.
        double kiloByte = size >> 10;
        if (kiloByte < 1.0) {
            return size + "B";
        }

        double megaByte = kiloByte / 1024.0;
        if (megaByte < 1.0) {
            // Double.toString feeds BigDecimal the printed decimal, so HALF_UP rounding works on
            // that text; e.g. 1572864 bytes gives kiloByte 1536, megaByte 1.5 and "1.50MB".
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024.0;
        if (gigaByte < 1.0) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024.0;
        if (teraBytes < 1.0) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }

        // Sizes of 1024 GB and up are printed in TB with two decimals.
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    /**
     * @description 传入目录和文件名，删除文件或文件夹（uploadphoto2.jpg 除外）
     */
    public static void deleteFileInDir(String dirPath, String fileName) {
        // Only the exact name "uploadphoto2.jpg" is spared; any other name is deleted recursively,
        // whether it is a file or a directory.
        String deletePath = dirPath + File.separator + fileName;
        if (!fileName.equals("uploadphoto2.jpg")) {
            deletePath(deletePath);
        }
    }

    private static void addFileToZip(ZipOutputStream zos, BufferedOutputStream bos, File file
            , String basePath) {
        BufferedInputStream bis = null;
        try {

            String inputFilePath = file.getAbsolutePath().replaceAll("////", "/");
            inputFilePath = inputFilePath.replaceAll("//", "/");

            // 是目录
            if (file.isDirectory()) {
                // A directory gets exactly one trailing slash here, so its name lines up with
                // basePath, which also ends in a slash.
                inputFilePath = inputFilePath.replaceAll("/$", "") + "/";
            }

            // String.replace removes every occurrence of basePath, not only the leading one. E.g.
            // basePath "/data/logs/" and file "/data/logs/a/x.txt" give the entry "a/x.txt".
            String zipName = inputFilePath.replace(basePath, "");
            zipName = zipName.replaceAll("/$", "");

            // 文件夹
            if (file.isDirectory()) {

                // 创建空目录
                if (!"".equals(zipName)) {
                    // 创建空目录需将zipName后面加上特定字符
                    ZipEntry zipEntry = new ZipEntry(zipName + "/");
                    zos.putNextEntry(zipEntry);
                }

                // Subdirectories found here get no entry and none of their content, so each source
                // directory contributes one level.
                File[] files = file.listFiles();
                for (File fileTemp : files) {
                    // 只添加文件，不递归子目录
                    if (!fileTemp.isDirectory()) {
                        addFileToZip(zos, bos, fileTemp, basePath);
                    }
                }

                // 文件夹递归结束
            } else {
                bis = new BufferedInputStream(new FileInputStream(file));
                ZipEntry zipEntry = new ZipEntry(zipName);
                // putNextEntry closes the previous entry, so the previous file's bytes must
                // already have left bos by the time this runs.
                zos.putNextEntry(zipEntry);

                int i = 0;
                byte[] bArr = new byte[1024];
                while ((i = bis.read(bArr)) != -1) {
                    // bos wraps zos, so these bytes become the data of the entry opened just
                    // above.
                    bos.write(bArr, 0, i);
                }

                // Without this flush, bytes still held in bos would be written after the next
                // putNextEntry and end up in the following entry.
                bos.flush();// 刷新此输出流并强制写出所有缓冲的输出字节
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    // Closing bis releases the source file, whether the copy succeeded or an
                    // exception was printed.
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void zipFiles(List<String> pathList, String destPath, String fileNamePrefix) {
        ZipOutputStream zos = null;
        BufferedOutputStream bos = null;
        FileOutputStream out = null;
        CheckedOutputStream cos = null;
        try {

            String destFilePath = destPath;

            // FileOutputStream truncates an existing file at destPath, so any previous archive
            // there is replaced.
            out = new FileOutputStream(destFilePath);
            cos = new CheckedOutputStream(out, new CRC32());
            zos = new ZipOutputStream(cos);
            // Stream chain: bos feeds zos, which feeds the CRC32-checked stream and then the file.
            // addFileToZip writes through bos and opens entries on zos.
            bos = new BufferedOutputStream(zos);
            // fileNamePrefix only becomes the archive comment; entry names do not use it.
            zos.setComment(fileNamePrefix);// zip格式的注释信息
            zos.setMethod(ZipOutputStream.DEFLATED);// 压缩方法
            zos.setLevel(Deflater.BEST_COMPRESSION);// 设置最高压缩级别

            for (String path : pathList) {
                File srcFile = new File(path);

                // Nonexistent sources and empty directories are skipped with a warning, and the
                // loop goes on with the next path.
                if (!srcFile.exists()) {
                    Logger.warn("File must exist and ZIP file must have at least one entry.");
                    continue;
                }

                if (srcFile.isDirectory() && srcFile.list().length == 0) {
                    Logger.warn("File must exist and ZIP file must have at least one entry.");
                    continue;
                }

                String basePath = null;
                // 文件夹
                if (!srcFile.isFile()) {
                    basePath = srcFile.getAbsolutePath();
                    // $正则定位在行尾,即多个"/"只替换最后一个
                    basePath = basePath.replaceAll("////", "/");
                    basePath = basePath.replaceAll("/$", "");
                    basePath +=  "/";

                    // 文件
                } else {
                    basePath = srcFile.getAbsolutePath().replaceAll("////", "/");
                    basePath = basePath.substring(0, basePath.lastIndexOf("/") + 1);
                }

                // Unless basePath is just "/", its last folder is removed so that entry names keep
                // the source's own folder. E.g. directory /data/logs/a gives basePath /data/logs/
                // and entries "a/" and "a/x.txt", while file /data/logs/x.txt gives /data/ and the
                // entry "logs/x.txt".
                if (basePath.indexOf("/") != basePath.length() - 1) {
                    basePath = basePath.replaceAll("[^/]+/$", "");
                }

                addFileToZip(zos, bos, srcFile, basePath);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    // The outermost stream is closed first: closing bos flushes it and closes zos,
                    // which finishes the archive before the inner streams are closed.
                    bos.close();
                }
                if (zos != null) {
                    zos.close();
                }
                if (cos != null) {
                    cos.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean copyFile(File fromFile, File toFile, boolean deleteFrom) {
        // Fails with false unless fromFile is an existing regular file.
        if (fromFile == null || toFile == null
                || !fromFile.exists() || !fromFile.isFile()) {
            return false;
        }

        // Never overwrites: an existing regular file at toFile makes the copy fail.
        if (toFile.exists() && toFile.isFile()) {
            return false;
        }

        if (!ensureDirectory(toFile.getParentFile())) {
            return false;
        }

        try {
            // append false starts toFile empty. With deleteFrom true this acts as a move, and the
            // result is that of the delete, so a copy whose source cannot be removed still returns
            // false.
            if (copyStreamToFile(toFile, new FileInputStream(fromFile), false)) {
                if (deleteFrom) {
                    return deleteFile(fromFile);
                }
                return true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean copyFileByPath(String fromPath, String toPath, boolean deleteFrom) {
        // Empty paths become null, which copyFile rejects with false.
        return copyFile(pathToFile(fromPath), pathToFile(toPath), deleteFrom);
    }

    /**
     * Once past the two checks, inputStream is read to its end and closed together with the output
     * in finally. With append true, the bytes go after any existing content.
     */
    public static boolean copyStreamToFile(File toFile, InputStream inputStream, boolean append) {
        if (toFile == null || inputStream == null) {
            return false;
        }

        // A directory at toFile, or a parent folder that cannot be created, ends the copy here
        // with false.
        if (!createFileIfAbsent(toFile)) {
            return false;
        }

        BufferedOutputStream outputStream = null;
        try {
            // 初始化变量
            byte[] buf = new byte[1024];
            int len;

            // 创建输出流
            outputStream = new BufferedOutputStream(new FileOutputStream(toFile, append));

            // 循环读取文件
            while ((len = inputStream.read(buf, 0, buf.length)) != -1) {
                // 写入到输出流
                outputStream.write(buf, 0, len);
            }
            outputStream.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // closeQuietly closes inputStream first, then outputStream.
            closeQuietly(inputStream, outputStream);
        }

        return false;
    }

    /**
     * @description 静默关闭资源
     */
    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }

        // The arguments are closed in order inside one try, so the first IOException ends the loop
        // and is printed.
        try {
            for (Closeable closeable : closeables) {
                if (closeable != null) {
                    closeable.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True when a regular file already exists or createNewFile makes one. An existing directory
     * gives false, and parent folders are created first.
     */
    public static boolean createFileIfAbsent(File targetFile) {
        if (targetFile == null) {
            return false;
        }

        if (targetFile.exists()) {
            return targetFile.isFile();
        }

        if (!ensureDirectory(targetFile.getParentFile())) {
            return false;
        }

        try {
            return targetFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * @description 删除目录, 可配置是否删除自己
     */
    public static void deleteRecursively(String absolutePath, boolean deleteSelf) {
        if (TextUtils.isEmpty(absolutePath)) {
            return;
        }

        File file = new File(absolutePath);
        if (!file.exists()) {
            return;
        }

        // A plain file is deleted whatever deleteSelf says. With deleteSelf false, a directory is
        // emptied but kept. The results of delete are ignored.
        if (file.isFile()) {
            file.delete();// 删除文件
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                // Children are always deleted with deleteSelf true, so nested directories
                // disappear entirely.
                deleteRecursively(files[i].getAbsolutePath(), true);
            }

            if (deleteSelf) {
                file.delete();
            }
        }
    }

    /**
     * @description 加载邮件发送日志控制开关
     */
    private static int loadDebugSendEmailFlag() {
        // Reads the "debugsendemail" boolean from MmkvStore once and caches it as 1 or 0. While
        // appContext is null, the method returns -1, which isDebugSendEmailEnabled treats as
        // disabled.
        if (debugFlag == -1 && appContext != null) {
            debugFlag = MmkvStore.getBooleanOrFalse(appContext, "debugsendemail") ? 1 : 0;
        }

        return debugFlag;
    }

    /**
     * @description 邮件发送日志开关
     */
    public static boolean isDebugSendEmailEnabled() {
         int ENABLED = 1;
         return loadDebugSendEmailFlag() == ENABLED;
    }

    public static String uploadFiles(final String token, List<String> pathList, String url) {

        // header() replaces any existing Authorization value with the raw token; no scheme prefix
        // is added.
        Interceptor authHeaderInterceptor = chain -> {
            Request request = chain.request().newBuilder()
                    .header("Authorization", token)
                    .build();

            return chain.proceed(request);
        };
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor((s) -> logOkHttp(s));
        // At HEADERS level, request and response lines and headers are logged through logOkHttp,
        // but bodies are not.
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        SSLContext sslContext = SslUtils.getSslContext();
        // The logging interceptor is added before the auth interceptor, so the request it logs
        // does not yet carry the Authorization header. 60 * 5 gives 300-second timeouts for
        // connect, read and write. Hostnames are checked by the platform default verifier.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(logInterceptor)
                .addInterceptor(authHeaderInterceptor)
                .connectTimeout(60 * 5, TimeUnit.SECONDS)
                .readTimeout(60 * 5, TimeUnit.SECONDS)
                .writeTimeout(60 * 5, TimeUnit.SECONDS)
                .hostnameVerifier((s, sslSession) -> verifyHostnameAlt(s, sslSession))
                .sslSocketFactory(sslContext.getSocketFactory())
                .build();

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        if (ListUtils.isNotEmpty(pathList)) {
            for (String path : pathList) {
                // The MIME type is guessed from the file-name extension. When no type is found,
                // "multipart/form-data" becomes that part's content type.
                String contentType = URLConnection.guessContentTypeFromName(path);
                if (contentType == null) {
                    contentType = "multipart/form-data";
                }

                File file = new File(path);

                // Every part uses the field name "files", so the server receives one repeated
                // field. Each file is read only when the request body is written.
                builder.addFormDataPart("files", file.getName()
                        , RequestBody.create(MediaType.parse(contentType), file));
            }
        }

        // MultipartBody.Builder refuses to build without parts, so a null or empty list posts an
        // empty body typed multipart/form-data instead.
        RequestBody body = ListUtils.isNotEmpty(pathList) ? builder.build()
                : RequestBody.create(MultipartBody.FORM, new byte[0]);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        Response response = null;
        try {
            // FirebasePerfOkHttpClient.execute runs the call synchronously while recording it for
            // Firebase Performance, so this method must not be called on the Android main thread.
            response = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request));
            if (response.isSuccessful()) {
                return response.body().string();
            } else {
                // A non-2xx response becomes JSON with errcode set to the HTTP status and errmsg
                // set to the reason phrase; e.g. a 413 reply gives errcode 413.
                JSONObject json = new JSONObject();
                json.put("errcode", response.code());
                json.put("errmsg", response.message());
                return json.toJSONString();
            }
        } catch (IOException e) {
            JSONObject json = new JSONObject();
            // Network and file failures are reported as errcode -1000 with the exception message,
            // so the caller always gets a string and never an exception.
            json.put("errcode", -1000);
            json.put("errmsg", e.getMessage());
            Logger.error(e, "uploadFileBlock");
            return json.toJSONString();
        } finally {
            // body().string() has already read the whole body before finally closes the response.
            if (response != null) {
                response.close();
            }
        }
    }

    private static  void logOkHttp(String s) {
        Logger.info("OkHttp: " + s);
    }

    public static String uploadFile(final String token, String path, String url) {

        // Uses the same client setup and result format as uploadFiles for a single path. The auth
        // header comes from addAuthHeaderAlt instead of an inline interceptor.
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor((s) -> logOkHttpAlt(s));
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        SSLContext sslContext = SslUtils.getSslContext();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(logInterceptor)
                .addInterceptor((chain) -> addAuthHeaderAlt(token, chain))
                .connectTimeout(60 * 5, TimeUnit.SECONDS)
                .readTimeout(60 * 5, TimeUnit.SECONDS)
                .writeTimeout(60 * 5, TimeUnit.SECONDS)
                .hostnameVerifier((s, sslSession) -> verifyHostnameAlt(s, sslSession))
                .sslSocketFactory(sslContext.getSocketFactory())
                .build();

        String contentType = URLConnection.guessContentTypeFromName(path);
        if (contentType == null) {
            contentType = "multipart/form-data";
        }

        // The file is not checked here; it is read when the request is sent, so an unreadable path
        // turns into the errcode -1000 result.
        File file = new File(path);

        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)

                .addFormDataPart("files", file.getName()
                        , RequestBody.create(MediaType.parse(contentType), file))

                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        Response response = null;
        try {
            response = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request));
            if (response.isSuccessful()) {
                return response.body().string();
            } else {
                JSONObject json = new JSONObject();
                json.put("errcode", response.code());
                json.put("errmsg", response.message());
                return json.toJSONString();
            }
        } catch (IOException e) {
            JSONObject json = new JSONObject();
            json.put("errcode", -1000);
            json.put("errmsg", e.getMessage());
            Logger.error(e, "uploadFileBlock");
            return json.toJSONString();
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    private static  void logOkHttpAlt(String s) {
        Logger.info("OkHttp: " + s);
    }

    private static Response addAuthHeaderAlt(final String token, Interceptor.Chain chain) throws IOException {
        // header() sets a single Authorization value and replaces any value the request already
        // had.
        Request request = chain.request().newBuilder()
                .header("Authorization", token)
                .build();

        return chain.proceed(request);
    }

    private static boolean verifyHostnameAlt(String hostName, SSLSession sslSession) {
        // Delegates to the platform default HostnameVerifier, so the server certificate must match
        // the requested host.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostName, sslSession);
    }

    public static int copyRawResource(Context context, int rawResId, String outputFilePath) {
        byte[] buffer = new byte[1024];
        try {
            InputStream inputStream = context.getResources().openRawResource(rawResId);

            // FileOutputStream truncates any existing file at outputFilePath, and
            // try-with-resources closes it even when a write fails.
            try (FileOutputStream outputStream = new FileOutputStream(outputFilePath)) {
                int len = -1;
                // The loop stops when read returns 0 or -1.
                while ((len = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, len);
                }
            } finally {
                // This inner finally closes the resource stream on every path. An IOException from
                // reading or writing then reaches the outer catch, which prints it.
                if (inputStream != null) {
                    inputStream.close();
                }
            }

        } catch (IOException ie) {
            ie.printStackTrace();
            return 0;
        }

        return 0;
    }
}
