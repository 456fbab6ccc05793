package co.kr.dorvelix.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import co.kr.dorvelix.master.Activity.MainActivity;
import co.kr.dorvelix.master.Dialog.SerimKeyPad;
import co.kr.dorvelix.master.Dialog.SerimKeypadRandomUnitInputPopup;
import co.kr.dorvelix.master.extendClass.Bridge;

/** The page's calls that open dialogs or use the device: keypad, feedback, app control, device id. */
@RunWith(RobolectricTestRunner.class)
public class PageCallsTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private WebView webView;
    private Bridge bridge;

    @Before
    public void start() {
        controller = AppHost.startMain();
        main = controller.get();
        webView = AppHost.webView(main);
        bridge = AppHost.bridge(main);
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
    }

    private SerimKeyPad keypad(String json) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the page's taps are more than 500 ms apart
        bridge.showSerimKeypad(json);
        return (SerimKeyPad) ShadowDialog.getLatestDialog();
    }

    private static void press(SerimKeyPad keypad, int... ids) {
        for (int id : ids) keypad.findViewById(id).performClick();
    }

    // a finger held on the view past the long-press time, then lifted
    private static void holdAndLift(View view) {
        AppHost.idle(); // the dialog's views are attached to its window
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        AppHost.idle();
    }

    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private JSONObject sentRow() throws Exception {
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url.startsWith("javascript:getKeypad("));
        return new JSONObject(url.substring("javascript:getKeypad(".length(), url.length() - 1));
    }

    @Test
    public void keypadComputesTheTotalAndSendsTheRow() throws Exception {
        SerimKeyPad keypad = keypad("{\"ITEM_NAME\":\"사과\",\"ITEM_COUNT\":\"\",\"UNIT_PRICE\":\"\",\"TOTAL_PRICE\":\"\",\"FOCUS\":\"ITEM_COUNT\"}");
        assertTrue(keypad.isShowing());
        assertEquals("사과", text(keypad, R.id.item_name));
        assertEquals("0", text(keypad, R.id.item_count));

        press(keypad, R.id.serim_keypad_number_3, R.id.unit_price, R.id.serim_keypad_number_1,
                R.id.serim_keypad_number_5, R.id.serim_keypad_number_0, R.id.serim_keypad_number_0);
        assertEquals("3", text(keypad, R.id.item_count));
        assertEquals("1,500", text(keypad, R.id.unit_price));
        assertEquals("4,500", text(keypad, R.id.total_price));

        press(keypad, R.id.serim_keypad_number_won);
        assertFalse(keypad.isShowing());
        JSONObject row = sentRow();
        assertEquals("3", row.getString("ITEM_COUNT"));
        assertEquals("1500", row.getString("UNIT_PRICE"));
        assertEquals("4500", row.getString("TOTAL_PRICE"));
        assertEquals("사과", row.getString("ITEM_NAME"));
    }

    @Test
    public void keypadEntersTensOfThousandsAndTaxAndCancels() throws Exception {
        SerimKeyPad keypad = keypad("{\"ITEM_COUNT\":\"2\",\"UNIT_PRICE\":\"0\",\"TOTAL_PRICE\":\"0\",\"YN_TAX\":\"Y\",\"FOCUS\":\"UNIT_PRICE\"}");
        press(keypad, R.id.serim_keypad_number_5, R.id.serim_keypad_number_man);
        assertEquals("50,000", text(keypad, R.id.unit_price));
        press(keypad, R.id.serim_keypad_number_5, R.id.serim_keypad_number_cheon);
        assertEquals("55,000", text(keypad, R.id.unit_price));
        assertEquals("110,000", text(keypad, R.id.total_price));
        assertEquals("10,000", text(keypad, R.id.tax_price));

        keypad.onBackPressed();
        assertFalse(keypad.isShowing());
        assertEquals("getKeypad(Cancel)", shadowOf(webView).getLastEvaluatedJavascript());

        // the closed keypad no longer follows the activity's layout
        View panel = keypad.findViewById(R.id.serim_keypad_layout);
        ((FrameLayout.LayoutParams) panel.getLayoutParams()).bottomMargin = 7;
        main.findViewById(android.R.id.content).getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(7, ((FrameLayout.LayoutParams) panel.getLayoutParams()).bottomMargin);

        // a large total: supply 9,090,910 and tax 909,090, not one won more
        keypad = keypad("{\"ITEM_COUNT\":\"2\",\"UNIT_PRICE\":\"5000000\",\"TOTAL_PRICE\":\"10000000\",\"YN_TAX\":\"Y\"}");
        assertEquals("909,090", text(keypad, R.id.tax_price));
    }

    @Test
    public void longPressOnARandomPriceEditsItInThePopup() throws Exception {
        SerimKeyPad keypad = keypad("{\"RANDOM_UNIT_PRICE1\":\"1000\",\"RANDOM_UNIT_PRICE2\":\"2000\",\"YN_BUY_UNIT_PRICE\":\"N\"}");
        assertEquals("1,000", text(keypad, R.id.random_unit_price1));
        holdAndLift(keypad.findViewById(R.id.random_unit_price1));
        SerimKeypadRandomUnitInputPopup popup = (SerimKeypadRandomUnitInputPopup) ShadowDialog.getLatestDialog();
        assertEquals("1000", text(popup, R.id.random_unit_price1_popup));
        // the long press does not also commit the price
        assertTrue(keypad.isShowing());
        assertEquals("http://webapp.example/", shadowOf(webView).getLastLoadedUrl());

        // a price being typed may be a lone "." for a while
        ((EditText) popup.findViewById(R.id.random_unit_price2_popup)).setText(".");

        ((EditText) popup.findViewById(R.id.random_unit_price1_popup)).setText("2500");
        ((EditText) popup.findViewById(R.id.random_unit_price3_popup)).setText("1234567");
        popup.findViewById(R.id.save_btn).performClick();
        assertFalse(popup.isShowing());
        assertEquals("2,500", text(keypad, R.id.random_unit_price1));
        assertEquals("1,234,567", text(keypad, R.id.random_unit_price3));
        assertEquals("0", text(keypad, R.id.random_unit_price2));

        // tapping the price with no count, 0 or a lone minus, takes it as one piece at that price
        press(keypad, R.id.serim_keypad_number_minus);
        assertEquals("-", text(keypad, R.id.item_count));
        press(keypad, R.id.random_unit_price1);
        JSONObject row = sentRow();
        assertEquals("1", row.getString("ITEM_COUNT"));
        assertEquals("2500", row.getString("UNIT_PRICE"));
        assertEquals("Y", row.getString("YN_RANDOM_UNIT_PRICE"));
    }

    @Test
    public void feedbackVibratesAndAlerts() {
        Vibrator vibrator = main.getSystemService(Vibrator.class);
        bridge.callHaptic();
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
        bridge.callLongHaptic();
        assertEquals(100, shadowOf(vibrator).getMilliseconds());

        bridge.alertMsg("인쇄가 끝났습니다");
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("인쇄가 끝났습니다", text(alert, android.R.id.message));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertFalse(alert.isShowing());
    }

    @Test
    public void appControlConfirmsCloseAndOpensTheStoreAndBrowser() {
        assertEquals("2", bridge.getAppVersion());

        bridge.marketUpdate();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=co.kr.dorvelix.master"), market.getData());

        bridge.googleLink("https://webapp.example/help");
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Uri.parse("https://webapp.example/help"), browser.getData());
        assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));

        bridge.closeApp();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        assertFalse(main.isFinishing());
        bridge.closeApp();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void deviceIdIsMadeOnceAndKept() {
        String id = bridge.getUUID();
        assertEquals(36, id.length());
        assertEquals(id, bridge.getUUID());
        assertEquals(id, bridge.appUpdate());
        assertEquals(id, RuntimeEnvironment.getApplication().getSharedPreferences("UUID", Context.MODE_PRIVATE).getString("UUID", ""));
    }
}
