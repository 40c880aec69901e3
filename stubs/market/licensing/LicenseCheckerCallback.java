package market.licensing;

/**
 * Stand-in for Android Market's licence service, which can't be had here: the answers a licence
 * check gives.
 */
public interface LicenseCheckerCallback {
	void allow();

	void dontAllow();

	void applicationError(int errorCode);
}
