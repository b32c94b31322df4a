/*
 * States of MainActivity's sync progress: not reported yet, failed, or succeeded.
 */
package com.obvelia.app.car.activity;

enum ProgressState
{
    PROGRESS_NONE,
    PROGRESS_FAILED,
    PROGRESS_OK
}
