/*
 * Keyword search screen. A keyword from the text box or the history list is saved to the per-user
 * DBFlow history and the list is reloaded. The keyword is then URL-encoded and sent as one request
 * for the first page. The hits fill mResults and the title adapter in the same order, so a clicked
 * position indexes mResults directly; a hit of known type opens through ModuleCallFactory's URI.
 */
package com.nd.hy.ele.android.search.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hy.ele.android.search.EleSearchComponent;
import com.nd.hy.ele.android.search.R;
import com.nd.hy.ele.android.search.base.BundleKey;
import com.nd.hy.ele.android.search.module.EleSearchResult;
import com.nd.hy.ele.android.search.module.SearchKeywordHistory;
import com.nd.hy.ele.android.search.module.SearchKeywordHistory_Table;
import com.nd.hy.ele.android.search.util.StringUtils;
import com.nd.hy.ele.android.search.util.policy.ModuleCallFactory;
import com.nd.hy.ele.android.search.view.base.BaseActivity;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.functions.Action1;

/**
 * 关键字搜索：输入或点选历史关键字，列出学习资源，点击打开其页面；关键字按用户记入历史
 */
public class EleKeywordSearchActivity extends BaseActivity {

    /**
     * Each search asks for page 0 with this page size, and no later page is requested.
     */
    private static final int PAGE_SIZE = 20;

    private EditText etKeyword;
    private ListView lvHistory;
    private ListView lvResult;
    private TextView tvState;
    /**
     * Kept parallel to the result adapter: entry i is the hit whose title is row i.
     */
    private final List<EleSearchResult> mResults = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, EleKeywordSearchActivity.class);
        // Needed when the caller's context is not an Activity, such as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void preCreate(Bundle savedInstanceState) {
        // Runs before super.preCreate, which injects the ClientApi from the search component.
        EleSearchComponent.init();
        super.preCreate(savedInstanceState);
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ele_mysearch_activity_search);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        etKeyword = (EditText) findViewById(R.id.et_keyword);
        lvHistory = (ListView) findViewById(R.id.lv_history);
        lvResult = (ListView) findViewById(R.id.lv_result);
        tvState = (TextView) findViewById(R.id.tv_state);
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that surrounding spaces neither create a second history row nor reach
                // the server.
                search(etKeyword.getText().toString().trim());
            }
        });
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // History keywords were saved already trimmed, so the text is used as stored.
                String keyword = (String) parent.getItemAtPosition(position);
                etKeyword.setText(keyword);
                search(keyword);
            }
        });
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Valid only while mResults matches the adapter; both are replaced together in the
                // success callback.
                EleSearchResult result = mResults.get(position);
                String cmp = ModuleCallFactory.getCmpUri(result.getCustomType(), result.getCustomId());
                // Hits of an unknown type have no URI, and the click does nothing.
                if (cmp != null) {
                    AppFactory.instance().goPage(EleKeywordSearchActivity.this, cmp);
                }
            }
        });
        showHistory();
    }

    private static String currentUserId() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        // With no signed-in user the id is empty, so history recorded then is shared by all
        // signed-out use.
        return user == null ? "" : String.valueOf(user.getUser().getUid());
    }

    /** 当前用户的历史关键字，新的在前 */
    private void showHistory() {
        List<String> keywords = new ArrayList<>();
        for (SearchKeywordHistory history : SQLite.select().from(SearchKeywordHistory.class)
                .where(SearchKeywordHistory_Table.userId.eq(currentUserId())).queryList()) {
            keywords.add(history.getKeyword());
        }
        // Reverses the rows in the order the query returned them. A reused keyword has been
        // deleted and saved again as a new row, not kept in its old place.
        Collections.reverse(keywords);
        lvHistory.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, keywords));
        // Hidden when there is no history, so an empty list takes no space.
        lvHistory.setVisibility(keywords.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void saveHistory(String keyword) {
        // Deleting the same user's matching keyword first keeps one row per keyword per user.
        SQLite.delete(SearchKeywordHistory.class).where(SearchKeywordHistory_Table.userId.eq(currentUserId()),
                SearchKeywordHistory_Table.keyword.eq(keyword)).query();
        SearchKeywordHistory history = new SearchKeywordHistory();
        history.setUserId(currentUserId());
        history.setKeyword(keyword);
        history.save();
    }

    private void search(final String keyword) {
        if (StringUtils.isEmpty(keyword)) {
            return;
        }
        // History is saved before the request, so the keyword stays recorded even if the search
        // fails.
        saveHistory(keyword);
        showHistory();
        // A missing or blank search type falls back to SEARCH_TYPE_ALL.
        String type = getIntent().getStringExtra(BundleKey.SEARCH_TYPE);
        String key;
        // URLEncoder turns "java 8" into "java+8" and "C++" into "C%2B%2B".
        try {
            // 接口不再编码关键字
            key = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        // The state text shows "searching" until a callback replaces or hides it.
        tvState.setVisibility(View.VISIBLE);
        tvState.setText(R.string.ele_mysearch_searching);
        getClientApi().getSearchResult(key, StringUtils.isEmpty(type) ? BundleKey.SEARCH_TYPE_ALL : type, 0, PAGE_SIZE)
                .compose(this.<List<EleSearchResult>>applyIoSchedulers())
                .subscribe(new Action1<List<EleSearchResult>>() {
                    @Override
                    public void call(List<EleSearchResult> results) {
                        // Replaces rather than appends, so each search shows only its own first
                        // page.
                        mResults.clear();
                        mResults.addAll(results);
                        List<String> titles = new ArrayList<>();
                        for (EleSearchResult result : results) {
                            titles.add(result.getTitle());
                        }
                        lvResult.setAdapter(new ArrayAdapter<>(EleKeywordSearchActivity.this,
                                android.R.layout.simple_list_item_1, titles));
                        // An empty list keeps the state text visible with the no-result message;
                        // otherwise the state text is hidden.
                        if (results.isEmpty()) {
                            tvState.setText(R.string.ele_mysearch_no_result);
                        } else {
                            tvState.setVisibility(View.GONE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure leaves the previous results listed and shows the error's
                        // message in the state text.
                        tvState.setText(throwable.getMessage());
                    }
                });
    }
}
