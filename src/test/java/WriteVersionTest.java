/*
 * Checks that WriteVersion prints a banner holding the first seven characters of revMsg, and that
 * -v repeats that banner and adds build details.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class WriteVersionTest {

	private static String run(String... args) {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			WriteVersion.main(args);
		} finally {
			// Restored in finally so a throwing main does not leave later tests writing into the
			// buffer.
			System.setOut(old);
		}
		return buf.toString();
	}

	@Test
	public void bannerAloneThenWithBuildDetails() {
		String plain = run();
		assertTrue(plain.contains("Version " + WriteVersion.revMsg.substring(0, 7)));
		assertFalse(plain.contains("Component: clui"));
		String verbose = run("-v");
		assertTrue(verbose.startsWith(plain.trim()));
		assertTrue(verbose.contains("Component: clui"));
	}
}
