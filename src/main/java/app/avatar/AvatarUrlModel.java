/*
 * Builds an image cache key from a PhotoModel JSON string, so a cached avatar is reused until its
 * version changes. The version is the photo's name for the built-in placeholder images, the local
 * file's last-modified time when the file exists, and otherwise the current time in milliseconds,
 * so keys for missing files differ on almost every construction. equals, hashCode and the disk
 * digest all derive from the same cacheKey string.
 */
package app.avatar;

import com.alibaba.fastjson.JSON;
import com.jaltalin.linkus.model.PhotoModel;

import app.core.AppStorage;

import java.io.File;
import java.security.MessageDigest;
import java.util.Objects;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

public class AvatarUrlModel implements Key {

    private final Object cacheKey;

    public AvatarUrlModel(Object model) {
        PhotoModel photoModel = JSON.parseObject(model.toString(), PhotoModel.class);
        String version = computeVersion(photoModel);
        // When the version equals the name, as for the placeholder images, the raw JSON is the
        // key; otherwise the key joins both address fields and the blur flag with the version,
        // e.g. a file modified at 1000 ends in "}1000".
        if (Objects.equals(version, photoModel.getName())) {
            cacheKey = Preconditions.checkNotNull(model).toString();
        } else {
            cacheKey = "PhotoModel{photoAddr='" + photoModel.getPhotoAddr() + "', ossPhotoAddr='" + photoModel.getOssPhotoAddr() + "', isBlur=" + photoModel.isBlur() + "}" + version;
        }
    }

    /**
     * @return 版本号
     */
    private String computeVersion(PhotoModel photoModel) {
        // 默认版本号为当前时间戳
        String version = System.currentTimeMillis() + "";

        // 获取头像文件名
        String avatarFileName = photoModel.getPhotoAddr().replace(AppStorage.getPhotoDir(), "");
        // The bare file name is compared after stripping the photo directory; the endsWith test
        // also catches that placeholder outside the directory.
        if ("uploadphoto2.jpg".equals(avatarFileName) || "default_company_contacts.jpg".equals(avatarFileName)
                || "default_personal_contacts.jpg".equals(avatarFileName)
                || photoModel.getPhotoAddr().endsWith("uploadphoto2.jpg")) {
            version = photoModel.getName();
        } else {
            File file = new File(photoModel.getPhotoAddr());
            if (file.exists()) {
                // 本地如果有图片文件，则使用文件最后修改时间作为版本
                version = file.lastModified() + "";
            }
        }
        return version;
    }


    @Override
    public boolean equals(Object o) {
        if (o instanceof AvatarUrlModel) {
            AvatarUrlModel other = (AvatarUrlModel) o;
            return this.cacheKey.equals(other.cacheKey);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.cacheKey.hashCode();
    }


    @Override
    public String toString() {
        return "AvatarKey{" +
                "Avatar=" + cacheKey +
                '}';
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Hashes the same string that equals compares, so memory and disk cache entries agree.
        messageDigest.update(cacheKey.toString().getBytes(Key.CHARSET));
    }

}
