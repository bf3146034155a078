// Replacement for the outside cn.safetrip.edog.net HTTP client: a failed request (IO error or non-2xx).
package cn.safetrip.edog.net;

public class NetException extends Exception {
	private static final long serialVersionUID = 1L;
	/** The body of a non-2xx answer, null after an IO error. */
	final String content;

	public NetException(String message, String content) {
		super(message);
		this.content = content;
	}

	public NetException(Throwable cause) {
		super(cause);
		this.content = null;
	}
}
