/*
 * Creates a cipher engine for an algorithm string, trying preferred security providers first and
 * then making one last attempt with no provider.
 */
package ads.signals.internal;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.List;

import javax.crypto.NoSuchPaddingException;

final class CipherProvider implements EngineFactory {
    private final EngineCreator cipher;

    CipherProvider(EngineCreator creator, EngineType type) {
        this.cipher = creator;
    }

    @Override
    public final Object createCipher(String str) throws NoSuchAlgorithmException, NoSuchPaddingException {
        // Providers are tried in the order ProviderLookup returns them. The first create call that
        // succeeds wins, and any exception moves on to the next provider.
        for (Provider provider : (List<Provider>) ProviderLookup.forNames("GmsCore_OpenSSL", "AndroidOpenSSL")) {
            try {
                return this.cipher.create(str, provider);
            } catch (Exception ignored) {
            }
        }
        // Reached only when every listed provider failed or none was found; an exception thrown
        // here goes to the caller.
        return this.cipher.create(str, null);
    }
}
