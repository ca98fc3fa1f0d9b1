package com.LORSAVAN.databinding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LORSAVAN.R;
import com.LORSAVAN.ui.view.NoScrollViewPager;

// View binding of activity_home.xml, as the view binding compiler would generate it.
public final class ActivityHomeBinding {

    private final RelativeLayout rootView;
    public final RelativeLayout rlHome, rlTool, rlFunction, rlMy;
    public final ImageView ivHome, ivTool, ivFunction, ivMy;
    public final LinearLayout linHome, linTool, linFunction, linMy, linLoad;
    public final NoScrollViewPager vpHome;
    public final TextView tvError;

    private ActivityHomeBinding(RelativeLayout rootView) {
        this.rootView = rootView;
        rlHome = rootView.findViewById(R.id.rl_home);
        rlTool = rootView.findViewById(R.id.rl_tool);
        rlFunction = rootView.findViewById(R.id.rl_function);
        rlMy = rootView.findViewById(R.id.rl_my);
        ivHome = rootView.findViewById(R.id.iv_home);
        ivTool = rootView.findViewById(R.id.iv_tool);
        ivFunction = rootView.findViewById(R.id.iv_function);
        ivMy = rootView.findViewById(R.id.iv_my);
        linHome = rootView.findViewById(R.id.lin_home);
        linTool = rootView.findViewById(R.id.lin_tool);
        linFunction = rootView.findViewById(R.id.lin_function);
        linMy = rootView.findViewById(R.id.lin_my);
        linLoad = rootView.findViewById(R.id.lin_load);
        vpHome = rootView.findViewById(R.id.vp_home);
        tvError = rootView.findViewById(R.id.tv_error);
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ActivityHomeBinding inflate(LayoutInflater inflater) {
        return new ActivityHomeBinding((RelativeLayout) inflater.inflate(R.layout.activity_home, null, false));
    }
}
