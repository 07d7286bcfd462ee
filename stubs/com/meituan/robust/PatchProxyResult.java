// Stand-in for the Robust hot-patch library (com.meituan.robust): the answer of PatchProxy.proxy.
package com.meituan.robust;

public class PatchProxyResult {
    /** true when a patch ran in place of the method; the method then returns result. */
    public boolean isSupported;
    public Object result;
}
