/*
 * Drives EmailInputDialog on a Robolectric activity. It shows the dialog, finds the text field and
 * the visible Submit button by walking the view tree, and clicks Submit first with a malformed
 * address and then with a well-formed one. The screen behind the dialog is a dynamic proxy of
 * JobApplicationView that records each showMessage call as "code:text" in told. This lets the test
 * read what the dialog reported, in order.
 */
package com.dranetro.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dranetro.common.apply.JobApplicationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The mobile-apply e-mail dialog: its Submit button passes on only a valid address. */
@RunWith(RobolectricTestRunner.class)
public class EmailInputDialogTest {

    /**
     * Filled by the proxy and read by the test; JUnit makes a new instance per test, so it always
     * starts empty.
     */
    private final List<String> told = new ArrayList<>();

    /** The screen behind the dialog, recording what the dialog tells it (showMessage code and text). */
    private JobApplicationView screen() {
        return (JobApplicationView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{JobApplicationView.class},
                (p, m, a) -> {
                    if (m.getName().equals("showMessage")) told.add(a[0] + ":" + a[1]);
                    // Other calls return false for boolean, 0 for int and null otherwise, so the
                    // dialog can call any method of the interface without failing.
                    return m.getReturnType() == boolean.class ? false : m.getReturnType() == int.class ? 0 : null;
                });
    }

    /**
     * Returns the nth view of the type in depth-first order, with each parent before its children;
     * it throws IndexOutOfBoundsException if fewer exist.
     */
    private static <T extends View> T find(View v, Class<T> type, int nth) {
        List<T> all = new ArrayList<>();
        collect(v, type, all);
        return all.get(nth);
    }

    /**
     * Adds v itself before descending, so outer views come ahead of nested ones in out.
     */
    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
        }
    }

    @Test
    public void submitRefusesABadAddressAndPassesAGoodOne() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        EmailInputDialog d = new EmailInputDialog(a, screen());
        d.show();
        View root = d.getWindow().getDecorView();
        EditText email = find(root, EditText.class, 0);
        List<Button> buttons = new ArrayList<>();
        collect(root, Button.class, buttons);
        // Among all buttons reading Submit, only one that is on screen is picked; get() throws if
        // none matches.
        Button submit = buttons.stream().filter(b -> "Submit".contentEquals(b.getText()) && b.isShown()).findFirst().get();

        email.setText("jane@@example");
        submit.performClick();
        // Runs the work the click posted to the main looper before the checks read the dialog
        // state.
        ShadowLooper.idleMainLooper();
        assertTrue(d.isShowing());                                 // stays open for a correction
        // The bad address produces exactly one message, with code 99 and the text asserted here,
        // and nothing else.
        assertEquals(List.of("99:|applyEmailSubmit"), told);

        email.setText("jane.doe@example.org");
        submit.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(d.isShowing());
        // The accepted address arrives in the last message, with code 9, and the dialog closes.
        assertEquals("9:jane.doe@example.org", told.get(told.size() - 1));
    }
}
