/*
 * Pager adapter over a list of already-built views, where each page's key object is the View
 * itself. Pages are added to the container when instantiated and removed when destroyed.
 */
package com.jalnoren.plugin.parentcenter.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class PagesAdapter extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<View> pages;

    public PagesAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        PatchProxyResult patchProxyresult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "getCount()", new Class[]{}, int.class);
        if (patchProxyresult.isSupported) {
            return (int) patchProxyresult.result;
        }
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check works because instantiateItem returns the view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PatchProxyResult patchProxyresult = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, "instantiateItem(ViewGroup,int)", new Class[]{ViewGroup.class, int.class}, Object.class);
        if (patchProxyresult.isSupported) {
            return patchProxyresult.result;
        }
        View view = pages.get(position);
        // The view must have no parent here; Android throws if a view that is still attached
        // elsewhere is added again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        PatchProxyResult patchProxyresult = PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, "destroyItem(ViewGroup,int,Object)", new Class[]{ViewGroup.class, int.class, Object.class}, void.class);
        if (patchProxyresult.isSupported) {
            return;
        }
        // Removes by position rather than by the given object; both name the same view while the
        // list is unchanged.
        container.removeView(pages.get(position));
    }
}
