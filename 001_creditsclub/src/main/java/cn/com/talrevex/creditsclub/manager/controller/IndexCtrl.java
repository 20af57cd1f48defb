/*
 * Serves the manager front page: both "/" and "index.html" resolve to the view named "index".
 */
package cn.com.talrevex.creditsclub.manager.controller;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 页面跳转
 *
 */
@Controller
public class IndexCtrl {

    @RequestMapping({"/", "index.html"})
    public String index() {
        return "index";
    }
}
