/*
 * Handles the MIDlet lifecycle and the app's simple screens. startApp hands the record store and a
 * content loader to the bundling base class once. showMain builds the display, menu screen and
 * commands on first use and loads settings before showing the menu. commandAction brings the user
 * back from the help and about forms to the menu and resumes music unless the player is marked
 * finished. The sound on/off flag in SoundPlayer is read from the record store by loadSettings and
 * written back by destroyApp before the store is closed.
 */
import com.cybevan.hotdogbundled.core.BundledMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class YogaCoach extends BundledMIDlet implements CommandListener {
	Display display;

	Command backCommand;
	GameState menuScreen;
	Form helpForm;
	Form aboutForm;
	boolean initialized = false;
	/**
	 * This is static and not reset, so the setup below runs only on the first startApp, even
	 * though startApp is called again after each pause and resume.
	 */
	private static boolean started=false;

	Command returnCommand;


	RecordStoreHelper store = new RecordStoreHelper();

	public YogaCoach() {
	}

	public final void startApp() {
		if(!started){
			started= true;
			String jarName = "yogamasterk506scse.jar";
			Integer jarSize = new Integer(5044);
			Byte contentCount = new Byte((byte)2);
			Byte recordSetCount = new Byte((byte)4);
			Byte operation = new Byte((byte)1);

			// Failures are printed and swallowed, so startApp returns normally even when setup
			// throws.
			try{
				a(store.getStore(), new ContentLoader(), jarName, store.getRecordCount(), jarSize.intValue(), contentCount.byteValue(), recordSetCount.byteValue());
				BundledMIDlet.b(operation.byteValue(), new Object[]{new Integer(12), new Integer(10)});
			} catch(com.cybevan.hotdogbundled.exception.BundleException ex){
				ex.printStackTrace();
				System.out.println("Error for ......" + ex);
			} catch(Exception ex){
				System.out.println("Error for ......" + ex);
			}
		}
	}

	public final void showMain() {
		// Later calls skip setup and only switch back to the menu, so display and menuScreen must
		// be set here before any other screen method runs.
		if (!initialized) {
			display = Display.getDisplay(this);

			menuScreen = new GameState(display, this);
			loadSettings("YogaCoachRMS");

			// Both commands have the same label and type, but they are separate objects.
			// commandAction tells them apart by identity, so each field must keep its own
			// instance.
			backCommand = new Command("\u8fd4\u56de", Command.BACK, 1);
			returnCommand = new Command("\u8fd4\u56de", Command.BACK, 1);
		}

		initialized = true;
		display.setCurrent(menuScreen);
	}

	public final void commandAction(Command c, Displayable d) {
		// Back from help or about drops both forms, so the next show builds fresh ones. It also
		// restores the menu state that was saved before leaving.
		if (c == backCommand) {
			helpForm = null;
			aboutForm = null;

			menuScreen.currentState = menuScreen.savedState;
			if (!menuScreen.sound.finished) {
				menuScreen.resumeMusic();
			}

			display.setCurrent(menuScreen);

		} else if (c == returnCommand) {

			// Unlike back, return only shows the menu again and leaves its current state as it is.
			display.setCurrent(menuScreen);

			if (!menuScreen.sound.finished) {
				menuScreen.resumeMusic();
			}
		}
	}

	public final void destroyApp(boolean unconditional) {
		// Settings are saved first. saveSettings also closes the store, so no store call should
		// follow it.
		saveSettings("YogaCoachRMS");

		if (display != null) {
			display.setCurrent(null);
		}

		notifyDestroyed();
	}

	protected final void pauseApp() {
	}

	public final void showHelp() {
		helpForm = new Form("\u5e2e\u52a9");
		helpForm.append("\u745c\u4f3d\u6559\u5ba4\u662f\u4e13\u4e3a\u6709\u5174");
		helpForm.append("\u8da3\u5b66\u4e60\u745c\u4f3d\u7684\u4eba\u58eb\u800c");
		helpForm.append("\u7f16\u5199\u7684\u5e94\u7528\u7a0b\u5e8f\u3002\u5e94");
		helpForm.append("\u7528\u53ef\u5206\u4e3a\u4e24\u90e8\u4efd\uff1a\u745c");
		helpForm.append("\u4f3d\u59ff\u52bf\u53ca\u745c\u4f3d\u63d0\u793a\u3002");
		helpForm.append("\u745c\u4f3d\u59ff\u52bf\u793a\u830310\u4e2a");
		helpForm.append("\u5b66\u4e60\u745c\u4f3d\u7684\u57fa\u672c\u59ff\u52bf");
		helpForm.append("\uff0c\u540c\u65f6\u63d0\u4f9b\u5404\u59ff\u52bf\u76ca");
		helpForm.append("\u5904\u7684\u8d44\u6599\u3002\u800c\u745c\u4f3d\u63d0");
		helpForm.append("\u793a\u65b9\u9762\uff0c\u5219\u63d0\u4f9b\u5b66\u4e60");
		helpForm.append("\u745c\u4f3d\u7684\u63d0\u793a\u8d44\u6599\u3002");
		helpForm.append("\n");
		helpForm.append("\u6ce8\u610f\uff1a");
		helpForm.append("\u6b64\u5e94\u7528\u90e8\u4efd\u6709\u5173\u8d44\u6599");
		helpForm.append("\u5e76\u975e\u7531\u4e13\u4e1a\u4eba\u58eb\u63d0\u4f9b");
		helpForm.append("\uff0c\u8bf7\u52ff\u5b8c\u5168\u4f9d\u8d56\u6b64\u5e94");
		helpForm.append("\u7528\u4f5c\u7ec3\u4e60\u3002\u6b64\u8fd0\u52a8\u53ef");
		helpForm.append("\u80fd\u4f1a\u5f15\u8d77\u4e00\u4e9b\u5371\u9669\uff0c");
		helpForm.append("\u7279\u522b\u662f\u5bf9\u4e8e\u5750\u7740\u8fc7\u4e45");
		helpForm.append("\u4e4b\u4eba\u58eb\u3002\u8bf7\u4e8e\u7ec3\u4e60\u5f00");
		helpForm.append("\u59cb\u524d\uff0c\u5411\u6cbb\u7597\u5e08\u6216\u533b");
		helpForm.append("\u751f\u5f81\u8be2\u4e13\u4e1a\u610f\u89c1\u3002");
		// The shared backCommand routes leaving this form through commandAction.
		helpForm.addCommand(backCommand);
		helpForm.setCommandListener(this);

		display.setCurrent(helpForm);
	}

	public final void showAbout() {
		aboutForm = new Form("\u5173\u4e8e");
		// getAppProperty returns null when MIDlet-Version is not declared, and the text would then
		// read "null".
		aboutForm.append(
			"\u540d\u79f0:\n\u745c\u4f3d\u6559\u5ba4\n\n\u7248\u672c:\n" + getAppProperty("MIDlet-Version") + "\n\n" + "\u5f00\u53d1\u5546:\nExampleSoft\n\n\u7248\u6743:\nc2007ExampleSoft\n\n");
		aboutForm.addCommand(backCommand);
		aboutForm.setCommandListener(this);

		display.setCurrent(aboutForm);
	}

	public final void exitApp() {
		destroyApp(true);
	}

	/* RMS Routines */

	public final void loadSettings(String record) {
		int totalRecord = store.getRecordCount();
		System.out.println("totalRecord=" + totalRecord);
		// With no records, the sound flag keeps SoundPlayer's default of true.
		if (totalRecord != 0) {
			String[] records = store.readRecords(totalRecord);
			// Only the exact text "0" turns sound on; any other value turns it off.
			if (records[0].equals("0")) {
				SoundPlayer.soundEnabled = true;
			} else {
				SoundPlayer.soundEnabled = false;
			}
			records[1].equals("NO");
			for (int i = 0; i < records.length; i++) {
				System.out.println("TMP" + i + "=" + records[i]);
			}

		}
	}

	private final void saveSettings(String record) {

		// Record 1 holds the sound flag as "0" for on and "1" for off, matching what loadSettings
		// expects. Record 2 is always written as "NO".
		if (SoundPlayer.soundEnabled) {
			store.updateRecord("0", 1);
		} else {
			store.updateRecord("1", 1);
		}

		store.updateRecord("NO", 2);

		store.closeStore();
	}
}
