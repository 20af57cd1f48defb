/*
 * Extends the project create/save request with the project's Java source, carried as a raw string
 * and not checked here.
 */
package cn.com.talrevex.creditsclub.manager.param.activity;

/**
 * 开发模式项目创建/保存参数，带项目 Java 代码
 */
public class DevProjectParam extends ProjectParam {

    private String javaCode;

    public String getJavaCode() {
        return javaCode;
    }

    public void setJavaCode(String javaCode) {
        this.javaCode = javaCode;
    }
}
