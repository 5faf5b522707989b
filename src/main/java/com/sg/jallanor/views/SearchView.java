/*
 * A search bar that starts either as a collapsed, clickable hint row or as an expanded text input,
 * chosen by XML attributes or built-in defaults. initView reads the attributes, inflates the
 * layout and finds the child views, then initData applies visibility, hints and listeners from
 * those values. Tapping the hint row either expands it into the focused input or, when input is
 * disabled, reports clickSearch. Every text change goes trimmed to searchByFilter, and with
 * keyboard search on, the IME search key sends the trimmed text to searchFromNetUseKeyboard. All
 * callbacks are skipped while no SearchListener is set.
 */
package com.sg.jallanor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sg.jallanor.R;
import com.sg.pririlio.utils.SoftKeyUtils;

public class SearchView extends RelativeLayout implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener {
    private LinearLayout mSearchLayout;
    private TextView mSearchHintTextView;
    private RelativeLayout mSearchInputLayout;
    private EditText mSearchInputEditText;
    private TextView mCancelTextView;
    private Context mContext;
    /**
     * True shows the hint row and hides the input; false shows the input at once. These field
     * values also serve as fallbacks when an attribute is absent from the XML.
     */
    private boolean mSearchVisible = true;
    private boolean mCancelVisible = false;
    private String mSearchInputHint;
    private String mSearchHint;
    private SearchListener mSearchListener;
    private boolean mCanSearchInputVisible = true;  //是否输入文字
    private boolean mKeyboardSearch = false;    //键盘模式搜索

    /**
     * Callbacks for the hosting screen; each is invoked only when a listener has been registered.
     */
    public interface SearchListener {
        void cancel();

        void clickSearch();

        void searchByFilter(String info);

        void searchFromNetUseKeyboard(String info);
    }

    public SearchView(Context context) {
        super(context);
        initView(context, null);
    }

    public SearchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Attributes must be read before initData runs, because initData applies them. With attrs
     * present but a hint attribute missing, getString yields null, so setText and setHint receive
     * null; only the code-built path (attrs null) falls back to the search_str resource.
     */
    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchView);
            mSearchVisible = typedArray.getBoolean(R.styleable.SearchView_searchVisible, mSearchVisible);
            mCancelVisible = typedArray.getBoolean(R.styleable.SearchView_cancelVisible, mCancelVisible);
            mSearchInputHint = typedArray.getString(R.styleable.SearchView_searchInputHint);
            mSearchHint = typedArray.getString(R.styleable.SearchView_searchHint);
            mCanSearchInputVisible = typedArray.getBoolean(R.styleable.SearchView_canSearchInputVisible, mCanSearchInputVisible);
            mKeyboardSearch = typedArray.getBoolean(R.styleable.SearchView_keyboardSearch, mKeyboardSearch);
            // Releases the TypedArray; its values must not be read after this.
            typedArray.recycle();
        } else {
            mSearchHint = context.getString(R.string.search_str);
            mSearchInputHint = context.getString(R.string.search_str);
            mSearchVisible = true;
            mCancelVisible = false;
            mCanSearchInputVisible = true;
            mKeyboardSearch = false;
        }
        // attachToRoot is true, so the layout's children are added into this RelativeLayout and
        // the returned view is this view itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.common_search_view, this, true);
        mSearchLayout = rootView.findViewById(R.id.search_layout);
        mSearchHintTextView = rootView.findViewById(R.id.search_hint_text);
        mSearchInputLayout = rootView.findViewById(R.id.search_input_layout);
        mCancelTextView = rootView.findViewById(R.id.cancel_search);
        mSearchInputEditText = rootView.findViewById(R.id.search_input_et);
        initData();
    }

    private void initData() {
        mSearchLayout.setVisibility(mSearchVisible ? VISIBLE : GONE);
        // The hint row and the input layout are always in opposite states, so only one shows at a
        // time.
        mSearchInputLayout.setVisibility(mSearchVisible ? GONE : VISIBLE);
        mCancelTextView.setVisibility(mCancelVisible ? VISIBLE : GONE);
        mSearchHintTextView.setText(mSearchHint);
        mSearchInputEditText.setHint(mSearchInputHint);
        mSearchLayout.setOnClickListener(this);
        mCancelTextView.setOnClickListener(this);
        mSearchInputEditText.addTextChangedListener(this);
        // Only in keyboard mode is the IME key set to search and this view registered for editor
        // actions; otherwise onEditorAction is never reached from the EditText.
        if (mKeyboardSearch) {
            mSearchInputEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            mSearchInputEditText.setOnEditorActionListener(this);
        }
    }

    public void setOnSearchListener(SearchListener listener) {
        mSearchListener = listener;
    }

    /**
     * Surrounding whitespace is removed, e.g. "  tea " gives "tea"; whitespace-only input gives
     * "".
     */
    public String getSearchInfo() {
        return mSearchInputEditText.getText().toString().trim();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Fires on every edit, deletions included, so clearing the field sends "" to searchByFilter.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mSearchListener != null) {
            mSearchListener.searchByFilter(s.toString().trim());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_layout:
                // Expanding only swaps the layouts and focuses the input; the cancel branch below
                // just notifies the listener and does not restore the hint row.
                if (mCanSearchInputVisible) {
                    mSearchLayout.setVisibility(GONE);
                    mSearchInputLayout.setVisibility(VISIBLE);
                    mSearchInputEditText.requestFocus();
                    // Any exception from showing the keyboard is swallowed, so the expanded input
                    // stays visible even if the keyboard cannot be shown.
                    try {
                        SoftKeyUtils.showKeyboard(mContext, mSearchInputEditText);
                    } catch (Exception e) {

                    }
                } else {
                    if (mSearchListener != null) {
                        mSearchListener.clickSearch();
                    }
                }
                break;
            case R.id.cancel_search:
                if (mSearchListener != null) {
                    mSearchListener.cancel();
                }
                break;
        }
    }

    public void showKeyBoard() {
        SoftKeyUtils.showKeyboard(mContext, mSearchInputEditText);
    }

    public void hiddenKeyBoard() {
        SoftKeyUtils.hideKeyboard(mContext, mSearchInputEditText);
    }

    /**
     * Returns true for the search action so the IME treats it as handled, even with no listener;
     * other actions return false and keep their default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (mSearchListener != null) {
                String searchInfo = mSearchInputEditText.getText().toString().trim();
                mSearchListener.searchFromNetUseKeyboard(searchInfo);
            }
            return true;
        }
        return false;
    }
}
