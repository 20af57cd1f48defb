/*
 * Login input checked by bean validation: account must be non-blank and at most 15 characters, and
 * pword non-blank and at most 60. @NotBlank also rejects whitespace-only strings, and @Size counts
 * chars, so a 16-character account fails even though it is not blank.
 */
package cn.com.talrevex.creditsclub.manager.param.admin;

import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;

public class LoginParam {
    /**
     * 用户名
     */
    @NotBlank(message = "用户名不能为空")
    @Size(message = "用户名超出长度限制", max = 15)
    private String account;

    /**
     * 密码
     */
    @NotBlank(message = "密码不能为空")
    @Size(message = "密码超出长度限制", max = 60)
    private String pword;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPword() {
        return pword;
    }

    public void setPword(String pword) {
        this.pword = pword;
    }
}
