import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class TemplateMissingTest {
	@Test
	public void errorPageBackGivesTheStartMenu() throws Exception {
		PollRunner p = new PollRunner(false);
		Object start = p.current();
		p.select(0, "selectCommand");
		assertEquals("Error", p.subtitle());
		p.press("backCommand");
		assertSame(start, p.current());
		p.select(0, "selectCommand");
		assertEquals("Error", p.subtitle());
		p.server.stop(0);
	}
}
