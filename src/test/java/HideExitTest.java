/*
 * Hides poll, resumes it through the bridge, and checks that the same commands and the same start
 * screen come back. Exit must then end the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Command;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class HideExitTest {
	@Test
	public void hideThenResumeKeepsTheAppAndExitEndsIt() throws Exception {
		PollRunner p = new PollRunner(false);
		Object start = p.current();
		Object hide = p.field("hideCommand");
		p.press("hideCommand");
		assertEquals(true, p.field("midletPaused"));
		// Calls startApp as the host would on resume, and settle waits for the events it queued.
		MIDletBridge.getMIDletAccess(p.midlet).startApp();
		p.settle();
		assertEquals(false, p.field("midletPaused"));
		assertSame(hide, p.field("hideCommand"));
		assertSame(start, p.current());

		p.select(0, "selectCommand");
		p.midlet.commandAction((Command) p.field("exitCommand"), p.current());
		// After exit, the bridge holds no context for the MIDlet.
		assertNull(MIDletBridge.getMIDletContext(p.midlet));
		p.server.stop(0);
	}
}
