/*
 * Captures what ProjectDemo.main prints and expects exactly three lines: two playway classes
 * nested in ProjectDemo, in that order, then one sp line.
 */
package cn.com.talrevex.creditsclub.demo;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

class ProjectDemoTest {

    @Test
    void mainPrintsPlaywaysAndSps() throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
        try {
            ProjectDemo.main(new String[0]);
        } finally {
            // The stream is restored in finally so that later tests print to the real stream even
            // if main throws.
            System.setOut(old);
        }
        // \\R matches any line break, so the check holds for both Unix and Windows line ends.
        String[] lines = buf.toString(StandardCharsets.UTF_8).split("\\R");
        assertArrayEquals(new String[]{
                "playway:class cn.com.talrevex.creditsclub.demo.ProjectDemo$SignJoinPlayway",
                "playway:class cn.com.talrevex.creditsclub.demo.ProjectDemo$PlayJoinPlayway",
                "sp:123 name=积分"}, lines);
    }
}
