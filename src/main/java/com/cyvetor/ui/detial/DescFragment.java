/*
 * Shows a movie's description as one page of the detail pager. It inflates its layout and sets the
 * desc view's text from the "desc" string argument, which MovieDetailFragment puts into the bundle
 * of the description page.
 */
package com.cyvetor.ui.detial;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvetor.R;
import com.cyvetor.ui.base.BaseFragment;

public class DescFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.movie_explain_pager, container, false);
        TextView tv_desc = (TextView) mainView.findViewById(R.id.desc);
        tv_desc.setText(getArguments().getString("desc"));
        return mainView;
    }
}
