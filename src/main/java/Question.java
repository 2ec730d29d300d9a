/*
 * Base type for questionnaire questions. create reads a JSON object, picks a subclass by its qtype
 * code, and lets that subclass read its own fields through fill. Each subclass draws itself onto
 * an LCDUI Form and later reads the user's input back with saveForm.
 */
import javax.microedition.lcdui.Form;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public abstract class Question {
	public static int SINGLE_CHOICE = 1;
	public static int MULTIPLE_CHOICE = 2;
	public static int TEXT_FIELD = 3;
	public static int TEXT_AREA = 4;
	public static int GROUP_QUESTIONS = 5;

	public String question;
	public int question_id = 19;

	public Question(){
	}
	public Question(String question, int question_id){
		this.question = question;
		this.question_id = question_id;
	}
	public static Question create(JSONObject jQuestion) throws JSONException{
		Question q;
		int type;
		String question;
		int question_id;

		question = jQuestion.getString("question");
		question_id  = jQuestion.getInt("id");
		type = jQuestion.getInt("qtype");

		if (type == SINGLE_CHOICE){
			q = new SingleChoiceQuestion(question, question_id);
		} else if (type == MULTIPLE_CHOICE){
			q = new MultipleChoiceQuestion(question, question_id);
		} else if (type == TEXT_FIELD){
			q = new TextFieldQuestion(question, question_id);
		} else if (type == TEXT_AREA){
			q = new TextAreaQuestion(question, question_id);
		} else {
			// A qtype that matches no branch, GROUP_QUESTIONS included, yields null rather than an
			// exception, and Questionnaire.create skips such entries.
			return null;
		}
		q.fill(jQuestion);
		return q;
	}	

	abstract void fill(JSONObject jQuestion) throws JSONException;
	abstract Question copy();

	abstract Form getForm(String title, String sub_title);
	abstract void appendField(Form f );
	abstract void saveForm(Form f, int index);
	public void saveForm(Form f ){
		// Index 1 matches the getForm layout, which puts the subtitle StringItem at 0 and the
		// input item at 1.
		saveForm(f,1);
	}

}
