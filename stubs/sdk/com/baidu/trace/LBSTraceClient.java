// Stand-in for the Baidu trace SDK's LBSTraceClient: declared as a type only; the app never makes one.
package com.baidu.trace;

public class LBSTraceClient {
}
