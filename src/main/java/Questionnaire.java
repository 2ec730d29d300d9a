/*
 * Builds a questionnaire from a JSON document, clones it as the next draft, and serializes the
 * answers back to JSON. create fills questions and personal_information through Question.create.
 * copy duplicates every question with draft_number raised by one. toString joins each question's
 * own JSON into one response array tagged with a provider.
 */
import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class Questionnaire {

	public static int DRAFT = 0;
	public static int SENT = 1;
	public static int DELETED = 2;

	public String title;
	public int count = 0;
	/**
	 * Only the first count entries are valid, and later slots may hold null, so loops use count
	 * rather than length.
	 */
	public Question[] questions;
	public Question[] personal_information = new Question[0];
	public int draft_number = 1;
	public int status = DRAFT;


	/**
	 * Returns false on any JSONException. Fields assigned before the failure stay set. Questions
	 * of unknown type are left out, so count and personal_information hold only the others.
	 */
	public boolean create(String json_data){
		JSONObject jObj;
		JSONArray jQuestions;
		Question[] pi;
		int i, pi_count;

		try {

			jObj = new JSONObject(json_data);
			jObj = jObj.getJSONObject("questionnaire");

			title = jObj.getString("title");

			jQuestions = jObj.getJSONArray("questions");
			count = 0;
			questions = new Question[jQuestions.length()];

			for (i = 0; i < questions.length; i++){
				// Results are written to slot count rather than i. A null from an unknown type is
				// overwritten by the next result, so the kept questions stay packed at the front.
				questions[count] = Question.create(jQuestions.getJSONObject(i));
				if (questions[count] != null){
					count++;
				}
			}

			jQuestions = jObj.getJSONArray("personal_information");
			pi_count = 0;
			pi = new Question[jQuestions.length()];

			for (i = 0; i < pi.length; i++){
				pi[pi_count] = Question.create(jQuestions.getJSONObject(i));
				if (pi[pi_count] != null){
					pi_count++;
				}
			}
			// Unlike questions, this array is trimmed to its exact size, so its length can be used
			// directly.
			personal_information = new Question[pi_count];
			System.arraycopy(pi, 0, personal_information, 0, pi_count);

		} catch (JSONException joe){
			return false;
		}

		return true;
	}

	public Questionnaire copy(){
		int i;
		Questionnaire q = new Questionnaire();
		q.count = count;
		q.title = title;
		q.draft_number = draft_number + 1;
		q.questions = new Question[count];
		for (i = 0; i < count; i++){
			q.questions[i] = questions[i].copy();
		}
		q.personal_information = new Question[personal_information.length];
		for (i = 0; i < personal_information.length; i++){
			q.personal_information[i] = personal_information[i].copy();
		}
	
		return q;
	}
	
	public String toString(String provider){
		String ret="";
		int i;
		int pi_count;
		
		ret = "{\"response\":[";

		for (i = 0; i < count; i++) {
			if ( i != 0 ){
				ret += ",";
			}
			ret += questions[i].toString();
		}

		pi_count = personal_information.length;		
		for (i = 0; i < pi_count; i++){
			// A comma goes before every personal-information entry unless it is the very first
			// element of the response array.
			if ( i != 0 || count != 0 ){
				ret += ",";
			}
			ret += personal_information[i].toString();
		}
		ret += "]";
		ret += ",\"provider\":\"" + provider +"\"}";
		return ret;
	}
}
