package com.LORSAVAN.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.LORSAVAN.R;

// View binding of fragment_tool.xml, as the view binding compiler would generate it.
public final class FragmentToolBinding {

    private final LinearLayout rootView;
    public final TextView tvToolMaxTitle, tvToolsMinTitle, tvToolCan, tvToolZun, cvOpenGame;
    public final ViewPager vpToolPage;
    public final View cvBiaos;

    private FragmentToolBinding(LinearLayout rootView) {
        this.rootView = rootView;
        tvToolMaxTitle = rootView.findViewById(R.id.tv_tool_max_title);
        tvToolsMinTitle = rootView.findViewById(R.id.tv_tools_min_title);
        tvToolCan = rootView.findViewById(R.id.tv_tool_can);
        tvToolZun = rootView.findViewById(R.id.tv_tool_zun);
        vpToolPage = rootView.findViewById(R.id.vp_tool_page);
        cvBiaos = rootView.findViewById(R.id.cv_biaos);
        cvOpenGame = rootView.findViewById(R.id.cv_open_game);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentToolBinding inflate(LayoutInflater inflater) {
        return new FragmentToolBinding((LinearLayout) inflater.inflate(R.layout.fragment_tool, null, false));
    }
}
