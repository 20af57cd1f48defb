/*
 * Plain bean for one back-office login account: the id, the login name, the stored password text
 * and a display name, each read and written only through its getter and setter.
 */
package cn.com.talrevex.creditsclub.admin.entity;

/**
 * 后台登录用户；pword 为 Blowfish(明文密码, manager.comm.login-encrypt-key) 密文
 */
public class AppLoginUserEntity {

    private Long id;

    /**
     * 登录账号
     */
    private String usname;

    /**
     * Holds the cipher text described in the class comment rather than the typed password.
     */
    private String pword;

    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsname() {
        return usname;
    }

    public void setUsname(String usname) {
        this.usname = usname;
    }

    public String getPword() {
        return pword;
    }

    public void setPword(String pword) {
        this.pword = pword;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
