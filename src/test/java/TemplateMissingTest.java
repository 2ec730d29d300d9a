import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class TemplateMissingTest {
	@Test
	public void errorPageBackGivesTheStartMenuAndALaterTemplateIsUsed() throws Exception {
		PollRunner p = new PollRunner(false);
		Object start = p.current();
		p.select(0, "selectCommand");
		assertEquals("Error", p.subtitle());
		p.press("backCommand");
		assertSame(start, p.current());

		Files.copy(Paths.get("stubs/1.json"), p.dir.resolve("1.json"));
		assertTrue(p.newUntil(() -> p.form().getTitle().equals("Personal Information")));
		p.press("saveCommand");
		p.select(1, "selectCommand");
		assertEquals(1, ((List) p.current()).size());
		p.server.stop(0);
	}
}
