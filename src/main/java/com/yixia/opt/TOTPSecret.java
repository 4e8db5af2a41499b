/*
 * Produces a six-digit time-based one-time password from a Base32 secret. getCodes reads the
 * corrected time from the clock in seconds and turns it into a counter value through the
 * TotpCounter. computePasscode then builds an HMAC-SHA1 function keyed by the decoded secret and
 * lets PasscodeGenerator derive the code from that value. A failure reported as OtpSourceException
 * makes getCodes return 000000 instead of throwing.
 */
package com.yixia.opt;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class TOTPSecret {

    private TotpClock clock;
    private TotpCounter counter;

    private String secret;

    public TOTPSecret(TotpClock clock, TotpCounter counter, String secret) {

        this.clock = clock;
        this.counter = counter;

        this.secret = secret;

    }

    public String getCodes() {

        try {
            // Milliseconds are divided by 1000 because the counter takes seconds, so 90,500 ms
            // becomes 90 s.
            long time = this.counter.getValueAtTime(this.clock.currentTimeMillis() / 1000);
            return computePasscode(secret, time);

        } catch (OtpSourceException e) {
            e.printStackTrace();
            return "000000";
        }

    }

    private String computePasscode(String secret, long counter) throws OtpSourceException {
        // A null or empty secret is rejected here before any decoding or key setup is tried.
        if (null == secret || secret.length() == 0) {
            throw new OtpSourceException("Null or empty secret");
        }
        try {

            final PasscodeGenerator.MacFunction macFunction = this.createMacFunction(secret);
            // createMacFunction returns null when the secret is not valid Base32, HMACSHA1 is
            // unavailable, or the key is rejected.
            if (macFunction == null) {
                throw new OtpSourceException("Invalid secret");
            }

            PasscodeGenerator pcg = new PasscodeGenerator(macFunction, 6);

            return pcg.generateResponseCode(counter);

        } catch (GeneralSecurityException e) {
            throw new OtpSourceException("Crypto failure", e);
        }
    }

    private PasscodeGenerator.MacFunction createMacFunction(String secret) {

        try {
            byte[] keyBytes = Base32String.decode(secret);
            final Mac mac = Mac.getInstance("HMACSHA1");
            mac.init(new SecretKeySpec(keyBytes, ""));

            return new PasscodeGenerator.MacFunction() {
                @Override
                public byte[] computeMac(byte[] data) {
                    return mac.doFinal(data);
                }
            };
        } catch (Base32String.DecodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        return null;
    }

}
