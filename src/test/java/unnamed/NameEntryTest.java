/*
 * Checks text entry on the login form (23) and the register form (24): multi-tap letters on digit
 * keys, and LEFT as delete. A pending letter commits after a second or when another key is
 * pressed. Focus wraps over each form's fields. keyToDigit is called directly to check how key
 * bits map to digits.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class NameEntryTest {

	@BeforeClass
	public static void form() throws Exception {
		toMainMenu();
	}

	private static int focus() throws Exception {
		return ((Integer) get(painter(0), "focusField")).intValue();
	}

	@Test
	public void multiTapCyclesALetterGroupAndMovesOnAfterASecondOrAnotherKey() throws Exception {
		show(24, 28);
		// Key 2 cycles A, B, C, then its digit 2, and back to A, so five presses in all give A.
		type("2");
		assertEquals("A", GameScreen.getNameText());
		type("2222");
		assertEquals("the group wraps after its digit", "A", GameScreen.getNameText());
		// 33 gives E and commits the pending A; the 10 frames that follow, 1.2 seconds, commit E,
		// so the next 3 starts D.
		type("33");
		assertEquals("another key moves on", "AE", GameScreen.getNameText());
		frames(10);
		type("3");
		assertEquals("a second moves on", "AED", GameScreen.getNameText());
		key(LEFT);
		assertEquals("delete erases the pending letter", "AE", GameScreen.getNameText());
		frames(10);
		key(LEFT);
		assertEquals("later it steps back first", "A", GameScreen.getNameText());
		// 7777 gives S after P, Q and R, and 0 commits S and enters 0 itself.
		type("7777");
		type("0");
		assertEquals("AS0", GameScreen.getNameText());
		key(DOWN);
		type("9081");
		assertEquals("9081", GameScreen.getCodeText());
	}

	@Test
	public void keyToDigitReadsTheHighestDigitBit() throws Exception {
		// The digit is read from the highest set bit between 16 and 24, so bit 16 is 1 and bit 24
		// is 9. Lower bits such as 0x2 are ignored, and a mask with no digit bit, here bit 26,
		// gives -1.
		assertEquals(1, call(GameScreen.class, "keyToDigit", Integer.valueOf(0x10000)));
		assertEquals(2, call(GameScreen.class, "keyToDigit", Integer.valueOf(0x20000 | 0x2)));
		assertEquals(9, call(GameScreen.class, "keyToDigit", Integer.valueOf(0x1000000)));
		assertEquals(-1, call(GameScreen.class, "keyToDigit", Integer.valueOf(1 << 26)));
	}

	@Test
	public void focusWrapsOverFiveFieldsOnTheLoginFormAndTwoOnTheRegisterForm() throws Exception {
		// Form 23 has five fields, so UP from 0 gives 4; form 24 has two, so focus moves between 0
		// and 1.
		show(23, 28);
		assertEquals(0, focus());
		key(UP);
		assertEquals(4, focus());
		key(DOWN);
		assertEquals(0, focus());
		show(24, 28);
		key(DOWN);
		assertEquals(1, focus());
		key(DOWN);
		assertEquals(0, focus());
		key(UP);
		assertEquals(1, focus());
	}
}
