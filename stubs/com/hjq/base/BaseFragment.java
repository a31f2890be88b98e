/*
 * initView and initData run at the first onResume after each onCreateView, because that call
 * resets the loaded flag. findViewById needs the view, which is null before onCreateView, after
 * onDestroyView, or when getLayoutId is not positive.
 */
package com.hjq.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.hjq.base.action.ClickAction;

/** Stand-in for the template's BaseFragment: inflates getLayoutId(), then runs initView and initData on the first resume of each view. */
public abstract class BaseFragment<A extends BaseActivity> extends Fragment implements ClickAction {

    private A mActivity;
    private View mView;
    private boolean mLoaded;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (A) requireActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLoaded = false;
        mView = getLayoutId() > 0 ? inflater.inflate(getLayoutId(), container, false) : null;
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mLoaded) {
            mLoaded = true;
            initView();
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mView = null;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    public A getAttachActivity() {
        return mActivity;
    }

    public <V extends View> V findViewById(@IdRes int id) {
        return mView.findViewById(id);
    }

    /** The string argument of this fragment. */
    public String getString(String key) {
        Bundle arguments = getArguments();
        return arguments == null ? null : arguments.getString(key);
    }

    public int getColor(@ColorRes int id) {
        return ContextCompat.getColor(requireContext(), id);
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(getContext(), clazz));
    }
}
