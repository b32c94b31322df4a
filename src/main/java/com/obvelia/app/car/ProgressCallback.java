/*
 * Lets FirmwareUpgrader report bytes sent, percent done and its result from its own thread.
 */
package com.obvelia.app.car;

/** Progress of a firmware upgrade: result 0 is success, 10 cancelled, anything else failure. */
public interface ProgressCallback
{
    void onProgress(int realSize, int percent);

    void onFinish(int result);
}
