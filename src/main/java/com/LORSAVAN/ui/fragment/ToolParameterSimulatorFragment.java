package com.LORSAVAN.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class ToolParameterSimulatorFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        label.setText("参数模拟");
        return label;
    }
}
