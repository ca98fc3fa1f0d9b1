package com.LORSAVAN.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.LORSAVAN.App;

public class Utils {

    public static void setStatusBarColor(int color, Activity activity) {
        activity.getWindow().setStatusBarColor(color);
    }

    // 标记底部选项卡为选中
    public static void start(View iv, View lin) {
        iv.setAlpha(1f);
        lin.setVisibility(View.VISIBLE);
    }

    // 取消底部选项卡的选中
    public static void close(View iv, View lin) {
        iv.setAlpha(0.4f);
        lin.setVisibility(View.GONE);
    }

    // 设备标识
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static SharedPreferences read(String name) {
        return App.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor write(String name) {
        return read(name).edit();
    }

    // 通过手机QQ加入key对应的群
    public static void joinQQGroup(Context context, String key) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未安装手机QQ或版本不支持", Toast.LENGTH_SHORT).show();
        }
    }

    public static void toast(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
