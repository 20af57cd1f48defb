/*
 * Mutable holder for the result of a sensitive-word check: a flag telling whether a match was
 * found, plus the matched word.
 */
package cn.com.talrevex.creditsclub.sdk.data;

/**
 * 敏感词检测结果
 *
 */
public class SensitiveWordData {

	/** 含有:true */
	private boolean contain;
	/** 敏感词 */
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
