/*
 * Splits a string for the small plain proportional font in two ways: into words at spaces and
 * hyphens, and into lines by summed character width. Both arrays match the string length and start
 * filled with "", so unused slots are empty strings, not null.
 */
import javax.microedition.lcdui.Font;

final class TextWrapper {
	String[] words;
	int wordIndex = 0;

	String[] lines;
	int lineIndex = 0;

	static final int lineHeight = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight();

	public TextWrapper(String str, int width) {
		words = new String[str.length()];
		lines = new String[str.length()];

		for (int i = 0; i < str.length(); i++) {
			words[i] = "";
			lines[i] = "";
		}

		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) == ' ')
				wordIndex++;
			else if (str.charAt(i) == '-') {
				wordIndex++;
				words[wordIndex] = words[wordIndex] + "-";
			}

			else
				words[wordIndex] += str.charAt(i);
		}

		// the whole text is wrapped into lines
		int thisLineWidth = 0;
		for (int i = 0; i < str.length(); i++) {
			thisLineWidth += Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL).charWidth(str.charAt(i));

			// A character that overflows moves to a new line, and its own width seeds that line's
			// running total.
			if (thisLineWidth > width) {
				lineIndex++;
				thisLineWidth = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL).charWidth(str.charAt(i));
			}

			lines[lineIndex] = lines[lineIndex] + str.charAt(i);
		}
	}
}
