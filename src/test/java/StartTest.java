import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class StartTest {
	@Test
	public void startMenuThenPersonalInformationOfTheDownloadedTemplate() throws Exception {
		PollRunner p = new PollRunner(true);
		List start = (List) p.current();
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
}
