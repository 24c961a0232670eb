/*
 * One container is switched between the first page of hot words and history
 * (YstSearchMainFragment) and a results page (YstSearchTabListFragment), with a new fragment each
 * time. Typing non-empty text opens results marked text_click 1 with the text under "k". Clearing
 * the text goes back to the first page. A submit saves the words to history and opens results
 * marked text_click 2 with the typed input model and source. Picks made in the child fragments
 * come back through the listener callbacks. showingResults, set by the results page, decides
 * whether back returns to the first page or closes the screen.
 */
package com.zalritix.videosdk.ui.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalritix.common.base.BaseYstActivity;
import com.zalritix.common.bean.YstSearchMainBean;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videoplus.client.hadoop.bean.YstHistoryBean;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.util.YstKeyboardUtils;

import java.util.List;

/**
 * 搜索页：搜索框下先是热词与搜索历史（YstSearchMainFragment）；输入时换成联想词，提交（键盘搜索键、“搜索”、
 * 点历史或热词）后换成按分类分页的节目结果（YstSearchTabListFragment）。
 * Typed words that are searched go into the search history kept in the tracker's database.
 */
public class YstActivitySearchActivity extends BaseYstActivity
        implements YstSearchMainFragment.MyListener, YstSearchTabListFragment.MyListener {
    /**
     * input_model and key_source of a typed search (history clicks send 4/0, hot words 6/1).
     */
    private static final String INPUT_MODEL_TYPED = "1";
    /**
     * Sent together with INPUT_MODEL_TYPED in the bundle that submit builds.
     */
    private static final String KEY_SOURCE_TYPED = "2";

    private EditText etSearch;
    private ImageView ivClear;
    /**
     * True while the text is set by the screen itself, so it asks for no suggestions.
     */
    private boolean settingText;
    /**
     * Set only through sendTab from the results page, and cleared by showMain.
     */
    private boolean showingResults;

    @Override
    protected int getLayoutId() {
        return R.layout.yst_zt_activity_search;
    }

    @Override
    protected void initView() {
        etSearch = findViewById(R.id.et_search);
        ivClear = findViewById(R.id.iv_search_clear);
        // The first page is placed before any text or listener exists, so the container is never
        // empty.
        showMain();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_search_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_search).setOnClickListener(v -> submit());
        // The empty text reaches the watcher, which switches back to the first page.
        ivClear.setOnClickListener(v -> etSearch.setText(""));
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action submits; returning false leaves every other
                // action to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submit();
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                // Runs before the settingText check, so the clear button follows every change,
                // including text set by the screen. Text made only of spaces counts as empty.
                ivClear.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
                // setSearchText raises this flag, so a pick from history or suggestions does not
                // replace the results with a new typed-text page.
                if (settingText) {
                    return;
                }
                if (text.isEmpty()) {
                    showMain();
                } else {
                    // Every keystroke builds a new results fragment. Its arguments differ from a
                    // submit's: text_click 1, with the text under "k" instead of "keyword".
                    Bundle bundle = new Bundle();
                    bundle.putInt("text_click", 1);
                    bundle.putString("k", text);
                    showTabList(bundle);
                }
            }
        });
    }

    /**
     * Searches the typed words and keeps them in the history (once, as the latest).
     */
    private void submit() {
        String words = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(words)) {
            return;
        }
        // Entries with the same name are deleted before the insert, so submitting "abc" twice
        // leaves one "abc" entry, the latest.
        List<YstHistoryBean> same = ZalritixClickAgent.getNameAll(words);
        if (same != null && same.size() > 0) {
            ZalritixClickAgent.deleteHistory(same);
        }
        YstHistoryBean historyBean = new YstHistoryBean();
        historyBean.setName(words);
        ZalritixClickAgent.insertHistory(historyBean);
        // Hides the keyboard before the results replace the first page.
        YstKeyboardUtils.hideKeyboard(this);
        Bundle bundle = new Bundle();
        bundle.putInt("text_click", 2);
        bundle.putString("keyword", words);
        bundle.putString("input_model", INPUT_MODEL_TYPED);
        bundle.putString("key_source", KEY_SOURCE_TYPED);
        showTabList(bundle);
    }

    private void showMain() {
        showingResults = false;
        show(new YstSearchMainFragment());
    }

    private void showTabList(Bundle bundle) {
        YstSearchTabListFragment fragment = new YstSearchTabListFragment();
        fragment.setArguments(bundle);
        show(fragment);
    }

    private void show(Fragment fragment) {
        // replace drops the fragment currently shown. commitAllowingStateLoss lets this run after
        // the state is saved, but the change can be lost if the activity is recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_search_content, fragment)
                .commitAllowingStateLoss();
    }

    private void setSearchText(String words) {
        // setText calls afterTextChanged synchronously, so the flag is up for exactly that call
        // and down again for the user's next keystroke. The cursor is then moved to the end.
        settingText = true;
        etSearch.setText(words);
        etSearch.setSelection(etSearch.getText().length());
        settingText = false;
    }

    /**
     * A history entry or a hot word was chosen on the first page.
     */
    @Override
    public void sendBean(YstSearchMainBean bean, String words, boolean flag) {
        // Puts the chosen words in the box without asking for suggestions, then opens results with
        // the bean's own text_click, keyword, input_model and key_source.
        setSearchText(words);
        Bundle bundle = new Bundle();
        bundle.putInt("text_click", bean.getText_click());
        bundle.putString("keyword", bean.getKeyword());
        bundle.putString("input_model", bean.getInput_model());
        bundle.putString("key_source", bean.getKey_source());
        showTabList(bundle);
    }

    /**
     * A suggestion was chosen: it goes into the search box.
     */
    @Override
    public void sendValue(String values, boolean flag) {
        // Only the box text changes; the fragment on screen stays.
        setSearchText(values);
    }

    /**
     * The results page is showing (or its request failed), so back returns to the first page.
     */
    @Override
    public void sendTab(boolean flag) {
        showingResults = flag;
    }

    @Override
    public void onBackPressed() {
        // While results are showing, back silently empties the box and shows the first page
        // instead of finishing.
        if (showingResults) {
            setSearchText("");
            showMain();
            return;
        }
        super.onBackPressed();
    }
}
