/*
 * Types a 200-character answer into the text area on the last page and checks that saving puts it
 * whole into poll's json_response field.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class TextAreaTest {
	@Test
	public void textAreaHoldsAndSavesALongAnswer() throws Exception {
		PollRunner p = new PollRunner(true);
		p.select(0, "selectCommand");
		for (int i = 0; i < 4; i++) {
			p.press("nextCommand");
		}
		assertEquals("Question 4 of 4", p.subtitle());
		TextField area = (TextField) p.form().get(1);
		// The area accepts up to 512 characters.
		assertEquals(512, area.getMaxSize());
		String answer = "a".repeat(200);
		area.setString(answer);
		p.press("saveCommand");
		String json = (String) p.field("json_response");
		assertTrue(json, json.contains("{\"question_id\":4,\"answer\":\"" + answer + "\"}"));
		p.server.stop(0);
	}
}
