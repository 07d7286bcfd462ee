/*
 * Tests RouteManager.request, which takes a JSON request naming a target, an action and params,
 * and replies with a JSON string holding code and data. The replies show code 0 for success, 1 for
 * a missing or empty key or value, 2 for missing showVerify arguments, and no reply at all for
 * unknown targets or actions.
 */
package com.jalnoren.bbmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.jalnoren.bbmodule.system.route.RouteManager;
import com.jalnoren.plugin.parentcenter.ui.activity.WebViewActivity;
import com.sinyee.jalnoren.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    private static String send(String target, String action, String params) throws Exception {
        // params is inserted as raw JSON, while target and action are quoted as they are, so none
        // of them may contain a quote.
        return RouteManager.request("{\"target\":\"" + target + "\",\"action\":\"" + action + "\",\"params\":" + params + "}");
    }

    @Test
    public void systemRequestsReplyDeviceFactsAndKeepTheKeyChain() throws Exception {
        // The package name reply is the application id that the tests run under.
        assertEquals("{\"code\":0,\"data\":\"com.sinyee.jalnoren\"}", send("system", "getPackageName", "{}"));
        assertEquals("{\"code\":0,\"data\":null}", send("system", "setKeyChain", "{\"key\":\"k1\",\"value\":\"v1\"}"));
        assertEquals("{\"code\":0,\"data\":\"v1\"}", send("system", "getKeyChain", "{\"key\":\"k1\"}"));
        send("system", "deleteKeyChain", "{\"key\":\"k1\"}");
        // After deleteKeyChain the key reads back as an empty string, not null.
        assertEquals("{\"code\":0,\"data\":\"\"}", send("system", "getKeyChain", "{\"key\":\"k1\"}"));
    }

    @Test
    public void platformRequestRepliesTheAppAge() throws Exception {
        assertEquals("{\"code\":0,\"data\":\"3\"}", send("platform", "getAppAge", "{}"));
    }

    @Test
    public void emptyKeyOrValueRepliesFailure() throws Exception {
        String failure = "{\"code\":1,\"data\":null}";
        // An empty value fails just like a missing key.
        assertEquals(failure, send("system", "setKeyChain", "{\"key\":\"k1\",\"value\":\"\"}"));
        assertEquals(failure, send("system", "setKeyChain", "{\"value\":\"v1\"}"));
        assertEquals(failure, send("system", "getKeyChain", "{}"));
        assertEquals(failure, send("system", "getStringForKey", "{\"key\":\"\"}"));
        assertEquals(failure, send("system", "getMetaData", "{}"));
    }

    @Test
    public void showVerifyWithoutKindOrPlaceRepliesInvalidArgs() throws Exception {
        Robolectric.buildActivity(Main.class).setup();
        String invalid = "{\"code\":2,\"data\":null}";
        // Both kind and place are required; either one alone gives code 2.
        assertEquals(invalid, send("platform", "showVerify", "{\"place\":\"x\"}"));
        assertEquals(invalid, send("platform", "showVerify", "{\"kind\":1}"));
        assertEquals("{\"code\":0,\"data\":null}", send("platform", "showVerify", "{\"kind\":1,\"place\":\"x\"}"));
    }

    @Test
    public void openWebNavigatorOpensTheWebPageWithTheRequestsUrl() throws Exception {
        assertEquals("{\"code\":0,\"data\":null}", send("platform", "openWebNavigator", "{\"url\":\"https://example.com/w\",\"type\":1}"));
        // The next activity the application started must be the web page, with the URL in the
        // web_activity extra.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/w", web.getStringExtra("web_activity"));
    }

    @Test
    public void getStringForKeyReadsEachParmType() throws Exception {
        // Values are written directly into the preferences file that getStringForKey reads.
        RuntimeEnvironment.getApplication().getSharedPreferences("jalnoren_sp", Context.MODE_PRIVATE).edit()
                .putString("s", "text").putInt("i", 7).putLong("l", 8L).putFloat("d", 0.5f).putBoolean("b", true).commit();
        // Without parmType the value is read as a string. The type name is matched regardless of
        // case, as INT and long show, and double reads a stored float, so 0.5f gives 0.5.
        assertEquals("{\"code\":0,\"data\":\"text\"}", send("system", "getStringForKey", "{\"key\":\"s\"}"));
        assertEquals("{\"code\":0,\"data\":7}", send("system", "getStringForKey", "{\"key\":\"i\",\"parmType\":\"INT\"}"));
        assertEquals("{\"code\":0,\"data\":8}", send("system", "getStringForKey", "{\"key\":\"l\",\"parmType\":\"long\"}"));
        assertEquals("{\"code\":0,\"data\":0.5}", send("system", "getStringForKey", "{\"key\":\"d\",\"parmType\":\"double\"}"));
        assertEquals("{\"code\":0,\"data\":true}", send("system", "getStringForKey", "{\"key\":\"b\",\"parmType\":\"boolean\"}"));
        // An unknown type such as date gives no reply.
        assertNull(send("system", "getStringForKey", "{\"key\":\"s\",\"parmType\":\"date\"}"));
    }

    @Test
    public void unknownActionOrTargetGetsNoReply() throws Exception {
        // Unknown actions under a known target and unknown targets both return null.
        assertNull(send("system", "noSuchAction", "{}"));
        assertNull(send("platform", "noSuchAction", "{}"));
        assertNull(send("nobody", "getPackageName", "{}"));
    }
}
