/*
 * Carries a password together with its hash, key derivation, cipher and mode choices, and
 * implements Destroyable so the password can be wiped after use.
 */
package crypto.spec;

import db.EncryptionAlgorithm;
import db.EncryptionMode;
import db.HashFunction;
import db.KeyDerivation;

import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.annotation.Nullable;
import javax.security.auth.Destroyable;

public class PasswordKeySpec implements AlgorithmParameterSpec, Destroyable {
    HashFunction hash;
    KeyDerivation kdf;
    EncryptionAlgorithm algorithm;
    EncryptionMode mode;

    @Nullable
    char[] password;
    private boolean destroyed;

    @Override
    public void destroy()  {
        // Zeroes the password characters in place; the destroyed flag is set even when no password
        // was held.
        if (password != null) {
            Arrays.fill(password, (char) 0);
        }
        destroyed = true;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }
}
