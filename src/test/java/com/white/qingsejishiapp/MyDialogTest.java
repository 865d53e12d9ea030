/*
 * Tests MyDialog on a fresh activity: the title, message and button texts set before show() appear
 * in its views, and each button calls the listener last set for it. With no text for the "no"
 * button, that button and the view_dialog view are gone, and a null "yes" text keeps the earlier
 * text while still replacing the listener.
 */
package com.white.qingsejishiapp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyDialogTest {

    private final MyDialog dialog = new MyDialog(Robolectric.buildActivity(Activity.class).setup().get());
    /**
     * Each listener appends a word, so the string records which listeners ran and in what order.
     */
    private final StringBuilder clicked = new StringBuilder();

    private String shown(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTextsAndEachButtonCallsItsListener() {
        dialog.setTitle("标题");
        dialog.setMessage("消息");
        dialog.setYesOnclickListener("确定", () -> clicked.append("yes "));
        dialog.setNoOnclickListener("取消", () -> clicked.append("no "));
        dialog.show();

        assertEquals("标题", shown(R.id.title));
        assertEquals("消息", shown(R.id.message));
        assertEquals("确定", shown(R.id.yes));
        assertEquals("取消", shown(R.id.no));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.no).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.view_dialog).getVisibility());

        // Yes is clicked first and then no, so "yes no " also proves that the dialog stays usable
        // after the first click.
        dialog.findViewById(R.id.yes).performClick();
        dialog.findViewById(R.id.no).performClick();
        assertEquals("yes no ", clicked.toString());
    }

    @Test
    public void withoutNoTextOnlyYesShowsAndNullTextKeepsTheEarlierOne() {
        dialog.setYesOnclickListener("好的", () -> clicked.append("first "));
        // The null text leaves "好的" on the button, but this listener replaces the first one, which
        // is why only "second " is recorded.
        dialog.setYesOnclickListener(null, () -> clicked.append("second "));
        // A null "no" text hides both the no button and view_dialog.
        dialog.setNoOnclickListener(null, () -> clicked.append("no "));
        dialog.show();

        assertEquals("好的", shown(R.id.yes));
        assertEquals(View.GONE, dialog.findViewById(R.id.no).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.view_dialog).getVisibility());
        dialog.findViewById(R.id.yes).performClick();
        assertEquals("second ", clicked.toString());
    }
}
