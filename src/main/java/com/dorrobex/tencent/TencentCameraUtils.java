/*
 * Holds static state shared across the recording feature and static helpers that report results
 * back to a JavaScript caller through a stored UZModuleContext. Settings such as duration limits,
 * frame rate, watermark bitmap and music options live in public static fields that other code
 * reads and writes directly. Each send method builds a JSON result, delivers it once and then
 * clears moduleContext, so a result is sent only if a context has been stored since the last send.
 * The remaining helpers resolve asset and file URLs to local files, load or crop images, detect
 * display cutouts by reflection and vendor feature flags, and pick a storage directory.
 */
package com.dorrobex.tencent;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.widget.ImageView;

import com.dorrobex.tencent.music.TCMusicSelectAcvitity;
import com.dorrobex.tencent.record.VideoUtil;
import com.dorrobex.tencent.videoupload.TXUGCPublishTypeDef;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;
import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentCameraUtils {

    /**
     * The single callback target for the current call; every send method checks it for null,
     * delivers, then sets it to null, so later sends are dropped until it is set again.
     */
    public static UZModuleContext moduleContext;
    public static TCMusicSelectAcvitity mMusicSelectView;
    public static boolean mIsStatusBar;//是否有状态栏
    public static int mRecordResolution = -1;//录制分辨率
    public static int mAspectRatio = 0;//录制比例
    /**
     * Milliseconds: 60 * 1000 = 60000 ms, that is 60 seconds.
     */
    public static int mMaxDuration = 60 * 1000;//录制最长时间
    /**
     * Also milliseconds: 5 * 1000 = 5000 ms.
     */
    public static int mMinDuration = 5 * 1000;//小于此时长放弃录制
    public static int mBiteRate = 1800;//码率
    public static int mFps = 20; //视频帧率
    public static int mGop = 3; //视频关键帧间隔
    public static boolean needEditer = false;
    public static boolean isBeauty = true;//美颜
    public static boolean isFront = true;//前后置
    public static boolean isLive = false;//是否直播
    public static boolean isRestrictImport = true;//是否设置了视频限制导入
    public static String allVideoSortOrder = "DESC";//设置了视频限制导入时的排序方式
    public static int orientation = 1;
    public static boolean isUploadPic = false;
    public static boolean isDownloadBtn = true;
    public static boolean isCustomMusic = true;
    public static String importText;
    public static boolean isMusic;
    public static String musicPath;
    /**
     * Replaced only when setWaterMarkLogo decodes a bitmap successfully; on any failure the
     * previous bitmap stays in place.
     */
    public static Bitmap tailWaterMarkBitmap;
    public static Double musicVolume = 50.0;
    public static UZModuleContext musicListEventListener;
    public static UZWidgetInfo widgetInfo;
    public static String signature;
    /**
     * Passed to FtFeature.isFeatureSupport in hasNotchAtVivo.
     */
    public static final int VIVO_NOTCH = 0x00000020;//是否有凹槽
    public static final int VIVO_FILLET = 0x00000008;//是否有圆角

    /**
     * 录制成功进行下一步，发送数据给js
     */
    public static void sendDataSucc(String videoPath, long duration, String imagePath) {
        // Result shape is {status: true, data: {filePath?, imagePath?, duration}}; null or empty
        // paths are left out, duration is always present.
        JSONObject jo_ret = new JSONObject();
        try {
            jo_ret.put("status", true);
            JSONObject ret = new JSONObject();
            if (!TextUtils.isEmpty(videoPath)) {
                ret.put("filePath", videoPath);
            }
            if (!TextUtils.isEmpty(imagePath)) {
                ret.put("imagePath", imagePath);
            }
            ret.put("duration", duration);
            jo_ret.put("data", ret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If no context is stored, the result is dropped without notice; clearing it after
        // delivery makes a second call a no-op.
        if (TencentCameraUtils.moduleContext != null) {
            TencentCameraUtils.moduleContext.success(jo_ret, true);
            TencentCameraUtils.moduleContext = null;
        }
    }

    /**
     * Success variant that carries only the evenType string and no data object.
     */
    public static void sendDataSucc(String evenType) {
        JSONObject jo_ret = new JSONObject();
        try {
            jo_ret.put("status", true);
            jo_ret.put("evenType", evenType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TencentCameraUtils.moduleContext != null) {
            TencentCameraUtils.moduleContext.success(jo_ret, true);
            TencentCameraUtils.moduleContext = null;
        }
    }

    /**
     * 录制成功上传完成进行下一步，发送数据给js
     */
    public static void sendDataUploadSucc(String videoPath, long duration, String imagePath, TXUGCPublishTypeDef.TXPublishResult result) {
        // Same data object as sendDataSucc, plus an upload object only when result is non-null;
        // retCode is always included in it, the string fields only when non-empty.
        JSONObject jo_ret = new JSONObject();
        try {
            jo_ret.put("status", true);
            JSONObject ret = new JSONObject();
            if (!TextUtils.isEmpty(videoPath)) {
                ret.put("filePath", videoPath);
            }
            if (!TextUtils.isEmpty(imagePath)) {
                ret.put("imagePath", imagePath);
            }
            ret.put("duration", duration);
            jo_ret.put("data", ret);
            if (result != null) {
                JSONObject upload = new JSONObject();
                upload.put("retCode", result.retCode);
                if (!TextUtils.isEmpty(result.descMsg)) {
                    upload.put("descMsg", result.descMsg);
                }
                if (!TextUtils.isEmpty(result.videoId)) {
                    upload.put("videoId", result.videoId);
                }
                if (!TextUtils.isEmpty(result.videoURL)) {
                    upload.put("videoURL", result.videoURL);
                }
                if (!TextUtils.isEmpty(result.coverURL)) {
                    upload.put("coverURL", result.coverURL);
                }
                jo_ret.put("upload", upload);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TencentCameraUtils.moduleContext != null) {
            TencentCameraUtils.moduleContext.success(jo_ret, true);
            TencentCameraUtils.moduleContext = null;
        }
    }

    /**
     * 碰到错误，发送错误信息给js
     */
    public static void sendDataError(String yunError, String errorMes) {
        // The status flag goes in the first object and the error details in the second, and both
        // are passed to error().
        JSONObject jo_ret = new JSONObject();
        JSONObject ret = new JSONObject();
        try {
            jo_ret.put("status", false);
            if (!TextUtils.isEmpty(yunError)) {
                ret.put("errorCode", yunError);
            }
            // Android's JSONObject.put with a null value removes the key, so a null errorMes
            // yields no errorMessage field at all.
            ret.put("errorMessage", errorMes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TencentCameraUtils.moduleContext != null) {
            TencentCameraUtils.moduleContext.error(jo_ret, ret, true);
            TencentCameraUtils.moduleContext = null;
        }
    }

    /**
     * 设置水印图片
     */
    public static boolean setWaterMarkLogo(String result) {
        // Returns false for an empty path, a path that cannot be resolved, or a file that
        // BitmapFactory cannot decode.
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        File file = getRealPath(result);
        if (file == null) {
            return false;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap != null) {
            tailWaterMarkBitmap = bitmap;
            return true;
        }
        return false;
    }

    public static File getRealPath(String path) {
        File file;
        if (path.contains("android_asset")) {
            // The name after the last slash is lowercased, so "Logo.PNG" is cached as "logo.png",
            // and assets whose names differ only in case share one cache file.
            String name = path.substring(path.lastIndexOf('/') + 1,
                    path.length()).toLowerCase();
            file = new File(VideoUtil.getContext().getCacheDir(), name);
            // A cache file that already exists is reused as is and not copied again.
            if (!file.exists()) {
                try {
                    InputStream is = UZUtility.guessInputStream(path);
                    // With no stream nothing is copied and the file is returned even though it
                    // does not exist; setWaterMarkLogo then gets a null bitmap and returns false.
                    if (null != is) {
                        copy(is, file);
                    }
                } catch (Exception e) {
                    // Callers must handle null here. A partial cache file is deleted, so a later
                    // call copies the asset again.
                    file.delete();
                    return null;
                }
            }
        } else if (path.contains("file://")) {
            path = substringAfter(path, "file://");
            file = new File(path);
        } else {
            file = new File(path);
        }
        return file;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; the nested finally closes the output
     * stream even if closing the input throws.
     */
    private static void copy(InputStream ins, File file) throws Exception {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            if (!file.exists()) {
                file.createNewFile();
            }
            byte[] temp = new byte[1024];
            int i = 0;
            while ((i = ins.read(temp)) != -1) {
                fos.write(temp, 0, i);
            }
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } finally {
                    if (fos != null) {
                        fos.close();
                    }
                }
            } else if (fos != null) {
                fos.close();
            }
        }
    }

    /**
     * <p>Gets the substring after the first occurrence of a separator.
     * The separator is not returned.</p>
     *
     * <p>A <code>null</code> string input will return <code>null</code>.
     * An empty ("") string input will return the empty string.
     * A <code>null</code> separator will return the empty string if the
     * input string is not <code>null</code>.</p>
     *
     * <p>If nothing is found, the empty string is returned.</p>
     *
     * <pre>
     * substringAfter(null, *)      = null
     * substringAfter("", *)        = ""
     * substringAfter(*, null)      = ""
     * substringAfter("abc", "a")   = "bc"
     * substringAfter("abcba", "b") = "cba"
     * substringAfter("abc", "c")   = ""
     * substringAfter("abc", "d")   = ""
     * substringAfter("abc", "")    = "abc"
     * </pre>
     *
     * @param str       the String to get a substring from, may be null
     * @param separator the String to search for, may be null
     * @return the substring after the first occurrence of the separator,
     * <code>null</code> if null String input
     */
    public static String substringAfter(String str, String separator) {
        // Null and "" are returned unchanged, before the separator is examined.
        if (isEmpty(str)) {
            return str;
        }
        if (separator == null) {
            return "";
        }
        // Only the first occurrence counts, so "abcba" with "b" gives "cba".
        int pos = str.indexOf(separator);
        if (pos == -1) {
            return "";
        }
        return str.substring(pos + separator.length());
    }

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /**
     * 更新图片
     *
     * @param context   上下文
     * @param img       图片控件
     * @param url       地址
     * @param emptyDraw 加载前的图片
     */
    public static void showPicWithUrl(Context context, ImageView img, String url, int emptyDraw) {
        // Null context or view returns without effect, and any exception from loading is logged
        // and swallowed.
        try {
            if (context == null || img == null) {
                return;
            }
            // An empty url shows emptyDraw directly with no Glide request; otherwise emptyDraw is
            // the placeholder while Glide loads.
            if (TextUtils.isEmpty(url)) {
                img.setImageResource(emptyDraw);
            } else {
                RequestOptions options = new RequestOptions()
                        .placeholder(emptyDraw);
                Glide.with(context).load(url).apply(options).into(img);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建圆形Bitmap
     */
    public static Bitmap createCircleImage(Bitmap bitmap, int roundPx) {
        // The source is drawn at 0,0 without scaling, so only its top-left destWidth square
        // appears; for a 200x100 bitmap with roundPx 0, destWidth is 100 and the circle sits at
        // 50,50 with radius 50.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        //未指定尺寸时取宽高中较小的一边
        int destWidth;
        if (roundPx == 0) {
            if (bitmap.getHeight() <= bitmap.getWidth()) {
                destWidth = bitmap.getHeight();
            } else {
                destWidth = bitmap.getWidth();
            }
        } else {
            // A non-zero roundPx is the diameter in pixels and may exceed the bitmap, leaving
            // transparent area.
            destWidth = roundPx;
        }
        Bitmap output = Bitmap.createBitmap(destWidth, destWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // Integer division happens before conversion to float: destWidth 101 gives center 50 and
        // radius 50.
        canvas.drawCircle(destWidth / 2, destWidth / 2, destWidth / 2, paint);

        //取两层绘制，交集。显示上层
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    //---------------------------------刘海屏部分----------------------

    /**
     * 设置状态栏高度padding
     */
    public static void setBarPadding(Activity activity, View view) {
        // Only the top padding is replaced, with the status bar height; it is set, not added, so
        // repeated calls do not accumulate, and nothing changes when no notch is detected.
        if (hasNotchScreen(activity)) {
            view.setPadding(view.getPaddingLeft(), getStatusBarHeight(view.getContext()), view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * 获取状态栏高度
     */
    private static int getStatusBarHeight(Context context) {
        // Stays 0 when the platform defines no status_bar_height dimension.
        int result = 0;
        int resourceId = 0;
        Resources resources = context.getResources();
        resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 判断是否刘海屏
     */
    public static boolean hasNotchScreen(Activity activity) {
        // Checks run left to right and stop at the first true; the first check is 0 on any device
        // where getInt does not read the property.
        return getInt("ro.miui.notch", activity) == 1 || hasNotchAtHuawei(activity) || hasNotchAtOPPO(activity) || hasNotchAtVivo(activity) || isAndroidP(activity) != null;
    }

    /**
     * Returns null below API 28, and also when the decor view has no root window insets yet, for
     * example before it is attached.
     */
    public static DisplayCutout isAndroidP(Activity activity) {
        DisplayCutout displayCutout = null;
        // P以上可以使用
        View decorView = activity.getWindow().getDecorView();
        if (decorView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets rootWindowInsets = decorView.getRootWindowInsets();

            if (rootWindowInsets != null) {
                displayCutout = rootWindowInsets.getDisplayCutout();
            }
        }
        return displayCutout;
    }

    /**
     * 反射调用系统获取手机参数
     */
    public static int getInt(String key, Activity activity) {
        // Reads the hidden SystemProperties.getInt(key, 0) by reflection only when isXiaomi is
        // true; on other devices or on any reflection failure the result is 0.
        int result = 0;
        if (isXiaomi()) {
            try {
                ClassLoader classLoader = activity.getClassLoader();
                @SuppressWarnings("rawtypes")
                Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
                //参数类型
                @SuppressWarnings("rawtypes")
                Class[] paramTypes = {String.class, int.class};
                Method getInt = SystemProperties.getMethod("getInt", paramTypes);
                //参数
                Object[] params = {key, 0};
                // The class object is passed as the receiver; for a static method the receiver is
                // ignored.
                result = (Integer) getInt.invoke(SystemProperties, params);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    public static boolean hasNotchAtHuawei(Context context) {
        // Any Throwable, including the class being absent on other devices, yields false.
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            return (Boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean hasNotchAtVivo(Context context) {
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class ftFeature = classLoader.loadClass("android.util.FtFeature");
            Method method = ftFeature.getMethod("isFeatureSupport", int.class);
            return (Boolean) method.invoke(ftFeature, VIVO_NOTCH);
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean hasNotchAtOPPO(Context context) {
        // Relies only on a system feature flag, with no reflection.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean isXiaomi() {
        // Exact, case-sensitive comparison with Build.MANUFACTURER.
        return "Xiaomi".equals(android.os.Build.MANUFACTURER);
    }

    /**
     * 获取缓存地址
     */
    public static String getCacheDir() {
        // Without a stored context this falls back to the app's files directory, not its cache
        // directory; because the send methods clear moduleContext, the returned path can change
        // after a result is delivered.
        if (moduleContext == null) {
            return VideoUtil.getContext().getFilesDir().getPath();
        }
        return moduleContext.makeRealPath("fs://");
    }

}
