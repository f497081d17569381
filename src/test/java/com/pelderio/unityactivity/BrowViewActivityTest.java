/*
 * Checks the in-app web page that Platform.openWebview starts. openPage launches and initialises
 * the app, then opens the page. It confirms that the started intent targets BrowViewActivity,
 * builds that activity from the intent, and keeps its WebView's shadow for inspection. The tests
 * then press the page's buttons or the back key. They check the loads, history moves and finishing
 * that Robolectric records, and the answer sent to Unity on close.
 */
package com.pelderio.unityactivity;

import static com.pelderio.unityplugin.AppRun.settle;
import static com.pelderio.unityplugin.AppRun.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.pelderio.unityplugin.AppRun;
import com.pelderio.unityplugin.Platform;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowViewActivityTest {

    private static final String URL = "http://127.0.0.1:8080/cash.html";
    private BrowViewActivity page;
    private ShadowWebView web;

    @Before
    public void openPage() throws Exception {
        Platform platform = AppRun.launch().get();
        platform.Init("gump", "1001", "key", "secret", "GameRoot", "OnInit");
        platform.openWebview(URL);
        settle();
        Intent opened = shadowOf(platform).getNextStartedActivity();
        assertEquals(BrowViewActivity.class.getName(), opened.getComponent().getClassName());
        // Robolectric records the started intent instead of launching it, so the activity is built
        // from that intent to receive the URL.
        page = Robolectric.buildActivity(BrowViewActivity.class, opened).setup().get();
        web = shadowOf(page.wv);
    }

    @Test
    public void showsThePageAndClosesWithStatus9() throws Exception {
        assertEquals(URL, web.getLastLoadedUrl());
        assertTrue(page.wv.getSettings().getJavaScriptEnabled());
        assertTrue(page.wv.getSettings().supportZoom());
        page.closeBtn.performClick();
        settle();
        assertTrue(page.isFinishing());
        // The close answer is taken from the last Unity message and must go to GameRoot, the
        // object given to Init, under OnWebviewCallback.
        String message = unity().get(unity().size() - 1);
        assertTrue(message, message.startsWith("GameRoot OnWebviewCallback "));
        JSONObject answer = new JSONObject(message.substring("GameRoot OnWebviewCallback ".length()));
        // Closing is expected to answer status 9, with the data field set to refresh cash.
        assertEquals(9, answer.getInt("status"));
        assertEquals("refresh cash", answer.getString("data"));
    }

    @Test
    public void buttonsMoveThroughHistoryOnlyWhereItCan() {
        page.refreshBtn.performClick();
        assertEquals(1, web.getReloadInvocations());
        // With no history yet, back and forward are expected to do nothing, so neither WebView
        // call is counted.
        page.backBtn.performClick();
        page.frontBtn.performClick();
        assertEquals(0, web.getGoBackInvocations() + web.getGoForwardInvocations());

        // Two history entries are pushed so the page's checks now allow a move; each button is
        // then expected to reach the WebView exactly once.
        web.pushEntryToHistory(URL);
        web.pushEntryToHistory("http://127.0.0.1:8080/next.html");
        page.backBtn.performClick();
        assertEquals(1, web.getGoBackInvocations());
        page.frontBtn.performClick();
        assertEquals(1, web.getGoForwardInvocations());
        // Moving through history must not close the page.
        assertFalse(page.isFinishing());
    }

    @Test
    public void backKeyClosesThePage() {
        // Pressing back, with no web history to step through, is expected to finish the page.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }
}
