package com.LORSAVAN;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.LORSAVAN.utils.Utils;

public class BaseAppCompatActivity extends AppCompatActivity {

    public void toast(String text) {
        Utils.toast(this, text);
    }

    // 用外部浏览器打开网址
    public void toOutBrowser(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    // 截取start与end之间的文本，找不到时返回null
    public String between(String text, String start, String end) {
        int s = text.indexOf(start);
        if (s < 0) {
            return null;
        }
        s += start.length();
        int e = text.indexOf(end, s);
        return e < 0 ? null : text.substring(s, e);
    }
}
