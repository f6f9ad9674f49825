/*
 * Exposes native methods to a hybrid web layer: configuring the recording SDK licence, launching
 * the record and video-choose screens, publishing an mp4 through TXUGCPublish, and moving files to
 * and from object storage through a CosXmlService. The two launch methods clamp their options and
 * copy them into static fields of TencentCameraUtils, because the Intent they start carries no
 * extras. uploadFile and downloadFile only work after initUploadService has created the single
 * cosXmlService, which stays in place until onClean cancels and clears it. Every result goes back
 * as a JSON object with a boolean "status", through moduleContext.success or error.
 */
package com.dorrobex.tencent;

import android.content.Intent;
import android.text.TextUtils;

import com.dorrobex.tencent.choosevideo.TCVideoChooseActivity;
import com.dorrobex.tencent.record.TCVideoRecordActivity;
import com.dorrobex.tencent.record.VideoUtil;
import com.dorrobex.tencent.videoupload.TXUGCPublish;
import com.dorrobex.tencent.videoupload.TXUGCPublishTypeDef;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.common.Region;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.GetObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider;
import com.tencent.qcloud.core.common.QCloudClientException;
import com.tencent.rtmp.TXLiveBase;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.EnumSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds at most one publisher and one storage service; both are created lazily and
 * released together in onClean.
 */
public class TencentCameraRecordModule extends UZModule {

    /**
     * Null until the first uploadMp4File call, then reused by later calls and by
     * jsmethod_cancleUploadMp4; only onClean resets it to null.
     */
    private TXUGCPublish mTxugcPublish;

    /**
     * Null means initUploadService has not run or onClean has cleared it; uploadFile and
     * downloadFile refuse to run while it is null, and initUploadService refuses to run while it
     * is not.
     */
    private CosXmlService cosXmlService;

    public TencentCameraRecordModule(UZWebView webView) {
        super(webView);
    }

    /**
     * Both values are required; if either is empty the error is sent and no SDK call is made.
     */
    public void jsmethod_setLicence(UZModuleContext moduleContext) {
        String ugcLicenceUrl = moduleContext.optString("ugcLicenceUrl");
        String ugcKey = moduleContext.optString("ugcKey");
        if (TextUtils.isEmpty(ugcLicenceUrl) || TextUtils.isEmpty(ugcKey)) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "ugcLicenceUrl or ugcKey is not null");
            moduleContext.error(ret, err, true);
            return;
        }

        // Gives VideoUtil the application context before licensing.
        VideoUtil.setContext(context());

        //设置 Log 打印
        TXLiveBase.setConsoleEnabled(false);
        //设置 Log 级别
        TXLiveBase.setLogLevel(2);
        // The success reply below does not depend on the outcome of this call; it only confirms
        // that the call was made.
        TXLiveBase.getInstance().setLicence(context(), ugcLicenceUrl, ugcKey);

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }

    /**
     * Reads the licence information without checking that setLicence ran first, so the returned
     * text is whatever the SDK reports at that moment.
     */
    public void jsmethod_getLicenceInfo(UZModuleContext moduleContext) {
        String info = TXLiveBase.getInstance().getLicenceInfo(context());
        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        setJSONObject(ret, "licence", info);
        moduleContext.success(ret, true);
    }

    /**
     * 启动视频录制
     *
     * @param moduleContext 参数
     */
    public void jsmethod_startVideoRecordActivity(UZModuleContext moduleContext) {
        // Maps the caller's value to the internal code: 1 stays 1, 2 becomes 0, and anything else,
        // including the default 0, becomes 2.
        int aspectRatioInt = moduleContext.optInt("aspectRatio", 0);
        int aspectRatio;
        if (aspectRatioInt == 1) {
            aspectRatio = 1;
        } else if (aspectRatioInt == 2) {
            aspectRatio = 0;
        } else {
            aspectRatio = 2;
        }
        // Caller value 1 becomes 2 and 2 becomes 3; every other value, including a missing one,
        // becomes 0.
        int recordResolutionInt = moduleContext.optInt("recordResolution", 0);
        int recordResolution;
        if (recordResolutionInt == 1) {
            recordResolution = 2;
        } else if (recordResolutionInt == 2) {
            recordResolution = 3;
        } else {
            recordResolution = 0;
        }
        //超出上限时使用默认值
        int biteRate = moduleContext.optInt("biteRate", 2400);
        // Values below the floor are raised to it, but values above the ceiling fall back to the
        // default rather than the ceiling. For example, 500 becomes 600, 5000 becomes 2400 and
        // 3000 is kept.
        if (biteRate < 600) {
            biteRate = 600;
        } else if (biteRate > 4800) {
            biteRate = 2400;
        }
        int fps = moduleContext.optInt("fps", 20);
        // Same clamping pattern: 10 becomes 15, 40 becomes 20 (not 30), and 25 is kept.
        if (fps < 15) {
            fps = 15;
        } else if (fps > 30) {
            fps = 20;
        }
        int gop = moduleContext.optInt("gop", 3);
        // 0 or negative becomes 1; 12 becomes the default 3 rather than 10.
        if (gop < 1) {
            gop = 1;
        } else if (gop > 10) {
            gop = 3;
        }
        String logo = moduleContext.optString("logo");
        if (!TextUtils.isEmpty(logo)) {
            // Set only when a logo is given, so an empty value leaves whatever an earlier launch
            // stored in the static field.
            TencentCameraUtils.setWaterMarkLogo(makeRealPath(logo));
        }
        String signature = moduleContext.optString("signature");
        if(!TextUtils.isEmpty(signature)){
            // Same rule as the logo: an empty signature keeps the value from a previous call.
            TencentCameraUtils.signature = signature;
        }

        // Taken in seconds with no range check and turned into milliseconds further down, e.g. 5
        // becomes 5000.
        int minDuration = moduleContext.optInt("minDuration", 5);
        int maxDuration = moduleContext.optInt("maxDuration", 60);

        //视频剪辑控制
        boolean needEditer = moduleContext.optBoolean("needEditer", false);
        //摄像头控制,true前;false后
        boolean isFront = moduleContext.optBoolean("isFront", true);
        //美颜控制,ture美颜;fasle不美颜
        boolean isBeauty = moduleContext.optBoolean("isBeauty", true);
        //音乐选择列表控制,true支持;false不支持
        boolean isMusic = moduleContext.optBoolean("isMusic", false);
        //是否可以自定义背景音
        boolean isCustomMusic = moduleContext.optBoolean("isCustomMusic", true);
        //下载按钮,true显示;false隐藏
        boolean isDownloadBtn = moduleContext.optBoolean("isDownloadBtn", true);
        //相册左上角文字
        String importText = moduleContext.optString("importText");
        //默认背景音地址
        String musicPath = moduleContext.optString("musicPath");
        //默认背景音音量，默认50
        Double musicVolume = moduleContext.optDouble("musicVolume", 50);

        //默认直播录制格式,true直播;false非直播
        boolean isLive = moduleContext.optBoolean("isLive", false);
        //是否上传截屏文件
        boolean isUploadPic = moduleContext.optBoolean("isUploadPic", false);
        //是否限制导入
        TencentCameraUtils.isRestrictImport= moduleContext.optBoolean("isRestrictImport", true);
        //相册排序
        String allVideoSortOrder = moduleContext.optString("allVideoSortOrder");
        // Every option reaches the activity only through these statics, so each launch overwrites
        // the previous launch's values (except the few that are assigned conditionally).
        TencentCameraUtils.isMusic = isMusic;
        TencentCameraUtils.importText = importText;
        TencentCameraUtils.isCustomMusic = isCustomMusic;
        TencentCameraUtils.isDownloadBtn = isDownloadBtn;
        TencentCameraUtils.isLive = isLive;
        if (!TextUtils.isEmpty(musicPath)) TencentCameraUtils.musicPath = makeRealPath(musicPath);
        TencentCameraUtils.musicVolume = musicVolume;
        TencentCameraUtils.isUploadPic = isUploadPic;
        // Keeps this call's context statically, replacing the one stored by any earlier launch.
        TencentCameraUtils.moduleContext = moduleContext;
        // Widget info is stored with the context, presumably so later code can resolve widget
        // paths without this module.
        TencentCameraUtils.widgetInfo = getWidgetInfo();
        TencentCameraUtils.mMinDuration = minDuration * 1000;
        TencentCameraUtils.mMaxDuration = maxDuration * 1000;
        TencentCameraUtils.mAspectRatio = aspectRatio;
        TencentCameraUtils.mRecordResolution = recordResolution;
        TencentCameraUtils.mBiteRate = biteRate;
        TencentCameraUtils.mFps = fps;
        TencentCameraUtils.mGop = gop;
        TencentCameraUtils.needEditer = needEditer;
        TencentCameraUtils.isFront=isFront;
        TencentCameraUtils.isBeauty=isBeauty;
        // Records whether the page is in immersive mode at launch time.
        TencentCameraUtils.mIsStatusBar = inImmerseState();
        // Only the exact, case-sensitive string "ASC" changes the stored order; any other
        // non-empty value, such as "asc", leaves the static as it was.
        if(!TextUtils.isEmpty(allVideoSortOrder)){
            if("ASC".equals(allVideoSortOrder)){
                TencentCameraUtils.allVideoSortOrder = "ASC";
            }
        }
        // The Intent has no extras; the activity depends entirely on the statics written above.
        Intent intent = new Intent(activity(), TCVideoRecordActivity.class);
        startActivity(intent);
    }
    /**
     * 视频列表选择 (视频编辑)
     * @param moduleContext 参数
     */
    public void jsmethod_startVideoChooseActivity(UZModuleContext moduleContext) {
        int aspectRatioInt = moduleContext.optInt("aspectRatio",0);
        int aspectRatio ;
        if(aspectRatioInt ==1){
            aspectRatio = 1;
        }else if(aspectRatioInt ==2){
            aspectRatio = 0;
        }else{
            aspectRatio = 2;
        }
        int recordResolutionInt= moduleContext.optInt("recordResolution", 0);
        int recordResolution;
        if(recordResolutionInt == 1){
            recordResolution = 2;
        }else if(recordResolutionInt == 2) {
            recordResolution= 3;
        }else {
            recordResolution = 0;
        }
        //超出上限时使用默认值
        int biteRate = moduleContext.optInt("biteRate",2400);
        if(biteRate < 600){
            biteRate = 600;
        }else if(biteRate > 4800){
            biteRate = 2400;
        }

        int fps = moduleContext.optInt("fps",20);
        if(fps < 15){
            fps = 15;
        }else if(fps > 30){
            fps = 20;
        }
        int gop = moduleContext.optInt("gop",3);
        if(gop < 1){
            gop = 1;
        }else if(gop > 10){
            gop = 3;
        }

        String logo = moduleContext.optString("logo");
        if(!TextUtils.isEmpty(logo)){
            TencentCameraUtils.setWaterMarkLogo(makeRealPath(logo));
        }
        String signature = moduleContext.optString("signature");
        if(!TextUtils.isEmpty(signature)){
            TencentCameraUtils.signature = signature;
        }

        int minDuration = moduleContext.optInt("minDuration", 5);
        int maxDuration = moduleContext.optInt("maxDuration", 60);

        //视频剪辑控制
        boolean needEditer = moduleContext.optBoolean("needEditer", false);
        //摄像头控制,true前;false后
        boolean isFront = moduleContext.optBoolean("isFront", true);
        //美颜控制,ture美颜;fasle不美颜
        boolean isBeauty = moduleContext.optBoolean("isBeauty", true);
        //音乐选择列表控制,true支持;false不支持
        boolean isMusic = moduleContext.optBoolean("isMusic", false);
        //是否可以自定义背景音
        boolean isCustomMusic = moduleContext.optBoolean("isCustomMusic", true);
        //下载按钮,true显示;false隐藏
        boolean isDownloadBtn = moduleContext.optBoolean("isDownloadBtn", true);
        //相册左上角文字
        String importText = moduleContext.optString("importText");
        //默认背景音地址
        String musicPath = moduleContext.optString("musicPath");
        //默认背景音音量，默认50
        Double musicVolume = moduleContext.optDouble("musicVolume", 50);

        //默认直播录制格式,true直播;false非直播
        boolean isLive = moduleContext.optBoolean("isLive", false);
        //是否上传截屏文件
        boolean isUploadPic = moduleContext.optBoolean("isUploadPic", false);
        //是否限制导入
        TencentCameraUtils.isRestrictImport= moduleContext.optBoolean("isRestrictImport", true);
        //相册排序
        String allVideoSortOrder = moduleContext.optString("allVideoSortOrder");
        TencentCameraUtils.isMusic = isMusic;
        TencentCameraUtils.importText = importText;
        TencentCameraUtils.isCustomMusic = isCustomMusic;
        TencentCameraUtils.isDownloadBtn = isDownloadBtn;
        TencentCameraUtils.isLive = isLive;
        if (!TextUtils.isEmpty(musicPath)) TencentCameraUtils.musicPath = makeRealPath(musicPath);
        TencentCameraUtils.musicVolume = musicVolume;
        TencentCameraUtils.isUploadPic = isUploadPic;
        TencentCameraUtils.moduleContext = moduleContext;
        TencentCameraUtils.widgetInfo = getWidgetInfo();
        TencentCameraUtils.mMinDuration = minDuration * 1000;
        TencentCameraUtils.mMaxDuration = maxDuration * 1000;
        TencentCameraUtils.mAspectRatio = aspectRatio;
        TencentCameraUtils.mRecordResolution = recordResolution;
        TencentCameraUtils.mBiteRate = biteRate;
        TencentCameraUtils.mFps = fps;
        TencentCameraUtils.mGop = gop;
        TencentCameraUtils.needEditer = needEditer;
        TencentCameraUtils.isFront=isFront;
        TencentCameraUtils.isBeauty=isBeauty;
        TencentCameraUtils.mIsStatusBar = inImmerseState();
        if(!TextUtils.isEmpty(allVideoSortOrder)){
            if("ASC".equals(allVideoSortOrder)){
                TencentCameraUtils.allVideoSortOrder = "ASC";
            }
        }
        // Starts the chooser with an empty Intent, relying on the statics just set.
        Intent intent = new Intent(activity(), TCVideoChooseActivity.class);
        startActivity(intent);
    }
    /**
     * 音乐列表监听事件
     */
    public void jsmethod_musicListEventListener(UZModuleContext moduleContext) {
        // Only one listener context is kept; a second registration replaces the first, and nothing
        // is sent back to the caller here.
        TencentCameraUtils.musicListEventListener = moduleContext;
    }
    /**
     * 重载音乐列表数据
     * @param moduleContext  音乐列表
     */
    public void jsmethod_reloadData(UZModuleContext moduleContext) {
        // When no selection view is currently registered the call does nothing and sends no reply
        // to the caller.
        if(TencentCameraUtils.mMusicSelectView != null){
            TencentCameraUtils.mMusicSelectView.reloadDataList(moduleContext);
        }
    }
    /**
     * 添加音乐列表数据
     * @param moduleContext 音乐列表
     */
    public void jsmethod_appendData(UZModuleContext moduleContext) {
        // Same null guard as reloadData; data is appended only to a view that is already
        // registered.
        if(TencentCameraUtils.mMusicSelectView != null) {
            TencentCameraUtils.mMusicSelectView.appendDataList(moduleContext);
        }
    }

    /**
     * Checks the signature, then the video path, then that the video file exists. If all pass it
     * builds publish parameters and starts an asynchronous publish whose progress and completion
     * events go to this call's context through MyITXVideoPublishListener.
     */
    public void jsmethod_uploadMp4File(final UZModuleContext moduleContext){

        String signature = moduleContext.optString("signature");
        if (TextUtils.isEmpty(signature)){
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret,"status",false);
            setJSONObject(err,"msg","signature is not null");
            moduleContext.error(ret,err,true);
            return;
        }

        String videoPath = moduleContext.optString("videoPath");
        String coverImagePath = moduleContext.optString("coverImagePath");
        // Used only when the publisher is first created below; later calls with a different
        // customKey reuse the existing publisher with its original id.
        String customId = moduleContext.optString("customKey", "customID");

        if(TextUtils.isEmpty(videoPath)){
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret,"status",false);
            setJSONObject(err,"msg","videoPath is not null");
            moduleContext.error(ret,err,true);
            return;
        }

        if (videoPath.startsWith("fs://") || videoPath.startsWith("widget://")) {
            videoPath = makeRealPath(videoPath);
        }
        // The cache directory is where getRealPath copies asset files so that they have a real
        // path on disk.
        File videoFile = getRealPath(makeRealPath("cache://"), videoPath);
        if(videoFile ==null || !videoFile.exists()){
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret,"status",false);
            setJSONObject(err,"msg","videoPath file is not find");
            moduleContext.error(ret,err,true);
            return;
        }
        File pictureFile = null;
        if(!TextUtils.isEmpty(coverImagePath)){
            // The cover path is resolved whatever its scheme; a missing or unreadable cover is not
            // reported, it is just left out of the parameters.
            coverImagePath = UZUtility.makeRealPath(coverImagePath, getWidgetInfo());
            pictureFile = getRealPath(makeRealPath("cache://"), coverImagePath);
        }
        // The publisher is created once and reused, so cancelling always targets this same object.
        if (mTxugcPublish == null) {
            mTxugcPublish = new TXUGCPublish(context(), customId);
        }
        // A fresh listener bound to the current call's context is set on every publish.
        mTxugcPublish.setListener(new MyITXVideoPublishListener(moduleContext));
        TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
        param.signature = signature;
        param.videoPath = videoFile.getPath();
        // A cover is added only if the resolved file exists; otherwise the video is published
        // without one.
        if(pictureFile!=null && pictureFile.exists()){
            param.coverPath = pictureFile.getPath();
        }
        mTxugcPublish.publishVideo(param);
    }
    /**
     * Reports an error only when no publish has ever been started in this module instance. Because
     * the field is not cleared after completion, calling this after a finished upload still
     * replies with success.
     */
    public void jsmethod_cancleUploadMp4(final UZModuleContext moduleContext){
        if(mTxugcPublish == null){
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret,"status",false);
            setJSONObject(err,"msg","uploadFile not start");
            moduleContext.error(ret,err,true);
            return;
        }
        mTxugcPublish.canclePublish();
        JSONObject ret = new JSONObject();
        setJSONObject(ret,"status",true);
        moduleContext.success(ret,true);
    }

    /**
     * Turns publisher callbacks into JSON events for a single call's context. Progress events use
     * a false second argument to success and the completion event uses true.
     */
    class MyITXVideoPublishListener implements TXUGCPublishTypeDef.ITXVideoPublishListener{

        private UZModuleContext moduleContext;

        public MyITXVideoPublishListener(UZModuleContext context){
            this.moduleContext = context;
        }
        @Override
        public void onPublishProgress(long uploadBytes, long totalBytes) {
            // The multiplication is done in long before the division and the cast, so the result
            // is a whole percentage; e.g. 512 of 2048 bytes gives 51200 / 2048 = 25.
            int progress = (int) (uploadBytes * 100 / totalBytes);
            JSONObject ret = new JSONObject();
            setJSONObject(ret,"status",true);
            // The key is spelled "evenType" in every event this module sends; keep new events
            // consistent with that spelling.
            setJSONObject(ret,"evenType","Progress");
            setJSONObject(ret,"progress",progress);
            moduleContext.success(ret, false);

        }

        /**
         * Sends "status" true for every completion; the SDK's retCode and descMsg are passed
         * through unchanged, so a failed publish can be recognised only from retCode.
         */
        @Override
        public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult txPublishResult) {

            JSONObject retData = new JSONObject();
            setJSONObject(retData,"retCode",txPublishResult.retCode);
            setJSONObject(retData,"descMsg",txPublishResult.descMsg);
            setJSONObject(retData,"videoId",txPublishResult.videoId);
            setJSONObject(retData,"videoURL", txPublishResult.videoURL);
            setJSONObject(retData,"coverURL", txPublishResult.coverURL);
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", true);
            setJSONObject(ret, "evenType", "Complete");
            setJSONObject(ret, "upload", retData);
            moduleContext.success(ret, true);
        }
    }

    /**
     * Cancels any running publish and every pending storage request, then drops both objects,
     * which lets initUploadService run again in a later session.
     */
    @Override
    protected void onClean() {
        super.onClean();
        if(mTxugcPublish!=null){
            mTxugcPublish.canclePublish();
            mTxugcPublish = null;
        }
        if(cosXmlService !=null){
            cosXmlService.cancelAll();
            cosXmlService = null;
        }
    }

    /**
     * 初始化被cos对象及腾讯云对象存储服务
     */
    public void jsmethod_initUploadService(final UZModuleContext moduleContext){
        if (cosXmlService != null){
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret,"status",false);
            setJSONObject(err,"msg","已经初始化");
            moduleContext.error(ret,err,true);
            return;
        }
        String appid = moduleContext.optString("appid");
        String region = moduleContext.optString("region");
        String secretId = moduleContext.optString("secretId");
        String secretKey =moduleContext.optString("secretKey");
        // The key lifetime defaults to 600 and is passed to whichever credential provider is
        // chosen below.
        int keyDuration = moduleContext.optInt("keyDuration",600);
        boolean isHttps = moduleContext.optBoolean("isHttps",true);
        String token = moduleContext.optString("token");

        if(TextUtils.isEmpty(appid) || TextUtils.isEmpty(secretId) || TextUtils.isEmpty(secretKey) || TextUtils.isEmpty(region)){
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret,"status",false);
            setJSONObject(err,"msg","appid,secretId,region or secretKey is null");
            moduleContext.error(ret,err,true);
            return;
        }
        // The region is lowercased and compared with each Region enum value; if nothing matches,
        // the AP_Beijing value is used without any error being reported.
        region = region.toLowerCase();
        String regionName = Region.AP_Beijing.getRegion();
        Set<Region>  regionNames = EnumSet.allOf(Region.class);
        for (Region region1 : regionNames){
            if (region1.getRegion().equals(region)) {
                regionName = region1.getRegion();
                break;
            }
        }

        // The same resolved region name is passed both with the appid and on its own, so the two
        // settings cannot disagree.
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .isHttps(isHttps)
                .setAppidAndRegion(appid,regionName)
                .setRegion(regionName)
                .setDebuggable(false)
                .builder();

        // Without a token the service signs with the permanent key pair through
        // ShortTimeCredentialProvider; with a token it uses session credentials from
        // MyCredentialProvider.
        if(TextUtils.isEmpty(token)){
            ShortTimeCredentialProvider credentialProvider =
                    new ShortTimeCredentialProvider(secretId,secretKey,keyDuration);
            cosXmlService = new CosXmlService(context(),serviceConfig,credentialProvider);
        }else{
            MyCredentialProvider myCredentialProvider = new MyCredentialProvider(secretId,secretKey,token,keyDuration);
            cosXmlService = new CosXmlService(context(),serviceConfig,myCredentialProvider);
        }
        JSONObject ret = new JSONObject();
        setJSONObject(ret,"status",true);
        moduleContext.success(ret,true);
    }

    /**
     * Validates the state and the arguments, sends an "onStart" event, and then queues an
     * asynchronous put. Progress and the final "onSuccess" or "onFail" event arrive later on the
     * same context.
     */
    public void jsmethod_uploadFile(final UZModuleContext moduleContext){
        if(cosXmlService == null){
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret,"status",false);
            setJSONObject(err,"msg","未初始化下载服务");
            moduleContext.error(ret,err,true);
            return;
        }
        String bucketName = moduleContext.optString("bucketName");
        String cosPath = moduleContext.optString("cosPath");
        String srcPath = moduleContext.optString("srcPath");

        if (TextUtils.isEmpty(bucketName) ||TextUtils.isEmpty(cosPath) || TextUtils.isEmpty(srcPath)) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret,"status",false);
            setJSONObject(err,"msg","bucketName、 cosPath or srcPath  is null");
            moduleContext.error(ret,err,true);
            return;
        }

        // Unlike jsmethod_uploadMp4File, this resolves through UZUtility with the widget info
        // directly; the result is then passed through getRealPath like any other path.
        if (srcPath.startsWith("fs://") || srcPath.startsWith("widget://")) {
            srcPath = UZUtility.makeRealPath(srcPath,getWidgetInfo());
        }
        File displayFile= getRealPath(makeRealPath("cache://"), srcPath);
        if(displayFile == null || !displayFile.exists()){
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret,"status",false);
            setJSONObject(err,"msg","srcPath file is not find");
            moduleContext.error(ret,err,true);
            return;
        }
        // The start event is sent before the request is queued, so the caller always sees
        // "onStart" before any progress event.
        JSONObject ret = new JSONObject();
        setJSONObject(ret,"status",true);
        setJSONObject(ret,"evenType","onStart");
        moduleContext.success(ret,false);

        PutObjectRequest putObjectRequest = new PutObjectRequest(bucketName,cosPath,displayFile.getPath());
        putObjectRequest.setProgressListener(new MyQCloudProgressListener(moduleContext));
        cosXmlService.putObjectAsync(putObjectRequest, new MyCosXmlResultListener(moduleContext,"upload"));
    }

    /**
     * Downloads cosPath from the bucket into savePath, deleting any existing file at that path
     * first. Events follow the same onStart, onProgress, then onSuccess or onFail order as
     * uploadFile.
     */
    public void jsmethod_downloadFile(final UZModuleContext moduleContext){
        if(cosXmlService == null){
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret,"status",false);
            setJSONObject(err,"msg","未初始化下载服务");
            moduleContext.error(ret,err,true);
            return;
        }

        String bucketName = moduleContext.optString("bucketName");
        String cosPath = moduleContext.optString("cosPath");
        String savePath = moduleContext.optString("savePath");
        if (TextUtils.isEmpty(bucketName) ||TextUtils.isEmpty(cosPath) || TextUtils.isEmpty(savePath)) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret,"status",false);
            setJSONObject(err,"msg","bucketName, cosPath or savePath is null");
            moduleContext.error(ret,err,true);
            return;
        }
        String realSavePath = savePath;
        if (savePath.startsWith("fs://") || savePath.startsWith("widget://")) {
            realSavePath = UZUtility.makeRealPath(savePath,getWidgetInfo());
        }
        File displayFile= new File(realSavePath);
        // The old file is removed before the request starts, so a failed download does not leave
        // the previous content at savePath; the result of delete is not checked.
        if(displayFile.exists()){
            displayFile.delete();
        }
        JSONObject ret = new JSONObject();
        setJSONObject(ret,"status",true);
        setJSONObject(ret,"evenType","onStart");
        moduleContext.success(ret,false);

        GetObjectRequest getObjectRequest = new GetObjectRequest(bucketName,cosPath,realSavePath);
        getObjectRequest.setProgressListener(new MyQCloudProgressListener(moduleContext));
        cosXmlService.getObjectAsync(getObjectRequest,new MyCosXmlResultListener(moduleContext,"download"));
    }

    /**
     * Shared by upload and download; mType only decides whether the access URL is added to the
     * success event.
     */
    class MyCosXmlResultListener implements CosXmlResultListener{
        private UZModuleContext moduleContext;
        private String mType;

        public MyCosXmlResultListener(UZModuleContext moduleContext,String type){
            this.moduleContext = moduleContext;
            this.mType = type;
        }

        @Override
        public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
            JSONObject ret = new JSONObject();
            setJSONObject(ret,"status",true);
            setJSONObject(ret,"evenType","onSuccess");
            if("upload".equals(mType)){
                setJSONObject(ret,"AccessUrl",cosXmlResult.accessUrl);
            }
            moduleContext.success(ret,false);
        }

        @Override
        public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException e, CosXmlServiceException e1) {
            JSONObject ret = new JSONObject();
            setJSONObject(ret,"status",false);
            setJSONObject(ret,"evenType","onFail");
            // The client exception's message is used when there is one; otherwise the service
            // exception's message is used.
            if(e!=null){
                setJSONObject(ret,"Message",e.getMessage());
            }else{
                setJSONObject(ret,"Message",e1.getMessage());
            }
            moduleContext.success(ret,false);
        }
    }

    /**
     * Sends progress as a string with two decimal places instead of the integer percentage used by
     * the publish listener.
     */
    class MyQCloudProgressListener implements CosXmlProgressListener{
        private UZModuleContext moduleContext;

        public MyQCloudProgressListener(UZModuleContext moduleContext){
            this.moduleContext = moduleContext;
        }

        @Override
        public void onProgress(long complete, long target) {
            JSONObject ret = new JSONObject();
            setJSONObject(ret,"status",true);
            setJSONObject(ret,"evenType","onProgress");
            // Example: 1 of 3 bytes gives 33.333…, which is cast to float and formatted as
            // "33.33"; 2 of 3 gives "66.67".
            DecimalFormat format = new DecimalFormat("0.00");
            double progres = complete * 100.0 / target;
            setJSONObject(ret,"progress",format.format((float) progres));
            moduleContext.success(ret,false);

        }
    }

    /**
     * Hands out session credentials built from the fixed id, key and token given to
     * initUploadService. Every fetch returns the same token, so it is never refreshed from any
     * other source.
     */
    private class MyCredentialProvider extends BasicLifecycleCredentialProvider{

        private String mSecretId;
        private String mSecretKey;
        private String mToken;
        private int mKeyDuration;

        public MyCredentialProvider(String secretId,String secretKey,String Token,int keyDuration){
            this.mSecretId = secretId;
            this.mSecretKey = secretKey;
            this.mToken = Token;
            this.mKeyDuration = keyDuration;
        }
        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {

            return new SessionQCloudCredentials(mSecretId,mSecretKey,mToken,mKeyDuration);
        }
    }


    public File getRealPath(String fileCachePath, String dir) {
        File file;
        if(TextUtils.isEmpty(dir)){
            return null;
        }
        if (dir.contains("android_asset")) {
            String fileName = dir.substring(dir.lastIndexOf('/')+1, dir.length()).toLowerCase();
            file = new File(fileCachePath, fileName);
            // An existing cached copy is reused without any comparison, so two assets whose names
            // differ only in case map to the same cached file.
            if (!file.exists()) {
                InputStream is = null;
                try {
                    is = UZUtility.guessInputStream(dir);
                    // If no stream is found, the returned File points to a file that was never
                    // created; callers detect this through exists().
                    if (is != null) {
                        copy(is, file);
                    }
                } catch (Exception e) {
                    // A failed copy deletes the partial file and returns null, so the next call
                    // will try the copy again.
                    file.delete();
                    return null;
                }
            }
        } else {
            if (dir.contains("file://")) {
                dir = substringAfter(dir, "file://");
                file = new File(dir);
            } else {
                file = new File(dir);
            }
        }
        return file;
    }

    /**
     * Copies the stream to the file in 1024-byte chunks. It always closes the input, and the
     * nested finally closes the output even if closing the input throws; exceptions go to the
     * caller.
     */
    private void copy(InputStream is, File file) throws Exception {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            if (!file.exists()) {
                file.createNewFile();
            }
            byte[] b = new byte[1024];
            int n;
            while ((n = is.read(b)) != -1) {
                fos.write(b, 0, n);
            }
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } finally {
                if (fos != null) {
                    fos.close();
                }
            }
        }
    }
    /**
     * Returns the part of str after the first occurrence of separator. A null or empty str comes
     * back as it is, while a null separator or no match gives "". Example: ("a//b//c", "//") gives
     * "b//c".
     */
    public static String substringAfter(String str, String separator) {
        if (isEmpty(str)) {
            return str;
        }
        if (separator == null) {
            return "";
        }
        int pos = str.indexOf(separator);
        if (pos == -1) {
            return "";
        }
        return str.substring(pos + separator.length());
    }
    /**
     * Treats null and zero length alike; whitespace counts as content.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }


    /**
     * Keys that are null or empty are ignored without notice. A JSONException is logged and
     * swallowed, so that key is simply absent from the reply rather than ending the call.
     */
    private void setJSONObject(JSONObject jsonObject, String key, Object value) {
        if (!TextUtils.isEmpty(key)) {
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}
