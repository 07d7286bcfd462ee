// Stand-in for the Robust hot-patch library (com.meituan.robust), which no registry serves.
// A patch class implements this and is put in a class's static changeQuickRedirect field.
package com.meituan.robust;

public interface ChangeQuickRedirect {
    /** Whether the patch replaces the method of this name for these arguments. */
    boolean isSupport(String methodName, Object[] args);

    /** Runs the patch's body in place of the method and returns its result. */
    Object accessDispatch(String methodName, Object[] args);
}
