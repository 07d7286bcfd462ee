/*
 * Builds a tabbed parent center with one page fragment and one tab label for each string in
 * R.array.pc_tabs, and a tab click moves the ViewPager. It also listens on RxBus for
 * "LOAD_FRAGMENT_FRAGMENT" events and stacks a PostFragment into pc_post_container for post
 * events. It subscribes in onCreate and unsubscribes in onDestroy.
 */
package com.jalnoren.plugin.parentcenter.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnoren.plugin.parentcenter.R;
import com.jalnoren.plugin.parentcenter.adapter.FragmentsAdapter;
import com.jalnoren.plugin.parentcenter.bean.LoadFragmentBean;
import com.jalnoren.plugin.parentcenter.bean.PostInfoBean;
import com.jalnoren.plugin.parentcenter.page.PageFragment;
import com.jalnoren.plugin.parentcenter.page.PostFragment;
import com.jalnoren.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 家长中心：福利、课程、使用记录、信箱、帮助、更新、设置，每页一个 Fragment；福利中的帖子在页面上方打开
 */
public class ParentCenterActivity extends FragmentActivity implements RxBus.Subscriber {
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_center);
        pager = (ViewPager) findViewById(R.id.pc_pager);
        List<Fragment> pages = new ArrayList<>();
        LinearLayout tabs = (LinearLayout) findViewById(R.id.pc_tabs);
        String[] titles = getResources().getStringArray(R.array.pc_tabs);
        // Page i and tab i come from the same title, so tab order equals page order.
        for (int i = 0; i < titles.length; i++) {
            pages.add(PageFragment.newInstance(i));
            TextView tab = new TextView(this);
            tab.setText(titles[i]);
            tab.setTextColor(0xFFFFFFFF);
            tab.setGravity(Gravity.CENTER);
            // The anonymous listener can only capture a final copy of i.
            final int page = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
            // A width of 0 with weight 1 gives every tab an equal share of the row.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Keeping as many offscreen pages as there are titles means no page is destroyed when
        // switching tabs, e.g. seven titles give a limit of seven.
        pager.setOffscreenPageLimit(titles.length);
        pager.setAdapter(new FragmentsAdapter(getSupportFragmentManager(), pages));
        RxBus.get().subscribe("LOAD_FRAGMENT_FRAGMENT", this);
    }

    /** 打开帖子页 */
    @Override
    public void onEvent(Object event) {
        LoadFragmentBean load = (LoadFragmentBean) event;
        // Other tags are ignored, and nothing is committed while the activity is finishing.
        if ("POSTINFO_FRAGMENT".equals(load.tag) && !isFinishing()) {
            // The back stack entry lets the Back key pop the post before the activity is left.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.pc_post_container, PostFragment.newInstance((PostInfoBean) load.data))
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        RxBus.get().unsubscribe("LOAD_FRAGMENT_FRAGMENT", this);
        super.onDestroy();
    }
}
