/*
 * Uploads images through the admin upload endpoint, then fetches the returned URL to compare the
 * stored bytes. Before any test, OssServer from the test stubs is started in-process on port 9300,
 * storing files in a fresh temporary directory. A generated PNG must round-trip byte for byte, and
 * a text file must be refused.
 */
package cn.com.talrevex.creditsclub.manager.controller;

import com.jayway.jsonpath.JsonPath;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;

import stubs.oss.OssServer;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class UploadControllerTest {

    @Autowired
    private MockMvc mvc;

    /** the OSS stand-in on the port of oss.endpoint, unless one already runs there */
    @BeforeAll
    static void startOss() throws IOException {
        // A BindException means port 9300 is already taken; the server already listening there is
        // then used as is.
        try {
            OssServer.main(new String[]{"9300", Files.createTempDirectory("oss-test").toString()});
        } catch (BindException e) {
            // already running
        }
    }

    @Test
    void imageIsStoredAndServedBack() throws Exception {
        // A 2x2 RGB image with one red pixel is enough to produce a valid PNG.
        BufferedImage image = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 0xFF0000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);

        String body = mvc.perform(multipart("/upload/adminUploadImage")
                        .file(new MockMultipartFile("file", "pic.png", "image/png", png.toByteArray())))
                .andExpect(jsonPath("$.success").value(true))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        // The response's data field holds the public URL of the stored object.
        String url = JsonPath.read(body, "$.data");
        assertThat(url).contains("/talrevexManagerWeb/").endsWith(".png");
        // This read goes over real HTTP to the OSS server, so it checks what was stored, not only
        // what the endpoint returned.
        try (InputStream in = new URL(url).openStream()) {
            assertThat(in.readAllBytes()).isEqualTo(png.toByteArray());
        }
    }

    @Test
    void nonImageIsRefused() throws Exception {
        // A text/plain file with a .txt name must be rejected with success false.
        mvc.perform(multipart("/upload/adminUploadImage")
                        .file(new MockMultipartFile("file", "notes.txt", "text/plain", "hello".getBytes(StandardCharsets.UTF_8))))
                .andExpect(jsonPath("$.success").value(false));
    }
}
