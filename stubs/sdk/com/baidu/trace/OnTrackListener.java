// Stand-in for the Baidu trace SDK's OnTrackListener: declared as a type only; the app never makes one.
package com.baidu.trace;

public interface OnTrackListener {
}
