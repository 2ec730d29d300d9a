/*
 * Holds one question that accepts a single listed option, shown in an LCDUI popup ChoiceGroup.
 * fill puts a "-" entry in front of the JSON choices, so the popup can start with no real answer,
 * and it clears every flag. saveForm copies the popup's flags back, and toString reports the
 * chosen entry's position.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class SingleChoiceQuestion extends Question {

	public String[] choices;		
	public int choices_count;
	public boolean[] selected_option;

	public SingleChoiceQuestion(String question, int question_id){
		super(question, question_id);
	}

	public int type(){
		return SINGLE_CHOICE;
	}

	public void fill(JSONObject jQuestion) throws JSONException{
		JSONArray jOptions;
		int i;

		jOptions = jQuestion.getJSONArray("choices");
		choices_count = jOptions.length();
		// The extra slot holds the placeholder, so indices 1..n map to JSON options 0..n-1. For
		// example, choices ["a","b"] become ["-","a","b"].
		choices_count += 1;
		choices = new String[choices_count];
		selected_option = new boolean[choices_count];

		// Index 0 is the empty placeholder entry
		for ( i = 0; i < choices_count; i++){
			if (i == 0){
				choices[i] = "-";
			} else {
				choices[i] = jOptions.getString(i-1);
			}
			selected_option[i] = false;
		}
	}

	public Question copy(){
		SingleChoiceQuestion q = new SingleChoiceQuestion(question, question_id);
		q.choices_count = choices_count;
		q.choices = new String[choices_count];
		q.selected_option = new boolean[choices_count];

		for (int i=0; i<choices_count;i++){
			q.choices[i] = choices[i];
			q.selected_option[i] = false;
		}
		return q;
	}

	public String toString(){
		String ret= "{\"question_id\":" + String.valueOf(question_id); 
		int index;

		ret += ",\"options\":[";
		// Starting at 1 skips the placeholder, and each index equals the option's 1-based
		// position: picking "b" above gives [2], and leaving "-" gives [].
		for ( index = 1; index < choices_count; index++){
			if (selected_option[index]){
				ret += String.valueOf(index);			
			}
		}
		ret += "]}";

		return ret;
	}

	public Form getForm(String title, String sub_title){
		Form f = new Form(title);		
		ChoiceGroup c;
		int i;


		c = new ChoiceGroup(question, Choice.POPUP);

		for (i = 0; i < choices_count;i++){
			c.append(choices[i],null);
			c.setFont(i,Font.getFont(Font.STYLE_BOLD));
		}
		// After fill or copy every flag is false, and a popup then shows its first entry, the
		// placeholder, as selected.
		c.setSelectedFlags(selected_option);	
		c.setFitPolicy(Choice.TEXT_WRAP_ON);

		f.append(new StringItem(sub_title,null));
		f.append(c);

		return f;
	}

	public void appendField(Form f){
		ChoiceGroup c;

		c = new ChoiceGroup(question, Choice.POPUP,choices,null );
		c.setSelectedFlags(selected_option);
		f.append(c);
	}
	public void saveForm(Form f, int index){
		ChoiceGroup c;

		c = (ChoiceGroup)f.get(index);
		c.getSelectedFlags(selected_option);
	}
}
