/*
 * Builds the shared widgets inside set-up Robolectric activities, using attribute sets made with
 * Robolectric's builder. It checks what each widget does with its attributes and clicks:
 * BaseTitle's back button, ButtonArrow's name, colour, divider, icon and arrow, and ButtonSwitch's
 * name and toggle. It also checks that WaitingDialog ignores back and hides empty text.
 */
package com.common.view;

import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.common.R;
import com.common.view.button.ButtonArrow;
import com.common.view.button.ButtonSwitch;
import com.common.view.dialog.WaitingDialog;
import com.common.view.widget.BaseTitle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private AppCompatActivity activity() {
        // Each call builds a new activity, so an activity finished in one check can't affect the
        // next.
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void titleBackFinishesUnlessListened() {
        AppCompatActivity act = activity();
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.title, "Menu").build();
        BaseTitle title = new BaseTitle(act, attrs);
        assertEquals("Menu", title.mTitle.getText().toString());
        // With no back listener set, the left button finishes the hosting activity.
        title.left_btn.performClick();
        assertTrue(act.isFinishing());

        AppCompatActivity other = activity();
        BaseTitle listened = new BaseTitle(other);
        boolean[] back = {false};
        // A back listener takes the place of finishing: the listener runs and the activity stays
        // open.
        listened.setBackListener(() -> back[0] = true);
        listened.left_btn.performClick();
        assertTrue(back[0]);
        assertFalse(other.isFinishing());
    }

    @Test
    public void buttonArrowAndSwitchReadTheirAttributes() {
        AppCompatActivity act = activity();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.name, "Language")
                .addAttribute(R.attr.name_color, "#FF0000FF")
                .addAttribute(R.attr.divider_top, "true")
                .addAttribute(R.attr.icon, "@mipmap/ic_launcher")
                .build();
        ButtonArrow arrow = new ButtonArrow(act, attrs);
        assertEquals("Language", arrow.getName().getText().toString());
        assertEquals(0xFF0000FF, arrow.getName().getCurrentTextColor());
        // divider_top="true" shows the top divider, and the icon attribute shows the image view.
        assertEquals(View.VISIBLE, arrow.findViewById(R.id.view_bt_arrow_divider_top).getVisibility());
        assertEquals(View.VISIBLE, arrow.findViewById(R.id.view_bt_arrow_img).getVisibility());
        arrow.setArrowHidden();
        assertEquals(View.GONE, arrow.findViewById(R.id.view_bt_arrow_arrow).getVisibility());

        // With an empty attribute set the divider stays GONE and the name falls back to white,
        // 0xFFFFFFFF.
        ButtonArrow plain = new ButtonArrow(act, Robolectric.buildAttributeSet().build());
        assertEquals(View.GONE, plain.findViewById(R.id.view_bt_arrow_divider_top).getVisibility());
        assertEquals(0xFFFFFFFF, plain.getName().getCurrentTextColor());
        // The code-only constructor also leaves the name white after setName.
        ButtonArrow coded = new ButtonArrow(act);
        coded.setName("Version");
        assertEquals(0xFFFFFFFF, coded.getName().getCurrentTextColor());

        // ButtonSwitch reads the same name attribute into its own name view.
        ButtonSwitch sw = new ButtonSwitch(act, attrs);
        TextView name = sw.findViewById(R.id.common_view_bt_switch_name);
        assertEquals("Language", name.getText().toString());
        // One click checks the toggle, so it starts unchecked.
        sw.getToggleButton().performClick();
        assertTrue(sw.getToggleButton().isChecked());
    }

    @Test
    public void waitingDialogIgnoresBackAndHidesEmptyText() {
        AppCompatActivity act = activity();
        WaitingDialog dialog = new WaitingDialog(act, "Loading");
        dialog.show();
        // Back is sent as both a down and an up event; the dialog stays open after both.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(R.id.common_dialog_waiting_tv);
        assertEquals("Loading", text.getText().toString());

        // Empty text hides the text view.
        WaitingDialog silent = new WaitingDialog(act, "");
        assertEquals(View.GONE, silent.findViewById(R.id.common_dialog_waiting_tv).getVisibility());
    }
}
