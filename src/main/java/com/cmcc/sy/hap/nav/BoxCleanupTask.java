/*
 * A Runnable that sends its directory to CallBackObj.writeLogs when mode is 0, and otherwise to
 * BoxStore.l with true before setting BoxStore.u to null.
 */
package com.cmcc.sy.hap.nav;

import io.objectbox.BoxStore;

/**
 * 按模式对目录执行日志或数据库相关处理的任务.
 */
public final class BoxCleanupTask implements Runnable {

    /**
     * 模式.
     *
     * <ul>
     * <li>{@code 0}: 交给CallBackObj处理目录.</li>
     * <li>其他: 交给BoxStore处理目录,并清空其静态引用.</li>
     * </ul>
     */
    public final int mode;

    /* 目录. */
    public final String dbDirectory;

    /**
     * 创建一个任务.
     *
     * @param dir
     *            目录.
     * @param mode
     *            模式.
     */
    public BoxCleanupTask(String dir, final int mode) {
        super();
        this.mode = mode;
        dbDirectory = dir;
    }

    @Override
    public final void run() {

        switch (mode) {
        case 0:

            CallBackObj.writeLogs(dbDirectory);
            break;
        // Every mode other than 0, negatives included, takes this branch.
        default:

            BoxStore.l(dbDirectory, true);
            // This runs only after BoxStore.l returns, so if that call throws, BoxStore.u keeps
            // its old value.
            BoxStore.u = null;
        }

    }

}
