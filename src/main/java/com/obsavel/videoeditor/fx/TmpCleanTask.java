/*
 * Deletes the temporary folder from PathUtils.getTmpDir; PathUtils.startTmpCleanup runs it on a
 * background thread.
 */
package com.obsavel.videoeditor.fx;

import com.obsavel.videoeditor.util2.FileUtil;

//实现了 Runnable接口，则必须在类中有一个run的方法。 
class TmpCleanTask implements Runnable {

    @Override
    public void run() {
        FileUtil.deleteAll(PathUtils.getTmpDir());
    }

}
