/*
 * Uploads a multipart file to the Aliyun OSS bucket and returns its public URL, which is the
 * configured domain plus the object key. A static initializer builds one OSS client, bucket name
 * and domain from the OssConfig bean, and every upload shares them. upload derives the key through
 * getName and generateName, and random names come from generate4byteId.
 */
package cn.com.talrevex.creditsclub.comm.util;

import cn.com.talrevex.creditsclub.comm.config.OssConfig;
import cn.com.talrevex.creditsclub.comm.excption.BizException;
import cn.com.talrevex.wolf.utils.DateUtils;

import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;
import com.aliyun.oss.model.ObjectMetadata;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.multipart.MultipartFile;

public class OssUtil {
    private static OSS ossClient;
    private static String bucketName;
    private static String domain;

    static{
        // Runs once, when the class is first loaded, so SpringUtil must already be able to return
        // the OssConfig bean at that point.
        OssConfig ossConfig= SpringUtil.getBean(OssConfig.class);
        ossClient=new OSSClientBuilder().build(ossConfig.getEndpoint(),ossConfig.getAccessKeyId(),ossConfig.getAccessKeySecret());
        bucketName=ossConfig.getBucketName();
        domain=ossConfig.getDomain();
    }

    public static String upload(String path, MultipartFile file) throws Exception {
        if (file == null) {
            throw new BizException("上传文件不能为空");
        }
        ObjectMetadata meta = new ObjectMetadata();
        String contentType = file.getContentType();
        if (!StringUtils.isEmpty(contentType)) {
            meta.setContentType(contentType);
        }
        String objectName = getName(path, file);
        // Any putObject failure propagates to the caller, and in that case no URL is returned.
        ossClient.putObject(bucketName, objectName, file.getInputStream(), meta);
        // The domain and the key are concatenated as they are, with no separator added between
        // them.
        return domain + objectName;
    }

    private static String getName(String path, MultipartFile file) {
        String name = file.getOriginalFilename();
        // With no dot in the name, the whole file name becomes the suffix, and generateName then
        // uses it as the final key segment without a random id.
        String suffix = name;
        if (name.contains(".")) {
            // Takes from the last dot onward, so "photo.v2.png" gives ".png".
            suffix = name.substring(name.lastIndexOf('.'), name.length());
        }
        return generateName(path, suffix);
    }

    private static String generateName(String path, String suffix) {
        String objectName = path;

        // With an empty path the key goes under "upload/" plus the day number from DateUtils, for
        // example "upload/<day>/1a2b3c4d.png".
        if(StringUtils.isEmpty(path)){
            if(StringUtils.isNotBlank(suffix)){
                if (suffix.startsWith(".")) {
                    objectName = "upload/" + DateUtils.getDayNumber(new Date()) + "/" + generate4byteId() + suffix;
                } else {
                    objectName = "upload/" + DateUtils.getDayNumber(new Date()) + "/" + suffix;
                }
            }else {
                objectName = "upload/" + DateUtils.getDayNumber(new Date()) + "/" + generate4byteId();
            }
        }else if (!path.contains(".")) {
            if (path.equals("/")) {
                throw new RuntimeException("path不能是/");
            }
            // Strips one leading slash and ensures one trailing slash, so the path "/img/avatar"
            // with suffix ".png" becomes "img/avatar/" plus an 8-character id plus ".png".
            objectName = objectName.startsWith("/") ? objectName.substring(1, path.length()) : objectName;
            objectName = objectName.endsWith("/") ? objectName : objectName + "/";
            if (StringUtils.isNotBlank(suffix)) {
                if (suffix.startsWith(".")) {
                    objectName = objectName + generate4byteId() + suffix;
                } else {
                    objectName = objectName + suffix;
                }
            } else {
                objectName = objectName + generate4byteId();
            }
        }

        return objectName;
    }

    synchronized public static String generate4byteId() {
        // Fills 4 random bytes, reads them as an unsigned number and formats it with "%08X" (the 4
        // bytes shifted left by one give a width of 8), then lowercases it. For example, the bytes
        // 00 00 1a 2b give "00001a2b".
        SecureRandom random = new SecureRandom();
        byte bytes[] = new byte[4];
        random.nextBytes(bytes);
        BigInteger bigint = new BigInteger(1, bytes);
        return String.format("%0" + (bytes.length << 1) + "X", bigint).toLowerCase();
    }
}
