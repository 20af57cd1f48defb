/*
 * Compiles Java source strings in memory and loads the resulting classes. `compiler(List)` derives
 * each source's class name, compiles every source in one task against the jars from the
 * `jarFileManager` bean, and has a forwarding file manager capture each class's bytecode into
 * `projectClassMap`. `StringClassLoader.findClass` then defines classes from that map and removes
 * each entry it uses. The single-string `compiler` chains both steps. Because the loader is
 * replaced after every successful compile, callers must load classes through the current
 * `getLoader()` or `compiler(String)`.
 */
package cn.com.talrevex.creditsclub.core.project.tool;

import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.FileObject;
import javax.tools.ForwardingJavaFileManager;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.StandardLocation;
import javax.tools.ToolProvider;

import org.apache.commons.lang3.StringUtils;

public class ProjectCodeCompiler {
	
	/**
	 * `getSystemJavaCompiler` returns null when the running Java provides no system compiler.
	 */
	private JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
	/**
	 * Holds compiled bytecode keyed by the class name the compiler reports. Entries are added
	 * during compilation and removed when `findClass` defines them.
	 */
	private Map<String, ByteJavaFileObject> projectClassMap = new ConcurrentHashMap<String, ByteJavaFileObject>();
	/**
	 * Replaced by a fresh loader with the same parent after each successful compile.
	 */
	private StringClassLoader loader = new StringClassLoader(Thread
			.currentThread().getContextClassLoader());

	/**
	 * String类加载器
	 */
	private class StringClassLoader extends ClassLoader {
		public StringClassLoader(ClassLoader parent) {
			super(parent);
		}

		@Override
		public Class<?> findClass(String name) throws ClassNotFoundException {
			// 加载类执行结束需要通过remove,不然会导致内存溢出
			ByteJavaFileObject fileObject = projectClassMap.get(name);
			// A class compiled here is defined from its captured bytes and then dropped from the
			// map, so this loader defines it only once. A later lookup of the same name goes to
			// the context-loader branch.
			if (fileObject != null) {
				byte[] bytes = fileObject.getCompiledBytes();
				Class<?> clazz = defineClass(name, bytes, 0, bytes.length);
				projectClassMap.remove(name);
				return clazz;
			}else{
				// Names that were not produced by compilation are delegated to the thread's
				// context class loader. If that lookup fails, `super.findClass` throws
				// `ClassNotFoundException`.
				try {
					return Thread.currentThread().getContextClassLoader().loadClass(name);
				} catch (Exception e) {
				}
			}
			return super.findClass(name);
		}
	}

	public Class<?> compiler(String code) throws Exception {
		// Null and empty source are rejected before any compiler work.
		if(StringUtils.isEmpty(code)){
			throw new RuntimeException("源码不能为空");
		}
		// The class name is filled in by `compiler(List)`. The class is then looked up on the
		// loader created at the end of that call.
		List<StringCode> codes = Arrays.asList(new StringCode(code));
		this.compiler(codes);
		return loader.findClass(codes.get(0).getClassName());
	}
	
	/**
	 * Builds a fresh file manager per call and compiles all sources in one task, so sources may
	 * reference each other. Throws with the diagnostics text when compilation fails.
	 */
	public void compiler(List<StringCode> codes) throws Exception{
		DiagnosticCollector<JavaFileObject> diagnosticsCollector = new DiagnosticCollector<JavaFileObject>();
		StandardJavaFileManager standardFileManager = compiler
				.getStandardFileManager(diagnosticsCollector, null, null);
		
		JarFileManager jarFiles = (JarFileManager) BeanFactory.getBean("jarFileManager");
		List<File> jars = jarFiles.getLibs();
		// The class path is set only when there are jars; otherwise the standard file manager
		// keeps its default class path.
		if(jars != null && jars.size() > 0){
			standardFileManager.setLocation(StandardLocation.CLASS_PATH, jars);
		}
		
		JavaFileManager javaFileManager = new StringJavaFileManage(
				standardFileManager);
		List<JavaFileObject> javaObjects = new ArrayList<JavaFileObject>();
		for (StringCode code : codes) {
			// Names are derived only when either one is missing. For example, "package a.b; public
			// class Foo {}" gives simple name "Foo" and class name "a.b.Foo".
			if(code.getSimpleClassName() == null || code.getClassName() == null){
				String className = getClassName(code.getCode());
				String packageName = getPackageName(code.getCode());
				String fullyQualifiedName = packageName + className;
				code.setClassName(fullyQualifiedName);
				code.setSimpleClassName(className);
			}
			JavaFileObject javaFileObject = new StringJavaFileObject(
					code.getSimpleClassName(), code.getCode());
			javaObjects.add(javaFileObject);
		}
		
		JavaCompiler.CompilationTask task = compiler.getTask(null, javaFileManager,
				diagnosticsCollector, null, null, javaObjects);
		boolean success = task.call();
		// The manager is closed before the result is checked, so it is closed on both success and
		// failure.
		javaFileManager.close();
		// The collected diagnostics travel as the message of the exception's cause.
		if (!success) {
			throw new RuntimeException("编译失败",new Throwable(getCompilerMessage(diagnosticsCollector)));
		}
		// A class loader cannot define the same class name twice. A new loader lets a recompiled
		// class with an already used name be defined again.
		loader = new StringClassLoader(loader.getParent());
	}

	private String getCompilerMessage(
			DiagnosticCollector<JavaFileObject> diagnosticsCollector) {
		StringBuilder sb = new StringBuilder();
		List<Diagnostic<? extends JavaFileObject>> diagnostics = diagnosticsCollector
				.getDiagnostics();
		// Each diagnostic becomes one CRLF-terminated line.
		for (Diagnostic diagnostic : diagnostics) {
			sb.append(diagnostic.toString()).append("\r\n");
		}
		return sb.toString();
	}
   
	public String getPackageName(String sourceCode) {
		// Takes the first "package x.y;" declaration. A match yields "x.y.", and source with no
		// package yields "", so concatenating with the simple name gives a valid fully qualified
		// name.
		Pattern pattern = Pattern.compile("package\\s+([^;\\s]+)\\s*;");
		Matcher matcher = pattern.matcher(sourceCode);
		String packageName = "";
		if (matcher.find()) {
			packageName = matcher.group(1);
		}
		if(StringUtils.isNotEmpty(packageName)){
			packageName += ".";
		}
		return packageName;
	}

	public String getClassName(String sourceCode) {
		// Block comments, line comments, and string and char literals are replaced by spaces
		// first, so a word "class" inside them is never matched.
		String stripped = sourceCode.replaceAll(
				"(?s)/\\*.*?\\*/|//[^\\n]*|\"(?:\\\\.|[^\"\\\\])*\"|'(?:\\\\.|[^'\\\\])*'", " ");
		// The first `class`, `enum` or `interface` keyword wins. The name stops at '<', '{' or
		// whitespace, so "class Foo<T>{" gives "Foo".
		Pattern pattern = Pattern.compile("\\b(?:class|enum|interface)\\s+([^<{\\s]+)");
		Matcher matcher = pattern.matcher(stripped);
		if (matcher.find()) {
			return matcher.group(1);
		} else {
			throw new BizRuntimeException("not found class name");
		}
	}
	private class StringJavaFileObject extends SimpleJavaFileObject {
		private String contents;

		public StringJavaFileObject(String className, String contents) {
			super(URI.create("string:///"
					+ className.replaceAll("\\.", "/")
					+ JavaFileObject.Kind.SOURCE.extension), JavaFileObject.Kind.SOURCE);
			this.contents = contents;
		}

		@Override
		public CharSequence getCharContent(boolean ignoreEncodingErrors)
				throws IOException {
			return contents;
		}
	}

	private class ByteJavaFileObject extends SimpleJavaFileObject {
		private ByteArrayOutputStream outPutStream;

		public ByteJavaFileObject(String className, JavaFileObject.Kind kind) {
			super(
					URI.create("string:///"
							+ className.replaceAll("\\.", "/")
							+ JavaFileObject.Kind.SOURCE.extension), kind);
		}

		@Override
		public OutputStream openOutputStream() {
			// Each open starts a new buffer, and `getCompiledBytes` returns whatever was written
			// to the latest one.
			outPutStream = new ByteArrayOutputStream();
			return outPutStream;
		}

		public byte[] getCompiledBytes() {
			return outPutStream.toByteArray();
		}
	}

	private class StringJavaFileManage extends ForwardingJavaFileManager {
		StringJavaFileManage(JavaFileManager fileManager) {
			super(fileManager);
		}

		@Override
		public JavaFileObject getJavaFileForOutput(JavaFileManager.Location location,
				String className, JavaFileObject.Kind kind, FileObject sibling) {
			// Called once per class the compiler emits, with the binary name, so nested classes
			// such as Outer$Inner get their own map entries.
			ByteJavaFileObject javaFileObject = new ByteJavaFileObject(
					className, kind);
			projectClassMap.put(className, javaFileObject);
			return javaFileObject;
		}
	}
	
	
	/**
	 * Returns the loader current at call time, which changes after every successful compile.
	 */
	public StringClassLoader getLoader() {
		return loader;
	}
	
	/**
	 * Carries one source text. `className` and `simpleClassName` are filled in by `compiler(List)`
	 * when either is null, and `actionId` is only stored.
	 */
	public static class StringCode{
		private String actionId;
		private String code;
		private String simpleClassName;
		private String className;
		
		public StringCode(String code) {
			this.code = code;
		}

		public StringCode(String actionId, String code) {
			this.actionId = actionId;
			this.code = code;
		}

		public String getSimpleClassName() {
			return simpleClassName;
		}
		public void setSimpleClassName(String simpleClassName) {
			this.simpleClassName = simpleClassName;
		}
		public String getActionId() {
			return actionId;
		}
		public void setActionId(String actionId) {
			this.actionId = actionId;
		}
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public String getClassName() {
			return className;
		}
		public void setClassName(String className) {
			this.className = className;
		}
	}
}
