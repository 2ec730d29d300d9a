/*
 * Holds one question whose answer may include any number of listed options, loaded from JSON and
 * edited in an LCDUI multiple-selection ChoiceGroup. fill reads the option texts and clears every
 * flag. getForm or appendField shows the options with the current flags, and saveForm writes the
 * user's flags back into selected_option. toString then reports the picked options as 1-based
 * positions.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class MultipleChoiceQuestion extends Question {
	public String[] choices;		
	public int choices_count;
	/**
	 * Parallel to choices: entry i tells whether choices[i] is picked, and fill sizes both arrays
	 * the same.
	 */
	public boolean[] selected_option;


	public MultipleChoiceQuestion(String question, int question_id){
		super(question, question_id);
	}

	public int type(){
		return MULTIPLE_CHOICE;
	}

	public void fill(JSONObject jQuestion) throws JSONException{
		JSONArray jOptions;
		int i;

		jOptions = jQuestion.getJSONArray("choices");
		choices_count = jOptions.length();
		choices = new String[choices_count];
		selected_option = new boolean[choices_count];

		for ( i = 0; i < choices_count; i++){
			choices[i] = jOptions.getString(i);
			selected_option[i] = false;
		}
	}

	/**
	 * Gives a question with the same id and option texts but every flag false, so selections are
	 * not carried over.
	 */
	public Question copy(){
		MultipleChoiceQuestion q = new MultipleChoiceQuestion(question, question_id);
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
		boolean first = true;
		int index;

		ret += ",\"options\":[";
		for ( index = 0; index < choices_count; index++){
			if (selected_option[index]){
				if (first){
					first = false;
				} else {
				 	ret += ",";
				}
				// Positions are written from 1: flags {false,true,true} give "options":[2,3], and
				// no flags give "options":[].
				ret += String.valueOf(index+1);
			}
		}
		ret += "]}";

		return ret;
	}

	public Form getForm(String title, String sub_title){
		Form f = new Form(title);		
		ChoiceGroup c;
		int i;


		c = new ChoiceGroup(question, Choice.MULTIPLE );

		for (i = 0; i < choices_count;i++){
			c.append(choices[i],null);
			c.setFont(i,Font.getFont(Font.STYLE_BOLD));
		}
		c.setSelectedFlags(selected_option);	
		c.setFitPolicy(Choice.TEXT_WRAP_ON);

		f.append(new StringItem(sub_title,null));
		f.append(c);

		return f;
	}

	public void appendField(Form f){
		ChoiceGroup c;

		c = new ChoiceGroup(question, Choice.MULTIPLE,choices,null );
		c.setSelectedFlags(selected_option);
		f.append(c);
	}
	public void saveForm(Form f, int index){
		ChoiceGroup c;

		c = (ChoiceGroup)f.get(index);
		// getSelectedFlags fills the existing array in place, so the array needs one slot per
		// option, as fill provides.
		c.getSelectedFlags(selected_option);
	}
}
