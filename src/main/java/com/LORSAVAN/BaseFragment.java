package com.LORSAVAN;

import android.content.Intent;
import android.graphics.Typeface;

import androidx.fragment.app.Fragment;

import com.LORSAVAN.utils.Utils;

public class BaseFragment extends Fragment {

    public Typeface getFonts_Puhuitis() {
        return Typeface.createFromAsset(requireActivity().getAssets(), "fonts/Puhuitis.ttf");
    }

    // 启动指定包名的应用
    public void openApp(String packageName) {
        Intent intent = requireActivity().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Utils.toast(requireActivity(), "未安装该应用");
            return;
        }
        startActivity(intent);
    }
}
