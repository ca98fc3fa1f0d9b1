package com.LORSAVAN.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;

import com.LORSAVAN.AppTest;
import com.LORSAVAN.ui.activity.HomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import standin.StorageProvider;
public class FileUtilsTest extends AppTest {

    private static final String GAME = "com.tencent.tmgp.pubgmhd";
    private static final String SAVED = "Android/data/" + GAME + "/files/UE4Game/ShadowTrackerExtra/ShadowTrackerExtra/Saved/Config/Android/";
    private static final String SAVED_OK = "保存成功 重启游戏后生效";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File storage;
    private HomeActivity activity;

    @Before
    public void startTheApp() throws Exception {
        storage = folder.newFolder();
        new File(storage, "Android/data/" + GAME).mkdirs();
        StorageProvider.register(storage);
        server(data -> { });
        activity = home();
    }

    private File file(String name) {
        return new File(storage, SAVED + name);
    }

    private String text(String name) {
        try {
            return Files.readString(file(name).toPath());
        } catch (IOException e) {
            return null;
        }
    }

    private void put(String name, String text) throws Exception {
        file(name).getParentFile().mkdirs();
        Files.writeString(file(name).toPath(), text);
    }

    private void toast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** Without the grant a call asks for it; the picker's answer reaches HomeActivity.onActivityResult. */
    private void grant(int result) {
        FileUtils.SoundQuality(activity, 2);
        assertEquals("请先授权访问权限，直接点击下方蓝色按钮授权即可！", ShadowToast.getTextOfLatestToast());
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Android/data/" + GAME);
        shadowOf(activity).receiveResult(picker, result, new Intent().setData(tree));
    }

    @Test
    public void theGrantRoundTrip() {
        grant(Activity.RESULT_CANCELED);
        assertFalse(AndroidDataUtils.isPermission(activity, GAME));
        assertFalse(file("UserSettings.ini").exists());
        grant(Activity.RESULT_OK);
        assertTrue(AndroidDataUtils.isPermission(activity, GAME));
    }

    @Test
    public void ucEncodesACodeWithRDotKeepsTheBackupAndOffersToDeleteAnOverridingEc() throws Exception {
        grant(Activity.RESULT_OK);
        put("UserCustom.ini", "[UserCustom DeviceProfile]\n+CVars=old\n\n[BackUp DeviceProfile]\n+CVars=kept\n");
        FileUtils.UC(activity, "[UserCustom DeviceProfile]\n+CVars=r.");
        toast(SAVED_OK);
        assertEquals("[UserCustom DeviceProfile]\n+CVars=0B57\n\n[BackUp DeviceProfile]\n+CVars=kept\n", text("UserCustom.ini"));
        put("UserCustom.ini", text("UserCustom.ini") + "[UserCustom DeviceProfile]\n");
        put("EnjoyCJZC.ini", "[EC]");
        FileUtils.UC(activity, "+CVars=Plain=1");
        toast(SAVED_OK);
        assertEquals("+CVars=Plain=1\n\n[BackUp DeviceProfile]\n+CVars=kept\n", text("UserCustom.ini"));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("删除成功！");
        assertFalse(file("EnjoyCJZC.ini").exists());
    }

    @Test
    public void resetDeletesBothFilesAndASecondResetReportsIt() throws Exception {
        grant(Activity.RESULT_OK);
        put("EnjoyCJZC.ini", "[EC]");
        put("UserCustom.ini", "[UC]");
        FileUtils.Reset(activity);
        toast("全部恢复成功");
        assertFalse(file("EnjoyCJZC.ini").exists() || file("UserCustom.ini").exists());
        FileUtils.Reset(activity);
        toast("已经恢复过一次或恢复出错，请进入游戏查看是否恢复，如有问题请联系客服");
    }

    @Test
    public void soundQualityAndEcWriteTheirFiles() throws Exception {
        grant(Activity.RESULT_OK);
        FileUtils.SoundQuality(activity, 2);
        toast(SAVED_OK);
        assertTrue(text("UserSettings.ini").contains("+CVars=SoundQualityType=2\n"));
        FileUtils.EC2(activity, "[EC2]");
        toast(SAVED_OK);
        assertEquals("[EC2]", text("EnjoyCJZC.ini"));
        FileUtils.EC3(activity, "[EC3]");
        waitFor(() -> "[EC3]".equals(text("EnjoyCJZC.ini")));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void plainFilesRoundTrip() throws Exception {
        String path = folder.getRoot() + "/plain.ini";
        assertTrue(FileUtils.writeFile(path, "+CVars=中文"));
        assertEquals("+CVars=中文", FileUtils.readFile(path));
        assertNull(FileUtils.readFile(folder.getRoot() + "/missing.ini"));
    }
}
