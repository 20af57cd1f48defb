/*
 * Carries the two flags a Configable receives in findConfigErrors; both default to false.
 */
package cn.com.talrevex.creditsclub.core.project;

public class CheckMode {
    /**
     * 是否为运营模式
     */
    private boolean operationMode;
    /**
     * 标准保存模式
     */
    private boolean standardSaveMode;

    public CheckMode() {
    }

    /**
     * Sets only standardSaveMode; operationMode stays false until its setter is called.
     */
    public CheckMode(boolean standardSaveMode) {
        this.standardSaveMode = standardSaveMode;
    }

    public boolean isOperationMode() {
        return operationMode;
    }

    public void setOperationMode(boolean operationMode) {
        this.operationMode = operationMode;
    }

    public boolean isStandardSaveMode() {
        return standardSaveMode;
    }

    public void setStandardSaveMode(boolean standardSaveMode) {
        this.standardSaveMode = standardSaveMode;
    }
}
