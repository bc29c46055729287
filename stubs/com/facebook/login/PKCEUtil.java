// Stand-in for the Facebook SDK's PKCE helper (the Facebook SDK is not here): the code challenge
// of a code verifier.
package com.facebook.login;

import com.facebook.FacebookException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

public final class PKCEUtil {
    public static String generateCodeChallenge(String codeVerifier, CodeChallengeMethod method) {
        if (method == CodeChallengeMethod.PLAIN) {
            return codeVerifier;
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(codeVerifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new FacebookException(e.toString());
        }
    }
}
