/*
 * Stand-in for WeChat's open SDK (WXImageObject), which is not on a registry: an image file to
 * share.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public String imagePath;

	@Override
	public boolean checkArgs() {
		return imagePath != null && imagePath.length() > 0;
	}

	@Override
	public void serialize(Bundle bundle) {
		bundle.putString("imagePath", imagePath);
	}
}
