package market.licensing;

/**
 * Stand-in for Android Market's licence service, which can't be had here: every check is refused.
 */
public final class LicenseChecker {
	public void checkAccess(LicenseCheckerCallback callback) {
		callback.dontAllow();
	}
}
