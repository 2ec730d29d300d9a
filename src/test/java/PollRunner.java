import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.sun.net.httpserver.HttpServer;

/**
 * Starts poll in MicroEmulator's headless host against the questionnaire server stand-in on a
 * free port, and presses poll's own commands on the screen shown.
 */
public class PollRunner {
	final Path dir;
	final HttpServer server;
	final poll midlet;

	PollRunner(boolean withTemplate) throws Exception {
		dir = Files.createTempDirectory("poll");
		if (withTemplate) {
			Files.copy(Paths.get("stubs/1.json"), dir.resolve("1.json"));
		}
		server = QuestionnaireServer.start(0, dir.toFile());
		Headless.main(hostArgs(dir, server.getAddress().getPort()));
		midlet = (poll) MIDletBridge.getCurrentMIDlet();
		settle();
		// The template downloads on poll's own thread.
		for (int i = 0; i < 100 && withTemplate && "".equals(field("questionnaire_data")); i++) {
			Thread.sleep(50);
		}
	}

	/**
	 * The host's arguments, with poll.jad pointed at the server on localhost:port.
	 */
	static String[] hostArgs(Path dir, int port) throws IOException {
		String jad = Files.readString(Paths.get("poll.jad"));
		Path jadFile = Files.writeString(dir.resolve("poll.jad"), jad.replace("localhost:8080", "localhost:" + port));
		return new String[] {"--appclassloader", "system", "--propertiesjad", jadFile.toString(), "poll"};
	}

	/**
	 * Waits until the host has handled every event queued so far, screen changes included.
	 */
	void settle() throws InterruptedException {
		current(midlet);
	}

	static Displayable current(MIDlet midlet) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(midlet).callSerially(done::countDown);
		done.await(10, TimeUnit.SECONDS);
		return Display.getDisplay(midlet).getCurrent();
	}

	Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	Object field(String name) throws Exception {
		Field f = poll.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(midlet);
	}

	void press(String name) throws Exception {
		midlet.commandAction((Command) field(name), current());
		settle();
	}

	void select(int index, String name) throws Exception {
		((List) current()).setSelectedIndex(index, true);
		press(name);
	}

	Form form() {
		return (Form) current();
	}

	/**
	 * The label of the page's first item: "Question i of n" on a question page, "Error" on the
	 * error page.
	 */
	String subtitle() {
		return ((StringItem) form().get(0)).getLabel();
	}

	boolean has(String name) throws Exception {
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		return ((Vector<?>) commands.invoke(current())).contains(field(name));
	}

	/**
	 * Presses New Questionnaire, and Back on each page that is not yet the one asked for, while
	 * the template downloads again.
	 */
	boolean newUntil(Callable<Boolean> shown) throws Exception {
		for (int i = 0; i < 50; i++) {
			select(0, "selectCommand");
			if (shown.call()) {
				return true;
			}
			press("backCommand");
			Thread.sleep(100);
		}
		return false;
	}

	/**
	 * Presses Submit and waits for the wait screen's upload to end in an alert.
	 */
	Alert submit() throws Exception {
		press("submitCommand");
		for (int i = 0; i < 100 && !(current() instanceof Alert); i++) {
			Thread.sleep(100);
			settle();
		}
		return (Alert) current();
	}

	/**
	 * Dismisses the alert shown, as the host does.
	 */
	void dismiss() throws Exception {
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(Alert.DISMISS_COMMAND, current());
		settle();
	}
}
