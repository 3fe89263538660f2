/*
 * Draws every screen of a fixed 128 by 160 pixel display with MIDP Graphics: loading, logo, front
 * page, menus, pose selection, pose and precaution dialogs, trial, payment and wait screens.
 * Shared images are loaded in the constructor. Per-stage images are swapped by loadStageImages,
 * which first calls releaseStageImages for the previous stage, so a stage's draw methods need that
 * load to have run. Most drawing goes through drawImageFrame, clipImageFrame and drawImageAt,
 * which clip to one cell of a sprite sheet and shift the whole image so only that cell shows. Text
 * comes from ExerciseTexts entries drawn two lines at a time, and blinkOn and animFrame carry
 * animation state from one frame to the next.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Image fields stay null until loaded and become null again after release; most draw methods read
 * their width or height without a null check, so drawing a screen whose images are not loaded
 * throws NullPointerException.
 */
final class ScreenRenderer {
    Image mbounce;
    Image frontpage;
    Image arrow;
    Image bgpattern;
    Image btn01;
    Image btn02;
    Image menubarbtn;
    Image textbox;
    Image bottombar;
    Image titlebar;
    Image ms;
    Image title;
    Image sel;
    Image closeup01;
    Image menuword;
    Image posturename;
    Image menu;
    Image arrow2;
    Image istrial;
    Image pay;
    Image payprompt;
    Image tex_but02;
    Image wait;
    Image textbox2;
    Image sbselpose;
    Image ms2;
    Image poseicon;
    Image itemicon;
    Image tipsbar;
    Image right;
    Image wrong;
    /**
     * One slot per pose index 0 to 9; stage 6 fills only the slot for GameState.currentPose, so
     * other slots are normally null.
     */
    Image[] pose = new Image[10];
    Image blanket;
    Image blanket02;
    // Blink animation toggle
    boolean blinkOn = false;
    // Animation frame counter
    int animFrame = 0;
    /**
     * ScreenRenderer constructor.
     * Loads the base UI images (logo, front page, arrows, buttons, text box etc.)
     * with a try-catch so that a missing image does not break initialization.
     */
    public ScreenRenderer() {
        // All loads share one try block and run in order, so if one createImage throws, every
        // image after it in this list stays null while the earlier ones remain loaded.
        try {
            mbounce = Image.createImage("/mbounce.png");

            frontpage = Image.createImage("/frontpage.png");

            arrow = Image.createImage("/arrow01.png");

            bgpattern = Image.createImage("/bgpattern01.png");

            btn01 = Image.createImage("/button01.png");

            btn02 = Image.createImage("/button02.png");

            menubarbtn = Image.createImage("/menubarbtn.png");

            textbox = Image.createImage("/textbox.png");

            bottombar = Image.createImage("/bottombar.png");

            titlebar = Image.createImage("/titlebar.png");

            ms = Image.createImage("/ms.png");

            title = Image.createImage("/title01.png");

            sel = Image.createImage("/sel01.png");

            closeup01 = Image.createImage("/closeup01.png");

            menuword = Image.createImage("/menuword.png");

            posturename = Image.createImage("/posturename.png");

            menu = Image.createImage("/menu.png");

            arrow2 = Image.createImage("/arrow02.png");

            istrial = Image.createImage("/istrial.png");

            pay = Image.createImage("/pay_suc_fai.png");

            payprompt = Image.createImage("/payprompt.png");

            tex_but02 = Image.createImage("/tex_but02.png");

            wait = Image.createImage("/wait.png");
        } catch (Exception e) {
            System.out.println("null all images");
        }
    }


    /**
     * Drops the references set by the constructor, plus textbox2, so the images can be collected;
     * pose, poseicon, ms2, tipsbar, itemicon, blanket and the other stage images are left as they
     * are.
     */
    public final void clearImages() {
        frontpage = null;
        mbounce = null;
        arrow = null;
        bgpattern = null;
        btn01 = null;
        btn02 = null;
        menubarbtn = null;
        textbox = null;
        textbox2 = null;
        bottombar = null;
        titlebar = null;
        ms = null;
        title = null;
        sel = null;
        closeup01 = null;
        menuword = null;
        posturename = null;
        menu = null;
        arrow2 = null;
        istrial = null;
        pay = null;
        payprompt = null;
        tex_but02 = null;
        wait = null;
    }

    /**
     * Each call flips blinkOn and returns the new value, so calling it once per frame yields true
     * on alternate frames; a second call in the same frame would undo the first.
     */
    final boolean toggleBlink() {
        if (blinkOn) {
            blinkOn = false;
        } else {
            blinkOn = true;
        }
        return blinkOn;
    }

    /**
     * Releases the images of the previous state and loads the images
     * needed by the next one.
     *
     * @param previous previous state
     * @param next     new state
     */
    public final void loadStageImages(int previous, int next) {
        // The previous stage is released before the next loads, so the two sets of stage images
        // are not held at the same time.
        releaseStageImages(previous);
        try {
            switch (next) {
                // Stage 5 loads the selection card, the small frame ms2, and one of two pose icon
                // sheets chosen by GameState.altPoseIcons.
                case 5:
                    sbselpose = Image.createImage("/sb_selpose.png");

                    ms2 = Image.createImage("/ms2.png");

                    if (GameState.altPoseIcons) {
                        poseicon = Image.createImage("/poseicon01.png");
                    } else {
                        poseicon = Image.createImage("/poseicon.png");
                    }
                    break;
                // Stage 6 loads the text frame, both blanket images and the single sprite sheet
                // for the current pose.
                case 6:
                    textbox2 = Image.createImage("/textbox02.png");

                    blanket = Image.createImage("/blanket.png");
                    blanket02 = Image.createImage("/blanket02.png");

                    // The path is built as pose0 plus index + 1, so index 0 gives /pose/pose01.png
                    // and 8 gives /pose/pose09.png; index 9 needs its own branch because the same
                    // rule would produce pose010.
                    if (GameState.currentPose != 9) {
                        pose[GameState.currentPose] = Image.createImage("/pose/pose0" + (GameState.currentPose + 1) + ".png");
                    } else {
                        pose[9] = Image.createImage("/pose/pose10.png");
                    }
                    break;
                // Stage 7 loads the item panel, the item icon sheet and the two mark images used
                // by drawItemDialog.
                case 7:
                    tipsbar = Image.createImage("/sb_tips.png");

                    itemicon = Image.createImage("/itemicon.png");

                    wrong = Image.createImage("/wrong.png");

                    right = Image.createImage("/right.png");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // A failed load ends the switch: images created earlier in this call stay set and the
            // rest stay null.
            System.out.println("null pointer");
        }
    }

    /**
     * Release stage-specific images for the given state so they can be freed.
     */
    public final void releaseStageImages(int state) {
        // States with no case keep their images; state 6 clears the pose slot chosen by
        // GameState.currentPose at the time of the call, so that value decides which slot is
        // emptied.
        switch (state) {
            case 2:
                frontpage = null;
                mbounce = null;
                break;
            case 5:
                poseicon = null;
                ms2 = null;
                break;
            case 6:
                textbox2 = null;
                if (GameState.currentPose != 9) {
                    pose[GameState.currentPose] = null;
                } else {
                    pose[9] = null;
                }
                break;
            case 7:
                itemicon = null;
                right = null;
                wrong = null;
                break;
            case 8:
                poseicon = null;
                break;
            default:
                break;
        }
    }

    /**
     * Clears the whole 128 by 160 area to white and centres the text on x 64.
     */
    public final void drawLoadingScreen(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, 128, 160);
        g.setColor(0, 0, 0);
        g.drawString("载入中...", 64, 70, Graphics.HCENTER | Graphics.TOP);
    }

    public final void drawLogoScreen(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, 128, 160);
        g.setColor(0, 0, 0);
        // HCENTER with VCENTER anchors the logo's centre on (64, 80), the middle of the area.
        g.drawImage(mbounce, 64, 80, Graphics.HCENTER | Graphics.VCENTER);
        // Resets the clip to the full area so later drawing is not cut off.
        g.setClip(0, 0, 128, 160);
    }

    public final void drawFrontPage(Graphics g) {
        g.setClip(0, 0, 128, 160);
        g.drawImage(frontpage, 0, 0, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Tiles bgpattern in 5 columns and 6 rows at 32-pixel steps, from (0, 0) to (128, 160); the
     * boolean argument is not read.
     */
    public final void drawTiledBackground(Graphics g, boolean unused) {
        int x;
        int y;
        for (x = 0; x <= 4; x++) {
            for (y = 0; y <= 5; y++) {
                drawImageAt(g, bgpattern, x * 32, y * 32);
            }
        }
    }

    final void drawCloseUpAt(Graphics g, int x, int y) {
        drawImageAt(g, closeup01, x, y);
    }

    /**
     * Paints the warning page: a blue panel edged by narrow vertical strips in several shades, one
     * of two pages of warning text, a scroll arrow, a four-pixel border, then the bottom bar,
     * title bar, title and a button drawn on top.
     */
    public final void drawMenuFrame(Graphics g, int mode) {
        g.setColor(110, 99, 255);
        g.fillRect(4, 5, 121, 195 + 5);
        g.setColor(217, 217, 217);
        g.fillRect(4, 5, 2, 195 + 5);
        g.setColor(62, 56, 143);
        g.fillRect(4 + 2, 5, 1, 195 + 5);
        g.setColor(67, 61, 156);
        g.fillRect(4 + 3, 5, 1, 195 + 5);
        g.setColor(77, 69, 178);
        g.fillRect(4 + 4, 5, 2, 195 + 5);
        g.setColor(90, 81, 209);
        g.fillRect(4 + 6, 5, 1, 195 + 5);
        g.setColor(101, 91, 234);
        g.fillRect(4 + 7, 5, 1, 195 + 5);
        g.setColor(150, 150, 150);
        g.fillRect(122, 5, 1, 195 + 5);
        g.setColor(129, 129, 129);
        g.fillRect(123, 5, 1, 195 + 5);
        // Resets the clip before the text so earlier fills leave no narrow clip behind.
        g.setClip(0, 0, 128, 160);
        g.setColor(255, 255, 255);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        int i;
        if (mode == 0) {
            for (i = 0; i <= 6; i++) {
                g.drawString(ExerciseTexts.warningEntry.lines[i], 12, 35 + TextWrapper.lineHeight * i, Graphics.TOP | Graphics.LEFT);
            }
        } else {
            for (i = 7; i <= ExerciseTexts.warningEntry.lineIndex; i++) {
                g.drawString(ExerciseTexts.warningEntry.lines[i], 12, 35 + TextWrapper.lineHeight * (i - 7), Graphics.TOP | Graphics.LEFT);
            }
        }
        // The arrow sheet has 4 cells in one row: cell 0 is drawn at the top (y 33) on page two
        // and cell 1 just above the bottom bar otherwise; clipImageFrame leaves its clip set,
        // hence the reset that follows.
        if (mode == 1) {
            clipImageFrame(g, arrow, 0, 108, 33, 4, 1);
        } else {
            clipImageFrame(g, arrow, 1, 108, 160 - bottombar.getHeight() - arrow.getHeight(), 4, 1);
        }
        g.setClip(0, 0, 128, 160);
        // Three nested one-pixel rectangles and a darker fourth one form a four-pixel frame around
        // the screen.
        g.setColor(69, 100, 113);
        g.drawRect(0, 0, 128, 160);
        g.drawRect(1, 1, 128 - 2, 160 - 2);
        g.drawRect(2, 2, 128 - 4, 160 - 4);
        g.setColor(49, 72, 81);
        g.drawRect(3, 3, 128 - 6, 160 - 6);
        drawImageAt(g, bottombar, 0, 160 - bottombar.getHeight());
        drawImageAt(g, titlebar, 0, 0);
        // title is a 5-row sheet showing row 1; btn02 is a 4-row sheet whose row 2 is centred on x
        // 64 and sits 2 pixels above the bottom edge.
        drawImageFrame(g, title, 1, 64 - title.getWidth() / 2, 8, 1, 5);
        drawImageFrame(g, btn02, 2, 64 - btn02.getWidth() / 2, 160 - btn02.getHeight() / 4 - 2, 1, 4);
    }

    /**
     * Draws four menu rows as a block centred vertically: with an ms height of 26 each row is 30
     * tall, the block top is (160 - 120) / 2 = 20, and rows start at 20, 50, 80 and 110.
     */
    public final void drawMenuList(Graphics g, int state, boolean privacy, boolean registered) {
        drawCloseUpAt(g, 7, 160 - closeup01.getHeight() - 13);
        int menuItemHeight = ms.getHeight() + 4;
        // ms holds two cells side by side, so width / 2 is one cell; subtracting 8 places each
        // label 8 pixels inside the right-aligned button.
        int menuIconHalfSize = ms.getWidth() / 2 - 8;
        for (int i = 0; i < 4; i++) {
            if (state == i) {
                // Cell 0 of ms marks the selected row and cell 1 the others; x = 128 - cell width
                // puts the button flush with the right edge.
                drawImageFrame(g, ms, 0, 128 - ms.getWidth() / 2, (160 - 4 * menuItemHeight) / 2 + menuItemHeight * i, 2, 1);
            } else {
                drawImageFrame(g, ms, 1, 128 - ms.getWidth() / 2, (160 - 4 * menuItemHeight) / 2 + menuItemHeight * i, 2, 1);
            }
        }
        drawImageFrame(g, menu, 0, 128 - menuIconHalfSize, (160 - 4 * menuItemHeight) / 2 + 3, 1, 6);
        // The second row's label uses menu frame 2 when registered and frame 3 otherwise; the rows
        // show frames 0, 2 or 3, 1 and 4 of the 6-row menu sheet, each 3 pixels below its row top.
        if (registered) {
            drawImageFrame(g, menu, 2, 128 - menuIconHalfSize, (160 - 4 * menuItemHeight) / 2 + menuItemHeight * 1 + 3, 1, 6);
        } else {
            drawImageFrame(g, menu, 3, 128 - menuIconHalfSize, (160 - 4 * menuItemHeight) / 2 + menuItemHeight * 1 + 3, 1, 6);
        }
        drawImageFrame(g, menu, 1, 128 - menuIconHalfSize, (160 - 4 * menuItemHeight) / 2 + menuItemHeight * 2 + 3, 1, 6);
        drawImageFrame(g, menu, 4, 128 - menuIconHalfSize, (160 - 4 * menuItemHeight) / 2 + menuItemHeight * 3 + 3, 1, 6);
        drawImageAt(g, bottombar, 0, 160 - bottombar.getHeight());
    }

    /**
     * Draws two option rows at y 43 and 73 with labels from the 2-row menuword sheet, one row per
     * option index.
     */
    public final void drawOptionList(Graphics g, int state, int mark, boolean unused, int extraOffset) {
        int menuItemHeight = ms.getHeight() + 4;
        int menuItemHalfWidth = ms.getWidth() / 2;
        drawCloseUpAt(g, 7, 160 - closeup01.getHeight() - 13);
        int i;
        int menuItemY;
        // When mark is above 3 the selected row sits flush right; other rows move in by 5 *
        // extraOffset (0, 5 or 10 pixels) until extraOffset reaches 3.
        if (mark > 3) {
            for (i = 0; i < 2; i++) {
                if (state == i) {
                    menuItemY = 43 + 30 * i;
                    drawImageFrame(g, ms, 0, 128 - menuItemHalfWidth, menuItemY, 2, 1);
                    drawImageFrame(g, ms, 0, 128 - menuItemHalfWidth, menuItemY, 2, 1);
                    // The label y adds (ms height - menuword row height) / 2, centring it in the
                    // button: with ms 26 tall and menuword 24 tall, (26 - 12) / 2 = 7.
                    drawImageFrame(g, menuword, i, 128 - menuItemHalfWidth + 8, menuItemY + ((menuItemHeight - 4) - menuword.getHeight() / 2) / 2, 1, 2);
                } else if (extraOffset >= 3) {
                    menuItemY = 43 + 30 * i;
                    drawImageFrame(g, ms, 1, 128 - menuItemHalfWidth, menuItemY, 2, 1);
                    drawImageFrame(g, ms, 1, 128 - menuItemHalfWidth, menuItemY, 2, 1);
                    drawImageFrame(g, menuword, i, 128 - menuItemHalfWidth + 8, menuItemY + ((menuItemHeight - 4) - menuword.getHeight() / 2) / 2, 1, 2);
                } else {
                    menuItemY = 43 + 30 * i;
                    drawImageFrame(g, ms, 1, 128 - menuItemHalfWidth + 5 * extraOffset, menuItemY, 2, 1);
                    drawImageFrame(g, ms, 1, 128 - menuItemHalfWidth + 5 * extraOffset, menuItemY, 2, 1);
                    drawImageFrame(g, menuword, i, 128 - menuItemHalfWidth + 8 + 5 * extraOffset, menuItemY + ((menuItemHeight - 4) - menuword.getHeight() / 2) / 2, 1, 2);
                }
            }
        } else {
            // For mark 3 or less both rows slide in from the right by (3 - mark) * 20 pixels: mark
            // 0 gives 60, mark 3 gives 0.
            for (i = 0; i < 2; i++) {
                if (state == i) {
                    menuItemY = 43 + 30 * i;
                    drawImageFrame(g, ms, 0, 128 - menuItemHalfWidth + (3 - mark) * 20, menuItemY, 2, 1);
                    drawImageFrame(g, ms, 0, 128 - menuItemHalfWidth + (3 - mark) * 20, menuItemY, 2, 1);
                    drawImageFrame(g, menuword, i, 128 - menuItemHalfWidth + 8 + (3 - mark) * 20, menuItemY + ((menuItemHeight - 4) - menuword.getHeight() / 2) / 2, 1, 2);
                } else {
                    menuItemY = 43 + 30 * i;
                    drawImageFrame(g, ms, 1, 128 - menuItemHalfWidth + (3 - mark) * 20, menuItemY, 2, 1);
                    drawImageFrame(g, ms, 1, 128 - menuItemHalfWidth + (3 - mark) * 20, menuItemY, 2, 1);
                    drawImageFrame(g, menuword, i, 128 - menuItemHalfWidth + 8 + (3 - mark) * 20, menuItemY + ((menuItemHeight - 4) - menuword.getHeight() / 2) / 2, 1, 2);
                }
            }
        }
    }

    /**
     * Draws the pose selection card 2 pixels below yPos, with up and down arrows while extra2 is
     * below 3 and the pose icon only once both extra1 and highlight reach 3.
     */
    final void drawPoseCard(Graphics g, int xPos, int yPos, int poseFrame, int extra1, int highlight, int extra2) {
        int cardY = yPos + 2;
        int sbH = sbselpose.getHeight();
        // Clips to the card so nothing drawn here spills outside it until the arrows replace the
        // clip.
        g.setClip(xPos, cardY, sbselpose.getWidth(), sbselpose.getHeight());
        g.drawImage(sbselpose, xPos, cardY, Graphics.LEFT | Graphics.TOP);
        if (extra2 < 3) {
            clipImageFrame(g, arrow, 0, xPos + sbselpose.getWidth() / 2 - arrow.getWidth() / 8, cardY, 4, 1);
            clipImageFrame(g, arrow, 1, xPos + sbselpose.getWidth() / 2 - arrow.getWidth() / 8, cardY + sbH - arrow.getHeight(), 4, 1);
        }
        int selH = sel.getHeight();
        int iconY = cardY + 5;
        if (extra1 >= 3 && highlight >= 3) {
            // poseicon is a 5 by 2 sheet, so poseFrame runs from 0 to 9; the icon's y uses a
            // quarter of sel's height as its offset.
            clipImageFrame(g, poseicon, poseFrame, xPos + 14, iconY + selH / 4, 5, 2);
        }
        // clipImageFrame leaves the clip on the last cell drawn, so it is reset here.
        g.setClip(0, 0, 128, 160);
    }

    /**
     * Stage 5 screen: two ms2 frames just above the bottom bar at x 43 and 73, the pose name from
     * the 10-row posturename sheet, and the selection card at (67, 33).
     */
    final void drawStatusPanel(Graphics g, int poseIdx, int extra1, int highlight, int extra2) {
        drawCloseUpAt(g, 7, 160 - closeup01.getHeight() - 13);
        drawImageAt(g, ms2, 73, 160 - bottombar.getHeight() - ms2.getHeight() - 1);
        drawImageAt(g, ms2, 43, 160 - bottombar.getHeight() - ms2.getHeight() - 1);
        drawImageFrame(g, posturename, poseIdx, 55, 160 - bottombar.getHeight() - ms2.getHeight() + 4, 1, 10);
        drawPoseCard(g, 67, 33, poseIdx, extra1, highlight, extra2);
    }


    /**
     * Places the text box flush left and directly above the bottom bar, then resets the clip.
     */
    final void drawTextBox(Graphics g) {
        g.setClip(0, 160 - textbox.getHeight() - bottombar.getHeight(), textbox.getWidth(), textbox.getHeight());
        g.drawImage(textbox, 0, 160 - textbox.getHeight() - bottombar.getHeight(), Graphics.LEFT | Graphics.TOP);
        g.setClip(0, 0, 128, 160);
    }

    /**
     * Draws textbox2 at x 4 with row 3 of btn02 centred at the same y; drawImageFrame resets the
     * clip afterwards.
     */
    final void drawTextFrame(Graphics g, int unused, int yPos) {
        g.setClip(4, yPos, textbox2.getWidth(), textbox2.getHeight());
        g.drawImage(textbox2, 4, yPos, Graphics.LEFT | Graphics.TOP);
        drawImageFrame(g, btn02, 3, 64 - btn02.getWidth() / 2, yPos, 1, 4);
    }

    /**
     * Draws the item panel with the item's icon, an animated mark for some items, and left and
     * right arrows while mode is below 3.
     */
    final void drawItemDialog(Graphics g, int xPos, int yPos, int itemIdx, boolean disabled, int mode) {
        int panelW = tipsbar.getWidth();
        int panelH = tipsbar.getHeight();
        g.setClip(xPos, yPos, tipsbar.getWidth(), tipsbar.getHeight());
        g.drawImage(tipsbar, xPos, yPos, Graphics.LEFT | Graphics.TOP);
        if (!disabled) {
            // itemicon is a 5 by 2 sheet; the icon is centred in the panel using a third of sel's
            // width and sel's full height as the cell size.
            clipImageFrame(g, itemicon, itemIdx, xPos + (panelW - sel.getWidth() / 3) / 2, yPos + (panelH - sel.getHeight()) / 2, 5, 2);
            // The wrong mark is skipped when animFrame is 0, so it blinks; items 1 and 2, 3, 8
            // place it 7 or 19 pixels right of the icon's corner.
            if (animFrame != 0) {
                switch (itemIdx) {
                    case 1:
                        drawImageAt(g, wrong, xPos + (panelW - sel.getWidth() / 3) / 2 + 7, yPos + (panelH - sel.getHeight()) / 2 + 7);
                        break;
                    case 2:
                    case 3:
                    case 8:
                        drawImageAt(g, wrong, xPos + (panelW - sel.getWidth() / 3) / 2 + 19, yPos + (panelH - sel.getHeight()) / 2 + 7);
                        break;
                    default:
                        break;
                }
            }
            // animFrame steps 0, 1, 2, 3 and back to 0, advancing once per call that is not
            // disabled.
            if (animFrame < 3) {
                ++animFrame;
            } else {
                animFrame = 0;
            }
            // Item 4's right mark is drawn after the step, so it drifts 1 to 3 pixels diagonally
            // and sits at offset 5 when animFrame wraps to 0.
            if (itemIdx == 4) {
                drawImageAt(g, right, xPos + (panelW - sel.getWidth() / 3) / 2 + 5 + animFrame, yPos + (panelH - sel.getHeight()) / 2 + 5 + animFrame);
            }
        }
        if (mode < 3) {
            // arrow2 holds two cells side by side: cell 0 on the panel's left edge, cell 1 near
            // the right edge, both vertically centred less 3 pixels.
            clipImageFrame(g, arrow2, 0, xPos, yPos + (panelH / 2 - arrow2.getHeight() / 4) - 3, 2, 1);
            clipImageFrame(g, arrow2, 1, xPos + panelW - arrow2.getWidth() + 2 + 2, yPos + (panelH / 2 - arrow2.getHeight() / 4) - 3, 2, 1);
        }
        g.setClip(0, 0, 128, 160);
    }

    /**
     * Precaution screen: the item panel right-aligned under the title bar, the text box, two text
     * lines from textLineNo and blinking scroll arrows; any exception is printed and ends the
     * frame early.
     */
    public final void drawTextDialog(Graphics g, int itemIdx, int textLineNo, boolean disabled, int mode) {
        try {
            drawCloseUpAt(g, 12, 160 - closeup01.getHeight() - 18);
            drawItemDialog(g, 128 - tipsbar.getWidth(), titlebar.getHeight() + 2, itemIdx, disabled, mode);
            drawTextBox(g);
            g.setColor(255, 255, 255);
            int textboxY = 160 - bottombar.getHeight();
            textboxY -= textbox.getHeight();
            drawTextLines(g, ExerciseTexts.precautionEntries[itemIdx], 10, textboxY + 5 + 3, textLineNo);
            // Arrows show only on frames where toggleBlink returns true; up appears once
            // textLineNo passes 1, and down while another two-line page remains: with lineIndex 5,
            // textLineNo 0 and 2 show it, and 4 does not since 4 / 2 equals 5 / 2.
            if (toggleBlink()) {
                if (textLineNo > 1) {
                    drawImageFrame(g, arrow, 0, 112, textboxY + 6, 4, 1);
                }
                if (textLineNo / 2 < ExerciseTexts.precautionEntries[itemIdx].lineIndex / 2) {
                    drawImageFrame(g, arrow, 1, 112, textboxY + textbox.getHeight() - 6 - arrow.getHeight(), 4, 1);
                }
            }
        } catch (Exception localException) {
            System.out.println("--err2--" + localException);
        }
    }

    /**
     * Pose screen: the pose name at top left, the text box, and the animated pose on its blanket;
     * showDetail adds the benefit text frame, which slides up over the routine text while startIdx
     * is 5 or below.
     */
    public final void drawPoseDialog(Graphics g, int poseIdx, int textLineNo, boolean showDetail, int scrollPos, int startIdx, int animNo) {
        drawImageFrame(g, posturename, poseIdx, 4, titlebar.getHeight() + 2, 1, 10);
        drawTextBox(g);
        int h = 160 - bottombar.getHeight();
        h -= textbox.getHeight();
        // frameY places textbox2 flush above the bottom bar.
        if (showDetail) {
            int frameY = 160 - textbox2.getHeight() - bottombar.getHeight();
            // Pose sheets differ in column count (9, 23, 12, 11, 6, or 6 by 3 for pose 9); width /
            // (2 * columns) is half a cell, so one cell is centred on x 64, and animNo must be
            // below the cell count.
            if (poseIdx == 3) {
                g.drawImage(blanket02, 64, 89, Graphics.HCENTER | Graphics.BOTTOM);
                drawImageFrame(g, pose[poseIdx], animNo, 64 - pose[poseIdx].getWidth() / 18, 89 - pose[poseIdx].getHeight(), 9, 1);
            } else if (poseIdx == 4) {
                g.drawImage(blanket02, 64, 89, Graphics.HCENTER | Graphics.BOTTOM);
                drawImageFrame(g, pose[poseIdx], animNo, 64 - pose[poseIdx].getWidth() / 46, 89 - pose[poseIdx].getHeight(), 23, 1);
            } else if (poseIdx == 5 || poseIdx == 8) {
                g.drawImage(blanket02, 64, 89, Graphics.HCENTER | Graphics.BOTTOM);
                drawImageFrame(g, pose[poseIdx], animNo, 64 - pose[poseIdx].getWidth() / 24, 89 - pose[poseIdx].getHeight(), 12, 1);
            } else if (poseIdx == 7) {
                g.drawImage(blanket02, 64, 89, Graphics.HCENTER | Graphics.BOTTOM);
                drawImageFrame(g, pose[poseIdx], animNo, 64 - pose[poseIdx].getWidth() / 22, 89 - pose[poseIdx].getHeight(), 11, 1);
            } else if (poseIdx == 9) {
                g.drawImage(blanket02, 64, 89, Graphics.HCENTER | Graphics.BOTTOM);
                // Pose 9 has three rows, so height / 3 is one cell and its bottom meets y 89 like
                // the others.
                drawImageFrame(g, pose[poseIdx], animNo, 64 - pose[poseIdx].getWidth() / 12, 89 - pose[poseIdx].getHeight() / 3, 6, 3);
            } else {
                g.drawImage(blanket, 64, 90, Graphics.HCENTER | Graphics.BOTTOM);
                drawImageFrame(g, pose[poseIdx], animNo, 64 - pose[poseIdx].getWidth() / 12, 88 - pose[poseIdx].getHeight(), 6, 1);
            }
            // startIdx above 5 means the slide has finished: the frame rests at frameY with
            // benefit text and arrows cells 2 and 3.
            if (startIdx > 5) {
                drawTextFrame(g, 8, frameY);
                g.setColor(0, 0, 0);
                drawTextLines(g, ExerciseTexts.benefitEntries[poseIdx], 19, frameY + 10 + 3, scrollPos);
                if (toggleBlink()) {
                    if (scrollPos / 2 < ExerciseTexts.benefitEntries[poseIdx].lineIndex / 2) {
                        drawImageFrame(g, arrow, 3, 102, frameY + textbox2.getHeight() - arrow.getHeight() - 4, 4, 1);
                    }
                    if (scrollPos > 1) {
                        drawImageFrame(g, arrow, 2, 102, frameY + 15, 4, 1);
                    }
                }
            } else {
                // The detail frame slides up over the text box
                g.setColor(255, 255, 255);
                drawTextLines(g, ExerciseTexts.routineEntries[poseIdx], 12, frameY + 10, textLineNo);
                // The routine text is drawn first so the frame covers it; the frame sits (5 -
                // startIdx) * 15 pixels low, 75 at startIdx 0 and 0 at 5, and its text and arrows
                // move with it.
                drawTextFrame(g, 8, frameY + (5 - startIdx) * 15);
                g.setColor(0, 0, 0);
                drawTextLines(g, ExerciseTexts.benefitEntries[poseIdx], 19, frameY + 15 + 4 + (5 - startIdx) * 15, scrollPos);
                if (toggleBlink()) {
                    if (scrollPos / 2 < ExerciseTexts.benefitEntries[poseIdx].lineIndex / 2) {
                        drawImageFrame(g, arrow, 3, 102, frameY + textbox2.getHeight() - arrow.getHeight() - 4 + (5 - startIdx) * 15, 4, 1);
                    }
                    if (scrollPos > 1) {
                        drawImageFrame(g, arrow, 2, 102, frameY + 15 + (5 - startIdx) * 15, 4, 1);
                    }
                }
            }
        } else {
            // Without detail, the routine text and its paging arrows fill the text box and the
            // pose is drawn after them.
            g.setColor(255, 255, 255);
            drawTextLines(g, ExerciseTexts.routineEntries[poseIdx], 12, h + 10, textLineNo);
            if (toggleBlink()) {
                if (textLineNo > 1) {
                    drawImageFrame(g, arrow, 0, 112, h + 6, 4, 1);
                }
                if (textLineNo / 2 < ExerciseTexts.routineEntries[poseIdx].lineIndex / 2) {
                    drawImageFrame(g, arrow, 1, 112, h + textbox.getHeight() - arrow.getHeight() - 6, 4, 1);
                }
            }
            if (poseIdx == 3) {
                g.drawImage(blanket02, 64, 89, Graphics.HCENTER | Graphics.BOTTOM);
                drawImageFrame(g, pose[poseIdx], animNo, 64 - pose[poseIdx].getWidth() / 18, 89 - pose[poseIdx].getHeight(), 9, 1);
            } else if (poseIdx == 4) {
                g.drawImage(blanket02, 64, 89, Graphics.HCENTER | Graphics.BOTTOM);
                drawImageFrame(g, pose[poseIdx], animNo, 64 - pose[poseIdx].getWidth() / 46, 89 - pose[poseIdx].getHeight(), 23, 1);
            } else if (poseIdx == 5 || poseIdx == 8) {
                g.drawImage(blanket02, 64, 89, Graphics.HCENTER | Graphics.BOTTOM);
                drawImageFrame(g, pose[poseIdx], animNo, 64 - pose[poseIdx].getWidth() / 24, 89 - pose[poseIdx].getHeight(), 12, 1);
            } else if (poseIdx == 7) {
                g.drawImage(blanket02, 64, 89, Graphics.HCENTER | Graphics.BOTTOM);
                drawImageFrame(g, pose[poseIdx], animNo, 64 - pose[poseIdx].getWidth() / 22, 89 - pose[poseIdx].getHeight(), 11, 1);
            } else if (poseIdx == 9) {
                g.drawImage(blanket02, 64, 89, Graphics.HCENTER | Graphics.BOTTOM);
                drawImageFrame(g, pose[poseIdx], animNo, 64 - pose[poseIdx].getWidth() / 12, 89 - pose[poseIdx].getHeight() / 3, 6, 3);
            } else {
                g.drawImage(blanket, 64, 90, Graphics.HCENTER | Graphics.BOTTOM);
                drawImageFrame(g, pose[poseIdx], animNo, 64 - pose[poseIdx].getWidth() / 12, 88 - pose[poseIdx].getHeight(), 6, 1);
            }
        }
    }

    /**
     * Draws a plain wait screen with a "请稍后..." text.
     */
    public final void drawWaitScreen(Graphics g) {
        // y = 80 - font height / 2 centres the small font line on the middle row.
        int msgH = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight();
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, 128, 160);
        g.setColor(0, 0, 0);
        g.drawString("请稍后...", 64, 80 - msgH / 2, Graphics.HCENTER | Graphics.TOP);
        g.setClip(0, 0, 128, 160);
    }


    /**
     * Draws the bottom bar with an optional centre plate, a centre button (btn02 row 2 or 3 for
     * leftBtn 0 or 1), a right button (btn01 row 1 to 3 for rightBtn 0 to 2), then the title bar
     * and title; other button codes draw no button.
     */
    public final void drawButtonBar(Graphics g, int leftBtn, int rightBtn, boolean hideMenuButton, int titleFrame) {
        int barY = 160 - bottombar.getHeight();
        drawImageAt(g, bottombar, 0, barY);
        if (!hideMenuButton) {
            drawImageAt(g, menubarbtn, (128 - menubarbtn.getWidth()) / 2, barY + 4);
        }
        // btn01 has 4 rows, so this is 160 less one row height: the y at which a row sits on the
        // bottom edge.
        int btnH = 160 - btn01.getHeight() / 4;
        // vOffset centres a button row on menubarbtn's height and lifts the centre button by that
        // amount.
        int vOffset = (menubarbtn.getHeight() - btn01.getHeight() / 4) / 2;
        switch (leftBtn) {
            case 0:
                drawImageFrame(g, btn02, 2, 64 - btn02.getWidth() / 2, btnH - vOffset, 1, 4);
                break;
            case 1:
                drawImageFrame(g, btn02, 3, 64 - btn02.getWidth() / 2, btnH - vOffset, 1, 4);
                break;
        }
        switch (rightBtn) {
            case 0:
                drawImageFrame(g, btn01, 1, 128 - btn01.getWidth() - 4, btnH - 2, 1, 4);
                break;
            case 1:
                drawImageFrame(g, btn01, 2, 128 - btn01.getWidth() - 4, btnH - 2, 1, 4);
                break;
            case 2:
                drawImageFrame(g, btn01, 3, 128 - btn01.getWidth() - 4, btnH - 2, 1, 4);
                break;
        }
        // The title bar and title are drawn last, over anything at the top of the screen.
        drawImageAt(g, titlebar, 0, 0);
        drawImageFrame(g, title, titleFrame, 64 - title.getWidth() / 2, 8, 1, 5);
    }

    /**
     * Cells are numbered row by row: row = frame / cols, col = frame % cols; with a 64-pixel sheet
     * of 4 columns, frame 1 clips a 16-pixel cell at x and draws the image from x - 16 so that
     * cell fills it, then resets the clip.
     */
    public final void drawImageFrame(Graphics g, Image img, int frame, int x, int y, int cols, int rows) {
        int row = frame / cols;
        int col = frame % cols;
        g.setClip(x, y, img.getWidth() / cols, img.getHeight() / rows);
        g.drawImage(img, x - col * img.getWidth() / cols, y - row * img.getHeight() / rows, Graphics.LEFT | Graphics.TOP);
        g.setClip(0, 0, 128, 160);
    }

    /**
     * Same cell drawing as drawImageFrame but the clip stays on the cell, so callers must reset it
     * before further drawing.
     */
    public final void clipImageFrame(Graphics g, Image img, int frame, int x, int y, int cols, int rows) {
        int row = frame / cols;
        int col = frame % cols;
        g.setClip(x, y, img.getWidth() / cols, img.getHeight() / rows);
        g.drawImage(img, x - col * img.getWidth() / cols, y - row * img.getHeight() / rows, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Draws a whole image at its top-left corner with the clip limited to it, then restores the
     * full-screen clip.
     */
    public final void drawImageAt(Graphics g, Image img, int x, int y) {
        g.setClip(x, y, img.getWidth(), img.getHeight());
        g.drawImage(img, x, y, Graphics.LEFT | Graphics.TOP);
        g.setClip(0, 0, 128, 160);
    }

    public final void drawTextLines(Graphics g, TextWrapper tw, int x, int y, int offset) {
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        int i;
        for (i = 0; i < 2; ++i) {
            if (offset + i <= tw.lineIndex) {
                g.drawString(tw.lines[offset + i], x, y + TextWrapper.lineHeight * i, Graphics.LEFT | Graphics.TOP);
            }
        }
    }

    // Trial version prompt
    public final void drawTrialPrompt(Graphics g) {
        // Fills a black band 10 pixels taller than istrial, centred vertically, and draws the
        // image 5 pixels inside it; the clip is left on the image.
        int h = istrial.getHeight() + 10;
        g.setColor(0, 0, 0);
        g.fillRect(0, (160 - h) / 2, 128, h);
        g.setClip(0, (160 - h) / 2 + 5, istrial.getWidth(), h - 10);
        g.drawImage(istrial, 0, (160 - h) / 2 + 5, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Over the tiled background, draws the prompt in a centred black band, then the left half of
     * tex_but02 at the bottom-left corner and its right half at the bottom-right corner.
     */
    public final void drawPayPrompt(Graphics g) {
        drawTiledBackground(g, false);
        int h = payprompt.getHeight() + 10;
        g.setColor(0, 0, 0);
        g.fillRect(0, (160 - h) / 2, 128, h);
        g.setClip(0, (160 - h) / 2 + 5, istrial.getWidth(), h - 10);
        g.drawImage(payprompt, 0, (160 - h) / 2 + 5, Graphics.LEFT | Graphics.TOP);
        // Each corner clips to half the image width; drawing the whole image at 0 or at 128 -
        // width shows the left or the right half.
        g.setClip(0, 160 - tex_but02.getHeight(), tex_but02.getWidth() / 2, tex_but02.getHeight());
        g.drawImage(tex_but02, 0, 160 - tex_but02.getHeight(), Graphics.LEFT | Graphics.TOP);
        g.setClip(128 - tex_but02.getWidth() / 2, 160 - tex_but02.getHeight(), tex_but02.getWidth() / 2, tex_but02.getHeight());
        g.drawImage(tex_but02, 128 - tex_but02.getWidth(), 160 - tex_but02.getHeight(), Graphics.LEFT | Graphics.TOP);
    }

    // Blinking wait image
    public final void drawBlinkWait(Graphics g, long blinkCount) {
        drawTiledBackground(g, false);
        // Visible when blinkCount % 8 is 0 to 4 and hidden for 5 to 7, so the image shows for 5
        // counts in each 8.
        if (blinkCount % 8L - 4L <= 0L) {
            g.setClip((128 - wait.getWidth()) / 2, (160 - wait.getHeight()) / 2, wait.getWidth(), wait.getHeight());
            g.drawImage(wait, (128 - wait.getWidth()) / 2, (160 - wait.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
        }
    }

    // Payment result image (success when flag=true, failure when flag=false)
    public final void drawPaySuccess(Graphics g, boolean isSuccess) {
        // pay holds two stacked halves: the clip is one half tall and centred, success draws the
        // image so its top half shows, and failure shifts it up by a half so the bottom half
        // shows.
        drawTiledBackground(g, false);
        if (isSuccess) {
            g.setClip((128 - pay.getWidth()) / 2, (160 - pay.getHeight() / 2) / 2, pay.getWidth(), pay.getHeight() / 2);
            g.drawImage(pay, (128 - pay.getWidth()) / 2, (160 - pay.getHeight() / 2) / 2, Graphics.LEFT | Graphics.TOP);
        } else {
            g.setClip((128 - pay.getWidth()) / 2, (160 - pay.getHeight() / 2) / 2, pay.getWidth(), pay.getHeight() / 2);
            g.drawImage(pay, (128 - pay.getWidth()) / 2, (160 - pay.getHeight() / 2) / 2 - pay.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
        }
    }
}
