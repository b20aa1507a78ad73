package com.sollario.reader_sdk.component.encryption;

import android.net.Uri;
import android.text.TextUtils;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.component.content.BaseManager;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts encrypted page images with the key issued for the page (AES, key given as hex). The
 * app is issued no page keys, so encrypted content stays unreadable.
 */
public class PSEncryptionManager extends BaseManager implements IEncryptionManager {

    public PSEncryptionManager(IReaderManager readerManager) {
        super(readerManager);
    }

    /**
     * The page guid of an image address: the file name without its extension.
     */
    public static String getPageGuidFromUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        String last = Uri.parse(uri).getLastPathSegment();
        if (last == null) {
            return null;
        }
        int dot = last.lastIndexOf('.');
        return dot > 0 ? last.substring(0, dot) : last;
    }

    /**
     * The key issued for the page; none is issued to this app.
     */
    public static String getDecryptionKey(String pageGuid) {
        return null;
    }

    /**
     * The decrypted bytes, or null when there is no key or the data does not decrypt with it.
     */
    @Override
    public byte[] decryptImage(byte[] data, String key) {
        if (data == null || TextUtils.isEmpty(key) || key.length() % 2 != 0) {
            return null;
        }
        try {
            byte[] keyBytes = new byte[key.length() / 2];
            for (int i = 0; i < keyBytes.length; i++) {
                keyBytes[i] = (byte) Integer.parseInt(key.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
