/*
 * Builds Questionnaire objects straight from JSON strings, sets answers on their question arrays,
 * and compares toString with the expected response text. It also checks that questions of an
 * unknown type are dropped and that bad templates are refused.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The template parsing and the response JSON, without the emulator.
 */
public class QuestionnaireTest {
	/**
	 * Holds four questions of types 1 to 4 and one personal information question with id 10.
	 */
	static final String TEMPLATE = "{\"questionnaire\":{\"title\":\"T\",\"questions\":["
		+ "{\"id\":1,\"qtype\":1,\"question\":\"One\",\"choices\":[\"a\",\"b\",\"c\"]},"
		+ "{\"id\":2,\"qtype\":2,\"question\":\"Many\",\"choices\":[\"x\",\"y\",\"z\"]},"
		+ "{\"id\":3,\"qtype\":3,\"question\":\"Field\",\"field_type\":2},"
		+ "{\"id\":4,\"qtype\":4,\"question\":\"Area\"}],"
		+ "\"personal_information\":[{\"id\":10,\"qtype\":3,\"question\":\"Name\"}]}}";

	@Test
	public void createdQuestionnaireGivesTheResponseJson() {
		Questionnaire q = new Questionnaire();
		assertTrue(q.create(TEMPLATE));
		((SingleChoiceQuestion) q.questions[0]).selected_option[2] = true;
		((MultipleChoiceQuestion) q.questions[1]).selected_option[0] = true;
		((MultipleChoiceQuestion) q.questions[1]).selected_option[2] = true;
		((TextFieldQuestion) q.questions[2]).answer = "say \"hi\"";
		((TextFieldQuestion) q.personal_information[0]).answer = "Ann";
		// The multiple choice indices 0 and 2 come out as 1 and 3, while the single choice index 2
		// gives 2. The quote in the answer is escaped, and the unanswered question 4 gives an
		// empty answer. Personal information follows the questions, and the provider comes last.
		assertEquals("{\"response\":[{\"question_id\":1,\"options\":[2]},{\"question_id\":2,\"options\":[1,3]},"
			+ "{\"question_id\":3,\"answer\":\"say \\\"hi\\\"\"},{\"question_id\":4,\"answer\":\"\"},"
			+ "{\"question_id\":10,\"answer\":\"Ann\"}],\"provider\":\"u1\"}", q.toString("u1"));
	}

	@Test
	public void questionsOfUnknownTypeAreLeftOut() {
		Questionnaire q = new Questionnaire();
		// Question 2 and the personal information question both get type 5, and neither appears in
		// the output, which is built from a copy.
		assertTrue(q.create(TEMPLATE.replace("\"qtype\":2", "\"qtype\":5").replace("3,\"question\":\"Name", "5,\"question\":\"Name")));
		assertEquals("{\"response\":[{\"question_id\":1,\"options\":[]},{\"question_id\":3,\"answer\":\"\"},"
			+ "{\"question_id\":4,\"answer\":\"\"}],\"provider\":\"u1\"}", q.copy().toString("u1"));
	}

	@Test
	public void templateWithoutQuestionsIsRefused() {
		// A template without questions and text that is not JSON both make create return false.
		assertFalse(new Questionnaire().create("{\"questionnaire\":{\"title\":\"T\"}}"));
		assertFalse(new Questionnaire().create("not json"));
	}
}
