/*
 * Plain bean for a template: an id, a name, and five string settings (entry mvps, shared
 * components, built-ins, a URL and remote-invoke info), all held as raw text with no parsing or
 * checks. Callers fill it one field at a time through the setters.
 */
package cn.com.talrevex.creditsclub.core.playways.base.entity;

public class TemplateEntity {


  private Long id;
  private String templateName;
  /**
   * 入口mvp
   */
  private String mvps;

  /**
   * 需要的公用组件
   */
  private String components;

  /**
   * 内置模板
   */
  private String builtIns;
  /**
   * 模板链接
   */
  private String url;
  /**
   *远程调用配置信息
   */
  private String remoteInvokeInfos;



  /**
   * Leaves every field null, so any getter returns null until its setter has run.
   */
  public TemplateEntity() {
  }


  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getTemplateName() {
    return templateName;
  }

  public void setTemplateName(String templateName) {
    this.templateName = templateName;
  }

  public String getMvps() {
    return mvps;
  }

  public void setMvps(String mvps) {
    this.mvps = mvps;
  }

  public String getComponents() {
    return components;
  }

  public void setComponents(String components) {
    this.components = components;
  }

  public String getBuiltIns() {
    return builtIns;
  }

  public void setBuiltIns(String builtIns) {
    this.builtIns = builtIns;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getRemoteInvokeInfos() {
    return remoteInvokeInfos;
  }

  public void setRemoteInvokeInfos(String remoteInvokeInfos) {
    this.remoteInvokeInfos = remoteInvokeInfos;
  }
}
