/*
 * Receives byte-array messages and log lines, traces them through SdkLogger, and forwards message
 * data to whichever consumer NavSdk has registered. Log lines given to offerLog go into a shared
 * static queue. startLogWriter starts one background thread that deletes log files seven or more
 * days old and then drains that queue into one daily file, looping indefinitely. The receive
 * counters are static, so they are shared by all instances.
 */
package com.cmcc.sy.hap.nav;

import android.util.Log;

import com.cmcc.sy.hap.inner.SdkLogger;
import com.cmcc.sy.hap.puzzle.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Queue;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class CallBackObj {
    private static final String logTag = CallBackObj.class.getName();
    /**
     * This is a thread-safe, unbounded queue: offerLog adds lines from the callback thread while
     * the writer thread polls them.
     */
    static Queue<String> lineQueue = new LinkedBlockingQueue<>();
    /**
     * This string is indexed by a nibble value from 0 to 15 to produce one uppercase hex digit.
     */
    private static String hexDigits = "0123456789ABCDEF";
    private static AtomicLong receiveCount = new AtomicLong(0);
    private static AtomicLong ephReceiveCount = new AtomicLong(0);
    private static AtomicLong writeLogFileTimes = new AtomicLong(0);
    private static AtomicLong currentFileSize = new AtomicLong(0);
    /**
     * Nothing shown clears this flag, so after the first accepted startLogWriter call every later
     * call returns early.
     */
    private static AtomicBoolean writerRunning = new AtomicBoolean();

    /**
     * Removes log files older than seven days, opens today's log file and
     * keeps appending queued lines to it.
     */
    private static void writeLogFile(String logPath) {
        // If setup fails this stays null; the loop below still polls queued lines but discards
        // them.
        FileOutputStream fos;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // The formatter and the Calendar below both use GMT+8 so "today" is computed in GMT+8.
            TimeZone gmt8 = TimeZone.getTimeZone("GMT+8");
            sdf.setTimeZone(gmt8);
            Calendar calendar = Calendar.getInstance(gmt8);
            calendar.setTimeInMillis(System.currentTimeMillis());
            Date todayDate = calendar.getTime();
            // listFiles returns null when the directory is missing or unreadable, so the null
            // check is required.
            File[] histFiles = new File(logPath).listFiles();
            if (histFiles != null && histFiles.length > 0) {
                for (File file : histFiles) {
                    if (file.isFile() && StringUtils.startsWith(file.getName(), "cmccAndroidSdkLog_")) {
                        // Removing the prefix and the ".txt" suffix leaves the yyyy-MM-dd part of
                        // the name for parsing.
                        String fileDateStr = StringUtils.replace(StringUtils.replace(file.getName(),
                                "cmccAndroidSdkLog_", ""), ".txt", "");
                        try {
                            // Only minutes, seconds and milliseconds are cleared, so checkDate is
                            // the current hour in GMT+8. The file date parses to midnight GMT+8.
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.set(Calendar.SECOND, 0);
                            calendar.set(Calendar.MILLISECOND, 0);
                            Date checkDate = calendar.getTime();
                            Date fileDate = sdf.parse(fileDateStr);
                            long diff = checkDate.getTime() - fileDate.getTime();
                            // The limit is 604,800,000 ms. A file dated seven days ago, checked at
                            // hour 10, is 7 days 10 hours old and is deleted; a file dated six
                            // days ago, checked at hour 23, is 6 days 23 hours old and is kept.
                            if (diff >= 7 * 24 * 60 * 60 * 1000L) {
                                file.delete();
                            }
                        } catch (Exception parse) {
                            // A name whose date part fails to parse is logged and that file is
                            // skipped.
                            Log.e(logTag, parse.getMessage());
                        }
                    }
                }
            }
            // logPath must already end with a separator, which startLogWriter adds. The date is
            // computed once, so lines written after midnight still go into the file opened at
            // start.
            String logFileName = logPath + "cmccAndroidSdkLog_" + sdf.format(todayDate) + ".txt";
            File logFile = new File(logFileName);
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            // Append mode keeps earlier lines when the writer restarts on the same day.
            fos = new FileOutputStream(logFile, true);
        } catch (Exception e) {
            Log.e(logTag, e.getMessage());
            fos = null;
        }
        try {
            while (true) {
                if (lineQueue.isEmpty()) {
                    try {
                        // While the queue is empty the writer checks it once per second.
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        Log.e(logTag, e.getMessage());
                    }
                    continue;
                }
                String lineToAppend = lineQueue.poll();
                Log.d(logTag, "lineToAppend=>" + lineToAppend);
                if (fos != null) {
                    try {
                        // Lines are encoded with the platform default charset and written as
                        // received, with no newline added.
                        fos.write(lineToAppend.getBytes());
                    } catch (Exception e) {
                        Log.e(logTag, e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            // An exception escaping the loop ends the writer thread.
            Log.e(logTag, e.getMessage());
        }
    }

    public static void resetReceiveCount() {
        // Only the rtcm counter is reset; the eph counter keeps counting.
        receiveCount.set(0);
    }

    public static String toHex(byte[] byteArray) {
        String dataHexStr = "";
        if (byteArray != null && byteArray.length != 0) {
            for (int i = 0; i < byteArray.length; i++) {
                // Masking with 0xf0 before shifting keeps negative bytes in range: byte 0xFF gives
                // 0xF0, then 15, which is 'F'. For {0x1A, 0xFF} the result is "1A FF ", with a
                // trailing space.
                dataHexStr += String.valueOf(hexDigits.charAt((byteArray[i] & 0xf0) >> 4));
                dataHexStr += String.valueOf(hexDigits.charAt(byteArray[i] & 0xf));
                dataHexStr += " ";
            }
        }
        return dataHexStr;
    }

    public static void startLogWriter(String root) {
        // An empty root starts nothing and leaves the flag unset, so a later call with a real path
        // can still start the writer.
        if (StringUtils.isEmpty((CharSequence) root)) {
            return;
        }
        if (writerRunning.get()) {
            return;
        }
        writerRunning.set(true);
        String finalRoot = root + "/";
        // The writer never returns normally, so this executor's single thread stays occupied by
        // it.
        Executors.newSingleThreadExecutor().execute(() -> writeLogs(finalRoot));
    }

    public static void writeLogs(String logPath) {
        writeLogFile(logPath);
    }

    public native static void printLog();

    /**
     * eph callback
     */
    public void eph(byte[] msg, int msglen, int status) {
        // Every call is counted and traced before forwarding. The second callback takes priority
        // over the generic consumer; with neither registered, the data is only logged.
        ephReceiveCount.incrementAndGet();
        SdkLogger.debug("ephReceiveTimes:" + ephReceiveCount.get() + ", eph len:" + msglen + ", status:" + status);
        SdkLogger.debug("ephData_hex:" + toHex(msg));
        if (NavSdk.getCallback2() != null) {
            NavSdk.getCallback2().rtcmConsumer(msg, msglen, status);
        } else if (NavSdk.getConsumer() != null) {
            NavSdk.getConsumer().accept(msg, msglen, status);
        }
    }

    /**
     * log callback
     */
    public void offerLog(byte[] byteLog, int level) {
        // Null or empty arrays are ignored.
        if (byteLog != null && byteLog.length > 0) {
            // The bytes are decoded as UTF-8 before queueing, and re-encoded with the default
            // charset when written.
            String logStr = new String(byteLog, Charset.forName("UTF-8"));
            Log.i(logTag, "SdkCLog=>" + logStr);
            lineQueue.add(logStr);
        }
    }

    /**
     * rtcm callback
     */
    public void rtcm(byte[] msg, int msglen, int status) {
        receiveCount.incrementAndGet();
        SdkLogger.debug("rtcmReceiveTimes:" + receiveCount.get() + ", rtcm len:" + msglen + ", status:" + status);
        SdkLogger.debug("rtcmData_hex:" + toHex(msg));
        // The rtcm path prefers NavSdk.getCallback, whereas eph prefers getCallback2; both fall
        // back to the same generic consumer.
        if (NavSdk.getCallback() != null) {
            NavSdk.getCallback().rtcmConsumer(msg, msglen, status);
        } else if (NavSdk.getConsumer() != null) {
            NavSdk.getConsumer().accept(msg, msglen, status);
        }
    }
}
