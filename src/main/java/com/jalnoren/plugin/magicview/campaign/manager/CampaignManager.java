/*
 * Keeps an in-memory list of campaigns of the welcome and card types, fetched from a server, and
 * caches each one's image on disk. loadCampaigns, when the network is active, starts a thread that
 * requests both types; a successful reply replaces the list, is saved through CampaignStorage and
 * triggers an image download for every entry. downloadImage sets a campaign's image path once its
 * file exists or finishes downloading, and getCampaignByType returns only campaigns whose image
 * file is present. Every method first offers the call to PatchProxy and returns its result when it
 * reports the call as supported.
 */
package com.jalnoren.plugin.magicview.campaign.manager;

import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.app.C;
import com.jalnoren.bean.CampaignBean;
import com.jalnoren.plugin.magicview.campaign.api.CampaignApiProvider;
import com.jalnoren.plugin.magicview.campaign.bean.CampaignResponseBean;
import com.jalnoren.plugins.pao.UmPao;
import com.jalnoren.utils.MD5;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.downloadutils.DownloadInfo;
import com.jalnoren.utils.downloadutils.DownloadManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
* 闪屏活动在此
* */
public class CampaignManager {
    /**
     * Shared by the PatchProxy checks in this class; while it holds nothing, each method runs its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
	public static final String TYPE_WELCOME = "1";//欢迎页
	public static final String TYPE_CARD = "2";//卡片
	private static final String WELCOME_DIR = "campaign/welcome/";//欢迎页图片存放路径
	private static final String CARD_DIR = "campaign/card/";//卡片图片存放路径
	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static CampaignManager INSTANCE = new CampaignManager();
	
	/**
	 * Starts empty and is replaced as a whole by a successful server reply, not merged with it.
	 */
	private List<CampaignBean> campaigns = new ArrayList<>();

	private CampaignManager() {
	}

	public static CampaignManager getInstance() {
		return INSTANCE;
	}

	/**
	 * 根据type得到活动
	 *
	 * @return CampaignBean/null
	 */
	public CampaignBean getCampaignByType(String type) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, "do(String)", new Class[]{String.class}, CampaignBean.class);
		if (result.isSupported) {
			return (CampaignBean) result.result;
		}

		// A null or empty type matches no campaign.
		if (TextUtils.isEmpty(type)) {
			return null;
		}

		// Returns the first match in list order, skipping campaigns whose image is not yet
		// downloaded or whose file was removed, so it yields null until a download finishes.
		for (CampaignBean campaign : campaigns) {
			if ((type.equals(campaign.getType()) &&
					!TextUtils.isEmpty(campaign.getImgPath()) &&
					new File(campaign.getImgPath()).exists())) {
				return campaign;
			}
		}

		return null;
	}

	public void loadCampaigns(){
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "if()", new Class[0], Void.TYPE).isSupported) {
			return;
		} else if (NetUtil.isNetActive()){
			new Thread(new Runnable() {
				public ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
						return;
					}
					String url = CampaignApiProvider.getCampaignUrl();
					// Both types go in one request as the comma-joined value "2,1".
					CampaignApiProvider.getApi().fetchCampaigns(url,TYPE_CARD + "," + TYPE_WELCOME).enqueue(new Callback<CampaignResponseBean>() {
						public ChangeQuickRedirect changeQuickRedirect;
						
						@Override
						public void onResponse(Call<CampaignResponseBean> call, Response<CampaignResponseBean> response) {
							if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, "onResponse(Call,Response)", new Class[]{Call.class, Response.class}, Void.TYPE).isSupported) {
								return;
							}
							CampaignResponseBean body = response.body();
							// Only a body whose status is "1" updates the list; a null body or any
							// other status leaves the old campaigns untouched.
							if (body != null &&
									"1".equals(body.getStatus())) {
								campaigns = body.getData();
								CampaignStorage.getInstance().saveCampaigns(campaigns);
								downloadCampaigns();
							}
						}
						
						@Override
						public void onFailure(Call<CampaignResponseBean> call, Throwable t) {
							if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, "onFailure(Call,Throwable)", new Class[]{Call.class, Throwable.class}, Void.TYPE).isSupported) {
								return;
							}
							// A failed request only records an analytics event; there is no retry.
							UmPao.sendEvent("D56A8E819F0AAC017AFC2173F63A0C98");
							AiolosAnalytics.get().recordEvent("D56A8E819F0AAC017AFC2173F63A0C98");
						}
					});
				}
			}).start();
		}
	}

	private void downloadCampaigns(){
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "for()", new Class[0], Void.TYPE).isSupported) {
			return;
		} else if (campaigns != null && campaigns.size() > 0) {
			for (CampaignBean campaign : campaigns) {
				UmPao.sendEvent("DDE5DCA996AAEAEC6DA2A8F40626E4F7", campaign.getCode());
				AiolosAnalytics.get().recordEvent("DDE5DCA996AAEAEC6DA2A8F40626E4F7", campaign.getCode());
				downloadImage(campaign);
			}
		}
	}
	
	private void downloadImage(final CampaignBean campaign) {
		if (PatchProxy.proxy(new Object[]{campaign}, this, changeQuickRedirect, false, "do(CampaignBean)", new Class[]{CampaignBean.class}, Void.TYPE).isSupported) {
			return;
		}
		//得到资源的URL
		if (TextUtils.isEmpty(campaign.getImg())) {
			return;
		}
		// Campaigns without an image name are skipped above, so they never get an image path.
		String url = UrlUtil.getUrl4ResourceUrl() + campaign.getImg();
		//得到保存的文件夹
		String saveDir = App.get().writeSDCard ? C.Path.PUBLIC_PATH : App.get().getFilesDir().getPath();
		if (TYPE_WELCOME.equals(campaign.getType())) {//欢迎页
			saveDir += WELCOME_DIR;
		} else if (TYPE_CARD.equals(campaign.getType())) {//卡片
			saveDir += CARD_DIR;
		}

		// The file name is the MD5 of the full URL, so the same image URL always maps to the same
		// file and is not fetched twice.
		String fileName = MD5.MD5Encode(url);
		//得到文件后缀
		String ext = ".png";
		// The extension follows the URL ending, e.g. "banner.JPG" gives ".jpg"; any unmatched
		// ending, such as ".webp", falls back to ".png".
		if (url.endsWith(".gif") || url.endsWith(".GIF")) {
			ext = ".gif";
		} else if (url.endsWith(".jpg") || url.endsWith(".JPG")) {
			ext = ".jpg";
		} else if (url.endsWith(".jpeg") || url.endsWith(".JPEG")) {
			ext = ".jpeg";
		}
		final String imgPath = saveDir + fileName + ext;
		//如果存在直接返回
		File imgFile = new File(imgPath);
		// An image already on disk is used at once, with no download and no clearing of the
		// folder.
		if (imgFile.exists()) {
			campaign.setImgPath(imgPath);
			return;
		}
		//清除本目录下file
		File dir = new File(saveDir);
		// Removes the files already in the folder before downloading the new one.
		File[] childFiles = dir.listFiles();
		if (childFiles != null && childFiles.length > 0) {
			for (File file : childFiles) {
				file.delete();
			}
		}
		//如果不存在则需要去下载
		if (!imgFile.getParentFile().exists()) {
			imgFile.getParentFile().mkdirs();
		}
		DownloadInfo info = DownloadManager.get().getDownloadInfo(url, ext, fileName, saveDir);
		DownloadManager.get().singleDownload(info, new DownloadManager.DownloadListener() {
			public ChangeQuickRedirect changeQuickRedirect;
			
			@Override
			public void doDownload(DownloadInfo di) {
				if (PatchProxy.proxy(new Object[]{di}, this, changeQuickRedirect, false, "doDownload(DownloadInfo)", new Class[]{DownloadInfo.class}, Void.TYPE).isSupported) {
					return;
				}
				// state 5: download finished
				if (di.state == DownloadInfo.STATE_FINISHED) {
					campaign.setImgPath(imgPath);
				}
			}
		});
	}
}
