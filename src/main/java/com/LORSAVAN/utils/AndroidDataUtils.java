package com.LORSAVAN.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

// 通过存储访问框架(SAF)和用户授予的文件夹权限读写Android/data/包名下的文件（Android 11及以上）
public class AndroidDataUtils {

    private static final String AUTHORITY = "com.android.externalstorage.documents";
    private static final String STORAGE = "/storage/emulated/0/";
    private static final int REQUEST_CODE = 0x5AF;
    private static final int FLAGS = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;

    private static String treeId(String packageName) {
        return "primary:Android/data/" + packageName;
    }

    private static Uri treeUri(String packageName) {
        return DocumentsContract.buildTreeDocumentUri(AUTHORITY, treeId(packageName));
    }

    private static Uri documentUri(String packageName, String documentId) {
        return DocumentsContract.buildDocumentUriUsingTree(treeUri(packageName), documentId);
    }

    private static String documentId(String path) {
        return "primary:" + path.substring(STORAGE.length());
    }

    // 打开系统文件夹选择器，请求Android/data/包名的访问权限
    public static void requestPermission(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addFlags(FLAGS | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, DocumentsContract.buildDocumentUri(AUTHORITY, treeId(packageName)));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    // 在onActivityResult中保存用户授予的权限
    public static void savePermission(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            activity.getContentResolver().takePersistableUriPermission(data.getData(), FLAGS);
        }
    }

    public static boolean isPermission(Context context, String packageName) {
        Uri tree = treeUri(packageName);
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            if (permission.getUri().equals(tree) && permission.isReadPermission() && permission.isWritePermission()) {
                return true;
            }
        }
        return false;
    }

    public static String readFile(Context context, String path, String packageName) {
        try (InputStream in = context.getContentResolver().openInputStream(documentUri(packageName, documentId(path)))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    // 写入整个文件，缺少的文件夹和文件会先创建
    public static boolean writeFile(Context context, String path, String packageName, String code) {
        ContentResolver resolver = context.getContentResolver();
        String id = documentId(path);
        try {
            String parent = treeId(packageName);
            String[] names = id.substring(parent.length() + 1).split("/");
            for (int i = 0; i < names.length; i++) {
                String child = parent + "/" + names[i];
                if (!exists(resolver, documentUri(packageName, child))) {
                    String mime = i == names.length - 1 ? "application/octet-stream" : DocumentsContract.Document.MIME_TYPE_DIR;
                    DocumentsContract.createDocument(resolver, documentUri(packageName, parent), mime, names[i]);
                }
                parent = child;
            }
            try (OutputStream out = resolver.openOutputStream(documentUri(packageName, id), "wt")) {
                out.write(code.getBytes(StandardCharsets.UTF_8));
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean deleteFile(Context context, String path, String packageName) {
        try {
            return DocumentsContract.deleteDocument(context.getContentResolver(), documentUri(packageName, documentId(path)));
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean exists(ContentResolver resolver, Uri uri) {
        try (Cursor cursor = resolver.query(uri, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, (Bundle) null, null)) {
            return cursor != null && cursor.moveToFirst();
        } catch (Exception e) {
            return false;
        }
    }
}
