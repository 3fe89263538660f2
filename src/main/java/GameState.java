/*
 * Runs the app's main screen as a state machine on its own thread. keyPressed only queues key
 * codes; run takes at most one per frame, lets handleKey and tick choose a nextState, then enter
 * switches to it, and the frame is repainted before a 100 ms sleep. paint and enter both lock this
 * canvas, so no frame is drawn while ScreenRenderer swaps the images of the old and new state, and
 * the waiting flag puts up the wait screen meanwhile. Pose, purchase and sound state are shared
 * through statics with BundledMIDlet, SoundPlayer and ExerciseTexts.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import com.cybevan.hotdogbundled.core.BundledMIDlet;

/**
 * The main screen. Its own thread reads the queued keys, one a frame, moves the animations and
 * repaints ten times a second; ScreenRenderer draws each state.
 */
public class GameState extends Canvas implements Runnable {
	/**
	 * State codes held in currentState, nextState and savedState; handleKey, paint and the tests
	 * all switch on these values.
	 */
	static final int LOADING = 0;
	static final int LOGO = 1;
	static final int FRONT_PAGE = 2;
	static final int WARNING = 3;
	static final int MENU = 4;
	static final int POSE_PICKER = 5;
	static final int POSE_DETAIL = 6;
	static final int TIPS = 7;
	static final int TRIAL = 8;
	static final int PAY_PROMPT = 9;
	static final int PAYING = 10;
	static final int PAY_RESULT = 11;
	static final int OPTIONS = 12;

	/**
	 * Raw key codes of the soft keys, tested before any game action: the left one selects, and the
	 * right one goes back or, on the menu, toggles sound.
	 */
	static final int SOFT_LEFT = -6;
	static final int SOFT_RIGHT = -7;

	/**
	 * Ten frames a second; slide restarts at 0 on each enter, so a LOGO_FRAMES of 15 keeps the
	 * logo up for about 1.5 s.
	 */
	static final int FRAME_MILLIS = 100;
	static final int LOGO_FRAMES = 15;

	/**
	 * Frames in each pose sheet, as drawPoseDialog cuts them.
	 */
	static final int[] POSE_FRAMES = {6, 6, 6, 9, 23, 12, 6, 11, 12, 18};

	/**
	 * The picker takes poseicon01.png once the full version is paid, poseicon.png before.
	 */
	static boolean altPoseIcons = false;
	/**
	 * Pose index 0 to 9. It is static, so it keeps its value across visits to the picker and the
	 * tests can read it directly.
	 */
	static int currentPose = 0;

	int currentState = LOADING;
	/**
	 * Set to OPTIONS before help or about is shown; the help test sees OPTIONS again after the
	 * form's back command.
	 */
	int savedState = MENU;
	SoundPlayer sound = new SoundPlayer();

	ScreenRenderer renderer = new ScreenRenderer();
	/**
	 * Built and filled by run on this screen's thread, not in the constructor.
	 */
	ExerciseTexts texts;

	private final YogaCoach midlet;
	private Thread thread;
	private boolean running = true;
	/**
	 * Filled by keyPressed on the UI thread and drained by run on this one. Keys pressed faster
	 * than one a frame wait their turn.
	 */
	private final Vector keys = new Vector();
	/**
	 * -1 means no change is pending; handleKey and tick set it, and enter clears it.
	 */
	private int nextState = -1;
	// While true, the images are changing hands and only the wait screen is drawn.
	private boolean waiting = false;

	/**
	 * Cursors kept across state changes: warningPage is 0 or 1, menuItem 0 to 3, option 0 or 1,
	 * tip 0 to 9. textLine and scroll are the first line of a two-line page and are always even.
	 */
	int warningPage = 0;
	int menuItem = 0;
	int option = 0;
	int tip = 0;
	int textLine = 0;
	boolean showDetail = false;
	int scroll = 0;

	long ticks = 0;
	// Frames since the state began or the benefits panel was toggled, and since the choice moved.
	int slide = 0;
	int nudge = 0;

	public GameState(Display display, YogaCoach midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
	}

	protected final void showNotify() {
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	protected final void keyPressed(int keyCode) {
		keys.addElement(new Integer(keyCode));
	}

	public final void run() {
		// Puts the LOADING screen up before the blocking text load; serviceRepaints waits until
		// that paint is done.
		repaint();
		serviceRepaints();
		texts = new ExerciseTexts();
		texts.loadFirstHalf();
		enter(LOGO);
		while (running) {
			// Takes one queued key per frame, the oldest first.
			if (!keys.isEmpty()) {
				int key = ((Integer) keys.firstElement()).intValue();
				keys.removeElementAt(0);
				handleKey(key);
			}
			tick();
			// The running check keeps a change queued in the frame that called exit from loading
			// images after clearImages.
			if (nextState >= 0 && running) {
				enter(nextState);
			}
			repaint();
			serviceRepaints();
			try {
				Thread.sleep(FRAME_MILLIS);
			} catch (InterruptedException e) {
			}
		}
	}

	public final void resumeMusic() {
		sound.playTrack(0);
	}

	private void tick() {
		ticks++;
		// slide and nudge stop at 20, so LOGO_FRAMES must be at most 20 or the logo would never
		// end.
		if (slide < 20) {
			slide++;
		}
		if (nudge < 20) {
			nudge++;
		}
		if (currentState == LOGO && slide >= LOGO_FRAMES) {
			nextState = FRONT_PAGE;
		} else if (currentState == PAYING && !BundledMIDlet.purchaseRunning) {
			nextState = PAY_RESULT;
		}
	}

	/**
	 * Changes state on this thread, with the wait screen up while the stage images change.
	 */
	private void enter(int next) {
		// The wait screen is painted first, outside the lock, so it shows while the images load.
		waiting = true;
		repaint();
		serviceRepaints();
		synchronized (this) {
			// The icon set follows the licence each time the picker is entered, so after a
			// purchase the next visit shows the paid icons.
			if (next == POSE_PICKER) {
				altPoseIcons = BundledMIDlet.isRegistered();
			}
			// Gets the state being left as well as the new one, so it must run before currentState
			// changes.
			renderer.loadStageImages(currentState, next);
			currentState = next;
			nextState = -1;
			slide = 0;
			waiting = false;
		}
		if (next == FRONT_PAGE) {
			resumeMusic();
		}
	}

	private void handleKey(int key) {
		// Soft keys skip getGameAction and get action 0, which no case tests; any key that maps to
		// FIRE also selects.
		int action = (key == SOFT_LEFT || key == SOFT_RIGHT) ? 0 : getGameAction(key);
		boolean select = key == SOFT_LEFT || action == FIRE;
		boolean back = key == SOFT_RIGHT;
		switch (currentState) {
			// Any key leaves the front page.
			case FRONT_PAGE :
				nextState = WARNING;
				break;
			case WARNING :
				if (action == UP || action == DOWN) {
					warningPage = action == DOWN ? 1 : 0;
				} else if (select) {
					nextState = MENU;
				}
				break;
			case MENU :
				if (action == UP || action == DOWN) {
					menuItem = step(menuItem, action, 4);
				} else if (back) {
					toggleSound();
				} else if (select) {
					if (menuItem == 0) {
						nextState = POSE_PICKER;
					} else if (menuItem == 1) {
						tip = 0;
						textLine = 0;
						nextState = TIPS;
					} else if (menuItem == 2) {
						nextState = OPTIONS;
					} else {
						// Item 3 exits at once, with no state change.
						exit();
					}
				}
				break;
			case OPTIONS :
				if (action == UP || action == DOWN) {
					option = step(option, action, 2);
					nudge = 0;
				} else if (back) {
					nextState = MENU;
				} else if (select) {
					// Records this state and stops the music before the midlet shows its help or
					// about form in place of this canvas.
					savedState = currentState;
					sound.closePlayer();
					if (option == 0) {
						midlet.showHelp();
					} else {
						midlet.showAbout();
					}
				}
				break;
			case POSE_PICKER :
				if (action == UP || action == DOWN) {
					currentPose = step(currentPose, action, 10);
					nudge = 0;
				} else if (back) {
					nextState = MENU;
				} else if (select) {
					// The trial opens poses 1 to 5; the full version loads the other five on first use.
					if (currentPose < 5 || BundledMIDlet.isRegistered()) {
						// A null entry means the second half of the texts is not loaded yet. It is
						// loaded once, on this thread, before the detail screen needs it.
						if (ExerciseTexts.routineEntries[currentPose] == null) {
							texts.loadSecondHalf();
						}
						textLine = 0;
						showDetail = false;
						nextState = POSE_DETAIL;
					} else {
						nextState = TRIAL;
					}
				}
				break;
			case POSE_DETAIL :
				if (select) {
					showDetail = !showDetail;
					scroll = 0;
					slide = 0;
				} else if (back) {
					nextState = POSE_PICKER;
				} else if (showDetail) {
					// The arrows page whichever text is showing; LEFT and RIGHT leave the page as
					// it is.
					scroll = page(scroll, action, ExerciseTexts.benefitEntries[currentPose]);
				} else {
					textLine = page(textLine, action, ExerciseTexts.routineEntries[currentPose]);
				}
				break;
			case TIPS :
				if (action == LEFT || action == RIGHT) {
					// Adding 9 modulo 10 steps back one: from tip 0, LEFT gives 9, and from 9,
					// RIGHT gives 0.
					tip = (tip + (action == RIGHT ? 1 : 9)) % 10;
					textLine = 0;
				} else if (back) {
					nextState = MENU;
				} else {
					textLine = page(textLine, action, ExerciseTexts.precautionEntries[tip]);
				}
				break;
			case TRIAL :
				if (select) {
					nextState = PAY_PROMPT;
				} else if (back) {
					nextState = POSE_PICKER;
				}
				break;
			case PAY_PROMPT :
				if (select) {
					// The state is set before purchase is called; tick then holds PAYING until
					// purchaseRunning is false.
					nextState = PAYING;
					midlet.purchase();
				} else if (back) {
					nextState = POSE_PICKER;
				}
				break;
			case PAY_RESULT :
				nextState = POSE_PICKER;
				break;
			default :
				break;
		}
	}

	/**
	 * Moves a choice of count items one up or down, round the ends.
	 */
	private static int step(int item, int action, int count) {
		// Adding count - 1 modulo count steps back one without going negative. With count 4, item
		// 0 and UP give 3, and item 3 and DOWN give 0.
		return (item + (action == DOWN ? 1 : count - 1)) % count;
	}

	/**
	 * Turns a two-line page, while the arrows that ScreenRenderer draws allow it.
	 */
	private static int page(int line, int action, TextWrapper text) {
		if (action == DOWN && line / 2 < text.lineIndex / 2) {
			return line + 2;
		}
		if (action == UP && line > 1) {
			return line - 2;
		}
		return line;
	}

	private void toggleSound() {
		SoundPlayer.soundEnabled = !SoundPlayer.soundEnabled;
		if (SoundPlayer.soundEnabled) {
			resumeMusic();
		} else {
			sound.closePlayer();
			// Marks the music finished once the player is closed; the exit test checks this flag.
			sound.finished = true;
		}
	}

	private void exit() {
		// Done under the lock, so paint, which returns early once running is false, never meets
		// cleared images.
		synchronized (this) {
			running = false;
			renderer.clearImages();
		}
		sound.closePlayer();
		midlet.exitApp();
	}

	protected final synchronized void paint(Graphics g) {
		g.setClip(0, 0, getWidth(), getHeight());
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (!running) {
			return;
		}
		if (waiting) {
			renderer.drawWaitScreen(g);
			return;
		}
		// Cycles 0 to 5, one step a frame.
		int blink = (int) (ticks % 6);
		switch (currentState) {
			case LOADING :
				renderer.drawLoadingScreen(g);
				break;
			case LOGO :
				renderer.drawLogoScreen(g);
				break;
			case FRONT_PAGE :
				renderer.drawFrontPage(g);
				break;
			case WARNING :
				renderer.drawTiledBackground(g, false);
				renderer.drawMenuFrame(g, warningPage);
				break;
			case MENU :
				renderer.drawTiledBackground(g, false);
				renderer.drawMenuList(g, menuItem, false, BundledMIDlet.isRegistered());
				renderer.drawButtonBar(g, 0, SoundPlayer.soundEnabled ? 0 : 1, false, 0);
				break;
			case OPTIONS :
				renderer.drawTiledBackground(g, false);
				renderer.drawOptionList(g, option, slide, false, nudge);
				renderer.drawButtonBar(g, 0, 2, false, 4);
				break;
			case POSE_PICKER :
				renderer.drawTiledBackground(g, false);
				renderer.drawStatusPanel(g, currentPose, nudge, nudge, blink);
				renderer.drawButtonBar(g, 0, 2, false, 2);
				break;
			case POSE_DETAIL :
				renderer.drawTiledBackground(g, false);
				// The frame is ticks modulo the pose's frame count: for index 4, with 23 frames,
				// it runs 0 to 22 and then wraps.
				renderer.drawPoseDialog(g, currentPose, textLine, showDetail, scroll, slide, (int) (ticks % POSE_FRAMES[currentPose]));
				renderer.drawButtonBar(g, 1, 2, false, 2);
				break;
			case TIPS :
				renderer.drawTiledBackground(g, false);
				renderer.drawTextDialog(g, tip, textLine, false, blink);
				renderer.drawButtonBar(g, -1, 2, true, 3);
				break;
			case TRIAL :
				renderer.drawTiledBackground(g, false);
				renderer.drawButtonBar(g, 0, 2, false, 2);
				renderer.drawTrialPrompt(g);
				break;
			case PAY_PROMPT :
				renderer.drawPayPrompt(g);
				break;
			case PAYING :
				renderer.drawBlinkWait(g, ticks);
				break;
			case PAY_RESULT :
				renderer.drawPaySuccess(g, BundledMIDlet.purchasePaid);
				break;
			default :
				break;
		}
	}
}
