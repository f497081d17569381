/*
 * Runs the Weibo share against a local WeiboStatusServer whose address replaces
 * Constance.WEIBO_UPDATE_URL before the app launches. share first calls shareToWeibo to name the
 * Unity object and method for the answer. It then calls share2Weibo with the text and token.
 * Finally it polls the Unity log until a message for ShareRoot OnShareResult appears and returns
 * its JSON.
 */
package com.pelderio.unity.sinaweibo;

import static com.pelderio.unityplugin.AppRun.settle;
import static com.pelderio.unityplugin.AppRun.unity;
import static org.junit.Assert.assertEquals;

import com.pelderio.unityplugin.AppRun;
import com.pelderio.unityplugin.Constance;
import com.pelderio.unityplugin.Platform;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareWeiboTest {

    private WeiboStatusServer server;
    private Platform platform;

    @Before
    public void start() throws Exception {
        server = new WeiboStatusServer(0);
        // Setting the URL here makes the status posts reach the local server, whose lastForm keeps
        // the form fields of the last post.
        Constance.WEIBO_UPDATE_URL = server.getUpdateUrl();
        platform = AppRun.launch().get();
        platform.Init("gump", "1001", "key", "secret", "GameRoot", "OnInit");
        settle();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void sharePostsTheStatusAndAnswersTheShareObject() throws Exception {
        JSONObject answer = share("token-1");
        assertEquals("2045436852", server.lastForm.get("source"));
        assertEquals("Level 3 cleared", server.lastForm.get("status"));
        assertEquals("token-1", server.lastForm.get("access_token"));
        // Status 0 in the answer marks a post that the server accepted.
        assertEquals(0, answer.getInt("status"));
    }

    @Test
    public void aRefusedStatusAnswersStatusMinus1() throws Exception {
        // An empty token is expected to be refused by the server, which the answer reports as
        // status -1 with the error message status 400.
        JSONObject answer = share("");
        assertEquals(-1, answer.getInt("status"));
        assertEquals("status 400", answer.getString("errorMsg"));
    }

    private JSONObject share(String token) throws Exception {
        platform.shareToWeibo("Level 3 cleared", "ShareRoot", "OnShareResult");
        settle();
        platform.share2Weibo("Level 3 cleared", token);
        String prefix = "ShareRoot OnShareResult ";
        // The post runs on another thread, so the log is polled up to 100 times; each settle
        // sleeps 6 × 40 ms, so the wait is about 24 seconds at most before the test fails.
        for (int i = 0; i < 100; i++) {
            settle();
            for (String message : unity()) {
                if (message.startsWith(prefix)) {
                    // The text after the object and method names is the JSON answer.
                    return new JSONObject(message.substring(prefix.length()));
                }
            }
        }
        throw new AssertionError("no share answer in " + unity());
    }
}
