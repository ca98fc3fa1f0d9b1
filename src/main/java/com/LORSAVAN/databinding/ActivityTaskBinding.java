package com.LORSAVAN.databinding;

import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.LORSAVAN.R;

// View binding of activity_task.xml, as the view binding compiler would generate it.
public final class ActivityTaskBinding {

    private final LinearLayout rootView;
    public final ImageView ivBack;
    public final TextView tvTitle;
    public final ProgressBar pbJdt;
    public final WebView wvTask;
    public final TextView cvOpenUrl;

    private ActivityTaskBinding(LinearLayout rootView) {
        this.rootView = rootView;
        ivBack = rootView.findViewById(R.id.iv_back);
        tvTitle = rootView.findViewById(R.id.tv_title);
        pbJdt = rootView.findViewById(R.id.pb_jdt);
        wvTask = rootView.findViewById(R.id.wv_task);
        cvOpenUrl = rootView.findViewById(R.id.cv_open_url);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityTaskBinding inflate(LayoutInflater inflater) {
        return new ActivityTaskBinding((LinearLayout) inflater.inflate(R.layout.activity_task, null, false));
    }
}
