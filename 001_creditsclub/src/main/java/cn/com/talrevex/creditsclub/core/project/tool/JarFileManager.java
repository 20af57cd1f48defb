/*
 * Builds the classpath file list once per instance and returns it as an unmodifiable list,
 * guarding the lazy build with double-checked locking. findLibs walks java.class.path in order. It
 * replaces a fat jar with the parts extractBootJar unpacks, and follows each plain jar with its
 * manifest Class-Path entries. A LinkedHashSet drops repeated files while keeping first-seen
 * order.
 */
package cn.com.talrevex.creditsclub.core.project.tool;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.FileSystemUtils;

/**
 * 运行时编译活动代码所用的类路径。
 * Run from the built Spring Boot jar, the nested BOOT-INF/classes and BOOT-INF/lib jars are
 * extracted once to a temp directory, since javac can't read nested jars. Otherwise (tests, IDE)
 * the entries of java.class.path are used, with the Class-Path of manifest-only jars followed.
 */
@Component("jarFileManager")
public class JarFileManager {

    private static final Logger LOG = LoggerFactory.getLogger(JarFileManager.class);

    private static final String BOOT_CLASSES = "BOOT-INF/classes/";
    private static final String BOOT_LIB = "BOOT-INF/lib/";

    /**
     * Volatile, so a thread that sees a non-null reference in the unlocked check of getLibs also
     * sees the finished list behind it.
     */
    private volatile List<File> libs;

    public List<File> getLibs() {
        if (libs == null) {
            synchronized (this) {
                if (libs == null) {
                    // Later changes to java.class.path are not seen. If findLibs throws an
                    // unchecked exception, libs stays null and the next call retries.
                    libs = Collections.unmodifiableList(findLibs());
                }
            }
        }
        return libs;
    }

    private List<File> findLibs() {
        Set<File> files = new LinkedHashSet<>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (entry.isEmpty()) {
                continue;
            }
            File file = new File(entry).getAbsoluteFile();
            if (!file.exists()) {
                continue;
            }
            if (file.isFile()) {
                try (JarFile jar = new JarFile(file)) {
                    // Such a jar is listed only through its extracted parts, never as itself;
                    // hence the continue.
                    if (jar.getEntry(BOOT_CLASSES) != null || jar.getEntry(BOOT_LIB) != null) {
                        files.addAll(extractBootJar(jar));
                        continue;
                    }
                    files.add(file);
                    files.addAll(manifestClassPath(jar, file));
                } catch (IOException e) {
                    LOG.warn("读取类路径jar失败: {}", file, e);
                }
            } else {
                // Directories, such as class output folders, are kept as they are.
                files.add(file);
            }
        }
        return new ArrayList<>(files);
    }

    /**
     * Class-Path entries of a jar's manifest, relative to the jar (surefire's booter jar is one).
     */
    private List<File> manifestClassPath(JarFile jar, File jarFile) throws IOException {
        List<File> files = new ArrayList<>();
        Manifest manifest = jar.getManifest();
        String classPath = manifest == null ? null : manifest.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
        if (classPath == null) {
            return files;
        }
        // An all-blank value still splits into one empty item, which the check below skips.
        for (String item : classPath.trim().split("\\s+")) {
            if (item.isEmpty()) {
                continue;
            }
            try {
                // Relative items resolve against the jar's directory: for example, lib/a.jar
                // beside /t/b.jar becomes /t/lib/a.jar. Items that don't exist are dropped, and a
                // malformed URI is logged and skipped.
                File f = item.startsWith("file:") ? new File(new java.net.URI(item))
                        : new File(jarFile.getParentFile(), item);
                if (f.exists()) {
                    files.add(f);
                }
            } catch (Exception e) {
                LOG.warn("无法解析Class-Path项: {}", item, e);
            }
        }
        return files;
    }

    private List<File> extractBootJar(JarFile jar) throws IOException {
        // Each call makes a fresh temp directory, which a shutdown hook removes when the JVM exits
        // normally.
        Path dir = Files.createTempDirectory("project-libs");
        Runtime.getRuntime().addShutdownHook(new Thread(() -> FileSystemUtils.deleteRecursively(dir.toFile())));
        Path classes = dir.resolve("classes");
        List<File> files = new ArrayList<>();
        // The classes directory leads the list, ahead of every library jar, and is listed even if
        // the jar has no class entries.
        files.add(classes.toFile());
        Enumeration<JarEntry> entries = jar.entries();
        while (entries.hasMoreElements()) {
            JarEntry entry = entries.nextElement();
            String name = entry.getName();
            Path target;
            if (name.startsWith(BOOT_CLASSES)) {
                // For example, BOOT-INF/classes/a/B.class is written to <dir>/classes/a/B.class.
                target = classes.resolve(name.substring(BOOT_CLASSES.length()));
            } else if (name.startsWith(BOOT_LIB) && name.endsWith(".jar")) {
                target = dir.resolve("lib").resolve(name.substring(BOOT_LIB.length()));
                files.add(target.toFile());
            } else {
                continue;
            }
            if (entry.isDirectory()) {
                Files.createDirectories(target);
                continue;
            }
            // Parents are created here because an archive need not list a file's directories
            // before the file itself.
            Files.createDirectories(target.getParent());
            try (InputStream in = jar.getInputStream(entry)) {
                Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        LOG.info("活动代码编译类路径已解压到 {}", dir);
        return files;
    }
}
