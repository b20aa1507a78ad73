package com.sollario.reader_sdk.component.encryption;

/**
 * Decrypts content the service delivers encrypted.
 */
public interface IEncryptionManager {
    byte[] decryptImage(byte[] data, String key);
}
