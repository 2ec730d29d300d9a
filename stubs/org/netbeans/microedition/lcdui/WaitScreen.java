package org.netbeans.microedition.lcdui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import org.netbeans.microedition.util.SimpleCancellableTask;

/**
 * Stand-in for the NetBeans MIDP components: shows a text while its task runs off the UI thread,
 * then hands SUCCESS_COMMAND (the task ended normally) or FAILURE_COMMAND (it threw) to its
 * CommandListener on the UI thread.
 */
public class WaitScreen extends Canvas {
	public static final Command SUCCESS_COMMAND = new Command("Success", Command.OK, 0);
	public static final Command FAILURE_COMMAND = new Command("Failure", Command.OK, 0);

	private final Display display;
	private CommandListener listener;
	private SimpleCancellableTask task;
	private String text = "";

	public WaitScreen(Display display){
		this.display = display;
	}
	public void setText(String text){
		this.text = text;
		repaint();
	}
	public void setTask(SimpleCancellableTask task){
		this.task = task;
	}
	public void setCommandListener(CommandListener listener){
		super.setCommandListener(listener);
		this.listener = listener;
	}

	/**
	 * Runs the task each time the screen is shown.
	 */
	protected void showNotify(){
		final SimpleCancellableTask running = task;
		new Thread(){
			public void run(){
				running.run();
				final Command result = running.hasFailed() ? FAILURE_COMMAND : SUCCESS_COMMAND;
				display.callSerially(new Runnable(){
					public void run(){
						listener.commandAction(result, WaitScreen.this);
					}
				});
			}
		}.start();
	}

	protected void paint(Graphics g){
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0);
		g.drawString(text, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.BASELINE);
	}
}
