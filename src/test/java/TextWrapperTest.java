/*
 * Wraps the second pose's routine text at width 90 and checks that joining the lines in order
 * gives the text back unchanged, over more than one line.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import support.Emulator;

public class TextWrapperTest {

    @Test
    public void wrapsTheWholeTextOfTheSecondPose() {
        Emulator.start();
        String text = ExerciseTexts.routineTexts[1];
        TextWrapper wrapped = new TextWrapper(text, 90);
        StringBuffer joined = new StringBuffer();
        // The bound is inclusive because lineIndex is the last line's index.
        for (int i = 0; i <= wrapped.lineIndex; i++) {
            joined.append(wrapped.lines[i]);
        }
        assertEquals(text, joined.toString());
        assertTrue("more than one line", wrapped.lineIndex > 0);
    }
}
