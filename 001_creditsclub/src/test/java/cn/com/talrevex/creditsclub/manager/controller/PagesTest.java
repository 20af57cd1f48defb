/*
 * Checks that both the root path and /index.html render the index view with status 200. It also
 * checks that the Thymeleaf test page renders the alert view with a body containing simbaTest.
 */
package cn.com.talrevex.creditsclub.manager.controller;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class PagesTest {

    @Autowired
    private MockMvc mvc;

    @Test
    void indexPages() throws Exception {
        mvc.perform(get("/")).andExpect(status().isOk()).andExpect(view().name("index"));
        mvc.perform(get("/index.html")).andExpect(status().isOk()).andExpect(view().name("index"));
    }

    @Test
    void thymeleafTestShowsVarTest() throws Exception {
        // The status is not asserted here. The test checks only the view name and that the
        // rendered text includes the variable's value.
        mvc.perform(get("/simba/themeleafTest")).andExpect(view().name("alert"))
                .andExpect(content().string(containsString("simbaTest")));
    }
}
