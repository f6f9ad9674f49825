/*
 * Robolectric tests for the module's upload jobs: COS file upload and download, and video
 * publishing with a signature, all aimed at a local cloud server through the vod.endpoint and
 * cos.endpoint system properties. The server stores objects under a temporary directory and checks
 * signatures with its secret key, so the tests can compare stored bytes and build good or bad
 * signatures. Each job reports as a run of answers to the call that started it, with evenType
 * marking start, progress, success, failure or completion, and host.until polls for the last one.
 */
package com.dorrobex.tencent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.cloud.CloudServer;
import com.uzmap.pkg.uzcore.Host;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The module's VOD and COS jobs against the cloud stand-in, started on a free port. */
@RunWith(RobolectricTestRunner.class)
public class TencentCloudUploadTest {

    private static final String MODULE = "TencentCameraRecordModule.";
    private static final String SECRET_KEY = "vod-secret-key";
    private Host host;
    private HttpServer cloud;
    private Path store;
    private String endpoint;

    @Before
    public void start() throws Exception {
        store = Files.createTempDirectory("cloud");
        // Port 0 picks a free port; the endpoint URL below is built from the port actually bound.
        cloud = CloudServer.start(0, store, SECRET_KEY);
        endpoint = "http://127.0.0.1:" + cloud.getAddress().getPort();
        // The endpoints are set before the Host is created and cleared after each test, so later
        // tests start without them.
        System.setProperty("vod.endpoint", endpoint);
        System.setProperty("cos.endpoint", endpoint);
        host = new Host(false);
        // The static signature is reset so no value left by an earlier test is used here.
        TencentCameraUtils.signature = null;
    }

    @After
    public void stop() {
        cloud.stop(0);
        System.clearProperty("vod.endpoint");
        System.clearProperty("cos.endpoint");
    }

    /**
     * Builds a signature as HMAC-SHA1 of the query string under key, then places the query bytes
     * after the 20-byte MAC and Base64-encodes the whole; a wrong key or a past expireTime lets
     * the server refuse it.
     */
    private static String signature(String key, long expireTime) throws Exception {
        byte[] original = ("secretId=AKIDtest&currentTimeStamp=" + System.currentTimeMillis() / 1000
                + "&expireTime=" + expireTime + "&random=42").getBytes(StandardCharsets.UTF_8);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        byte[] hmac = mac.doFinal(original);
        byte[] signed = Arrays.copyOf(hmac, hmac.length + original.length);
        System.arraycopy(original, 0, signed, hmac.length, original.length);
        return Base64.getEncoder().encodeToString(signed);
    }

    private static String valid() throws Exception {
        // Valid for ten minutes from now.
        return signature(SECRET_KEY, System.currentTimeMillis() / 1000 + 600);
    }

    private File file(String name, int size) throws Exception {
        File file = new File(host.activity.getFilesDir(), "fs/" + name);
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        // Seeding with the size makes the content repeatable, so the same size always gives the
        // same bytes.
        new Random(size).nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private List<Host.Answer> answers(String method) {
        return host.answers(MODULE + method);
    }

    private JSONObject last(String method) {
        List<Host.Answer> answers = answers(method);
        return answers.get(answers.size() - 1).ret;
    }

    private boolean lastIs(String method, String evenType) {
        List<Host.Answer> answers = answers(method);
        // An empty list counts as false rather than throwing, so it can be polled before the first
        // answer arrives.
        return !answers.isEmpty() && evenType.equals(answers.get(answers.size() - 1).ret.optString("evenType"));
    }

    private static byte[] get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Object links are fetched with the same access id the uploads use.
        connection.setRequestProperty("Authorization", "q-sign-algorithm=sha1&q-ak=AKIDtest");
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    private void init(String extra) throws Exception {
        host.call(MODULE + "initUploadService", "{\"appid\":\"1250000000\",\"region\":\"ap-guangzhou\","
                + "\"secretId\":\"AKIDtest\",\"secretKey\":\"key\"" + extra + "}");
    }

    @Test
    public void initUploadServiceNeedsItsKeysOnce() throws Exception {
        // region is left out, so this first init must fail.
        host.call(MODULE + "initUploadService", "{\"appid\":\"1250000000\",\"secretId\":\"AKIDtest\",\"secretKey\":\"k\"}");
        assertFalse(answers("initUploadService").get(0).isSuccess());
        init(",\"token\":\"session-token\"");
        assertTrue(last("initUploadService").getBoolean("status"));
        // A second init after a success is refused with an already-initialised message.
        init("");
        assertEquals("已经初始化", answers("initUploadService").get(2).err.getString("msg"));
    }

    @Test
    public void uploadFileAndDownloadFileMoveTheBytes() throws Exception {
        host.call(MODULE + "uploadFile", "{\"bucketName\":\"b-1\",\"cosPath\":\"a.bin\",\"srcPath\":\"fs://a.bin\"}");
        // uploadFile before init answers an error at once.
        assertEquals("未初始化下载服务", answers("uploadFile").get(0).err.getString("msg"));
        init("");
        host.call(MODULE + "uploadFile", "{\"bucketName\":\"b-1\",\"cosPath\":\"a.bin\"}");
        assertFalse(answers("uploadFile").get(1).isSuccess());
        host.call(MODULE + "uploadFile", "{\"bucketName\":\"b-1\",\"cosPath\":\"a.bin\",\"srcPath\":\"fs://none.bin\"}");
        assertEquals("srcPath file is not find", answers("uploadFile").get(2).err.getString("msg"));

        File source = file("a.bin", 50_000);
        // The key holds non-ASCII text, a space and #, which the AccessUrl must percent-encode
        // from UTF-8, space as %20 and # as %23, while the store keeps the raw name.
        host.call(MODULE + "uploadFile", "{\"bucketName\":\"b-1\",\"cosPath\":\"视频/我的 视频#1.bin\",\"srcPath\":\"fs://a.bin\"}");
        assertTrue(host.until(() -> lastIs("uploadFile", "onSuccess"), 5000));
        // Answers 0 to 2 were the refusals, so the fourth answer is onStart and the fifth
        // onProgress.
        assertEquals("onStart", answers("uploadFile").get(3).ret.getString("evenType"));
        assertEquals("onProgress", answers("uploadFile").get(4).ret.getString("evenType"));
        assertEquals(endpoint + "/b-1/%E8%A7%86%E9%A2%91/%E6%88%91%E7%9A%84%20%E8%A7%86%E9%A2%91%231.bin",
                last("uploadFile").getString("AccessUrl"));
        byte[] bytes = Files.readAllBytes(source.toPath());
        assertArrayEquals(bytes, Files.readAllBytes(store.resolve("b-1/视频/我的 视频#1.bin")));

        host.call(MODULE + "downloadFile", "{\"bucketName\":\"b-1\",\"cosPath\":\"视频/我的 视频#1.bin\",\"savePath\":\"fs://down/a.bin\"}");
        // downloadFile's onStart is already answered when the call returns, before any waiting.
        assertEquals("onStart", answers("downloadFile").get(0).ret.getString("evenType"));
        assertTrue(host.until(() -> lastIs("downloadFile", "onSuccess"), 5000));
        assertArrayEquals(bytes, Files.readAllBytes(new File(host.activity.getFilesDir(), "fs/down/a.bin").toPath()));

        // onStart comes first however soon the transfer answers.
        file("s.bin", 100);
        // Forty tiny uploads give many chances for a fast transfer to answer before onStart; each
        // run's first new answer must still be onStart.
        for (int i = 0; i < 40; i++) {
            int before = answers("uploadFile").size();
            host.call(MODULE + "uploadFile", "{\"bucketName\":\"b-1\",\"cosPath\":\"s.bin\",\"srcPath\":\"fs://s.bin\"}");
            assertTrue(host.until(() -> lastIs("uploadFile", "onSuccess"), 5000));
            assertEquals("onStart", answers("uploadFile").get(before).ret.getString("evenType"));
        }
    }

    @Test
    public void cosFailuresAnswerOnFail() throws Exception {
        init("");
        File old = file("m.bin", 10);
        host.call(MODULE + "downloadFile", "{\"bucketName\":\"b-1\",\"cosPath\":\"missing.bin\",\"savePath\":\"fs://m.bin\"}");
        assertTrue(host.until(() -> lastIs("downloadFile", "onFail"), 5000));
        // A missing object fails with a message carrying the HTTP 404, and the existing file at
        // savePath is removed.
        assertTrue(last("downloadFile").getString("Message").contains("404"));
        assertFalse(old.exists());

        // The socket is closed before uploading, leaving a port with no listener, so the upload
        // fails to connect and answers onFail.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("cos.endpoint", "http://127.0.0.1:" + free.getLocalPort());
        }
        file("c.bin", 10);
        host.call(MODULE + "uploadFile", "{\"bucketName\":\"b-1\",\"cosPath\":\"c.bin\",\"srcPath\":\"fs://c.bin\"}");
        assertTrue(host.until(() -> lastIs("uploadFile", "onFail"), 5000));
        assertTrue(last("uploadFile").has("Message"));
    }

    @Test
    public void uploadMp4FilePublishesTheVideoAndCover() throws Exception {
        host.call(MODULE + "uploadMp4File", "{\"videoPath\":\"fs://v.mp4\"}");
        host.call(MODULE + "uploadMp4File", "{\"signature\":\"s\"}");
        host.call(MODULE + "uploadMp4File", "{\"signature\":\"s\",\"videoPath\":\"fs://none.mp4\"}");
        // The three bad calls fail in order: no signature, no videoPath, then a videoPath whose
        // file does not exist.
        assertEquals("signature is not null", answers("uploadMp4File").get(0).err.getString("msg"));
        assertEquals("videoPath is not null", answers("uploadMp4File").get(1).err.getString("msg"));
        assertEquals("videoPath file is not find", answers("uploadMp4File").get(2).err.getString("msg"));

        File video = file("我的 视频.mp4", 300_000);
        File cover = file("封面 #1.jpg", 2_000);
        host.call(MODULE + "uploadMp4File", "{\"signature\":\"" + valid() + "\",\"videoPath\":\"fs://我的 视频.mp4\","
                + "\"coverImagePath\":\"fs://封面 #1.jpg\",\"customKey\":\"user-1\"}");
        assertTrue(host.until(() -> lastIs("uploadMp4File", "Complete"), 5000));
        assertEquals("Progress", answers("uploadMp4File").get(3).ret.getString("evenType"));
        // The answer before Complete is the final Progress, at 100.
        assertEquals(100, answers("uploadMp4File").get(answers("uploadMp4File").size() - 2).ret.getInt("progress"));
        JSONObject upload = last("uploadMp4File").getJSONObject("upload");
        assertEquals(0, upload.getInt("retCode"));
        assertFalse(upload.getString("videoId").isEmpty());
        // Both published URLs must serve back exactly the bytes of the local video and cover.
        assertArrayEquals(Files.readAllBytes(video.toPath()), get(upload.getString("videoURL")));
        assertArrayEquals(Files.readAllBytes(cover.toPath()), get(upload.getString("coverURL")));
    }

    @Test
    public void refusedSignaturesCompleteWithTheServersMessage() throws Exception {
        file("v.mp4", 1_000);
        host.call(MODULE + "uploadMp4File", "{\"signature\":\"" + signature("other-key", System.currentTimeMillis() / 1000 + 600)
                + "\",\"videoPath\":\"fs://v.mp4\"}");
        assertTrue(host.until(() -> lastIs("uploadMp4File", "Complete"), 5000));
        JSONObject badKey = last("uploadMp4File").getJSONObject("upload");
        assertTrue(badKey.getInt("retCode") != 0);
        // A signature made with another key completes with a nonzero retCode and the server's text
        // in descMsg, rather than failing the call.
        assertEquals("signature HMAC is wrong", badKey.getString("descMsg"));

        host.call(MODULE + "uploadMp4File", "{\"signature\":\"" + signature(SECRET_KEY, System.currentTimeMillis() / 1000 - 1)
                + "\",\"videoPath\":\"fs://v.mp4\"}");
        // The expiry lies one second in the past; waiting for a count of 2 catches this second
        // Complete, since lastIs would already match the first.
        assertTrue(host.until(() -> answers("uploadMp4File").size() == 2, 5000));
        assertEquals("signature expired", last("uploadMp4File").getJSONObject("upload").getString("descMsg"));
    }

    @Test
    public void cancelStopsTheUploadAndALaterOneWorks() throws Exception {
        host.call(MODULE + "cancleUploadMp4", "{}");
        assertEquals("uploadFile not start", answers("cancleUploadMp4").get(0).err.getString("msg"));

        // Two million bytes keep the upload running long enough for the cancel to land
        // mid-transfer.
        file("v.mp4", 2_000_000);
        host.call(MODULE + "uploadMp4File", "{\"signature\":\"" + valid() + "\",\"videoPath\":\"fs://v.mp4\"}");
        host.call(MODULE + "cancleUploadMp4", "{}");
        assertTrue(last("cancleUploadMp4").getBoolean("status"));
        // No Complete may arrive within 1500 ms of the cancel.
        assertFalse(host.until(() -> lastIs("uploadMp4File", "Complete"), 1500));

        // A fresh upload after the cancel must still finish with retCode 0.
        host.call(MODULE + "uploadMp4File", "{\"signature\":\"" + valid() + "\",\"videoPath\":\"fs://v.mp4\"}");
        assertTrue(host.until(() -> lastIs("uploadMp4File", "Complete"), 5000));
        assertEquals(0, last("uploadMp4File").getJSONObject("upload").getInt("retCode"));
    }

    @Test
    public void onCleanCancelsBothKindsOfUpload() throws Exception {
        init("");
        file("v.mp4", 2_000_000);
        host.call(MODULE + "uploadFile", "{\"bucketName\":\"b-1\",\"cosPath\":\"v.mp4\",\"srcPath\":\"fs://v.mp4\"}");
        host.call(MODULE + "uploadMp4File", "{\"signature\":\"" + valid() + "\",\"videoPath\":\"fs://v.mp4\"}");
        ((TencentCameraRecordModule) host.module("TencentCameraRecordModule")).onClean();
        assertFalse(host.until(() -> lastIs("uploadMp4File", "Complete") || lastIs("uploadFile", "onSuccess"), 1500));
    }

    @Test
    public void albumPublishesThePickedVideoWhenASignatureIsSet() throws Exception {
        File video = file("album.mp4", 5_000);
        VideoStore.install(new Object[][]{{video.getPath(), "album.mp4", 8_000L, 1L}});
        // With a signature set, the tapped video is published and the album's answer holds both
        // the picked file and the upload result.
        host.call(MODULE + "startVideoChooseActivity", "{\"signature\":\"" + valid() + "\"}");
        Activity album = Host.open(host.activity);
        ListView list = (ListView) Host.click(album, "album.mp4").getParent().getParent();
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The publish runs after the tap, so the album's closing is polled for up to 5000 ms.
        assertTrue(host.until(album::isFinishing, 5000));
        JSONObject answer = last("startVideoChooseActivity");
        assertEquals(video.getPath(), answer.getJSONObject("data").getString("filePath"));
        assertEquals(0, answer.getJSONObject("upload").getInt("retCode"));
        assertArrayEquals(Files.readAllBytes(video.toPath()), get(answer.getJSONObject("upload").getString("videoURL")));
    }
}
