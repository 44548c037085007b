/*
 * Declares the static native interface that code in this package uses to start and stop the SDK,
 * set account, server, device and stream options, and read back status, version and received data.
 * Each method here is static and native: Java holds only the signatures, and each call runs
 * synchronously in native code on the caller's thread. Because the class is final and
 * package-private, other packages reach these calls only through code in this package.
 */
package com.cmcc.sy.hap.nav;

import com.cmcc.sy.hap.sdk.ICallback;

import java.util.List;

final class NativeJni {
    public NativeJni() {}

    /**
     * JNI binds each method by this class's fully qualified name plus the method's name and
     * signature. Renaming the class, moving its package or changing a parameter type leaves the
     * call unresolved, and it fails with UnsatisfiedLinkError when invoked.
     */
    public static native int native_StartSdk(boolean force);

    public static native void native_stopSdk();

    public static native String native_getSdkVersion();

    public static native void native_SetLogThreshold(int minPriority);

    public static native String native_xxxx();

    public static native int native_gc();

    public static native int native_gc_m();

    public static native String native_GetExpireDate();

    public static native String native_GetMountPoint();

    public static native String native_GetServerIP();

    public static native int native_GetServerPort();

    public static native String native_GetFrequency();

    public static native int native_GetRtcmLength();

    public static native int native_GetRtcmStatus();

    public static native byte[] native_GetAnsBuf();

    public static native int native_GetEvn();

    public static native long native_GetRecvCnt();

    public static native void native_SetRtcmFreq(int freq);

    /**
     * The ICallback is passed to native code as an ordinary Java object reference.
     */
    public static native void native_SetEphCallback(ICallback callback);

    public static native int native_SendEphReq(String date);

    public static native int native_SendEphRequest(int system, int index);

    public static native int native_SetEphProto(int proto);

    public static native int native_sendIonoRquest(String date);

    /**
     * Because of type erasure, the String element type is not enforced when native code builds the
     * list; a wrong element type surfaces only as a ClassCastException when an element is read as
     * a String.
     */
    public static native List<String> native_MFs();

    public static native List<String> native_MF_Prd();

    public static native void native_SetStrEvn(String evn);

    public static native void native_setEvn(int evn);

    public static native void native_setBrd(String brd);

    public static native String native_getTableName();

    public static native String native_getDbName();

    public static native void native_setFacDeviceID(String id);

    public static native void native_setMF(String mf);

    public static native void native_setMP(String mp);

    public static native int native_SetGridNetMode(int enable);

    /**
     * Unlike the int flag taken by native_SetGridNetMode, this setting crosses the boundary as a
     * Java boolean.
     */
    public static native void native_IsDefaultUser(boolean isDefault);

    public static native void native_ClearAccount();

    public static native void native_SetIncrementalService(int incrementalService);

    public static native int native_SetAutoID(String autoID);

    public static native int native_SetDeviceID(String deviceID);

    public static native int native_SendGGA(String GGA);

    public static native void native_SetPrdName(String PrdName);

    public static native int native_SetServerIP(String ip);

    public static native int native_SetServerPort(int port);

    public static native int native_SetSourceNode(int node);

    public static native String native_GetUID();

    public static native int native_SetRtcmUserInfo(String user, String pwd);

    public static native int native_SetEtprUserInfo(String user, String pwd, String status);

    public static native int native_SetTimeUserInfo(String user, String pwd, String status);

    public static native int native_SetRtcmUserEpoch(String mountPoint, String epoch);

    public static native int native_SetMountPoint(String mp);

    public static native int native_SetCoorTran(int ct);

    public static native int native_SetAKASInfo(String mountPoint, String epoch, String splitChar);
}
