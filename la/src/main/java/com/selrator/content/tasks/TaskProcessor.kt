/*
 * Keeps a priority queue of tasks and a slot for the thread that drains it; queued tasks are
 * ordered by their own comparison.
 */
package com.selrator.content.tasks

import com.selrator.content.TrackingOperator
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.atomic.AtomicReference

class TaskProcessor(internal val trackingListener: TrackingOperator.TrackListener) {

    internal val tasksQueue = PriorityBlockingQueue<Task>()
    @JvmField
    val tasksThread: AtomicReference<Thread?> = AtomicReference(null)

    abstract class Task : Comparable<Task>, Runnable {

        private var priority: Int = 0
        internal var tag: String? = null

        // Two tasks with the same non-null tag and the same priority count as equal; all other
        // cases fall back to identity equality.
        override fun equals(other: Any?): Boolean {
            if (other is Task && tag != null) {
                if (tag == other.tag && priority == other.priority) {
                    return true
                }
            }
            return super.equals(other)
        }

        abstract fun canRun(): Boolean
    }
}
