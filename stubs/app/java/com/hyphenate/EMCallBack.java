// Stand-in for the Hyphenate IM SDK's EMCallBack: the callback of the stand-in's asynchronous
// sign-in and sign-out calls.
package com.hyphenate;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String error);

	void onProgress(int progress, String status);
}
