/*
 * Loads ad placements for a screen position from local tables, asks the server for one real-time
 * ad, syncs placement and material data into local tables and caches, and reports each display
 * outcome. onAdPosition is the entry point. It starts a local load and a one-second timer, and
 * both hand a list to deliverAds, whose loading flag lets only the first of them send a server
 * request. When that request fails, onCount refreshes placements, ads, frequency rows, monitor
 * URLs and media files. Splash ads differ: loadSplashAds fills the static cachedAds list ahead of
 * time, and onAdPosition passes that list on directly.
 */
package ad.prefetch;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.dalsaria.taltebex.manager.DalsariaAdManager;
import com.dalsaria.taltebex.provider.bll.entry.AdPosition;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.async.core.ResultCallback;
import app.db.dao.AdPositionDao;
import app.db.dao.IdCountDao;
import app.db.dao.KeyValueDao;
import app.db.dao.LongDao;
import app.db.dao.LongIdDao;
import app.db.dao.TableRecordSource;
import app.cache.dao.DaoProvider;
import adsdk.core.base.provider.data.local.device.DeviceInfo;
import app.ad.model.AdContent;
import app.ad.model.AdPlacement;
import app.ad.model.Advertisement;
import app.ad.model.AppIconEntry;
import app.ad.model.FreqControl;
import app.ad.model.MediaType2;
import app.ad.model.MonitorCache;
import app.ad.model.MonitorRecord;
import app.ad.model.TransmitRequest;
import app.taltebex.database.PrefsUtil;
import app.server.ServerUrls;
import adsdk.core.base.provider.data.remote.http.monitor.MonitorUrlBuilder;
import app.ad.queue.PendingAdQueue;
import app.ad.queue.TriggeredAdQueue;
import app.ad.queue.UntriggeredAdQueue;
import app.network.request.RequestFactory;
import app.network.request.ResponseCallback;
import app.ad.response.AppReportResponse;
import app.ad.response.AdConfig;
import app.ad.response.PlacementResponse;
import app.video.VideoCache;
import adsdk.core.base.provider.logic.ad.loader.BaseAdLoader;
import adsdk.core.base.provider.logic.ad.report.ResultRequest;
import adsdk.core.base.provider.logic.error.AdException;
import app.sdk.ads.core.logic.data.AdData;
import app.storage.CollectionUtil2;
import app.storage.Md5Util;
import app.util.Converter;
import app.net.HttpFetcher;
import app.storage.util.Download;

public class AdPreloader extends BaseAdLoader implements ResponseListener {

	public static final String TAG = "instanceof";

	public RequestFactory requestFactory;

	public AdPositionDao adPositionDao;

	public IdCountDao advertisementDao;

	public LongDao freqControlDao;

	public LongIdDao monitorRecordDao;

	public KeyValueDao adContentDao;

	public TableRecordSource appIconDao;

	/**
	 * Guard for deliverAds. onAdPosition resets it to false, and the first deliverAds call sets it
	 * to true, so later calls for the same position return without requesting.
	 */
	public boolean loading;

	/**
	 * The most recent one-second fallback task that onAdPosition scheduled. The task clears this
	 * field itself, but only while its own timer is still the current one.
	 */
	public TimerTask timerTask;

	public Timer timer;

	/**
	 * Takes every DAO from the shared DaoProvider instance, so all preloaders read and write the
	 * same tables.
	 */
	public AdPreloader() {
		requestFactory = new RequestFactory();
		adPositionDao = DaoProvider.getInstance().getPlacement();
		advertisementDao = DaoProvider.getInstance().getAd();
		freqControlDao = DaoProvider.getInstance().getFreqControl();
		monitorRecordDao = DaoProvider.getInstance().getMonitorRecord();
		adContentDao = DaoProvider.getInstance().getAdContent();
		appIconDao = DaoProvider.getInstance().getAppIcon();
	}

	/**
	 * 用于测试
	 */
	@VisibleForTesting
	public AdPreloader(RequestFactory requestFactory) {
		// Only the request factory is set here; every DAO field stays null.
		this.requestFactory = requestFactory;

	}

	/**
	 * Static, so it is shared by all instances. loadSplashAds writes it, and onAdPosition reads it
	 * for SPLASH instead of querying the database.
	 */
	public static List<AdPlacement> cachedAds;

	public interface AdListCallback {
		void onLoaded(List<AdPlacement> ads);
	}

	/**
	 * The lock is held only while the thread is started; the load itself runs unlocked on the new
	 * thread. The callback gets the stored list on success, and gets null on error or exception.
	 */
	public static synchronized void loadSplashAds(final AdListCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					AdPreloader.loadAds(new AdPreloader(), AdPosition.SPLASH, new ResultCallback<List<AdPlacement>>() {
						@Override
						public void onSuccess(List<AdPlacement> ads) {
							// The result is stored before the callback reads it back, so later
							// SPLASH calls to onAdPosition see the same list.
							setCachedAds(ads);
							//加载缓存
							if (callback != null) {
								callback.onLoaded(getCachedAds());
							}
						}

						@Override
						public void onError(Throwable e) {
							// A failed load also clears any earlier splash list, so a stale list
							// is not reused.
							setCachedAds(null);
							if (callback != null) {
								callback.onLoaded(null);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					if (callback != null) {
						callback.onLoaded(null);
					}
				}
			}
		}).start();

	}

	public static List<AdPlacement> getCachedAds() {
		return cachedAds;
	}

	public static List<AdPlacement> setCachedAds(List<AdPlacement> ads) {
		cachedAds = ads;
		return ads;
	}

	public static void clearCachedAds() {
		cachedAds = null;
	}

	public static void loadAds(final AdPreloader adPreloader, final AdPosition adPosition, final ResultCallback<List<AdPlacement>> loadCallback) {
		adPreloader.loadCachedAds(adPosition, loadCallback);
	}

	private void loadCachedAds(final AdPosition position, @NonNull final ResultCallback<List<AdPlacement>> callback) {
		onAdPositionSafe(new Runnable() {
			@Override
			public void run() {
				try {
					// Cached placements go through these steps: drop splash ads whose video file
					// is absent, keep those whose ad status is 0, and skip a null status. For
					// example, with statuses 0, 1 and null, one placement is kept. With statuses 1
					// and null, none is kept, so the whole list is passed on instead, and that
					// list is null if the query returned null.
					List<AdPlacement> cachedAds = adPositionDao.findByPosition(position);
					// 这里不做cachedAds 可用否的判断
					List<AdPlacement> availableAds = new ArrayList<>();
					if (cachedAds != null) {
						// 开屏 校验视频文件是否存在
						if (position == AdPosition.SPLASH) {
							cachedAds.removeAll(findAdsMissingVideo(cachedAds));
						}
						for (AdPlacement cachedAd : cachedAds) {
							Advertisement advertisement = advertisementDao.queryFirst(null, "adid = ?", new String[]{String.valueOf(cachedAd.getAdId())}, null);
							if (advertisement.getStatus() == null) continue;
							if (advertisement.getStatus() == 0) {
								availableAds.add(cachedAd);
							}
						}
					}
					callback.notifySuccess(availableAds.size() > 0 ? availableAds : cachedAds);
					// 加载完成后删除过期广告
					List<Advertisement> expiredAds = advertisementDao.queryList(null, "close_date < " + System.currentTimeMillis(), null, null);

					for (Advertisement expiredAd : expiredAds) {
						monitorRecordDao.deleteById(expiredAd.getAdId());
						freqControlDao.deleteByKey(expiredAd.getAdId());
					}
					advertisementDao.clear();
				} catch (Throwable t) {
					// Any exception here, including one from a lookup that returns no ad row,
					// reaches the callback as a failure instead of escaping the runnable.
					callback.onFailed(t);
				}
			}
		});

	}

	/**
	 * 找出本地视频文件缺失的视频广告
	 */
	private List<AdPlacement> findAdsMissingVideo(List<AdPlacement> cachedAds) throws Throwable {
		// Only content rows of type VIDEO are checked. A placement counts as missing when its
		// video file, found by the content's MD5, does not exist or is zero bytes long. Placements
		// without a content row are never listed.
		List<AdPlacement> missingList = new ArrayList<>();
		for (AdPlacement cachedAd : cachedAds) {
			AdContent adContent = adContentDao.queryFirst(null, "adid = ?",
					new String[]{String.valueOf(cachedAd.getAdId())}, null);
			if (adContent != null && adContent.getAdType() == MediaType2.VIDEO.getCode()) {
				File videoFile = new File(VideoCache.videoPath(adContent.getMd5()));
				if (!videoFile.exists() || videoFile.length() == 0) {
					missingList.add(cachedAd);
				}
			}
		}
		return missingList;
	}


	/**
	 * Asks the server for one live ad for the position, sending the ad ids of the given placements
	 * as the adids parameter. The result goes to the callback: the ad, or a failure when the
	 * response is unsuccessful or has no ad.
	 */
	private void requestAds(final AdPosition adPosition, final List<AdPlacement> cachedAds,
							@NonNull final ResultCallback<AdPlacement> requestCallback) {
		// 100毫秒内只请求一次
		if (System.currentTimeMillis() - lastRequestTime <= 100) {
			// Throttle based on the static lastRequestTime. A request at 1000 ms followed by one
			// at 1080 ms gives a gap of 80 ms, which is at most 100, so the second request fails
			// at once.
			requestCallback.onFailed(new AdException("real time interface requested too frequently"));
			return;
		}
		requestFactory.createRequest(ServerUrls.liveRevealUrl(), new PlacementResponse())
				.setRetry(adPosition.getId() != AdPosition.SPLASH.getId() &&
						adPosition.getId() != AdPosition.AD_EXIT.getId())
				.setCache(true)
				.setRetry(false)
				.setConnectTimeout(2000).setReadTimeout(2000)
				.addParam("adids", CollectionUtil2.joinIterable(",", cachedAds, new Converter<AdPlacement, Long>() {
					@Override
					public Long convert(AdPlacement placement) {
						return placement.getAdId();
					}
				}))
				.addParam("adposition", adPosition.getId())
				.addParam("sqlposition", PrefsUtil.isInternal() ? 1 : 0)
				.build()
				.setCallback(new ResponseCallback<PlacementResponse>() {
					@Override
					public void onSuccess(@NonNull PlacementResponse jsonResp) throws Throwable {
						if (jsonResp.isSuccess()) {
							AdPlacement ad = jsonResp.getAd();
							if (ad != null) {
								requestCallback.notifySuccess(ad);
							} else {
								requestCallback.onFailed(new AdException("real time interface does not return ads!"));
							}
						} else {
							requestCallback.onFailed(new AdException("real time interface return code = " + jsonResp.getCode()));
						}
					}

					@Override
					public void onError(int code, String msg, @Nullable Throwable throwable) throws Throwable {
						requestCallback.onFailed(throwable);
					}
				})
				.start();
		// The timestamp is set after start(), so the throttle window counts from when the request
		// is issued, not from when its response arrives.
		lastRequestTime = System.currentTimeMillis();
	}

	/**
	 * Synchronized so that the check and set of loading happen as one step. When the timer and the
	 * local load both arrive, only the first one issues a request.
	 */
	private synchronized void deliverAds(final AdPosition adPosition, List<AdPlacement> placements,
										 final ResultCallback<AdPlacement> callback) {
		if (loading) {
			return;
		}
		loading = true;
		requestAds(adPosition, placements, new ResultCallback<AdPlacement>() {

			@Override
			public void onSuccess(@Nullable AdPlacement ad) {
				callback.notifySuccess(ad);
			}

			@Override
			public void onError(Throwable e) {
				// A failed real-time request starts a material sync for the position before the
				// failure is passed to the caller.
				onCount(adPosition.getId());
				callback.onFailed(e);
			}
		});
	}

	public static long lastRequestTime;

	/**
	 * 第一次调用的时候先取缓存的广告， 初始化一个ads。 在启动个定时器，1s后过期
	 * 因为请求是异步的，首先放的就是缓存广告
	 *
	 * @param callback
	 */
	@Override
	public void onAdPosition(final AdPosition position, @NonNull final ResultCallback<AdPlacement> callback) {

		// Resetting the guard lets each call to onAdPosition issue one fresh request.
		loading = false;

		if (position == AdPosition.SPLASH) {
			deliverAds(position, cachedAds, callback);
			return;
		}

		//加载缓存广告&与服务器同步加载 公用了 延迟时间
		loadCachedAds(position, new ResultCallback<List<AdPlacement>>() {
			@Override
			public void onSuccess(List<AdPlacement> ads) {
				notifyResult(AdPreloader.this, position, ads, callback);
			}

			@Override
			public void onError(Throwable e) {
				notifyResult(AdPreloader.this, position, null, callback);
			}
		});

		// 1秒延迟处理
		final Timer taskTimer = new Timer();
		// Fallback path: if one second passes, deliverAds is called with a null list. When the
		// local load has already gone through, the loading flag turns this call into a no-op.
		timerTask = new TimerTask() {
			@Override
			public void run() {
				try {
					notifyResult(AdPreloader.this, position, null, callback);
					taskTimer.cancel();
					cancel();
					// A later onAdPosition call may have replaced timer with a newer one. In that
					// case the fields belong to the newer timer and are left untouched.
					if (timer == taskTimer) {
						timerTask = null;
						timer = null;
					}

				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		};

		timer = taskTimer;

		timer.schedule(timerTask, 1000); // 延迟1000ms

	}

	public static void notifyResult(AdPreloader preloader, AdPosition adPosition, List<AdPlacement> ads, ResultCallback<AdPlacement> callback) {
		preloader.deliverAds(adPosition, ads, callback);
	}

	@Override
	public void onCount(Integer adPosition) {
		boolean isInternal = PrefsUtil.isInternal();
		if (adPosition == AdPosition.AD_EXIT.getId()) {
			return;
		}
		requestFactory.createRequest(ServerUrls.materialsUrl(), new AdConfig())
				.setRetry(true).setCache(true)
				.addParam("adposition", adPosition)
				.addParam("sqlposition", isInternal ? 1 : 0)
				.build()
				.setCallback(new ResponseCallback<AdConfig>() {

					@Override
					public void onSuccess(@NonNull final AdConfig jsonResp) throws Throwable {
						final List<AdPlacement> placements = jsonResp.getPlacements();
						final List<Advertisement> advertisements = jsonResp.getAds();
						final String iconMd5 = jsonResp.getAppIconMd5();
						final String iconUrl = jsonResp.getAppIcon();
						final AppIconEntry record = new AppIconEntry();
						record.setIconMd5(iconMd5);
						record.setIconUrl(iconUrl);
						record.setPackageName(DalsariaAdManager.getInstance().getPackageName());
						if (!CollectionUtil2.isCollectionEmpty(placements) && !CollectionUtil2.isCollectionEmpty(advertisements)) {
							onAdPositionSafe(new Runnable() {

								@Override
								public void run() {

									try {

										// A row that an earlier sync stored is updated (the
										// frequency rows keep their counts).
										adPositionDao.insertIfAbsent(placements);

										advertisementDao.insertIfAbsent(advertisements);

										appIconDao.insertIfAbsent(Collections.singletonList(record));

										// The app icon is fetched and cached only if its bytes
										// match the MD5 sent by the server.
										saveMaterial(AdPreloader.this, record.getIconMd5(), record.getIconUrl());

										for (AdPlacement ad : placements) {
											FreqControl freqControl = ad.getFreqControl();
											List<MonitorRecord> monitors = ad.getMonitors();
											freqControlDao.insertIfAbsent(Collections.singletonList(freqControl));
											// Monitor rows for the placement are replaced rather
											// than merged: the old rows are deleted by placement
											// id before the new list is inserted.
											monitorRecordDao.deleteById(ad.getPlacementId());
											monitorRecordDao.insertAll(monitors);
										}

										for (Advertisement advertisement : advertisements) {

											// Content rows tied to this ad id are removed through
											// deleteOlderThan before the fresh contents are
											// inserted.
											adContentDao.deleteOlderThan(advertisement.getAdId());

											adContentDao.insertAll(advertisement.getContents());

											for (AdContent adContent : advertisement.getContents()) {

												String mediaUrl = adContent.getAdMediaUrl();

												// Image ads cache the original media URL under the
												// content MD5. Every other type caches the converted
												// URL under the converted MD5.
												if (MediaType2.isImageType(advertisement.getAdType())) {
													saveMaterial(AdPreloader.this, adContent.getMd5(), mediaUrl);
												} else {
													saveMaterial(AdPreloader.this, adContent.getConvertedMd5(), adContent.getConvertedUrl());
													// Splash videos are preloaded only when the local
													// file is missing or empty, matching the check in
													// findAdsMissingVideo.
													if (advertisement.getAdPositionId() == AdPosition.SPLASH.getId()) {
														File videoFile = new File(VideoCache.videoPath(adContent.getMd5()));
														if (!videoFile.exists() || videoFile.length() == 0) {
															VideoCache.preload(true, adContent);
														}
													}
												}

											}

										}

									} catch (Throwable e) {
										// 忽略素材保存失败
									}
								}
							});
						}
					}

					@Override
					public void onError(int code, String msg, @Nullable Throwable throwable) throws Throwable {

					}
				}).start();
	}

	public static void saveMaterial(AdPreloader preloader, String expectedMd5, String url) {
		preloader.verifyAndCache(expectedMd5, url);
	}

	private void verifyAndCache(String expectedMd5, String url) {
		// The download is skipped when the URL is already cached. Otherwise the bytes are stored
		// only when they are non-empty and their MD5 equals expectedMd5 exactly, so a null
		// expected hash never stores anything.
		if (Download.getInstance().getCached(url) != null) {
			//do nothing
		} else {
			byte[] bytes = new HttpFetcher().load(url, null);
			if (bytes != null && bytes.length > 0 && expectedMd5 != null && expectedMd5.equals(Md5Util.getInstance().md5Bytes(bytes))) {
				Download.getInstance().getDiskCache().put(url, bytes);
			}
		}
	}


	@Override
	public void onResult(final AdData adData, final boolean isSuccess) {
		try {
			AdPlacement placement = adData.getPlacement();
			final Advertisement advertisement = placement.getAdvertisement();

			// APP-type ads return before any record or monitor entry is made.
			if (advertisement != null && advertisement.getAdType() == MediaType2.APP.getCode()) {
				//app 哪来的监播~~~ 不符合。。
				return;
			}
			Long recordId = placement.getPlacementId();
			final String packageName = DalsariaAdManager.getInstance().getPackageName();

			final TransmitRequest adOpenRecord = new TransmitRequest();
			adOpenRecord.setDisplayTime(System.currentTimeMillis());

			adOpenRecord.setDuration(adData.getStatus().getDisplaySeconds());
			adOpenRecord.setPackageName(packageName);
			adOpenRecord.setPlacementId(placement.getPlacementId());
			adOpenRecord.setAdKey(placement.getAdKey());
			adOpenRecord.setIsTriggered(isSuccess ? 1 : 0);
			adOpenRecord.setAdId(placement.getAdId());
			if (advertisement != null) {
				adOpenRecord.setAdPosition(advertisement.getAdPositionId());
				adOpenRecord.setAdFrom(String.valueOf(advertisement.getAdFrom()));
				adOpenRecord.setCloseDate(advertisement.getCloseDate());
				adOpenRecord.setAppVersion(DalsariaAdManager.getInstance().getVersion());
				// Frequency data is read from the placement's FreqControl, and only when the
				// advertisement is present.
				adOpenRecord.setFreqType(placement.getFreqControl().getFreqScope());
				adOpenRecord.setDailyFreq(placement.getFreqControl().getDailyFreq());
				adOpenRecord.setTotalFreq(placement.getFreqControl().getTotalFreq());
			}
			if (!isSuccess) {
				// A failed display is sent at once through ResultRequest, and the callback's run
				// adds the record to the untriggered queue. A successful display goes only to the
				// triggered queue.
				ResultRequest requestFlow = new ResultRequest();
				requestFlow.setCallback(new ResultRequest.Callback() {
					@Override
					public void run() {
						UntriggeredAdQueue.getInstance().add(adOpenRecord);
					}

					@Override
					public void onError() {
					}
				});
				List<TransmitRequest> records = new ArrayList<>();
				records.add(adOpenRecord);
				requestFlow.sendRequests(records);
			} else {
				TriggeredAdQueue.getInstance().add(adOpenRecord);
			}

			if (!isSuccess) {
				// 展示计入频次（达到上限时抛出，监播仍继续）
				try {
					// Removal errors are ignored, so monitor entries below are still queued.
					freqControlDao.removeByKey(placement.getPlacementId());
				} catch (Throwable ignored) {
				}
			}

			List<MonitorRecord> monitors = placement.getMonitors();

			if (monitors != null) {
				// One pending entry is made per monitor record. Each URL is built with that
				// entry's own creation time, and all entries carry the placement id taken earlier.
				for (int i = 0; monitors.size() > i; i++) {
					MonitorRecord monitorRecord = monitors.get(i);
					MonitorCache monitorCache = new MonitorCache();
					monitorCache.setPlacementId(recordId);
					monitorCache.setPackageName(packageName);
					if (isSuccess) {
						monitorCache.setMonitor(MonitorUrlBuilder.build(monitorRecord.getClickUrl(), monitorCache.getCreateTime()));
					} else {
						monitorCache.setMonitor(MonitorUrlBuilder.build(monitorRecord.getViewUrl(), monitorCache.getCreateTime()));
					}
					PendingAdQueue.getInstance().add(monitorCache);
				}
			}
		} catch (Throwable e) {

		}

	}

	@Override
	public void onRequest(String appDisId, String subDistributionId, String appVerId, String appVerName,
						  String channelId, String packageName, ResponseCallback<AppReportResponse> responseCallback) {
		// Sends the app's distribution, version, channel and package details together with the
		// device UUID to the report endpoint. The caller's callback receives the response
		// directly.
		requestFactory
				.createRequest(ServerUrls.reportAppUrl(), new AppReportResponse()).setRetry(true)
				.setCache(true)
				.addParam("distributeid", appDisId)
				.addParam("appdistribute", subDistributionId)
				.addParam("appvcode", appVerId)
				.addParam("appvname", appVerName)
				.addParam("appchannel", channelId)
				.addParam("uuid", DeviceInfo.getUuid())
				.addParam("apppackage", packageName)
				.setCallback(responseCallback)
				.build()
				.start();
	}
}
