package com.ky.minetrainingapp.comm.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ky.minetrainingapp.R;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;

import butterknife.ButterKnife;

/**
 * A screen under a title bar. Its presenter, of the type named by the second type argument, is made
 * and attached to it; its own layout (getLayoutId) is bound by ButterKnife and shown below the bar.
 */
public abstract class BaseMvpFragment<V, P extends BasePresenter<V>> extends Fragment {

    protected P mPresenter;
    protected TextView tvTitle;
    private ViewGroup contentLayout;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<P> presenterClass = (Class<P>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
        try {
            mPresenter = presenterClass.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        mPresenter.attachView((V) this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base, container, false);
        tvTitle = view.findViewById(R.id.tv_title);
        contentLayout = view.findViewById(R.id.fl_content);
        View childView = inflater.inflate(getLayoutId(), contentLayout, false);
        (contentLayout).addView(childView);
        ButterKnife.bind(this, childView);
        setTitleBar(tvTitle);
        onChildCreateView(childView);
        return view;
    }

    @Override
    public void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    protected void hideTopTitle() {
        tvTitle.setVisibility(View.GONE);
    }

    /** Shows this screen's own layout, which stays hidden while loading. */
    protected void showContentLayout(boolean loading) {
        contentLayout.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    protected String getStringExtra(String key, String defaultValue) {
        String value = requireActivity().getIntent().getStringExtra(key);
        return value == null ? defaultValue : value;
    }

    protected Serializable getSerializableExtra(String key) {
        return requireActivity().getIntent().getSerializableExtra(key);
    }

    protected abstract int getLayoutId();

    protected abstract void onChildCreateView(View view);

    protected abstract void setTitleBar(View titleView);

    protected abstract void onMessage(String msg);

    protected abstract void swipeRefresh();

    /** Whether this screen took the back key itself. */
    public abstract boolean onBackPressed();
}
