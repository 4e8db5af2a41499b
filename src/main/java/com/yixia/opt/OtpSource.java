package com.yixia.opt;

import java.util.Collection;

/**
 * Declares a one-time-password source per account: next code, challenge response, account listing,
 * and access to its TOTP counter and clock.
 */
public interface OtpSource {

    String getNextCode(String accountName) throws OtpSourceException;

    String respondToChallenge(String accountName, String challenge) throws OtpSourceException;

    int enumerateAccounts(Collection<String> accounts);

    TotpCounter getTotpCounter();

    TotpClock getTotpClock();

}
