package com.LORSAVAN.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LORSAVAN.R;

// View binding of dialog_notice.xml, as the view binding compiler would generate it.
public final class DialogNoticeBinding {

    private final LinearLayout rootView;
    public final TextView tvNoticeTitle, tvNoticeContent, tvClose, tvTo;
    public final FrameLayout cvClose, cvTo;

    private DialogNoticeBinding(LinearLayout rootView) {
        this.rootView = rootView;
        tvNoticeTitle = rootView.findViewById(R.id.tv_notice_title);
        tvNoticeContent = rootView.findViewById(R.id.tv_notice_content);
        tvClose = rootView.findViewById(R.id.tv_close);
        tvTo = rootView.findViewById(R.id.tv_to);
        cvClose = rootView.findViewById(R.id.cv_close);
        cvTo = rootView.findViewById(R.id.cv_to);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogNoticeBinding inflate(LayoutInflater inflater) {
        return new DialogNoticeBinding((LinearLayout) inflater.inflate(R.layout.dialog_notice, null, false));
    }
}
