/*
 * Walks a new questionnaire forward through its four question pages and back to the same Personal
 * Information form. Saving and starting again must give an empty form.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class NewQuestionnaireTest {
	@Test
	public void nextAndBackWalkThePagesAndANewOneStartsBlank() throws Exception {
		PollRunner p = new PollRunner(true);
		p.select(0, "selectCommand");
		Form personal = p.form();
		((TextField) personal.get(0)).setString("Ann");
		p.press("nextCommand");
		assertEquals("Question 1 of 4", p.subtitle());
		ChoiceGroup single = (ChoiceGroup) p.form().get(1);
		// A single choice starts on its "-" entry.
		assertEquals("-", single.getString(single.getSelectedIndex()));
		p.press("nextCommand");
		assertEquals("Question 2 of 4", p.subtitle());
		assertEquals(3, ((ChoiceGroup) p.form().get(1)).size());
		p.press("nextCommand");
		// The third page's text field takes only numbers.
		assertEquals(TextField.NUMERIC, ((TextField) p.form().get(1)).getConstraints());
		p.press("nextCommand");
		assertEquals("Question 4 of 4", p.subtitle());
		assertTrue(p.has("submitCommand"));
		assertFalse(p.has("nextCommand"));
		// Back from page 4 must show pages 3, 2 and 1 in turn.
		for (int i = 3; i > 0; i--) {
			p.press("backCommand");
			assertEquals("Question " + i + " of 4", p.subtitle());
		}
		p.press("backCommand");
		assertSame(personal, p.current());
		p.press("saveCommand");
		p.select(0, "selectCommand");
		// The saved draft's name does not carry over into the new questionnaire.
		assertEquals("", ((TextField) p.form().get(0)).getString());
		p.server.stop(0);
	}
}
