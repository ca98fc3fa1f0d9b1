package com.LORSAVAN.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static helpers that read, write and delete the game's ini files under its Android/data folder.
 * On Android 11 (R) and later every access goes through AndroidDataUtils with the package's
 * granted permission. Below R they use plain File I/O.
 */
public class FileUtils {

    // 恢复设置
    public static void Reset(Activity activity){
        String ECPath = "/storage/emulated/0/Android/data/com.tencent.tmgp.pubgmhd/files/UE4Game/ShadowTrackerExtra/ShadowTrackerExtra/Saved/Config/Android/EnjoyCJZC.ini";
        String UCPath = "/storage/emulated/0/Android/data/com.tencent.tmgp.pubgmhd/files/UE4Game/ShadowTrackerExtra/ShadowTrackerExtra/Saved/Config/Android/UserCustom.ini";

        // Without the grant, nothing is touched: the user is asked to authorise and the caller
        // must invoke this again afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 检查是否已获取相应 URI 的访问权限
            if (!AndroidDataUtils.isPermission(activity, "com.tencent.tmgp.pubgmhd")) {
                // 如果没有权限，则请求对应 URI 的访问权限
                Utils.toast(activity, "请先授权访问权限，直接点击下方蓝色按钮授权即可！");
                AndroidDataUtils.requestPermission(activity, "com.tencent.tmgp.pubgmhd");
                return;
            }
        }

        // The dialog is created and shown on the calling thread, so this method must be called
        // from the UI thread. It is cancelable, but cancelling it does not stop the worker thread.
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("加载中...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.show();

        // 通过子线程删除两个文件，并提示用户恢复成功或失败
        new Thread(() -> {
            boolean isFileECDelete;
            boolean isFileUCDelete;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                isFileECDelete = AndroidDataUtils.deleteFile(activity, ECPath, "com.tencent.tmgp.pubgmhd");
                isFileUCDelete = AndroidDataUtils.deleteFile(activity, UCPath, "com.tencent.tmgp.pubgmhd");
            } else {
                // File.delete returns false when the file does not exist, so a second reset in a
                // row reports the failure message.
                isFileECDelete = new File(ECPath).delete();
                isFileUCDelete = new File(UCPath).delete();
            }

            activity.runOnUiThread(() -> {
                // Both files must be deleted for the success message. If only one is deleted, the
                // result counts as a failure.
                if (isFileECDelete && isFileUCDelete) {
                    Utils.toast(activity, "全部恢复成功");
                } else {
                    Utils.toast(activity, "已经恢复过一次或恢复出错，请进入游戏查看是否恢复，如有问题请联系客服");
                }
                progressDialog.dismiss();
            });
        }).start();
    }

    public static void SoundQuality(Activity activity, int count) {
        String USPath = "/storage/emulated/0/Android/data/com.tencent.tmgp.pubgmhd/files/UE4Game/ShadowTrackerExtra/ShadowTrackerExtra/Saved/Config/Android/UserSettings.ini";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 检查是否已获取相应 URI 的访问权限
            if (!AndroidDataUtils.isPermission(activity, "com.tencent.tmgp.pubgmhd")) {
                // 如果没有权限，则请求对应 URI 的访问权限
                Utils.toast(activity, "请先授权访问权限，直接点击下方蓝色按钮授权即可！");
                AndroidDataUtils.requestPermission(activity, "com.tencent.tmgp.pubgmhd");
                return;
            }
        }

        // count becomes the SoundQualityType value, so 2 gives "+CVars=SoundQualityType=2".
        // WaterReflectionSetting is written with an empty value.
        String code = "[SoundQuality]\n" +
                "+CVars=SoundQualityType=" + count + "\n" +
                "\n" +
                "[ArtQuality]\n" +
                "+CVars=WaterReflectionSetting=\n" +
                "\n";

        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("保存中...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isTrue;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // The result of this delete is ignored; only the write decides success. Below
                    // R, FileOutputStream truncates the file anyway.
                    AndroidDataUtils.deleteFile(activity, USPath, "com.tencent.tmgp.pubgmhd");
                    isTrue = AndroidDataUtils.writeFile(activity, USPath, "com.tencent.tmgp.pubgmhd", code);
                } else {
                    isTrue = writeFile(USPath, code);
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isTrue) {
                            Utils.toast(activity, "保存成功 重启游戏后生效");
                        } else {
                            Utils.toast(activity, "保存失败");
                        }
                        progressDialog.dismiss();
                    }
                });
            }
        }).start();

    }

    public static void EC2(Activity activity, String code) {
        String ECPath = "/storage/emulated/0/Android/data/com.tencent.tmgp.pubgmhd/files/UE4Game/ShadowTrackerExtra/ShadowTrackerExtra/Saved/Config/Android/EnjoyCJZC.ini";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 检查是否已获取相应 URI 的访问权限
            if (!AndroidDataUtils.isPermission(activity, "com.tencent.tmgp.pubgmhd")) {
                // 如果没有权限，则请求对应 URI 的访问权限
                Utils.toast(activity, "请先授权访问权限，直接点击下方蓝色按钮授权即可！");
                AndroidDataUtils.requestPermission(activity, "com.tencent.tmgp.pubgmhd");
                return;
            }
        }

        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("保存中...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isTrue;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    isTrue = AndroidDataUtils.writeFile(activity, ECPath, "com.tencent.tmgp.pubgmhd", code);
                } else {
                    isTrue = writeFile(ECPath, code);
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isTrue) {
                            Utils.toast(activity, "保存成功 重启游戏后生效");
                        } else {
                            Utils.toast(activity, "保存失败");
                        }
                        progressDialog.dismiss();
                    }
                });
            }
        }).start();
    }

    /**
     * Unlike EC2, this checks no permission, shows no dialog and ignores the write result. The
     * caller must have the grant already.
     */
    public static void EC3(Activity activity, String code) {
        String ECPath = "/storage/emulated/0/Android/data/com.tencent.tmgp.pubgmhd/files/UE4Game/ShadowTrackerExtra/ShadowTrackerExtra/Saved/Config/Android/EnjoyCJZC.ini";


        new Thread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    AndroidDataUtils.writeFile(activity, ECPath, "com.tencent.tmgp.pubgmhd", code);
                } else {
                    writeFile(ECPath, code);
                }
            }
        }).start();
    }

    /**
     * 保存 UserCustom 配置
     *
     * @param activity 当前 Activity
     * @param code     要保存到文件中的编码串
     */
    public static void UC(Activity activity, String code) {
        String ECPath = "/storage/emulated/0/Android/data/com.tencent.tmgp.pubgmhd/files/UE4Game/ShadowTrackerExtra/ShadowTrackerExtra/Saved/Config/Android/EnjoyCJZC.ini";
        String UCPath = "/storage/emulated/0/Android/data/com.tencent.tmgp.pubgmhd/files/UE4Game/ShadowTrackerExtra/ShadowTrackerExtra/Saved/Config/Android/UserCustom.ini";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 检查是否已获取相应 URI 的访问权限
            if (!AndroidDataUtils.isPermission(activity, "com.tencent.tmgp.pubgmhd")) {
                // 如果没有权限，则请求对应 URI 的访问权限
                Utils.toast(activity, "请先授权访问权限，直接点击下方蓝色按钮授权即可！");
                AndroidDataUtils.requestPermission(activity, "com.tencent.tmgp.pubgmhd");
                return;
            }
        }

        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("保存中...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.show();

        new Thread(() -> {
            String finalCode = code;
            String contentFromECPath;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                contentFromECPath = AndroidDataUtils.readFile(activity, ECPath, "com.tencent.tmgp.pubgmhd");
                if (contentFromECPath != null) {
                    // The builder is made on the worker thread but shown on the UI thread. The
                    // save below goes on whatever the user picks.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("提示");
                    builder.setMessage("您已使用EC文件修改方式,现在UC保存后无法生效，如需恢复，请点击删除EC！");
                    builder.setPositiveButton("删除EC", (dialogInterface, i) -> {
                        AndroidDataUtils.deleteFile(activity, ECPath, "com.tencent.tmgp.pubgmhd");
                        Utils.toast(activity, "删除成功！");
                    });
                    builder.setNegativeButton("取消", (dialogInterface, i) -> {
                    });
                    activity.runOnUiThread(builder::show);
                }
            } else {
                File fileEC = new File(ECPath);
                if (fileEC.exists()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("提示");
                    builder.setMessage("您已使用EC文件修改方式,现在UC保存后无法生效，如需恢复，请点击删除EC！");
                    builder.setPositiveButton("删除EC", (dialogInterface, i) -> {
                        boolean isTrue = fileEC.delete();
                        String p = isTrue ? "删除成功！" : "删除失败！";
                        Utils.toast(activity, p);
                    });
                    builder.setNegativeButton("取消", (dialogInterface, i) -> {
                    });
                    activity.runOnUiThread(builder::show);
                }
            }

            // 获取原始文件的内容
            String contentFromUCPath;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                contentFromUCPath = AndroidDataUtils.readFile(activity, UCPath, "com.tencent.tmgp.pubgmhd");
            } else {
                contentFromUCPath = readFile(UCPath);
            }
            String encodedCode;
            // Code containing "r." is passed through CodeEncryption.encrypt. Any other code is
            // written as it is.
            if (finalCode.contains("r.")) {
                encodedCode = CodeEncryption.encrypt(finalCode);
            } else {
                encodedCode = finalCode;
            }

            // 查找注释行
            if (contentFromUCPath != null && contentFromUCPath.contains("BackUp")) {
                int startIndex = contentFromUCPath.indexOf("[B");
                // The +2 skips "[B", which is added back when the text is rebuilt.
                String backupRules = contentFromUCPath.substring(startIndex + 2);// 注释是从[B 开始生效 所以替换的时候也从这里开始替换
                if (backupRules.contains("[UserCustom DeviceProfile]")) {
                    int stopIndex1 = contentFromUCPath.indexOf("[UserCustom DeviceProfile]", startIndex + 2);
                    String s = contentFromUCPath.substring(startIndex + 2, stopIndex1);
                    finalCode = encodedCode + "\n\n" + "[B" + s;
                } else {
                    finalCode = encodedCode + "\n\n" + "[B" + backupRules;
                }
            }
            boolean isTrue;
            // 将内容写入到目标文件中
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                isTrue = AndroidDataUtils.writeFile(activity, UCPath, "com.tencent.tmgp.pubgmhd", finalCode);
            } else {
                isTrue = writeFile(UCPath, finalCode);
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isTrue) {
                        Utils.toast(activity, "保存成功 重启游戏后生效");
                    } else {
                        Utils.toast(activity, "保存失败");
                    }
                    progressDialog.dismiss();
                }
            });
        }).start();
    }

    /**
     * Overwrites the whole file. The text is encoded with the platform default charset. Returns
     * false on any IOException.
     */
    public static boolean writeFile(String path, String code) {
        try {
            OutputStream os = new FileOutputStream(path);
            os.write(code.getBytes());
            os.flush();
            os.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the whole file and decodes it as UTF-8. Returns null on any exception, including a
     * missing file, and UC treats null as having no backup to keep.
     */
    public static String readFile(String path) {
        ByteArrayOutputStream baos = null;
        InputStream inputStream = null;
        try {
            baos = new ByteArrayOutputStream();
            inputStream = new FileInputStream(path);
            byte[] buffer = new byte[1024];
            int length = 0;
            while ((length = inputStream.read(buffer)) > 0) {
                baos.write(buffer, 0, length);
            }
            inputStream.close();
            baos.close();
            return baos.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
