/*
 * Robolectric tests of the capital money converter and its results screen. The type helper sets
 * the amount in the input and reads the converted text back at once, which works because the
 * conversion updates the view synchronously on each text change.
 */
package net.talmetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.aohu.scientific.calculator.R;
import com.sf.calculator.activities.CapitalMoneyActivity;
import com.sf.calculator.activities.MainActivity;
import com.sf.calculator.activities.ResultsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class CapitalMoneyTest {

    private CapitalMoneyActivity activity;

    private String type(String amount) {
        ((EditText) activity.findViewById(R.id.ed)).setText(amount);
        return ((TextView) activity.findViewById(R.id.eh)).getText().toString();
    }

    private void open(Intent intent) {
        // A null intent is accepted, which lets most tests open the converter directly.
        activity = Robolectric.buildActivity(CapitalMoneyActivity.class, intent).setup().get();
    }

    @Test
    public void menuOpensConverterWhichConvertsAndCopies() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        // The item whose title is the g0 string is clicked, and the test expects that to start
        // CapitalMoneyActivity.
        for (int i = 0; i < menu.size(); i++) {
            if (main.getString(R.string.g0).equals(menu.getItem(i).getTitle().toString())) {
                ((RoboMenuItem) menu.getItem(i)).click();
            }
        }
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(CapitalMoneyActivity.class.getName(), opened.getComponent().getClassName());
        open(opened);

        // 1234.56 names each digit with its unit, with 角 and 分 for the two decimals.
        assertEquals("壹仟贰佰叁拾肆元伍角陆分", type("1234.56"));
        // In "100" the zero tens and ones are still written as 零拾零元, and an amount without
        // decimals ends in 整.
        assertEquals("壹佰零拾零元整", type("100"));
        // Empty input and a lone dot both show the placeholder.
        assertEquals("···", type(""));
        assertEquals("···", type("."));
        // Seven decimals are refused with the message that at most 6 digits may follow the point.
        assertEquals("小数点后不得超过6位", type("1.1234567"));

        String result = type("1234.56");
        // Clicking the result copies it to the clipboard and shows a confirmation snackbar; idling
        // lets the posted snackbar work run.
        activity.findViewById(R.id.eh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(result, clipboard.getText().toString());
        assertEquals("已复制转换结果",
                ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void everyDecimalPlaceAndLargeUnitHasItsName() {
        open(null);
        // Six decimals use 角, 分, 厘, 毫, 丝 and 忽, with a zero integer part written as 零元.
        assertEquals("零元壹角贰分叁厘肆毫伍丝陆忽", type("0.123456"));
        assertEquals("壹亿贰仟叁佰肆拾伍万陆仟柒佰捌拾玖元整", type("123456789"));
        // Without an integer part only the fraction is named, so no 元 appears.
        assertEquals("伍角", type(".5"));
    }

    @Test
    public void amountsUpToTheBoundConvertAndLargerOnesAreRefused() {
        open(null);
        // The bound is 1 followed by 52 zeros, a 53 digit number.
        StringBuilder bound = new StringBuilder("1");
        for (int i = 0; i < 52; i++) {
            bound.append('0');
        }
        String converted = type(bound.toString());
        assertTrue(converted, converted.startsWith("壹恒零仟零佰零拾零极") && converted.endsWith("零元整"));
        // Each of the 53 digits gives a numeral and a unit, 106 characters, and 整 adds one more
        // for 107.
        assertEquals(53 * 2 + 1, converted.length());
        // One more zero makes 54 digits, which is refused with the too-large message.
        assertEquals("数值太大，无法转换", type(bound.append('0').toString()));
    }

    @Test
    public void resultsScreenShowsTextAndUpReturns() {
        open(null);
        // The results screen is built from the intent that launch started and must show the passed
        // text in ft; pressing home must finish it.
        ResultsActivity.launch(activity, "abc");
        ResultsActivity results = Robolectric.buildActivity(ResultsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("abc", ((TextView) results.findViewById(R.id.ft)).getText().toString());
        results.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(results.isFinishing());
    }
}
