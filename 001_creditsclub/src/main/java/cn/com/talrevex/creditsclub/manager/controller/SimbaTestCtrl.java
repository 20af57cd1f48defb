/*
 * Renders the "alert" view after putting the string "simbaTest" into request attribute varTest, so
 * the template can read it.
 */
package cn.com.talrevex.creditsclub.manager.controller;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/simba")
public class SimbaTestCtrl{


    @RequestMapping("/themeleafTest")
    public String themeleafTest(HttpServletRequest request){
        request.setAttribute("varTest","simbaTest");
        return "alert";
    }
}
