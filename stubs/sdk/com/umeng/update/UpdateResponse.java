// Stand-in for the Umeng update SDK's UpdateResponse: the newer version on offer.
package com.umeng.update;

public class UpdateResponse {
	public String version;
}
