/*
 * Walks the user through a server-provided list of tasks shown in a WebView and grants VIP status
 * once all of them are answered. onCreate fetches the list from the "task" API, then loads the
 * page for the task at index thisTask. The page calls back into the activity through a JavaScript
 * object named client, whose answer method posts the answer to the "answer" API. A correct answer
 * advances thisTask and loads the next page; after the last one, the VIP flag is set in the shared
 * info and in stored preferences. Task page requests are also intercepted so the activity can read
 * a task link out of the HTML and expose it through an open-link button.
 */
package com.LORSAVAN.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.LORSAVAN.App;
import com.LORSAVAN.BaseAppCompatActivity;
import com.LORSAVAN.databinding.ActivityTaskBinding;
import com.LORSAVAN.utils.Utils;
import com.LORSAVAN.utils.okhttp.HttpCallBack;
import com.LORSAVAN.utils.okhttp.HttpUtils;
import com.LORSAVAN.webApi.WebTask;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskActivity extends BaseAppCompatActivity {

    private ActivityTaskBinding binding;
    /**
     * Index into mTask of the task being shown; it only increases, by one per accepted answer.
     */
    private int thisTask = 0;
    /**
     * Filled from the task API reply. The JavaScript answer method reads it, so it must be set
     * before a page can submit.
     */
    private List<WebTask.Task> mTask;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTaskBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        HashMap<String,String> map = new HashMap<>();
        map.put("key",App.getApp_key());
        HttpUtils.getInstance().doWebApi("task", map, new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                WebTask msg = new Gson().fromJson(json,WebTask.class);
                mTask = msg.getTask();
                // An empty list closes the screen at once with a toast. Otherwise the first task
                // page is loaded (thisTask is still 0), with the task id as a query parameter.
                if (mTask.size() ==0){
                    toast("暂无任务");
                    finish();
                }else {
                    binding.wvTask.loadUrl("http://app.example/user/task/?id="+mTask.get(thisTask).getId());
                }
            }
            @Override
            public void onError(Exception e) {
                toast(e.getMessage());
                finish();
            }
        });
        // The light status bar flag gives dark status icons, matching the white status bar color
        // set next.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        Utils.setStatusBarColor(Color.WHITE,this);
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebSettings mWebSettings = binding.wvTask.getSettings();
        if (mWebSettings!=null){
            mWebSettings.setJavaScriptEnabled(true);
            mWebSettings.setBuiltInZoomControls(false);
            mWebSettings.setDisplayZoomControls(false);
            mWebSettings.setBlockNetworkImage(false);//解决图片不显示
            mWebSettings.setSupportZoom(true);//支持缩放
            mWebSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
            mWebSettings.setBuiltInZoomControls(true);//设置内置的缩放控件。若为false，则该WebView不可缩放
            mWebSettings.setDomStorageEnabled(true);//开启本地DOM存储
            // Requests go out with a fixed mobile browser user agent string instead of the WebView
            // default.
            mWebSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.63 Mobile Safari/537.36 Edg/102.0.1245.33");//设置userAgent
        }
        // Exposed to page scripts as window.client, so a page submits with client.answer(text).
        // Only methods marked @JavascriptInterface are callable from the page. The answer is
        // URL-encoded as UTF-8 before it goes into the request map.
        binding.wvTask.addJavascriptInterface(new Object(){@JavascriptInterface public void answer(String answer){
            ProgressDialog progressDialog = new ProgressDialog(TaskActivity.this);
            progressDialog.setMessage("验证中...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
            HashMap<String,String> map = new HashMap<>();
            map.put("task",mTask.get(thisTask).getId()+"");
            try {
                // UTF-8 is always supported, so this catch exists only for the checked exception;
                // it still dismisses the dialog and stops without sending.
                map.put("answer", URLEncoder.encode(answer,"UTF-8"));
            } catch (UnsupportedEncodingException e) {
                toast(e.getMessage());
                progressDialog.dismiss();
                return;
            }
            HttpUtils.getInstance().doWebApi("answer", map, new HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    try {
                        // A reply code of 0 accepts the answer. For example, with three tasks, the
                        // third accepted answer moves thisTask from 2 to 3, which equals the size.
                        // VIP is then granted in the shared info and stored under key VIP as 1,
                        // the value HomeActivity reads back; before that point, the next page is
                        // loaded.
                        if (new JSONObject(json).getInt("code")==0){
                            thisTask++;
                            if (thisTask==mTask.size()){
                                App.getInfo().setVip(true);
                                Utils.write("VIP").putInt("VIP",1).apply();
                                toast("恭喜获得本软件使用权！");
                                finish();
                            }else {
                                binding.wvTask.loadUrl("http://app.example/user/task/?id="+mTask.get(thisTask).getId());
                            }
                        }else {
                            toast("答案错误");
                        }
                    } catch (JSONException e) {
                        toast(e.getMessage());
                    }
                    // Reached after both the success path and a JSON parse failure; the error
                    // callback dismisses the dialog separately.
                    progressDialog.dismiss();
                }
                @Override
                public void onError(Exception e) {
                    toast(e.getMessage());
                    progressDialog.dismiss();
                }
            });
        }},"client");
        binding.wvTask.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The progress bar is shown while loading and hidden once progress reaches 100.
                if (newProgress == 100) {
                    binding.pbJdt.setVisibility(View.GONE);
                } else {
                    binding.pbJdt.setVisibility(View.VISIBLE);
                    binding.pbJdt.setProgress(newProgress);
                }
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's HTML title becomes the toolbar title.
                binding.tvTitle.setText(title);
            }
        });
        binding.wvTask.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures are handled; errors for subresources such as images are
                // ignored. A failed page hides the WebView and shows a non-cancelable dialog whose
                // only button finishes the activity.
                if (!request.isForMainFrame()) return;
                binding.wvTask.setVisibility(View.GONE);
                AlertDialog.Builder builder = new AlertDialog.Builder(TaskActivity.this);
                builder.setTitle("温馨提示");
                builder.setMessage("请检查网络");
                builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.setCancelable(false);
                builder.show();
                super.onReceivedError(view, request, error);
            }
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
                if (request.getMethod().equals("GET")){
                    String url = request.getUrl().toString();
                    // Only GET requests for task pages are fetched through HttpUtils. The same
                    // HTML is both scanned for the task link and returned to the WebView, so the
                    // WebView does not load it again itself.
                    if (url.contains("user/task/?id=")){
                        String string = HttpUtils.getInstance().doGet(url);
                        if (string!=null){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The task link is the text between the two marker strings in
                                    // the page HTML. When between yields null the open-link button
                                    // is hidden; otherwise the button opens that link in an
                                    // external browser.
                                    String taskLink = between(string,"任务链接【","】");
                                    if (taskLink==null){
                                        binding.cvOpenUrl.setVisibility(View.GONE);
                                    }else {
                                        binding.cvOpenUrl.setVisibility(View.VISIBLE);
                                        binding.cvOpenUrl.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                toOutBrowser(taskLink);
                                            }
                                        });
                                    }
                                }
                            });
                            return  new WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream(string.getBytes()));
                        }
                    }
                }
                // All other requests, and task pages whose fetch returned null, are loaded by the
                // WebView as usual.
                return super.shouldInterceptRequest(webView, request);
            }
        });

    }

}
