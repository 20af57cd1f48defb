/*
 * Mutable holder for a sensitive-word check: contain says whether a match was flagged, and word
 * carries the flagged word.
 */
package cn.com.talrevex.creditsclub.ecosphere.sdk.data;

public class SensitiveWordData {
    // 是否被标记
    private boolean contain;
    // 标记单词
    private String word;

    public boolean isContain() {
        return contain;
    }

    public void setContain(boolean contain) {
        this.contain = contain;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
