/*
 * Holds a free-text answer typed into a TextField of up to 512 characters. saveForm reads the
 * field's text into answer, and toString emits it as a JSON-quoted string.
 */
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.json.me.JSONObject;

public class TextAreaQuestion extends Question {

	public String answer;		

	public TextAreaQuestion(String question, int question_id){
		super(question, question_id);
	}

	public void fill(JSONObject jQuestion){
		// Nothing to fill
	}

	/**
	 * Only the question text and id are carried over, so the copy's answer starts out null.
	 */
	public Question copy(){
		TextAreaQuestion q = new TextAreaQuestion(question, question_id);
		return q;
	}

	public String toString(){
		String ret= "{\"question_id\":" + String.valueOf(question_id); 

		if (answer == null){
			// A null answer, as before any save, is sent as an empty string.
			ret += ",\"answer\":\"\"";
		} else {
			ret += ",\"answer\":" + JSONObject.quote(answer);
		}

		ret += "}";

		return ret;
	}

	public Form getForm(String title, String sub_title){

		Form f = new Form(title);		
		TextField t = new TextField(question, answer, 512, TextField.ANY);				

		f.append(new StringItem(sub_title,null));
		f.append(t);

		return f;
	}

	public void appendField(Form f){
		f.append(new TextField(question, answer, 512, TextField.ANY));
	}

	public void saveForm(Form f, int index){
		TextField t;

		t = (TextField)f.get(index);		
		answer = t.getString();
	}
}
