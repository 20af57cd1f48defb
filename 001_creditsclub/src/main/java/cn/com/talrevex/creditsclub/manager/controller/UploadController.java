/*
 * Accepts an image upload from the manager UI, stores it in OSS under a random name and returns a
 * URL built from the configured domain. The OSS client is built once in init, after ossConfig is
 * injected, and every upload reuses it. A file must pass two checks: its declared content type,
 * via ImageUtil, and, when it has one, a .jpg, .jpeg, .gif or .png extension. A rejected file is
 * never read.
 */
package cn.com.talrevex.creditsclub.manager.controller;

import cn.com.talrevex.creditsclub.comm.config.OssConfig;
import cn.com.talrevex.creditsclub.comm.util.FileIDGenerator;
import cn.com.talrevex.creditsclub.comm.util.ImageUtil;
import cn.com.talrevex.creditsclub.comm.util.Result;

import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;
import com.aliyun.oss.model.ObjectMetadata;
import com.aliyun.oss.model.PutObjectRequest;

import java.io.IOException;
import java.io.InputStream;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/upload")
public class UploadController {

    private final static Logger LOGGER = LoggerFactory.getLogger(UploadController.class);

    @Autowired
    private ImageUtil imageUtil;

    @Resource
    private OssConfig ossConfig;

    private OSS ossClient;

    @PostConstruct
    public void init(){
        // This runs after injection because the endpoint and credentials come from ossConfig; a
        // field initializer would still see ossConfig as null.
        ossClient = new OSSClientBuilder().build(ossConfig.getEndpoint(), ossConfig.getAccessKeyId(), ossConfig.getAccessKeySecret());
    }

    /**
     * 只做图片上传处理
     */
    @RequestMapping(value = "/adminUploadImage", method = RequestMethod.POST)
    public Result uploadImage(@RequestParam(value = "file") MultipartFile file) {

        // 检测是否图片
        String contentType = file.getContentType();
        if (!imageUtil.isRequireImageType(contentType)) {
            return Result.fail("图片只支持jpg,gif,png格式");
        }

        // 解析文件名
        String originalFilename = file.getOriginalFilename();
        int dotIndex = originalFilename.lastIndexOf('.');
        // The extension is everything from the last dot, dot included: "a.b.PNG" gives ".PNG",
        // which the case-insensitive check accepts. A name with no dot gives "", which skips the
        // extension check and stores the object with no extension.
        String fileType = dotIndex >= 0 ? originalFilename.substring(dotIndex, originalFilename.length()) : "";
        if (!fileType.isEmpty() && !isImageExtension(fileType)) {
            return Result.fail("图片只支持jpg,gif,png格式");
        }
        // The stored name is ten random characters plus the original extension, so "cat.jpg" is
        // stored as ten random characters followed by ".jpg" under the fixed folder prefix. The
        // client's own file name is not kept.
        String imageName = FileIDGenerator.getRandomString(10) + fileType;
        String path = "talrevexManagerWeb/" + imageName;

        try (InputStream imageStream = file.getInputStream()) {
            // 上传图片
            ObjectMetadata metadata = new ObjectMetadata();
            metadata.setContentType(contentType);
            PutObjectRequest putObjectRequest = new PutObjectRequest(ossConfig.getBucketName(), path, imageStream, metadata);
            ossClient.putObject(putObjectRequest);

            // The returned URL is the domain, then "/", then "talrevexManagerWeb/" and the stored
            // name.
            return Result.success(ossConfig.getDomain() + "/" + path);
        } catch (IOException e) {
            LOGGER.error("上传图片获取流异常", e);
            return Result.fail("上传失败");
        }

    }

    private static boolean isImageExtension(String fileType) {
        return ".jpg".equalsIgnoreCase(fileType) || ".jpeg".equalsIgnoreCase(fileType)
                || ".gif".equalsIgnoreCase(fileType) || ".png".equalsIgnoreCase(fileType);
    }
}
