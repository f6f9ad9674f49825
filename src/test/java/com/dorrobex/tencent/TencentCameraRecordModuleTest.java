/*
 * Robolectric tests for the camera module's record screen, video album and music list, reading
 * what each screen shows by gathering the text of every visible TextView. A local HTTP server on a
 * loopback port serves one track, so the list can download a remote song while other paths on it
 * fail. Screens open through Host.open and report back as answers to the module call that started
 * them. The music list reports to musicListEventListener, and its picks reach the record screen by
 * passing the activity result across by hand.
 */
package com.dorrobex.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dorrobex.tencent.choosevideo.TCVideoChooseActivity;
import com.dorrobex.tencent.music.TCMusicSelectAcvitity;
import com.dorrobex.tencent.record.TCBGMInfo;
import com.dorrobex.tencent.record.TCVideoRecordActivity;
import com.sun.net.httpserver.HttpServer;
import com.uzmap.pkg.uzcore.Host;
import com.uzmap.pkg.uzmodules.UIListView.refreshable.PullToRefreshListView;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TencentCameraRecordModuleTest {

    private static final String MODULE = "TencentCameraRecordModule.";
    private Host host;
    private HttpServer music;

    @Before
    public void page() throws Exception {
        host = new Host(false);
        // These utils fields are static and outlive each Host, so they are reset here to keep one
        // test's signature, sort order or music from leaking into the next.
        TencentCameraUtils.signature = null;
        TencentCameraUtils.allVideoSortOrder = "DESC";
        TencentCameraUtils.musicPath = null;
        // Port 0 lets the system pick a free port, read back later from getAddress; only /song.mp3
        // has a handler, so any other path gets a 404 from the server.
        music = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        music.createContext("/song.mp3", exchange -> {
            // Twenty thousand zero bytes, the length the downloaded track is checked against.
            byte[] body = new byte[20000];
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        music.start();
    }

    @After
    public void stop() {
        // A delay of 0 stops the server at once, without waiting for open exchanges to finish.
        music.stop(0);
    }

    private JSONObject last(String method) {
        List<Host.Answer> answers = host.answers(MODULE + method);
        return answers.get(answers.size() - 1).ret;
    }

    private static String text(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /**
     * Walks the tree depth first, one line per TextView in child order; a hidden view drops itself
     * and its whole subtree, so texts inside a hidden panel never match.
     */
    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof android.widget.TextView) {
            all.append(((android.widget.TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    @Test
    public void setLicenceNeedsBothValuesAndNoLicenceIsEverVerified() throws Exception {
        // An empty licence URL with a key must fail; both values are required.
        host.call(MODULE + "setLicence", "{\"ugcLicenceUrl\":\"\",\"ugcKey\":\"key\"}");
        assertFalse(host.answers(MODULE + "setLicence").get(0).isSuccess());
        host.call(MODULE + "setLicence", "{\"ugcLicenceUrl\":\"https://licence.example/ugc.licence\",\"ugcKey\":\"key\"}");
        assertTrue(last("setLicence").getBoolean("status"));
        host.call(MODULE + "getLicenceInfo", "{}");
        // Even after a successful setLicence, the info reports an empty licence string.
        assertEquals("{\"status\":true,\"licence\":\"\"}", last("getLicenceInfo").toString());
    }

    @Test
    public void recordScreenTakesTheSettingsAndTheLicenceRefusesRecording() throws Exception {
        // The summary line expected below echoes these settings; beauty 5 is not passed, so it is
        // the screen's default.
        host.call(MODULE + "startVideoRecordActivity", "{\"recordResolution\":1,\"biteRate\":1200,\"fps\":25,"
                + "\"gop\":5,\"minDuration\":3,\"maxDuration\":30,\"isFront\":false,\"aspectRatio\":1,\"musicVolume\":40,"
                + "\"musicPath\":\"fs://intro.mp3\"}");
        Activity record = Host.open(host.activity);
        assertTrue(record instanceof TCVideoRecordActivity);
        String preview = text(record);
        assertTrue(preview, preview.contains("back camera, resolution 2, 1200 kbps, 25 fps, gop 5, 3-30 s, aspect 1, beauty 5"));
        assertTrue(preview, preview.contains("/fs/intro.mp3 at 40%"));

        // Tapping record fails the call with errorCode -5 as an error answer and closes the
        // screen.
        Host.click(record, "录制");
        assertFalse(host.answers(MODULE + "startVideoRecordActivity").get(0).isSuccess());
        assertEquals("-5", host.answers(MODULE + "startVideoRecordActivity").get(0).err.getString("errorCode"));
        assertTrue(record.isFinishing());
    }

    @Test
    public void recordScreenBackAnswersAndAlbumOpensTheAlbum() throws Exception {
        host.call(MODULE + "startVideoRecordActivity", "{}");
        Activity record = Host.open(host.activity);
        Host.click(record, "返回");
        // evenType is the key as the module spells it; tests must match it exactly.
        assertEquals("{\"status\":true,\"evenType\":\"backBtn\"}", last("startVideoRecordActivity").toString());
        assertTrue(record.isFinishing());

        host.call(MODULE + "startVideoRecordActivity", "{}");
        record = Host.open(host.activity);
        Host.click(record, "相册");
        assertTrue(Host.open(record) instanceof TCVideoChooseActivity);
        assertTrue(record.isFinishing());
    }

    @Test
    public void albumListsTheAllowedVideosInOrderAndAnswersATap() throws Exception {
        // Rows read path, name, duration in ms and a fourth value; the default restricted import
        // is expected to drop the 2 s and 90 s clips, and under DESC to list b (300) before a
        // (100).
        VideoStore.install(new Object[][]{
                {"/sdcard/a.mp4", "a.mp4", 10_000L, 100L},
                {"/sdcard/short.mp4", "short.mp4", 2_000L, 200L},
                {"/sdcard/b.mp4", "b.mp4", 20_000L, 300L},
                {"/sdcard/long.mp4", "long.mp4", 90_000L, 400L}});
        host.call(MODULE + "startVideoChooseActivity", "{\"importText\":\"取消\"}");
        Activity album = Host.open(host.activity);
        String shown = text(album);
        // Durations show as mm:ss, so 20 000 ms reads 00:20.
        assertTrue(shown, shown.contains("取消\n") && shown.contains("b.mp4\n00:20\na.mp4\n00:10\n"));
        assertFalse(shown.contains("short.mp4") || shown.contains("long.mp4"));
        // The title sits two levels under the ListView, so the grandparent of the tapped text is
        // the list itself.
        ListView list = (ListView) Host.click(album, "b.mp4").getParent().getParent();
        // Position 1 in the shown order b, a is a.mp4, which is why its path and 10 000 ms
        // duration come back.
        list.performItemClick(list.getChildAt(1), 1, 1);
        JSONObject data = last("startVideoChooseActivity").getJSONObject("data");
        assertEquals("/sdcard/a.mp4", data.getString("filePath"));
        assertEquals(10_000, data.getLong("duration"));
        assertTrue(album.isFinishing());

        // Unrestricted and ascending, all four files show, with a before short and b before long.
        host.call(MODULE + "startVideoChooseActivity", "{\"isRestrictImport\":false,\"allVideoSortOrder\":\"ASC\"}");
        String all = text(Host.open(host.activity));
        assertTrue(all, all.indexOf("a.mp4") < all.indexOf("short.mp4") && all.indexOf("b.mp4") < all.indexOf("long.mp4"));
    }

    @Test
    public void albumWithNoVideosSaysSoAndBackAnswers() throws Exception {
        host.call(MODULE + "startVideoChooseActivity", "{}");
        Activity album = Host.open(host.activity);
        assertTrue(text(album).contains("没有找到视频"));
        Host.click(album, "返回");
        assertEquals("backBtn", last("startVideoChooseActivity").getString("evenType"));
    }

    /** The music list, opened from the record screen; its events go to musicListEventListener. */
    private Activity[] openMusicList() throws Exception {
        // The listener is registered before the screens open, so the list's show event already has
        // a receiver.
        host.call(MODULE + "musicListEventListener", "{}");
        String url = "http://127.0.0.1:" + music.getAddress().getPort();
        // Three rows: a local fs path, a track the server serves, and one whose path the server
        // answers with 404.
        host.call(MODULE + "startVideoRecordActivity", "{\"isMusic\":true,\"rightBtns\":[{\"title\":\"删除\"}],"
                + "\"refreshHeader\":{\"loadingText\":\"刷新中\"},\"refreshFooter\":{\"loadingText\":\"加载更多\"},"
                + "\"data\":[{\"title\":\"本地歌\",\"subTitle\":\"歌手甲\",\"filePath\":\"fs://music/local.mp3\"},"
                + "{\"title\":\"远程歌\",\"subTitle\":\"歌手乙\",\"filePath\":\"" + url + "/song.mp3\"},"
                + "{\"title\":\"坏链接\",\"filePath\":\"" + url + "/missing.mp3\"}]}");
        Activity record = Host.open(host.activity);
        Host.click(record, "音乐");
        // Index 0 is the record screen and index 1 the music list it opened; pick relies on this
        // order.
        return new Activity[]{record, Host.open(record)};
    }

    private List<Host.Answer> events() {
        return host.answers(MODULE + "musicListEventListener");
    }

    private ListView list(Activity musicList) {
        return ((PullToRefreshListView) musicList.findViewById(R.id.pullRefresh_article_RecyclerView)).getRefreshableView();
    }

    @Test
    public void musicListSendsItsEventsAndReloadsAndAppends() throws Exception {
        Activity musicList = openMusicList()[1];
        assertEquals("show", events().get(0).ret.getString("eventType"));
        ListView list = list(musicList);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("{\"eventType\":\"clickContent\",\"index\":0}", events().get(events().size() - 1).ret.toString());
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        assertEquals("{\"eventType\":\"longPress\",\"index\":1}", events().get(events().size() - 1).ret.toString());
        Host.click(musicList, "删除");
        assertEquals("{\"eventType\":\"clickRightBtn\",\"index\":0,\"btnIndex\":0}",
                events().get(events().size() - 1).ret.toString());

        host.call(MODULE + "reloadData", "{\"data\":[{\"title\":\"新歌\"}]}");
        assertTrue(last("reloadData").getBoolean("status"));
        assertEquals(1, list.getAdapter().getCount());
        host.call(MODULE + "reloadData", "{}");
        assertFalse(last("reloadData").getBoolean("status"));
        host.call(MODULE + "appendData", "{\"data\":[{\"title\":\"再一首\"}]}");
        assertTrue(last("appendData").getBoolean("status"));
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void pullingTheListAsksForRefreshAtBothEnds() throws Exception {
        Activity musicList = openMusicList()[1];
        PullToRefreshListView pull = musicList.findViewById(R.id.pullRefresh_article_RecyclerView);
        drag(pull, 100, 700);
        assertEquals("refreshHead", events().get(events().size() - 1).ret.getString("eventType"));
        assertTrue(text(musicList).contains("刷新中"));
        // Twenty-seven appended titles on top of the three opened rows give 30 rows, so the last
        // visible position must reach 29.
        StringBuilder tracks = new StringBuilder("{\"title\":\"歌0\"}");
        for (int i = 1; i < 27; i++) {
            tracks.append(",{\"title\":\"歌").append(i).append("\"}");
        }
        host.call(MODULE + "appendData", "{\"data\":[" + tracks + "]}");
        // Appending data ends the header refresh, so its loading text disappears.
        assertFalse(text(musicList).contains("刷新中"));
        ListView list = list(musicList);
        // Layout must run before canScrollList can tell whether more rows lie below.
        frame();
        while (list.canScrollList(1)) {
            list.scrollListBy(list.getHeight());
        }
        frame();
        assertTrue(list.getLastVisiblePosition() == 29 && list.getFirstVisiblePosition() > 0);
        // Dragging upward at the bottom of the list must raise refreshFooter rather than
        // refreshHead.
        drag(pull, 400, 150);
        assertEquals("refreshFooter", events().get(events().size() - 1).ret.getString("eventType"));
        assertTrue(text(musicList).contains("加载更多"));
    }

    /** Lets the next frame lay the screen out. */
    private static void frame() {
        // Idling the main looper by 20 ms lets pending layout and frame callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** A pull in ten moves, the screen laid out after each, as a finger gives them. */
    private static void drag(View view, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Each move covers a tenth of the way: from 100 to 700 the fifth move lands at 400 and
            // the tenth at 700.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
            frame();
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    /** Picks a row, then OK; gives the track the list returns to the record screen, or null. */
    private TCBGMInfo pick(Activity[] screens, int row) throws Exception {
        ListView list = list(screens[1]);
        list.performItemClick(list.getChildAt(row), row, row);
        // OK is tapped again until the list finishes, since a remote track must download first;
        // after 3000 ms without finishing, the pick counts as failed.
        boolean picked = host.until(() -> {
            Host.click(screens[1], "确定");
            return screens[1].isFinishing();
        }, 3000);
        if (!picked) {
            return null;
        }
        Intent result = shadowOf(screens[1]).getResultIntent();
        // The result is handed to the record screen by hand, so it can update its music text.
        shadowOf(screens[0]).receiveResult(new Intent(screens[0], TCMusicSelectAcvitity.class),
                shadowOf(screens[1]).getResultCode(), result);
        return (TCBGMInfo) result.getSerializableExtra("item");
    }

    @Test
    public void pickedTracksBecomeTheRecordScreensMusic() throws Exception {
        Activity[] screens = openMusicList();
        TCBGMInfo local = pick(screens, 0);
        // A local file needs no download, so it has no local path and shows at the 50% volume used
        // when none is given.
        assertNull(local.getLocalPath());
        assertTrue(text(screens[0]).contains(local.getPath() + " at 50%"));
        assertTrue(local.getPath().endsWith("/fs/music/local.mp3"));

        Activity[] again = openMusicList();
        TCBGMInfo remote = pick(again, 1);
        // The downloaded copy has exactly the 20 000 bytes the server sent.
        assertEquals(20000, new File(remote.getLocalPath()).length());
        assertTrue(text(again[0]).contains(remote.getLocalPath()));
    }

    @Test
    public void failedDownloadPicksNothingAndBackAnswersBackBtn() throws Exception {
        Activity[] screens = openMusicList();
        // The missing track never downloads, so the list never finishes and no pick comes back.
        assertNull(pick(screens, 2));
        Host.click(screens[1], "返回");
        // Back gives backBtn in the result intent rather than as a module answer.
        assertEquals("backBtn", shadowOf(screens[1]).getResultIntent().getStringExtra("evenType"));
    }
}
