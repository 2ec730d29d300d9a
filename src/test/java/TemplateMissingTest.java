/*
 * With no template present, New Questionnaire shows an error page whose Back returns to the start
 * menu. A template whose only question has an unknown type shows the same page again. A valid
 * template written later is downloaded and used.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class TemplateMissingTest {
	@Test
	public void errorPageBackGivesTheStartMenuAndALaterTemplateIsUsed() throws Exception {
		PollRunner p = new PollRunner(false);
		Object start = p.current();
		p.select(0, "selectCommand");
		// The error page's first item carries the label "Error".
		assertEquals("Error", p.subtitle());
		p.press("backCommand");
		assertSame(start, p.current());

		// A group question, which is left out, and personal information: the error page again
		Files.writeString(p.dir.resolve("1.json"), "{\"questionnaire\":{\"title\":\"T\",\"questions\":[{\"id\":1,"
			+ "\"qtype\":5,\"question\":\"G\"}],\"personal_information\":[{\"id\":2,\"qtype\":3,\"question\":\"N\"}]}}");
		// newUntil only waits until the new data has arrived. Back and a fresh New Questionnaire
		// then build the page from that data.
		assertTrue(p.newUntil(() -> !"".equals(p.field("questionnaire_data"))));
		p.press("backCommand");
		p.select(0, "selectCommand");
		assertEquals("Error", p.subtitle());
		p.press("backCommand");
		assertSame(start, p.current());

		Files.copy(Paths.get("stubs/1.json"), p.dir.resolve("1.json"), StandardCopyOption.REPLACE_EXISTING);
		assertTrue(p.newUntil(() -> p.form().getTitle().equals("Personal Information")));
		p.press("saveCommand");
		p.select(1, "selectCommand");
		// Exactly one draft exists, so the error pages saved nothing.
		assertEquals(1, ((List) p.current()).size());
		p.server.stop(0);
	}
}
