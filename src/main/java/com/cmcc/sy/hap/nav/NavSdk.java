package com.cmcc.sy.hap.nav;

import com.cmcc.sy.hap.inner.DeviceInfo;
import com.cmcc.sy.hap.puzzle.StringUtils;
import com.cmcc.sy.hap.sdk.BuildConfig;
import com.cmcc.sy.hap.sdk.CmccSysEnum;
import com.cmcc.sy.hap.sdk.CoorEnum;
import com.cmcc.sy.hap.sdk.EphProtoEnum;
import com.cmcc.sy.hap.sdk.GridNetModeEnum;
import com.cmcc.sy.hap.sdk.ICallback;
import com.cmcc.sy.hap.sdk.ServerPortEnum;
import com.cmcc.sy.hap.sdk.SourceNodeEnum;
import com.cmcc.sy.hap.sdk.SysScopeEnum;
import com.cmcc.sy.hap.sdk.TiConsumer;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
* 对外导航sdk的接口.
 */
public class NavSdk {

	private static String TAG = "com.cmcc.sy.hap.nav.OooO0O0";

	private static NativeBridge BaseJniLib;

	static {
		// The library is loaded before NativeBridge is constructed, because constructing it runs
		// NativeBridge's static initializer, which calls NativeJni straight away.
		System.loadLibrary("cmcc_sdk");
		BaseJniLib = new NativeBridge();
	}

	/**
	 * 发送辅助数据(星历数据)请求.
	 * 
	 * @param sysSet
	 *            卫星系统的集合
	 * @param counts
	 *            请求辅助数据的次数
	 * @return native层的返回值
	 */
	public static int sendEphRequest(SysScopeEnum sysSet, int counts) {
		// A null sysSet is not checked here and throws NullPointerException in NativeBridge when
		// its code is read.
		return BaseJniLib.sendEphRequest2(sysSet, counts);
	}

	/**
	 * 设置服务器端口.
	 * 
	 * @param portType
	 *            服务器端口类型
	 * @return -1: 入参为空; 其他: native层的返回值
	 */
	public static int setServerPort(ServerPortEnum portType) {
		// This is the only null guard for the enum, since setServerPort3 dereferences it.
		if (portType == null) {
			return -1;
		}
		return BaseJniLib.setServerPort3(portType);
	}

	/**
	 * 启动定位服务，并设置接收异步返回数据的回调.
	 * 
	 * @param cb
	 *            异步结果的回调扩展接口
	 * @return native层的返回值
	 */
	public static int startSdk(ICallback cb) {
		// Logging stays off and no log writer is started; the send and receive counters are still
		// reset.
		return BaseJniLib.startSdk2(cb, false, null);
	}

	/**
	 * 发送辅助数据(星历数据)请求.
	 * 
	 * @param sysScop
	 *            卫星系统的集合
	 * @param sysId
	 *            单个卫星系统ID
	 * @return native层的返回值
	 */
	public static int sendEphRequest(SysScopeEnum sysScop, CmccSysEnum sysId) {
		return BaseJniLib.sendEphRequest3(sysScop, sysId);
	}

	/**
	 * 设置服务器端口.
	 * 
	 * @param sroValue
	 *            服务器端口编号
	 * @return native层的返回值
	 */
	public static int setServerPort(int sroValue) {
		return BaseJniLib.setServerPort2(sroValue);
	}

	/**
	 * 启动定位服务，并设置接收异步返回数据的回调.
	 * 
	 * @param cb
	 *            异步结果的回调扩展接口
	 * @param sCPF
	 *            true, 启用SDK的log;false,不启用
	 * @param logPath
	 *            SDK产生的log存放路径
	 * @return native层的返回值
	 */
	public static int startSdk(ICallback cb, boolean sCPF, String logPath) {
		return BaseJniLib.startSdk2(cb, sCPF, logPath);
	}

	/**
	 * 启动SDK.
	 * 
	 * @return native层的返回值
	 */
	public static int startSdk() {
		// A null callback is stored as is, and the counters are reset as for any other start.
		return BaseJniLib.startSdk2(null, false, null);
	}

	/**
	 * 获取AID.
	 * 
	 * @return AID
	 */
	public static String getAID() {
		return BaseJniLib.getAID2();
	}

	/**
	 * 获取应答数据缓冲区.
	 * 
	 * @return 接收到的数据
	 */
	public static byte[] getAnsBuf() {
		return BaseJniLib.getAnsBuf2();
	}

	/**
	 * 获取用户注册的回调函数.
	 * 
	 * @return 用户定义的回调对象
	 */
	public static ICallback getCallback() {
		return BaseJniLib.getCallback3();
	}

	/**
	 * 获取用户注册的星历回调函数.
	 * 
	 * @return 用户定义的回调对象
	 */
	public static ICallback getCallback2() {
		return BaseJniLib.getCallback22();
	}

	/**
	 * 获取数据的消费者.
	 * 
	 * @return 消费者对象
	 */
	public static TiConsumer<byte[], Integer, Integer> getConsumer() {
		return BaseJniLib.getConsumer2();
	}

	/**
	 * 获取SDK的环境.
	 * 
	 * @return SDK的环境
	 */
	public static int getEvn() {
		return BaseJniLib.getEvn2();
	}

	/**
	 * 获取用户终端的过期日期.
	 * 
	 * @return 过期日期
	 */
	public static String getExpireDate() {
		return BaseJniLib.getExpireDate2();
	}

	/**
	 * 获取RTCM差分的频率.
	 * 
	 * @return RTCM差分的频率
	 */
	public static String getFrequency() {
		return BaseJniLib.getFrequency2();
	}

	/**
	 * 获取当前的NTRIP数据挂载点.
	 * 
	 * @return 当前的NTRIP数据挂载点
	 */
	public static String getMountPoint() {
		return BaseJniLib.getMountPoint2();
	}

	/**
	 * 获取接收到数据的条数.
	 * 
	 * @return 接收到数据的条数
	 */
	public static long getRecvCnt() {
		return BaseJniLib.getRecvCnt2();
	}

	/**
	 * 获取RTCM数据的长度.
	 * 
	 * @return RTCM数据的长度
	 */
	public static int getRtcmLength() {
		return BaseJniLib.getRtcmLength2();
	}

	/**
	 * 获取RTCM差分的状态.
	 * 
	 * @return RTCM差分的状态
	 */
	public static int getRtcmStatus() {
		return BaseJniLib.getRtcmStatus2();
	}

	/**
	 * 获取SDK的版本号.
	 * 
	 * @return SDK版本号
	 */
	public static String getSdkVersion() {
		return BaseJniLib.getSdkVersion2();
	}

	/**
	 * 获取发送数据条数.
	 * 
	 * @return 发送数据条数
	 */
	public static long getSendTimes() {
		// Read from the Java-side counter, not from native, so it only covers sends since the last
		// startSdk call.
		return BaseJniLib.getSendTimes2();
	}

	/**
	 * 获取当前的服务器IP.
	 * 
	 * @return 当前的服务器IP
	 */
	public static String getServerIP() {
		return BaseJniLib.getServerIP2();
	}

	/**
	 * 获取当前的服务器端口.
	 * 
	 * @return 当前的服务器端口数值
	 */
	public static int getServerPort() {
		return BaseJniLib.getServerPort2();
	}

	/**
	 * 获取模组id.
	 * 
	 * @return 模组id
	 */
	public static String getUID() {
		return BaseJniLib.getUID2();
	}

	/**
	 * 设置SDK的log等级.
	 * 
	 * @param threshold
	 *            log等级
	 */
	public static void native_setLogThreshold(int threshold) {
		BaseJniLib.setLogThreshold(threshold);
	}

	/**
	 * 发送星历请求的报文.
	 * 
	 * @param eph
	 *            星历请求的NTRIP报文
	 */
	public static void sendEphReq(String eph) {
		// The native return value is dropped, so the caller cannot see whether the request was
		// accepted.
		BaseJniLib.sendEphReq2(eph);
	}

	/**
	 * 发送GGA的NMEA格式数据.
	 * 
	 * @param gga
	 *            NMEA格式的GGA数据
	 * @return -1: 入参为空; 其他: native层的返回值
	 */
	public static int sendGGA(String gga) {
		// Only null or empty input gives -1. A whitespace-only string trims to empty and is still
		// sent as a bare CR-LF.
		return BaseJniLib.sendGGA2(gga);
	}

	/**
	 * 发送电离层数据请求的报文.
	 * 
	 * @param gga
	 *            请求的NTRIP报文
	 * @return -1: 入参为空; 其他: native层的返回值
	 */
	public static int sendIonoRquest(String gga) {
		return BaseJniLib.sendIonoRquest(gga);
	}

	/**
	 * AKAS信息的设置或修改.
	 * 
	 * @param sha256
	 *            密钥
	 * @param aesiv
	 *            IV
	 * @param akgfile
	 *            AKG文件的全路径
	 * @return 0: 有参数为空; 其他: native层的返回值
	 */
	public static int setAKASInfo(String sha256, String aesiv, String akgfile) {
		// If any argument is empty after trimming, 0 is returned and native is never called.
		return BaseJniLib.setAKASInfo2(sha256, aesiv, akgfile);
	}

	/**
	 * 设置坐标系转换.
	 * 
	 * @param transenum
	 *            坐标系
	 * @return native层的返回值
	 */
	public static int setCoorTran(CoorEnum transenum) {
		return BaseJniLib.setCoorTran2(transenum);
	}

	/**
	 * 设置设备id.
	 * 
	 * @param id
	 *            设备id
	 * @return native层的返回值
	 */
	public static int setDeviceID(String id) {
		return BaseJniLib.setDeviceID2(id);
	}

	/**
	 * 设置获取星历请求结果的回调.
	 * 
	 * @param cb
	 *            回调接口
	 */
	public static void setEphCallback(ICallback cb) {
		BaseJniLib.setEphCallback2(cb);
	}

	/**
	 * 设置星历的协议类型.
	 * 
	 * @param eph
	 *            星历协议类型
	 * @return native层的返回值
	 */
	public static int setEphProto(EphProtoEnum eph) {
		return BaseJniLib.setEphProto2(eph);
	}

	/**
	 * 设置ETPR的用户信息.
	 * 
	 * @param epoch
	 *            时间参数
	 * @param user_id
	 *            用户的ID
	 * @param userKey
	 *            用户的密钥
	 * @return 0: 有参数为空; 其他: native层的返回值
	 */
	public static int setEtprUserInfo(String epoch, String user_id, String userKey) {
		return BaseJniLib.setEtprUserInfo2(epoch, user_id, userKey);
	}

	/**
	 * 设置GridNet的网络服务模式.
	 * 
	 * @param gin
	 *            网络服务模式
	 * @return native层的返回值
	 */
	public static int setGridNetMode(GridNetModeEnum gin) {
		return BaseJniLib.setGridNetMode2(gin);
	}

	/**
	 * 开关增量传送.
	 * 
	 * @param open
	 *            增量传送开关
	 */
	public static void setIncrementalService(int open) {
		BaseJniLib.setIncrementalService2(open);
	}

	/**
	 * 设置NTRIP数据挂载点.
	 * 
	 * @param mp
	 *            NTRIP数据挂载点
	 * @return -1: 入参为空; 其他: native层的返回值
	 */
	public static int setMountPoint(String mp) {
		return BaseJniLib.setMountPoint2(mp);
	}

	/**
	 * 设置RTCM差分的频率.
	 * 
	 * @param freq
	 *            RTCM差分的频率
	 */
	public static void setRtcmFreq(int freq) {
		BaseJniLib.setRtcmFreq2(freq);
	}

	/**
	 * 设置RTCM,GEOHASH的定时更新.
	 * 
	 * @param epoch
	 *            更新的频率时长
	 * @param geoHash
	 *            geo信息
	 * @return native层的返回值
	 */
	public static int setRtcmUserEpoch(String epoch, String geoHash) {
		return BaseJniLib.setRtcmUserEpoch2(epoch, geoHash);
	}

	/**
	 * 设置RTCM的用户信息.
	 * 
	 * @param user_id
	 *            用户的ID
	 * @param userKey
	 *            用户的密钥
	 * @return native层的返回值
	 */
	public static int setRtcmUserInfo(String user_id, String userKey) {
		return BaseJniLib.setRtcmUserInfo2(user_id, userKey);
	}

	/**
	 * 设置服务器IP.
	 * 
	 * @param ip
	 *            服务器的IP
	 * @return -1: 入参为空; 其他: native层的返回值
	 */
	public static int setServerIP(String ip) {
		// Only null and empty are rejected. Whitespace is not trimmed, so " " is passed on.
		if (ip != null && !ip.isEmpty()) {
			return BaseJniLib.setServerIP2(ip);
		}
		return -1;
	}

	/**
	 * 设置服务的节点.
	 * 
	 * @param sne
	 *            节点的枚举
	 * @return native层的返回值
	 */
	public static int setSourceNode(SourceNodeEnum sne) {
		return BaseJniLib.setSourceNode2(sne);
	}

	/**
	 * 设置环境字符串.
	 * 
	 * @param stre
	 *            环境字符串
	 */
	public static void setStrEvn(String stre) {
		// Null or empty input is ignored without any signal to the caller.
		BaseJniLib.setStrEvn2(stre);
	}

	/**
	 * Time服务的用户信息设置或修改.
	 * 
	 * @param epoch
	 *            时间参数
	 * @param user_id
	 *            用户的ID
	 * @param key
	 *            用户的KEY
	 * @return 0: 有参数为空; 其他: native层的返回值
	 */
	public static int setTimeUserInfo(String epoch, String user_id, String key) {
		return BaseJniLib.setTimeUserInfo2(epoch, user_id, key);
	}

	/**
	 * 停止定位服务.
	 */
	public static void stopSdk() {
		// Only Exception is caught; an Error such as UnsatisfiedLinkError still propagates.
		try {
			BaseJniLib.stopSdk2();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 核心jni调用类.
	 */
	public static class NativeBridge {

		/**
		 * 回调函数.
		 */
		private static ICallback callback;
		/**
		 * Also kept on the Java side, so getCallback2 returns the last value passed to
		 * setEphCallback2.
		 */
		private static ICallback ephCallback;

		/**
		 * 数据的消费者.
		 */
		private static TiConsumer<byte[], Integer, Integer> consumer;

		/**
		 * GGA,星历请求等jni发送次数.
		 */
		private static AtomicLong sendCount = new AtomicLong(0);

		/**
		 * 设备厂商.
		 */
		private static String manufacturer = null;
		/**
		 * 设备品牌.
		 */
		private static String brand = null;
		/**
		 * 设备产品名称.
		 */
		private static String productName = null;
		/**
		 * 终端标识.
		 */
		private static String autoId = null;

		/*
		 * 静态代码块,初始化native层的基础配置.
		 */
		static {
			// The port chosen in initDeviceInfo is replaced by applyDefaultServerPort when the
			// build default is one of its listed values, because that call runs afterwards.
			NativeJni.native_setEvn(1);
			NativeJni.native_setMP("");
			initDeviceInfo();
			applyDefaultServerPort();
			noOp();
			new LinkedBlockingQueue<>();
		}

		private NativeBridge() {
		}

		/**
		 * 启动SDK.
		 *
		 * @param cb
		 *            异步结果的回调扩展接口
		 * @param sCPF
		 *            true, 启用SDK的log;false,不启用
		 * @param logPath
		 *            SDK产生的log存放路径
		 * @return native层的返回值
		 */
		public int startSdk2(ICallback cb, boolean sCPF, String logPath) {

			// 注入回调接口,接收异步返回数据
			setCallback(cb);

			// The callback is stored and the counters are reset before the native start call.
			int ret = NativeJni.native_StartSdk(sCPF);

			// The log writer needs both the flag and a non-empty path. With the flag set and no
			// path, only native logging is enabled.
			if (sCPF && StringUtils.isNotEmpty(logPath)) {
				CallBackObj.startLogWriter(logPath);
			}

			return ret;
		}

		/**
		 * Time服务的用户信息设置或修改.
		 * 
		 * @param sT
		 *            时间参数
		 * @param user_id
		 *            用户的ID
		 * @param key
		 *            用户的KEY
		 * @return 0: 有参数为空; 其他: native层的返回值
		 */
		public int setTimeUserInfo2(String sT, String user_id, String key) {

			// Whitespace-only values are empty once trimmed, so they also return 0 without a
			// native call.
			String epoch = StringUtils.trim(sT);
			String id = StringUtils.trim(user_id);
			String userKey = StringUtils.trim(key);

			if (StringUtils.isEmpty(epoch) || StringUtils.isEmpty(id) || StringUtils.isEmpty(userKey)) {
				return 0;
			} else {

				return NativeJni.native_SetTimeUserInfo(epoch, id, userKey);
			}
		}

		/**
		 * 获取当前的服务器IP.
		 * 
		 * @return 当前的服务器IP
		 */
		public String getServerIP2() {

			return NativeJni.native_GetServerIP();
		}

		/**
		 * 发送GGA数据,末尾统一补上CR-LF.
		 * 
		 * @param strGGA
		 *            NMEA格式的GGA数据
		 * @return -1: 入参为空; 其他: native层的返回值
		 */
		public int sendGGA2(String strGGA) {

			// This runs even when the input is rejected below.
			CallBackObj.printLog();

			// java端的检测
			if ((null == strGGA) || strGGA.isEmpty()) {
				return -1;
			}

			// trim already strips real trailing CR and LF characters. So below, only the escaped
			// two-character forms backslash-n and backslash-r can be removed, and then CR-LF is
			// always appended.
			String dataOfGGA = strGGA.trim();

			if (!dataOfGGA.endsWith(crlf)) {

				// replace removes every occurrence, not just the trailing one. The LF checks come
				// before the CR checks so that text ending in backslash-r backslash-n loses its
				// escaped LF first and then its escaped CR. With the order swapped, the
				// backslash-r would remain.
				if (dataOfGGA.endsWith(lf)) {
					dataOfGGA = dataOfGGA.replace(lf, "");
				}

				if (dataOfGGA.endsWith(escapedLf)) {
					dataOfGGA = dataOfGGA.replace(escapedLf, "");
				}

				if (dataOfGGA.endsWith(cr)) {
					dataOfGGA = dataOfGGA.replace(cr, "");
				}

				if (dataOfGGA.endsWith(escapedCr)) {
					dataOfGGA = dataOfGGA.replace(escapedCr, "");
				}

				dataOfGGA += crlf;
			}

			// Only sends that reach native are counted.
			incrementSendCount();

			return NativeJni.native_SendGGA(dataOfGGA);
		}

		/**
		 * 发送星历请求的报文.
		 * 
		 * @param strReq
		 *            星历请求的NTRIP报文
		 * @return native层的返回值
		 */
		public int sendEphReq2(String strReq) {

			CallBackObj.printLog();

			// Null, empty or exactly "NULL" (case-sensitive) sends an empty request to native.
			// That request gets no CR-LF and is not counted.
			if ((null == strReq) || strReq.isEmpty() || "NULL".equals(strReq)) {
				return NativeJni.native_SendEphReq("");
			}

			String dataOfReq = strReq.trim();

			if (!dataOfReq.endsWith(crlf)) {

				if (dataOfReq.endsWith(lf)) {
					dataOfReq = dataOfReq.replace(lf, "");
				}

				if (dataOfReq.endsWith(escapedLf)) {
					dataOfReq = dataOfReq.replace(escapedLf, "");
				}

				if (dataOfReq.endsWith(cr)) {
					dataOfReq = dataOfReq.replace(cr, "");
				}

				if (dataOfReq.endsWith(escapedCr)) {
					dataOfReq = dataOfReq.replace(escapedCr, "");
				}

				dataOfReq += crlf;
			}

			incrementSendCount();

			return NativeJni.native_SendEphReq(dataOfReq);
		}

		/**
		 * 发送电离层数据请求的报文.
		 *
		 * @param strReq
		 *            请求的NTRIP报文
		 * @return -1: 入参为空; 其他: native层的返回值
		 */
		public int sendIonoRquest(String strReq) {

			CallBackObj.printLog();

			// Unlike sendEphReq2, empty input here returns -1 and native is not called.
			if ((null == strReq) || strReq.isEmpty()) {
				return -1;
			}

			String dataOfReq = strReq.trim();

			if (!dataOfReq.endsWith(crlf)) {

				if (dataOfReq.endsWith(lf)) {
					dataOfReq = dataOfReq.replace(lf, "");
				}

				if (dataOfReq.endsWith(escapedLf)) {
					dataOfReq = dataOfReq.replace(escapedLf, "");
				}

				if (dataOfReq.endsWith(cr)) {
					dataOfReq = dataOfReq.replace(cr, "");
				}

				if (dataOfReq.endsWith(escapedCr)) {
					dataOfReq = dataOfReq.replace(escapedCr, "");
				}

				dataOfReq += crlf;
			}

			incrementSendCount();

			return NativeJni.native_sendIonoRquest(dataOfReq);
		}

		/**
		 * 设置服务器端口.
		 * 
		 * @param i
		 *            服务器端口编号
		 * @return native层的返回值
		 */
		public int setServerPort2(int i) {
			return NativeJni.native_SetServerPort(i);
		}

		/**
		 * 设置环境字符串,为空时忽略.
		 * 
		 * @param loc
		 *            环境字符串
		 */
		public void setStrEvn2(String loc) {
			if (loc != null && !loc.isEmpty()) {
				NativeJni.native_SetStrEvn(loc);
			}
		}

		/**
		 * 设置ETPR的用户信息.
		 * 
		 * @param epoch
		 *            时间参数
		 * @param user_id
		 *            用户的ID
		 * @param userKey
		 *            用户的密钥
		 * @return 0: 有参数为空; 其他: native层的返回值
		 */
		public int setEtprUserInfo2(String epoch, String user_id, String userKey) {

			String et = StringUtils.trim(epoch);
			String userId = StringUtils.trim(user_id);
			String key = StringUtils.trim(userKey);

			int ret = 0;

			if (StringUtils.isEmpty(et) || StringUtils.isEmpty(userId) || StringUtils.isEmpty(key)) {
				ret = 0;
			} else {
				ret = NativeJni.native_SetEtprUserInfo(et, userId, key);
			}
			return ret;
		}

		/**
		 * 设置获取星历请求结果的回调.
		 * 
		 * @param mCb
		 *            回调接口
		 */
		public void setEphCallback2(ICallback mCb) {
			ephCallback = mCb;
			NativeJni.native_SetEphCallback(mCb);
		}

		/**
		 * 设置RTCM差分的频率.
		 * 
		 * @param freq
		 *            RTCM差分的频率
		 */
		public void setRtcmFreq2(int freq) {
			NativeJni.native_SetRtcmFreq(freq);
		}

		/**
		 * 设置设备id.
		 * 
		 * @param dc
		 *            设备id
		 * @return native层的返回值
		 */
		public int setDeviceID2(String dc) {
			return NativeJni.native_SetDeviceID(dc);
		}

		/**
		 * 设置服务器IP.
		 * 
		 * @param iP
		 *            服务器的IP
		 * @return -1: 入参为空; 其他: native层的返回值
		 */
		public int setServerIP2(String iP) {
			if (iP != null && !iP.isEmpty()) {
				return NativeJni.native_SetServerIP(iP);
			} else {
				return -1;
			}
		}

		/**
		 * AKAS信息的设置或修改.
		 * 
		 * @param sha256
		 *            密钥
		 * @param aesiv
		 *            IV
		 * @param akgfile
		 *            AKG文件的全路径
		 * @return 0: 有参数为空; 其他: native层的返回值
		 */
		public int setAKASInfo2(String sha256, String aesiv, String akgfile) {

			String fileKey = StringUtils.trim(sha256);
			String vi = StringUtils.trim(aesiv);
			String fileName = StringUtils.trim(akgfile);

			int ret = 0;

			if (StringUtils.isEmpty(fileKey) || StringUtils.isEmpty(vi) || StringUtils.isEmpty(fileName)) {
				ret = 0;
			} else {
				ret = NativeJni.native_SetAKASInfo(fileKey, vi, fileName);
			}

			return ret;
		}

		/**
		 * 设置RTCM的用户信息.
		 * 
		 * @param user_id
		 *            用户的ID
		 * @param userKey
		 *            用户的密钥
		 * @return native层的返回值
		 */
		public int setRtcmUserInfo2(String user_id, String userKey) {
			return NativeJni.native_SetRtcmUserInfo(user_id, userKey);
		}

		/**
		 * 获取数据的消费者.
		 * 
		 * @return 消费者对象
		 */
		public TiConsumer<byte[], Integer, Integer> getConsumer2() {
			return consumer;
		}

		/**
		 * 设置SDK的log等级.
		 * 
		 * @param threshold
		 *            log等级
		 */
		public void setLogThreshold(int threshold) {
			NativeJni.native_SetLogThreshold(threshold);
		}

		/**
		 * 设置NTRIP数据挂载点.
		 * 
		 * @param mp
		 *            NTRIP数据挂载点
		 * @return -1: 入参为空; 其他: native层的返回值
		 */
		public int setMountPoint2(String mp) {

			if (mp != null && !mp.isEmpty()) {
				return NativeJni.native_SetMountPoint(mp);
			} else {
				return -1;
			}
		}

		/**
		 * 开关增量传送.
		 * 
		 * @param open
		 *            增量传送开关
		 */
		public void setIncrementalService2(int open) {
			NativeJni.native_SetIncrementalService(open);
		}

		/**
		 * 获取星历请求结果的回调.
		 * 
		 * @return 回调接口
		 */
		public ICallback getCallback22() {
			return ephCallback;
		}

		/**
		 * 设置服务器端口.
		 * 
		 * @param portType
		 *            服务器端口类型
		 * @return native层的返回值
		 */
		public int setServerPort3(ServerPortEnum portType) {
			// A null code maps to 0; setSourceNode2, setEphProto2 and setCoorTran2 default to 1
			// instead.
			return NativeJni.native_SetServerPort(portType.getCode() == null ? 0 : portType.getCode());
		}

		/**
		 * 设置RTCM,GEOHASH的定时更新.
		 * 
		 * @param epoch
		 *            更新的频率时长
		 * @param geoHash
		 *            geo信息
		 * @return native层的返回值
		 */
		public int setRtcmUserEpoch2(String epoch, String geoHash) {
			return NativeJni.native_SetRtcmUserEpoch(epoch, geoHash);
		}

		/**
		 * 设置GridNet的网络服务模式.
		 * 
		 * @param gridNetModeEnum
		 *            网络服务模式
		 * @return native层的返回值
		 */
		public int setGridNetMode2(GridNetModeEnum gridNetModeEnum) {
			return NativeJni.native_SetGridNetMode(gridNetModeEnum.getCode() == null ? 0 : gridNetModeEnum.getCode());
		}

		/**
		 * 发送辅助数据(星历数据)请求.
		 * 
		 * @param sysScope
		 *            卫星系统的集合
		 * @param counts
		 *            请求辅助数据的次数
		 * @return native层的返回值
		 */
		public int sendEphRequest2(SysScopeEnum sysScope, int counts) {
			// A null sysScope throws NullPointerException; a null code becomes 0.
			return NativeJni.native_SendEphRequest(sysScope.getCode() == null ? 0 : sysScope.getCode(), counts);
		}

		/**
		 * 获取AID.
		 * 
		 * @return AID
		 */
		public String getAID2() {
			// Reads ContentHelper on every call rather than returning the autoId cached during
			// class initialization.
			return ContentHelper.getValue();
		}

		/**
		 * 获取应答数据缓冲区.
		 * 
		 * @return 接收到的数据
		 */
		public byte[] getAnsBuf2() {
			return NativeJni.native_GetAnsBuf();
		}

		/**
		 * 发送辅助数据(星历数据)请求.
		 * 
		 * @param sysScope
		 *            卫星系统的集合
		 * @param sysId
		 *            单个卫星系统ID
		 * @return native层的返回值
		 */
		public int sendEphRequest3(SysScopeEnum sysScope, CmccSysEnum sysId) {
			return NativeJni.native_SendEphRequest(sysScope.getCode() == null ? 0 : sysScope.getCode(),
					sysId.getCode() == null ? 0 : sysId.getCode());
		}

		/**
		 * 获取当前的服务器端口.
		 * 
		 * @return 当前的服务器端口数值
		 */
		public int getServerPort2() {
			return NativeJni.native_GetServerPort();
		}

		/**
		 * 设置服务的节点.
		 * 
		 * @param node
		 *            节点的枚举
		 * @return native层的返回值
		 */
		public int setSourceNode2(SourceNodeEnum node) {
			return NativeJni.native_SetSourceNode(node.getCode() == null ? 1 : node.getCode());
		}

		/**
		 * 设置星历的协议类型.
		 * 
		 * @param eph
		 *            星历协议类型
		 * @return native层的返回值
		 */
		public int setEphProto2(EphProtoEnum eph) {
			return NativeJni.native_SetEphProto(eph.getCode() == null ? 1 : eph.getCode());
		}

		/**
		 * 设置坐标系转换.
		 * 
		 * @param coorEnum
		 *            坐标系
		 * @return native层的返回值
		 */
		public int setCoorTran2(CoorEnum coorEnum) {
			return NativeJni.native_SetCoorTran(coorEnum.getCode() == null ? 1 : coorEnum.getCode());
		}

		/**
		 * 获取用户注册的回调函数.
		 * 
		 * @return 用户定义的回调对象
		 */
		public ICallback getCallback3() {
			return callback;
		}

		/**
		 * 占位方法,不做任何处理.
		 */
		private static void noOp() {
		}

		/**
		 * 根据构建配置的默认端口设置服务器端口编号.
		 */
		private static void applyDefaultServerPort() {
			Integer defaultServerPort = BuildConfig.DefaultServerPort;
			if (defaultServerPort == null) {
				return;
			}
			// The build default is a port number, but native receives srIndex: 8101 or 31148 gives
			// 0, 8102 or 31149 gives 1, and 8103 or 31150 gives 2.
			int srIndex = 0;
			int defaultPortValue = defaultServerPort;
			switch (defaultPortValue) {
			case 8101:
			case 31148:
				srIndex = 0;
				break;
			case 8102:
			case 31149:
				srIndex = 1;
				break;
			case 8103:
			case 31150:
				srIndex = 2;
				break;
			default:
				// Any other value leaves the current port unchanged, including one set in
				// initDeviceInfo.
				return;
			}
			NativeJni.native_SetServerPort(srIndex);
		}

		/**
		 * 初始化设备基本信息并传给native层.
		 */
		private static void initDeviceInfo() {
			manufacturer = DeviceInfo.getManufacturer();
			brand = DeviceInfo.getBrand();
			productName = DeviceInfo.getProductName();

			// On early return the fields already read stay assigned, but nothing is sent to
			// native.
			if (StringUtils.isEmpty(manufacturer) || StringUtils.isEmpty(brand) || StringUtils.isEmpty(productName)
					|| StringUtils.equalsIgnoreCase("unknown", manufacturer)
					|| StringUtils.equalsIgnoreCase("Android", brand)) {
				return;
			}

			// The device fields are only sent to native when this value is non-empty.
			autoId = ContentHelper.getValue();
			if (StringUtils.isEmpty(autoId)) {
				return;
			}

			// -------------基础信息的设置------------------
			if (StringUtils.containsIgnoreCase("HONOR", manufacturer)) {
				// For the manufacturer matched here, node and port are set before the device
				// fields are sent. applyDefaultServerPort runs afterwards and may replace the
				// port.
				NativeJni.native_SetSourceNode(SourceNodeEnum.NODE4.getCode());
				NativeJni.native_SetServerPort(ServerPortEnum.CMCC_PORT_B.getCode());
			}

			NativeJni.native_setMF(manufacturer);
			NativeJni.native_setBrd(brand);
			NativeJni.native_SetPrdName(productName);
			NativeJni.native_SetAutoID(autoId);
		}

		/**
		 * 获取用户终端的过期日期.
		 * 
		 * @return 过期日期
		 */
		public String getExpireDate2() {
			return NativeJni.native_GetExpireDate();
		}

		/**
		 * 获取SDK的环境.
		 * 
		 * @return SDK的环境
		 */
		public int getEvn2() {
			return NativeJni.native_GetEvn();
		}

		/**
		 * 获取RTCM差分的频率.
		 * 
		 * @return RTCM差分的频率
		 */
		public String getFrequency2() {
			return NativeJni.native_GetFrequency();
		}

		/**
		 * 获取当前的NTRIP数据挂载点.
		 * 
		 * @return 当前的NTRIP数据挂载点
		 */
		public String getMountPoint2() {
			return NativeJni.native_GetMountPoint();
		}

		/**
		 * 获取接收到数据的条数.
		 * 
		 * @return 接收到数据的条数
		 */
		public long getRecvCnt2() {
			return NativeJni.native_GetRecvCnt();
		}

		/**
		 * 获取RTCM差分的状态.
		 * 
		 * @return RTCM差分的状态
		 */
		public int getRtcmStatus2() {
			return NativeJni.native_GetRtcmStatus();
		}

		/**
		 * 获取RTCM数据的长度.
		 * 
		 * @return RTCM数据的长度
		 */
		public int getRtcmLength2() {
			return NativeJni.native_GetRtcmLength();
		}

		/**
		 * 获取SDK的版本号.
		 * 
		 * @return SDK版本号
		 */
		public String getSdkVersion2() {
			return NativeJni.native_getSdkVersion();
		}

		/**
		 * 获取发送数据条数.
		 * 
		 * @return 发送数据条数
		 */
		public long getSendTimes2() {
			// Counts sendGGA2, sendEphReq2 and sendIonoRquest calls that reached native, and is
			// reset to 0 by every startSdk2.
			return sendCount.get();
		}

		/**
		 * 停止定位服务.
		 */
		public void stopSdk2() {
			NativeJni.native_stopSdk();
		}

		/**
		 * 获取模组id.
		 * 
		 * @return 模组id
		 */
		public String getUID2() {
			return NativeJni.native_GetUID();
		}

		/**
		 * 重置计数并注入回调接口.
		 * 
		 * @param callback
		 *            异步结果的回调扩展接口
		 */
		private void setCallback(ICallback callback) {

			// 计数相关变量初始化
			sendCount.set(0);
			// Send and receive counts both restart at zero on each start, so they describe one
			// session only.
			CallBackObj.resetReceiveCount();

			// 回调接口注入
			NativeBridge.callback = callback;
		}

		/**
		 * 发送计数加一.
		 */
		public void incrementSendCount() {
			sendCount.incrementAndGet();
		}

		/** CR-LF. */
		static String crlf;
		/** LF. */
		static String lf;
		/** 转义后LF. */
		static String escapedLf;
		/** CR. */
		static String cr;
		/** 转义后CR. */
		static String escapedCr;

		/* 初始化换行符. */
		static {
			// Static initializers run in source order, so these fields are still null while the
			// first static block of this class runs. Nothing in that block may send requests.
			crlf = "\r\n";
			lf = "\n";
			escapedLf = "\\n";
			cr = "\r";
			escapedCr = "\\r";
		}

	}
}
