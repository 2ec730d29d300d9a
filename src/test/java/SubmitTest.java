/*
 * Submits a filled questionnaire and checks the line the server stores. It then checks that the
 * questionnaire leaves Drafts and can be viewed, but not saved or submitted, under Completed, and
 * that it can be deleted there. A failed upload must keep the draft and store nothing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class SubmitTest {
	/**
	 * The last answer holds a space, &, =, +, %, / and ?, which must reach the server unchanged
	 * after form encoding and URL decoding.
	 */
	static void fillAndGoToLastPage(PollRunner p) throws Exception {
		p.select(0, "selectCommand");
		((TextField) p.form().get(0)).setString("Ann Lee");
		for (int i = 0; i < 4; i++) {
			p.press("nextCommand");
		}
		((TextField) p.form().get(1)).setString("a b&c=d+e%/?");
	}

	@Test
	public void submittedAnswersReachTheServerAndShowUnderCompleted() throws Exception {
		PollRunner p = new PollRunner(true);
		Object start = p.current();
		fillAndGoToLastPage(p);
		assertEquals(AlertType.INFO, p.submit().getType());
		// The file holds exactly this one line, because the server appends each response followed
		// by a newline.
		assertEquals("{\"response\":[{\"question_id\":1,\"options\":[]},{\"question_id\":2,\"options\":[]},"
			+ "{\"question_id\":3,\"answer\":\"\"},{\"question_id\":4,\"answer\":\"a b&c=d+e%/?\"},"
			+ "{\"question_id\":101,\"answer\":\"Ann Lee\"},{\"question_id\":102,\"answer\":\"\"}],"
			+ "\"provider\":\"fieldworker1\"}\n", Files.readString(p.dir.resolve("1.responses")));
		p.dismiss();
		assertSame(start, p.current());

		p.select(1, "selectCommand");
		// A submitted questionnaire no longer appears among the drafts.
		assertEquals(0, ((List) p.current()).size());
		p.press("backCommand");
		p.select(2, "selectCommand");
		assertEquals("qid 1", ((List) p.current()).getString(0));
		p.select(0, "selectSentCommand");
		assertEquals("Ann Lee", ((TextField) p.form().get(0)).getString());
		// A completed questionnaire opens without Save on any page, and without Submit on the last
		// page.
		assertFalse(p.has("saveCommand"));
		for (int i = 0; i < 4; i++) {
			p.press("nextCommand");
			assertFalse(p.has("saveCommand"));
		}
		assertFalse(p.has("submitCommand"));
		// Four Backs leave the question pages, and a fifth leaves Personal Information for the
		// start menu.
		for (int i = 0; i < 5; i++) {
			p.press("backCommand");
		}
		assertSame(start, p.current());

		p.select(2, "selectCommand");
		p.select(0, "deleteCommand");
		assertEquals(0, ((List) p.current()).size());
		p.server.stop(0);
	}

	@Test
	public void failedUploadKeepsTheDraft() throws Exception {
		PollRunner p = new PollRunner(true);
		fillAndGoToLastPage(p);
		// With the server stopped, the upload fails and ends in an error alert.
		p.server.stop(0);
		assertEquals(AlertType.ERROR, p.submit().getType());
		p.dismiss();
		p.select(1, "selectCommand");
		assertEquals("draft 1", ((List) p.current()).getString(0));
		// No responses file was written, so nothing reached the server.
		assertTrue(Files.notExists(p.dir.resolve("1.responses")));
	}
}
