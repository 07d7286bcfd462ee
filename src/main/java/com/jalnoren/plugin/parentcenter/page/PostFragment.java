/*
 * Shows one post's link in a full-screen white WebView: newInstance packs the post's link and id
 * into the fragment arguments, and onCreateView reads the link back from them and loads it.
 */
package com.jalnoren.plugin.parentcenter.page;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnoren.plugin.parentcenter.bean.PostInfoBean;

/**
 * 帖子页：帖子的链接
 */
public class PostFragment extends Fragment {

    public static PostFragment newInstance(PostInfoBean post) {
        PostFragment fragment = new PostFragment();
        Bundle args = new Bundle();
        // The framework keeps arguments when it recreates the fragment, so the link is read from
        // here rather than from a field.
        args.putString("link", post.link);
        args.putString("id", post.id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.setBackgroundColor(0xFFFFFFFF);
        webView.setWebViewClient(new WebViewClient());
        String link = getArguments().getString("link");
        if (link != null) {
            webView.loadUrl(link);
        }
        return webView;
    }
}
