// Stand-in for a library's finished-job wrapper: b() gives the value of a completed Deferred.
package o3

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi

class C_2(private val job: Deferred<Any?>) {

    @OptIn(ExperimentalCoroutinesApi::class)
    fun b() = job.getCompleted()
}
