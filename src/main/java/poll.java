import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import org.netbeans.microedition.lcdui.WaitScreen;
import org.netbeans.microedition.util.Executable;
import org.netbeans.microedition.util.SimpleCancellableTask;

public class poll
	extends
		MIDlet
	implements
		CommandListener,
		Runnable
{
	//<editor-fold defaultstate="collapsed" desc=" Generated Fields ">//GEN-BEGIN:|fields|0|
    private boolean midletPaused = false;
    private Displayable[] questions;
    private Command nextCommand;
     private Command backCommand;
    private Command selectCommand;
     private Command saveCommand;
     private Command submitCommand;
     private Command selectSentCommand;
     private Command selectDraftCommand;
     private Command deleteCommand;
    private Command hideCommand;
    private Command exitCommand;
    private Questionnaire questionnaire;
    private Vector drafts;   
    private WaitScreen waitScreen;
	private SimpleCancellableTask submitFormTask;
    private List startPage;
    private List draftsPage;
    private List sentPage;
    String json_response = "";
    String questionnaire_resource = "";
    String questionnaire_data = "";
    
    //</editor-fold>//GEN-END:|fields|0|

    /**
     * The poll constructor.
     */
    public poll() {
    }

    /**
     * Initilizes the application.
     * It is called only once when the MIDlet is started. The method is called before the <code>startMIDlet</code> method.
     */
    private void initialize() {//GEN-BEGIN:|3-initialize|0|3-preInitialize
//GEN-LINE:|3-initialize|1|3-postInitialize
        nextCommand      = new Command("Next",      Command.OK,     0);
        backCommand      = new Command("Back",      Command.BACK,   0);
        selectCommand  = new Command("Select", Command.OK, 0);
        saveCommand  = new Command("Save", Command.ITEM, 0);
        submitCommand  = new Command("Submit", Command.OK, 0);
        selectDraftCommand  = new Command("Select", Command.OK, 0);
        selectSentCommand   = new Command("Select", Command.OK, 0);
        deleteCommand      = new Command("Delete",      Command.ITEM,   0);
        hideCommand    = new Command("Hide",    Command.EXIT,   0);
        exitCommand    = new Command("Exit",    Command.EXIT,   0);
		drafts = new Vector();
		// Both properties come from the application descriptor. The questionnaire resource is
		// their plain concatenation, and ".json" or "/responses.json" is appended to it.
		String q_url = getAppProperty("config-q_url");
		String q_id = getAppProperty("config-q_id");
		questionnaire_resource = q_url + q_id;

		// The template downloads on its own thread, so startApp returns without waiting for the
		// network.
		new Thread(this).start();
    }//GEN-END:|3-initialize|2|

    /**
     * Downloads the questionnaire template. A failed download is ignored, and questionnaire_data
     * keeps its value.
     */
    public void run() {
		try {
			questionnaire_data = postHTTPData(questionnaire_resource + ".json", null);
		}
		catch(IOException ioe) {
			
		}
    }

    /**
     * Returns a questionnaire that has already been appended to drafts. When drafts exist, the
     * first one serves as the template and is copied, so its answers and status do not carry over
     * by reference. Only an empty list builds one from the downloaded data. One without questions,
     * which shows the error page, stays out of drafts, and the template is downloaded again.
     */
    private Questionnaire getNewQuestionnaire() {
		Questionnaire q;
		if(drafts.size()>0) {
			q = (Questionnaire) drafts.elementAt(0);
			q = q.copy();
		}
		else {
			q = new Questionnaire();
			q.create(questionnaire_data);
			if(q.count == 0) {
				new Thread(this).start();
				return q;
			}
		}
		drafts.addElement(q);
		return q;
    }
    
    private Displayable populateForm(Question question, String sub_title) {
		return question.getForm(questionnaire.title, sub_title);
    }

	/**
	 * Writes each page's fields back into the questionnaire, then serialises it with the
	 * configured user id. The page index is offset by one because slot 0 holds personal
	 * information. Without questions, slot 0 is the error page, which has no fields to read.
	 */
	private void saveForm() {
        Form pi = (Form) questions[0];
		for(int i=0; i<questionnaire.count; i++) {
			questionnaire.questions[i].saveForm((Form)questions[i+1]);
		}
		for(int i=0; questionnaire.count > 0 && i<questionnaire.personal_information.length; i++) {
			Question q = questionnaire.personal_information[i];
			q.saveForm(pi, i);
		}
		json_response = questionnaire.toString(getAppProperty("config-user_id"));
	}

	/**
	 * Runs on the WaitScreen task. An IOException is rethrown as a plain Exception so the task
	 * fails and FAILURE_COMMAND fires. An empty response body skips the upload, and the status
	 * stays unchanged.
	 */
	private boolean submitForm() throws Exception{
		saveForm();

		try {
			if (json_response.length() > 0) {
				postHTTPData(questionnaire_resource + "/responses.json", json_response);
				// The status is set only after the POST returns without throwing, which
				// postHTTPData only does on HTTP 200.
				questionnaire.status = Questionnaire.SENT;
			} else {
				return false;
			}
		}
		catch(IOException ioe) {
			throw new Exception();
		}

		return true;
	}
    
    /**
     * The task is created once and reused for every later submit. Because it calls submitForm, it
     * always acts on the current questionnaire.
     */
    private SimpleCancellableTask getSubmitFormTask() {
        if (submitFormTask == null) {
            submitFormTask = new SimpleCancellableTask();
            submitFormTask.setExecutable(new Executable() {
                public void execute() throws Exception {
                    submitForm();
                }
            });
        }
        return submitFormTask;
    }
    
    /**
     * Direction 1 attaches the upload task. Any other value only changes the text.
     */
    private WaitScreen getWaitScreen(int direction) {
        if (waitScreen == null) {
            waitScreen = new WaitScreen(getDisplay());
            waitScreen.setTitle("Waiting...");
            waitScreen.setCommandListener(this);
        }
        if(direction == 1) {
            waitScreen.setText("Uploading the completed survey");
            waitScreen.setTask(getSubmitFormTask());
        }
        else {
            waitScreen.setText("Downloading survey template");
        }
        return waitScreen;
    }
    
    /**
     * Rebuilds every page for the current questionnaire. Slot 0 holds personal information and
     * slot i+1 holds question i. With 3 questions the array has 4 entries.
     */
    private Displayable getQuestionsPage() {
		Form personalInformation;
		int total = questionnaire.count;
		
		//There is 1 page for each question and 1 for personal details
		questions = new Displayable[total+1];
		
		if(total != 0) {
			personalInformation = new Form("Personal Information");
			questions[0] = personalInformation;

			for(int i=0; i<questionnaire.personal_information.length; i++) {
				Question q = questionnaire.personal_information[i];
				q.appendField(personalInformation);
			}

			personalInformation.addCommand(nextCommand);
			if(questionnaire.status == Questionnaire.DRAFT) {
				personalInformation.addCommand(saveCommand);
			}
			else {
				personalInformation.addCommand(backCommand);
			}
			personalInformation.setCommandListener(this);

			for(int i=0; i<total; i++) {
				String title = "Question "+String.valueOf(i+1)+" of "+String.valueOf(total);
				questions[i+1] = questionnaire.questions[i].getForm(questionnaire.title,title);
				if(questionnaire.status == Questionnaire.DRAFT) {
					questions[i+1].addCommand(saveCommand);
				}
				// Submit appears only on the last page, and only for drafts. Sent questionnaires
				// can be viewed but not resent.
				if(i == total-1 && questionnaire.status == Questionnaire.DRAFT) {
					//only on the last question page
					questions[i+1].addCommand(submitCommand);
				}
				// The last page gets no Next, so the Next handler never reads past the end of the
				// array.
				if(i != total - 1) {
					questions[i+1].addCommand(nextCommand);
				}
				questions[i+1].addCommand(backCommand);
				questions[i+1].setCommandListener(this);
			}
		}
		else {
			questions[0] = new
				Form("Questionnaire",
					 new Item[] {
								new StringItem("Error", "There was some problem downloading the question template. Please check with admin or try again later.")
								}
					 );
			questions[0].addCommand(exitCommand);
			questions[0].addCommand(backCommand);
			questions[0].setCommandListener(this);
		}

		return questions[0];
	}

	private List getStartPage() {
        if (startPage == null) {
            String[] commands = new String[3];
            commands[0] = "New Questionnaire";
            commands[1] = "Drafts";
            commands[2] = "Completed";
            startPage = new List("Questionnaire", Choice.IMPLICIT, commands, null);
            startPage.addCommand(hideCommand);
            startPage.setSelectCommand(selectCommand);
            startPage.setCommandListener(this);
        }
        return startPage;
    }
	
	/**
	 * Parses everything after the first space as an integer. For "draft 3" this returns 3. A label
	 * without a space is parsed whole and throws NumberFormatException.
	 */
	private int draft_number_from_name(String n) {
		int i = n.indexOf(' ');
		String sub_n = n.substring(i+1);
		return Integer.parseInt(sub_n);
	}

	private List getSent() {
        sentPage = null;
		sentPage = new List("Completed", Choice.IMPLICIT);
    
		sentPage.addCommand(backCommand);
		sentPage.setCommandListener(this);
    
		for(int i=0; i<drafts.size(); i++) {
			Questionnaire q = (Questionnaire) drafts.elementAt(i);
			if(q.status == Questionnaire.SENT) {
				// The label number is the position in drafts, not a running count. With drafts
				// [SENT, DRAFT, SENT] this list shows "qid 1" and "qid 3".
				sentPage.append("qid "+String.valueOf(i+1),null);
			}
		}
		
		if(sentPage.size()>0) {
			sentPage.setSelectCommand(selectSentCommand);
			sentPage.addCommand(deleteCommand);
		}

		return sentPage;
	}

	private List getDrafts() {

		draftsPage=null;
		draftsPage =     new List("Drafts", Choice.IMPLICIT);

		draftsPage.addCommand(backCommand);
		draftsPage.setCommandListener(this);

        for(int i=0; i<drafts.size(); i++) {
			Questionnaire q = (Questionnaire) drafts.elementAt(i);
			if(q.status == Questionnaire.DRAFT) {
				// Labels keep the drafts index even when entries are skipped. If element 0 is SENT
				// and element 1 is DRAFT, the only entry is "draft 2".
				draftsPage.append("draft "+String.valueOf(i+1),null);
			}
		}

        if(draftsPage.size()>0) {
			draftsPage.setSelectCommand(selectDraftCommand);
			draftsPage.addCommand(deleteCommand);
		}

		return draftsPage;
	}
    
    /**
     * Reads until end of stream, doubling the buffer from 4096 bytes whenever it fills. Bytes are
     * decoded with the platform default encoding, and len is not consulted.
     */
    private String readHTTPData(InputStream is, int len) throws IOException {
		String data;
		int actual=0;
		int bytesread=0 ;
		
		int max_len = 4096;
		byte[] all_data = new byte[max_len];
		
		while (actual != -1) {
			if (bytesread == max_len) {
				byte[] more = new byte[max_len * 2];
				System.arraycopy(all_data, 0, more, 0, bytesread);
				all_data = more;
				max_len = more.length;
			}
			actual = is.read(all_data, bytesread, max_len-bytesread);
			if(actual == -1) {
				break;
			}
			bytesread += actual;
		}
		
		data = new String(all_data, 0, bytesread);

		return data;
    }

    /**
     * Space becomes '+' and the listed reserved characters become %XX escapes. All other
     * characters, including non-ASCII ones, are appended as they are. For example, "a b&c" becomes
     * "a+b%26c".
     */
    private String URLEncode(String s) {
      StringBuffer sbuf = new StringBuffer();
      int len = s.length();
      for (int i = 0; i < len; i++) {
        int ch = s.charAt(i);
        switch (ch) {
       
        case ' ':  // Space to '+'
          sbuf.append('+');
          break;

        case '!':
          sbuf.append("%21");  //!
          break;

        case '#':
          sbuf.append("%23");  //#
          break;

        case '$':
          sbuf.append("%24");  //$
          break;

        case '%':
          sbuf.append("%25");  //%
          break;

        case '&':
          sbuf.append("%26");  //&
          break;
       
        case '\'':
          sbuf.append("%27");  //'
          break;
         
        case '(':
          sbuf.append("%28");  //(
          break;
         
        case ')':
          sbuf.append("%29");  //)
          break;

        case '*':
          sbuf.append("%2A");  //*
          break;

        case '+':
          sbuf.append("%2B");  //+
          break;

        case ',':
          sbuf.append("%2C");  //,
          break;
       
        case '/':
          sbuf.append("%2F"); // /
          break;
       
        case ':':
         sbuf.append("%3A");  // :
         break;
         
        case ';':
         sbuf.append("%3B");  //;
         break;
       
        case '=':
         sbuf.append("%3D");  //=
         break;
       
        case '?':
         sbuf.append("%3F");  //?
         break;
       
        case '@':
         sbuf.append("%40");  //@
         break;

        case '[':
          sbuf.append("%5B");  //[
          break;

        case ']':
          sbuf.append("%5D");  //]
          break;

        default:
          sbuf.append((char)ch);
          break;
        }
      }
       
      return sbuf.toString();
    }

    /** Connects to the server, sends a request, retrieves the result,
        and returns the result
        as a string.
    */

    private String postHTTPData(String url, String postData) throws IOException {
        HttpConnection c = null;
        InputStream    is = null;
		OutputStream os = null;
	    String data = null;

        try {
            c = (HttpConnection)Connector.open(url);
			if(postData!=null) {
				c.setRequestMethod(HttpConnection.POST);
				c.setRequestProperty("content-type", "application/x-www-form-urlencoded");
				os = c.openOutputStream();
				String urlEncodedStr = "data="+URLEncode(postData);
				os.write(urlEncodedStr.getBytes());
			}
            int rc = c.getResponseCode();
			// The body is read before the status check, so a non-200 reply is still consumed
			// before it throws.
			is = c.openInputStream();
			data = readHTTPData(is, (int)c.getLength() );
            if (rc != HttpConnection.HTTP_OK
                    ) {
                throw new IOException("HTTP response code: " + rc);
            }
        }
        catch (ClassCastException e) {
            throw new IllegalArgumentException("Not an HTTP URL");
        }
        finally {
            if (os != null)
                os.close();
            if (is != null)
                is.close();
            if (c != null)
				c.close();
        }

        return data;
    }

    /**
     * Performs an action assigned to the Mobile Device - MIDlet Started point.
     */
    public void startMIDlet() {
        switchDisplayable(null, getStartPage());
    }//GEN-LINE:|4-startMIDlet|1|4-postAction

    /**
     * Performs an action assigned to the Mobile Device - MIDlet Resumed point.
     */
    public void resumeMIDlet() {
    }//GEN-LINE:|5-resumeMIDlet|1|5-postAction

    /**
     * Switches a current displayable in a display. The <code>display</code> instance is taken from <code>getDisplay</code> method. This method is used by all actions in the design for switching displayable.
     * @param alert the Alert which is temporarily set to the display; if <code>null</code>, then <code>nextDisplayable</code> is set immediately
     * @param nextDisplayable the Displayable to be set
     */
    public void switchDisplayable(Alert alert, Displayable nextDisplayable) {
		Display display = getDisplay();//GEN-LINE:|24-switchDisplayable|1|27-preSwitch
//GEN-LINE:|24-switchDisplayable|2|27-postSwitch
		if (alert == null) {
			display.setCurrent(nextDisplayable);
		} else {
			display.setCurrent(alert, nextDisplayable);
		}
    }//GEN-LINE:|24-switchDisplayable|3|27-postSwitch

    /**
     * Called by a system to indicated that a command has been invoked on a particular displayable.
     * @param command the Command that was invoked
     * @param displayable the Displayable on which the command was invoked
     */
    public void commandAction(Command command, Displayable displayable) {//GEN-BEGIN:|7-commandAction|0|7-preCommandAction
        // The checks below are separate ifs, not else-ifs. Each Command is a distinct object, so
        // only one branch matches. The two "Select" list commands differ from the start page's
        // selectCommand for the same reason.
        if (command == exitCommand) {//GEN-END:|7-commandAction|0|7-preCommandAction
            exitMIDlet();//GEN-LINE:|7-commandAction|1|10-postAction
        }//GEN-BEGIN:|7-commandAction|2|16-preSwitch

        if(command == hideCommand) {
            hideMIDlet();
        }
        
		if(command == deleteCommand) {
			List list = (List) displayable;
			int selected = list.getSelectedIndex();
			// List labels are "draft N" or "qid N", where N is the drafts index plus one. Parsing
			// the number back and subtracting one finds the same Vector element.
			int draft_id = draft_number_from_name(list.getString(selected));
			Questionnaire q = (Questionnaire) drafts.elementAt(draft_id-1);
			// Deleting only changes the status and never removes the element. Removing it would
			// shift the indices that the other labels rely on.
			q.status = Questionnaire.DELETED;
			if(displayable == draftsPage) {
				switchDisplayable(null, getDrafts());
			}
			else {
				switchDisplayable(null, getSent());
			}
        }
      
        if(command == selectDraftCommand || command == selectSentCommand) {
			List list = (List) displayable;
			int selected = list.getSelectedIndex();
			int draft_id = draft_number_from_name(list.getString(selected));
			questionnaire = (Questionnaire) drafts.elementAt(draft_id-1);
			switchDisplayable(null, getQuestionsPage());
        }

		if(command == selectCommand) {
			int selected = startPage.getSelectedIndex();
			if(selected==0) {
				questionnaire = getNewQuestionnaire();
				switchDisplayable(null, getQuestionsPage());
			}
			else if(selected==1) {
				switchDisplayable(null, getDrafts());
			}
			else if(selected==2) {
				switchDisplayable(null, getSent());
			}
		}
		
		if(command == backCommand) {
			if(displayable == sentPage || displayable == draftsPage) {
				switchDisplayable(null, getStartPage());
			}
			else if (displayable == this.questions[0]) {
				saveForm();
				switchDisplayable(null, getStartPage());
			}
			else {
				int total = this.questions.length;
				// Back goes to the previous slot. The loop starts at 1 because slot 0 is handled
				// above.
				for(int i=1; i<total; i++) {
					if(questions[i] == displayable) {
						switchDisplayable(null, questions[i-1]);
					}
				}
			}
		}
		
		if (command == saveCommand) {
				saveForm();
				switchDisplayable(null, getStartPage());
		}

		if (command == submitCommand) {
            switchDisplayable(null, getWaitScreen(1));
		}
	  
		if (command == nextCommand) {
			int total = this.questions.length;
			for(int i=0; i<total; i++) {
				if(questions[i] == displayable) {
					switchDisplayable(null, questions[i+1]);
				}
			}
		}
	  
        if (command == WaitScreen.SUCCESS_COMMAND) {
            Alert a = new Alert("Survey Upload","Your survey was successfully uploaded to the server",null,AlertType.INFO);
            a.setTimeout(Alert.FOREVER);
            switchDisplayable(a, getStartPage());
            // Cleared after success, so the next visit always rebuilds the pages.
            questions = null;
        }

        if (command == WaitScreen.FAILURE_COMMAND) {
            Alert a = new Alert("Survey Upload", "There was an error uploading your survey details. Please try again later.", null, AlertType.ERROR);
            a.setTimeout(Alert.FOREVER);
            switchDisplayable(a, getStartPage());
        }
        
    }//GEN-END:|7-commandAction|2|16-preSwitch

    /**
     * Returns a display instance.
     * @return the display instance.
     */
    public Display getDisplay () {//GEN-BEGIN:|25-getDisplay|0|Android
		return Display.getDisplay(this);
    }//GEN-END:|25-getDisplay|0|Android

    /**
     * Exits MIDlet.
     */
    public void exitMIDlet() {
        switchDisplayable (null, null);//GEN-LINE:|28-exitMIDlet|1|29-postAction
        destroyApp(true);
        notifyDestroyed();
    }//GEN-BEGIN:|28-exitMIDlet|2|

    /**
     * notifyPaused is followed by pauseApp, which sets midletPaused. The next startApp then
     * resumes instead of initialising again.
     */
    public void hideMIDlet() {
        switchDisplayable (null, null);
        notifyPaused();
        pauseApp();
    }

    /**
     * initialize and startMIDlet run only on the first start. After that, the paused flag routes
     * to resumeMIDlet.
     */
    public void startApp() {
        if(midletPaused) {
             resumeMIDlet();
        }
        else {
            initialize();
            startMIDlet();
        }
        midletPaused = false;
    }
    public void pauseApp() {
        midletPaused = true;
    }
    public void destroyApp(boolean unconditional) {
        switchDisplayable (null, null);
    }


}
