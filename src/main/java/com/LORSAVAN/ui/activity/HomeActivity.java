/*
 * Runs the app's main screen: a four-page ViewPager whose pages change only when one of four
 * bottom tabs is tapped, plus a startup call to the "open" web API. Tab clicks keep the field last
 * in step with the shown page, so the previously selected tab's icon and label can be reset. The
 * API reply is parsed with Gson into WebOpen. On code 0 it stores the info globally, may show a
 * notice dialog and a blocking update dialog, hands the rotation chart list to the home page
 * fragment, and hides the loading layout; otherwise the error text is shown.
 */
package com.LORSAVAN.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.LORSAVAN.App;
import com.LORSAVAN.BaseAppCompatActivity;
import com.LORSAVAN.databinding.ActivityHomeBinding;
import com.LORSAVAN.databinding.DialogNoticeBinding;
import com.LORSAVAN.ui.fragment.FunctionFragment;
import com.LORSAVAN.ui.fragment.HomePageFragment;
import com.LORSAVAN.ui.fragment.MyFragment;
import com.LORSAVAN.ui.fragment.ToolFragment;
import com.LORSAVAN.utils.AndroidDataUtils;
import com.LORSAVAN.utils.Utils;
import com.LORSAVAN.utils.okhttp.HttpCallBack;
import com.LORSAVAN.utils.okhttp.HttpUtils;
import com.LORSAVAN.webApi.WebOpen;
import com.google.gson.Gson;

import java.util.HashMap;

public class HomeActivity extends BaseAppCompatActivity {

    private ActivityHomeBinding binding;
    /**
     * Index of the currently selected tab, 0 to 3; it starts at 0, so the home tab counts as
     * selected at launch.
     */
    private int last=0;
    /**
     * Kept as a field so the network callback can pass the rotation chart data to the home page
     * after the reply arrives.
     */
    private HomePageFragment mHomePageFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Utils.setStatusBarColor(Color.parseColor("#FFA726"),this);
        FragmentManager mFragmentManager = getSupportFragmentManager();
        mHomePageFragment = new HomePageFragment();
        ToolFragment mToolFragment = new ToolFragment();
        FunctionFragment mFunctionFragment = new FunctionFragment();
        MyFragment mMyFragment = new MyFragment();
        // The four arrays share one index order: fragment i is the page for tab container i, icon
        // i and label layout i. Both the click loop and the pager adapter rely on this alignment.
        Fragment[] Array_fragment = {mHomePageFragment,mToolFragment,mFunctionFragment,mMyFragment};
        View[] array_rl = {binding.rlHome,binding.rlTool,binding.rlFunction,binding.rlMy};
        View[] array_iv = {binding.ivHome,binding.ivTool,binding.ivFunction,binding.ivMy};
        View[] array_lin = {binding.linHome,binding.linTool,binding.linFunction,binding.linMy};
        for (int i=0;i<array_rl.length;i++){
            // Copied into an effectively final local so the anonymous listener can capture the tab
            // index.
            int finalI = i;
            array_rl[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the already selected tab does nothing. Otherwise the new tab is
                    // highlighted before the old one (indexed by last) is reset, and only then is
                    // last updated; updating it first would reset the new tab instead. For
                    // example, going from tab 0 to tab 2 shows page 2, starts tab 2, closes tab 0
                    // and sets last to 2.
                    if (last!= finalI){
                        binding.vpHome.setCurrentItem(finalI);
                        Utils.start( array_iv[finalI],array_lin[finalI]);
                        Utils.close( array_iv[last],array_lin[last]);
                        last= finalI;
                    }
                }
            });
        }
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.commit();
        //禁止ViewPager滑动
        binding.vpHome.setNoScroll(true);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed. The adapter
        // returns the prebuilt fragment instances, so the count is always 4.
        binding.vpHome.setAdapter(new FragmentPagerAdapter(mFragmentManager,FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return Array_fragment[position];
            }
            @Override
            public int getCount() {
                return Array_fragment.length;
            }
        });
        // Request parameters for the "open" call are the app key, the device id and the stored VIP
        // flag. The flag is read as an int defaulting to 0, so a device that never stored it sends
        // "0".
        HashMap<String,String> map = new HashMap<>();
        map.put("key",App.getApp_key());
        map.put("device",Utils.getDeviceId(this));
        map.put("vip",""+ Utils.read("VIP").getInt("VIP",0));
        HttpUtils.getInstance().doWebApi("open", map, new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                WebOpen msg = new Gson().fromJson(json,WebOpen.class);
                    // Code 0 means success; any other code leaves the loading layout visible and
                    // puts the server message in the error text.
                    if (msg.getCode() == 0){
                        WebOpen.Info info = msg.getInfo();
                        // Stored globally so other screens can read and update it; TaskActivity
                        // sets VIP on it.
                        App.setInfo(info);
                        if (info.isNotice_switch()){
                            WebOpen.App_notice app_notice =msg.getApp_notice();
                            AppCompatDialog dialog = new AppCompatDialog(HomeActivity.this);
                            DialogNoticeBinding dialogBinding = DialogNoticeBinding.inflate(getLayoutInflater());
                            // The same asset font is applied to the title, the content and both
                            // button labels.
                            AssetManager assetMgr = getAssets();
                            dialogBinding.tvNoticeTitle.setTypeface(Typeface.createFromAsset(assetMgr,"fonts/Puhuitis.ttf"));
                            dialogBinding.tvNoticeContent.setTypeface(Typeface.createFromAsset(assetMgr,"fonts/Puhuitis.ttf"));
                            dialogBinding.tvClose.setTypeface(Typeface.createFromAsset(assetMgr,"fonts/Puhuitis.ttf"));
                            dialogBinding.tvTo.setTypeface(Typeface.createFromAsset(assetMgr,"fonts/Puhuitis.ttf"));
                            dialogBinding.tvNoticeContent.setText(app_notice.getContent());
                            dialogBinding.tvNoticeTitle.setText(app_notice.getTitle());
                            dialogBinding.cvClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            // Notice type "0" hides the action button, "1" passes the address to
                            // Utils.joinQQGroup, and "2" opens it in an external browser. Any
                            // other type shows a button that does nothing when tapped.
                            if (app_notice.getType().equals("0")){
                                dialogBinding.cvTo.setVisibility(View.GONE);
                            }else {
                                dialogBinding.cvTo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        switch (app_notice.getType()) {
                                            case "1":
                                                Utils.joinQQGroup(HomeActivity.this,app_notice.getAddress());
                                                break;
                                            case "2":
                                                toOutBrowser(app_notice.getAddress());
                                                break;
                                        }
                                    }
                                });
                            }
                            dialog.setContentView(dialogBinding.getRoot());
                            // The transparent window background leaves only the inflated layout's
                            // own background visible.
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                        }
                        // The installed version is compared against the literal "2.2". Any other
                        // server version name, higher or lower, opens a non-cancelable dialog
                        // whose two buttons both finish the activity; the positive one first opens
                        // the download address.
                        if (!info.getVersion_name().equals("2.2")){
                            AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                            builder.setTitle("发现新版本");
                            builder.setMessage("请前往更新最新版本！");
                            builder.setCancelable(false);
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    HomeActivity.this.finish();
                                }
                            });
                            builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    toOutBrowser(info.getAddress());
                                    HomeActivity.this.finish();
                                }
                            });
                            builder.show();
                        }
                        if (mHomePageFragment!=null){
                            mHomePageFragment.rotationChart(msg.getRotation_chart());
                        }
                        // The loading layout is hidden only on success; on failure it stays over
                        // the pages, showing the error text.
                        binding.linLoad.setVisibility(View.GONE);
                    }else {
                        binding.tvError.setText(msg.getMsg());
                    }
                }
            @Override
            public void onError(Exception e) {
                // A network failure shows the exception message both in the error text and as a
                // toast.
                binding.tvError.setText(e.getMessage());
                toast(e.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each activity result reaching this screen is forwarded unchanged to
        // AndroidDataUtils.savePermission.
        AndroidDataUtils.savePermission(this,requestCode,resultCode,data);
    }
}
