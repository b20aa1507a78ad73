/*
 * Runs at background priority, blocking on the processor's queue until interrupted; each task runs
 * only if canRun() allows, and its tag is reported to the listener either way.
 */
package com.selrator.content.tasks

import android.os.Process

internal class TaskProcessorThread(private val processor: TaskProcessor) : Thread() {

    override fun run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
        while (!currentThread().isInterrupted) {
            try {
                processor.tasksQueue.take()?.run {
                    try {
                        if (canRun()) {
                            run()
                        }
                    } finally {
                        processor.trackingListener.onFinish(tag)
                    }
                }
            } catch (e: InterruptedException) {
                // Restores the interrupt flag so the loop condition sees it and the thread exits.
                currentThread().interrupt()
            } catch (ignored: Throwable) {
            }

        }
    }
}
