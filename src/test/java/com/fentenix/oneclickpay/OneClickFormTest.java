/*
 * Checks the new-card pay form's field checks in order, driving the form as a user would through
 * OneClickPayDriver. A credit card is registered, the order's form is opened with it, and fields
 * are given values the form should refuse, one at a time. Each refusal is read from the pay
 * button's enabled state or from an error view. The server's sentCode stays null until every field
 * passes. The driver starts its server in the constructor and stops it after each test.
 */
package com.fentenix.oneclickpay;

import static com.fentenix.oneclickpay.OneClickPayDriver.await;
import static com.fentenix.oneclickpay.OneClickPayDriver.click;
import static com.fentenix.oneclickpay.OneClickPayDriver.idle;
import static com.fentenix.oneclickpay.OneClickPayDriver.type;
import static com.fentenix.oneclickpay.OneClickPayDriver.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The pay form's checks, on a new credit card's form (every group but the password shown). */
@RunWith(RobolectricTestRunner.class)
public class OneClickFormTest {
    /**
     * Registered below with card type "2", which the form shows as 信用卡.
     */
    private static final String CREDIT_CARD = "4367420000111122223";
    private final OneClickPayDriver driver;

    public OneClickFormTest() throws Exception {
        driver = new OneClickPayDriver();
    }

    @After
    public void stopServer() {
        driver.close();
    }

    /**
     * Depth-first search for a Button whose text equals the label exactly; it returns null if none
     * matches, and keypad would then fail on the click.
     */
    private static Button key(View view, String label) {
        if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = key(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types the security code on the keypad dialog that the field opens. */
    private static void keypad(BaseUnbindCardActivity form, String... labels) {
        // Clicking the field opens the keypad dialog, and the latest dialog is taken as that
        // keypad.
        form.cvv2Text.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (String label : labels) {
            key(dialog.getWindow().getDecorView(), label).performClick();
        }
        // Runs the main looper so work posted by the keys reaches the form before the checks.
        idle();
    }

    @Test
    public void formRefusesEachWrongFieldBeforeAnythingIsSent() {
        driver.server.addCard(CREDIT_CARD, "招商银行", "2", "13800138000", false);
        CommUnbindCardActivity form = driver.newCardForm("F1", CREDIT_CARD);
        assertEquals("信用卡", ((TextView) view(form, "bank_card_type")).getText().toString());
        assertEquals("****  ****  ****  2223", ((TextView) view(form, "bank_card_number")).getText().toString());
        View pay = view(form, "payButton");
        type(form.ownerNameEdit, "Tom");
        type(form.identifyNumberEdit, "123");
        type(form.phoneNumberEdit, "23800138000");
        // The month argument is zero-based: 7 appears as 08 below, and the year is cut to two
        // digits.
        new ValidateClickListener(form).onDateSet(null, 2027, 7, 1);
        // Only two digits are entered, so that the first submit can be refused for the security
        // code.
        keypad(form, "1", "2", "确定");
        assertEquals("08/27", form.validateText.getText().toString());
        // Every other field is filled, so the phone number alone keeps the button off.
        assertFalse("a phone number starts with 1", pay.isEnabled());
        type(form.phoneNumberEdit, "13800138000");
        assertTrue(pay.isEnabled());

        click(form, "payButton");
        assertEquals("the security code has 3 digits", View.VISIBLE, form.cvv2ErrorLayout.getVisibility());
        // The keypad appends to the existing text, so pressing 3 after 1 and 2 gives 123.
        keypad(form, "3", "确定");
        assertEquals("123", form.cvv2Text.getText().toString());
        assertEquals(View.GONE, form.cvv2ErrorLayout.getVisibility());
        click(form, "payButton");
        assertEquals("the name is Chinese", View.VISIBLE, form.nameErrorTip.getVisibility());
        type(form.ownerNameEdit, "张 三");
        click(form, "payButton");
        assertEquals(View.VISIBLE, form.identifyErrorTip.getVisibility());
        // Each refusal so far stopped before the SMS code request, so nothing was sent for F1.
        assertNull("nothing sent yet", driver.server.sentCode("F1"));

        type(form.identifyNumberEdit, "110105194912310021");
        click(form, "payButton");
        await(() -> driver.server.sentCode("F1") != null);
        assertEquals(View.GONE, form.nameErrorTip.getVisibility());
        // Earlier submits must leave no extra entries: the params hold six items, from the last
        // submit only.
        assertEquals("each item once, from the last submit", 6, form.payParams.size());
    }
}
