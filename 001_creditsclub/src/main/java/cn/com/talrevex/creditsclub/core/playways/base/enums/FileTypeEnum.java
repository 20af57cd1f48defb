/*
 * Lists two code file kinds, each holding the suffix, dot included, that getSuffix returns.
 */
package cn.com.talrevex.creditsclub.core.playways.base.enums;

/**
 * 代码文件类型
 */
public enum FileTypeEnum {
    JAVA(".java"),
    HTML(".html"),
    ;

    private String suffix;

    FileTypeEnum(String suffix) {
        this.suffix = suffix;
    }

    public String getSuffix() {
        return suffix;
    }
}
