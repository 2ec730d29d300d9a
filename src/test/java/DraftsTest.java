/*
 * Fills and saves two drafts, then reopens the first and checks that its answers survive on every
 * page it was given. Deleting that draft must leave the other draft listed under its own label.
 * Item 0 of each question page is its subtitle, so answers sit at item 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class DraftsTest {
	@Test
	public void savedDraftReopensWithItsAnswersAndDeleteKeepsTheOtherLabels() throws Exception {
		PollRunner p = new PollRunner(true);
		p.select(0, "selectCommand");
		((TextField) p.form().get(0)).setString("Ann");
		p.press("nextCommand");
		((ChoiceGroup) p.form().get(1)).setSelectedIndex(2, true);
		p.press("nextCommand");
		((ChoiceGroup) p.form().get(1)).setSelectedIndex(1, true);
		// Save must leave a List on screen, since select casts to List; index 0 then starts a
		// second, blank questionnaire.
		p.press("saveCommand");
		p.select(0, "selectCommand");
		((TextField) p.form().get(0)).setString("Bob");
		p.press("saveCommand");

		// Index 1 of the start menu is Drafts.
		p.select(1, "selectCommand");
		List drafts = (List) p.current();
		assertEquals(2, drafts.size());
		assertEquals("draft 1", drafts.getString(0));
		p.select(0, "selectDraftCommand");
		assertEquals("Ann", ((TextField) p.form().get(0)).getString());
		p.press("nextCommand");
		// Index 2 of the single choice was chosen before saving, so it must come back selected.
		assertEquals(2, ((ChoiceGroup) p.form().get(1)).getSelectedIndex());
		p.press("nextCommand");
		ChoiceGroup many = (ChoiceGroup) p.form().get(1);
		assertTrue(many.isSelected(1));
		assertFalse(many.isSelected(0));
		p.press("saveCommand");

		p.select(1, "selectCommand");
		// The label "draft 2" must stay as it was, not renumber to "draft 1".
		p.select(0, "deleteCommand");
		drafts = (List) p.current();
		assertEquals(1, drafts.size());
		assertEquals("draft 2", drafts.getString(0));
		p.select(0, "selectDraftCommand");
		assertEquals("Bob", ((TextField) p.form().get(0)).getString());
		p.server.stop(0);
	}
}
