/*
 * Keeps one code string per project in the database and reads or creates source files on a GitLab
 * server over its REST API. Web "blob" and "tree" URLs are split by regex into project path, ref
 * and file path. The project path is turned into a numeric project id through a cached search
 * call, and file API URLs are then built from templates in GitlabConfig. Every GET goes through
 * callApi, which sends the access token. File bodies come back Base64-encoded and are decoded to
 * UTF-8 text. createFile posts a single commit that adds new files.
 */
package cn.com.talrevex.creditsclub.core.playways.base.service.impl;

import cn.com.talrevex.creditsclub.core.config.GitlabConfig;
import cn.com.talrevex.creditsclub.core.playways.base.dao.GitlabCodeDao;
import cn.com.talrevex.creditsclub.core.playways.base.entity.GitlabCodeEntity;
import cn.com.talrevex.creditsclub.core.playways.base.enums.FileTypeEnum;
import cn.com.talrevex.creditsclub.core.playways.base.service.GitlabCodeService;
import cn.com.talrevex.creditsclub.core.project.ProjectRuntimeException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;
import org.springframework.stereotype.Component;

@Component("gitlabCodeService")
public class GitlabCodeServiceImpl implements GitlabCodeService {

    /**
     * JSON field of the repository-file API response that holds the Base64-encoded file body.
     */
    private static final String CONTENT_KEY = "content";

    private static final String GITLAB = "http://gitlab.example";

    /**
     * Lazy groups split the URL at its first slashes: group 2 is the project path, group 3 the ref
     * and group 4 the rest as the file path. Example: ".../group/proj/blob/master/src/A.java"
     * gives "proj", "master" and "src/A.java". Group 1 is not read.
     */
    private static final String PATTERN_STRING = "^" + GITLAB + "/(\\S+?)/(\\S+?)/blob/(\\S+?)/(\\S+)$";

    /**
     * Same group layout as PATTERN_STRING, but for "tree" URLs that name a directory.
     */
    private static final String PATTERN_TREE_STRING = "^" + GITLAB + "/(\\S+?)/(\\S+?)/tree/(\\S+?)/(\\S+)$";

    /**
     * Matches URLs that are already repository-file API URLs for .java or .properties files with a
     * ref query, so getApiUrl can return them unchanged.
     */
    private static final String PATTERN_API_STRING = "^" + GITLAB + "/api/v4/projects/\\d+/repository/files/\\S+\\.(java|properties)\\?ref=\\S+";

    private static final Pattern PATTERN_API = Pattern.compile(PATTERN_API_STRING);

    private static final String JAVA_SUFFIX = ".java";

    private static final String HTML_SUFFIX = ".html";

    private static final Pattern PATTERN = Pattern.compile(PATTERN_STRING);

    private static final Pattern PATTERN_TREE = Pattern.compile(PATTERN_TREE_STRING);

    /**
     * Maps a project path to its project id. It holds at most 20 entries, each expiring 10 minutes
     * after it is written. The cache is static, so every instance of this class shares it.
     */
    private static final Cache<String, String> PROJECT_CACHE = CacheBuilder.newBuilder()
            .maximumSize(20)
            .expireAfterWrite(10, TimeUnit.MINUTES)
            .build();

    @Resource(name = "gitlabHttpClient")
    private CloseableHttpClient httpClient;

    @Resource
    private GitlabConfig config;

    @Resource
    private GitlabCodeDao gitlabCodeDao;

    @Override
    public String getCode(String projectId) {
        // Returns null when the project has no stored row.
        GitlabCodeEntity e = gitlabCodeDao.findByProjectId(projectId);
        if (e == null) {
            return null;
        }
        return e.getCode();
    }

    @Override
    public GitlabCodeEntity findByProjectId(String projectId) {
        return gitlabCodeDao.findByProjectId(projectId);
    }

    @Override
    public Long insert(String projectId, String code) {
        GitlabCodeEntity e = new GitlabCodeEntity();
        e.setCode(code);
        e.setProjectId(projectId);
        gitlabCodeDao.insert(e);
        // The id is read back from the entity after the DAO insert, so it is whatever the DAO
        // wrote into it.
        return e.getId();
    }

    @Override
    public List<String> getCodeByPath(String url, FileTypeEnum fileType) {
        // A URL ending in .java or .html is treated as a single file and yields a one-element
        // list. Any other URL is treated as a directory, and each matching file in it is fetched
        // separately.
        if (url.endsWith(JAVA_SUFFIX) || url.endsWith(HTML_SUFFIX)) {
            return Collections.singletonList(getContentByApiUrl(getApiUrl(url)));
        } else {
            return getApiUrlList(url, fileType).stream().map(this::getContentByApiUrl).collect(Collectors.toList());
        }
    }

    private String getContentByApiUrl(String apiUrl) {
        // Returns null when the response has no content field.
        String content = JSON.parseObject(callApi(apiUrl)).getString(CONTENT_KEY);
        if (content == null) {
            return null;
        }
        // The MIME decoder accepts line breaks inside the Base64 text, which the basic decoder
        // would reject.
        return new String(Base64.getMimeDecoder().decode(content), StandardCharsets.UTF_8);
    }

    @Override
    public String createFile(List<CommitFile> files, String commitMessage, String name, String email) {
        // The project id and the target branch are fixed here, so every commit lands in the same
        // repository and branch.
        String url = "http://gitlab.example/api/v4/projects/1218/repository/commits";
        JSONObject json = new JSONObject();
        json.put("branch", "develop");
        json.put("commit_message", commitMessage);
        json.put("author_email", email);
        json.put("author_name", name);
        JSONArray actions = new JSONArray();
        // Each file becomes a "create" action, and all of them are sent in one commit request.
        for (CommitFile file : files) {
            JSONObject aFile = new JSONObject();
            aFile.put("action", "create");
            aFile.put("file_path", file.getPath());
            aFile.put("content", file.getContent());
            actions.add(aFile);
        }
        json.put("actions", actions);
        HttpPost httpPost = new HttpPost();
        httpPost.setURI(URI.create(url));
        httpPost.addHeader("Private-Token", config.getAccessToken());
        httpPost.addHeader("Content-Type", "application/json");
        // The body is encoded as UTF-8 so non-ASCII file content, commit messages and author names
        // survive the request.
        StringEntity stringEntity = new StringEntity(json.toString(), "UTF-8");
        stringEntity.setContentEncoding("UTF-8");
        httpPost.setEntity(stringEntity);

        // Returns the "id" field of the response JSON, or null if the response has none. Any
        // failure, including a body that is not JSON, is wrapped in ProjectRuntimeException with
        // its cause kept.
        try (CloseableHttpResponse response = httpClient.execute(httpPost);) {
            JSONObject result = JSON.parseObject(EntityUtils.toString(response.getEntity(), "utf-8"));
            return result.getString("id");
        } catch (Exception e) {
            throw new ProjectRuntimeException("请求gitlab api 失败", e);
        }
    }

    @Override
    public Integer update(String id, String code) {
        return gitlabCodeDao.update(id, code);
    }

    @Override
    public Integer updateByProjectId(String projectId, String code) {
        return gitlabCodeDao.updateByProjectId(projectId, code);
    }

    /**
     * 通过gitlab 目录 URL 获取目录下指定类型文件的 API 地址列表
     *
     * @param originUrl gitlab目录地址
     * @param fileType 文件类型
     * @return apiUrl列表
     */
    private List<String> getApiUrlList(String originUrl, FileTypeEnum fileType) {
        if (StringUtils.isBlank(originUrl)) {
            throw new ProjectRuntimeException("origin url is blank");
        }
        Matcher matcher = PATTERN_TREE.matcher(originUrl);
        List<String> list = new ArrayList<>();
        // find() with the ^ and $ anchors means the whole URL must match. Otherwise the call fails
        // with the URL in the message.
        if (!matcher.find()) {
            throw new ProjectRuntimeException("非法url:" + originUrl);
        }
        String projectName = matcher.group(2);
        String commitId = matcher.group(3);
        String path = matcher.group(4);
        try {
            String projectId = getProjectId(projectName);
            // The template's placeholders are filled in the order project id, directory path, ref.
            // The listing JSON is expected to be an array.
            JSONArray jsonArray = JSONArray.parseArray(callApi(String.format(config.getGitlabProjectFileTreeUrl(), projectId, path, commitId)));
            if (jsonArray.size() > 0) {
                jsonArray.forEach(file -> {
                    JSONObject jsonObject = (JSONObject) file;
                    String pathStr = jsonObject.getString("path");
                    // Keeps only file entries whose path ends with the requested type's suffix.
                    // Directories and other entry types are skipped.
                    if (!"blob".equals(jsonObject.getString("type")) || !pathStr.endsWith(fileType.getSuffix())) {
                        return;
                    }
                    try {
                        // The whole file path is URL-encoded, slashes included, so it fits in one
                        // path segment of the API URL.
                        list.add(String.format(config.getGitlabRepositoryFileApiUrl(), projectId, URLEncoder.encode(pathStr, "utf-8"), commitId));
                    } catch (UnsupportedEncodingException ignore) {
                    }
                });
            }
            return list;
        } catch (Exception e) {
            throw new ProjectRuntimeException("get api url list error: \n" + e.getMessage());
        }
    }

    /**
     * 通过gitlab URL 获取 API 地址
     *
     * @param originUrl gitlab地址
     * @return apiUrl
     */
    private String getApiUrl(String originUrl) {
        if (StringUtils.isBlank(originUrl)) {
            throw new ProjectRuntimeException("origin url is blank");
        }
        // Links that are already API URLs are returned as they are, so no project lookup happens
        // for them.
        if (isApiUrl(originUrl)) {
            return originUrl;
        }
        Matcher matcher = PATTERN.matcher(originUrl);
        if (!matcher.find()) {
            throw new ProjectRuntimeException("非法url:" + originUrl);
        }
        String projectName = matcher.group(2);
        String commitId = matcher.group(3);
        String filePath = matcher.group(4);
        try {
            // Filled in the order project id, encoded file path, ref, matching the same template
            // used by getApiUrlList.
            return String.format(config.getGitlabRepositoryFileApiUrl(), getProjectId(projectName),
                    URLEncoder.encode(filePath, "utf-8"), commitId);
        } catch (UnsupportedEncodingException | ExecutionException e) {
            throw new ProjectRuntimeException("get api url error: \n" + e.getMessage());
        }
    }

    private boolean isApiUrl(String url) {
        return PATTERN_API.matcher(url).find();
    }

    private String getProjectId(String projectName) throws ExecutionException {
        // On a cache miss, searches projects by name and takes the first result whose "path"
        // equals the name exactly, since search results can include other names. If the loader
        // throws, nothing is cached, so the next call searches again.
        return PROJECT_CACHE.get(projectName, () -> {
            String response = callApi(String.format(config.getGitlabProjectSearchUrl(), projectName));
            JSONArray array = JSONArray.parseArray(response);
            return array.stream()
                    .filter(project -> {
                        String name = ((JSONObject) project).getString("path");
                        return projectName.equals(name);
                    })
                    .findFirst()
                    .map(obj -> ((JSONObject) obj).getString("id"))
                    .orElseThrow(() -> new ProjectRuntimeException("找不到gitlab仓库：" + projectName));
        });
    }

    private String callApi(String apiUrl) {
        // Plain GET authenticated with the Private-Token header. The response body is returned as
        // UTF-8 text whatever the status code.
        HttpUriRequest httpUriRequest = RequestBuilder
                .get(apiUrl)
                .addHeader("Private-Token", config.getAccessToken())
                .build();

        try (CloseableHttpResponse response = httpClient.execute(httpUriRequest);
        ) {
            return EntityUtils.toString(response.getEntity(), "utf-8");
        } catch (Exception e) {
            // Any I/O or client error becomes ProjectRuntimeException, and the original exception
            // is not attached.
            throw new ProjectRuntimeException("请求gitlab api 失败");
        }
    }

}
