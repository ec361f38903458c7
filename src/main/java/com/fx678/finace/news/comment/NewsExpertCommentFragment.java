/*
 * Shows a paged list of expert comments for the key passed in the arguments, loading pages from
 * the API, merging them into one list and handing it to CommentAdapter. A load can start from
 * onViewCreated (only when this tab is the current one), pull-to-refresh, the reload view, a
 * visibility change, onResume once the refresh interval has passed, or the footer for the next
 * page. Each response sets refreshValue and serverTime, which isRefreshDue compares with the
 * current time. Read state is kept in SharedPreferences as a comma-joined id string, written when
 * a news entry is opened and applied to the list through handler messages.
 */
package com.fx678.finace.news.comment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fx678.finace.R;
import com.fx678.finace.m000.base.ProgressHost;
import com.fx678.finace.m000.utils.AppUtils;
import com.fx678.finace.m000.utils.NetworkUtils;
import com.fx678.finace.m000.utils.NewsDetailLauncher;
import com.fx678.finace.m000.network.ApiClient;
import com.fx678.finace.m000.network.RequestHelper;
import com.fx678.finace.m000.network.RestDataRefresh;
import com.fx678.finace.m001.utils.ExpertPageLauncher;
import com.fx678.finace.m131.listener.CommentItemListener;
import com.fx678.finace.m134.adapter.CommentAdapter;
import com.fx678.finace.m134.holder.CommentViewHolder;
import com.fx678.finace.m134.data.NewsExpertComment;
import com.fx678.finace.m135.utils.ReadStateUtils;

import java.util.List;

import rx.Subscriber;

/**
 * 专家评论列表，支持下拉刷新与加载更多
 */
public class NewsExpertCommentFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * viewCreated gates the visibility-driven refresh; it is set at the end of onViewCreated and
     * cleared in onDestroyView.
     */
    private boolean viewCreated = false;
    private boolean visibleToUser = false;
    /**
     * refreshValue and serverTime stay at -1 until the first response, so isRefreshDue returns
     * false before any load has finished.
     */
    private int refreshValue = -1;
    private int serverTime = -1;

    private LayoutInflater layoutInflater;
    private View rootView;
    private List<NewsExpertComment> comments;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout reloadView;
    private CommentAdapter adapter;
    private CommentViewHolder footerHolder;
    private String momKey;
    /**
     * timestamp is the base time from the last successful response, passed to the adapter along
     * with the list.
     */
    private String timestamp;
    private Context context;
    private ProgressHost progressHost;

    //当前页面位置
    private int currentTabPosition = 0;
    //父view页面位置
    private int newsPosition = 0;

    private SharedPreferences readPrefs;

    private int readedColor;

    /**
     * lastNid is reset to "0" before every first-page request, because "0" as the next id asks for
     * the first page.
     */
    private String lastNid = "0";

    /**
     * Message 1 applies read marks and pushes new data to the adapter, 931 stores the news id held
     * in obj as read, and 932 re-applies the stored read marks to the list.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    onDataLoaded();
                    break;
                case 931:
                    markRead((String)msg.obj);
                    break;
                case 932:
                    if (adapter != null) {
                        markReadStates();
                    }
                    break;
            }
        }

    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host Activity must implement ProgressHost, or this cast throws ClassCastException on
        // attach.
        progressHost = (ProgressHost) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        readedColor = context.getResources().getColor(R.color.text_color_readed);
        readPrefs = context.getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE);

        // getArguments() must be non-null; a missing int key yields 0, and a negative tab position
        // is clamped to 0.
        currentTabPosition = getArguments().getInt("current_item_position");
        if (currentTabPosition < 0) currentTabPosition = 0;
        newsPosition = getArguments().getInt("news_position");

        momKey = getArguments().getString("MOMM_KEY");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rootView is kept across onCreateView calls and cleared in onDestroyView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.m131news_list_f, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initReloadButton(view);
        initViews();
        lastNid = "0";
        // Only the tab being shown loads at once; other tabs load later through
        // setUserVisibleHint, which refreshes when they have no data.
        if (newsPosition == currentTabPosition) loadPage(momKey, lastNid);

        viewCreated = true;
    }

    private boolean isRefreshDue() {
        // A refresh is due when both values are known and more than refreshValue has passed since
        // the last response. For example, serverTime 1000, refreshValue 60 and current time 1061
        // give 1061-1000-60 = 1 > 0, so it is due; a current time of 1060 gives 0, so it is not.
        return (refreshValue > 0 && serverTime > 0 && AppUtils.getCurrentTime(context) - serverTime - refreshValue > 0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can be called before the view exists; the flag is still recorded for onResume, but
        // no refresh runs until viewCreated is true.
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser && viewCreated) {

            //如果无数据或超出刷新间隔，自动刷新
            if (!hasData() || isRefreshDue()) {
                onRefresh();
            }
        }
    }

    private void initViews() {
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeRefresh.setColorSchemeColors(context.getResources().getColor(R.color.primary2), getResources().getColor(R.color.primary2),
                getResources().getColor(R.color.primary2), getResources().getColor(R.color.primary2));
        swipeRefresh.setOnRefreshListener(this);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter gets the comments field as it is now, which may be null; later lists reach
        // it through setData in updateAdapter.
        adapter = new CommentAdapter(context, comments, new CommentItemListener() {

            @Override
            public void onItemBind(RecyclerView.ViewHolder itemholder, final int position) {
                CommentViewHolder holder = (CommentViewHolder) itemholder;
                holder.clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An entry with nid "0" is an expert page, opened by key, title and url;
                        // any other entry opens the news detail and is marked read.
                        if (comments.get(position).getMom_nid().equals("0")) {
                            ExpertPageLauncher.start(context,
                                    comments.get(position).getMom_key(), comments.get(position).getMom_title(),
                                    comments.get(position).getMom_url());
                        } else {
                            NewsDetailLauncher.start(context, comments.get(position).getMom_nid(),
                                    comments.get(position).getMom_title(), comments.get(position).getMom_publish(),
                                    comments.get(position).getMom_pricture(), momKey, momKey);
                            // The read id is stored through the handler; the row's read state is
                            // applied later, when markReadStates runs, for example on resume via
                            // message 932.
                            Message msgRead = handler.obtainMessage();
                            msgRead.what = 931;
                            msgRead.obj = comments.get(position).getMom_nid();
                            handler.sendMessage(msgRead);
                        }
                    }
                });
            }

            @Override
            public void onFooterBind(RecyclerView.ViewHolder holder, int position) {
                // The footer holder is kept so that loadMore and showLoadState can change its text
                // and progress view.
                footerHolder = (CommentViewHolder) holder;
                footerHolder.clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMore();
                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    //类型1为底部加载项
                    if (recyclerView.getAdapter().getItemViewType(lastPosition) == 1) {
                        loadMore();
                    }
                }
            }
        });
    }

    private boolean hasComments() {
        return comments != null && comments.size() > 0;
    }

    /**
     * Cleared when a load starts. Set again by showLoadState on every outcome.
     */
    private boolean canLoadMore = true;

    private void loadMore() {
        if (canLoadMore) {
            canLoadMore = false;
            if (footerHolder != null) {
                footerHolder.loadText.setText("");
                footerHolder.loadText.setVisibility(View.VISIBLE);
                footerHolder.progressView.setVisibility(View.VISIBLE);
            }
            //如果已有，获取最后一条的新闻ID做为Next ID
            if (hasComments()) {
                // Expert entries carry nid "0", which would ask for the first page again, so the
                // next id is the last news nid in the list.
                String nextId = "0";
                // The loop walks backwards while nextId is still "0": for nids [..., "512", "0",
                // "0"] it reads "0", then "0", then "512" and stops. If every entry is "0", nextId
                // stays "0", so the first page is requested and its result replaces the list.
                for (int i = comments.size() - 1; i >= 0 && nextId.equals("0"); i--) {
                    nextId = comments.get(i).getMom_nid();
                }
                loadPage(momKey, nextId);
            } else {
                // With no comments loaded, the first page is requested instead.
                lastNid = "0";
                loadPage(momKey, lastNid);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume(); // Always call the superclass method first
        // Re-applies read marks so that entries opened in the detail screen show as read on
        // return.
        handler.sendEmptyMessage(932);

        if (hasData()) {
            // Refreshes automatically on resume only when data already exists, the interval has
            // passed and the tab is visible; an empty list waits for a visibility change or a user
            // action.
            if (isRefreshDue()) if (visibleToUser) onRefresh();
        }
    }

    private void onDataLoaded() {

        // Read marks are set before the adapter update, so newly loaded entries already carry
        // their read state.
        markReadStates();
        updateAdapter();
    }

    private void updateAdapter() {
        if (adapter != null) {
            adapter.setData(comments, timestamp);
        }
    }

    private void showProgress() {
        progressHost.progressVisible();
    }

    private void showLoadState(String str, boolean isOver) {
        // canLoadMore is restored before the null check, so a response that arrives after the
        // views are gone still allows the next load.
        canLoadMore = true;
        if (progressHost == null || swipeRefresh == null) {
            return;
        }
        progressHost.progressGone();
        swipeRefresh.setRefreshing(false);
        if (footerHolder != null) {
            // isOver hides the footer text after a short last page; otherwise str is shown, either
            // the prompt for more or the retry text.
            if (isOver) {
                footerHolder.loadText.setVisibility(View.GONE);
            } else {
                footerHolder.loadText.setVisibility(View.VISIBLE);
                footerHolder.loadText.setText(str);
            }
            footerHolder.progressView.setVisibility(View.GONE);
        }
        updateReloadVisibility();
    }

    private void updateReloadVisibility() {
        // The reload view shows only when nothing is loaded, so a failed page after existing data
        // keeps the list visible.
        if (hasData()) {
            reloadView.setVisibility(View.GONE);
        } else {
            reloadView.setVisibility(View.VISIBLE);
        }
    }

    private void initReloadButton(View v) {
        reloadView = (RelativeLayout) v.findViewById(R.id.reload_re);
        reloadView.setVisibility(View.GONE);
        reloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload view hides at once and comes back through showLoadState if the
                // refresh still yields no data.
                reloadView.setVisibility(View.GONE);
                onRefresh();
            }
        });
    }

    private boolean hasData() {
        return comments != null && comments.size() > 0;
    }

    @Override
    public void onRefresh() {
        lastNid = "0";
        loadPage(momKey, lastNid);
    }

    public void markRead(String newsId) {
        if (adapter != null) {
            if (comments == null) return;
            String readIds = readPrefs.getString("read_news_id", "");
            if (!ReadStateUtils.containsId(readIds, newsId)) {
                // Ids are joined with a leading comma, so an empty store "" becomes ",123" after
                // marking 123; ReadStateUtils.containsId decides what counts as a match. commit()
                // writes synchronously.
                readIds += "," + newsId;
                readPrefs.edit().putString("read_news_id", readIds).commit();
            }
        }
    }

    public synchronized void markReadStates() {
        if (hasComments()) {
            String readIds = readPrefs.getString("read_news_id", "");
            for (int i = 0; i < comments.size(); i++) {
                // Entries are only ever set to 1 here; none is reset to unread.
                if (ReadStateUtils.containsId(readIds, comments.get(i).getMom_nid())) {
                    comments.get(i).setReadState(1);
                }
            }
            updateAdapter();
        }
    }


    private void loadPage(final String key, final String idNext) {
        String device = AppUtils.getDeviceId(getContext());
        // The request signature is the md5 of key, next id and device id joined together, so it
        // changes from page to page.
        String md5 = AppUtils.md5(key + idNext + device);
        if (NetworkUtils.isConnected(context)) {
            // Without a connection no request is made, and the footer shows the failure text at
            // once.
            showProgress();
            RequestHelper.subscribe(ApiClient.getInstance().getService(getContext()).getExpertComments("YOUR_API_KEY", key, idNext, device, md5)
                    , new Subscriber<RestDataRefresh<NewsExpertComment>>() {
                        @Override
                        public void onNext(RestDataRefresh<NewsExpertComment> listRestDataRefresh) {
                            handleResult(listRestDataRefresh);
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            showLoadState("\u52a0\u8f7d\u5931\u8d25\uff0c\u70b9\u51fb\u91cd\u8bd5\uff01", false);
                        }

                        public void handleResult(RestDataRefresh<NewsExpertComment> result) {
                            // Both interval values are updated on every response, including those
                            // with a code other than "0".
                            refreshValue = result.refresh;
                            serverTime = AppUtils.getCurrentTime(context);
                            if ("0".equals(result.code)) {
                                // A next id other than "0" appends to the existing list; a "0" id,
                                // or no list yet, replaces it with result.data.
                                if (comments != null && !idNext.equals("0"))
                                    comments.addAll(result.data);
                                else
                                    comments = result.data;
                                //基准时间
                                timestamp = result.timestamp;
                                // The new data and its read marks are applied through handler
                                // message 1 rather than inline.
                                handler.sendEmptyMessage(1);

                                // A page with fewer than 30 items is taken as the last one, so the
                                // footer text is hidden; a full page of 30 keeps the prompt for
                                // more.
                                if (result.data.size() < 30) {
                                    //加载完成~
                                    showLoadState("\u52a0\u8f7d\u66f4\u591a...", true);
                                } else {
                                    //成功展示，加载更多
                                    showLoadState("\u52a0\u8f7d\u66f4\u591a...", false);
                                }
                            } else {
                                showLoadState("\u52a0\u8f7d\u5931\u8d25\uff0c\u70b9\u51fb\u91cd\u8bd5\uff01", false);
                            }
                        }

                    });
        } else {
            showLoadState("\u52a0\u8f7d\u5931\u8d25\uff0c\u70b9\u51fb\u91cd\u8bd5\uff01", false);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing rootView forces a fresh inflate when the view is recreated, and viewCreated
        // false stops setUserVisibleHint from refreshing a view that is gone.
        viewCreated = false;
        rootView = null;
    }
}
