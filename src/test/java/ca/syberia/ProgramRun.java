package ca.syberia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: runs a program's main in a child JVM, as a user starts it, or in this JVM with
 * System.out captured.
 */
public class ProgramRun {

	public int exitCode;
	public String out;
	public String err;

	public static ProgramRun java(File dir, String mainClass, String[] args) throws Exception {
		List cmd = new ArrayList();
		cmd.add(System.getProperty("java.home") + "/bin/java");
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add(mainClass);
		cmd.addAll(Arrays.asList(args));
		ProcessBuilder pb = new ProcessBuilder(cmd);
		pb.directory(dir);
		Process p = pb.start();
		ProgramRun run = new ProgramRun();
		if (!p.waitFor(60, TimeUnit.SECONDS)) {
			p.destroyForcibly();
			throw new AssertionError(mainClass + " did not end");
		}
		run.exitCode = p.exitValue();
		run.out = read(p.getInputStream());
		run.err = read(p.getErrorStream());
		return run;
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		in.transferTo(bos);
		return bos.toString();
	}

	/** Runs main in this JVM and returns what it printed. */
	public static String captured(Runnable main) {
		PrintStream old = System.out;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bos, true));
		try {
			main.run();
		} finally {
			System.setOut(old);
		}
		return bos.toString();
	}
}
