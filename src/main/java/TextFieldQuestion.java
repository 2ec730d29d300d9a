/*
 * Holds a one-line text answer whose input mode comes from the optional field_type code read in
 * fill. getForm and appendField map that code to a TextField constraint with a 128-character
 * limit. saveForm stores the typed text, and toString emits it JSON-quoted, or as "" while it is
 * null.
 */
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class TextFieldQuestion extends Question {

	public String answer;		
	private int field_type;

	public TextFieldQuestion(String question, int question_id){
		super(question, question_id);
	}

	public int type(){
		return TEXT_FIELD;
	}

	public void fill(JSONObject jQuestion) throws JSONException{
		// A missing field_type defaults to 1, which the switches below treat like any unmatched
		// value: TextField.ANY.
		field_type = jQuestion.optInt("field_type",1);
	}

	public Question copy(){
		TextFieldQuestion q = new TextFieldQuestion(question, question_id);
		// The input mode is kept but the answer is not, so the copy starts out empty.
		q.field_type = field_type;
		return q;
	}

	public String toString(){
		String ret= "{\"question_id\":" + String.valueOf(question_id); 

		if (answer == null){
			ret += ",\"answer\":\"\"";
		} else {
			ret += ",\"answer\":" + JSONObject.quote(answer);
		}

		ret += "}";

		return ret;
	}

	public Form getForm(String title, String sub_title){
		Form f = new Form(title);	
		int constraint=TextField.ANY;

		switch(field_type) {
			case 2:
				constraint = TextField.NUMERIC;
			break;
			case 3:
				constraint = TextField.EMAILADDR;
			break;
			case 4:
				constraint = TextField.PHONENUMBER;
			break;
		}
		
		
		TextField t = new TextField(question, answer, 128,constraint);				

		f.append(new StringItem(sub_title,null));
		f.append(t);

		return f;
	}

	public void appendField(Form f){
		int constraint=TextField.ANY;

		// This is the same mapping as in getForm: 2 is numeric, 3 is e-mail, 4 is phone, and any
		// other value is free text.
		switch(field_type) {
			case 2:
				constraint = TextField.NUMERIC;
			break;
			case 3:
				constraint = TextField.EMAILADDR;
			break;
			case 4:
				constraint = TextField.PHONENUMBER;
			break;
		}
		
		f.append(new TextField(question, answer,128,constraint));
	}

	public void saveForm(Form f, int index){
		TextField t;

		t = (TextField)f.get(index);		
		answer = t.getString();
	}
}
