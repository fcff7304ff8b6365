/*
 * Tests FormValidator's static checks on a single EditText. hasText counts trimmed characters
 * against a minimum, isValid checks length before a pattern, and the phone checks accept the
 * example formats. Each check sets the field's error when it fails and clears it when it passes.
 */
package com.soldero.sdk9bpkpenabur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.soldero.sdk9bpkpenabur.helper.FormValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FormValidatorTest {
    private static final String REQUIRED = "this field is required";
    private final EditText field = new EditText(RuntimeEnvironment.getApplication());

    /** Runs isValid on text with an error left from before, as a field being edited has. */
    private boolean check(String text, boolean required, int charLimit) {
        field.setText(text);
        // An error set in advance shows whether a passing check clears it.
        field.setError("old");
        return FormValidator.isValid(field, "\\d+", "digits only", required, charLimit);
    }

    @Test
    public void hasTextCountsTrimmedCharactersUpToTheLimitAndClearsTheOldError() {
        field.setText("  ab  ");
        // "  ab  " trims to two characters, below the limit of 3, so the check fails with the
        // required message.
        assertFalse(FormValidator.hasText(field, 3));
        assertEquals(REQUIRED, field.getError().toString());

        field.setText(" abc ");
        field.setError("old");
        assertTrue(FormValidator.hasText(field, 3));
        assertNull(field.getError());
    }

    @Test
    public void requiredFieldFailsOnLengthBeforePatternAndPassesOnlyWhenBothHold() {
        // " 12 " trims to two digits, short of 3, so the length error is reported even though the
        // digits fit the pattern.
        assertFalse(check(" 12 ", true, 3));
        assertEquals(REQUIRED, field.getError().toString());
        assertFalse(check("abc", true, 3));
        assertEquals("digits only", field.getError().toString());
        assertTrue(check(" 123 ", true, 3));
        assertNull(field.getError());
    }

    @Test
    public void noLimitSkipsTheLengthAndAnOptionalFieldPassesAnything() {
        // A limit of -1 skips the length check, so a single digit passes. When the field is not
        // required, "a" passes even though it fails the pattern.
        assertTrue(check("1", true, -1));
        assertTrue(check("a", false, 3));
        assertNull(field.getError());
    }

    @Test
    public void phoneAndMobileNumbersLikeTheExamplesPassAndOthersFail() {
        field.setText("0211234567");
        assertTrue(FormValidator.isPhoneNumber(field, true));
        field.setText("08111234567");
        assertTrue(FormValidator.isHPNumber(field, true));
        field.setText("0811-1234567");
        // The hyphen breaks the mobile format, so the check fails with the example in its message.
        assertFalse(FormValidator.isHPNumber(field, true));
        assertEquals("please use correct format (ex: 08111234567)", field.getError().toString());
    }
}
