/*
 * Checks the start menu and the Personal Information form built from the downloaded template. It
 * also checks that a template over 4096 bytes is read in full, and that the start menu still
 * appears while the server never answers.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class StartTest {
	@Test
	public void startMenuThenPersonalInformationOfTheDownloadedTemplate() throws Exception {
		PollRunner p = new PollRunner(true);
		List start = (List) p.current();
		// The other tests rely on this order: 0 New Questionnaire, 1 Drafts, 2 Completed.
		assertEquals("New Questionnaire", start.getString(0));
		assertEquals("Drafts", start.getString(1));
		assertEquals("Completed", start.getString(2));
		p.select(0, "selectCommand");
		assertEquals("Personal Information", p.form().getTitle());
		assertEquals(2, p.form().size());
		assertEquals("Name", ((TextField) p.form().get(0)).getLabel());
		assertEquals(TextField.EMAILADDR, ((TextField) p.form().get(1)).getConstraints());
		p.server.stop(0);
	}

	@Test
	public void templateLongerThan4096BytesIsReadWhole() throws Exception {
		PollRunner p = new PollRunner(false);
		// A 5000-character label pushes the template past 4096 bytes. It is written after startup,
		// so newUntil keeps reopening until the new download is used.
		Files.writeString(p.dir.resolve("1.json"), Files.readString(Paths.get("stubs/1.json")).replace("Name", "x".repeat(5000)));
		assertTrue(p.newUntil(() -> p.form().getTitle().equals("Personal Information")));
		assertEquals(5000, ((TextField) p.form().get(0)).getLabel().length());
		p.server.stop(0);
	}

	@Test
	public void startMenuShowsWhileTheServerDoesNotAnswer() throws Exception {
		// This socket listens but never accepts or answers, so poll's request gets no reply.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			String[] args = PollRunner.hostArgs(Files.createTempDirectory("poll"), silent.getLocalPort());
			Thread start = new Thread(() -> Headless.main(args));
			start.setDaemon(true);
			start.start();
			// Headless.main must return within five seconds, so startup must not wait on the
			// download. The thread is a daemon so that a hang cannot keep the JVM running.
			start.join(5000);
			assertFalse(start.isAlive());
			// current(MIDlet) first waits for every queued event before it reads the screen.
			assertTrue(PollRunner.current(MIDletBridge.getCurrentMIDlet()) instanceof List);
		}
	}
}
