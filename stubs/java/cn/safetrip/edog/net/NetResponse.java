// Replacement for the outside cn.safetrip.edog.net HTTP client: callback of a request tagged by flag.
package cn.safetrip.edog.net;

public interface NetResponse {
	void onRequestSuccess(String flag, String content);

	void onRequestFailed(String flag, Throwable error);
}
