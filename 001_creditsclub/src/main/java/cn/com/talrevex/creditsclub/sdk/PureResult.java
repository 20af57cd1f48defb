/*
 * Holds one string fixed at construction, with no setter to change it.
 */
package cn.com.talrevex.creditsclub.sdk;

/**
 * 动作返回该对象时，data 原样输出，不包装成 Result
 */
public class PureResult {

    private String data;

    public PureResult(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
