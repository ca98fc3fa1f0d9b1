package com.LORSAVAN.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.LORSAVAN.ui.activity.TaskActivity;

/**
 * The "my" page: its one control opens the task screen.
 */
public class MyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getContext());
        Button task = new Button(getContext());
        task.setText("完成任务 获取使用权");
        task.setOnClickListener(v -> startActivity(new Intent(getContext(), TaskActivity.class)));
        root.addView(task, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }
}
