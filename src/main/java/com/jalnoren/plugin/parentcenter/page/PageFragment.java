/*
 * Builds one parent-center page view chosen by the "page" argument. Network pages start empty, are
 * returned at once, and fill in when fetch hands a successful answer to the main thread. Each page
 * keeps one backing list that both its adapter and its fetch callback hold, so the callback edits
 * that list and then notifies the adapter. The log page reads local records, help reads a bundled
 * resource, and settings read and write key-chain values with no network call. newInstance must be
 * used so the argument exists before onCreateView runs.
 */
package com.jalnoren.plugin.parentcenter.page;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.AppInfoBean;
import com.jalnoren.plugin.parentcenter.R;
import com.jalnoren.plugin.parentcenter.adapter.ActivityBoonAdapter;
import com.jalnoren.plugin.parentcenter.adapter.AppUpdateAdapter;
import com.jalnoren.plugin.parentcenter.adapter.CourseAdapter;
import com.jalnoren.plugin.parentcenter.adapter.CourseCardAdapter;
import com.jalnoren.plugin.parentcenter.adapter.HelpExpandableAdapter;
import com.jalnoren.plugin.parentcenter.adapter.LogAdapter;
import com.jalnoren.plugin.parentcenter.adapter.MailAdapter;
import com.jalnoren.plugin.parentcenter.adapter.PagesAdapter;
import com.jalnoren.plugin.parentcenter.adapter.RadioAdapter;
import com.jalnoren.plugin.parentcenter.adapter.TimeAdapter;
import com.jalnoren.plugin.parentcenter.bean.ActivityBannerBean;
import com.jalnoren.plugin.parentcenter.bean.ActivityBoonBean;
import com.jalnoren.plugin.parentcenter.bean.BaseWelfare;
import com.jalnoren.plugin.parentcenter.bean.CardWelfareBean;
import com.jalnoren.plugin.parentcenter.bean.CourseBean;
import com.jalnoren.plugin.parentcenter.bean.CourseRoomBean;
import com.jalnoren.plugin.parentcenter.bean.MailBean;
import com.jalnoren.plugin.parentcenter.listener.TimeSelectListener;
import com.jalnoren.plugin.parentcenter.manager.BannerManager;
import com.jalnoren.plugin.parentcenter.manager.PlayLogStore;
import com.jalnoren.plugin.parentcenter.widget.layoutmanager.CardTransformCallback;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.utils.IOUtil;
import com.jalnoren.utils.IntegerUtil;
import com.jalnoren.utils.MarketUtil;
import com.jalnoren.utils.PC_KeyChainUtils;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UrlUtil;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 家长中心的一页。列表数据来自接口 parentcenter/&lt;页面&gt;（{"status":"1","data":...}，字段同 bean），
 * 使用记录来自本地，帮助来自 raw/help.json，设置写入钥匙串的 PC_* 键。
 */
public class PageFragment extends Fragment {
    /**
     * Page indexes for newInstance; any value outside 0 to 5 falls through to the settings page,
     * as SETTINGS itself does.
     */
    public static final int WELFARE = 0;
    public static final int COURSE = 1;
    public static final int LOG = 2;
    public static final int MAIL = 3;
    public static final int HELP = 4;
    public static final int UPDATE = 5;
    public static final int SETTINGS = 6;

    /** 每日时长的选项（分钟） */
    static final String[] DAILY_MINUTES = {"1", "10", "20", "30", "60"};
    /**
     * One client shared by all pages and instances, so its connection pool and dispatcher are
     * reused across fetches.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static PageFragment newInstance(int page) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs the arguments set by newInstance; without them getArguments returns null and the
     * switch throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        switch (getArguments().getInt("page")) {
            case WELFARE:
                return welfarePage();
            case COURSE:
                return coursePage();
            case LOG:
                // Stored records are read once when the view is created, so entries added while
                // the page is open appear only after the view is rebuilt.
                return list(new LogAdapter(getActivity(), PlayLogStore.getLogs()));
            case MAIL:
                return mailPage();
            case HELP:
                return helpPage();
            case UPDATE:
                return updatePage();
            default:
                return settingsPage(inflater, container);
        }
    }

    /**
     * Vertical list helper used by the log, welfare and mail pages and by the sleep-time popup.
     */
    private RecyclerView list(RecyclerView.Adapter adapter) {
        RecyclerView view = new RecyclerView(getActivity());
        view.setLayoutManager(new LinearLayoutManager(getActivity()));
        view.setAdapter(adapter);
        return view;
    }

    /**
     * Callback for a successful answer. It may throw, and fetch catches and prints anything it
     * throws, so a bad payload leaves the page as it was.
     */
    interface OnData {
        void onData(JSONObject answer) throws Exception;
    }

    /** 取接口数据，在主线程交给 onData；没有数据时什么也不做 */
    private void fetch(String page, final OnData onData) {
        // The page name is appended to the manager base URL; for example "welfare" requests
        // <base>parentcenter/welfare.
        Request request = new Request.Builder().url(UrlUtil.getURL4JalnorenManager() + "parentcenter/" + page).build();
        client.newCall(request).enqueue(new Callback() {
            // Network failures are ignored, so the page keeps whatever it already shows.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Responses outside the 2xx range are dropped the same way as failures.
                if (!response.isSuccessful()) {
                    return;
                }
                // The body is read here on OkHttp's background thread, so the posted task does no
                // network reading on the main thread.
                final String body = response.body().string();
                UIUtil.postTaskSafely(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject answer = new JSONObject(body);
                            // isAdded is checked on the main thread just before use, so an answer
                            // that arrives after the fragment is detached is discarded. optString
                            // turns a numeric 1 into "1", so either form passes.
                            if (isAdded() && "1".equals(answer.optString("status"))) {
                                onData.onData(answer);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Works on a JSONArray, a JSON string or null through toString. A missing array, or a text
     * that Gson reads as null, gives an empty ArrayList, so callers can addAll without checks.
     */
    private static <T> List<T> parse(Object json, Type type) {
        List<T> list = json == null ? null : new Gson().<List<T>>fromJson(json.toString(), type);
        return list == null ? new ArrayList<T>() : list;
    }

    // ---------- 福利：横幅、福利、广告（类型 18）、卡片 ----------

    private View welfarePage() {
        // The adapter gets this same list object, so the callback below changes what is shown by
        // editing the list and notifying.
        final List<BaseWelfare> welfares = new ArrayList<>();
        final RecyclerView view = list(new ActivityBoonAdapter(getActivity(), welfares));
        // Ad rows are shown before the fetch answers, so the page is not blank while it waits.
        welfares.addAll(adRows());
        fetch("welfare", new OnData() {
            @Override
            public void onData(JSONObject answer) {
                JSONObject data = answer.optJSONObject("data");
                if (data == null) {
                    return;
                }
                // When the key is missing, BannerManager keeps whatever banner it held before.
                if (data.has("banner")) {
                    BannerManager.instance.setBanner(new Gson().fromJson(data.optJSONObject("banner").toString(), ActivityBannerBean.class));
                }
                // Clearing drops the early ad rows so they are not duplicated. The final order is
                // welfare rows, then ad rows, then cards; for example 3 welfare entries, 2 ads and
                // 1 card fill positions 0-2, 3-4 and 5.
                welfares.clear();
                welfares.addAll(PageFragment.<ActivityBoonBean>parse(data.optJSONArray("welfare"), new TypeToken<List<ActivityBoonBean>>() {
                }.getType()));
                welfares.addAll(adRows());
                welfares.addAll(PageFragment.<CardWelfareBean>parse(data.optJSONArray("card"), new TypeToken<List<CardWelfareBean>>() {
                }.getType()));
                view.getAdapter().notifyDataSetChanged();
            }
        });
        return view;
    }

    /** 福利 banner 广告（类型 18）作为广告行 */
    static List<ActivityBoonBean> adRows() {
        // Each call reads the ad data again and builds new row objects, so the two calls in
        // welfarePage never share rows. No ad data gives an empty list.
        List<ActivityBoonBean> rows = new ArrayList<>();
        String json = BBAdSystemPao.getADData("18");
        if (TextUtils.isEmpty(json)) {
            return rows;
        }
        for (ADMediaBean ad : PageFragment.<ADMediaBean>parse(json, new TypeToken<List<ADMediaBean>>() {
        }.getType())) {
            ActivityBoonBean row = new ActivityBoonBean();
            // A blank ad type becomes "ad" so the row still counts as an ad row, since a non-empty
            // ad_type is what marks one.
            row.setAd_type(TextUtils.isEmpty(ad.getAdType()) ? "ad" : ad.getAdType());
            row.setId(ad.getAdID());
            row.setTitle(ad.getTitle());
            // 视频行（openType 3）播放广告的视频，其他行打开广告链接
            row.setUrl("3".equals(ad.getOpenType()) ? ad.getVideo() : ad.getAppLink());
            row.setImg(ad.getAppImagePath());
            row.setAppKey(ad.getAppKey());
            row.setAppName(ad.getAppName());
            row.setAppSize(ad.getAppSize());
            row.setIsSystemBrowser(ad.getIsSystemBrowser());
            row.setUpdateTime(ad.getUpdateTime());
            row.setVideo_type(ad.getVideoType());
            row.setVideo_time(ad.getVideoTime());
            // A missing or non-numeric open type takes the default of 1 that is passed to str2Int.
            row.setOpenType(IntegerUtil.str2Int(ad.getOpenType(), 1));
            rows.add(row);
        }
        return rows;
    }

    // ---------- 课程：年龄段卡片和课程单元两页 ----------

    private View coursePage() {
        // Two lists feed two horizontal RecyclerViews that become the two pages of a ViewPager,
        // with age cards on page 0 and course units on page 1.
        final List<CourseRoomBean> rooms = new ArrayList<>();
        final List<CourseBean> units = new ArrayList<>();
        CourseCardAdapter cardAdapter = new CourseCardAdapter(getActivity(), rooms);
        cardAdapter.setOnItemClickListener(new CourseCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 点一张年龄段卡片就展开它，先展开的那张随之收起
                ((CourseCardAdapter.CardUnfoldListener) view.getTag()).expand();
            }
        });
        final RecyclerView cards = horizontal(cardAdapter);
        final RecyclerView unitList = horizontal(new CourseAdapter(getActivity(), units));
        // Only the unit list gets the scroll listener, so only its items receive transform and
        // selection callbacks.
        unitList.addOnScrollListener(new CardTransformer());
        ViewPager pager = new ViewPager(getActivity());
        pager.setAdapter(new PagesAdapter(Arrays.<View>asList(cards, unitList)));
        fetch("course", new OnData() {
            @Override
            public void onData(JSONObject answer) {
                JSONObject data = answer.optJSONObject("data");
                if (data == null) {
                    return;
                }
                // Course data is appended rather than replaced, because fetch runs once for each
                // creation of this view.
                rooms.addAll(PageFragment.<CourseRoomBean>parse(data.optJSONArray("rooms"), new TypeToken<List<CourseRoomBean>>() {
                }.getType()));
                units.addAll(PageFragment.<CourseBean>parse(data.optJSONArray("units"), new TypeToken<List<CourseBean>>() {
                }.getType()));
                cards.getAdapter().notifyDataSetChanged();
                unitList.getAdapter().notifyDataSetChanged();
            }
        });
        return pager;
    }

    /**
     * Same as list but horizontal and not reversed.
     */
    private RecyclerView horizontal(RecyclerView.Adapter adapter) {
        RecyclerView view = new RecyclerView(getActivity());
        view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        view.setAdapter(adapter);
        return view;
    }

    /**
     * 课程单元随滑动变化：每项 tag 中的 CardTransformCallback 得到它离中心的距离和一张卡片的宽度（dp），
     * 离中心不到半张卡片的一项被选中
     */
    static class CardTransformer extends RecyclerView.OnScrollListener {
        /**
         * Example at density 2: a 300 px child whose center is 100 px right of the list center
         * gets offset 50 dp and width 150 dp. It is selected because 100 px is less than half its
         * width, 150 px.
         */
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            float density = view.getResources().getDisplayMetrics().density;
            float center = view.getWidth() / 2f;
            for (int i = 0; i < view.getChildCount(); i++) {
                View child = view.getChildAt(i);
                // Children without a callback tag, or not yet measured (width 0), are skipped, so
                // they get no callbacks.
                if (!(child.getTag() instanceof CardTransformCallback) || child.getWidth() == 0) {
                    continue;
                }
                CardTransformCallback card = (CardTransformCallback) child.getTag();
                float offset = (child.getLeft() + child.getRight()) / 2f - center;
                // The width is rounded to whole dp and held at 1 or more, so the callback never
                // gets zero.
                card.onTransform(offset / density, Math.max(1, Math.round(child.getWidth() / density)));
                // The test compares pixels, and onSelected is called on every scroll step while
                // the item stays near the center, not only when it first gets there.
                if (Math.abs(offset) < child.getWidth() / 2f) {
                    card.onSelected();
                }
            }
        }
    }

    // ---------- 信箱 ----------

    private View mailPage() {
        final List<MailBean> mails = new ArrayList<>();
        final MailAdapter adapter = new MailAdapter(getActivity(), mails);
        adapter.setListener(new MailAdapter.OnMailClickListener() {
            @Override
            public void onItemClick(int position) {
                // The read flag changes only in the local list object, and only the tapped row is
                // redrawn.
                mails.get(position).setIsHaveRead(true);
                adapter.notifyItemChanged(position);
            }
        });
        final RecyclerView view = list(adapter);
        fetch("mail", new OnData() {
            @Override
            public void onData(JSONObject answer) {
                // The mail array sits directly under data, unlike welfare and course, whose data
                // is an object with named arrays.
                mails.addAll(PageFragment.<MailBean>parse(answer.optJSONArray("data"), new TypeToken<List<MailBean>>() {
                }.getType()));
                adapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    // ---------- 帮助 ----------

    private View helpPage() {
        List<HelpExpandableAdapter.Answer> answers = new ArrayList<>();
        // try-with-resources closes the raw stream; if reading fails, answers keeps its empty
        // starting list.
        try (InputStream in = getResources().openRawResource(R.raw.help)) {
            answers = new Gson().fromJson(IOUtil.readString(in),
                    new TypeToken<List<HelpExpandableAdapter.Answer>>() {
                    }.getType());
        } catch (IOException e) {
            e.printStackTrace();
        }
        ExpandableListView view = new ExpandableListView(getActivity());
        // A null group indicator removes the default expand arrow from each group.
        view.setGroupIndicator(null);
        view.setAdapter(new HelpExpandableAdapter(getActivity(), answers));
        return view;
    }

    // ---------- 更新 ----------

    private View updatePage() {
        final List<AppInfoBean> apps = new ArrayList<>();
        final AppUpdateAdapter adapter = new AppUpdateAdapter(getActivity(), apps);
        adapter.setOnItemClickListener(new AppUpdateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                AppInfoBean app = apps.get(position);
                // Apps with no open URL go to the store for their package; the others open their
                // link tagged "update".
                if (TextUtils.isEmpty(app.getOpenUrl())) {
                    MarketUtil.openMarketOrTip(app.getPackageName(), app.getAppName(), "");
                } else {
                    MarketUtil.openLink(app.getOpenUrl(), app.getPackageName(), app.getAppName(), "update", 1);
                }
            }
        });
        GridView view = new GridView(getActivity());
        view.setNumColumns(2);
        view.setAdapter(adapter);
        fetch("update", new OnData() {
            @Override
            public void onData(JSONObject answer) {
                // As with mail, the update data is an array directly under data, parsed into
                // AppInfoBean entries.
                apps.addAll(PageFragment.<AppInfoBean>parse(answer.optJSONArray("data"), new TypeToken<List<AppInfoBean>>() {
                }.getType()));
                adapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    // ---------- 设置：每日时长、睡觉时间 ----------

    private View settingsPage(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.page_settings, container, false);
        List<String> options = new ArrayList<>();
        // Labels follow DAILY_MINUTES in the same order, so a list position maps straight back to
        // a minute value; for example position 2 is "20".
        for (String minutes : DAILY_MINUTES) {
            options.add(minutes + " min");
        }
        RadioAdapter daily = new RadioAdapter(getActivity(), options);
        // The saved value is looked up in DAILY_MINUTES. When nothing is saved, "20" gives
        // position 2; a saved value that is not in the array gives -1.
        daily.setSelectedPosition(Arrays.asList(DAILY_MINUTES).indexOf(PC_KeyChainUtils.INSTANCE.getValues("PC_Daily_UseTime", "20")));
        daily.setListener(new RadioAdapter.ItemSelectListener() {
            @Override
            public void item(int position) {
                // Stores the bare minute text rather than the label, so the key holds "30", not
                // "30 min".
                PC_KeyChainUtils.INSTANCE.setKeyData("PC_Daily_UseTime", DAILY_MINUTES[position]);
            }
        });
        RecyclerView dailyList = (RecyclerView) view.findViewById(R.id.pc_daily_times);
        dailyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        dailyList.setAdapter(daily);

        final TextView sleep = (TextView) view.findViewById(R.id.pc_sleep_time);
        // The label shows the saved time, or "23:00" when none is saved, formatted through the
        // pc_sleep_time string.
        sleep.setText(getString(R.string.pc_sleep_time, PC_KeyChainUtils.INSTANCE.getValues("PC_SleepTime", "23:00")));
        sleep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSleepTimes(sleep);
            }
        });
        return view;
    }

    /** 睡觉时间的弹出列表 */
    private void showSleepTimes(final TextView sleep) {
        // Half-hour steps from 19:00 to 23:30 give ten choices: 19:00, 19:30 and so on up to 23:00
        // and 23:30.
        List<String> times = new ArrayList<>();
        for (int hour = 19; hour <= 23; hour++) {
            times.add(hour + ":00");
            times.add(hour + ":30");
        }
        final PopupWindow popup = new PopupWindow(getActivity());
        // The adapter gets the saved time, with the same "23:00" fallback as the label.
        TimeAdapter adapter = new TimeAdapter(getActivity(), times, PC_KeyChainUtils.INSTANCE.getValues("PC_SleepTime", "23:00"));
        adapter.setListener(new TimeSelectListener() {
            @Override
            public void selectTime(String time) {
                // Saves the time, updates the label in place and closes the popup, so the settings
                // view needs no rebuild.
                PC_KeyChainUtils.INSTANCE.setKeyData("PC_SleepTime", time);
                sleep.setText(getString(R.string.pc_sleep_time, time));
                popup.dismiss();
            }
        });
        popup.setContentView(list(adapter));
        // The popup is fixed at 160 by 240 dp converted to pixels; the ten rows scroll inside the
        // list when they do not fit.
        popup.setWidth(UIUtil.dip2Px(160));
        popup.setHeight(UIUtil.dip2Px(240));
        // Focusable lets the popup take focus and key input while it is shown.
        popup.setFocusable(true);
        popup.showAsDropDown(sleep);
    }
}
