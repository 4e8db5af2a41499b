/*
 * Stand-in for libstlport_shared.so, the C++ runtime that the native signer was linked with
 * (see README, stubs/). YiXiaSDK loads it before libyixia; the stand-in signer needs nothing from it.
 */
int stlport_shared_present(void) { return 1; }
