/*
 * Holds GitLab API settings bound from talrevex.gitlab properties: an access token with no
 * default, a base API address, and three URL templates for reading a file, searching projects and
 * listing a file tree, which callers fill in with String.format.
 */
package cn.com.talrevex.creditsclub.core.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * gitlab
 */
@Configuration
@ConfigurationProperties("talrevex.gitlab")
public class GitlabConfig {
    /**
     * Bound from talrevex.gitlab.* properties through the setters below.
     */
    private String accessToken;
    private String gitlabApi = "http://git.example/api/v4/";
    /**
     * The templates are built from the default base when the object is created, so setting
     * gitlabApi alone leaves them unchanged; each template has its own property. Placeholders fill
     * in order: project, file path, ref.
     */
    private String gitlabRepositoryFileApiUrl = gitlabApi + "projects/%s/repository/files/%s?ref=%s";
    private String gitlabProjectSearchUrl = gitlabApi + "projects?search=%s";
    /**
     * Lists the tree recursively, up to 1000 entries per page.
     */
    private String gitlabProjectFileTreeUrl = gitlabApi + "projects/%s/repository/tree?path=%s&ref=%s&recursive=true&per_page=1000";

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getGitlabApi() {
        return gitlabApi;
    }

    public void setGitlabApi(String gitlabApi) {
        this.gitlabApi = gitlabApi;
    }

    public String getGitlabProjectSearchUrl() {
        return gitlabProjectSearchUrl;
    }

    public void setGitlabProjectSearchUrl(String gitlabProjectSearchUrl) {
        this.gitlabProjectSearchUrl = gitlabProjectSearchUrl;
    }

    public String getGitlabRepositoryFileApiUrl() {
        return gitlabRepositoryFileApiUrl;
    }

    public void setGitlabRepositoryFileApiUrl(String gitlabRepositoryFileApiUrl) {
        this.gitlabRepositoryFileApiUrl = gitlabRepositoryFileApiUrl;
    }

    public String getGitlabProjectFileTreeUrl() {
        return gitlabProjectFileTreeUrl;
    }

    public void setGitlabProjectFileTreeUrl(String gitlabProjectFileTreeUrl) {
        this.gitlabProjectFileTreeUrl = gitlabProjectFileTreeUrl;
    }
}
