/*
 * Wraps a SharedPreferences so that values are stored encrypted while keys stay as given. The
 * editor turns each typed value into text and encrypts it, and the getters decrypt and parse that
 * text back. The AES key is derived once in the constructor, so data written earlier is readable
 * only under the same package name and device id; otherwise it reads as defaults. Because keys are
 * unchanged, contains, remove, clear and the change listeners pass straight through to the wrapped
 * preferences. Getters log unreadable data and return the caller's default instead of throwing.
 */
package edu.virginia.android;

import android.app.Application;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences that keep their values encrypted in the preferences they wrap. Each value is
 * stored as Base64 text of a random IV followed by the AES ciphertext of the value's text. The
 * key is derived from the package name and the device's id. A value that cannot be decrypted
 * reads as the caller's default.
 */
public class EncryptedSharedPreferences implements SharedPreferences {

    private static final String TAG = "EncryptedPrefs";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private final SharedPreferences delegate;
    private final SecretKey key;
    private final SecureRandom random = new SecureRandom();

    public EncryptedSharedPreferences(Application application, SharedPreferences delegate) {
        this.delegate = delegate;
        String deviceId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        String packageName = application.getPackageName();
        try {
            // The package name plus the device id is the password, and the package name alone is
            // the salt. With 1000 iterations and a 128-bit length, the result is a 16-byte AES
            // key.
            PBEKeySpec spec = new PBEKeySpec((packageName + deviceId).toCharArray(),
                    packageName.getBytes(StandardCharsets.UTF_8), 1000, 128);
            byte[] keyBytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            key = new SecretKeySpec(keyBytes, "AES");
        } catch (GeneralSecurityException e) {
            // Without a key the object is unusable, so the constructor throws rather than
            // returning.
            throw new IllegalStateException(e);
        }
    }

    String encrypt(String value) {
        if (value == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh random IV for each value means the same text gives different stored text on
            // every write.
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] cipherText = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // Layout: bytes 0 to 15 hold the IV and the rest is ciphertext. For example, a 5-byte
            // value pads to one 16-byte block, giving 32 bytes, which Base64 turns into 44
            // characters.
            byte[] stored = new byte[IV_LENGTH + cipherText.length];
            System.arraycopy(iv, 0, stored, 0, IV_LENGTH);
            System.arraycopy(cipherText, 0, stored, IV_LENGTH, cipherText.length);
            return Base64.encodeToString(stored, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null when the stored text is missing or cannot be decrypted.
     */
    String decrypt(String stored) {
        if (stored == null) {
            return null;
        }
        try {
            // Bad Base64 and input under 16 bytes both raise IllegalArgumentException, and a wrong
            // key or damaged ciphertext raises a GeneralSecurityException. Both are caught below
            // and turned into null.
            byte[] bytes = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(bytes, 0, IV_LENGTH));
            return new String(cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.e(TAG, "unreadable value", e);
            return null;
        }
    }

    private String read(String name) {
        return decrypt(delegate.getString(name, null));
    }

    @Override
    public Map<String, ?> getAll() {
        Map<String, Object> values = new HashMap<>();
        // Only string and set entries are copied, and other types in the wrapped preferences are
        // left out. A string that can't be decrypted is kept under its key with a null value.
        for (Map.Entry<String, ?> entry : delegate.getAll().entrySet()) {
            if (entry.getValue() instanceof String) {
                values.put(entry.getKey(), decrypt((String) entry.getValue()));
            } else if (entry.getValue() instanceof Set) {
                // Goes through getStringSet, which reads the set again by its key. A set with any
                // unreadable item comes back as null.
                values.put(entry.getKey(), getStringSet(entry.getKey(), null));
            }
        }
        return values;
    }

    @Override
    public String getString(String name, String defValue) {
        String value = read(name);
        return value != null ? value : defValue;
    }

    @Override
    public Set<String> getStringSet(String name, Set<String> defValues) {
        // All or nothing: a single item that fails to decrypt makes the whole set read as
        // defValues. The result is a new HashSet, so changing it doesn't touch what is stored.
        Set<String> stored = delegate.getStringSet(name, null);
        if (stored == null) {
            return defValues;
        }
        Set<String> values = new HashSet<>();
        for (String item : stored) {
            String value = decrypt(item);
            if (value == null) {
                return defValues;
            }
            values.add(value);
        }
        return values;
    }

    @Override
    public int getInt(String name, int defValue) {
        try {
            String value = read(name);
            // Numbers are stored as decimal text. Text that doesn't parse reads as the default;
            // for example, "3000000000" written by putLong overflows int here and gives defValue.
            return value != null ? Integer.parseInt(value) : defValue;
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    @Override
    public long getLong(String name, long defValue) {
        try {
            String value = read(name);
            return value != null ? Long.parseLong(value) : defValue;
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    @Override
    public float getFloat(String name, float defValue) {
        try {
            String value = read(name);
            return value != null ? Float.parseFloat(value) : defValue;
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    @Override
    public boolean getBoolean(String name, boolean defValue) {
        String value = read(name);
        // Boolean.parseBoolean never throws. Any text other than "true", in any case, reads as
        // false rather than the default.
        return value != null ? Boolean.parseBoolean(value) : defValue;
    }

    @Override
    public boolean contains(String name) {
        // Checks only that the key is stored, so it is true even when the value can't be
        // decrypted.
        return delegate.contains(name);
    }

    @Override
    public Editor edit() {
        // Each call wraps a new editor of the delegate. Changes take effect only when that
        // editor's commit or apply runs.
        return new EncryptedEditor(delegate.edit());
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        delegate.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        delegate.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Encrypts each value before handing it to the wrapped preferences' editor.
     */
    private class EncryptedEditor implements Editor {

        private final Editor editor;

        EncryptedEditor(Editor editor) {
            this.editor = editor;
        }

        @Override
        public Editor putString(String name, String value) {
            // encrypt returns null for a null value, and that null is handed on unchanged.
            editor.putString(name, encrypt(value));
            return this;
        }

        @Override
        public Editor putStringSet(String name, Set<String> values) {
            // A null set stays null. Otherwise each item is encrypted on its own, with its own IV.
            Set<String> encrypted = null;
            if (values != null) {
                encrypted = new HashSet<>();
                for (String value : values) {
                    encrypted.add(encrypt(value));
                }
            }
            editor.putStringSet(name, encrypted);
            return this;
        }

        @Override
        public Editor putInt(String name, int value) {
            // Typed values are stored as the text String.valueOf gives, which the matching getter
            // parses back.
            return putString(name, String.valueOf(value));
        }

        @Override
        public Editor putLong(String name, long value) {
            return putString(name, String.valueOf(value));
        }

        @Override
        public Editor putFloat(String name, float value) {
            return putString(name, String.valueOf(value));
        }

        @Override
        public Editor putBoolean(String name, boolean value) {
            return putString(name, String.valueOf(value));
        }

        @Override
        public Editor remove(String name) {
            editor.remove(name);
            return this;
        }

        @Override
        public Editor clear() {
            editor.clear();
            return this;
        }

        @Override
        public boolean commit() {
            return editor.commit();
        }

        @Override
        public void apply() {
            editor.apply();
        }
    }
}
