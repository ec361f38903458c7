/*
 * Hosts the expert comment fragment in its content area. It shows or hides the shared progress
 * view when the fragment asks through ProgressHost.
 */
package com.fx678.finace.m100.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.fx678.finace.R;
import com.fx678.finace.m000.base.ProgressHost;
import com.fx678.finace.news.comment.NewsExpertCommentFragment;

/**
 * 主界面：显示专家评论列表
 */
public class MainA extends FragmentActivity implements ProgressHost {
    //专家评论栏目
    public static final String COMMENT_KEY = "PL01";

    private View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m100main_a);
        progress = findViewById(R.id.main_progress);
        // On recreation the FragmentManager restores the fragment by itself; adding it again here
        // would stack a second list.
        if (savedInstanceState == null) {
            // The fragment takes its column from "MOMM_KEY", and PL01 goes out as the key query
            // parameter; both positions start at 0.
            Bundle args = new Bundle();
            args.putInt("current_item_position", 0);
            args.putInt("news_position", 0);
            args.putString("MOMM_KEY", COMMENT_KEY);
            NewsExpertCommentFragment fragment = new NewsExpertCommentFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.main_content, fragment).commit();
        }
    }

    @Override
    public void progressVisible() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void progressGone() {
        progress.setVisibility(View.GONE);
    }
}
