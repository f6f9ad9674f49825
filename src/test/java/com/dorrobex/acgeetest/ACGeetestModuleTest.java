/*
 * Robolectric tests that drive the one-tap login module through Host calls and check the JSON
 * answers it sends back. Most tests register, ask for a token and open the auth page, then tap its
 * texts. Every page event arrives as another answer to requestToken, so lastEvent reads the newest
 * one. The device's line number is set through the telephony shadow before each test and decides
 * whether a pre-token and a login token can succeed; an empty number makes them fail.
 */
package com.dorrobex.acgeetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.Host;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ACGeetestModuleTest {

    /**
     * The device number in the telephony shadow; the auth page is expected to show it masked, with
     * only the first three and last four digits left.
     */
    private static final String NUMBER = "13800138000";
    private Host host;

    @Before
    public void page() {
        host = new Host(false);
        setNumber(NUMBER);
    }

    private void setNumber(String number) {
        shadowOf(host.activity.getSystemService(TelephonyManager.class)).setLine1Number(number);
    }

    private List<Host.Answer> events() {
        return host.answers("ACGeetestModule.requestToken");
    }

    /**
     * Throws an index error when requestToken has not been answered yet, so callers must have
     * opened the page first.
     */
    private JSONObject lastEvent() {
        List<Host.Answer> events = events();
        return events.get(events.size() - 1).ret;
    }

    /** Registers, opens the auth page and answers it; the page has sent viewWillAppear. */
    private Activity openPage() throws Exception {
        host.call("ACGeetestModule.register", "{\"appID\":\"app-1\"}");
        host.call("ACGeetestModule.requestToken",
                "{\"styles\":{\"naviTitle\":\"本机登录\",\"naviBgColor\":\"#2e7d32\"}}");
        // The page must be opened before its first lifecycle event can be checked.
        Activity page = Host.open(host.activity);
        assertEquals("viewWillAppear", lastEvent().getString("viewLifeCycle"));
        return page;
    }

    /**
     * The checkbox is expected as the first child of the row holding the agreement text, so a
     * layout change there breaks this lookup.
     */
    private View checkBox(Activity page) {
        View clause = Host.click(page, "我已阅读并同意");
        return ((ViewGroup) clause.getParent()).getChildAt(0);
    }

    @Test
    public void registerTakesTheTimeoutAndAPreTokenOnlyWithANumber() throws Exception {
        // The timeout goes in as seconds; the register log must show it in milliseconds, 3
        // becoming 3000.
        host.call("ACGeetestModule.setRequestTimeout", "{\"time\":3}");
        host.call("ACGeetestModule.register", "{\"appID\":\"app-1\"}");
        assertTrue(ShadowLog.getLogsForTag(ACGeetestModule.TAG).stream()
                .anyMatch(log -> log.msg.equals("[init] timeout == 3000")));
        host.call("ACGeetestModule.isPreGetTokenResultValidate", "{}");
        assertTrue(host.answers("ACGeetestModule.isPreGetTokenResultValidate").get(0).ret.getBoolean("isPreGet"));

        // With an empty line number, renewing must leave no valid pre-token, so the second answer
        // reads false.
        setNumber("");
        host.call("ACGeetestModule.renewPreGetToken", "{}");
        host.call("ACGeetestModule.isPreGetTokenResultValidate", "{}");
        assertFalse(host.answers("ACGeetestModule.isPreGetTokenResultValidate").get(1).ret.getBoolean("isPreGet"));
    }

    @Test
    public void authPageSendsItsEventsAndClosesOnAToken() throws Exception {
        Activity page = openPage();
        TextView title = (TextView) Host.click(page, "本机登录");
        // The style's #2e7d32 comes back as a fully opaque ARGB int, 0xFF2E7D32, on the title's
        // parent bar.
        assertEquals(0xFF2E7D32, ((ColorDrawable) ((View) title.getParent()).getBackground()).getColor());
        assertNotNull(Host.click(page, "138****8000"));

        // The tapped link text carries the book-title marks, but the event's termTitle is expected
        // without them.
        Host.click(page, "《中国移动认证服务条款》");
        assertEquals("carrierTermItem", lastEvent().getString("eventType"));
        assertEquals("中国移动认证服务条款", lastEvent().getJSONObject("item").getString("termTitle"));
        checkBox(page).performClick();
        assertEquals("clickCheckbox", lastEvent().getString("eventType"));
        assertTrue(lastEvent().getBoolean("isChecked"));
        // isProtocolCheckboxChecked must agree with the state the click just reported.
        host.call("ACGeetestModule.isProtocolCheckboxChecked", "{}");
        assertTrue(host.answers("ACGeetestModule.isProtocolCheckboxChecked").get(0).ret.getBoolean("isCheck"));

        Host.click(page, "一键登录");
        assertEquals("clickAuthButton", lastEvent().getString("eventType"));
        // The token result is answered asynchronously, so the looper is run before the init event
        // can be read.
        host.idle();
        JSONObject init = lastEvent();
        assertEquals("init", init.getString("eventType"));
        assertEquals(200, init.getJSONObject("result").getInt("status"));
        assertTrue(init.getJSONObject("result").has("token"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void stopLoadingAndDismissAuthReachThePage() throws Exception {
        Activity page = openPage();
        checkBox(page).performClick();
        Host.click(page, "一键登录");
        assertNotNull(Host.click(page, "登录中…"));
        host.call("ACGeetestModule.stopLoading", "{}");
        assertNotNull(Host.click(page, "一键登录"));
        host.call("ACGeetestModule.dismissAuth", "{}");
        assertTrue(page.isFinishing());
    }

    @Test
    public void backAndSwitchSendViewDidDisappearWithoutTheModuleClosingThePage() throws Exception {
        Activity page = openPage();
        Host.click(page, "切换账号");
        // A switch tap sends two answers, the click and then viewDidDisappear, so the click is
        // second from last.
        assertEquals("clickSwitchButton", events().get(events().size() - 2).ret.getString("eventType"));
        assertEquals("viewDidDisappear", lastEvent().getString("viewLifeCycle"));
        // Switch and back each report their own error code, yet neither closes the page.
        assertEquals("-20302", lastEvent().getJSONObject("result").getString("errorCode"));
        assertFalse(page.isFinishing());

        Host.click(page, "<");
        assertEquals("viewDidDisappear", lastEvent().getString("viewLifeCycle"));
        assertEquals("-20301", lastEvent().getJSONObject("result").getString("errorCode"));
    }

    @Test
    public void requestTokenWithoutStylesOpensThePageWithAWhiteBar() throws Exception {
        host.call("ACGeetestModule.register", "{\"appID\":\"app-1\"}");
        host.call("ACGeetestModule.requestToken", "{}");
        Activity page = Host.open(host.activity);
        assertEquals("viewWillAppear", lastEvent().getString("viewLifeCycle"));
        // The back arrow's parent is the navigation bar, which is opaque white when no styles are
        // passed.
        View nav = (View) Host.click(page, "<").getParent();
        assertEquals(0xFFFFFFFF, ((ColorDrawable) nav.getBackground()).getColor());
    }

    @Test
    public void uncheckedLoginOnlyToastsAndAFailedTokenIsAnsweredAndClosesThePage() throws Exception {
        setNumber("");
        Activity page = openPage();
        // An unchecked login must add no answer at all and only show the toast.
        int before = events().size();
        Host.click(page, "一键登录");
        host.idle();
        assertEquals(before, events().size());
        assertEquals("请先阅读并同意服务条款", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        // Once checked, the empty line number makes the token fail; the failure still arrives as
        // an init event with an errorCode, and the page still closes.
        checkBox(page).performClick();
        Host.click(page, "一键登录");
        host.idle();
        assertEquals("init", lastEvent().getString("eventType"));
        assertTrue(lastEvent().getJSONObject("result").has("errorCode"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void registeredViewCallsItsCustomInterface() throws Exception {
        Activity page = openPage();
        ((View) page.findViewById(R.id.weixin).getParent()).performClick();
        assertEquals("动态注册的其他按钮", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onePassChecksTheDeviceNumberAndCachesWhileEnabled() throws Exception {
        // time 5 goes to initGOP with the appID; results of verifyPhoneNumber go only to a
        // listener added with addGOPListener.
        host.call("ACGeetestModule.initGOP", "{\"appID\":\"gop-1\",\"time\":5}");
        // A check before any listener is answered to nobody.
        host.call("ACGeetestModule.verifyPhoneNumber", "{\"phoneNumber\":\"" + NUMBER + "\"}");
        host.idle();
        host.call("ACGeetestModule.addGOPListener", "{}");
        host.call("ACGeetestModule.setCachePhoneEnabled", "{\"enabled\":true}");
        host.call("ACGeetestModule.verifyPhoneNumber", "{\"phoneNumber\":\"" + NUMBER + "\"}");
        host.call("ACGeetestModule.verifyPhoneNumber", "{\"phoneNumber\":\"13900000000\"}");
        host.idle();
        // Only the two checks made after the listener was added are answered: the matching number
        // succeeds with the phone in data, and the other fails with an errorCode.
        List<Host.Answer> checks = host.answers("ACGeetestModule.addGOPListener");
        assertTrue(checks.get(0).ret.getBoolean("states"));
        assertEquals(NUMBER, checks.get(0).ret.getJSONObject("data").getString("phone"));
        assertFalse(checks.get(1).ret.getBoolean("states"));
        assertTrue(checks.get(1).ret.getJSONObject("data").has("errorCode"));

        // With caching enabled, the number that passed becomes both the current phone and the
        // cached phone.
        host.call("ACGeetestModule.getPhone", "{}");
        assertEquals(NUMBER, host.answers("ACGeetestModule.getPhone").get(0).ret.getString("phoneNumber"));
        host.call("ACGeetestModule.getCachedPhone", "{}");
        assertEquals(NUMBER, host.answers("ACGeetestModule.getCachedPhone").get(0).ret.getString("phoneNumber"));

        // After caching is turned off, a new number still verifies (answer index 2) but must not
        // join the cached list, which keeps the earlier number.
        setNumber("13700000000");
        host.call("ACGeetestModule.setCachePhoneEnabled", "{\"enabled\":false}");
        host.call("ACGeetestModule.verifyPhoneNumber", "{\"phoneNumber\":\"13700000000\"}");
        host.idle();
        assertTrue(host.answers("ACGeetestModule.addGOPListener").get(2).ret.getBoolean("states"));
        host.call("ACGeetestModule.getCachedPhones", "{}");
        String phones = host.answers("ACGeetestModule.getCachedPhones").get(0).ret.getJSONArray("phones").toString();
        assertTrue(phones.contains(NUMBER));
        assertFalse(phones.contains("13700000000"));
    }
}
