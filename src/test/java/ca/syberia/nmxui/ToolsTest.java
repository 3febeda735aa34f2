/*
 * Runs the command line tools as a user would. The cfg viewer and the resource reader run in a
 * separate JVM started in the temporary folder, which is why relative file names as arguments
 * resolve there. The main methods of the two NDMP message classes run in this JVM, and their
 * printed output is captured. Each test writes its inputs, runs the tool, then checks the exit
 * code and the printed text.
 */
package ca.syberia.nmxui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import ca.syberia.ProgramRun;
import ca.syberia.cfg.CfgAttributes;
import ca.syberia.cfg.CfgOutputStream;
import ca.syberia.cfg.Config;
import ca.syberia.cfg.IntParam;
import ca.syberia.cfg.IntRange;
import ca.syberia.cfg.StringParam;
import ca.syberia.libraui.comm.NdmpFactory;
import ca.syberia.libraui.comm.NdmpResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The command line tools, started as a user starts them.
 */
public class ToolsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void viewCfgPrintsTheTreeOfAConfigFile() throws Exception {
		Config root = new Config(9, "Trident", 0);
		Config sys = new Config(1, "System", 0);
		root.add(sys);
		// RUSER | WTECH must print as [UT], and the range 1..8 as "1 <= X <= 8", as asserted
		// below.
		sys.add(new IntParam(1, "Gain", 2, CfgAttributes.RUSER | CfgAttributes.WTECH, new IntRange(1, 8)));
		sys.add(new StringParam(4, "Site", "ABCD"));
		File file = tmp.newFile("vc.cfg");
		FileOutputStream fos = new FileOutputStream(file);
		root.write(new CfgOutputStream(fos), 7, true);
		// Closed before the viewer starts, so every byte is written and the file is not held open.
		fos.close();

		ProgramRun run = ProgramRun.java(tmp.getRoot(), "ca.syberia.nmxui.ViewCfg", new String[] { "vc.cfg" });
		// The child's standard error is the failure message, so a crash in the viewer shows its
		// stack trace.
		assertEquals(run.err, 0, run.exitCode);
		assertTrue(run.out, run.out.startsWith("Config from file vc.cfg"));
		assertTrue(run.out, run.out.contains("Config 9 Trident"));
		assertTrue(run.out, run.out.contains("Config 1 System"));
		assertTrue(run.out, run.out.contains("1 Gain = 2 (integer [UT], permitted range: 1 <= X <= 8)"));
		assertTrue(run.out, run.out.contains("4 Site = ABCD"));
	}

	@Test
	public void viewCfgRefusesAFileThatIsNotAConfig() throws Exception {
		// Only a non-zero exit and the word Exception in standard error are required; the message
		// text is left open.
		Files.write(tmp.newFile("notes.txt").toPath(), "just some text\n".getBytes());
		ProgramRun run = ProgramRun.java(tmp.getRoot(), "ca.syberia.nmxui.ViewCfg", new String[] { "notes.txt" });
		assertNotEquals(0, run.exitCode);
		assertTrue(run.err, run.err.contains("Exception"));
	}

	@Test
	public void viewCfgWithoutArgumentPrintsUsage() throws Exception {
		ProgramRun run = ProgramRun.java(tmp.getRoot(), "ca.syberia.nmxui.ViewCfg", new String[0]);
		assertEquals(0, run.exitCode);
		assertEquals("usage: ViewCfg filename", run.out.trim());
	}

	@Test
	public void resourceReaderWritesThePropertiesAndKeepsTheOldFile() throws Exception {
		// The third tab-separated column is the key, and the fourth to sixth become name, tip and
		// help. The second row has an empty key and must be dropped.
		Files.write(tmp.newFile("sheet.txt").toPath(),
			"a\tb\tgpsLatitude\tLatitude\tDegrees north\tHelp on latitude\n\t\t\tno key\n".getBytes());
		Files.write(tmp.newFile("configui.properties").toPath(), "old=1\n".getBytes());

		ProgramRun run = ProgramRun.java(tmp.getRoot(), "ca.syberia.libraui.ResourceReader", new String[] { "sheet.txt" });
		assertEquals(run.err, 0, run.exitCode);
		String props = new String(Files.readAllBytes(new File(tmp.getRoot(), "configui.properties").toPath()));
		assertTrue(props, props.contains("gpsLatitude.name = Latitude\ngpsLatitude.tip = Degrees north\ngpsLatitude.help = Help on latitude"));
		assertTrue(props, !props.contains("no key"));
		// The old properties file must be renamed aside rather than overwritten: exactly one
		// backup, holding the old content.
		String[] backups = tmp.getRoot().list((d, n) -> n.startsWith("configui.properties_backup_"));
		assertEquals(1, backups.length);
		assertEquals("old=1\n", new String(Files.readAllBytes(new File(tmp.getRoot(), backups[0]).toPath())));

		// Without a sheet name the reader prints its usage; its exit code is not checked.
		run = ProgramRun.java(tmp.getRoot(), "ca.syberia.libraui.ResourceReader", new String[0]);
		assertTrue(run.out, run.out.startsWith("Usage: file name of tab delimited file"));
	}

	@Test
	public void ndmpFactoryParsesBackEachOfItsRequests() {
		// main declares checked exceptions, so the captured block wraps them to be able to throw.
		String out = ProgramRun.captured(() -> {
			try {
				NdmpFactory.main(new String[0]);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// The text before the first marker is a block too, so 16 blocks mean 15 objects, numbered
		// 0 to 14 in the failure message.
		String[] blocks = out.split("Checking object ");
		assertEquals(16, blocks.length);
		for (int ix = 1; ix < blocks.length; ix++) {
			// Each object prints itself, then the copy parsed back, and the two printouts must
			// match.
			String orig = blocks[ix].split("orig is")[1].split("copy is")[0].trim();
			String copy = blocks[ix].split("copy is")[1].trim();
			assertEquals("object " + (ix - 1), orig, copy);
		}
	}

	@Test
	public void ndmpResponsePrintsAnEqualCopy() {
		String out = ProgramRun.captured(() -> {
			try {
				NdmpResponse.main(new String[0]);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// The original runs up to the "[1,2] copy" line; the copy follows "copy     is" with
		// exactly that spacing.
		String orig = out.split("original is")[1].split("\\[1,2\\] copy")[0].trim();
		String copy = out.split("copy     is")[1].trim();
		assertTrue(orig, orig.contains("message    [invalid command]"));
		// Only the text from "version" on is compared, so what comes before it in each printout
		// may differ.
		assertEquals(orig.substring(orig.indexOf("version")), copy.substring(copy.indexOf("version")));
	}
}
