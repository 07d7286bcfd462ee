/*
 * Shows a scrolling list with one header banner followed by welfare entries, and handles what
 * happens when each row is tapped. getItemViewType chooses a row kind from the entry's class and
 * fields, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it in and
 * sets the tap handler. Position 0 is always the header, so every other row reads
 * welfares[position - 1], and getItemCount adds one for the header. Taps open web pages, play a
 * video, post a fragment request on RxBus, or go through installOrLaunch and openMarket to launch,
 * install or download an app. Video rows keep their play state in each bean's playtype, and a tap
 * can change it and then redraw that row.
 */
package com.jalnoren.plugin.parentcenter.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalnoren.app.App
import com.jalnoren.bean.CampaignBean
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.bean.ActivityBannerBean
import com.jalnoren.plugin.parentcenter.bean.ActivityBoonBean
import com.jalnoren.plugin.parentcenter.bean.BaseWelfare
import com.jalnoren.plugin.parentcenter.bean.CardWelfareBean
import com.jalnoren.plugin.parentcenter.bean.LoadFragmentBean
import com.jalnoren.plugin.parentcenter.bean.PostInfoBean
import com.jalnoren.plugin.parentcenter.cache.VideoCacheUtil
import com.jalnoren.plugin.parentcenter.dialog.ConfirmDialog
import com.jalnoren.plugin.parentcenter.helper.DialogHelper
import com.jalnoren.plugin.parentcenter.manager.BannerManager
import com.jalnoren.plugin.parentcenter.util.NetworkUtil
import com.jalnoren.plugin.parentcenter.ui.activity.AdVideoActivity
import com.jalnoren.plugin.parentcenter.ui.activity.WebViewActivity
import com.jalnoren.plugin.parentcenter.widget.CircleImageView
import com.jalnoren.plugin.parentcenter.widget.PileLayout
import com.jalnoren.plugin.parentcenter.widget.RoundAngleImageView
import com.jalnoren.plugin.parentcenter.widget.RoundedImageView
import com.jalnoren.plugins.pao.WebViewPao
import com.jalnoren.umeng.UmengAnalytics
import com.jalnoren.utils.ADUtil
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.LayoutUtil
import com.jalnoren.utils.LogUtil
import com.jalnoren.utils.MarketUtil
import com.jalnoren.utils.RxBus
import com.jalnoren.utils.ShellCmdBuilder
import com.jalnoren.utils.ToastUtil
import com.jalnoren.utils.UIUtil
import com.jalnoren.utils.UrlUtil
import com.jalnoren.utils.UserUtil
import com.bumptech.glide.Glide
import com.superdo.magina.autolayout.widget.AutoTextView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Description：活动福利适配器
 */
class ActivityBoonAdapter(private val context: Context, private val welfares: List<BaseWelfare>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes that getItemViewType returns and onCreateViewHolder turns back into holders.
     * Any code not matched there, TYPE_BOON included, gets a BoonViewHolder.
     */
    companion object {
        /**
         * 头布局类型
         */
        private val TYPE_HEAD = 0
        /**
         * 福利
         */
        private val TYPE_BOON = 1

        /**
         * 广告
         */
        private val TYPE_AD = 2

        /**
         * 视频广告
         */
        private val TYPE_AD_VIDEO = 3
        /**
         * 超实惠卡片
         */
        private val TYPE_CARD = 4
    }

    /**
     * Created once from the constructor context and reused for every row and every avatar view
     * inflated during binding.
     */
    private val inflater = LayoutInflater.from(context)

    /**
     * Written on every header bind from BannerManager, and read when the header is tapped. The tap
     * handler reads this field rather than a local copy, so it uses whatever banner the most
     * recent header bind stored.
     */
    var banner: ActivityBannerBean? = null

    /**
     * Formats the card validity range as year.month.day. It is shared by all card rows.
     */
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)

    /**
     * Every layout is inflated with attachToRoot false, because RecyclerView attaches the item
     * view itself. Any viewType other than the four checked here falls through to the plain
     * welfare layout.
     */
    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): android.support.v7.widget.RecyclerView.ViewHolder {
        if (viewType == TYPE_HEAD) {
            return HeadViewHolder(inflater.inflate(R.layout.item_activityboon_head, parent, false))
        } else if (viewType == TYPE_AD) {
            return AdViewHolder(inflater.inflate(R.layout.item_activityboon_ad, parent, false))
        } else if (viewType == TYPE_AD_VIDEO) {
            return AdVideoViewHolder(inflater.inflate(R.layout.item_activityboon_advideo, parent, false))
        } else if (viewType == TYPE_CARD) {
            return CardViewHolder(inflater.inflate(R.layout.item_activityboon_card, parent, false))
        }
        return BoonViewHolder(inflater.inflate(R.layout.item_activityboon, parent, false))
    }

    /**
     * Position 0 is reserved for the header, so entry i of welfares is shown at position i + 1.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return TYPE_HEAD
        } else {
            // Subtracting one undoes the header offset. For example, position 3 reads welfares[2].
            val baseWelfare = welfares[position - 1]
            // An ActivityBoonBean counts as an ad only when ad_type is non-empty. Among ads,
            // openType 3 selects the video layout and any other openType selects the plain ad
            // layout.
            if (baseWelfare is ActivityBoonBean) {
                if (!TextUtils.isEmpty(baseWelfare.ad_type)) {
                    if (baseWelfare.openType == 3) {
                        return TYPE_AD_VIDEO
                    }
                    return TYPE_AD
                }
                return TYPE_BOON
            } else if (baseWelfare is CardWelfareBean) {
                return TYPE_CARD
            }
            // Any other BaseWelfare subclass also gets the welfare layout. However, the
            // BoonViewHolder branch of onBindViewHolder only fills in ActivityBoonBean entries.
            return TYPE_BOON
        }
    }

    /**
     * Each branch checks the entry's class again before casting, so a holder whose entry does not
     * match leaves its views as they were. Views are recycled, so each branch sets visibility in
     * both directions rather than only showing things.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeadViewHolder) {
            // The banner is fetched again on every header bind. If it is null, the image is not
            // reloaded and the view keeps whatever it showed before.
            banner = BannerManager.instance.getBanner()
            if (banner != null) {
                // The banner image path is relative, so it is prefixed with the resource base URL.
                // The same placeholder is shown while loading and on failure.
                Glide.with(context).load(UrlUtil.getUrl4ResourceUrl() + banner?.getImage()).placeholder(R.mipmap.img_ad).error(R.mipmap.img_ad).into(holder.itemView.findViewById<RoundAngleImageView>(R.id.img_ad))
            }
            // Joins the group given by banner.code when one is present. Otherwise it calls the
            // no-argument joinQQGroup. Offline taps stop after a toast, and the analytics event is
            // sent before that check.
            holder.itemView.setOnClickListener(object : android.view.View.OnClickListener {
                public override fun onClick(view: android.view.View?) {
                    UmengAnalytics.get().sendEvent("6C8CAEAE762FE838073C11607EC5FF30")
                    //判断网络是否可用
                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        ToastUtil.toastShort("网络不给力！请检查网络设置")
                        return
                    }
                    if (banner != null && !TextUtils.isEmpty(banner?.code)) {
                        UserUtil.joinQQGroup(banner?.code)
                    } else {
                        UserUtil.joinQQGroup()
                    }
                }
            })
        } else if (holder is BoonViewHolder) {
            // Same header offset as in getItemViewType.
            val welfare = welfares[position - 1]
            if (welfare is ActivityBoonBean) {
                //设置阅读量
                holder.itemView.findViewById<TextView>(R.id.tv_readcount).text = welfare?.readcount
                //设置标题
                if (!TextUtils.isEmpty(welfare.title_show) && "1" == welfare.title_show) {
                    holder.itemView.findViewById<TextView>(R.id.tv_boon_title).text = welfare.title
                    holder.itemView.findViewById<TextView>(R.id.tv_boon_title).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tv_boon_title).visibility = View.GONE
                }
                //选中状态的个数
                if (TextUtils.isEmpty(welfare.user_count)) {
                    holder.itemView.findViewById<TextView>(R.id.tv_activitynum).visibility = View.INVISIBLE
                } else {
                    // The count is placed into the boon_activitnum string resource as a format
                    // argument.
                    holder.itemView.findViewById<TextView>(R.id.tv_activitynum).text = context.getString(R.string.boon_activitnum, welfare.user_count)
                    holder.itemView.findViewById<TextView>(R.id.tv_activitynum).visibility = View.VISIBLE
                }
                //设置用户头像
                val ssize = welfare.user_headimgurl.size
                // Clears avatars left by a recycled row before adding this entry's avatars, so
                // they do not pile up. An empty user_headimgurl list leaves the layout empty,
                // because 0..-1 is an empty range.
                holder.itemView.findViewById<PileLayout>(R.id.pl_headicons).removeAllViews()
                for (i in 0..ssize - 1) {
                    // Passing the parent with attachToRoot false lets the inflated view take
                    // PileLayout's layout params. addView then attaches it.
                    val circleImg = inflater.inflate(R.layout.item_praise, holder.itemView.findViewById<PileLayout>(R.id.pl_headicons), false) as CircleImageView
                    Glide.with(context).load(welfare.user_headimgurl[i]).into(circleImg)
                    holder.itemView.findViewById<PileLayout>(R.id.pl_headicons).addView(circleImg)
                }
                // asBitmap loads only a still frame, even if the resource is animated.
                Glide.with(context).load(NetworkUtil.getImageUrl(welfare.img)).asBitmap().placeholder(R.mipmap.iv_speial_default).error(R.mipmap.iv_speial_default).into(holder.itemView.findViewById<RoundedImageView>(R.id.iv_boon_img))
                // The analytics event carrying the entry id is sent before the type check, so taps
                // on entries with an empty or unknown type are still counted. Type "2" opens
                // welfare.url in WebViewActivity, type "3" opens the post page through RxBus, and
                // any other type does nothing.
                holder.itemView.setOnClickListener(object : android.view.View.OnClickListener {
                    public override fun onClick(view: android.view.View?) {
                        if (!NetworkUtil.isNetworkAvailable(context)) {
                            ToastUtil.showToastShort(UIUtil.getString(R.string.hint_network_error))
                            return
                        }
                        val type = welfare.type
                        UmengAnalytics.get().sendEvent("028fdbe8fe28411881b716050c423f9f", welfare.id)
                        if (TextUtils.isEmpty(type))
                            return
                        when (type) {
                            "2" -> {//跳转地址
                                val intent: Intent = Intent(context, WebViewActivity::class.java)
                                intent.putExtra("web_activity", welfare.url)
                                intent.putExtra("imgurl", welfare.img)
                                context.startActivity(intent)
                            }
                            "3" -> {
                                showPostInfo(welfare)
                            }
                            else -> {
                            }
                        }
                    }
                })
            }
        } else if (holder is AdViewHolder) {
            // The ad layout is used only for ActivityBoonBean entries with a non-empty ad_type
            // whose openType is not 3.
            val welfare = welfares[position - 1]
            if (welfare is ActivityBoonBean) {
                holder.itemView.findViewById<TextView>(R.id.tv_ad_title).text = welfare?.title
                Glide.with(context).load(NetworkUtil.getImageUrl(welfare.img)).asBitmap().centerCrop().placeholder(R.mipmap.iv_speial_default).error(R.mipmap.iv_speial_default).into(holder.itemView.findViewById<RoundedImageView>(R.id.iv_ad_img))

                // openType 1 is a download ad and openType 2 is a web ad. Other values do nothing.
                // The download path has no network check of its own, because installOrLaunch
                // handles the offline case by installing an already downloaded package or showing
                // a toast.
                holder.itemView.setOnClickListener(object : android.view.View.OnClickListener {
                    public override fun onClick(view: android.view.View?) {
                        when (welfare?.openType) {
                            1 -> {
                                UmengAnalytics.get().sendEventWithMap("5CD1F8424AB8F1EB202A1E5DF032BCCB", "直接下载", welfare.id, true)
                                // A third-party ad with a URL is shown in the in-app web view
                                // instead of going through the install flow.
                                if (ADUtil.isThirdAd(welfare.ad_type) && !TextUtils.isEmpty(welfare.url)) {
                                    val intent = Intent(context, WebViewActivity::class.java)
                                    intent.putExtra("web_activity", welfare.url)
                                    context.startActivity(intent)
                                } else {
                                    installOrLaunch(welfare)
                                }
                            }
                            // The analytics label records whether the link was a third-party ad or
                            // a plain web link. The extras adType "2" and ThirdAd are set before
                            // the choice between the in-app page and the external browser.
                            2 -> {
                                if (!NetworkUtil.isNetworkAvailable(context)) {
                                    ToastUtil.showToastShort(UIUtil.getString(R.string.hint_network_error))
                                    return
                                }
                                val inadv: Intent = Intent(context, WebViewActivity::class.java)
                                inadv.putExtra("adType", "2")
                                if (ADUtil.isThirdAd(welfare.ad_type)) {
                                    inadv.putExtra("ThirdAd", "thirdad")
                                    UmengAnalytics.get().sendEventWithMap("5CD1F8424AB8F1EB202A1E5DF032BCCB", "第三方广告", welfare.id, true)
                                } else {
                                    UmengAnalytics.get().sendEventWithMap("5CD1F8424AB8F1EB202A1E5DF032BCCB", "web链接", welfare.id, true)
                                }
                                // When openSystemBrowser accepts isSystemBrowser, the URL goes to
                                // the external browser and the prepared intent is never started.
                                if (ADUtil.openSystemBrowser(welfare.isSystemBrowser)) {
                                    //外部浏览器
                                    ApkUtil.openBrowser(welfare.url, 0)
                                } else {
                                    //广告的话就是url
                                    inadv.putExtra("web_activity", welfare.url)
                                    inadv.putExtra("imgurl", welfare.img)
                                    inadv.putExtra("Adid", welfare.id)
                                    context.startActivity(inadv)
                                }
                            }
                            else -> {
                            }
                        }
                    }
                })
            }
        } else if (holder is AdVideoViewHolder) {
            // Video rows are ActivityBoonBean entries with a non-empty ad_type and openType 3.
            val welfare = welfares[position - 1]
            if (welfare is ActivityBoonBean) {
                //设置视频时长
                holder.itemView.findViewById<TextView>(R.id.tv_time).text = welfare?.video_time
                LogUtil.e(NetworkUtil.getImageUrl(welfare.img))
                Glide.with(context).load(NetworkUtil.getImageUrl(welfare.img)).asBitmap().centerCrop().placeholder(R.mipmap.iv_speial_default).error(R.mipmap.iv_speial_default).into(holder.itemView.findViewById<RoundedImageView>(R.id.iv_video_img))
                // The mobile-data warning text always includes this entry's video length, even
                // while it is hidden.
                holder.itemView.findViewById<TextView>(R.id.tv_tipinfo).setText("正在使用非WiFi网络，播放将产生流量费用\n视频时长" + welfare?.video_time)
                // playtype chooses which of three overlays is visible. 0 shows the play icon, 1
                // shows the replay panel, and 2 shows the mobile-network prompt. Any other value
                // changes no visibility and keeps whatever the recycled view had.
                when (welfare?.playtype) {
                    0 -> {//默认情况
                        holder.itemView.findViewById<RelativeLayout>(R.id.rl_video_replay).visibility = View.GONE
                        holder.itemView.findViewById<ImageView>(R.id.iv_play).visibility = View.VISIBLE
                        holder.itemView.findViewById<RelativeLayout>(R.id.rl_netplay).visibility = View.GONE
                    }
                    1 -> {//播放完
                        holder.itemView.findViewById<RelativeLayout>(R.id.rl_video_replay).visibility = View.VISIBLE
                        holder.itemView.findViewById<ImageView>(R.id.iv_play).visibility = View.GONE
                        holder.itemView.findViewById<RelativeLayout>(R.id.rl_netplay).visibility = View.GONE
                    }
                    2 -> {//非WiFi网络提示
                        holder.itemView.findViewById<RelativeLayout>(R.id.rl_video_replay).visibility = View.GONE
                        holder.itemView.findViewById<ImageView>(R.id.iv_play).visibility = View.GONE
                        holder.itemView.findViewById<RelativeLayout>(R.id.rl_netplay).visibility = View.VISIBLE
                    }
                }
                // Playback goes ahead when a cached copy exists for updateTime, or when the
                // network is up and is not mobile. Offline with no cache shows a toast. No cache
                // on mobile data switches the row to the prompt instead of playing.
                holder.itemView.setOnClickListener(object : android.view.View.OnClickListener {
                    public override fun onClick(view: android.view.View?) {
                        //无网络，且无缓存
                        if (!NetworkUtil.isNetworkAvailable(context) && !VideoCacheUtil.isCached(welfare.updateTime)) {
                            ToastUtil.showToastShort(UIUtil.getString(R.string.hint_network_error))
                        } else {
                            if (!VideoCacheUtil.isCached(welfare.updateTime) && NetworkUtil.isMobileNetwork()) {//移动网络，且无缓存
                                // The view is shown at once, and playtype = 2 is stored so that
                                // the redraw requested by notifyItemChanged keeps showing the
                                // prompt. The position used is the one captured when this row was
                                // bound.
                                holder.itemView.findViewById<RelativeLayout>(R.id.rl_netplay).visibility = View.VISIBLE
                                welfare.playtype = 2
                                notifyItemChanged(position)
                            } else if (!NetworkUtil.isNetworkAvailable(context) && !VideoCacheUtil.isCached(welfare.updateTime)) {//无网络，且无缓存
                                ToastUtil.showToastShort(UIUtil.getString(R.string.hint_network_error))
                            } else {
                                //播放视频
                                UmengAnalytics.get().sendEventWithMap("5CD1F8424AB8F1EB202A1E5DF032BCCB", "视频链接", welfare.id, true)
                                // The url is sent under both url and iqyId. updateTime is passed
                                // along as well, matching the key that VideoCacheUtil.isCached is
                                // checked with.
                                val iqyIntent = Intent(context, AdVideoActivity::class.java)
                                iqyIntent.putExtra("url", welfare.url)
                                iqyIntent.putExtra("Adid", welfare.id)
                                iqyIntent.putExtra("iqyId", welfare.url)
                                iqyIntent.putExtra("video_type", welfare.video_type)
                                iqyIntent.putExtra("ad_type", "2")
                                iqyIntent.putExtra("updateTime", welfare.updateTime)
                                // The cast requires the adapter's context to be an Activity, or it
                                // throws. overridePendingTransition(0, 0) turns off the switch
                                // animation.
                                context.startActivity(iqyIntent)
                                (context as android.app.Activity).overridePendingTransition(0, 0)
                            }
                        }
                    }
                })
                // "Continue" on the mobile-network prompt skips the mobile check and plays
                // straight away. It only refuses when the device is offline and nothing is cached.
                // Resetting playtype to 0 means the play icon shows again the next time the row is
                // bound.
                holder.itemView.findViewById<TextView>(R.id.tv_continue).setOnClickListener(object : android.view.View.OnClickListener {
                    public override fun onClick(view: android.view.View?) {
                        if (!NetworkUtil.isNetworkAvailable(context) && !VideoCacheUtil.isCached(welfare.updateTime)) {
                            ToastUtil.showToastShort(UIUtil.getString(R.string.hint_network_error))
                        } else {
                            welfare.playtype = 0
                            UmengAnalytics.get().sendEventWithMap("5CD1F8424AB8F1EB202A1E5DF032BCCB", "视频链接", welfare?.id, true)
                            val iqyIntent = Intent(context, AdVideoActivity::class.java)
                            iqyIntent.putExtra("url", welfare?.url)
                            iqyIntent.putExtra("Adid", welfare?.id)
                            iqyIntent.putExtra("iqyId", welfare?.url)
                            iqyIntent.putExtra("video_type", welfare?.video_type)
                            iqyIntent.putExtra("ad_type", "2")
                            iqyIntent.putExtra("updateTime", welfare.updateTime)
                            context.startActivity(iqyIntent)
                            (context as android.app.Activity).overridePendingTransition(0, 0)
                        }
                    }
                })
            }
        } else if (holder is CardViewHolder) {
            // Card rows come only from CardWelfareBean entries.
            val welfare = welfares[position - 1]
            if (welfare is CardWelfareBean) {
                holder.itemView.findViewById<AutoTextView>(R.id.tv_card_title).text = welfare?.title
                // start_time and end_time are in seconds and are multiplied by 1000 for Date,
                // which expects milliseconds. For example, a value of 60 becomes 60000 ms. Both
                // ends are joined with " - ".
                holder.itemView.findViewById<AutoTextView>(R.id.tv_card_time).text = dateFormat.format(Date(welfare.start_time * 1000)) + " - " + dateFormat.format(Date(welfare.end_time * 1000))
                Glide.with(context).load(UrlUtil.getUrl4ResourceUrl() + welfare?.image).asBitmap().centerCrop().placeholder(R.mipmap.iv_speial_default).error(R.mipmap.iv_speial_default).into(holder.itemView.findViewById<RoundedImageView>(R.id.iv_card_img))
                holder.itemView.setOnClickListener(object : android.view.View.OnClickListener {
                    public override fun onClick(view: android.view.View?) {
                        // open_type "1" and any unknown value open the post page with an empty
                        // image and post id. "2" opens the link in the in-app web view, "3" hands
                        // it to whatever handles ACTION_VIEW, and "4" opens it as a campaign page.
                        if (!NetworkUtil.isNetworkAvailable(context)) {
                            ToastUtil.showToastShort(UIUtil.getString(R.string.hint_network_error))
                            return
                        }
                        when (welfare?.open_type) {
                            "1" -> {
                                postLoadFragment("", welfare.link, welfare.id, "")
                            }
                            "2" -> {
                                val intent: Intent = Intent(context, WebViewActivity::class.java)
                                intent.putExtra("web_activity", welfare.link)
                                context.startActivity(intent)
                            }
                            "3" -> {
                                // When isCmdStartActivity is true, the VIEW intent is launched
                                // through a shell command with FLAG_ACTIVITY_NEW_TASK. Otherwise
                                // the app's current Activity starts it directly.
                                if (ShellCmdBuilder.isCmdStartActivity()) {
                                    ShellCmdBuilder.get().setAction(android.content.Intent.ACTION_VIEW).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK).setDataUri(welfare.link).execShellCmd()
                                } else {
                                    val intent = android.content.Intent()
                                    intent.action = android.content.Intent.ACTION_VIEW
                                    intent.data = android.net.Uri.parse(welfare.link)
                                    App.get().curActivity.startActivity(intent)
                                }
                            }
                            "4" -> {
                                // The card's activity_id, link, secret_key and image are copied
                                // into a CampaignBean whose type is fixed at "0" for
                                // showCampaignWebviewActivity.
                                var bean: CampaignBean = CampaignBean()
                                bean.setId(welfare.activity_id)
                                bean.setUrl(welfare.link)
                                bean.setCode(welfare.secret_key)
                                bean.setImg(welfare.image)
                                bean.setType("0")
                                UmengAnalytics.get().sendEventWithMap("D86B905799AA65F94FC9A8CB987F19E9", "点击", welfare.id)
                                WebViewPao.showCampaignWebviewActivity(bean)
                            }
                            else -> {
                                postLoadFragment("", welfare.link, welfare.id, "")
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Layout sizes are set once when the holder is created, not on every bind, because they do not
     * depend on the row's data.
     */
    private inner class HeadViewHolder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView) {

        init {
            // The numbers are passed to LayoutUtil.initLinView as given. The welfare, ad and video
            // holders use the same first value, 1320f.
            LayoutUtil.initLinView(itemView.findViewById<RoundAngleImageView>(R.id.img_ad), 1320f, 0f, 0f, 0f, 0f, 15f)
        }
    }

    /**
     * Sizes the card body, title bar, bottom row, avatar pile and read counter once for each
     * created holder. onBindViewHolder only changes text, images and visibility.
     */
    inner class BoonViewHolder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView) {

        init {
            LayoutUtil.initLinView(itemView.findViewById<LinearLayout>(R.id.lin_boon), 1320f, 0f, 0f, 15f, 0f, 15f)
            //设置padding
            LayoutUtil.initPadding(itemView.findViewById<LinearLayout>(R.id.lin_boon), 30f, 30f, 30f, 0f)
            //设置标题栏
            LayoutUtil.initRelWH(itemView.findViewById<TextView>(R.id.tv_boon_title), 0f, 75f)
            // Text sizes here are passed to initTs as whole numbers, unlike the float sizes and
            // margins.
            LayoutUtil.initPadding(itemView.findViewById<TextView>(R.id.tv_boon_title), 30f, 0f, 30f, 0f)
            LayoutUtil.initTs(itemView.findViewById<TextView>(R.id.tv_boon_title), 50)
            //设置底部
            LayoutUtil.initLinWH(itemView.findViewById<RelativeLayout>(R.id.rel_item_boon_btm), 0f, 160f)
            //设置底部头像列表
            LayoutUtil.initRelView(itemView.findViewById<PileLayout>(R.id.pl_headicons), 0f, 100f, 20f, 0f, 0f, 0f)
            //设置参与人数
            LayoutUtil.initRelMargins(itemView.findViewById<TextView>(R.id.tv_activitynum), 15f, 0f, 0f, 0f)
            LayoutUtil.initTs(itemView.findViewById<TextView>(R.id.tv_activitynum), 40)
            //设置阅读图标
            LayoutUtil.initRelWH(itemView.findViewById<ImageView>(R.id.tv_readcount_icon), 58f, 58f)
            //设置阅读量
            LayoutUtil.initRelMargins(itemView.findViewById<TextView>(R.id.tv_readcount), 15f, 0f, 30f, 0f)
            LayoutUtil.initTs(itemView.findViewById<TextView>(R.id.tv_readcount), 40)
        }
    }

    /**
     * Sets the ad card's size, equal padding of 30 on all four sides, and the title bar height and
     * text size.
     */
    private inner class AdViewHolder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView) {

        init {
            //设置广告
            LayoutUtil.initLinView(itemView.findViewById<RelativeLayout>(R.id.rel_item_ad), 1320f, 0f, 0f, 15f, 0f, 15f)
            //设置广告padding
            LayoutUtil.initPadding(itemView.findViewById<RelativeLayout>(R.id.rel_item_ad), 30f, 30f, 30f, 30f)
            //设置标题栏
            LayoutUtil.initRelWH(itemView.findViewById<TextView>(R.id.tv_ad_title), 0f, 75f)
            LayoutUtil.initPadding(itemView.findViewById<TextView>(R.id.tv_ad_title), 30f, 0f, 30f, 0f)
            LayoutUtil.initTs(itemView.findViewById<TextView>(R.id.tv_ad_title), 50)

        }
    }

    /**
     * Only the outer video container is sized here. The overlays are switched during binding.
     */
    private inner class AdVideoViewHolder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView) {

        init {
            //设置视频
            LayoutUtil.initLinView(itemView.findViewById<RelativeLayout>(R.id.rel_video), 1320f, 0f, 0f, 15f, 0f, 15f)
            //设置视频padding
            LayoutUtil.initPadding(itemView.findViewById<RelativeLayout>(R.id.rel_video), 30f, 30f, 30f, 30f)
        }
    }

    /**
     * The card layout gets no size adjustment at creation time.
     */
    private inner class CardViewHolder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView)

    /**
     * Opens the post page using the entry's image, url, id and postid, in the order that
     * PostInfoBean takes them.
     */
    private fun showPostInfo(bean: ActivityBoonBean) {
        postLoadFragment(bean.img, bean.url, bean.id, bean.postid)
    }

    /**
     * Does not start the page itself. It posts a LoadFragmentBean naming POSTINFO_FRAGMENT to
     * RxBus under the LOAD_FRAGMENT_FRAGMENT tag, so only a subscriber to that tag loads anything.
     */
    private fun postLoadFragment(imgUrl: String, linkUrl: String, id: String, postID: String) {
        RxBus.get().post("LOAD_FRAGMENT_FRAGMENT", LoadFragmentBean("POSTINFO_FRAGMENT", PostInfoBean(imgUrl, linkUrl, id, postID)))
    }

    /**
     * One extra row for the header, so an empty welfares list still shows the banner.
     */
    override fun getItemCount(): Int {
        return welfares.size + 1
    }

    /**
     * 打开已安装的应用，否则下载或安装
     */
    private fun installOrLaunch(welfare: ActivityBoonBean) {
        // If the app is installed, it is launched. When online, an already downloaded package goes
        // straight to openMarket, mobile data asks first through ConfirmDialog, and other networks
        // go to openMarket directly. When offline, a downloaded package is installed and anything
        // else gets a network toast.
        if (!ApkUtil.isInstalled(welfare?.appKey)) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                if (ApkUtil.isDownloaded(welfare?.appKey)) {
                    openMarket(welfare)
                } else if (NetworkUtil.isMobileNetwork()) {
                    // The dialog shows the app's name and size. Confirm continues to openMarket,
                    // and cancel leaves everything unchanged.
                    val dialog = ConfirmDialog(context, welfare.appName, welfare.appSize,
                            object : ConfirmDialog.Listener {
                                public override fun confirm() {
                                    openMarket(welfare)
                                }

                                public override fun cancel() {
                                }

                            })
                    DialogHelper.show(dialog)
                } else {
                    openMarket(welfare)
                }
            } else {
                if (ApkUtil.isDownloaded(welfare?.appKey)) {
                    ApkUtil.installApk(welfare?.appKey)
                } else {
                    ToastUtil.showToastShort(UIUtil.getString(R.string.hint_network_error))
                }
            }
        } else {
            ApkUtil.launchApp(welfare?.appKey, false)
        }
    }

    /**
     * 打开应用的下载链接
     *
     * @param welfare
     */
    private fun openMarket(welfare: ActivityBoonBean) {
        // The analytics label is "18|ad|" plus the entry id. For example, id "57" gives
        // "18|ad|57".
        val umLabel = "18|ad|" + welfare.id
        // openType is passed through so MarketUtil can tell how the link should be opened.
        MarketUtil.openLink(welfare.url, welfare.appKey, welfare.appName, umLabel, welfare.openType)
    }
}
