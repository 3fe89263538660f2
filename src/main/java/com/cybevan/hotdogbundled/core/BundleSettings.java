/*
 * Holds the shared static settings for a bundled J2ME game and the helpers that read, derive and
 * draw from them. At start-up the caller reads resource files (source value, country codes) and
 * picks a screen layout: `selectLayout` snaps the screen to one of ten supported sizes and
 * `applyLayout` fills the coordinate fields that drawing code reads. Licensing runs through
 * `handleSubscriptionResponse`, which checks a server reply against `gameId` and `imei` and writes
 * expiry times through `ExerciseTexts.getLicense()`. SMS pricing runs through `lookupSmsKey`,
 * which records the SMSC address, and `parsePriceList`, which fills the parallel price arrays and
 * matches rows against that address. Text helpers wrap and draw strings with the small plain
 * system font.
 */
package com.cybevan.hotdogbundled.core;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.cybevan.hotdogbundled.exception.BundleException;

/**
 * Every member is static and the class is final, so the values set here are shared by every
 * caller. The static block at the end supplies the 240x320 defaults, and later calls overwrite
 * them in place.
 */
final class BundleSettings {

    /**
     * Game identifier used as the first part of the licence hash input. It must be set through
     * setGameId before a licence reply is checked.
     */
    private static String gameId;
    static int spareCounter;
    private static String bundleName;
    /**
     * Kept in step with bundleName by setBundleName and never set on its own.
     */
    private static String bundlePath;
    public static int defaultMargin;
    /**
     * Written only through setScreenWidth, which also updates centerX. It therefore always holds
     * the snapped layout width, not the raw device width.
     */
    private static int screenWidth;
    static int centerX;
    private static int screenHeight;
    public static int invalidKeyCode;
    public static int parseErrorCode;
    private static Font plainFont;
    private static Font underlineFont;
    /**
     * Parsed from the disSource resource. It stays 0 when that resource does not hold an integer.
     */
    private static int sourceDis;
    static int activeCount;
    static String serviceCode;
    static String shortCode;
    /**
     * SMSC address read by lookupSmsKey. parsePriceList reads it to pick the row for the current
     * network, so lookupSmsKey must run first for any row to match.
     */
    private static String smscAddress;
    static int selectedIndex;
    public static String imei;
    public static String lastSignature;
    public static long expiryTime;
    public static long lastCheckTime;
    public static String deviceId;
    public static String carrierName;
    /**
     * This array and the ones that follow it down to regionFlags are parallel and are reallocated
     * by parsePriceList. Entry i of each one describes line i of the price list.
     */
    public static String countryCodes[];
    public static String mobileCountryCodes[];
    public static String regions[];
    public static String prices[];
    public static String shortCodes[];
    public static String smsKeys[];
    public static String discounts[];
    public static String vouchers[];
    public static String extras[];
    public static int uniqueRegionCount;
    public static String uniqueRegions[];
    /**
     * One flag per price row. 0 means the region was unique when the row was read, 1 marks the
     * first row of a region that repeats later, and 2 marks each later repeat.
     */
    public static byte regionFlags[];
    public static String locale;
    public static String resourcePath;
    public static int layoutVariant;
    public static byte lineCount;
    public static byte maxLines;
    public static byte itemsPerRow;
    public static short rowYs[];
    public static byte contentHeight;
    public static short rowXs[];
    public static byte headerY;
    public static int centerY;
    public static int offsetY;
    public static short titleY;
    public static short bottomY;
    public static byte cellHeight;
    public static byte cellPadding;
    public static int widthHint;
    public static int bubbleWidth;
    public static int boxHeight;
    public static int boxWidth;
    public static int digitWidth;
    public static byte rowSpacing;
    public static byte menuGap;
    public static byte lineHeight;
    public static short buttonXs[] = {
        62, 228
    };
    public static short labelXs[] = {
        73, 162, 209
    };
    public static short columnCount = 7;
    public static short iconXs[];
    public static short bodyWidth;
    public static short gridColumns;
    /**
     * Set true only by the static initializer. applyLayout clears it for the 128-pixel-wide
     * layouts (variants 0, 7 and 8).
     */
    private static boolean initialized;

    public static final int getSourceDis() {
        return sourceDis;
    }

    public static final int getActiveCount() {
        return activeCount;
    }

    public static final void setActiveCount(int count) {
        // The count is kept only when it is positive and feature 252 is on. Otherwise it is reset
        // to 0, so a call with the feature off also clears any earlier value.
        if (count > 0 && ExerciseTexts.hasFeature((short)252))
            activeCount = count;
        else
            activeCount = 0;
        
    }

    public static final String getServiceCode() {
        return serviceCode;
    }

    public static final void setServiceCode(String string) {
        // When feature 252 is off the call does nothing and the previous service code stays.
        // setShortCode below follows the same rule.
        if (ExerciseTexts.hasFeature((short)252))
        serviceCode = string;
    }

    public static final String getShortCode() {
        return shortCode;
    }

    public static final void setShortCode(String string) {
        if (ExerciseTexts.hasFeature((short)252))
        shortCode = string;
    }

    /**
     * Turns the text of the disSource resource into sourceDis and derives ExerciseTexts.sourceType
     * from it. Values 500 to 599 give type 1 and any other integer gives type 2.
     */
    private static final void parseSourceDis(String string) {
        try {
            // parseInt rejects surrounding whitespace or a trailing newline in the resource text.
            // Such input lands in the catch, which sets sourceDis to 0 and leaves sourceType
            // unchanged.
            sourceDis = Integer.parseInt(string);
            if (sourceDis >= 500 && sourceDis <= 599)
                ExerciseTexts.sourceType = 1;
            else
                ExerciseTexts.sourceType = 2;
            ExerciseTexts.logInfo((new StringBuffer()).append("Source Dis Integer ").append(sourceDis).append(" set successfully").toString());
        }
        catch(Exception exception) {
            sourceDis = 0;
        }
    }

    /**
     * Loads the whole disSource resource, decodes it as UTF-8 and hands it to parseSourceDis. Any
     * failure to find or read the resource is rethrown as a BundleException, and the original
     * exception is dropped.
     */
    static final void loadSourceDis()
        throws BundleException {
        InputStream inputStream;
        String s;
        try {
            Class cls = Class.forName("com.cybevan.hotdogbundled.core.BundleSettings");
            inputStream = cls.getResourceAsStream("/hotdogData/disSource");
            // The buffer is sized by available() and filled with one read call. The code relies on
            // a bundled resource reporting its full length and being returned in one read.
            byte dataBuffer[] = new byte[inputStream.available()];
            inputStream.read(dataBuffer);
            inputStream.close();
            s = new String(dataBuffer, "UTF-8");
            ExerciseTexts.logInfo((new StringBuffer()).append("Source Data: ").append(s).toString());
            parseSourceDis(s);
        }
        catch(Exception exception) {
            throw new BundleException("Country Code File Not Found");
        }
    }

    /**
     * The arguments come in the order text, replacement, target. Only the first occurrence of
     * target is replaced. For example, replaceFirst("a-b-c", "+", "-") returns "a+b-c". When
     * target is absent, the original text is returned unchanged.
     */
    public static final String replaceFirst(String text, String replacement, String target) {
        int i = text.indexOf(target);
        if (i >= 0) {
            return (new StringBuffer()).append(text.substring(0, i)).append(replacement).append(text.substring(i + target.length(), text.length())).toString();
        } else {
            return text;
        }
    }

    /**
     * Splits text into lines that fit within maxWidth pixels of the plain font. Mode 0 breaks at
     * spaces and treats '\n' as a forced break. Any other mode breaks at any character, which
     * suits scripts without spaces.
     */
    public static final String[] wrapLines(String string, int maxWidth, int mode) {
        Vector vector = new Vector();
        Font font = plainFont;
        if (mode == 0) {
            ExerciseTexts.logDebug("ConcatString() testing Data start ------");
            ExerciseTexts.logDebug("English concat string");
            if (string != null || !string.equals("")) {
                int spacePos = 0, index = 0;
                String linestr = new String();
                int dataLength = string.length();
                // Each pass either consumes one character or flushes a line. When a flush happens,
                // index is wound back so the overflowing word is read again into the next line.
                for (index = 0; index < dataLength;) {
                    if (string.substring(index, index + 1).equals("\n")) {
                        if (linestr.startsWith(" "))
                            linestr = linestr.substring(1);
                        vector.addElement(linestr);
                        linestr = "";
                        index++;
                        continue;
                    }

                    // The width test uses the line built so far plus the next character. A line is
                    // flushed when that sum is not below maxWidth, so every emitted line stays
                    // strictly narrower than maxWidth.
                    int lineWidth = font.stringWidth(linestr)
                            + font.stringWidth(string.substring(index, index + 1));

                    if (lineWidth < maxWidth) {
                        if (string.substring(index, index + 1).equals(" ")) {
                            // spacePos records the length of the line just before the space is
                            // appended. A later substring(0, spacePos) therefore ends before the
                            // space.
                            spacePos = linestr.length();
                        }
                        char c = string.charAt(index);
                        linestr = (new StringBuffer()).append(linestr)
                                .append(c).toString();
                        index++;
                    } else {
                        if (!string.substring(index, index + 1).equals(" ")) {
                            if (linestr.charAt(0) == ' ') {
                                linestr = linestr.substring(1);
                            }
                            ExerciseTexts.logDebug("no space");
                            ExerciseTexts.logDebug((new StringBuffer()).append("linestr: \"").append(linestr).append("\"").toString());

                            // Worked example for the break: take "hello world", where "hello wor"
                            // fits but "hello worl" does not. At index 9 ('l') the line has 9
                            // characters and spacePos is 5, so delta is 4 and index moves back to
                            // 5, the space. The line is cut to "hello", and the next line re-reads
                            // " world" and then loses its leading space.
                            if (linestr.indexOf(" ") >= 0) {
                                // spacePos can be left over from an earlier line, so it is capped
                                // at the current length before the subtraction. This keeps delta
                                // from going negative.
                                if (spacePos > linestr.length()) {
                                    spacePos = linestr.length();
                                }
                                int delta = linestr.length() - spacePos;
                                index -= delta;
                            } else {
                                ExerciseTexts.logDebug("hardSeparate");
                                ExerciseTexts.logDebug((new StringBuffer()).append("linestr: ").append(linestr).toString());
                                // A word with no space in it is cut where it stands, and index is
                                // not wound back. The remaining characters of the word continue on
                                // the next line.
                                spacePos = linestr.length();
                            }

                            try {
                                linestr = linestr.substring(0, spacePos);
                            } catch (StringIndexOutOfBoundsException exception) {
                                ExerciseTexts.logError(exception.getMessage());
                            }
                        } else {
                            // When the overflowing character is itself a space, the line breaks
                            // right before it. The space is not consumed, and it becomes a leading
                            // space that the next flush strips.
                            spacePos = 0;
                        }

                        if (linestr.startsWith(" ")) {
                            linestr = linestr.substring(1);
                        }

                        vector.addElement(linestr);
                        linestr = "";
                    }
                }

                if (linestr.startsWith(" ")) {
                    linestr = linestr.substring(1);
                }

                // The tail after the last break is always added, even when it is empty. Text
                // ending in '\n' therefore yields a final empty line.
                vector.addElement(linestr);
            }
            if (vector.size() > 0) {
                String lines[] = new String[vector.size()];
                for (int line = 0; line < vector.size(); line++)
                    lines[line] = (String) vector.elementAt(line);

                return lines;
            } else {
                return null;
            }
        } else {
            ExerciseTexts.logDebug("ConcatString() testing Data start ------");
            ExerciseTexts.logDebug("Chinese concat");
            int start = 0;
            StringBuffer stringbuffer = new StringBuffer();
            // In the character-wrap mode an empty string gives null instead of an empty array.
            if (string.length() <= 0)
                return null;
            char data[] = new char[string.length()];
            string.getChars(0, string.length(), data, 0);
            ExerciseTexts.logDebug(data.toString());
            while (start < string.length() - 1) {
                // Leading spaces are skipped first. Each leading '\n' then adds an empty line to
                // the buffer, and finally any remaining control characters are skipped.
                while (data[start] == ' ') {
                    start++;
                    ExerciseTexts.logDebug("(start space)");
                }
                while (data[start] == '\n') {
                    start++;
                    stringbuffer.append("\n");
                    ExerciseTexts.logDebug("(Enter1)");
                }
                while (data[start] <= ' ') {
                    start++;
                    ExerciseTexts.logDebug("(start space)");
                }
                int end;
                // end grows until the segment from start reaches maxWidth and then backs off by
                // one character. If the width is never reached, end becomes data.length and the
                // rest of the text fits on one line.
                for (end = start + 1; end < data.length; end++)
                    if (font.charsWidth(data, start, end - start) >= maxWidth) {
                        end--;
                        break;
                    }

                // Once end drops to a newline position the loop condition fails. The segment is
                // therefore cut at the first '\n' inside it.
                for (int pos = start; pos < end; pos++)
                    if (data[pos] == '\n')
                        end = pos;

                ExerciseTexts.logDebug(string.substring(start, end));
                ExerciseTexts.logDebug("(Enter2)");
                stringbuffer.append(string.substring(start, end));
                stringbuffer.append('\n');
                // When the segment stopped at a newline, that newline is stepped over so it does
                // not start the next segment. Otherwise the next segment begins exactly at end.
                start = end > data.length - 1 || data[end] != '\n' ? end : end + 1;
            }
            String rest = stringbuffer.toString();

            // Every segment was appended with a trailing '\n', and so was every leading newline,
            // so the newline count equals the number of lines to extract.
            String lines[] = new String[countNewlines(rest)];

            for (int line = 0; line < lines.length; line++) {
                int lineEnd = rest.indexOf("\n");

                lines[line] = rest.substring(0, lineEnd);

                rest = rest.substring(lineEnd + "\n"
                        .length());
            }

            return lines;
        }
    }

    /**
     * Counts the '\n' characters in str by cutting the string after each hit. For example,
     * "a\nb\n" gives 2 and a string without newlines gives 0.
     */
    private static final int countNewlines(String str) {
        int num = 0;
        int i = str.indexOf("\n");
        while (i > -1) {
            num++;
            str = str.substring(i + 1);
            i = str.indexOf("\n");
        }
        return num;
    }

    /**
     * Checks a licence server reply and returns a status code. 0 means a licence was stored. The
     * failures are -1 (expired), -2 (hash mismatch), -4 (404 reply), -5 (any other status), -6
     * (unparsable dates), -7 (lifetime code rejected) and -8 (lifetime code and FOREVER expiry not
     * given together). The reply must begin with a three-digit status.
     */
    public static final int handleSubscriptionResponse(String responseStr) {
        Date deadLine = new Date(-1L);
        Date currentTime = new Date(-1L);
        Date serverTime = null;
        Date expiryTime = null;
        // The calendar is captured once at entry, so the expiry and start time written below share
        // the same local "now".
        Calendar calendar = Calendar.getInstance();
        if (responseStr.substring(0, 3).equals("404")) {
            System.out.println("Connection established. No license found.");
            return -4;
        }
        if (!responseStr.substring(0, 3).equals("200")) {
            System.out.println("Unknown data.");
            return -5;
        }
        ExerciseTexts.logInfo(" ");
        ExerciseTexts.logInfo("handleSubscriptionResponse :");
        ExerciseTexts.logInfo(responseStr);
        ExerciseTexts.logInfo(" ");
        String aStr;
        String sStr;
        try {
            // Each field runs from just past its 9-character "NAME=" tag to the next newline,
            // trimmed. EXPRTIME is taken instead to the end of the reply, so it must be the last
            // field.
            aStr = responseStr.substring(responseStr.indexOf("ACT_CODE=") + 9, responseStr.indexOf('\n', responseStr.indexOf("ACT_CODE="))).trim(); // activationCode
            sStr = responseStr.substring(responseStr.indexOf("SRVRTIME=") + 9, responseStr.indexOf('\n', responseStr.indexOf("SRVRTIME="))).trim(); // serverTimeStr
            serverTime = parseServerDate(sStr);
            String eStr = responseStr.substring(responseStr.indexOf("EXPRTIME=") + 9).trim();  // expiryTimeStr
            expiryTime = parseServerDate(eStr);
        }
        catch (BundleException be) {
            System.out.println("The Data format is not correct.");
            LicenseStore.clear();
            return -6;
        }
        // A lifetime licence needs both a 10-character activation code and an expiry of FOREVER
        // (parseServerDate maps it to Long.MAX_VALUE). Only that pair goes to
        // verifyActivationCode, and either one alone is refused with -8.
        if (aStr.length() == 10 && expiryTime.getTime() == Long.MAX_VALUE)
            return verifyActivationCode(aStr);
        if (aStr.length() == 10 || expiryTime.getTime() == Long.MAX_VALUE)
            return -8;
        // Both dates are in the server's time, so expiry is compared with the server's clock
        // rather than with the device's clock.
        if (expiryTime.getTime() < serverTime.getTime()) {
            System.out.println("The license is out-dated.");
            LicenseStore.clear();
            return -1;
        }
        // The expected code is the MD5 of gameId, then Checksum.encode of the IMEI bytes, then the
        // raw server-time text. This requires gameId and imei to be set before the reply is
        // checked.
        String c_aString = Md5Digest.hash((new StringBuffer()).append(BundleSettings.gameId).append(Checksum.encode(BundleSettings.imei.getBytes())).append(sStr).toString()); // computedAString
        if (!aStr.equals(c_aString)) {
            System.out.println("MD5 testing incorrect");
            System.out.println((new StringBuffer()).append("Gameid = ").append(BundleSettings.gameId).append("\tIMEI = ").append(BundleSettings.imei).append("\tServerTime = ").append(sStr).toString());
            System.out.println(aStr);
            System.out.println(Md5Digest.hash((new StringBuffer()).append(BundleSettings.gameId).append(BundleSettings.imei).append(sStr).toString()));
            LicenseStore.clear();
            return -2;
        }
        System.out.println("MD5 testing correct");
        // The remaining time measured on the server is moved onto the device clock. For example,
        // with a server time of 1000 ms, an expiry of 5000 ms and a local time of 200 ms, the
        // stored expiry is 4000 + 200 = 4200 ms.
        ExerciseTexts.getLicense().setExpiry((expiryTime.getTime() - serverTime.getTime()) + calendar.getTime().getTime());
        ExerciseTexts.getLicense().setStartTime(calendar.getTime().getTime());
        ExerciseTexts.getLicense().save();
        return 0;
    }

    /**
     * Parses a fixed-position date of the form yyyy?MM?dd?HH?mm?ss. The separator characters are
     * not checked. FOREVER gives Date(Long.MAX_VALUE), and any parse or index error becomes a
     * BundleException.
     */
    private static final Date parseServerDate(String dateTime)
            throws BundleException {
        try {
            if (dateTime.equals("FOREVER")) {
                return new Date(Long.MAX_VALUE);
            }
            Date date = new Date(-1L);
            Calendar calendar = Calendar.getInstance();
            int year = Integer.parseInt(dateTime.substring(0, 4));
            // The numeric field ids are the java.util.Calendar constants: 1 is YEAR, 2 is MONTH
            // (zero-based, hence month - 1), 5 is DATE, 10 is HOUR, 9 is AM_PM, 12 is MINUTE and
            // 13 is SECOND.
            calendar.set(1, year);
            int month = Integer.parseInt(dateTime.substring(5, 7));
            calendar.set(2, month - 1);
            int day = Integer.parseInt(dateTime.substring(8, 10));
            calendar.set(5, day);
            int hour = Integer.parseInt(dateTime.substring(11, 13));
            // A 24-hour value is split into a 12-hour HOUR plus AM_PM. For example, 14 becomes
            // HOUR 2 with PM (1), while 0 to 12 are passed through with AM (0).
            if (hour > 12) {
                calendar.set(10, hour - 12);
                calendar.set(9, 1);
            } else {
                calendar.set(10, hour);
                calendar.set(9, 0);
            }
            int min = Integer.parseInt(dateTime.substring(14, 16));
            calendar.set(12, min);
            int sec = Integer.parseInt(dateTime.substring(17, 19));
            calendar.set(13, sec);
            date = calendar.getTime();
            return date;
        } catch (Exception e) {
        }
        throw new BundleException("The format of the input String not correct");
    }

    /**
     * Builds a 6-character code from characters 0 to 2 and 7 to 9 of the activation code and
     * combines it with the IMEI through Checksum.combine. A 6-character result stores a
     * never-expiring licence and returns 0. Any other length returns -7, the same value as
     * invalidKeyCode.
     */
    private static final byte verifyActivationCode(String activationCode) {
        String imeiHM;

        String code = (new StringBuffer()).append(activationCode.substring(0, 3)).append(activationCode.substring(7, 10)).toString();

        imeiHM = Checksum.combine(code, BundleSettings.imei);
        if (imeiHM.length() == 6) {
            Calendar cal = Calendar.getInstance();
            (ExerciseTexts.getLicense()).setExpiry(Long.MAX_VALUE);
            (ExerciseTexts.getLicense()).setStartTime(cal.getTime().getTime());
            (ExerciseTexts.getLicense()).save();
            return 0;
        } else {
            return -7;
        }
    }

    public static final String getGameId() {
        return gameId;
    }

    public static final void setGameId(String value) {
        gameId = value;
    }

    public static final String getBundleName() {
        return bundleName;
    }

    public static final void setBundleName(String value) {
        bundleName = value;
        // The path is rebuilt on every call, so bundlePath always follows the latest name.
        bundlePath = (new StringBuffer()).append("META-INF/").append(bundleName).toString();
    }

    public static final String getBundlePath() {
        return bundlePath;
    }

    public static final int getScreenWidth() {
        return screenWidth;
    }

    private static final void setScreenWidth(int value) {
        screenWidth = value;
        // centerX is derived here, so screen width changes must go through this setter for centred
        // drawing to stay correct.
        centerX = screenWidth / 2;
    }

    public static final int getScreenHeight() {
        return screenHeight;
    }

    private static final void setScreenHeight(int value) {
        screenHeight = value;
    }

    /**
     * Picks a layout for a device of w by h pixels and then loads its coordinates. The log line
     * prints screenWidth and screenHeight after the pick, which are the snapped layout sizes
     * rather than w and h.
     */
    public static final void selectLayout(int w, int h) {
        byte layout = pickLayoutForSize(w, h);
        System.err.println((new StringBuffer()).append("W: ").append(screenWidth).append("\tH: ").append(screenHeight).append("\tPA: ").append(layout).toString());
        applyLayout(layout);
    }

    /**
     * Tries the layouts from largest to smallest and takes the first one that fits inside w by h
     * and is marked supported. For example, a 240x320 device with layouts 3 and 1 supported fails
     * the 352x416 and 320x240 tests and gets 3. The landscape 320x240 test comes before the
     * portrait 240x320 one.
     */
    private static final byte pickLayoutForSize(int w, int h) {
        if (w >= 352 && h >= 416 && ExerciseTexts.supportedLayouts[5]) {
            setScreenWidth(352);
            setScreenHeight(416);
            return 5;
        }
        if (w >= 320 && h >= 240 && ExerciseTexts.supportedLayouts[4]) {
            setScreenWidth(320);
            setScreenHeight(240);
            return 4;
        }
        if (w >= 240 && h >= 320 && ExerciseTexts.supportedLayouts[3]) {
            setScreenWidth(240);
            setScreenHeight(320);
            return 3;
        }
        if (w >= 208 && h >= 208 && ExerciseTexts.supportedLayouts[2]) {
            setScreenWidth(208);
            setScreenHeight(208);
            return 2;
        }
        if (w >= 176 && h >= 220 && ExerciseTexts.supportedLayouts[6]) {
            setScreenWidth(176);
            setScreenHeight(220);
            return 6;
        }
        if (w >= 176 && h >= 208 && ExerciseTexts.supportedLayouts[1]) {
            setScreenWidth(176);
            setScreenHeight(208);
            return 1;
        }
        if (w >= 176 && h >= 204 && ExerciseTexts.supportedLayouts[9]) {
            setScreenWidth(176);
            setScreenHeight(204);
            return 9;
        }
        if (w >= 128 && h >= 160 && ExerciseTexts.supportedLayouts[0]) {
            setScreenWidth(128);
            setScreenHeight(160);
            return 0;
        }
        if (w >= 128 && h >= 131 && ExerciseTexts.supportedLayouts[8]) {
            setScreenWidth(128);
            setScreenHeight(131);
            return 8;
        }
        if (w >= 128 && h >= 118 && ExerciseTexts.supportedLayouts[7]) {
            setScreenWidth(128);
            setScreenHeight(118);
            return 7;
        } else {
            return pickFallbackLayout();
        }
    }

    /**
     * Used when no supported layout fits the device. It scans supportedLayouts from the highest
     * index down, so the result follows index order and not size. For example, with only 0 and 9
     * supported, it returns 9 (176x204). With none supported it returns 3 without changing the
     * screen size fields.
     */
    private static final byte pickFallbackLayout() {
        for (int i = ExerciseTexts.supportedLayouts.length - 1; i >= 0; i--)
            if (ExerciseTexts.supportedLayouts[i])
                switch (i) {
                case 0:
                    setScreenWidth(128);
                    setScreenHeight(160);
                    return 0;

                case 1:
                    setScreenWidth(176);
                    setScreenHeight(208);
                    return 1;

                case 2:
                    setScreenWidth(208);
                    setScreenHeight(208);
                    return 2;

                case 3:
                    setScreenWidth(240);
                    setScreenHeight(320);
                    return 3;

                case 4:
                    setScreenWidth(320);
                    setScreenHeight(240);
                    return 4;

                case 5:
                    setScreenWidth(352);
                    setScreenHeight(416);
                    return 5;

                case 6:
                    setScreenWidth(176);
                    setScreenHeight(220);
                    return 6;

                case 7:
                    setScreenWidth(128);
                    setScreenHeight(118);
                    return 7;

                case 8:
                    setScreenWidth(128);
                    setScreenHeight(131);
                    return 8;

                case 9:
                    setScreenWidth(176);
                    setScreenHeight(204);
                    return 9;
                }

        return 3;
    }

    /**
     * Loads the coordinate fields for a variant, choosing between two sets of setters by
     * ExerciseTexts.isExtended(). It must run after the screen size has been snapped, because
     * several setters derive bottomY from screenHeight.
     */
    private static final void applyLayout(byte variant) {
        // digitWidth is refreshed from the plain font on every layout change, whichever variant is
        // chosen.
        digitWidth = plainFont.charWidth('0');
        if (!ExerciseTexts.isExtended()) {
            // Variant 3 has no branch in either set. The fields therefore keep the values already
            // in them, which at class load are the 240x320 defaults from the static block.
            if (variant == 7) {
                initialized = false;
                setLayout128x118();
            } else
            if (variant == 8) {
                initialized = false;
                setLayout128x131();
            } else
            if (variant == 0) {
                initialized = false;
                setLayout128x160();
            } else
            if (variant == 9)
                setLayout176x204();
            else
            if (variant == 1)
                setLayout176x208();
            else
            if (variant == 6)
                setLayout176x208Compact();
            else
            if (variant == 2)
                setLayout208x208();
            else
            if (variant == 4)
                setLayout320x240();
            else
            if (variant == 5)
                setLayout352x416();
        } else
        if (variant == 7) {
            initialized = false;
            setLayout128x118Extended();
        } else
        if (variant == 8) {
            initialized = false;
            setLayout128x131Extended();
        } else
        if (variant == 0) {
            initialized = false;
            setLayout128x160Extended();
        } else
        if (variant == 9)
            setLayout176x208Base();
        else
        if (variant == 1)
            setLayout176x208Large();
        else
        if (variant == 6)
            setLayout176x208HeightExtended();
        else
        if (variant == 2)
            setLayout208x208Extended();
        else
        if (variant == 4)
            setLayout320x240Extended();
        else
        if (variant == 5)
            setLayout352x416Extended();
        // The chosen layout's resourcePath is passed on to ExerciseTexts, so assets are loaded
        // from the folder matching the layout.
        ExerciseTexts.setResourcePath(resourcePath);
    }

    /**
     * Starts from the 128x160 values and then overrides the ones that differ for the shorter
     * screen. Values the base sets that are not overridden here, such as widthHint and
     * bubbleWidth, stay as the base left them.
     */
    private static final void setLayout128x118() {
        setLayout128x160();
        lineCount = 2;
        layoutVariant = 2;
        contentHeight = 10;
        centerY = contentHeight / 2;
        titleY = 62;
        bottomY = 107;
        rowSpacing = 7;
        menuGap = 4;
        lineHeight = 16;
        // offsetY is computed only after lineHeight has been set on the line above. Here it is 10
        // / 2 - 16 - 2 = -13.
        offsetY = contentHeight / 2 - lineHeight - 2;
        cellHeight = 5;
        cellPadding = 5;
        bodyWidth = 120;
        itemsPerRow = 6;
        rowYs = (new short[] {
                7, 34
        });
        rowXs = (new short[] {
                3, 30
        });
        headerY = 34;
        buttonXs = (new short[] {
                2, 62
        });
        labelXs = (new short[] {
                38, 86, 112
        });
        columnCount = 3;
        iconXs = (new short[] {
                40, 23
        });
        maxLines = 5;
        resourcePath = "/hotdog128118";
    }

    /**
     * Builds on the 128x160 values like the 128x118 layout, with three rows instead of two and a
     * taller body. Here offsetY comes to 12 / 2 - 17 - 2 = -13.
     */
    private static final void setLayout128x131() {
        setLayout128x160();
        lineCount = 2;
        layoutVariant = 2;
        contentHeight = 12;
        centerY = contentHeight / 2;
        titleY = 62;
        bottomY = 120;
        rowSpacing = 7;
        menuGap = 4;
        lineHeight = 17;
        offsetY = contentHeight / 2 - lineHeight - 2;
        cellHeight = 5;
        cellPadding = 5;
        bodyWidth = 120;
        itemsPerRow = 6;
        rowYs = (new short[] {
                15, 42, 68
        });
        rowXs = (new short[] {
                11, 38, 64
        });
        headerY = 34;
        buttonXs = (new short[] {
                2, 75
        });
        labelXs = (new short[] {
                38, 86, 112
        });
        columnCount = 4;
        iconXs = (new short[] {
                40, 24
        });
        maxLines = 6;
        resourcePath = "/hotdog128131";
    }

    /**
     * Base for the other 128-pixel-wide layouts. It leaves lineCount and layoutVariant untouched,
     * so variant 0 keeps whatever values those fields already hold.
     */
    private static final void setLayout128x160() {
        contentHeight = 24;
        centerY = contentHeight / 2;
        titleY = 63;
        bottomY = 150;
        widthHint = 91;
        bubbleWidth = 100;
        boxHeight = 102;
        boxWidth = 72;
        rowSpacing = 7;
        menuGap = 4;
        lineHeight = 11;
        // With contentHeight 24 and lineHeight 11 this gives 12 - 11 - 2 = -1.
        offsetY = contentHeight / 2 - lineHeight - 2;
        cellHeight = 5;
        cellPadding = 5;
        bodyWidth = 120;
        itemsPerRow = 6;
        rowYs = (new short[] {
                6, 32, 58, 84
        });
        rowXs = (new short[] {
                3, 29, 55, 81
        });
        headerY = 34;
        buttonXs = (new short[] {
                2, 114
        });
        labelXs = (new short[] {
                38, 86, 112
        });
        columnCount = 4;
        iconXs = (new short[] {
                40, 24
        });
        maxLines = 10;
        resourcePath = "/hotdog128160";
    }

    /**
     * Builds on the 176x208 values for a 176x204 screen. itemsPerRow is assigned twice, and only
     * the second value (10) stays.
     */
    private static final void setLayout176x204() {
        setLayout176x208();
        lineCount = 4;
        layoutVariant = 4;
        maxLines = 11;
        itemsPerRow = 4;
        headerY = 44;
        titleY = 82;
        // This runs after the 176x208 base set bottomY to screenHeight - 20. For a 204-pixel
        // screen the value changes from 184 to 188.
        bottomY = (short) (screenHeight - 16);
        lineHeight = 16;
        itemsPerRow = 10;
        rowYs = (new short[] {
                11, 45, 78, 111
        });
        rowXs = (new short[] {
                7, 41, 74, 107
        });
        cellHeight = 50;
        cellPadding = 5;
        bodyWidth = 120;
    }

    /**
     * Base for the 176-pixel-wide and 208x208 layouts. cellHeight and cellPadding are each
     * assigned twice, and only the later values (48 and 6) stay.
     */
    private static final void setLayout176x208() {
        contentHeight = 33;
        headerY = 47;
        centerY = (contentHeight / 2) - 2;
        titleY = 88;
        // The value depends on screenHeight already being snapped. It is 208 - 20 = 188 for
        // variant 1 and 220 - 20 = 200 for variant 6.
        bottomY = (short) (screenHeight - 20);
        cellHeight = 10;
        cellPadding = 38;
        widthHint = 124;
        bubbleWidth = 122;
        boxHeight = 157;
        boxWidth = 88;
        rowSpacing = 10;
        menuGap = 7;
        lineHeight = 15;
        offsetY = contentHeight / 2 - lineHeight + 2;
        cellHeight = 48;
        cellPadding = 6;
        bodyWidth = 127;
        itemsPerRow = 10;
        rowYs = (new short[] {
                10, 44, 77, 110
        });
        rowXs = (new short[] {
                7, 41, 74, 107
        });
        buttonXs = (new short[] {
                46, 144
        });
        labelXs = (new short[] {
                52, 118, 153
        });
        columnCount = 5;
        iconXs = (new short[] {
                57, 32
        });
        maxLines = 12;
        resourcePath = "/hotdog176208";
    }

    /**
     * Layout for the 176x220 variant. Its line height comes from the actual font, so the line
     * count is derived instead of fixed, and the 13 assigned first is overwritten.
     */
    private static final void setLayout176x208Compact() {
        setLayout176x208();
        maxLines = 13;
        itemsPerRow = 4;
        headerY = 44;
        itemsPerRow = 7;
        rowYs = (new short[] {
                11, 45, 78, 111
        });
        rowXs = (new short[] {
                7, 41, 74, 107
        });
        lineHeight = (byte)(plainFont.getHeight() + 2);
        cellHeight = 50;
        cellPadding = 5;
        bodyWidth = 127;
        // The line count is the usable height divided by the line height. For example, with
        // bottomY 200 from the base, cellPadding 5 and a 14-pixel font (lineHeight 16), the result
        // is (200 - 5 - 5) / 16 = 11.
        maxLines = (byte)((bottomY - 5 - cellPadding) / lineHeight);
    }

    /**
     * Reuses the 176x208 values and widens the text areas for a 208-pixel-wide screen. bottomY is
     * inherited as 208 - 20 = 188.
     */
    private static final void setLayout208x208() {
        setLayout176x208();
        widthHint = 161;
        bubbleWidth = 122;
        boxHeight = 188;
        boxWidth = 88;
        rowSpacing = 10;
        menuGap = 7;
        bodyWidth = 157;
        resourcePath = "/hotdog208208";
    }

    /**
     * Does not call another layout setter. Fields it does not assign, such as lineHeight,
     * rowSpacing and menuGap, keep their previous values.
     */
    private static final void setLayout320x240() {
        contentHeight = 33;
        centerY = contentHeight / 2;
        // lineHeight is not assigned in this method, so the value already in the field is used.
        // With the static default of 18 the result is 16 - 18 + 2 = 0.
        offsetY = contentHeight / 2 - lineHeight + 2;
        titleY = 160;
        bottomY = 220;
        cellHeight = 10;
        cellPadding = 56;
        widthHint = 245;
        bubbleWidth = 124;
        boxHeight = 308;
        boxWidth = 102;
        cellHeight = 66;
        cellPadding = 10;
        bodyWidth = 250;
        itemsPerRow = 19;
        rowYs = (new short[] {
                23, 57, 91, 123
        });
        rowXs = (new short[] {
                20, 54, 88, 120
        });
        headerY = 80;
        buttonXs = (new short[] {
                63, 166
        });
        labelXs = (new short[] {
                97, 215, 280
        });
        columnCount = 6;
        iconXs = (new short[] {
                103, 56
        });
        maxLines = 11;
        resourcePath = "/hotdog320240";
    }

    /**
     * Layout for the 352x416 screen. bottomY comes to 416 - 40 = 376, and offsetY to 33 - 30 + 2 =
     * 5.
     */
    private static final void setLayout352x416() {
        contentHeight = 66;
        centerY = contentHeight / 2 - 2;
        titleY = 176;
        bottomY = (short) (screenHeight - 40);
        cellHeight = 20;
        cellPadding = 76;
        widthHint = 248;
        bubbleWidth = 244;
        boxHeight = 314;
        boxWidth = 176;
        rowSpacing = 20;
        menuGap = 14;
        lineHeight = 30;
        offsetY = contentHeight / 2 - lineHeight + 2;
        cellHeight = 98;
        cellPadding = 17;
        bodyWidth = 250;
        itemsPerRow = 20;
        rowYs = (new short[] {
                21, 88, 157, 222
        });
        rowXs = (new short[] {
                14, 81, 150, 215
        });
        headerY = 110;
        buttonXs = (new short[] {
                91, 288
        });
        labelXs = (new short[] {
                106, 238, 307
        });
        columnCount = 8;
        iconXs = (new short[] {
                115, 63
        });
        maxLines = 12;
        resourcePath = "/hotdog352416";
    }

    /**
     * Extended version of the 128x118 layout. It differs mainly in cellPadding and row positions,
     * and it derives maxLines from the available height.
     */
    private static final void setLayout128x118Extended() {
        setLayout128x160Extended();
        lineCount = 2;
        layoutVariant = 2;
        contentHeight = 10;
        centerY = contentHeight / 2;
        titleY = 62;
        bottomY = 107;
        rowSpacing = 7;
        menuGap = 4;
        lineHeight = 16;
        offsetY = contentHeight / 2 - lineHeight - 2;
        cellHeight = 5;
        cellPadding = 11;
        bodyWidth = 120;
        itemsPerRow = 6;
        rowYs = (new short[] {
                12, 39
        });
        rowXs = (new short[] {
                8, 35
        });
        headerY = 34;
        buttonXs = (new short[] {
                2, 62
        });
        labelXs = (new short[] {
                38, 86, 112
        });
        columnCount = 3;
        iconXs = (new short[] {
                40, 23
        });
        // This gives (107 - 5 - 11) / 16 = 91 / 16 = 5 lines. The cast fits in a byte because
        // every operand is small.
        maxLines = (byte)((bottomY - 5 - cellPadding) / lineHeight);
        gridColumns = 3;
        resourcePath = "/hotdog128118";
    }

    /**
     * Extended version of the 128x131 layout, built on the extended 128x160 values.
     */
    private static final void setLayout128x131Extended() {
        setLayout128x160Extended();
        lineCount = 2;
        layoutVariant = 2;
        contentHeight = 12;
        centerY = contentHeight / 2;
        titleY = 62;
        bottomY = 120;
        rowSpacing = 7;
        menuGap = 4;
        lineHeight = 17;
        offsetY = contentHeight / 2 - lineHeight - 2;
        cellHeight = 5;
        cellPadding = 11;
        bodyWidth = 120;
        itemsPerRow = 6;
        rowYs = (new short[] {
                15, 42, 68
        });
        rowXs = (new short[] {
                11, 38, 64
        });
        headerY = 34;
        buttonXs = (new short[] {
                2, 75
        });
        labelXs = (new short[] {
                38, 86, 112
        });
        columnCount = 4;
        iconXs = (new short[] {
                40, 24
        });
        // This gives (120 - 5 - 11) / 17 = 104 / 17 = 6 lines.
        maxLines = (byte)((bottomY - 5 - cellPadding) / lineHeight);
        gridColumns = 3;
        resourcePath = "/hotdog128131";
    }

    /**
     * Extended base for the 128-pixel-wide layouts. Unlike the plain version, its bottomY follows
     * the snapped screen height.
     */
    private static final void setLayout128x160Extended() {
        contentHeight = 24;
        centerY = contentHeight / 2;
        titleY = 58;
        bottomY = (short) (screenHeight - 10);
        boxHeight = 102;
        boxWidth = 72;
        rowSpacing = 7;
        menuGap = 4;
        lineHeight = 11;
        offsetY = contentHeight / 2 - lineHeight - 2;
        cellHeight = 5;
        cellPadding = 15;
        bodyWidth = 120;
        itemsPerRow = 6;
        rowYs = (new short[] {
                6, 32, 58, 84
        });
        rowXs = (new short[] {
                3, 29, 55, 81
        });
        headerY = 34;
        buttonXs = (new short[] {
                0, 109
        });
        labelXs = (new short[] {
                38, 86, 112
        });
        columnCount = 4;
        iconXs = (new short[] {
                40, 24
        });
        // For a 160-pixel screen, bottomY is 150, so this gives (150 - 15 - 5) / 11 = 130 / 11 =
        // 11 lines.
        maxLines = (byte)((bottomY - cellPadding - 5) / lineHeight);
        gridColumns = 3;
        // unused coordinate tables
        short spareXs[] = (new short[] {
                71, 114, 119
        });
        short spareYs[] = (new short[] {
                16, 89, 133
        });
        short spareZeros[] = (new short[] {
                0, 0, 0
        });
        resourcePath = "/hotdog128160";
    }

    /**
     * Extended layout for variant 9 (176x204), built on the large 176x208 values. It is applied
     * after the base, so its bottomY, lineHeight and cellPadding replace the base's before
     * maxLines is worked out.
     */
    private static final void setLayout176x208Base() {
        setLayout176x208Large();
        lineCount = 4;
        layoutVariant = 4;
        itemsPerRow = 4;
        headerY = 50;
        titleY = 82;
        bottomY = (short) (screenHeight - 16);
        lineHeight = 16;
        itemsPerRow = 10;
        rowYs = (new short[] {
                11, 45, 78, 111
        });
        rowXs = (new short[] {
                4, 38, 71, 104
        });
        buttonXs = (new short[] {
                46, 136
        });
        columnCount = 12;
        cellHeight = 50;
        cellPadding = 12;
        bodyWidth = 120;
        gridColumns = 4;
        // For a 204-pixel screen this gives (188 - 5 - 12) / 16 = 171 / 16 = 10 lines.
        maxLines = (byte)((bottomY - 5 - cellPadding) / lineHeight);
    }

    /**
     * Extended base for the 176-pixel-wide and 208x208 layouts. It is also used directly for
     * variant 1.
     */
    private static final void setLayout176x208Large() {
        contentHeight = 33;
        headerY = 50;
        centerY = (contentHeight / 2) - 2;
        titleY = 88;
        bottomY = (short) (screenHeight - 20);
        boxHeight = 157;
        boxWidth = 88;
        rowSpacing = 10;
        menuGap = 7;
        lineHeight = 15;
        offsetY = contentHeight / 2 - lineHeight + 2;
        cellHeight = 48;
        cellPadding = 16;
        bodyWidth = 127;
        itemsPerRow = 10;
        rowYs = (new short[] {
                10, 44, 77, 110
        });
        rowXs = (new short[] {
                7, 41, 74, 107
        });
        buttonXs = (new short[] {
                46, 140
        });
        labelXs = (new short[] {
                52, 118, 153
        });
        columnCount = 5;
        iconXs = (new short[] {
                57, 32
        });
        // This version halves cellPadding in the formula. For a 208-pixel screen it gives (188 - 5
        // - 8) / 15 = 175 / 15 = 11 lines.
        maxLines = (byte)((bottomY - 5 - cellPadding / 2) / lineHeight);
        gridColumns = 4;
        // unused coordinate tables
        short spareXs[] = (new short[] {
                45, 96, 170
        });
        short spareYs[] = (new short[] {
                45, 131, 185
        });
        short spareZeros[] = (new short[] {
                0, 0, 0
        });
        resourcePath = "/hotdog176208";
    }

    /**
     * Extended layout for variant 6 (176x220). Like the plain compact version, its line height
     * comes from the font height.
     */
    private static final void setLayout176x208HeightExtended() {
        setLayout176x208Large();
        itemsPerRow = 4;
        headerY = 50;
        itemsPerRow = 7;
        rowYs = (new short[] {
                11, 45, 78, 111
        });
        rowXs = (new short[] {
                7, 41, 74, 107
        });
        lineHeight = (byte)(plainFont.getHeight() + 2);
        buttonXs = (new short[] {
                46, 152
        });
        columnCount = 12;
        cellHeight = 52;
        cellPadding = 15;
        bodyWidth = 124;
        // With bottomY 200 from the base and cellPadding 15, this gives 180 divided by the
        // font-based line height. For example, a 14-pixel font gives lineHeight 16 and 11 lines.
        maxLines = (byte)((bottomY - 5 - cellPadding) / lineHeight);
        gridColumns = 4;
    }

    /**
     * Extended 208x208 layout. It moves the title lower and derives bottomY as 208 - 18 = 190.
     */
    private static final void setLayout208x208Extended() {
        setLayout176x208Large();
        widthHint = 161;
        bubbleWidth = 122;
        boxHeight = 188;
        boxWidth = 88;
        titleY = 99;
        bottomY = (short) (screenHeight - 18);
        rowSpacing = 10;
        menuGap = 7;
        cellHeight = 48;
        cellPadding = 16;
        buttonXs = (new short[] {
                46, 140
        });
        bodyWidth = 157;
        gridColumns = 6;
        // Unlike the other extended layouts, the 5-pixel margin is not subtracted. The result is
        // (190 - 16) / 15 = 174 / 15 = 11 lines.
        maxLines = (byte)((bottomY - cellPadding) / lineHeight);
        // unused coordinate tables
        short spareXs[] = (new short[] {
                139, 198, 153
        });
        short spareYs[] = (new short[] {
                70, 173, 170
        });
        short spareZeros[] = (new short[] {
                0, 0, 0
        });
        resourcePath = "/hotdog208208";
    }

    /**
     * Stands alone like the plain 320x240 setter, so lineHeight and the gap fields keep their
     * previous values.
     */
    private static final void setLayout320x240Extended() {
        contentHeight = 33;
        centerY = contentHeight / 2;
        offsetY = contentHeight / 2 - lineHeight + 2;
        titleY = 160;
        bottomY = 220;
        cellHeight = 10;
        cellPadding = 56;
        widthHint = 245;
        bubbleWidth = 124;
        boxHeight = 308;
        boxWidth = 102;
        cellHeight = 66;
        cellPadding = 14;
        bodyWidth = 250;
        itemsPerRow = 19;
        rowYs = (new short[] {
                23, 57, 91, 123
        });
        rowXs = (new short[] {
                20, 54, 88, 120
        });
        headerY = 80;
        buttonXs = (new short[] {
                62, 166
        });
        labelXs = (new short[] {
                97, 215, 280
        });
        columnCount = 6;
        iconXs = (new short[] {
                103, 56
        });
        // The divisor is the carried-over lineHeight. With the static default of 18 this gives
        // (220 - 5 - 14) / 18 = 201 / 18 = 11 lines.
        maxLines = (byte)((bottomY - 5 - cellPadding) / lineHeight);
        gridColumns = 6;
        // unused coordinate tables
        short spareXs[] = (new short[] {
                156, 215, 183
        });
        short spareYs[] = (new short[] {
                60, 170, 200
        });
        short spareZeros[] = (new short[] {
                0, 0, 0
        });
        resourcePath = "/hotdog320240";
    }

    /**
     * Extended 352x416 layout. It does not assign widthHint, bubbleWidth, boxHeight or boxWidth,
     * so those keep their previous values.
     */
    private static final void setLayout352x416Extended() {
        contentHeight = 66;
        centerY = contentHeight / 2 - 2;
        titleY = 176;
        bottomY = (short) (screenHeight - 40);
        rowSpacing = 20;
        menuGap = 14;
        lineHeight = 30;
        offsetY = contentHeight / 2 - lineHeight + 2;
        cellHeight = 98;
        cellPadding = 32;
        bodyWidth = 250;
        itemsPerRow = 20;
        rowYs = (new short[] {
                21, 88, 157, 222
        });
        rowXs = (new short[] {
                14, 81, 150, 215
        });
        headerY = 110;
        buttonXs = (new short[] {
                92, 280
        });
        labelXs = (new short[] {
                106, 238, 307
        });
        columnCount = 8;
        iconXs = (new short[] {
                115, 63
        });
        // This gives (376 - 5 - 32) / 30 = 339 / 30 = 11 lines.
        maxLines = (byte)((bottomY - 5 - cellPadding) / lineHeight);
        gridColumns = 8;
        // unused coordinate tables
        short spareXs[] = (new short[] {
                246, 340, 301
        });
        short spareYs[] = (new short[] {
                130, 310, 340
        });
        short spareZeros[] = (new short[] {
                0, 0, 0
        });
        resourcePath = "/hotdog352416";
    }

    public static final boolean isInitialized() {
        return initialized;
    }

    /**
     * Reads the SMSC address from the Wireless Messaging API property and returns the SMS key
     * whose table key prefix (the text before the first ':') begins that address. It returns null
     * when the property cannot be read, is absent, or matches no entry.
     */
    public static final String lookupSmsKey(ExerciseTexts texts) {
        try {
            smscAddress = new String();
            // The address is stored in a field as well as used here, because parsePriceList later
            // compares it with each row's country code.
            smscAddress = System.getProperty("wireless.messaging.sms.smsc");
            System.out.println((new StringBuffer()).append("messCentre = ").append(smscAddress).toString());
        }
        catch(Throwable t) {
            System.err.println("Cannot get SMSC");
            return null;
        }
        if(smscAddress == null) {
            return null;
        }
        try
        {
            // Hashtable enumeration order is not defined. If several prefixes match the address,
            // which key is returned is not fixed.
            Enumeration smsKey = texts.getSmsKeyTable().keys();
            do
            {
                if(!smsKey.hasMoreElements())
                    break;
                String key = (String)smsKey.nextElement(); 
                // The suffix after ':' is ignored. This lets several table keys share the same
                // SMSC prefix, the way parseCodeTable appends a line number to each key.
                String smsc = key.substring(0, key.indexOf(':'));                // SMSC
                if(smscAddress.startsWith(smsc))
                    return (String)texts.getSmsKeyTable().get(key); // SMS Key
            } while(true);
        }catch(ArrayIndexOutOfBoundsException aioobe) {}
        return null;
    }

    /**
     * Reads the resource /hotdogData/countryCode followed by the number, decodes it as UTF-8 and
     * splits it into lines. Any failure while loading becomes a BundleException.
     */
    public static final String[] loadCountryCodes(byte num) throws BundleException {
        InputStream inputStream;
        String rm1;
        byte dataBuffer[];
        try {
            rm1="/hotdogData/countryCode"+num;
            Class cls1 = Class.forName("com.cybevan.hotdogbundled.core.BundleSettings");
            inputStream = cls1.getResourceAsStream(rm1); 
            dataBuffer = new byte[inputStream.available()];
            inputStream.read(dataBuffer);
            inputStream.close();
            rm1 = new String(dataBuffer,"UTF-8");
        } catch (Exception exception) {
            throw new BundleException("Country Code File Not Found");
        }
        // splitString always adds the text after the last newline. A file ending in '\n' therefore
        // yields a final empty entry.
        return splitString(rm1,"\n");        
    }

    /**
     * Loads the same countryCode resource as loadCountryCodes but returns it as a key/value table
     * built by parseCodeTable.
     */
    public static final Hashtable loadCountryCodeTable(byte num) throws BundleException {
        InputStream inputStream;
        String rm;
        byte dataBuffer[];        
        try {
            rm="/hotdogData/countryCode"+num;       
            Class cls1 = Class.forName("com.cybevan.hotdogbundled.core.BundleSettings");
            inputStream = cls1.getResourceAsStream(rm);
            dataBuffer = new byte[inputStream.available()];
            inputStream.read(dataBuffer);
            inputStream.close();
            rm = new String(dataBuffer,"UTF-8");
        } catch (Exception exception) {
            throw new BundleException("Country Code File Not Found");
        }
        return parseCodeTable(rm);
    }
    
    /**
     * Turns lines of the form key=value into a Hashtable. Blank lines and lines starting with '#'
     * are skipped. Lines that do not split into exactly two parts on '=' are left out.
     */
    private static final Hashtable parseCodeTable(final String data) {
        final String ccValues[] = splitString(data, "\n");
        final Hashtable ccTable = new Hashtable();

        for (int counter = 0; counter < ccValues.length; counter++) {
            if (ccValues[counter].trim().length() == 0 || ccValues[counter].indexOf("#") == 0) {
                continue;
            }
            final String params[] = splitString(ccValues[counter], "=");
            params[0] = params[0].trim() + ":" + counter;
            if(params.length == 2) {
                ccTable.put(params[0], params[1]);
                System.err.println(params[0] + ":" + params[1]);
            }
        }
        return ccTable;
    }

    /**
     * Splits data at every occurrence of delimiter and returns the pieces in order. n occurrences
     * give n + 1 pieces, so "a\nb\n" gives "a", "b" and "". Null data or a null delimiter gives
     * null.
     */
    private static final String[] splitString(final String data, final String delimiter) {
        int fromIndex = 0;
        final Vector dataVector = new Vector();
        String value = null;
        if (data != null && delimiter != null) {
            int delimitIndex = data.indexOf(delimiter);
            for (; delimitIndex < data.length() && delimitIndex != -1; delimitIndex = data.indexOf(delimiter, delimitIndex + delimiter.length())) {
                value = data.substring(fromIndex, delimitIndex);
                dataVector.addElement(value);
                fromIndex = delimitIndex + delimiter.length();
            }
            // For the one-character delimiters used in this class, the start index equals
            // fromIndex, so the piece after the last delimiter is added.
            value = data.substring((fromIndex + 1) - delimiter.length());
            dataVector.addElement(value);
            final String dataArray[] = new String[dataVector.size()];
            for (int counter = 0; counter < dataArray.length; counter++) {
                dataArray[counter] = (String) dataVector.elementAt(counter);
            }
            return dataArray;
        } else {
            return null;
        }
    }
    
    public static final Font getPlainFont() {
        return plainFont;
    }

    public static final Font getUnderlineFont() {
        return underlineFont;
    }

    /**
     * Draws text wrapped to lineWidth pixels in the plain font, stepping down by lineHeight + 1
     * per line. It returns the height of all lines, including those not drawn, or 0 if any
     * exception occurs. Type 0 breaks at spaces, and other types break at any character.
     */
    public static final int drawWrappedText(Graphics graphics, String string, int x, int y, int lineWidth, int height, byte type) {
        int lineStart = 0;
        graphics.setColor(0, 0, 0);
        graphics.setFont(plainFont);
        int lineNo = 0;
        int rowHeight = lineHeight + 1;
        // The visible window is fixed to run from lineHeight down to lineHeight + height. It does
        // not depend on y.
        byte clipTop = lineHeight;
        try {
            char chars[] = new char[string.length()];
            string.getChars(0, string.length(), chars, 0);
            int lineEnd;
            for(; lineStart < string.length() - 1; lineStart = lineEnd){
                // Spaces, newlines and other control characters at the start of each line are
                // skipped before measuring.
                for(; chars[lineStart] <= ' '; lineStart++) {}
                for(lineEnd = lineStart + 1; lineEnd < chars.length; lineEnd++)
                    if(graphics.getFont().charsWidth(chars, lineStart, lineEnd - lineStart) >= lineWidth) {
                        lineEnd--;
                        break;
                    }
                // For word wrapping, end moves back from a cut that lands inside a word to the
                // last space. The line then ends before that space, and the next line skips it.
                if(type == 0 && lineEnd < string.length() && chars[lineEnd] != ' ')
                    for(; lineEnd > lineStart;) {
                        if(string.charAt(lineEnd) == ' ')
                            break;
                        lineEnd--;
                    }
                // A newline inside the measured segment ends the line there. The outer loop then
                // skips the newline as leading whitespace.
                for(int pos = lineStart; pos < lineEnd; pos++)
                    if(chars[pos] == '\n')
                        lineEnd = pos;

                // only lines inside the visible area are drawn, but every line is counted
                if(y + rowHeight * lineNo >= clipTop && y + rowHeight * (lineNo + 1) <= clipTop + height)
                    graphics.drawString(string.substring(lineStart,lineEnd), x, y + rowHeight * lineNo, Graphics.TOP | Graphics.LEFT);
                lineNo++;
            }
        }
        catch(Exception exception) {
            return 0;
        }
        // For example, four lines with lineHeight 18 give 19 * 4 = 76 pixels.
        return rowHeight * lineNo;
    }

    /**
     * Draws soft-key labels along the bottom edge of the screen, taking the text from textWrapper
     * by number. labelM is centred, labelR sits in the right corner and labelL in the left corner.
     * 0, or any code without a case, draws nothing for that position.
     */
    public static final void drawMenuLabels(Graphics graphics, TextWrapper textWrapper, int labelL, int labelR, int labelM) {
        graphics.setColor(0, 0, 0);
        graphics.setFont(plainFont);
        if(labelM != 0) {
            switch(labelM) {
            case 3:
                // centerX and the screen size are the snapped layout values, so labels line up
                // with the chosen layout rather than the raw device size.
                graphics.drawString(textWrapper.getText((byte)1), centerX, getScreenHeight(), Graphics.HCENTER | Graphics.BOTTOM);
                break;

            case 1:
                graphics.drawString(textWrapper.getText((byte)0), centerX, getScreenHeight(), Graphics.HCENTER | Graphics.BOTTOM);
                break;
            }
        }
        if(labelR != 0) {
            switch(labelR) {
            case 11:
                graphics.drawString(textWrapper.getText((byte)26), getScreenWidth(), getScreenHeight(), Graphics.RIGHT | Graphics.BOTTOM);
                break;

            case 2:
                graphics.drawString(textWrapper.getText((byte)2), getScreenWidth(), getScreenHeight(), Graphics.RIGHT | Graphics.BOTTOM);
                break;

            case 4:
                graphics.drawString(textWrapper.getText((byte)3), getScreenWidth(), getScreenHeight(), Graphics.RIGHT | Graphics.BOTTOM);
                break;

            case 7:
                graphics.drawString(textWrapper.getText((byte)4), getScreenWidth(), getScreenHeight(), Graphics.RIGHT | Graphics.BOTTOM);
                break;

            case 14:
                // Right-side code 14 draws at the left edge, the same place the labelL texts use.
                graphics.drawString(textWrapper.getText((byte)25), 0, getScreenHeight(), Graphics.LEFT | Graphics.BOTTOM);
                break;
            }
        }
        if(labelL != 0)
            switch(labelL) {
            case 10:
                graphics.drawString(textWrapper.getText((byte)18), 0, getScreenHeight(), Graphics.LEFT | Graphics.BOTTOM);
                break;

            case 1:
                graphics.drawString(textWrapper.getText((byte)0), 0, getScreenHeight(), Graphics.LEFT | Graphics.BOTTOM);
                break;

            case 9:
                graphics.drawString(textWrapper.getText((byte)6), 0, getScreenHeight(), Graphics.LEFT | Graphics.BOTTOM);
                break;

            case 8:
                graphics.drawString(textWrapper.getText((byte)8), 0, getScreenHeight(), Graphics.LEFT | Graphics.BOTTOM);
                break;

            case 5:
                graphics.drawString(textWrapper.getText((byte)5), 0, getScreenHeight(), Graphics.LEFT | Graphics.BOTTOM);
                break;

            case 6:
                graphics.drawString(textWrapper.getText((byte)7), 0, getScreenHeight(), Graphics.LEFT | Graphics.BOTTOM);
                break;

            case 15:
                graphics.drawString(textWrapper.getText((byte)30), 0, getScreenHeight(), Graphics.LEFT | Graphics.BOTTOM);
                break;

            case 13:
                graphics.drawString(textWrapper.getText((byte)24), 0, getScreenHeight(), Graphics.LEFT | Graphics.BOTTOM);
                break;

            case 12:
                graphics.drawString(textWrapper.getText((byte)28), 0, getScreenHeight(), Graphics.LEFT | Graphics.BOTTOM);
                break;
            }
    }
    
    /**
     * Parses a tab-separated price list and fills the parallel arrays. It returns the index of the
     * last row whose country code begins the SMSC number, after storing that row through
     * texts.storePriceLine. It returns -1 when no row matches or when lookupSmsKey has not
     * recorded an SMSC address. Each row holds six required fields and three optional ones.
     */
    public static final int parsePriceList(String priceList, ExerciseTexts texts) {
        int returnValue;
        int tabIndex;
        int index;
        int lineEnd;
        int tmp1;
        int tmp4;
        returnValue = -1;

        BundledMIDlet.log("price list :") ;
        BundledMIDlet.log(priceList) ;
        BundledMIDlet.log("locale :") ;
        BundledMIDlet.log(locale) ;

        // The list is copied without any U+FEFF characters, found by comparing each character's
        // hex form with "feff". This removes byte order marks wherever they appear.
        tabIndex = priceList.length();
        StringBuffer sB = new StringBuffer(tabIndex - 1);
        // drop byte order marks
        for(index = 0; index < tabIndex; index++)
            if("feff".compareTo(Integer.toHexString(priceList.charAt(index))) != 0)
                sB.append(priceList.charAt(index));

        priceList = sB.toString();
        index = 0;
        tabIndex = 0;
        // Only lines ended by '\n' are counted. Text after the last newline is not parsed.
        while((tabIndex = priceList.indexOf('\n', tabIndex)) != -1) {
            index++;
            tabIndex++;
        }
                
        BundledMIDlet.log((new StringBuffer()).append("numberOfPricesList= ").append(index).toString());
        countryCodes = new String[index];
        mobileCountryCodes = new String[index];
        regions = new String[index];
        prices = new String[index];
        shortCodes = new String[index];
        smsKeys = new String[index];
        discounts = new String[index];
        vouchers = new String[index];
        extras = new String[index];
        regionFlags = new byte[index];
        uniqueRegionCount = 0;
        for(index = 0; index < countryCodes.length; index++) {
            regionFlags[index] = 0;
            // Each pass reads the first line of what is left. The line is deleted from the buffer
            // at the end of the pass, so the next pass sees the next line.
            lineEnd = priceList.indexOf('\n', 0);
            String line = priceList.substring(0, lineEnd);
            tmp4 = line.indexOf('\t');
            countryCodes[index] = line.substring(0, tmp4);
            tmp1 = tmp4 + 1;
            tmp4 = line.indexOf('\t', tmp1);
            mobileCountryCodes[index] = line.substring(tmp1, tmp4);
            tmp1 = tmp4 + 1;
            tmp4 = line.indexOf('\t', tmp1);
            // The region field is first narrowed to the current locale's wording, so
            // repeated-region checks compare localized names.
            regions[index] = extractLocalePrice(line.substring(tmp1, tmp4));
            // 2 marks a repeated region, 1 the first entry of a region that repeats
            for(int other = 0; other < index; other++) {
                if(regions[index].equals(regions[other])) {
                    regionFlags[index] = 2;
                    if(regionFlags[other] == 0) {
                        regionFlags[other] = 1;
                    }
                    break;
                }
            }
            if(regionFlags[index] == 0) {
                // Only rows whose region had not appeared before are counted, which gives the
                // number of distinct regions.
                uniqueRegionCount++;
            }
            tmp1 = tmp4 + 1;
            tmp4 = line.indexOf('\t', tmp1);
            prices[index] = line.substring(tmp1, tmp4);
            tmp1 = tmp4 + 1;
            tmp4 = line.indexOf('\t', tmp1);
            shortCodes[index] = line.substring(tmp1, tmp4);
            tmp1 = tmp4 + 1;
            // Fields after the SMS key are optional. When a field has no following tab it is taken
            // to the end of the line and trimmed, and any later fields become empty strings.
            if((tmp4 = line.indexOf('\t', tmp1)) == -1) {
                smsKeys[index] = line.substring(tmp1);
                discounts[index] = "";
                vouchers[index] = "";
                extras[index] = "";
            } else {
                smsKeys[index] = line.substring(tmp1, tmp4);
                tmp1 = tmp4 + 1;
                if((tmp4 = line.indexOf('\t', tmp1)) == -1) {
                    discounts[index] = line.substring(tmp1).trim();
                    vouchers[index] = "";
                    extras[index] = "";
                } else {
                    discounts[index] = line.substring(tmp1, tmp4);
                    tmp1 = tmp4 + 1;
                    if((tmp4 = line.indexOf('\t', tmp1)) == -1) {
                        vouchers[index] = line.substring(tmp1).trim();
                        extras[index] = "";
                    } else {
                        vouchers[index] = line.substring(tmp1, tmp4);
                        extras[index] = line.substring(tmp4 + 1).trim();
                    }
                }
            }
            if(smscAddress != null) {
                // The '+' and anything before it are removed from the address, and the remaining
                // digits are tested against the row's country code as a prefix. For example, an
                // address "+44..." matches a row with country code "44".
                String smscNumber = smscAddress.substring(smscAddress.indexOf('+') + 1);
                BundledMIDlet.log((new StringBuffer()).append("Store RMS: ").append(smscNumber).toString());
                if(smscNumber.startsWith(countryCodes[index])) {
                    BundledMIDlet.log("Store RMS");
                    texts.storePriceLine(line);
                    returnValue = index;
                }
            }
            BundledMIDlet.log((new StringBuffer()).append("CCC=").append(countryCodes[index]).append(" MCC=").append(mobileCountryCodes[index]).append(" REGION=").append(regions[index]).append(" PRICES=").append(prices[index]).append(" SHORTCODE=").append(shortCodes[index]).append(" SMS_KEY=").append(smsKeys[index]).append("<END").toString());
            sB.delete(0, lineEnd + 1);
            priceList = sB.toString();
        }

        uniqueRegions = new String[uniqueRegionCount];
        tabIndex = 0;
        // Flags 0 and 1 both mark the first row of a region, so the loop collects exactly
        // uniqueRegionCount names in list order.
        for(index = 0; index < regions.length; index++) {
            if(regionFlags[index] != 0 && regionFlags[index] != 1) {
                continue;
            }
            uniqueRegions[tabIndex++] = regions[index];
        }
        return returnValue;
        
    }
    
    /**
     * Picks the part of a region or price field for the current locale. For a non-English locale,
     * the text is taken from the ']' after the locale tag up to the next ';' or the end. Otherwise
     * the text before the first ';' is returned. For example, "A;xx]B;" with locale "xx" gives
     * "B", and with locale "en" gives "A".
     */
    public static final String extractLocalePrice(String p) {
        String extractLocalePrice = "";
        String cPrice = "";
        int cStart = 0;
        int cEnd = 0;
        if(locale != null && !locale.equals("") && !locale.toLowerCase().startsWith("en")) {
            // The locale is matched case-insensitively anywhere in the field. When it is not
            // found, the default text before the first ';' is used.
            int ccc = p.toLowerCase().indexOf(locale.toLowerCase());
            if(ccc >= 0) {
                cPrice = p.substring(ccc);
                BundledMIDlet.log(cPrice);
                // cStart and cEnd are positions within the text starting at the locale tag, not
                // within the whole field.
                cStart = cPrice.indexOf(']');
                cEnd = cPrice.indexOf(';');
                if(cEnd > 0) {
                    extractLocalePrice = cPrice.substring(cStart + 1, cEnd);
                    return extractLocalePrice;
                } else {
                    extractLocalePrice = cPrice.substring(cStart + 1);
                    return extractLocalePrice;
                }
            }
        }
        // This default requires a ';' in the field, because substring with an end of -1 throws.
        extractLocalePrice = p.substring(0, p.indexOf(';'));
        return extractLocalePrice;
    }

    static {
        gameId = "";
        spareCounter = 0;
        bundleName = "undefine.jar";
        bundlePath = "META-INF/undefine.jar";
        defaultMargin = 30;
        screenWidth = 240;
        centerX = screenWidth / 2;
        screenHeight = 320;
        // This equals the -7 that verifyActivationCode returns when a lifetime code is rejected.
        invalidKeyCode = -7;
        // This equals the -6 that handleSubscriptionResponse returns when the reply's dates cannot
        // be parsed.
        parseErrorCode = -6;
        // Both fonts are small system fonts. Every width measurement and every draw in this class
        // uses plainFont.
        plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        underlineFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_UNDERLINED, Font.SIZE_SMALL);
        sourceDis = 0;
        activeCount = 0;
        serviceCode = "";
        shortCode = "";
        smscAddress = null;
        selectedIndex = -1;
        imei = "";
        lastSignature = "";
        expiryTime = 0L;
        lastCheckTime = 0L;
        deviceId = "";
        carrierName = "";
        
        locale = "";
        // The defaults describe the 240x320 layout, which has no setter, so variant 3 uses these
        // values when it is the first layout applied.
        resourcePath = "/hotdog240320";
        layoutVariant = 4;
        lineCount = 4;
        maxLines = 14;
        itemsPerRow = 11;
        rowYs = (new short[] {
                19, 70, 122, 172
        });
        contentHeight = 51;
        rowXs = (new short[] {
                16, 67, 119, 169
        });
        headerY = 70;
        centerY = contentHeight / 2;
        titleY = 114;
        bottomY = 300;
        cellHeight = 68;
        cellPadding = 15;
        widthHint = 163;
        bubbleWidth = 197;
        boxHeight = 220;
        boxWidth = 160;
        digitWidth = 0;
        rowSpacing = 13;
        menuGap = 9;
        lineHeight = 18;
        // With contentHeight 51 and lineHeight 18 this gives 25 - 18 + 2 = 9.
        offsetY = contentHeight / 2 - lineHeight + 2;
        buttonXs = (new short[] {
                62, 228
        });
        labelXs = (new short[] {
                73, 162, 209
        });
        columnCount = 7;
        iconXs = (new short[] {
                77, 42
        });
        bodyWidth = 170;
        gridColumns = 6;
        
        // Initialized
        initialized = true;

    }

}
