/*
 * Declares storage of code text per project, lookups by key or by file-type path, and createFile,
 * which commits a list of path and content pairs to a branch with a message. CommitFile pairs a
 * path with its content and has no setters.
 */
package cn.com.talrevex.creditsclub.core.playways.base.service;

import cn.com.talrevex.creditsclub.core.playways.base.entity.GitlabCodeEntity;
import cn.com.talrevex.creditsclub.core.playways.base.enums.FileTypeEnum;

import java.util.List;

public interface GitlabCodeService {

    String getCode(String key);

    GitlabCodeEntity findByProjectId(String projectId);

    Long insert(String projectId, String code);

    List<String> getCodeByPath(String projectId, FileTypeEnum path);

    String createFile(List<CommitFile> commitFiles, String content, String branch, String
            message);

    Integer update(String projectId, String code);

    Integer updateByProjectId(String id, String code);

    class CommitFile {
        private String path;
        private String content;

        public CommitFile(String path, String content) {
            this.path = path;
            this.content = content;
        }

        public String getPath() {
            return path;
        }

        public String getContent() {
            return content;
        }
    }
}
