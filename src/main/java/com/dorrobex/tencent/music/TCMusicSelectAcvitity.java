/*
 * Shows a pull-to-refresh list of music rows built from the script module context held in
 * TencentCameraUtils, sends list gestures to the script as events, and lets the user preview and
 * pick one track. Tapping a row that has a filePath builds a TCBGMInfo. A remote URL is downloaded
 * first, with progress shown in a dialog through mHandler; a local path is resolved and played at
 * once. Either way the item becomes musicItem and is previewed in mp3Player. The title bar's
 * confirm button returns musicItem in the result intent, while back, return and onDestroy stop the
 * download and release the player. Outside code can replace or extend the rows through
 * reloadDataList and appendDataList, and each replies with a status callback.
 */
package com.dorrobex.tencent.music;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorrobex.tencent.R;
import com.dorrobex.tencent.TencentCameraUtils;
import com.dorrobex.tencent.record.CustomProgressDialog;
import com.dorrobex.tencent.record.TCActivityTitle;
import com.dorrobex.tencent.record.TCBGMInfo;
import com.dorrobex.tencent.record.TCUtils;
import com.dorrobex.tencent.record.VideoUtil;
import com.tencent.ugc.TXUGCRecord;
import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;
import com.uzmap.pkg.uzmodules.UIListView.adapter.CustomListAdapter;
import com.uzmap.pkg.uzmodules.UIListView.constants.Constants;
import com.uzmap.pkg.uzmodules.UIListView.data.Config;
import com.uzmap.pkg.uzmodules.UIListView.data.ItemData;
import com.uzmap.pkg.uzmodules.UIListView.data.Utils;
import com.uzmap.pkg.uzmodules.UIListView.refreshable.PullToRefreshBase;
import com.uzmap.pkg.uzmodules.UIListView.refreshable.PullToRefreshListView;
import com.uzmap.pkg.uzmodules.UIListView.refreshable.internal.LoadingLayout;
import com.uzmap.pkg.uzmodules.UIListView.swipeList.SwipeMenu;
import com.uzmap.pkg.uzmodules.UIListView.swipeList.SwipeMenuListView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity depends on static fields of TencentCameraUtils (module context, event listener,
 * widget info, cache dir). The module context must be set before launch, because onCreate reads
 * options from it without a null check.
 */
public class TCMusicSelectAcvitity extends Activity {
	private static final String TYPE_RIGHT = "right";
	
	private static final String EVENT_TYPE_SHOW = "show";
	private static final String EVENT_TYPE_ITEM_CLICK = "clickContent";
    public static final String EVENT_TYPE_ITEM_IMG_CLICK = "clickImg";
    public static final String EVENT_TYPE_ITEM_REMARK_CLICK = "clickRemark";
    private static final String EVENT_TYPE_ITEM_LONG_CLICK = "longPress";
    private static final String EVENT_TYPE_RIGHT_BTN_CLICK = "clickRightBtn";
	private static final String TEXT_DOWN = "下拉可以刷新…";
	private static final String TEXT_UP = "松开开始刷新…";
	/**
	 * The list starts in DISABLED mode, and pull directions are switched on only by the
	 * refreshHeader and refreshFooter options.
	 */
	private PullToRefreshListView mRefreshableList = null;
	/**
	 * These label defaults are replaced only when the style object holds a non-null value for the
	 * key. The lastUpdate texts are put in front of the timestamp when a pull refresh fires.
	 */
	private String headerLoadingText = "正在加载...";
	private String headerLastUpdateText = "上次更新时间:";
	private String footerLoadingText = "正在加载...";
	private String footerLastUpdateText = "上次更新时间:";
	private CustomListAdapter mAdapter;
    
    /**
     * One listener instance serves both pull directions; createHeaderView and setFooterView create
     * it only if it is still null.
     */
    private OnRefreshListener refreshListener;
    /**
     * The scroll listener updates this value and appendDataList reads it to choose the row to
     * select after new rows are added.
     */
    private int mFirstVisibleItem = 0;
    /**
     * Each flag decides whether a pull in that direction stamps the last-updated label with the
     * current time.
     */
    private boolean showHeaderTime = true;
    private boolean showFooterTime = true;
    private TCActivityTitle atTitle;
    private UZModuleContext musicOpenSettingContext;

    private Config mConfig;

    /**
     * Download events are posted as these message codes to mHandler, which updates the progress
     * dialog.
     */
    private static final int MESSAGE_DOWNLOAD_START = 1000;
    private static final int MESSAGE_DOWNLOAD_SUCC = 1001;
    private static final int MESSAGE_DOWNLOAD_PROGRESS = 1002;
    private static final int MESSAGE_DOWNLOAD_FAIL = 1003;
    private CustomProgressDialog mCustomProgressDialog;
	/**
	 * The code keeps at most one download. It is stopped and cleared before a new one starts and
	 * before the screen closes.
	 */
	private TCBGMDownloadProgress tcbgmDownloadProgress;
	/**
	 * musicItem stays null until a local track resolves or a remote one finishes downloading, and
	 * the confirm button does nothing while it is null. A failed download leaves the earlier
	 * selection in place.
	 */
	private TCBGMInfo musicItem;
	/**
	 * The preview player is replaced for each new track and released on completion, confirm,
	 * return, back and destroy. Each of these sets the field to null, so later stops skip it.
	 */
	private MediaPlayer mp3Player;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ugc_audio_ctrl_music_list);

        // This is read without a null check, so a missing module context fails here with an
        // exception.
        musicOpenSettingContext=TencentCameraUtils.moduleContext;
        atTitle = findViewById(R.id.xml_music_select_activity);
		// The title bar gets top padding only when TencentCameraUtils reports that the status bar
		// is shown.
		if(TencentCameraUtils.mIsStatusBar) {
			TencentCameraUtils.setBarPadding(this, atTitle);
		}
        atTitle.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The download is stopped and the player released before finishing, so no download
            	// or audio outlives the screen.
            	if(tcbgmDownloadProgress!=null){
					tcbgmDownloadProgress.stop();
					tcbgmDownloadProgress=null;
				}
				if (mp3Player!=null){
					mp3Player.stop();
					mp3Player.release();
					mp3Player=null;
				}
            	// The return button also reports RESULT_OK, so the caller tells the two outcomes
            	// apart only by the evenType extra, "backBtn" here and "clickOkItem" on confirm.
            	Intent intent=new Intent();
				intent.putExtra("evenType","backBtn" );
				setResult( RESULT_OK, intent );
				finish();
            }
        });

		atTitle.setMoreListener(new View.OnClickListener() {//确定选取

			@Override
			public void onClick(View v) {
				// With no track ready yet, the tap is ignored and the screen stays open.
				if (musicItem == null) {
					return;
				}

				if (tcbgmDownloadProgress!=null){
					tcbgmDownloadProgress.stop();
					tcbgmDownloadProgress=null;
				}
				if (mp3Player!=null){
					mp3Player.stop();
					mp3Player.release();
					mp3Player=null;
				}
				Intent intent=new Intent();
				intent.putExtra("evenType","clickOkItem" );
				// putExtra accepts an object only as Serializable or Parcelable, so TCBGMInfo must
				// remain one of these for the caller to receive the item.
				intent.putExtra("item", musicItem);
				setResult( RESULT_OK, intent );
				finish();
			}
		});
		// One dialog is built here and reused for every download. Back can cancel it, but a touch
		// outside cannot.
		mCustomProgressDialog = new CustomProgressDialog();
		mCustomProgressDialog.createLoadingDialog(this, "");
		mCustomProgressDialog.setCancelable(true);
		mCustomProgressDialog.setCanceledOnTouchOutside(false);

		// The list must exist before the header and footer styles are applied, because both call
		// methods on mRefreshableList.
		createListView();

        // The presence of refreshHeader turns on pull-from-start, and the presence of
        // refreshFooter turns on pull-from-end; see the mode rule in createHeaderView.
        JSONObject headerStyle = musicOpenSettingContext.optJSONObject("refreshHeader");
        if(headerStyle!=null){
            createHeaderView(headerStyle);
        }
        JSONObject footerStyle = musicOpenSettingContext.optJSONObject("refreshFooter");
        if(footerStyle!=null){
            setFooterView(footerStyle);
        }
		// 触发显示的事件
		UZModuleContext mcText=TencentCameraUtils.musicListEventListener;
		JSONObject ret= new JSONObject();
		try {
			ret.put("eventType", EVENT_TYPE_SHOW);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (mcText != null) {
			mcText.success(ret,false);
		}
		// The instance is published only after the adapter exists, so the null-adapter guards in
		// reloadDataList and appendDataList guard only against earlier calls.
		TencentCameraUtils.mMusicSelectView=this;
    }



	private void createListView() {
        // Config reads the initial rows, right buttons and flags such as forbidenSideslip and
        // showScrollBar from the module context.
        this.mConfig = new Config(musicOpenSettingContext, this);

        // The global widget info is set before the adapter is built, since the adapter is given
        // the same value.
        Constants.WIDGET_INFO = TencentCameraUtils.widgetInfo;  // 全局加载控件信息
        mAdapter = new CustomListAdapter(this, musicOpenSettingContext, this.mConfig.itemDatas, this.mConfig, TencentCameraUtils.widgetInfo);
        mRefreshableList = findViewById(R.id.pullRefresh_article_RecyclerView);
        // Pulling is off by default, and only the refreshHeader or refreshFooter options enable
        // it.
        mRefreshableList.setMode(PullToRefreshBase.Mode.DISABLED); // 设置刷新选项
        SwipeMenuListView mListView = (SwipeMenuListView) mRefreshableList.getRefreshableView();
        mListView.setAdapter(mAdapter);
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        refreshListener = new OnRefreshListener();
        mRefreshableList.setOnRefreshListener(refreshListener);
        mRefreshableList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only the first visible position is kept, and appendDataList uses it later.
                mFirstVisibleItem = firstVisibleItem;
            }
        });

        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The swipe menu's row position and button index are forwarded as a clickRightBtn
                // event when a listener is registered.
                UZModuleContext mcText = TencentCameraUtils.musicListEventListener;
                if (mcText != null) {
                    Utils.callback(mcText, EVENT_TYPE_RIGHT_BTN_CLICK, position, index);
                }
                return false;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row fires clickContent when it is not forbidden, or when it is forbidden and
                // forbidenSideslip is set; a forbidden row without that flag sends no event.
                if (mAdapter.getItemDatas().get(position).forbidden == false) {
                    // 向js发送事件回调
                    UZModuleContext mcText = TencentCameraUtils.musicListEventListener;
                    if (mcText != null) {
                        Utils.callback(mcText, EVENT_TYPE_ITEM_CLICK, position, -1);
                    }
                }
                if (mAdapter.getItemDatas().get(position).forbidden && mConfig.forbidenSideslip) {
                    // 向js发送事件回调
                    UZModuleContext mcText = TencentCameraUtils.musicListEventListener;
                    if (mcText != null) {
                        Utils.callback(mcText, EVENT_TYPE_ITEM_CLICK, position, -1);
                    }
                }

                // Preview does not depend on the forbidden flag: any row with a non-empty filePath
                // in its item object starts a download or playback. The subtitle is passed as the
                // second argument.
                ItemData itemData = mAdapter.getItemDatas().get(position);
                String path = itemData.itemObj.optString("filePath");
                String title = itemData.title;
                String time = itemData.subTitle;

				if(!TextUtils.isEmpty(path)){
					downFileStart(title,time,path);
				}

            }

        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (mAdapter.getItemDatas().get(position).forbidden == false) {
                    // 向js发送事件回调
                    UZModuleContext mcText = TencentCameraUtils.musicListEventListener;
                    if (mcText != null) {
                        Utils.callback(mcText, EVENT_TYPE_ITEM_LONG_CLICK, position, -1);
                    }
                }
                if (mAdapter.getItemDatas().get(position).forbidden && mConfig.forbidenSideslip) {
                    // 向js发送事件回调
                    UZModuleContext mcText = TencentCameraUtils.musicListEventListener;
                    if (mcText != null) {
                        Utils.callback(mcText, EVENT_TYPE_ITEM_LONG_CLICK, position, -1);
                    }
                }
                // Returning true consumes the long press, so Android does not also deliver a
                // normal click, and no download or preview starts.
                return true;
            }
        });

        // 触发显示的事件
        UZModuleContext mcText = TencentCameraUtils.musicListEventListener;
        if (mcText != null) {
            Utils.callback(mcText, EVENT_TYPE_SHOW,-1,-1);
        }
        if (mConfig.showScrollBar) {
            mListView.setVerticalScrollBarEnabled(true);
        } else {
            mListView.setVerticalScrollBarEnabled(false);
        }


	}

	/**
	 * Builds a TCBGMInfo from the row's title and subtitle and makes it the selection. The
	 * subtitle is stored through setSingerName. Remote paths finish asynchronously through the
	 * download listener, while local paths finish before this method returns.
	 */
	private void downFileStart(final String title, String time,
							   String path) {
		final TCBGMInfo item = new TCBGMInfo();
		item.setSongName(title);
		item.setSingerName(time);
		if (path.startsWith("http://") || path.startsWith("https://")) {
			item.setPath(path);
			// The cache name is the MD5 of the URL plus ".tmp". Tapping the same URL twice gives
			// the same name, so the existing file is deleted first to force a fresh download.
			String fileName = UZCoreUtil.toMD5(item.getPath()) + ".tmp";
			String bgmPath = new File(TencentCameraUtils.getCacheDir(), "bgm").getPath() + "/" + fileName;
			File file = new File(bgmPath);
			if (file.exists()) {
				file.delete();
			}
			// The earlier download is stopped, so tapping a new row while a download runs replaces
			// it.
			if (tcbgmDownloadProgress != null) {
				tcbgmDownloadProgress.stop();
				tcbgmDownloadProgress = null;
			}
			// Dialog updates are posted to mHandler, which runs on the main looper, rather than
			// touching the dialog from the listener.
			Message msg = new Message();
			msg.what = MESSAGE_DOWNLOAD_START;
			msg.obj = item.getSongName();
			mHandler.sendMessage(msg);
			tcbgmDownloadProgress = new TCBGMDownloadProgress(fileName, item.getPath());
			tcbgmDownloadProgress.start(new TCBGMDownloadProgress.Downloadlistener() {

				@Override
				public void onDownloadSuccess(String localPath) {
					// The duration is read from the downloaded file, not from the URL. The item
					// keeps the URL as path and gets the file as localPath, which is what gets
					// played.
					int duration = TXUGCRecord.getInstance(VideoUtil.getContext()).getMusicDuration(localPath);
					item.setDuration(duration);
					item.setFormatDuration(TCUtils.duration(item.getDuration()));
					item.setLocalPath(localPath);
					// The selection changes only on success, so onDownloadFail keeps the previous
					// musicItem and only closes the dialog.
					musicItem = item;
					playMp3(item.getLocalPath());

					Message msg1 = new Message();
					msg1.what = MESSAGE_DOWNLOAD_SUCC;
					msg1.obj = item.getSongName();
					mHandler.sendMessage(msg1);
				}

				@Override
				public void onDownloadProgress(int progress) {
					Message msg = new Message();
					msg.what = MESSAGE_DOWNLOAD_PROGRESS;
					msg.arg1 = progress;
					msg.obj = item.getSongName();
					mHandler.sendMessage(msg);
				}

				@Override
				public void onDownloadFail(String msg) {
					Message msg1 = new Message();
					msg1.what = MESSAGE_DOWNLOAD_FAIL;
					msg1.obj = item.getSongName();
					mHandler.sendMessage(msg1);
				}
			});
		} else {
			// For a local track, path holds the resolved location and localPath is not set. This
			// differs from the remote branch, so callers of the result must check both fields.
			String realPath = musicOpenSettingContext.makeRealPath(path);
			int duration = TXUGCRecord.getInstance(VideoUtil.getContext()).getMusicDuration(realPath);
			item.setDuration(duration);
			item.setFormatDuration(TCUtils.duration(item.getDuration()));
			item.setPath(realPath);

			musicItem = item;
			playMp3(item.getPath());
		}
	}
	
	/**
	 * Each pull direction stamps the matching loading layout with "yyyy/MM/dd HH:mm" when its time
	 * flag is on, then sends refreshHead or refreshFooter to the script listener. The spinner
	 * stops only when reloadDataList or appendDataList calls onRefreshComplete.
	 */
	private class OnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{


		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			if(showHeaderTime){
				// "HH" is the 24-hour clock, so 14:05 shows as 14:05.
				String label = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date());
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(headerLastUpdateText + label);
			}
			Log.i("lyh", "onPullDownToRefresh ... ");

			
			UZModuleContext mcText = TencentCameraUtils.musicListEventListener;
			JSONObject ret= new JSONObject();
			try {
				ret.put("eventType", "refreshHead");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (mcText != null) {
				mcText.success(ret,false);
			}
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			if(showFooterTime){
				String label = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date());
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(footerLastUpdateText +label);
			}
			Log.i("lyh", "onPullUpToRefresh ... ");

			
			UZModuleContext mcText = TencentCameraUtils.musicListEventListener;
			JSONObject ret= new JSONObject();
			try {
				ret.put("eventType", "refreshFooter");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (mcText != null) {
				mcText.success(ret,false);
			}
		}
		
	}
	
	/**
	 * Adds pull-from-start to the current mode. Starting from DISABLED this gives PULL_FROM_START;
	 * if setFooterView already set PULL_FROM_END, the result is BOTH.
	 */
	private void createHeaderView(JSONObject headerStyle){
		mRefreshableList.setMode(mRefreshableList.getMode()==PullToRefreshBase.Mode.DISABLED||mRefreshableList.getMode()==PullToRefreshBase.Mode.PULL_FROM_START?PullToRefreshBase.Mode.PULL_FROM_START:PullToRefreshBase.Mode.BOTH);
		String textDown = headerStyle.optString("textDown");
		// A missing or empty textDown or textUp falls back to the built-in Chinese labels.
		textDown = TextUtils.isEmpty(textDown)?TEXT_DOWN:textDown;
		String textUp = headerStyle.optString("textUp");
		textUp = TextUtils.isEmpty(textUp)?TEXT_UP:textUp;
		String imgPath = headerStyle.optString("loadingImg");
		// isNull is true both for a missing key and for JSON null, so only keys that are present
		// and non-null override the defaults.
		if(!headerStyle.isNull("showTime")){
			showHeaderTime = headerStyle.optBoolean("showTime");
		}
		if(!headerStyle.isNull("loadingText")){
			headerLoadingText = headerStyle.optString("loadingText");
		}
		if(!headerStyle.isNull("lastUpdateText")){
			headerLastUpdateText = headerStyle.optString("lastUpdateText");
		}
		// Without bgColor or textColor the header uses a light grey background and a mid-grey text
		// colour, each parsed as a CSS colour.
		String bgColor = "#f5f5f5";
		if(!headerStyle.isNull("bgColor")){
			bgColor = headerStyle.optString("bgColor");
		}
		String textColor = "#8e8e8e";
		if(!headerStyle.isNull("textColor")){
			textColor = headerStyle.optString("textColor");
		}

		LoadingLayout headerLayout = mRefreshableList.getHeaderLayout();
		headerLayout.setPullLabel(textDown);
		headerLayout.setReleaseLabel(textUp);
		headerLayout.setRefreshingLabel(headerLoadingText);
		// getBitmap returns null when loadingImg is empty or cannot be decoded, and the drawable
		// is built from that result.
		BitmapDrawable bd = new BitmapDrawable(getBitmap(imgPath));
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The target density is set to the screen's dpi, so the bitmap is scaled for the display
		// instead of the default density.
		bd.setTargetDensity(dm.densityDpi);
		headerLayout.setLoadingDrawable(bd);
		headerLayout.setBackgroundColor(UZUtility.parseCssColor(bgColor));
		headerLayout.getHeaderText().setTextColor(UZUtility.parseCssColor(textColor));
		headerLayout.getSubHeaderText().setTextColor(UZUtility.parseCssColor(textColor));

		// createListView has already set the listener, so this creates one only if styles are
		// applied before the list is built.
		if(refreshListener==null){
			refreshListener = new OnRefreshListener();
			mRefreshableList.setOnRefreshListener(refreshListener);
		}
	}

	private void setFooterView(JSONObject footerStyle){
		// Mirrors the header rule for the end direction. It runs after createHeaderView in
		// onCreate, so when both styles are given the result is BOTH; with only refreshFooter it
		// is PULL_FROM_END.
		mRefreshableList.setMode(mRefreshableList.getMode()==PullToRefreshBase.Mode.DISABLED||mRefreshableList.getMode()==PullToRefreshBase.Mode.PULL_FROM_END?PullToRefreshBase.Mode.PULL_FROM_END:PullToRefreshBase.Mode.BOTH);
		String textDown = footerStyle.optString("textDown");
		textDown = TextUtils.isEmpty(textDown)?TEXT_DOWN:textDown;
		String textUp = footerStyle.optString("textUp");
		textUp = TextUtils.isEmpty(textUp)?TEXT_UP:textUp;
		if(!footerStyle.isNull("loadingText")){
			footerLoadingText = footerStyle.optString("loadingText");
		}
		if(!footerStyle.isNull("lastUpdateText")){
			footerLastUpdateText = footerStyle.optString("lastUpdateText");
		}
		String imgPath = footerStyle.optString("loadingImg");
		if(!footerStyle.isNull("showTime")){
			showFooterTime = footerStyle.optBoolean("showTime");
		}
		String bgColor = "#f5f5f5";
		if(!footerStyle.isNull("bgColor")){
			bgColor = footerStyle.optString("bgColor");
		}
		String textColor = "#8e8e8e";
		if(!footerStyle.isNull("textColor")){
			textColor = footerStyle.optString("textColor");
		}

		LoadingLayout footerLayout = mRefreshableList.getFooterLayout();
		footerLayout.setPullLabel(textUp);
		footerLayout.setReleaseLabel(textDown);
		footerLayout.setRefreshingLabel(footerLoadingText);
		BitmapDrawable bd = new BitmapDrawable(getBitmap(imgPath));
		DisplayMetrics dm = getResources().getDisplayMetrics();
		bd.setTargetDensity(dm.densityDpi);
		footerLayout.setLoadingDrawable(bd);
		footerLayout.setBackgroundColor(UZUtility.parseCssColor(bgColor));
		footerLayout.getHeaderText().setTextColor(UZUtility.parseCssColor(textColor));
		footerLayout.getSubHeaderText().setTextColor(UZUtility.parseCssColor(textColor));

		if(refreshListener==null){
			refreshListener = new OnRefreshListener();
			mRefreshableList.setOnRefreshListener(refreshListener);
		}
	}


	/**
	 * Resolves imgPath through the module context and decodes it. It returns null for an empty
	 * path, an IOException, or data that BitmapFactory cannot decode.
	 */
	public Bitmap getBitmap(String imgPath){
		Bitmap bitmap = null;
		InputStream is = null;
		if(!TextUtils.isEmpty(imgPath)){
			String realPath = musicOpenSettingContext.makeRealPath(imgPath);
			try {
				is = UZUtility.guessInputStream(realPath);
				bitmap = BitmapFactory.decodeStream(is);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The stream is closed whether decoding worked or not; it stays null when the path was
		// empty.
		if(is!=null){
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bitmap;
	}

	/**
	 * Replaces every row with the "data" array and answers {"status":true}. A missing or null
	 * "data", or a call before the adapter exists, answers false and leaves the rows unchanged.
	 */
	public void reloadDataList(UZModuleContext context) {
        if(mAdapter==null){
            callback(context,false);
            return;
        }
		if (mRefreshableList != null) {
			// Any running pull refresh is ended first, even when the call then fails for missing
			// data.
			mRefreshableList.onRefreshComplete();
		}
		if (!context.isNull("data")) {
			JSONArray jsa = context.optJSONArray("data");
			ArrayList<ItemData> data = new ArrayList<ItemData>();
			
			for (int i = 0; i < jsa.length(); i++) {
				ItemData item = new ItemData(jsa.optJSONObject(i));
				// Rows without their own right buttons get the default buttons from Config.
				if(item.rightBtns.size() == 0){
					item.setRightBtns(mConfig.rightBtns);
				}
				data.add(item);
			}
			
			mAdapter.setData(data);
			mAdapter.notifyDataSetChanged();

			
			callback(context,true);
		} else {
			callback(context,false);
		}
	}

	/**
	 * Adds the "data" rows after the existing ones and answers {"status":true}, even when "data"
	 * is missing. Unlike reloadDataList, appended rows keep their own right-button list even if it
	 * is empty.
	 */
	public void appendDataList(UZModuleContext context) {
        if(mAdapter==null){
            callback(context,false);
            return;
        }

		if (mRefreshableList != null) {
			mRefreshableList.onRefreshComplete();
		}
		if (!context.isNull("data")) {
			JSONArray jsa = context.optJSONArray("data");
			for (int i = 0; i < jsa.length(); i++) {
				ItemData item = new ItemData(jsa.optJSONObject(i));
				// Rows go straight into the adapter's own list, so both notify calls below are
				// needed for the list to redraw.
				mAdapter.getItemDatas().add(item);
			}
			mAdapter.notifyDataSetChanged();
			mAdapter.notifyDataSetInvalidated();
		}
		SwipeMenuListView mListView = (SwipeMenuListView) mRefreshableList.getRefreshableView();
		// The list scrolls to the row after the last first visible row, if that row exists. For
		// example, with first visible 4 and 10 rows in total, row 5 is selected; with 5 rows, 4+1
		// is not below 5, so nothing moves.
		if(mFirstVisibleItem+1<mAdapter.getCount()){
			mListView.setSelection(mFirstVisibleItem+1);
		}

		callback(context,true);
	}
	
	/**
	 * Sends {"status": status} to the given context; this is how reloadDataList and appendDataList
	 * report their result.
	 */
	public void callback(UZModuleContext moduleContext,boolean status){
        JSONObject ret = new JSONObject();
		try {
			ret.put("status", status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(ret,false);
	}

	@Override
	public void onBackPressed() {
		if(tcbgmDownloadProgress!=null){
			tcbgmDownloadProgress.stop();
			tcbgmDownloadProgress=null;
		}
		if (mp3Player!=null){
			mp3Player.stop();
			mp3Player.release();
			mp3Player=null;
		}
		Intent intent = new Intent();
		intent.putExtra("evenType", "backBtn");
		// The result is set before super finishes the screen, as a result set later is not sent.
		setResult(Activity.RESULT_OK, intent);
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		// A screen destroyed other than by back or OK stops its download and preview here.
		if(tcbgmDownloadProgress!=null){
			tcbgmDownloadProgress.stop();
			tcbgmDownloadProgress=null;
		}
		if (mp3Player!=null){
			mp3Player.stop();
			mp3Player.release();
			mp3Player=null;
		}
		super.onDestroy();
	}


	/**
	 * The handler is bound to the main looper, so dialog changes run on the UI thread whichever
	 * thread posts the message.
	 */
	@SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
                case MESSAGE_DOWNLOAD_START:
                    // Start shows the dialog, progress only changes its text, and success or
                    // failure changes the text and then closes it.
                    mCustomProgressDialog.setMsg("下载开始");
                    mCustomProgressDialog.show();
                    break;
                case MESSAGE_DOWNLOAD_SUCC:
                    mCustomProgressDialog.setMsg("下载完成");
                    mCustomProgressDialog.dismiss();
                    break;
                case MESSAGE_DOWNLOAD_PROGRESS:
                    // The progress value is appended as a plain number, so arg1 of 42 shows as
                    // "下载进度：42".
                    mCustomProgressDialog.setMsg("下载进度：" + msg.arg1);
                    break;
                case MESSAGE_DOWNLOAD_FAIL:
                    mCustomProgressDialog.setMsg("下载失败");
                    mCustomProgressDialog.dismiss();
                    break;
                default:
                    break;
			}
		}
	};

	/**
	 * Plays one file from the start, replacing any current preview. Errors are only logged, so
	 * musicItem stays selected and confirm still returns it even when playback failed.
	 */
	private void playMp3(String localPath) {
		try {
			// The old player is released first, so two previews never play at once.
			if (mp3Player!=null){
				mp3Player.stop();
				mp3Player.release();
				mp3Player=null;
			}
			mp3Player=new MediaPlayer();
			mp3Player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					// After a track ends, the player is released and the field cleared, so later
					// stop calls from other paths skip it.
					mp3Player.stop();
					mp3Player.release();
					mp3Player=null;
				}
			});
			mp3Player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mp3Player.setDataSource(localPath);
			// prepare is synchronous, so the calling thread waits until the file is ready before
			// start is called.
			mp3Player.prepare();
			mp3Player.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
