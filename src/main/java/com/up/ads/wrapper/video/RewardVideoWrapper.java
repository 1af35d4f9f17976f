/*
 * Runs a reward-video ad from readiness check to reward decision. It reads the reward-video config
 * from AdConfigManager, asks a RequestStrategy for a ready AdAdapter, shows it, and turns the
 * adapter's InterstitialCallback events into calls on the app's UPRewardVideoAdListener plus
 * reporting events. load polls isReady on the main looper until an ad is ready or retries run out,
 * while show blocks repeated taps, may pass through a privacy-consent activity, and then calls
 * playAd. The adapter picked by the latest isReady call lives in mRewardVideoAdapter, and show
 * copies its request id and AdInfo into fields that every later callback and report reads.
 */
package com.up.ads.wrapper.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.AdAdapter;
import com.up.ads.adapter.InterstitialCallback;
import com.up.ads.adapter.model.AdInfo;
import com.up.ads.adapter.network.AdNetwork;
import com.up.ads.adapter.model.AdType;
import com.up.ads.ids.IdentifierCache;
import com.up.ads.report.AdReporter;
import com.up.ads.report.ThreadUtil;
import com.up.ads.constants.AdNetworkConstants;
import com.up.ads.request2.AdConfigManager;
import com.up.ads.request2.RewardVideoConfig;
import com.up.ads.core.trigger.TriggerUtil;
import com.up.ads.core.trigger.TriggerConfig;
import com.up.ads.request.store.AdStore;
import com.up.ads.strategy.RequestStrategy;
import com.up.ads.core.strategy.RequestFactory;
import com.up.ads.report3.BannerDebugLog;
import com.up.ads.report3.DebugConfig;
import com.up.ads.screenstate.ScreenStateMonitor;
import com.up.ads.stats.ClickTracker;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.AdLog;
import com.up.ads.wrapper.activity.UPAccessPrivacyInfoNotifyActivity;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * Holds at most one pending show at a time through mWaitingShown, and one lazily built base
 * listener that is reused across every show.
 */
public class RewardVideoWrapper {

	/**
	 * AdInfo of the adapter captured at show time, with cpPlacement set to the caller's placement;
	 * callback reports read it, so they stay tied to the shown ad even when a later isReady call
	 * replaces mRewardVideoAdapter.
	 */
	protected AdInfo mTempAffInfo;

	/**
	 * Adapter returned by the most recent mRequest.request call in isReady; it is overwritten on
	 * every check and can be null when no ad is available.
	 */
	private AdAdapter mRewardVideoAdapter;
	private UPRewardVideoAdListener mAdListener;
	protected UPRewardVideoLoadCallback mAdsCallback;
	/**
	 * Config key chosen by initConfig, either the local-config tag or the reward-video key;
	 * mCpPlacement below is instead the caller's string passed to show.
	 */
	private String mPlacement;
	private String mCpPlacement;
		/**
		 * Main-looper handler used only by load's polling; it is reset to null when polling ends,
		 * so the next load starts a fresh poll with its retry count at zero.
		 */
		private Handler mHandler;

	/**
	 * Together with mLastShowClickTime this forms a 15-second guard in show; it is cleared when
	 * the show path ends, when the ad opens, or when opening fails.
	 */
	private boolean mWaitingShown;
	private long mLastShowClickTime;
	/**
	 * Armed by playAd so that only the first open or open-fail callback after a show sends its
	 * report.
	 */
	private boolean mLogShowOk;
	private RewardVideoConfig mConfig;
	/**
	 * Times of the last reported false and true isReady results, which logIsReadyResult uses to
	 * throttle each outcome separately.
	 */
	private long mReadyFalseMills;
	private long mReadyTrueMills;
	
	/**
	 * Posted 2000 ms after playAd starts; unless onAdOpened, onAdOpenFail or onAdClosed removes it
	 * first, it reports an open failure through the same base listener.
	 */
	private Runnable mOpenFailRunnable = new Runnable() {
		
		@Override
		public void run() {
			InterstitialCallback adListener = getBaseAdListener();
			if (adListener != null) {
				adListener.onAdOpenFail("No ad activity showed in past 2 seconds");
			}
		}
	};
	
	/**
	 * Built from mConfig by RequestFactory and rebuilt on every isReady call, so preload, refresh
	 * and onPlayed act on whichever strategy the last check created.
	 */
	private RequestStrategy<AdAdapter> mRequest;
	private String mTempRequestId;

	/**
	 * Throws on a null activity before anything else; any later failure in config lookup or
	 * screen-monitor setup is swallowed and leaves mConfig or mRequest null, which preloadAd
	 * tolerates and isReady fills in again.
	 */
	protected RewardVideoWrapper(Activity activity) {
		if (activity == null) {
			throw new IllegalArgumentException("activity is null");
		}
		
		try{
			mConfig = AdConfigManager.getInstance().getConfig(AdType.REWARDVIDEO + "_" + AdNetworkConstants.KEY_REWARD_VIDEO);
			if (mConfig != null) {
				mRequest = RequestFactory.create(mConfig);
			}
			
			
			// The screen monitor is only set up on API 14 and above, with a listener that ignores
			// every state change.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				ScreenStateMonitor.init(activity.getApplication());
				
				ScreenStateMonitor.addListener(new ScreenStateMonitor.ScreenStateListener() {
					
					@Override
					public void onStateChanged(String pageName) {
					}

				});
			}
		}catch(Throwable err){}
	}
	/**
	 * These report methods forward to BannerDebugLog with the caller's placement, mCpPlacement
	 * from the last show, the current adapter's raw config and the request id captured at show.
	 */
	public void reportPluginShow(String placement){
		BannerDebugLog.logPluginShow(mCpPlacement, getAffinfoJson(), placement, mTempRequestId);
	}
	public void reportPluginShowDid(String placement){
		BannerDebugLog.logPluginShowDid(mCpPlacement, getAffinfoJson(), placement, mTempRequestId);
	}
	public void reportRDRewardGiven(String placement){
		BannerDebugLog.logRewardGiven(mCpPlacement, getAffinfoJson(), placement, mTempRequestId);
	}
	public void reportRDRewardCancel(String placement){
		BannerDebugLog.logRewardCancel(mCpPlacement, getAffinfoJson(), placement, mTempRequestId);
	}
	public void reportRDRewardClick(String placement){
		BannerDebugLog.logRewardClick(mCpPlacement, getAffinfoJson(), placement, mTempRequestId);
	}
	public void reportRDRewardClose(String placement){
		BannerDebugLog.logRewardClose(mCpPlacement, getAffinfoJson(), placement, mTempRequestId);
	}
	/**
	 * Falls back to a blank string when there is no adapter or no AdInfo, so the debug log calls
	 * never receive null.
	 */
	private String getAffinfoJson(){
		if(mRewardVideoAdapter!=null&&mRewardVideoAdapter.getAffInfo()!=null){
			return mRewardVideoAdapter.getAffInfo().rawConfig;
		}else{
			return "";
		}
	}
	/**
	 * Does nothing unless the config asks for preload on launch or on resume and both an SDK
	 * context and a strategy exist.
	 */
	protected void preloadAd() {
		if (AdConfigManager.getInstance().preloadOnLaunch || AdConfigManager.getInstance().preloadOnResume) {
			Context context = UPAdsSdk.getContext();
			if (context != null && mRequest != null) {
				mRequest.preload(context);
			}
		}
	}
	/** 加载视频广告
	 * */
	public void load(UPRewardVideoLoadCallback callback){
		// The callback is stored before the null check, so a null callback replaces any earlier
		// one; a poll already running then finds no callback and ends silently after its retries.
		mAdsCallback = callback;
		if (mAdsCallback == null) {
			return;
		}
		//无需load
		if (isReady(true, true)){
			if (mAdsCallback != null) { mAdsCallback.onLoadSuccessed(); }
			return;
		}
		// Only one poll runs at a time: a second load while polling just swaps mAdsCallback, and
		// the running poll reports to the newest callback.
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper()){

				int retryCount = 0;
				
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// Each tick re-runs isReady without cache time; the first check comes at 5 s
					// and up to 12 retries follow 5 s apart, so 13 checks end with onLoadFailed
					// about 65 s after load.
					if (isReady(true, false) && mAdsCallback != null) {
						mAdsCallback.onLoadSuccessed();
						mHandler = null;
					} else {
						if (retryCount < 12) {
							retryCount++;
							// 5s后重试
							if (mHandler != null) mHandler.sendEmptyMessageDelayed(0, 5 * 1000);
						} else {
							if (mAdsCallback != null) { mAdsCallback.onLoadFailed(); }
							mHandler = null;
						}	
					}
				}
			};
			// 5s后第一次检测
			mHandler.sendEmptyMessageDelayed(0, 5 * 1000);
		}
		
	}
	/**
	 * Re-read at the start of both isReady and show, so a config change or a switch to local
	 * config takes effect on the next call; a missing config sends a config-missing event and
	 * returns false.
	 */
	private boolean initConfig(){
		if (AdConfigManager.usingLocalConfig) {
			mConfig = AdConfigManager.getInstance().getConfig(AdType.REWARDVIDEO + "_" + AdNetworkConstants.LOCAL_CONFIG_TAG);
			mPlacement = AdNetworkConstants.LOCAL_CONFIG_TAG;
		} else {
			mConfig = AdConfigManager.getInstance().getConfig(AdType.REWARDVIDEO + "_" + AdNetworkConstants.KEY_REWARD_VIDEO);
			mPlacement = AdNetworkConstants.KEY_REWARD_VIDEO;
		}
		
		if (mConfig == null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put(AdNetworkConstants.KEY_ERROR_CODE, AdNetworkConstants.ERROR_NOT_FOUND);
			params.put(AdNetworkConstants.KEY_PLACEMENT, mPlacement);
			AdReporter.getInstance().setEventName(AdNetworkConstants.EVENT_CONFIG_MISSING).
					putAllParams(params).
					send();
			if(DebugConfig.isDebugEnabled()) {
				BannerDebugLog.logLoadFailed(true, mPlacement, null, mPlacement + " is not exist, " +
						"can't load any ad.", mTempRequestId);
			}
			return false;
			
		}
		return true;
	}
	
	/**
	 * External check: unlike internal callers it applies TriggerUtil.canShow, uses the strategy's
	 * cache time and sends rate-limited isReady reports.
	 */
	public boolean isReady() {
		return isReady(false, true);
	}
	
	
	/**
	 * Steps run in order: load config, treat a disabled config as ready, rebuild the strategy,
	 * refresh during the SDK's initial wait window, honour the trigger delay, then request an
	 * adapter; any throwable yields false.
	 */
	public boolean isReady(boolean isInteral, boolean isCacheTime) {
		try {
			Context context = UPAdsSdk.getContext();
			if (!initConfig()) {
				logIsReadyResult(isInteral, false, "config init failed");				
				return false;
			}
			
			// A disabled config reports ready so that show takes its no-ad path, which grants the
			// reward directly.
			if (!mConfig.isEnabled()) {
				logIsReadyResult(isInteral, true, "config show_ad is false");				
				return true;
			}
			
			mRequest = RequestFactory.create(mConfig);
			// 还在导入期，刷新广告
			if (System.currentTimeMillis() - UPAdsSdk.getInitTimestamp() < AdStore.getInstance().getWaitTime(AdType.REWARDVIDEO)) {
				mRequest.refresh(context);
			}

			
			TriggerConfig policy = mConfig.getTrigger();
			// Before the trigger's millis have passed since SDK init, the result is not ready even
			// if an ad is cached.
			if (policy != null && System.currentTimeMillis() - UPAdsSdk.getInitTimestamp() < policy.getTriggerMillis()) {
				logIsReadyResult(isInteral, false, "trigger not time to show");				
				return false;
			}
			String tag = null;
			if (policy != null) {
				tag = policy.getTriggerId();
			}
			
			// The trigger id, when present, is passed as the request tag, and the stored adapter
			// is replaced even when the result is null.
			mRewardVideoAdapter = mRequest.request(context, tag, isCacheTime);
			boolean isReady = mRewardVideoAdapter != null 
					&& mRewardVideoAdapter.isAvailable() 
					&& mRewardVideoAdapter.isReady();
			// Only external checks apply TriggerUtil.canShow; the load poll and show both call
			// with isInteral true and skip it.
			if (!isInteral) {
				isReady = isReady && TriggerUtil.canShow(mConfig);
			}
			logIsReadyResult(isInteral, isReady, "load result");

			return isReady;
		} catch (Throwable e) {
			logIsReadyResult(isInteral, false, "exception happened");
			return false;
		}
	}
	
	/**
	 * Reports only external checks with logging enabled, throttled per outcome: false at 0 ms is
	 * sent, false at 1000 ms is dropped, and true at 1500 ms is still sent if no true was reported
	 * in the last 3000 ms.
	 */
	private void logIsReadyResult(boolean isInteral, boolean isReady, String message) {
		if (!isInteral && AdStore.getInstance().isLogEnabled()
				&& (isReady || System.currentTimeMillis() - mReadyFalseMills >= 3000)
				&& (!isReady || System.currentTimeMillis() - mReadyTrueMills >= 3000)) {
			if (!isReady) {
				mReadyFalseMills = System.currentTimeMillis();
			} else {
				mReadyTrueMills = System.currentTimeMillis();
			}
			
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put(AdNetworkConstants.KEY_RESULT, isReady ? "1" : "0");
				// Ready results also carry the URL-encoded raw AdInfo config and the request id; a
				// failure while building the params drops the whole report.
				if (isReady && mRewardVideoAdapter != null) {
					if (mRewardVideoAdapter != null && mRewardVideoAdapter.getAffInfo() != null && mRewardVideoAdapter.getAffInfo().rawConfig != null) {
						params.put(AdNetworkConstants.KEY_AFF_INFO, URLEncoder.encode(mRewardVideoAdapter.getAffInfo().rawConfig, IdentifierCache.ENCODING));
					}
					
					params.put(AdNetworkConstants.KEY_REQUEST_ID, mRewardVideoAdapter.getRequestId());
				}
				params.put(AdNetworkConstants.KEY_MESSAGE, message);
				AdReporter.getInstance().setEventName(AdNetworkConstants.EVENT_IS_READY)
				.putAllParams(params)
				.send();
			} catch (Throwable err) {}
		} 
	}
	
	/**
	 *  设置视频广告回调
	 * @param adListener
	 */
	public void setUpVideoAdListener(UPRewardVideoAdListener adListener) {
		// Only one listener is kept, and the base listener reads this field at call time, so
		// replacing it also redirects callbacks for a show already in progress.
		mAdListener = adListener;
	}
	
	/**
	 * 展示视频广告
	 */
	public void show(final String placement) {
		// Each guard returns silently with no listener call: config must load, placement must be
		// non-empty, and a show still pending for under 15000 ms blocks, so a second tap 8 s after
		// the first is dropped while one at 16 s goes through.
		if (!initConfig()) {
			return;
		}
		if (TextUtils.isEmpty(placement)) {
			return;
		}
		if (mWaitingShown && System.currentTimeMillis() - mLastShowClickTime < 15000) {
			return;
		}
		
		// The flag and time are set before posting, so taps that arrive before the main-thread
		// runnable runs are already rejected.
		mWaitingShown = true;
		mLastShowClickTime = System.currentTimeMillis();
		
		ThreadUtil.postToMain(new Runnable() {
			
			@Override
			public void run() {
				try {
					mCpPlacement = placement;
					// With a disabled config no ad is shown: a no-config-reward event is sent and
					// the listener gets onVideoAdReward then onVideoAdClosed; the request id is
					// null when there is no adapter.
					if (!mConfig.isEnabled()) {
						// 不展示广告直接发奖励
						String requestId = mRewardVideoAdapter != null ? mRewardVideoAdapter.getRequestId() : null;
						HashMap<String, String> params = new HashMap<String, String>();
						params.put(AdNetworkConstants.KEY_AFF_INFO, "");
						params.put(AdNetworkConstants.KEY_PLACEMENT, mPlacement);
						params.put(AdNetworkConstants.KEY_CP_PLACEMENT, mCpPlacement);
						params.put(AdNetworkConstants.KEY_REQUEST_ID, requestId);
						AdReporter.getInstance().setEventName(AdNetworkConstants.EVENT_NO_CONFIG_REWARD)
								.putAllParams(params)
								.send();
						if (mAdListener != null) {
							mAdListener.onVideoAdReward();
							mAdListener.onVideoAdClosed();
						}
						
						if(DebugConfig.isDebugEnabled()){
							BannerDebugLog.logRewardGivenResult(placement, getAffinfoJson(),
									AdNetworkConstants.LOG_SHOW_DISABLED, requestId);
						}
						mWaitingShown = false;
						
						return;
					}
					
					// If the internal check fails, the pending flag is cleared and the caller gets
					// no callback.
					if(isReady(true, false)) {
						if (mRewardVideoAdapter != null) {
							
							// The request id and AdInfo are fixed here for the whole show, before
							// any report or callback needs them.
							mTempRequestId = mRewardVideoAdapter.getRequestId();
							mTempAffInfo = mRewardVideoAdapter.getAffInfo();
							if(mTempAffInfo!=null){
								mTempAffInfo.cpPlacement = mCpPlacement;
							}
							
							// The show-request report lists ready network names from
							// getReadyAffNames; any failure is swallowed so the ad still plays.
							try {
								if (mTempAffInfo != null) {
									AdLog.info("视频广告展示,联盟：" + mTempAffInfo.networkName);
									
									HashMap<String, String> params = new HashMap<String, String>();
									if (mTempAffInfo != null && mTempAffInfo.rawConfig != null) {
										params.put(AdNetworkConstants.KEY_AFF_INFO, URLEncoder.encode(mTempAffInfo.rawConfig, IdentifierCache.ENCODING));
									}
									
									params.put(AdNetworkConstants.KEY_PLACEMENT, mPlacement);
									params.put(AdNetworkConstants.KEY_CP_PLACEMENT, mCpPlacement);
									params.put(AdNetworkConstants.KEY_REQUEST_ID, mTempRequestId);
									String readyAffNames = getReadyAffNames();
									params.put(AdNetworkConstants.KEY_READY_AFFS, readyAffNames);
									
									AdReporter.getInstance().setEventName(AdNetworkConstants.EVENT_AD_SHOW_REQUEST)
									.putAllParams(params)
									.send();
								}
							} catch (Throwable err) {}
							
							// A second report records the adapter's status at the moment of
							// showing.
							try {
								if (mTempAffInfo != null) {
									HashMap<String, String> params = new HashMap<String, String>();
									if (mTempAffInfo != null && mTempAffInfo.rawConfig != null) {
										params.put(AdNetworkConstants.KEY_AFF_INFO, URLEncoder.encode(mTempAffInfo.rawConfig, IdentifierCache.ENCODING));
									}
									
									params.put(AdNetworkConstants.KEY_ADAPTER_STATE, mRewardVideoAdapter.getAdStatus() + "");
									params.put(AdNetworkConstants.KEY_REQUEST_ID, mTempRequestId);
									AdReporter.getInstance().setEventName(AdNetworkConstants.EVENT_AD_SHOW_ADAPTER)
											.putAllParams(params)
											.send();
								}
							} catch (Throwable err) {}
							
							// 检查隐私信息请求状态
							final Context context = UPAdsSdk.getContext();
							// When consent must be asked, the notify activity is started with
							// FLAG_ACTIVITY_NEW_TASK so that startActivity works from a
							// non-Activity context; either answer plays the ad first and stores
							// the chosen status afterwards.
							if (AccessPrivacyInfoManager.isPrivacyInfoNeedAsk(context)) {
								UPAccessPrivacyInfoNotifyActivity.setStatusCallback(new UPAdsSdk.UPAccessPrivacyInfoStatusCallBack() {
									@Override
									public void onAccessPrivacyInfoAccepted() {
										playAd();
										UPAdsSdk.updateAccessPrivacyInfoStatus(context,
												AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusAccepted);
									}

									@Override
									public void onAccessPrivacyInfoDefined() {
										playAd();
										UPAdsSdk.updateAccessPrivacyInfoStatus(context,
												AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined);
									}
								});
								Intent intent = new Intent(context, UPAccessPrivacyInfoNotifyActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							} else {
								playAd();
							}
						}
					} else {
						mWaitingShown = false;
					}
				} catch(Throwable err){
					mWaitingShown = false;
				}
			}
		});
	}
	
	/**
	 * The adapter is prepared and gets the shared listener, and the timeout is posted before show,
	 * so an open fired during show still reaches the listener and can cancel the timeout; marking
	 * shown, clearing the pending flag and notifying the strategy run even without an adapter.
	 */
	private void playAd(){
		if (mRewardVideoAdapter != null) {
			mRewardVideoAdapter.prepare();
			
			mLogShowOk = true;
			mRewardVideoAdapter.setCallback(getBaseAdListener());
			
			//2秒后如果还没有回调到才认为是ad展示失败了
			ThreadUtil.postToMainDelayed(mOpenFailRunnable, 2000);
			
			mRewardVideoAdapter.show(); // 播放
			
			if(DebugConfig.isDebugEnabled()){
				BannerDebugLog.logPlayAd(mPlacement, getAffinfoJson(),
						AdNetworkConstants.LOG_PLAY_AD,  mTempRequestId);		
			}
		} 
		
		TriggerUtil.markShown(mConfig);
		
		mWaitingShown = false;
		
		if (mRequest != null) {
			mRequest.onPlayed(mRewardVideoAdapter, mTempRequestId);
		}
	}
	
	/**
	 * Prefixes each name with the three-character separator and then drops the first three
	 * characters, so {a, b} becomes a|||b and an empty set gives a blank string; HashSet order is
	 * not fixed.
	 */
	private String getReadyAffNames() {
		HashSet<String> allAffs = mRequest.getAffNames();
		StringBuffer builder = new StringBuffer();
		for (String aff : allAffs) {
			builder.append("|||").append(aff);
		}
		
		if (builder.length() < 3) {
			return "";
		} 
		return builder.substring(3);
	}
	/**
	 * Only the current adapter is released; the load poll and any posted timeout are left as they
	 * are.
	 */
	public void destroy() {
		if (mRewardVideoAdapter != null) {
			mRewardVideoAdapter.destroy();
		}
	}
	
	/**
	 * Created once and reused for every show, so its per-show fields must be reset in onAdOpened
	 * before each reward decision.
	 */
	private InterstitialCallback mBaseAdListener;
	private InterstitialCallback getBaseAdListener() {
		if (mBaseAdListener == null) {
			mBaseAdListener = new InterstitialCallback() {
				
				// Per-show state read by the close handler's reward decision.
				private long openTime = 0;
				private boolean completed = false;
				private boolean abtFlag = false;
				private boolean clicked = false;
				
				// The flag is true only when the abt config for mCpPlacement parses as JSON and
				// its flag key holds the int 1; an empty config, bad JSON or a missing key all
				// give false.
				private boolean readAbtFlag() {
					// abt直接发奖
					try {
						String abtConfig = UPAdsSdk.getAbtConfigString(mCpPlacement);
						if (!TextUtils.isEmpty(abtConfig)) {
							return new JSONObject(abtConfig).optInt(AdNetworkConstants.ABT_FLAG_KEY) == 1;
						}
					} catch (Throwable err) {}
					return false;
				}
				
				@Override
				public void onAdOpened() {
					
					AdLog.warn("UPRewardVideoWrapper onAdOpened");
					//展示成功
                        ThreadUtil.removeFromMain(mOpenFailRunnable);

					// The flag is read once per open, so an abt config change applies from the
					// next show.
					openTime = System.currentTimeMillis();
					completed = false;
					abtFlag = readAbtFlag();
					clicked = false;
					
					if(mAdListener != null){
						mAdListener.onVideoAdDisplayed();
					}
					
								
					if(DebugConfig.isDebugEnabled()){
						BannerDebugLog.logAdOpen(mPlacement, getAffinfoJson(),
								AdNetworkConstants.LOG_AD_OPENED, mTempRequestId);
					}
					try {
						// mLogShowOk keeps the opened report to one per playAd, and the finally
						// block clears the pending flag even if reporting throws.
						if (mTempAffInfo != null && mLogShowOk) {
							mLogShowOk = false;
							HashMap<String, String> params = new HashMap<String, String>();
							if (mTempAffInfo != null && mTempAffInfo.rawConfig != null) {
								params.put(AdNetworkConstants.KEY_AFF_INFO, URLEncoder.encode(mTempAffInfo.rawConfig, IdentifierCache.ENCODING));
							}

							params.put(AdNetworkConstants.KEY_PLACEMENT, mPlacement);
							params.put(AdNetworkConstants.KEY_CP_PLACEMENT, mCpPlacement);
							params.put(AdNetworkConstants.KEY_REQUEST_ID, mTempRequestId);
							AdReporter.getInstance().setEventName(AdNetworkConstants.EVENT_AD_OPENED)
									.putAllParams(params)
									.send();
						} 
					} catch (Throwable err) {
						
					} finally {
						mWaitingShown = false;
					}
				}

				@Override
				public void onAdCompleted() {
					// Consulted only for the fixed list of networks in the close handler, and only
					// when the abt flag is off.
					completed = true;
				}

				@Override
				public void onAdOpenFail(String error) {
					// Cancels the timeout and clears completion and click state but leaves
					// openTime and abtFlag as they were; the app listener gets no call here.
					AdLog.warn("UPRewardVideoWrapper onAdOpenFail");
					//展示失败
                        ThreadUtil.removeFromMain(mOpenFailRunnable);
					
					completed = false;
					clicked = false;
														
					if(DebugConfig.isDebugEnabled()){
						BannerDebugLog.logAdOpen(mPlacement, getAffinfoJson(),
								AdNetworkConstants.LOG_AD_OPEN_FAIL, mTempRequestId);
					}
					
					try {
						// Shares mLogShowOk with onAdOpened, so if the 2-second timeout reports a
						// failure first, a later real open sends no opened report.
						if (mTempAffInfo != null && mLogShowOk) {
							mLogShowOk = false;
							HashMap<String, String> params = new HashMap<String, String>();
							if (mTempAffInfo != null && mTempAffInfo.rawConfig != null) {
								params.put(AdNetworkConstants.KEY_AFF_INFO, URLEncoder.encode(mTempAffInfo.rawConfig, IdentifierCache.ENCODING));
							}
							params.put(AdNetworkConstants.KEY_PLACEMENT, mPlacement);
							params.put(AdNetworkConstants.KEY_CP_PLACEMENT, mCpPlacement);
							params.put(AdNetworkConstants.KEY_REQUEST_ID, mTempRequestId);
							
							AdReporter.getInstance().setEventName(AdNetworkConstants.EVENT_AD_OPEN_FAIL)
									.putAllParams(params)
									.send();
						} 
					} catch (Throwable err) {
						
					} finally {
						mWaitingShown = false;
					}
				}

				@Override
				public void onAdClosed() {
					
					AdLog.warn("UPRewardVideoWrapper onAdClosed");
					//关闭广告
                        ThreadUtil.removeFromMain(mOpenFailRunnable);
					
					// The adapter is destroyed, a strategy refresh is scheduled 60 s later on a
					// worker thread when a context exists, and the reward decision is posted to
					// the main thread.
					if (mRewardVideoAdapter != null) {
						try {
							mRewardVideoAdapter.destroy();
						} catch (Throwable err) {}
					}
					
					if (mRequest != null) {
						final Context context = UPAdsSdk.getContext();
						if (context != null) {
							// 延迟1分钟后加载广告
							ThreadUtil.postToWorkerDelayed(new Runnable() {
								
								@Override
								public void run() {
									mRequest.refresh(context);										
								}
							}, 60 * 1000);	
						}
						
					}
					
					
					ThreadUtil.postToMain(new Runnable() {
						
						@Override
						public void run() {
							try {
								// With the abt flag, reward follows a click alone; otherwise whole
								// watched seconds are compared to the minimum, e.g. 29700 ms gives
								// 29, which fails a minimum of 30.
								boolean hasReward = false;
								long time = 0;
								if (abtFlag) {
									hasReward = clicked;
								} else {
									if (openTime <= 0){
									} else {
										time = (long) ((System.currentTimeMillis() - openTime) * 0.001d);
										// openTime is zeroed after use, so a second close without
										// a new open measures 0 seconds.
										openTime = 0;
									}
									
									// By precedence this is null AdInfo OR a name outside all six
									// listed networks, so a null AdInfo uses the watch-time rule
									// and the six listed networks use the completion flag.
									if (mTempAffInfo == null || !mTempAffInfo.networkName.equals(AdNetwork.ADMOB.getName())
											&& !mTempAffInfo.networkName.equals(AdNetwork.ADMOB_NEW.getName())
											&& !mTempAffInfo.networkName.equals(AdNetwork.MAIO.getName())
											&& !mTempAffInfo.networkName.equals(AdNetwork.NEND.getName())
											&& !mTempAffInfo.networkName.equals(AdNetwork.PLAYABLEADS.getName())
											&& !mTempAffInfo.networkName.equals(AdNetwork.PLAYABLEADS_INNER.getName())) {	
										AdLog.warn("UPRewardVideoWrapper 观看时间：" + time + ", 发奖励的最小观看时间：" + mConfig.getMinWatchTime());
										hasReward = time >= mConfig.getMinWatchTime();
									} else {
										hasReward = completed;
									}
								}
								
								
								// Granting a reward means a listener call, a debug log and a
								// reward-given report, in that order.
								if (hasReward) {
									if(mAdListener != null){
										mAdListener.onVideoAdReward(); // 发放奖励
									}
									
									if(DebugConfig.isDebugEnabled()){
										BannerDebugLog.logRewardGivenResult(mPlacement, getAffinfoJson(),
												AdNetworkConstants.LOG_REWARD_GIVEN + (mAdListener != null ? "YES" : "NO"), mTempRequestId);
									}
									
									try {
										if (mTempAffInfo != null) {
											HashMap<String, String> params = new HashMap<String, String>();
											if (mTempAffInfo != null && mTempAffInfo.rawConfig != null) {
												params.put(AdNetworkConstants.KEY_AFF_INFO, URLEncoder.encode(mTempAffInfo.rawConfig, IdentifierCache.ENCODING));
											}
											params.put(AdNetworkConstants.KEY_PLACEMENT, mPlacement);
											params.put(AdNetworkConstants.KEY_CP_PLACEMENT, mCpPlacement);
											params.put(AdNetworkConstants.KEY_REQUEST_ID, mTempRequestId);
											
											AdReporter.getInstance().setEventName(AdNetworkConstants.EVENT_REWARD_GIVEN)
													.putAllParams(params)
													.send();
										}
									} catch (Throwable err) {}
								} else {
									// On the abt path time stays 0, so the don't-reward message
									// reports 0 seconds even after a long view.
									AdLog.warn("UPRewardVideoWrapper 不发奖励, 联盟：" + (mTempAffInfo == null ? null : mTempAffInfo.networkName));
									if(mAdListener != null){
										mAdListener.onVideoAdDontReward("Video watched time too short, videoTime : " + time);
									}
									
									if(DebugConfig.isDebugEnabled()){
										BannerDebugLog.logNoReward(mPlacement, getAffinfoJson(),
												AdNetworkConstants.LOG_NO_REWARD + time + ", limited time: " +
														mConfig.getMinWatchTime(), mTempRequestId);
									}
									
									try {
										if (mTempAffInfo != null) {
											HashMap<String, String> params = new HashMap<String, String>();
											if (mTempAffInfo != null && mTempAffInfo.rawConfig != null) {
												params.put(AdNetworkConstants.KEY_AFF_INFO, URLEncoder.encode(mTempAffInfo.rawConfig, IdentifierCache.ENCODING));
											}
											params.put(AdNetworkConstants.KEY_PLACEMENT, mPlacement);
											params.put(AdNetworkConstants.KEY_CP_PLACEMENT, mCpPlacement);
											params.put(AdNetworkConstants.KEY_REQUEST_ID, mRewardVideoAdapter.getRequestId());
											AdReporter.getInstance().setEventName(AdNetworkConstants.EVENT_NO_REWARD).putAllParams(params).send();
										}
									} catch (Throwable err) {}
								}
								
								// The close callback always comes after the reward or don't-reward
								// call, so the app learns the outcome before the close.
								if(mAdListener != null){
									mAdListener.onVideoAdClosed();
								}
								
									
								
								if(DebugConfig.isDebugEnabled()){
									BannerDebugLog.logClosed(mPlacement, getAffinfoJson(),
											AdNetworkConstants.LOG_AD_CLOSED + (mAdListener != null ? "YES" : "NO"), mTempRequestId);
								}
								
								
								// The close report has no inner try; a failure here is swallowed
								// by the outer catch.
								if (mTempAffInfo != null) {
									HashMap<String, String> params = new HashMap<String, String>();
									if (mTempAffInfo != null && mTempAffInfo.rawConfig != null) {
										params.put(AdNetworkConstants.KEY_AFF_INFO, URLEncoder.encode(mTempAffInfo.rawConfig, IdentifierCache.ENCODING));
									}
									
									params.put(AdNetworkConstants.KEY_PLACEMENT, mPlacement);
									params.put(AdNetworkConstants.KEY_CP_PLACEMENT, mCpPlacement);
									params.put(AdNetworkConstants.KEY_REQUEST_ID, mTempRequestId);
									
									AdReporter.getInstance().setEventName(AdNetworkConstants.EVENT_AD_CLOSE)
											.putAllParams(params)
											.send();
								}
							} catch (Throwable err) {}
						}
					});
				}

				@Override
				public void onAdClicked() {
					
					AdLog.warn("UPRewardVideoWrapper onAdClicked");
					//广告点击
					clicked = true;
					if(mAdListener != null){
						mAdListener.onVideoAdClicked();
					}
					
					if (AdConfigManager.getInstance().clickReportEnabled && mTempAffInfo != null) {
						ClickTracker.getInstance().recordClick(mTempAffInfo.getAdNetworkType(), mTempRequestId, mTempAffInfo.rawConfig);
					}
					
				
					if(DebugConfig.isDebugEnabled()){
						BannerDebugLog.logClick(mPlacement, getAffinfoJson(),
								AdNetworkConstants.LOG_AD_CLICK + (mAdListener != null ? "YES" : "NO"), mTempRequestId);
					}
					
					try {
						if (mTempAffInfo != null) {
							HashMap<String, String> params = new HashMap<String, String>();
							if (mTempAffInfo != null && mTempAffInfo.rawConfig != null) {
								params.put(AdNetworkConstants.KEY_AFF_INFO, URLEncoder.encode(mTempAffInfo.rawConfig, IdentifierCache.ENCODING));
							}
							
							params.put(AdNetworkConstants.KEY_PLACEMENT, mPlacement);
							params.put(AdNetworkConstants.KEY_CP_PLACEMENT, mCpPlacement);
							params.put(AdNetworkConstants.KEY_REQUEST_ID, mTempRequestId);
							
							AdReporter.getInstance().setEventName(AdNetworkConstants.EVENT_AD_CLICK)
									.putAllParams(params)
									.send();
						}
					} catch (Throwable err) {}
				}
			};
		}
		
		return mBaseAdListener;
	}
}
